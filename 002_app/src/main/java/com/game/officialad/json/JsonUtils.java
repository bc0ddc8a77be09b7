package com.game.officialad.json;

public class JsonUtils {

    /**
     * 将对象序列化为json格式字符串
     * @param obj 需要序列化的对象
     * @return 序列化后的字符串
     */
    public static String toJson(Object obj) {
        // Any serializer exception is printed and swallowed, so callers get null instead of an
        // exception.
        try {
            BeanJsonSerializer serializer = new BeanJsonSerializer();
            return serializer.serialize(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将json字符串解析成特定类型的对象
     * @param json 解析的字符串
     * @param cls 目标类型
     * @param <T> 目标类型
     * @return 对象实例
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        // Parse and reflection failures are printed and turned into a null return, so callers must
        // check for null.
        try {
            BeanJsonDeserializer deserializer = new BeanJsonDeserializer();
            return (T)deserializer.parse(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
