/*
 * Turns the public static int fields of a class named at runtime into a JSON map from each field's
 * value to its name. loadViewIdNames loads the class by name and uses readViewIds to collect the
 * fields by reflection. It then inverts that map and serializes it through JsonUtils. An empty
 * input, a load or reflection failure, or a class with no such fields yields null.
 */
package com.solnorix.plugincommons.viewids;

import android.text.TextUtils;

import com.solnorix.json.JsonUtils;
import com.solnorix.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析出view与id的对应关系
 */
public class ViewIdNames {
    private static final String TAG = ViewIdNames.class.getSimpleName();

    public static String loadViewIdNames(String intentNames) {
        if (TextUtils.isEmpty(intentNames)) {
            return null;
        }
        Map<String, Integer> idsMap = new HashMap<>();
        Map<String, String> viewNamesMap = new HashMap<>();
        try {
            // A null namespace keeps the bare field names as keys.
            idsMap = readViewIds(Class.forName(intentNames), null);
            Logger.debug(TAG, "load names for view ids no exception ~ ");
        } catch (Exception e) {
            Logger.debug(TAG,"Can't load names for view ids from '" + e);
            e.printStackTrace();

        }
        if (idsMap == null || idsMap.isEmpty()) {
            return null;
        }
        // Inverting by value means that two fields sharing one id keep only one name, whichever
        // HashMap iteration reaches last; for example, a field button_ok = 42 becomes the entry
        // "42" -> "button_ok".
        for (Map.Entry<String, Integer> entry : idsMap.entrySet()) {
            viewNamesMap.put(String.valueOf(entry.getValue()), entry.getKey());
        }
        String idNames = JsonUtils.getInstance().toJson(viewNamesMap);
        return idNames;
    }

    private static Map<String, Integer> readViewIds(Class<?> class1, String namespace) {
        try {
            Map<String, Integer> map = new HashMap<>();
            // getFields returns only public fields, inherited ones included, so non-public ids are
            // never read.
            Field fields[] = class1.getFields();
            Logger.debug(TAG, "load class name is : " + class1.getName());
            Logger.debug(TAG, "load class name is : " + fields.length);
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                int modifier = field.getModifiers();
                // Only static fields of primitive int type pass; Integer or instance fields are
                // skipped, which also lets getInt(null) run without an instance.
                if (!Modifier.isStatic(modifier) || field.getType() != Integer.TYPE) {
                    continue;
                }
                String name = field.getName();
                int value = field.getInt(null);
                if (namespace != null) {
                    name = namespace + ":" + name;
                }
                Logger.debug(TAG, "namespaceName : " + name + " value : " + value);
                map.put(name, value);
            }
            return map;
        } catch (Exception e) {
            // Any reflection failure throws away the partial map and returns null.
            e.printStackTrace();
            Logger.error(TAG, "Can't read built-in id names from " + class1.getName(), e);
        }
        return null;
    }
}
