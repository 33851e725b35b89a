/*
 * Parses JSON text into the given class with fastjson; parse errors propagate to the caller.
 */
package com.alderel.umplus.util;

import com.alibaba.fastjson.JSON;

/** JSON text to objects. */
public class JsonUtil {

    public static <T> T parseJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
