/*
 * Static helpers for lists and arrays: integer ranges, size and emptiness checks that accept null,
 * array-to-list conversion, shallow copies, first-index lookup and string repetition. Most helpers
 * treat a null input as empty, but copyArrays needs a non-null list.
 */
package com.lorvotia.MusicMate.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayUtils {
  
  public static List<Integer> newIntArray(int start, int end) {
    return newIntArray(start, end, 1);
  }
  public static List<Integer> newIntArray(int start, int end, int step) {
    List<Integer> arr = new ArrayList<Integer>();
    // The range includes end only when a step lands on it. For example, newIntArray(1, 7, 3) gives
    // [1, 4, 7] and newIntArray(1, 6, 3) gives [1, 4]. A start greater than end gives an empty
    // list.
    while(start <= end) {
      arr.add(start);
      start += step;
    }
    return arr;
  }
  /**
   * 获得集合的size, 为null时，返回0
   */
  public static int getCollectionSize(Collection coll) {
    int size = 0;
    size = coll == null ? 0 : coll.size();
    return size;
  }
  
  /**
   * 判断集合是否为空
   * @return true代表空， false反之
   */
  public static <T>boolean isEmpty(List<T> obj) {
    if((obj == null) || (obj.size() == 0)) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * 将数组转化为list
   */
  public static <T>ArrayList<T> transArrayToList(T[] array) {
    
    ArrayList<T> list = new ArrayList<T>();
    
    if(array != null) {
      for (T t : array) {
        list.add(t);
      }
    }
    
    return list;
  }
  
  /**
   * 拷贝集合元素
   */
  public static <T>ArrayList<T> copyArrays(List<T> frome) {
    
    ArrayList<T> newArrays = new ArrayList<T>();
    
    for(T t: frome) {
      newArrays.add(t);
    }
    
    return newArrays;
  }
  
  /**
   * 将list转为数组
   */
  public static String[] list2Array(List<String> listData) {
    // A null or empty list gives null, not a zero-length array, so callers must check for null.
    if(ArrayUtils.isEmpty(listData)) {
      return null;
    }
    String [] data = new String [listData.size()];
    int index = 0;
    for (String strs : listData) {
      data[index] = strs;
      index ++;
    }
    return data;
  }

  /**
   * 返回某一元素在列表中的索引位置
   * @param data  数据源
   * @param obj   索引元素
   * @return -1为不存在该元素
   */
  public static <T> int firstIndex(List<T> data, T obj) {
    int index = -1;

    if(data == null) {
      return - 1;
    }

    // Because contains has already succeeded, the loop below always breaks on a match. The index
    // stops at the first equal element: for [a, b, b] and b, it returns 1.
    if(!data.contains(obj)) {
      return -1;
    }

    for (T t : data) {
      index++;
      if(t.equals(obj)) {
        break;
      }
    }

    return index;
  }

  /**
   * 字符串重复
   */
  public static String StringRepeat(String str, int separor) {
    StringBuffer buf = new StringBuffer();
    // A count of zero or less gives an empty string, and StringRepeat("ab", 3) gives "ababab".
    for(int i = 0; i < separor; i++) {
      buf.append(str);
    }

    return buf.toString();
  }
}
