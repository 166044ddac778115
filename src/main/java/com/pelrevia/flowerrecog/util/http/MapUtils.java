/*
 * Strips entries with null keys or null values from a map in place, removing through the key-set
 * iterator so deleting while iterating does not throw ConcurrentModificationException.
 */
package com.pelrevia.flowerrecog.util.http;

import java.util.Iterator;
import java.util.Map;

public class MapUtils {
    public static void removeNulls(Map map){
        removeNullKeys(map);
        removeNullValues(map);
    }
    public static void removeNullKeys(Map map){
        Iterator it = map.keySet().iterator();
        while(it.hasNext()){
            removeIfNull(it.next(),it);
        }
    }
    public static void removeNullValues(Map map){
        Iterator it = map.keySet().iterator();
        while(it.hasNext()){
            // The value is looked up by key, so a null value removes its whole entry through the
            // key iterator.
            removeIfNull(map.get(it.next()),it);
        }
    }
    private static void removeIfNull(Object o,Iterator it){
        if(o == null) it.remove();
    }
}
