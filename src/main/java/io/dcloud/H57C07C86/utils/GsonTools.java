/*
 * Thin helpers over one shared Gson instance that turn JSON text into a bean or into a list of
 * beans.
 */
package io.dcloud.H57C07C86.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析工具
 */
public class GsonTools {

    private static final Gson gson = new Gson();

    /**
     * 把 json 对象解析成 cls 的实例。格式不对时抛出 JsonSyntaxException。
     */
    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 把 json 数组解析成 cls 的列表。空文本得到空列表；格式不对时抛出异常。
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        // Each element is converted on its own with the given class. A generic List<T> type would
        // be erased at runtime, so Gson could not build T objects from it.
        JsonArray array = gson.fromJson(json, JsonArray.class);
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
