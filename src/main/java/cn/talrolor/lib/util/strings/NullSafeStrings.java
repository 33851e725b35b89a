package cn.talrolor.lib.util.strings;

import java.util.Objects;

public class NullSafeStrings {
    /**
     * Returns default value "" if the target string is null.
     */
    public static String nullToEmpty(String s) {
        s = Objects.toString(s, "");
        // Whatever the call above returns, a null result still ends up as an empty string, so this
        // never returns null.
        return s == null ? "" : s;
    }
}
