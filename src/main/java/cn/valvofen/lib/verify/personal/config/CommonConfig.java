/*
 * Holds shared constants: a config file key and a default scale.
 */
package cn.valvofen.lib.verify.personal.config;

public class CommonConfig {

    public static final String CONFIG_FILE_KEY = "common.config";

    public static final float  DEFAULT_SCALE   = 2f;
}
