/*
 * Turns a RequestConfig into an OkHttp request, for subclasses that then handle the response.
 * buildRequest first applies the extra headers and then branches on the method. GET variants get
 * the URL plus an encoded query string from buildQueryString. POST variants get a form body, a
 * JSON body or an empty body from buildRequestBody. Subclasses call super.buildRequest first and
 * may then add headers or replace the body. A method outside the four GET and POST cases leaves
 * the builder with only the headers set.
 */
package cn.talrolor.lib.network.net.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.request.RequestProcessor;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @Desc 说明:定义RequestProcessor的默认实现，ResponseHandler的基类
 */
@WorkerThread
public abstract class BaseRequestHandler implements RequestProcessor
{
    /**
     * The single request this handler builds and answers; subclasses also read it while handling
     * the response.
     */
    protected final RequestConfig request;

    public BaseRequestHandler(RequestConfig request)
    {
        this.request = request;
    }

    /**
     * provide http or https request basic param
     *
     * @param builder builder
     */
    @Override
    @WorkerThread
    public void buildRequest(Request.Builder builder)
    {
         // 添加自定义请求头
        Map<String, String> headers = request.getExtraHeaders();
        // header() replaces any earlier value with the same name, so a key added here overrides
        // one already set on this builder.
        if (headers != null)
        {
            for (Map.Entry<String, String> entry : headers.entrySet())
            {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
       switch (request.getMethod())
       {
           case HttpGet:
           case HttpsGet:
               builder.url(buildUrl()).get();
               break;
           case HttpPost:
           case HttpsPost:
               RequestBody body = buildRequestBody();
               // A POST needs a non-null body, so when neither params nor a JSON holder produce
               // one, an empty body with no media type is sent.
               builder.url(request.getUrl()).post(body != null ? body : RequestBody.create(null, new byte[0]));
               break;
       }
    }

    /**
     * @return {@link RequestBody}
     */
    @Nullable
    private synchronized RequestBody buildRequestBody()
    {
        switch (request.getMethod())
        {
            case HttpPost:
            case HttpsPost:
                Map<String, Object> requestParams = request.getParams();
                // Non-empty params win: the JSON holder below is used only when there are no
                // params. getParams must not return null, since size() is called on it.
                if (requestParams.size() > 0)
                {
                    FormBody.Builder formBody = new FormBody.Builder();
                    for (Map.Entry<String, Object> entry : requestParams.entrySet())
                    {
                        // String.valueOf turns a null value into the text "null", so such an entry
                        // is still added as a field.
                        String param = String.valueOf(entry.getValue());
                        if (param != null)
                        {
                            // 将参数从Hash结构添加到PostRequest正文的FormBody流中
                            formBody.add(entry.getKey(), param);
                        }
                    }
                    return formBody.build();
                }

                BodyHolder holder = request.getCacheStrategy();
                if (holder != null)
                {
                    BodyType type = holder.getType();
                    // Only a JSON holder with non-null content yields a body. Any other type, or
                    // missing content, falls through to null.
                    if (type == BodyType.JSON)
                    { // post json形式
                        if (holder.getContent() != null)
                        {
                            return RequestBody.create(
                                    MediaType.parse("application/json;charset=UTF-8"),
                                    holder.getContent()
                            );
                        }
                    }
                }
                break;
        }

        return null;
    }

    @NonNull
    private String buildUrl()
    {
        String baseUrl = request.getUrl();
        String queryString = buildQueryString();
        if (queryString != null)
        {
            StringBuilder sb = new StringBuilder(baseUrl);
            sb.append(queryString);
            String url = sb.toString();
            sb.setLength(0);
            return url;
        }
        return baseUrl;
    }

    @Nullable
    private synchronized String buildQueryString()
    {
        int count = 0;
        Map<String, Object> requestParams = request.getParams();
        // An empty map gives null, so buildUrl returns the bare URL.
        if (requestParams.size() == 0) return null;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : requestParams.entrySet())
        {
            try
            {
                // Values whose text is empty are skipped. Keys are appended as they are, while
                // values are URL-encoded as UTF-8. Example: {a="x y", b=""} gives "?a=x+y".
                if (!StringUtils.isEmpty(String.valueOf(entry.getValue())))
                {
                    if (count == 0)
                    {
                        sb.append("?");
                    } else
                    {
                        sb.append("&");
                    }
                    sb.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    count++;
                }
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }

        // If every value was skipped, no separator was written, and null keeps the URL unchanged.
        if (count == 0) return null;

        String queryString = sb.toString();
        sb.setLength(0);
        Logger.debug(request.getUrl(), queryString);
        return queryString;
    }
}
