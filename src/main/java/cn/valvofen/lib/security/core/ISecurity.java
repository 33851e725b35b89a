package cn.valvofen.lib.security.core;

import cn.valvofen.lib.security.model.SecurityConfiguration;

/**
 * One security platform.
 */
public interface ISecurity {
    SecurityConfiguration getConfiguration();
}
