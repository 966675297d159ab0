/*
 * Holds one lazily created shared instance, returned by getInstance, and two position helpers that
 * each take a total and a count.
 */
package com.lorvotia.MusicMate.util;

/**
 * 算法工具类
 */
public class AlgorithmUtils {
  
  public static AlgorithmUtils algorithmUtils;
  
  public static AlgorithmUtils getInstance() {
    // The instance is created only on the first call, and every later call returns that same
    // object.
    if (algorithmUtils == null) {
      algorithmUtils = new AlgorithmUtils();
    }
    return algorithmUtils;
  }

  public int getStartPosition(int total, int nums) {
    if (total <= 1000) {

    } else {

    }
    return 0;
  }

  public int getEndPosition(int total, int nums) {
    return 0;
  }
}
