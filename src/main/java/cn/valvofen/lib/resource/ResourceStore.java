/*
 * Keeps one JSON record per uploaded file in the app's private SharedPreferences, stored under the
 * file's hash, with the resource id, URL, file name and source path.
 */
package cn.valvofen.lib.resource;

import android.content.Context;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.valvofen.lib.resource.model.ResourceFile;

import java.util.HashMap;
import java.util.Map;

/**
 * 已上传资源的记录: 按文件 hash 保存资源 id、地址与文件名
 */
public class ResourceStore {

    private static final String PREFS_NAME = "lib_resource_store";

    public static void save(ResourceFile file) {
        Map<String, String> record = new HashMap<>();
        record.put("resourceId", file.getResourceId());
        record.put("resourceUrl", file.getResourceUrl());
        record.put("fileName", file.getFileName());
        record.put("srcPath", file.getSrcPath());
        // A second save with the same hash replaces the earlier record. apply() updates memory at
        // once and writes to disk in the background, so save returns before the record is
        // persisted.
        AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(file.getFileHash(), JsonUtil.toJSONString(record)).apply();
    }
}
