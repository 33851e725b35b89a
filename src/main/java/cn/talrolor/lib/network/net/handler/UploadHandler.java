/*
 * Sends a file upload and reads the server's text reply. buildRequest lets the base class set the
 * URL and headers, then replaces the POST body with the file when the file exists. That body is
 * either a multipart form holding all params plus the file under the file key, or the raw file
 * body, and both are wrapped for progress reporting. handleResponse stores the body as Success,
 * then runs the app validator and each API validator. It stops at the first validator that changes
 * the code away from Success.
 */
package cn.talrolor.lib.network.net.handler;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import cn.talrolor.lib.network.R;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.request.ResponseValidator;
import cn.talrolor.lib.network.net.request.UploadProgressListener;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.ProgressRequestBody;
import cn.talrolor.lib.network.net.model.ResultCode;
import cn.talrolor.lib.util.log.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Desc 说明:处理上传文件
 */

@WorkerThread
public class UploadHandler extends BaseRequestHandler
{
    public UploadHandler(@NonNull RequestConfig request)
    {
        super(request);
    }

    @Override
    public void buildRequest(Request.Builder builder)
    {
        super.buildRequest(builder);
        // This runs after the base body is set, so its post() call overrides the form or JSON
        // body. When the file is missing, the base body is sent.
        attachFile(builder);
    }

    private void attachFile(Request.Builder builder)
    {
        if (request.getUploadFile() != null && request.getUploadFile().exists())
        {
            // The content type falls back to multipart/form-data when none is configured. It is
            // the file part's type in the form case and the whole body's type otherwise.
            RequestBody fileBody = RequestBody.create(
                    MediaType.parse(request.getContentType() != null ? request.getContentType() : "multipart/form-data"),
                    request.getUploadFile()
            );

            // 包装上传文件
            FileRequestBody fileRequestBody = new FileRequestBody(fileBody,
                    new UploadProgressListener()
                    {
                        @Override
                        public void onProgress(long progress, long max)
                        {
                            // This inner listener only logs progress; callers receive progress
                            // through the weak listener passed to ProgressRequestBody.
                            Log.d("进度", progress + "/" + max);
                        }
                    });
            // 构建带配置参数的表单
            if (request.getFileKey() != null)
            {
                Map<String, Object> params = request.getParams();
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                multipartBodyBuilder.setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> entry : params.entrySet())
                {
                    // Each param becomes a text part through String.valueOf, so a null value is
                    // sent as "null".
                    multipartBodyBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
                // The file part is added last and carries the local file name.
                multipartBodyBuilder.addFormDataPart(request.getFileKey(), request.getUploadFile().getName(), fileRequestBody);
                builder.post(new ProgressRequestBody(multipartBodyBuilder.build(), request.getWeakListener()));
            } else
            {
                // 构造包装的可以监听进度的RequestBody
                ProgressRequestBody outBody = new ProgressRequestBody(fileRequestBody, request.getWeakListener());
                builder.post(outBody);
            }
        }

    }


    @WorkerThread
    @Override
    public void handleResponse(@NonNull Response response, @NonNull NetworkResult result)
    {
        if (response == null)
        {
            result.resultCode = ResultCode.NoResponse;
            result.infoMsg = request.getContext().getString(R.string.lib_network_net_msg6);
            return;
        }

        // A non-2xx reply returns with result untouched and the body unread.
        if (!response.isSuccessful())
        {
            return;
        }
        try
        {
            // If reading the body fails, resultCode is set to NoResponse and the validators
            // do not run.
            result.body = response.body().string();
            result.resultCode = ResultCode.Success;
        } catch (Exception e)
        {
            e.printStackTrace();
            result.resultCode = ResultCode.NoResponse;
            result.infoMsg = request.getContext().getString(R.string.lib_network_net_msg6);
            return;
        }
        // 校验错误结果
        ResponseValidator appValidator = request.getNetConfig().getAppValidator();
        if (appValidator != null)
        {
            appValidator.validate(request, result);
            // Unlike JsonHandler, validation stops at the first failure, so later validators never
            // see a rejected result.
            if (result.resultCode != ResultCode.Success)
            {
                Logger.debug(request.getUrl(), "appValidator校验响应不通过，终止");
                return;
            }
        }

        ResponseValidator apiValidator;
        Set<ResponseValidator> apiValidators = request.getApiValidators();
        Iterator<ResponseValidator> itApiValidator = apiValidators.iterator();
        while (itApiValidator.hasNext())
        {
            apiValidator = itApiValidator.next();
            apiValidator.validate(request, result);
            if (result.resultCode != ResultCode.Success)
            {
                Logger.debug(request.getUrl(), "apiValidator校验响应不通过，终止");
                return;
            }
        }
    }


}
