package cn.talrolor.lib.util.file;

import android.content.Context;

import java.io.File;

/**
 * Folders under the app's private files folder (files/NAME), made on first use.
 */
public class FileUtils {

    public static File getDirectory(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDir(Context context, String name) {
        return getDirectory(context, name);
    }

    public static File getDownloadDir(Context context, String name) {
        return getDirectory(context, name);
    }
}
