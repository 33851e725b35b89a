/*
 * Holds two name-to-value maps, one for directories and one for files, and can render each as a
 * list of key/value strings. The getters put an empty HashMap in place of a null field on first
 * use, so the format methods and callers never get null. toString prints the raw fields, which are
 * null until a getter or setter fills them.
 */
package cn.talrolor.lib.config.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MD5配置
 */
@Keep
public class Md5Config {

    private Map<String, String> dirList;
    private Map<String, String> fileList;

    public Map<String, String> getDirList() {
        if (dirList == null) {
            dirList = new HashMap<>();
        }
        return dirList;
    }

    /**
     * Each entry becomes key + "/" + value, e.g. {"img": "ab12"} gives "img/ab12". The order
     * follows the map's iteration, so it is not fixed for a HashMap.
     */
    public List<String> getFormatDirList() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : getDirList().entrySet()) {
            list.add(StringUtils.concat(new String[]{entry.getKey(), "/", entry.getValue()}));
        }
        return list;
    }

    /**
     * Null is accepted here; the next getDirList call replaces it with an empty map.
     */
    public void setDirList(Map<String, String> dirList) {
        this.dirList = dirList;
    }

    public Map<String, String> getFileList() {
        if (fileList == null) {
            fileList = new HashMap<>();
        }
        return fileList;
    }

    public List<String> getFormatFileList() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : getFileList().entrySet()) {
            list.add(StringUtils.concat(new String[]{entry.getKey(), "/", entry.getValue()}));
        }
        return list;
    }

    public void setFileList(Map<String, String> fileList) {
        this.fileList = fileList;
    }

    @Override
    public String toString() {
        return "Md5Config{" +
                "dirList=" + dirList +
                ", fileList=" + fileList +
                '}';
    }
}
