/*
 * Turns parts of an API JSON reply into LinkedHashMap rows. jsonArrayToMapList maps each object of
 * a named array, and jsonObjectToMap maps one named object; both go through toMap. toMap either
 * copies the selected keys or, with no pairs given, flattens every key through flatten, and then
 * adds the constant pair. Along the way, value turns JSONObject.NULL into Java null.
 */
package com.melneto.zhixuebao.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把接口应答中的 JSON 转成列表/Map 供 Adapter 使用.
 * <p>
 * constKey/constValue: 每个 Map 额外放入的一对常量 (如 "checked", false), constKey 为 null 时不放.
 * mapKeyJsonKeyPairs: (Map 中的键, JSON 中的键) 成对给出, 只取这些键; 不给时复制全部键,
 * 嵌套对象展开成 "父键.子键". JSON null 变为 null.
 */
public class HttpApiUtil {

    public static List<Map<String, Object>> jsonArrayToMapList(JSONObject json, String arrayKey,
                                                               String constKey, Object constValue,
                                                               String... mapKeyJsonKeyPairs) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // A missing key, or one that holds no array, gives an empty, modifiable list and raises no
        // error.
        JSONArray array = json.optJSONArray(arrayKey);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Array elements that are not objects, such as numbers or nulls, are skipped, so the
            // list can be shorter than the array.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(toMap(item, constKey, constValue, mapKeyJsonKeyPairs));
            }
        }
        return list;
    }

    public static Map<String, Object> jsonObjectToMap(JSONObject json, String objectKey,
                                                      String constKey, Object constValue,
                                                      String... mapKeyJsonKeyPairs) {
        JSONObject object = json.optJSONObject(objectKey);
        if (object == null) {
            return new LinkedHashMap<String, Object>();
        }
        return toMap(object, constKey, constValue, mapKeyJsonKeyPairs);
    }

    private static Map<String, Object> toMap(JSONObject item, String constKey, Object constValue,
                                             String[] mapKeyJsonKeyPairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (mapKeyJsonKeyPairs.length == 0) {
            flatten(item, "", map);
        } else {
            // Reads the varargs two at a time, and an odd trailing key with no partner is ignored.
            // A JSON key absent from item is stored as null under its map key.
            for (int i = 0; i + 1 < mapKeyJsonKeyPairs.length; i += 2) {
                map.put(mapKeyJsonKeyPairs[i], value(item.opt(mapKeyJsonKeyPairs[i + 1])));
            }
        }
        // Added last, so it replaces any copied value under the same key.
        if (constKey != null) {
            map.put(constKey, constValue);
        }
        return map;
    }

    private static void flatten(JSONObject object, String prefix, Map<String, Object> map) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value instanceof JSONObject) {
                // Only nested objects are expanded, and arrays stay as JSONArray values. Example:
                // {"id":1,"user":{"name":"a","org":{"id":9}}} yields the keys id, user.name and
                // user.org.id.
                flatten((JSONObject) value, prefix + key + ".", map);
            } else {
                map.put(prefix + key, value(value));
            }
        }
    }

    private static Object value(Object jsonValue) {
        return jsonValue == JSONObject.NULL ? null : jsonValue;
    }
}
