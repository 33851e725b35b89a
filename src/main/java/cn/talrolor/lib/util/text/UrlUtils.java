package cn.talrolor.lib.util.text;

public class UrlUtils {

    /** The URL ready to open: null becomes "", surrounding whitespace is dropped. */
    public static String wrapUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
