/*
 * Downloads a response body into the request's file and resumes a partial file when that is
 * allowed. buildRequest adds a Range header taken from the local file size when resume is on and a
 * non-empty file exists. handleResponse treats 416 as already complete and runs the validators. It
 * opens the file in append mode only for a 206 reply from a server that supports ranges. It then
 * copies the body with copyStream, which reports progress to the weak listener and stops when the
 * request is canceled. The final resultCode is Canceled, Success, or NoResponse after a copy
 * failure.
 */
package cn.talrolor.lib.network.net.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import cn.talrolor.lib.network.R;
import cn.talrolor.lib.network.net.listener.DownloadProgressListener;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.request.ResponseValidator;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.RequestMode;
import cn.talrolor.lib.network.net.model.ResultCode;
import cn.talrolor.lib.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @Desc 说明:处理下载响应
 */
@WorkerThread
public final class DownloadHandler extends BaseRequestHandler
{
    /**
     * Number of bytes read per loop in copyStream, which also sets how often progress callbacks
     * fire.
     */
    private static final int BUFFER_SIZE = 32 * 1024;

    public DownloadHandler(RequestConfig request)
    {
        super(request);
    }

    @WorkerThread
    @Override
    public void buildRequest(Request.Builder builder)
    {
        super.buildRequest(builder);
        addRangeHeader(builder);
    }

    /**
     * 添加range头
     *
     * @param builder builder
     */
    @WorkerThread
    private void addRangeHeader(Request.Builder builder)
    {
        if (shouldResume())
        {
            // Asks for everything from the current local size onward; a 400-byte file gives
            // "bytes=400-".
            builder.header("RANGE", "bytes=" + request.getDownloadFile().length() + "-");
        }
    }

    /**
     * 开启了断点续传，并且有历史文件
     * @return isResume
     */
    @WorkerThread
    private boolean shouldResume()
    {
        File file = request.getDownloadFile();
        // Resume needs the option on, the DownloadFile mode, and an existing file that holds data.
        // A missing or empty file starts a full download.
        return request.isResumeEnabled() && request.getRequestType() == RequestMode.DownloadFile &&
                file != null && file.exists() && file.length() > 0;
    }

