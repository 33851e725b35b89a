/*
 * Keeps one process-wide push controller that starts the push client from an asset JSON file,
 * routes the client's log calls into the app Logger and stores the on/off switch. initialize reads
 * config_push.json, builds a PushConfig from it, passes the id and key to the client and installs
 * the log bridge; it throws if the file is missing or invalid. The on/off flag is cached in a
 * volatile field and persisted in preferences. The listener set by setReceiver is the one
 * MessageReceiver reads when messages arrive.
 */
package cn.valvofen.lib.push;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.storage.AssetReader;
import cn.talrolor.lib.util.storage.PreferenceHelper;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.valvofen.lib.push.model.PushAssetConfig;
import cn.valvofen.lib.push.receiver.PushListener;

import com.xiaomi.mipush.sdk.h;
import com.xiaomi.mipush.sdk.i;

/**
 * 推送相关接口,此类为推送初始化和统一管理类,所有推送相关的接口都从这个类调用
 * <p>
 * 1.先通过initialize方法初始化推送
 * 2.通过setReceiver方法注册接收类,处理点击、到达、注册成功信息
 * </p>
 */
public class PushManager {
    /**
     * 保存是否启用推送的开关
     */
    private static final String PUSH_ENABLE_KEY = "key_push_enable";
    /**
     * 配置文件名
     */
    private static final String CONFIG_FILE_NAME = "config_push.json";

    /**
     * 单例
     */
    private static final PushManager INSTANCE = new PushManager();

    /**
     * 推送接收类
     */
    private PushListener receiver;

    /**
     * 是否启用推送
     */
    private volatile Boolean pushEnabled = null;

    /**
     * 调试模式: 推送 SDK 的调试日志也写入日志
     */
    private volatile boolean debugMode = false;

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static PushManager getInstance() {
        // The instance is created eagerly when the class loads, so every caller shares the same
        // receiver and flags.
        return INSTANCE;
    }

    /**
     * 设置接收消息接口
     * <p>
     * 接收消息主要分为三类:
     * <ol>
     *    <li>点击推送内容</li>
     *    <li>推送到达通知</li>
     *    <li>推送注册成功</li>
     * </ol>
     * </p>
     *
     * @see #initialize(PushConfig)
     */
    public void setReceiver(PushListener receiver) {
        this.receiver = receiver;
    }

    /**
     * 返回接收消息接口
     */
    public PushListener getReceiver() {
        return receiver;
    }

    /**
     * 初始化推送信息
     *
     * @param pushConfig 推送配置信息,实际使用资产配置文件中的配置
     * @see #setReceiver(PushListener)
     */
    public void initialize(PushConfig pushConfig) {
        PushAssetConfig config = loadPushAssetConfig();

        // The argument is replaced here, so only the asset file's appId and appKey reach the
        // client, whatever the caller passed.
        pushConfig = new PushConfig();
        pushConfig.setAppId(config.getAppId());
        pushConfig.setAppKey(config.getAppKey());

        i.a(AppContextHolder.getContext(), pushConfig.getAppId(), pushConfig.getAppKey());

        // Log bridge: the two-argument call goes to error with its Throwable, b goes to info, and
        // the one-argument a (debug) is logged only in debug mode.
        com.xiaomi.a.a.a.a_2 log = new com.xiaomi.a.a.a.a_2() {
            @Override
            public void a(String content, Throwable t) {
                Logger.error(LogModule.PUSH, t, content);
            }

            @Override
            public void b(String content) {
                Logger.info(LogModule.PUSH, content);
            }

            @Override
            public void a(String content) {
                // debugMode is read on each call, so setDebugMode affects later debug lines
                // without re-initializing.
                if (debugMode) {
                    Logger.debug(LogModule.PUSH, "%s", content);
                }
            }
        };
        h.a(AppContextHolder.getContext(), log);
    }

    /**
     * 初始化推送 (启动页调用), 同 {@link #initialize(PushConfig)}
     */
    public void init(PushConfig pushConfig) {
        initialize(pushConfig);
    }

    /**
     * 调试模式: 打开后推送 SDK 的调试日志也写入日志
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * 是否启用或者关闭推送
     *
     * @param enable true 启用,false 关闭
     */
    public void setPushEnabled(boolean enable) {
        pushEnabled = enable;
        if (enable) {
            i.i(AppContextHolder.getContext());
        } else {
            i.h(AppContextHolder.getContext());
        }
        // The cached field is set first so isPushEnabled answers at once, and the preference keeps
        // the choice for the next launch.
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putBoolean(PUSH_ENABLE_KEY, enable);
    }

    /**
     * 是否启用了推送
     *
     * @return true 启用,false 关闭
     */
    public boolean isPushEnabled() {
        // Reads the stored value only on first use, defaulting to true when nothing is stored.
        // Later calls return the cached field.
        if (pushEnabled == null) {
            pushEnabled = PreferenceHelper.getInstance(AppContextHolder.getContext()).getBoolean(PUSH_ENABLE_KEY, true);
        }
        return pushEnabled;
    }

    /**
     * 加载资产配置文件
     *
     * @return 返回配置信息
     */
    private PushAssetConfig loadPushAssetConfig() {
        PushAssetConfig data = null;

        String content = AssetReader.readAsset(AppContextHolder.getContext(), CONFIG_FILE_NAME);
        if (StringUtils.isNotEmpty(content)) {
            data = JsonUtil.parseObject(content, PushAssetConfig.class);
        }

        // An empty asset, a null parse result or a config that fails isValid all end here, so
        // initialize never passes missing values to the client.
        if (data == null || !data.isValid()) {
            throw new IllegalArgumentException(String.format("Cannot find configuration file or configuration is illegal, filePath: [%s]", CONFIG_FILE_NAME));
        }

        return data;
    }
}
