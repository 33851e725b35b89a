/*
 * Hands out one ISecurity per platform. Each is created lazily on the first request and cached in
 * an EnumMap for every later call.
 */
package cn.valvofen.lib.security;

import java.util.EnumMap;
import java.util.Map;

import cn.valvofen.lib.security.core.ISecurity;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.sanwei.SanWeiConfiguration;
import cn.valvofen.lib.security.sanwei.SanWeiSecurity;

/**
 * One ISecurity per platform (getSecurity and getInstance are the same call).
 */
public class SecurityProvider {
    private static final Map<EnumSecurityPlatform, ISecurity> SECURITIES = new EnumMap<>(EnumSecurityPlatform.class);

    /**
     * Synchronized, so two threads asking for the same platform at once share one instance instead
     * of each creating its own. Whatever the platform, the instance created is a SanWeiSecurity. A
     * null platform makes EnumMap.put throw NullPointerException.
     */
    public static synchronized ISecurity getSecurity(EnumSecurityPlatform platform) {
        ISecurity security = SECURITIES.get(platform);
        if (security == null) {
            security = new SanWeiSecurity(new SanWeiConfiguration(""));
            SECURITIES.put(platform, security);
        }
        return security;
    }

    public static ISecurity getInstance(EnumSecurityPlatform platform) {
        return getSecurity(platform);
    }
}
