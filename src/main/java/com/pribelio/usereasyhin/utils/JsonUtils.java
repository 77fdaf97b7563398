/*
 * Wraps Gson so that the single-object methods return null for null, empty or unparsable input and
 * log the failure, while fromJsonArray throws instead.
 */
package com.pribelio.usereasyhin.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static boolean isEmpty(String jsonString) {
        return  (jsonString == null || "".equals(jsonString));
    }

    /**
     * Builds a new Gson on each call, using the given date pattern or the built-in default when
     * the pattern is null or empty. A parse error is logged at info level under the tag ws with
     * the full input, and null is returned.
     */
    public static <T> T fromJson(String jsonString, TypeToken<T> token, String format) {
        T tmodel = null;
        if (!isEmpty(jsonString)) {
            GsonBuilder builder = new GsonBuilder();
            format = isEmpty(format) ? "yyyy-MM-dd HH:mm:ss SSS" : format;
            builder.setDateFormat(format);
            Gson gson = builder.create();
            try {
                tmodel = gson.fromJson(jsonString, token.getType());
            } catch (Exception e) {
                Log.i("ws", jsonString + " 无法转换为 " + token.getRawType().getName() + " 对象!异常原因：" + e.getMessage());
            }
        }

        return tmodel;
    }

    public static <T> T fromJson(String jsonString, TypeToken<T> token) {
        return fromJson(jsonString, token, null);
    }

    /**
     * Works like the TypeToken form but takes a plain class, so generic element types are lost;
     * use the TypeToken form for lists.
     */
    public static <T> T fromJson(String jsonString, Class<T> tClass, String format) {
        T tmodel = null;
        if (!isEmpty(jsonString)) {
            GsonBuilder builder = new GsonBuilder();
            format = isEmpty(format) ? "yyyy-MM-dd HH:mm:ss SSS" : format;
            builder.setDateFormat(format);
            Gson gson = builder.create();
            try {
                tmodel = gson.fromJson(jsonString, tClass);
            } catch (Exception e) {
                Log.i("ws", jsonString + " 无法转换为 " + tClass.getName() + " 对象!异常原因：" + e.getMessage());
            }
        }

        return tmodel;
    }

    public static <T> T fromJson(String jsonString, Class<T> tClass) {
        return fromJson(jsonString, tClass, null);
    }

    /**
     * Parses the input as a JSON array and converts each element with a default Gson, so no date
     * pattern applies. Throws when json is not an array, for example an object.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) throws Exception {
        List<T> model = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement jsonElement : jsonArray) {
            T bean = gson.fromJson(jsonElement, clazz);
            model.add(bean);
        }

        return model;
    }
}
