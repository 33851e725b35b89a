/*
 * Loads the environment switches bundled as a JSON asset and keeps debug and test mode flags in
 * preferences. loadEnvConfig reads config_env.json through AssetReader, parses it with JsonUtil
 * into EnvAssetConfig, and throws instead of returning null. The two flags are independent
 * booleans in PreferenceHelper that read false until they are set.
 */
package cn.talrolor.lib.util.utils;

import android.content.Context;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.storage.AssetReader;
import cn.talrolor.lib.util.storage.PreferenceHelper;
import cn.talrolor.lib.util.text.StringUtils;

/**
 * 环境对应的Config工具类
 */
public class EnvConfigUtils {

    /**
     * Asset name read by loadEnvConfig and quoted in its error message.
     */
    private static String CONFIG_FILE_NAME = "config_env.json";

    private static final String KEY_DEBUG_STATUS = "key_debug_status";
    private static final String KEY_TEST_STATUS = "key_test_status";

    public static EnvAssetConfig loadEnvConfig() {
        final Context context = AppContextHolder.getContext();
        String content = AssetReader.readAsset(context, CONFIG_FILE_NAME);
        EnvAssetConfig env = null;
        if (StringUtils.isNotEmpty(content)) {
            env = JsonUtil.parseObject(content, EnvAssetConfig.class);
        }
        // Empty asset content and a parse failure both leave env null, because JsonUtil swallows
        // its exceptions, so either case ends in this IllegalArgumentException.
        if (env == null || !env.isValid()) {
            throw new IllegalArgumentException(String.format("Cannot find configuration file or configuration is illegal, filePath: [%s]",
                    CONFIG_FILE_NAME));
        }
        return env;
    }

    /**
     * 保存当前是否是debug模式的状态
     */
    public static void setDebugStatus(boolean debug) {
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putBoolean(KEY_DEBUG_STATUS, debug);
    }

    /**
     * 当前是否是debug模式
     */
    public static boolean isDebugStatus() {
        return PreferenceHelper.getInstance(AppContextHolder.getContext()).getBoolean(KEY_DEBUG_STATUS, false);
    }

    /**
     * 保存当前是否是测试模式的状态
     */
    public static void setTestStatus(boolean testStatus) {
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putBoolean(KEY_TEST_STATUS, testStatus);
    }

    /**
     * 当前是否是测试模式
     */
    public static boolean isTestStatus() {
        return PreferenceHelper.getInstance(AppContextHolder.getContext()).getBoolean(KEY_TEST_STATUS,false);
    }
}
