/*
 * Maps check type keys "3" and "4" to shared Checker instances that the dispatcher looks up by
 * type.
 */
package com.tencent.turingcam;

import java.util.HashMap;
import java.util.Map;

public class CheckerRegistry {
    public static final Map<String, Checker> checkers = new HashMap<>();

    static {
        checkers.put("4", new Type4Checker());
        checkers.put("3", new Type3Checker());
    }
}
