package cn.talrolor.lib.util.spans;

public class UrlEncodingUtils {

    /** True when the text holds a percent-escape such as "%2B", i.e. it is already URL-encoded. */
    public static boolean isEncoded(String text) {
        return text != null && text.matches("(?s).*%[0-9A-Fa-f]{2}.*");
    }
}
