/*
 * Reads a response body as text into NetworkResult, copies all response headers, and marks the
 * result Success. It then lets the app validator and each API validator adjust the result. A null
 * response becomes NoResponse. Any exception while reading or validating becomes Timeout with its
 * message.
 */
package cn.talrolor.lib.network.net.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import cn.talrolor.lib.network.R;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.request.ResponseValidator;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.ResultCode;

import java.util.Iterator;
import java.util.Set;

import okhttp3.Response;

/**
 * @Desc 说明:处理json处理类
 */
@WorkerThread
public final class JsonHandler extends BaseRequestHandler
{

    public JsonHandler(RequestConfig request)
    {
        super(request);
    }

    @WorkerThread
    @Override
    public void handleResponse(Response response, NetworkResult result)
    {
        try
        {
            if (response != null)
            {
                if (response.headers() != null)
                {
                    Set<String> headerNames = response.headers().names();
                    for (String name : headerNames)
                    {
                        // response.header(name) returns the last value for that name, so a
                        // repeated header keeps only one value.
                        result.addHeader(name, response.header(name));
                    }
                }
                // 使用response.body().string()转成字符串
                result.body = response.body().string();
                // Success is set before validation so validators start from it and may downgrade
                // it. Every validator runs, even after an earlier one has failed.
                result.resultCode = ResultCode.Success;

                // 校验错误结果
                ResponseValidator appValidator = request.getNetConfig().getAppValidator();
                if (appValidator != null)
                {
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
            } else
            {
                result.resultCode = ResultCode.NoResponse;
                result.infoMsg = request.getContext().getString(R.string.lib_network_net_msg6);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including one thrown by a validator, is reported as Timeout.
            result.resultCode = ResultCode.Timeout;
            result.infoMsg = request.getContext().getString(R.string.lib_network_net_msg10);
        }
    }

    private boolean validateJson(@NonNull NetworkResult result)
    {
        // 空内容视为非法JSON
        String s = result.body;
        // A null or empty body fails with JSONInValid and leaves the body as it was.
        if (TextUtils.isEmpty(s))
        {
            result.resultCode = ResultCode.JSONInValid;
            result.infoMsg = request.getContext().getString(R.string.lib_network_net_msg7);
            return false;
        }

        if (s.startsWith("\uFEFF"))
        {
            // 带字节序标记的utf8，避免解析错误
            result.body = s.substring(1);
        }
        return true;
    }


}
