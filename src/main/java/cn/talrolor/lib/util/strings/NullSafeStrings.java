package cn.talrolor.lib.util.strings;

import com.github.a.a.c_2;

public class NullSafeStrings {
    /**
     * Returns default value "" if the target string is null.
     */
    public static String nullToEmpty(String s) {
        s = c_2.a(s, "");
        // Whatever the call above returns, a null result still ends up as an empty string, so this
        // never returns null.
        return s == null ? "" : s;
    }
}
