/*
 * Builds the app's service URLs from hosts that can be overridden at runtime and persisted through
 * PreferenceHelper. Each area (API, H5, image, config, cookie) has a setter that stores a host
 * under its own key and a getter that falls back to a default when nothing usable is stored. The
 * matching URL builder puts a scheme in front and appends the path. API and H5 defaults derive
 * from the ApiDomain string resource, the others from public static fields. isLoginUrl and
 * getH5LoginUrl share the hash-route form used by the H5 pages.
 */
package cn.talrolor.lib.util.utils;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.R;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.storage.PreferenceHelper;
import cn.talrolor.lib.util.text.StringUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Keep
public class DomainManager {

    /**
     * Fallback hosts for the cookie, config and image getters; they are public and non-final, so a
     * caller can replace them, and the getters read them at call time.
     */
    public static String defaultCookieDomain = ".service.example";
    public static String defaultConfigDomain = "config.service.example";
    public static String defaultImageDomain = "image.service.example";
    /**
     * Returned as is by getUserAgent; no preference key holds a user agent.
     */
    public static String defaultUserAgent = "sample-app/android";

    /**
     * Scheme used by the API and H5 builders and by the thirdWeb wrapper.
     */
    private static final String DEFAULT_SCHEMA2 = "https://";
    /**
     * Scheme used for image, config and cookie URLs, for getHuiHost, and to detect absolute paths
     * in getDynamicH5Url.
     */
    private static final String DEFAULT_SCHEMA = "http://";

    /**
     * Preference keys for the stored host overrides; renaming one hides overrides saved under the
     * old name, so the default is used again.
     */
    private static final String KEY_DOMAIN_API = "domain_api";
    private static final String KEY_DOMAIN_H5 = "domain_h5";
    private static final String KEY_DOMAIN_IMAGE = "domain_image";
    private static final String KEY_DOMAIN_CONFIG = "domain_config";
    private static final String KEY_DOMAIN_COOKIE = "domain_cookie";
    /**
     * Appended to the H5 host by getH5LoginUrl; with the default host this gives
     * '.../shuiview/#/login', whose hash part is in LOGIN_PATHS.
     */
    private static final String PATH_LOGIN = "/login";

    /**
     * Hash routes, with their leading '#', that isLoginUrl treats as login pages; List.contains
     * compares them with equals, so '#/login/' does not match.
     */
    private static final List<String> LOGIN_PATHS = new ArrayList<String>();

    static {
        LOGIN_PATHS.add("#/login");
        LOGIN_PATHS.add("#/login/code");
    }

    /**
     * Every default API and H5 host derives from this resource, read through the context held by
     * AppContextHolder.
     */
    public static String getAppDomain() {
        return AppContextHolder.getContext().getString(R.string.ApiDomain);
    }

    public static String getDefaultApiDomain() {
        return getAppDomain() + "/shapi/app";
    }

    public static String getDefaultH5Domain() {
        return getAppDomain() + "/shuiview/#";
    }

    public static String getHuiHost() {
        return DEFAULT_SCHEMA + getAppDomain();
    }

    public static String getBeiCaFile() {
        return getHuiHost()+"/shapi/common.config";
    }

    public static boolean isLoginUrl(String url) {
        int startIndex = url.indexOf("#");
        int endIndex = url.indexOf("?", startIndex);
        // No query after the hash, so the route runs to the end of the string.
        if (endIndex <= 0) {
            endIndex = url.length();
        }
        if (startIndex > 0 && endIndex > 0) {
            String newUrl = url.substring(startIndex, endIndex);
            if (LOGIN_PATHS.contains(newUrl))
                return true;
        }
        return false;
    }

    public static String getH5LoginUrl() {
        return getH5Url(PATH_LOGIN);
    }


    public static String getUserAgent() {
        return defaultUserAgent;
    }

