/*
 * Static helpers that each start one activity through an explicit Intent carrying a single string
 * id. The id goes under the target activity's own KeyIntent constant, so the receiver reads it
 * back with the same key. The methods share no state and differ only in their target class.
 */
package com.lorvotia.MusicMate.mvc.apptools;

import android.content.Context;
import android.content.Intent;

import com.lorvotia.MusicMate.mvc.activity.HomeItemThreeActivity;
import com.lorvotia.MusicMate.mvc.activity.HomeTitleFiveActivity;
import com.lorvotia.MusicMate.mvc.activity.HomeTitleThreeActivity;
import com.lorvotia.MusicMate.mvc.activity.HomeTitleThreeChildActivity;
import com.lorvotia.MusicMate.mvc.activity.HomeTitleTwoActivity;

public class AppUiHelper {

    /**
     * Pass an Activity context: starting an activity from a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK, and no flag is added here.
     */
    public static void toSencondSeeAllLevelActivity(Context context,String idVar) {
        final Intent intent = new Intent(context ,
                HomeTitleTwoActivity.class);
        // A null idVar is still stored, so the target reads null for this key.
        intent.putExtra(HomeTitleTwoActivity.KeyIntent,idVar);
        context.startActivity(intent);
    }
    public static void toThridSeeAllLevelActivity(Context context,String idVar) {
        final Intent intent = new Intent(context ,
                HomeTitleThreeActivity.class);
        intent.putExtra(HomeTitleThreeActivity.KeyIntent,idVar);
        context.startActivity(intent);
    }
    public static void toThridChildSeeAllLevelActivity(Context context,String idVar) {
        final Intent intent = new Intent(context ,
                HomeTitleThreeChildActivity.class);
        intent.putExtra(HomeTitleThreeChildActivity.KeyIntent,idVar);
        context.startActivity(intent);
    }
    public static void toFiveSeeAllLevelActivity(Context context,String idVar) {
        final Intent intent = new Intent(context ,
                HomeTitleFiveActivity.class);
        intent.putExtra(HomeTitleFiveActivity.KeyIntent,idVar);
        context.startActivity(intent);
    }

    /**
     * Same pattern as the see-all helpers, keyed with the item activity's constant.
     */
    public static void toThreeItemLevelActivity(Context context,String idVar) {
        final Intent intent = new Intent(context ,
                HomeItemThreeActivity.class);
        intent.putExtra(HomeItemThreeActivity.KeyIntent,idVar);
        context.startActivity(intent);
    }

}
