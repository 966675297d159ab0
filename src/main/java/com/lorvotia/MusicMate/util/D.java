/*
 * Writes debug log lines under the tag "dirty"; a null argument throws NullPointerException at
 * toString.
 */
package com.lorvotia.MusicMate.util;

import android.util.Log;

public class D {  
      
    public static void log(Object o) {  
    	Log.d("dirty",o.toString());
    }  
      
}
