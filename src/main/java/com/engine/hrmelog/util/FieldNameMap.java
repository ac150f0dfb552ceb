/*
 * Resolves display names for log columns. A lookup first tries the shared main or detail map with
 * the key lowercased, then the map registered for the module and function, and otherwise returns
 * the key itself. A mapping to an empty string also falls back to the key. The shared maps grow by
 * merging, while each module@function map is replaced whole on each set.
 */
package com.engine.hrmelog.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FieldNameMap {

    /**
     * Shared main-table names; lookups use the lowercased key.
     */
    private static Map<String, String> mainFieldNameMap = new HashMap<>();

    private static Map<String, String> detailFieldNameMap = new HashMap<>();

    /**
     * Custom names keyed by module@function, each an inner map of field to name.
     */
    private static Map<String, Map<String, String>> mainCusFieldNameMap = new HashMap<>();
    private static Map<String, Map<String, String>> detailCusFieldNameMap = new HashMap<>();

    public static void setMainFieldName(Map<String, String> fieldNameMap) {
        mainFieldNameMap.putAll(fieldNameMap);
    }

    public static void setDetailFieldName(Map<String, String> fieldNameMap) {
        detailFieldNameMap.putAll(fieldNameMap);
    }

    public static void setMainCusFieldName(String module, String function, Map<String, String> fieldNameMap) {
        mainCusFieldNameMap.put(getKey(module, function), fieldNameMap);
    }

    public static void setDetailCusFieldName(String module, String function, Map<String, String> fieldNameMap) {
        detailCusFieldNameMap.put(getKey(module, function), fieldNameMap);
    }

    public static String getMainFieldNameMap(String module, String function, String key) {
        // Only the shared lookup uses the lowercased copy; the custom lookup and the fallback get
        // the key as passed.
        String str = key.toLowerCase();
        if (mainFieldNameMap.containsKey(str)) {
            return StringUtils.isNotEmpty(mainFieldNameMap.get(str)) ? mainFieldNameMap.get(str) : key;
        } else {
            return getMainCusFieldNameMap(module, function, key);
        }
    }

    public static String getDetailFieldNameMap(String module, String function, String key) {
        // Here the key itself is lowercased, so the custom lookup and the fallback both see it;
        // for example, "UserName" with no mapping returns "username".
        key = key.toLowerCase();
        if (detailFieldNameMap.containsKey(key)) {
            return StringUtils.isNotEmpty(detailFieldNameMap.get(key)) ? detailFieldNameMap.get(key) : key;
        }else{
            return getDetailCusFieldNameMap(module, function, key);
        }
    }

    public static String getMainCusFieldNameMap(String module, String function, String key) {
        // If there is no map for this module and function, or no entry for the key, the key comes
        // back.
        if (mainCusFieldNameMap.containsKey(getKey(module, function))) {
            if (mainCusFieldNameMap.get(getKey(module,function)).containsKey(key)) {
                return StringUtils.isNotEmpty(mainCusFieldNameMap.get(getKey(module,function)).get(key)) ? mainCusFieldNameMap.get(getKey(module,function)).get(key) : key;
            }
        }
        return key;
    }

    public static String getDetailCusFieldNameMap(String module, String function, String key) {
        if (detailCusFieldNameMap.containsKey(getKey(module, function))) {
            if (detailCusFieldNameMap.get(getKey(module,function)).containsKey(key)) {
                return StringUtils.isNotEmpty(detailCusFieldNameMap.get(getKey(module,function)).get(key)) ? detailCusFieldNameMap.get(getKey(module,function)).get(key) : key;
            }
        }
        return key;
    }

    private static String getKey(String module, String function) {
        return module + "@" + function;
    }
}
