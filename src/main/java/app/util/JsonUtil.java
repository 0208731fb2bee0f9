package app.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Json 到 POJO， POJO 到 Json
 */
public class JsonUtil {

    /**
     * 将POJO转换为Json String
     *
     * @param entity POJO
     * @return json
     */
    public static String toJson(Object entity) {
        if (entity == null) return null;

        String jsonString = null;
        try {
            // Returns null for null input or when serialization throws.
            jsonString = new Gson().toJson(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * 将POJO转换为Json String，仅排除static字段(transient字段也会输出)
     *
     * @param entity POJO
     * @return json
     */
    public static String toJsonFormatted(Object entity) {
        if (entity == null) {
            return null;
        }

        String jsonString = null;
        try {
            // Excluding only static fields replaces Gson's default exclusion of static and
            // transient fields, so transient fields appear here but not in toJson.
            jsonString = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create().toJson(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    /**
     * 将Json String转换为POJO
     *
     * @return entity
     */
    public static <T> T fromJson(String jsonString, Class<T> clazz) {
        if (jsonString == null) {
            return null;
        }

        T entity = null;
        try {
            // Null on null input or any parse failure. The failure log contains the whole input
            // string.
            entity = new Gson().fromJson(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GsonUtil", "Parse object from json string failed->" + jsonString);
        }

        return entity;
    }

    /**
     * 将Json String转换为POJO，仅排除static字段(transient字段也会解析)
     *
     * @return entity
     */
    public static <T> T fromJsonLenient(String jsonString, Class<T> clazz) {
        if (jsonString == null) {
            return null;
        }

        T entity = null;
        try {
            // Same modifier mask as toJsonFormatted, so transient fields are filled from the JSON.
            entity = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create().fromJson(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GsonUtil", "Parse object from json string failed->" + jsonString);
        }

        return entity;
    }

    /**
     * 解析Json String为非普通对象简单类型时，可用该方法处理
     *
     * @param clazzT 目标类型
     * @return entity
     */
    public static <T> T fromJsonGeneric(String jsonString, Type clazzT) {
        // For generic targets such as a List type from a Gson TypeToken, which a Class cannot
        // express.
        if (jsonString == null) {
            return null;
        }

        T entity = null;
        try {
            // The cast to T is unchecked: a Type that does not match the caller's T fails only at
            // the caller, with ClassCastException.
            entity = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create().fromJson(jsonString, clazzT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GsonUtil", "Parse object from json string failed->" + jsonString);
        }

        return entity;
    }

}