    @WorkerThread
    @Override
    public void handleResponse(@Nullable Response response, @NonNull NetworkResult result)
    {
        if (response == null)
        {
            result.resultCode = ResultCode.NoResponse;
            result.infoMsg = request.getContext().getString(R.string.lib_network_net_msg6);
            return;
        }

        // 416错误定义为：文件续传，本地文件大小与服务端文件大小一致，文件已经下载完毕不需要再次下载
        // 返回200表示文件下载成功，返回206[Partial Content,部分的数据]数据不完整
        int responseCode = response.code();
        // A 416 reply is taken to mean the local file is already complete, so nothing is written
        // and the result is Success.
        if (responseCode == 416)
        {
            Logger.info(request.getUrl(), "文件已经下载完毕，不需要再次下载，终止本次请求");
            result.resultCode = ResultCode.Success;
            return;
        }

        // Any other non-2xx code returns without touching result, which keeps whatever it held
        // before.
        if (!response.isSuccessful())
        {
            return;
        }

        // 校验错误结果
        ResponseValidator appValidator = request.getNetConfig().getAppValidator();
        // Validators run before the body is written. The resultCode set after copying replaces
        // theirs; a copy that threw sets NoResponse.
        if (appValidator != null)
        {
            // The app validator runs first, then each API validator. None of them stops the
            // download, even if one marks the result as failed.
            appValidator.validate(request, result);
        }

        ResponseValidator apiValidator;
        Set<ResponseValidator> apiValidators = request.getApiValidators();
        Iterator<ResponseValidator> itApiValidator = apiValidators.iterator();
        while (itApiValidator.hasNext())
        {
            apiValidator = itApiValidator.next();
            apiValidator.validate(request, result);
        }

        // 如果开启断点续传，接口并且支持断点续传，文件已经创建
        boolean isResume = false;
        final boolean acceptRanges = isRangeSupported(response);
        final File file = request.getDownloadFile();
        // Append only when the server supports ranges, answered 206 and a partial file exists.
        // Otherwise the file is truncated and written from the start.
        if (file.length() > 0 && acceptRanges && responseCode == 206)
        {
            isResume = true;
        }

        // Logs the body's own length, which for a 206 reply covers only the remaining part.
        Logger.debug(request.getUrl(), "文件总大小",
                String.valueOf(response.body().contentLength()),
                String.format("当前是否断点续传%s", isResume));

        // 下载被取消
        boolean isCanceled = false;
        // 写入过程中没有发生异常
        boolean downLoadState = true;
        OutputStream out = null;
        try
        {
            // With append=false the file is truncated here, so later length checks in copyStream
            // see zero unless the download is resuming.
            out = new FileOutputStream(file, isResume);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        InputStream in = response.body().byteStream();
        // copyStream receives acceptRanges as its resume flag. After a truncating open the file
        // length is zero, so only a real resume adds the old size to the total.
        try
        {
            // copyStream
            isCanceled = !copyStream(response.body().contentLength(), in, out, acceptRanges);
        } catch (Exception e)
        {
            downLoadState = false;
            e.printStackTrace();
            // A failed copy is reported as NoResponse, and the bytes written so far stay in the
            // file.
            result.resultCode = ResultCode.NoResponse;
            result.infoMsg = request.getContext().getString(R.string.lib_network_net_msg6);
        } finally
        {
            try
            {
                // Both streams are closed even after a cancel or a failure; an error while closing
                // is only printed.
                if (out != null)
                {
                    out.close();
                }
                if (in != null)
                {
                    in.close();
                }

            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }


        // After an exception neither branch applies, so resultCode keeps the NoResponse set above.
        if (isCanceled)
        {
            // Cancellation takes precedence over success, and the partial file is not deleted
            // here.
            result.resultCode = ResultCode.Canceled;
        } else if (downLoadState)
        {
            result.resultCode = ResultCode.Success;
        }

    }

    /**
     * 服务端是否支持断点续传
     * ie:
     * Accept-Ranges: bytes  \r\n
     * HTTP/1.1 206\r\n
     * Content-Range: bytes 20-300/1044
     * Content-Length: 300
     *
     * @param response response
     * @return {boolean}
     */
    @WorkerThread
    public boolean isRangeSupported(Response response)
    {
        // When the resume option is off, range headers are ignored, so handleResponse never
        // appends.
        if (response == null || !request.isResumeEnabled())
        {
            return false;
        }
        // Either Accept-Ranges equal to "bytes" or a Content-Range starting with "bytes" counts as
        // range support. Both comparisons are case-sensitive.
        if ("bytes".equals(response.header("Accept-Ranges")))
        {
            return true;
        }

        String contentRange = response.header("Content-Range");

        return contentRange != null && contentRange.startsWith("bytes");
    }

    /**
     * 缓存下载文件
     *
     * @param contentLength 下载文件总内容大小
     * @param input         input
     * @param output        output
     * @param isResume      是否开启断点续传
     * @return 完整读完返回true，被取消返回false
     * @throws IOException
     */
    @WorkerThread
    public boolean copyStream(long contentLength, InputStream input, OutputStream output,
                              boolean isResume) throws IOException
    {

        // 如果文件不是断点续传或者第一次下载是完整文件，否则为拼接的总文件大小
        if (contentLength <= 0)
        {
            // With no usable length, the total falls back to the bytes available without blocking,
            // which may be less than the full body.
            contentLength = input.available();
        }

        long downloadSize = 0;
        // 当前文件本地下载大小
        long downloadedAlready = 0;
        File file = request.getDownloadFile();
        // 开启了断点续传，并且有历史文件
        if (isResume && file != null && file.exists() && file.length() > 0)
        {
            // Example: with 400 bytes on disk and a 206 body of 600, the total is 1000, and a
            // first read of 100 bytes reports 500 of 1000.
            downloadedAlready = file.length();
            // 服务端文件总大小= 接口返回文件总大小+ 历史文件大小
            contentLength += downloadedAlready;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = input.read(buffer, 0, BUFFER_SIZE)) != -1)
        {
            // Cancellation is checked after each read and before the write, so the bytes from that
            // last read are dropped and false is returned.
            if (request.isCanceled())
            {
                // 文件是否已经被取消删除，外部判断取消下载
                return false;
            }
            output.write(buffer, 0, read);
            downloadSize += read;
            // The listener is held weakly; once it has been collected, progress is simply not
            // reported.
            if (request.getWeakListener() != null)
            {
                DownloadProgressListener progressListener =
                        request.getWeakListener().get();
                if (progressListener != null)
                {
                    progressListener.onProgress(downloadSize + downloadedAlready, contentLength);
                }
            }
        }
        return true;
    }
}