    public static void setH5Domain(String domain) {
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_DOMAIN_H5, domain);
    }

    /**
     * A stored override wins; an absent or empty value falls back to the resource-based default,
     * so storing "" brings the default back.
     */
    public static String getH5Domain() {
        String domain = PreferenceHelper.getInstance(AppContextHolder.getContext())
                .getString(KEY_DOMAIN_H5, null);
        if (StringUtils.isEmpty(domain)) {
            domain = getDefaultH5Domain();
        }
        return domain;
    }

    public static String getDynamicH5Url(String path) {
        String url = DEFAULT_SCHEMA;
        if (path.startsWith(url) || path.startsWith(DEFAULT_SCHEMA2)) {
            return getThirdH5Url(path, "");
        } else {
            return getH5Url(path);
        }
    }

    /**
     * The path is appended directly after the host, so it must carry its own leading separator.
     */
    public static String getH5Url(String path) {
        return StringUtils.concat(DEFAULT_SCHEMA2, getH5Domain(), path);
    }

    private static String getThirdH5Url(String path, String title) {

        String domain = getH5Domain();
        String encode = "";
        // If encoding fails, the error is logged and url= is left empty instead of throwing.
        try {
            encode = URLEncoder.encode(path, StandardCharsets.UTF_8.displayName(Locale.getDefault()));
        } catch (Exception e) {
            Logger.error(LogModule.UNKNOWN, e.getMessage());
        }

        return StringUtils.concat(DEFAULT_SCHEMA2, domain, "thirdWeb?url=", encode, "&title=" + title);
    }

    public static void setApiDomain(String domain) {
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_DOMAIN_API, domain);
    }

    /**
     * Same fallback rule as getH5Domain, with the '/shapi/app' default.
     */
    public static String getApiDomain() {
        String domain = PreferenceHelper.getInstance(AppContextHolder.getContext())
                .getString(KEY_DOMAIN_API, null);
        if (StringUtils.isEmpty(domain)) {
            domain = getDefaultApiDomain();
        }
        return domain;
    }

    public static String getApiUrl(String path) {
        return StringUtils.concat(DEFAULT_SCHEMA2, getApiDomain(), path);
    }

    public static void setImageDomain(String domain) {
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_DOMAIN_IMAGE, domain);
    }

    /**
     * Falls back to the defaultImageDomain field, not to the string resource.
     */
    public static String getImageDomain() {
        String domain = PreferenceHelper.getInstance(AppContextHolder.getContext())
                .getString(KEY_DOMAIN_IMAGE, null);
        if (StringUtils.isEmpty(domain)) {
            domain = defaultImageDomain;
        }
        return domain;
    }

    public static String getImageUrl(String path) {
        return StringUtils.concat(DEFAULT_SCHEMA, getImageDomain(), path);
    }

    public static void setConfigDomain(String domain) {
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_DOMAIN_CONFIG, domain);
    }

    public static String getConfigDomain() {
        String domain = PreferenceHelper.getInstance(AppContextHolder.getContext())
                .getString(KEY_DOMAIN_CONFIG, null);

        if (StringUtils.isEmpty(domain)) {
            domain = defaultConfigDomain;
        }

        return domain;
    }

    public static String getConfigUrl(String path) {
        return StringUtils.concat(DEFAULT_SCHEMA, getConfigDomain(), path);
    }

    public static void setCookieDomain(String domain) {
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_DOMAIN_COOKIE, domain);
    }

    public static String getCookieDomain() {
        String domain = PreferenceHelper.getInstance(AppContextHolder.getContext())
                .getString(KEY_DOMAIN_COOKIE, null);
        if (StringUtils.isEmpty(domain)) {
            domain = defaultCookieDomain;
        }
        return domain;
    }

    public static String getCookieUrl(String path) {
        return StringUtils.concat(DEFAULT_SCHEMA, getCookieDomain(), path);
    }

    // web系统域名的json结构
    @Keep
    private static class DomainConfig {
        private String apiDomain;
        private String h5Domain;
        private String imageDomain;
        private String configDomain;
        private String cookieDomain;
        private String userAgent;

        public String getApiDomain() {
            return apiDomain;
        }

        public void setApiDomain(String apiDomain) {
            this.apiDomain = apiDomain;
        }

        public String getH5Domain() {
            return h5Domain;
        }

        public void setH5Domain(String h5Domain) {
            this.h5Domain = h5Domain;
        }

        public String getImageDomain() {
            return imageDomain;
        }

        public void setImageDomain(String imageDomain) {
            this.imageDomain = imageDomain;
        }

        public String getConfigDomain() {
            return configDomain;
        }

        public void setConfigDomain(String configDomain) {
            this.configDomain = configDomain;
        }

        public String getCookieDomain() {
            return cookieDomain;
        }

        public void setCookieDomain(String cookieDomain) {
            this.cookieDomain = cookieDomain;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public String toString() {
            // Writes all six fields as name='value'; a null field prints as null.
            final StringBuffer sb = new StringBuffer("DomainConfig{");
            sb.append("apiDomain='").append(apiDomain).append('\'');
            sb.append(", h5Domain='").append(h5Domain).append('\'');
            sb.append(", imageDomain='").append(imageDomain).append('\'');
            sb.append(", configDomain='").append(configDomain).append('\'');
            sb.append(", cookieDomain='").append(cookieDomain).append('\'');
            sb.append(", userAgent='").append(userAgent).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

}
