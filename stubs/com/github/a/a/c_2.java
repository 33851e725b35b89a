/*
 * Stand-in for the shrunk outside helper com.github.a.a.c_2 (not served by any registry), written
 * from its one caller, NullSafeStrings: a(value, default) returns the value, or the default when
 * the value is null.
 */
package com.github.a.a;

public class c_2 {

    public static <T> T a(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }
}
