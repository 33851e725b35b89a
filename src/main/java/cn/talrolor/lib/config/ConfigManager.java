package cn.talrolor.lib.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.storage.AssetReader;

/**
 * The app's config files, read from the assets under the names callers give (for example
 * "common.config" or "huijiaoyi/version.config") and kept until {@link #reload()}.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, String> configs = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The content of the config file, or null when there is no such file.
     */
    public String getConfig(String fileName) {
        String content = configs.get(fileName);
        if (content == null) {
            content = read(fileName);
            if (content != null) {
                configs.put(fileName, content);
            }
        }
        return content;
    }

    public String getConfigString(String fileName) {
        return getConfig(fileName);
    }

    /**
     * Drops the kept contents, so the next read takes the files again.
     */
    public void reload() {
        configs.clear();
    }

    private String read(String fileName) {
        String content = AssetReader.readAsset(AppContextHolder.getContext(), fileName);
        if (content == null) {
            Logger.error(LogModule.CONFIG, "Read config fail, fileName: [%s]", fileName);
        }
        return content;
    }
}
