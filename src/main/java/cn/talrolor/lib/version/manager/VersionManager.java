/*
 * Gives one shared instance that is set up once with init, then asked for checks by checkUpdate,
 * which reads the config named by the caller through ConfigManager, parses it with fastjson and
 * stores it in latest. hasNewVersion and hasUnreadVersion answer from that stored config, so both
 * return false until a check has parsed one. The read-version set lives in the SharedPreferences
 * file "version", reached through AppContextHolder's context, while ignoredVersion and the open
 * dialog are held only in memory by this instance.
 */
package cn.talrolor.lib.version.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

import cn.talrolor.lib.config.ConfigManager;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;

/**
 * Version check: compares the app's version code with the one in a version config file
 * ({"versionCode", "versionName", "content", "downloadUrl", "forceUpdate"}) and offers the update
 * in a dialog. Check type 0 is the automatic check at start, 1 one the user asked for.
 */
public class VersionManager {

    public interface OnUpdateListener {
        void onNewVersion(String versionName, String downloadUrl);
    }

    private static final VersionManager INSTANCE = new VersionManager();
    private static final String PREFS = "version";
    private static final String KEY_READ = "read_versions";

    private String appName;
    private OnUpdateListener listener;
    private JSONObject latest;
    private String ignoredVersion;
    private AlertDialog dialog;

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The application and resource id are not needed: settings and versions come from
     * AppContextHolder's context.
     */
    public void init(Application application, int iconRes, String appName, OnUpdateListener listener) {
        this.appName = appName;
        this.listener = listener;
    }

    public void checkUpdate(Activity activity, String configName, int type) {
        // A finishing activity gets neither toast nor dialog, and nothing is stored.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A missing config, an empty one and text that does not parse all leave info null and end
        // the same way; only a check of type 1 tells the user.
        String content = ConfigManager.getInstance().getConfig(configName);
        JSONObject info = null;
        try {
            info = TextUtils.isEmpty(content) ? null : JSON.parseObject(content);
        } catch (Exception e) {
            Logger.error(LogModule.VERSION, e, "Version config is invalid, configName: [%s]", configName);
        }
        if (info == null) {
            if (type == 1) {
                Toast.makeText(activity, "获取版本信息失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Stored before the comparison because hasNewVersion reads latest, not info.
        latest = info;
        if (!hasNewVersion()) {
            if (type == 1) {
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        final String versionName = info.getString("versionName");
        final String url = info.getString("downloadUrl");
        boolean force = info.getBooleanValue("forceUpdate");
        Logger.info(LogModule.VERSION, "New version [%s], type [%s]", versionName, type);
        // The listener hears of every new version found, before the dialog checks, so it is called
        // even when no dialog follows.
        if (listener != null) {
            listener.onNewVersion(versionName, url);
        }
        // An automatic check does not offer again a version put off in this run, nor stack dialogs.
        if ((type == 0 && !force && TextUtils.equals(ignoredVersion, versionName))
                || (dialog != null && dialog.isShowing())) {
            return;
        }
        // The button lambda keeps this activity; the new-task flag lets the browser or store open
        // as its own task.
        final Context context = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle((appName == null ? "" : appName) + " 发现新版本 " + versionName)
                .setMessage(info.getString("content"))
                .setCancelable(!force)
                .setPositiveButton("立即更新", (d, which) -> {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.error(LogModule.VERSION, e, "No app can open download url: [%s]", url);
                        }
                    }
                });
        // A forced update has no put-off button and cannot be cancelled, so ignoredVersion is
        // never set for it and the automatic check offers it again each time.
        if (!force) {
            builder.setNegativeButton("稍后再说", (d, which) -> ignoredVersion = versionName);
        }
        // Compared with d so that a late dismissal of an older dialog cannot clear the field while
        // a newer one is showing.
        builder.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
            }
        });
        dialog = builder.show();
    }

    /**
     * True when the last version config read names a higher version code than the app's.
     */
    public boolean hasNewVersion() {
        // Example: config versionCode 12 against an app at 11 gives true; a config with no
        // versionCode reads as 0 and gives false.
        return latest != null && latest.getIntValue("versionCode") > getAppVersionCode();
    }

    /**
     * True when there is a new version that {@link #addReadVersion(String)} has not marked read.
     */
    public boolean hasUnreadVersion() {
        return hasNewVersion() && !getReadVersions().contains(latest.getString("versionName"));
    }

    public void addReadVersion(String versionName) {
        // The set from getStringSet must not be changed in place, so a copy gets the new name and
        // is written back.
        Set<String> read = new HashSet<>(getReadVersions());
        read.add(versionName);
        prefs().edit().putStringSet(KEY_READ, read).apply();
    }

    private Set<String> getReadVersions() {
        return prefs().getStringSet(KEY_READ, new HashSet<>());
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private int getAppVersionCode() {
        try {
            Context context = AppContextHolder.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With the app's own package not found the code counts as 0, so any positive
            // versionCode in the config reads as new.
            return 0;
        }
    }
}
