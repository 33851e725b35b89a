/*
 * Downloads a URL into the app's internal "file" directory, using a hash of the URL as the file
 * name. If the file is already cached, it skips the network. A file counts as cached when its
 * on-disk length matches a length recorded in preferences. That length is written only after a
 * successful download, so it serves as a completion marker for the cached copy. The caller's
 * callback is invoked either directly from the cache path or from the request listener once the
 * download completes.
 */
package cn.valvofen.lib.pdf.download;

import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.listener.DownloadProgressListener;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.RequestMode;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.crypto.HashUtils;
import cn.talrolor.lib.util.storage.PreferenceHelper;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;

import java.io.File;
import java.util.Map;

/**
 * PDF文件下载类
 */
public class PdfDownloader {

    /**
     * Subdirectory under Context.getFilesDir() that holds every downloaded file.
     */
    private static final String FILE_DIR = "file";
    /**
     * Preference key for the recorded file length; %s is filled with the same URL hash that names
     * the file.
     */
    private static final String PDF_KEY_FORMAT = "pdf_%s";

    public static void download(final String url, final DownloadCallback callback) {

        // The file name is derived only from the URL, so repeated calls with the same URL reuse or
        // overwrite the same file.
        final String fileName = HashUtils.hash(url);
        File fileDir = new File(AppContextHolder.getContext().getFilesDir(), FILE_DIR);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        final File saveFile = new File(fileDir, fileName);

        // A default of 0 means nothing is recorded yet. A missing key and a recorded zero-length
        // file both fall through to a download.
        long length = PreferenceHelper.getInstance(AppContextHolder.getContext()).getLong(String.format(PDF_KEY_FORMAT, fileName), 0);
        // The cache is used only when both the file and a recorded length exist and they agree.
        // For example, recorded 2048 with 1024 on disk after an interrupted download falls through
        // to re-download.
        if (saveFile.exists() && length > 0) {
            // 判断文件是否一致
            if (length != saveFile.length()) {
                // 文件长度不一致，需要下载

            } else {
                // 文件存在，直接回调
                Logger.info(LogModule.DOWNLOADER, "File already exists, url: [%s], saveFile: [%s]", url, saveFile);
                if (callback != null) {
                    // The callback is optional; with null, the cached file is still considered
                    // ready but nobody is told.
                    callback.onDownloadFinished(true, url, saveFile.getAbsoluteFile());
                }
                return;
            }
        }

        // The request writes to the same saveFile the cache check used and is marked resumable.
        // Its outcome arrives only through onDidCompleted.
        Logger.info(LogModule.DOWNLOADER, "Start download file, url: [%s], saveFile: [%s]", url, saveFile);
        // 开始下载
        RequestConfig requestConfig = new RequestConfig.Builder()
                .setUrl(url)
                .setMethod(HttpMethod.HttpsGet)
                .setMode(RequestMode.DownloadFile)
                .setSaveFile(saveFile)
                .setResumable(true)
                .setListener(new DownloadProgressListener() {
                    @Override
                    public void onWillStart(@NonNull RequestConfig requestConfig) {
                    }

                    @Override
                    public void onProgress(long progress, long contentLength) {
                    }

                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult result) {
                        boolean success = false;
                        // The length is recorded only here. A failed request, or a success that
                        // left no file, keeps the old or missing record, so the next call
                        // downloads again.
                        if (result.isSuccess() && saveFile.exists()) {
                            // 保存文件长度
                            PreferenceHelper.getInstance(AppContextHolder.getContext()).putLong(String.format(PDF_KEY_FORMAT, fileName), saveFile.length());
                            success = true;
                            Logger.info(LogModule.DOWNLOADER, "Download file success, url: [%s], saveFile: [%s]", url, saveFile);
                        }  else {
                            // 下载失败
                            Logger.warn(LogModule.DOWNLOADER, "Download file fail, url: [%s], saveFile: [%s]", url, saveFile);
                        }
                        if (callback != null) {
                            // On failure the callback still receives saveFile, which may be absent
                            // or hold partial data. Callers must check success first.
                            callback.onDownloadFinished(success, url, saveFile);
                        }


                    }

                    @Override
                    public boolean paramsForApi(@NonNull RequestConfig requestConfig, @NonNull Map<String, Object> params) {
                        // Adds no request parameters and returns true.
                        return true;
                    }

                }).build();

        // Starts the request; the result is delivered through the listener above rather than
        // returned here.
        requestConfig.execute();
    }


}
