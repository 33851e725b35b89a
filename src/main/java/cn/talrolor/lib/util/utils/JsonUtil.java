/*
 * Wraps fastjson's parse and serialize calls so that failures come back as null results instead of
 * exceptions. Each method catches any Exception, prints the stack trace and returns null, and the
 * parse methods return null without parsing when the text is empty.
 */
package cn.talrolor.lib.util.utils;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Json工具类
 */
@Keep
public class JsonUtil {


    /**
     * 将json字符串解析为java对象数组
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        List<T> result = null;
        if (StringUtils.isNotEmpty(text)) {
            try {
                // Malformed JSON or a type mismatch lands in the catch and leaves result null.
                result = JSON.parseArray(text, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将json字符串解析为java对象
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        T t = null;
        if (StringUtils.isNotEmpty(text)) {
            try {
                t = JSON.parseObject(text, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * 将java对象转换为json字符串
     */
    public static String toJSONString(Object object) {
        String json = null;
        try {
            // Any exception raised while serializing gives a null result.
            json = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
