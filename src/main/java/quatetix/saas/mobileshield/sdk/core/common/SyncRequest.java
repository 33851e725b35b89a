/*
 * Builds and runs one blocking HTTP call with a shared OkHttp client, then turns the reply into a
 * typed result or an exception. The setters fill url, body and headers before the call; replyText
 * sends it and returns the raw text. execute wraps replyText with checks: empty text, unreadable
 * JSON and a nonzero errCode each end in an exception, while a String target class gets the text
 * untouched.
 */
package quatetix.saas.mobileshield.sdk.core.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import quatetix.saas.mobileshield.sdk.business.sync.util.SyncMobileShieldException;

/**
 * One blocking mobile-shield request: the JSON body is posted to the url and the reply is read
 * into the given class. A reply whose "errCode" is set and not zero is an error carrying that code.
 */
public class SyncRequest {
    /**
     * One client is shared by every instance, so all calls reuse its connection pool and settings.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String method;
    private final Class<?> clazz;
    private String url;
    private String body;
    private Map<String, String> headers;

    public SyncRequest(Context context, String method, Class<?> clazz) {
        this.method = method;
        this.clazz = clazz;
    }

    public SyncRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public SyncRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public SyncRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Whitespace-only text fails as an EOFException before any parsing; a reply that is not a JSON
     * object, or does not fit clazz, falls into the catch and leaves with the fixed code there
     * rather than its own message.
     */
    public Object execute() throws EOFException, SyncMobileShieldException {
        String text = replyText();
        if (text.trim().isEmpty()) {
            throw new EOFException("empty reply");
        }
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            JsonElement errCode = json.get("errCode");
            if (errCode != null && !errCode.isJsonNull() && !isZero(errCode.getAsString())) {
                throw new SyncMobileShieldException(errCode.getAsString());
            }
            return clazz == String.class ? text : new Gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            throw new SyncMobileShieldException("0X00520000");
        }
    }

    /** The reply as it came; an HTTP error status or a failed call throws ("HTTP " + status, or its message). */
    public String replyText() throws SyncMobileShieldException {
        // The method name is upper-cased, so "post" also works; a null body is sent as an empty
        // one, and setUrl must come first because the request is built from url here.
        Request.Builder builder = new Request.Builder().url(url)
                .method(method.toUpperCase(), RequestBody.create(JSON, body == null ? "" : body));
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        // try-with-resources closes the response on every path; the body is read whole into one
        // string.
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new SyncMobileShieldException("HTTP " + response.code());
            }
            return response.body().string();
        } catch (IOException e) {
            throw new SyncMobileShieldException(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Empty or blank counts as zero here. BigInteger takes codes of any length: "0x00" parses as
     * hex 0 and is zero, "0X1F" is 31 and not zero, and "0x" or "E12" throws NumberFormatException
     * and so reads as nonzero.
     */
    static boolean isZero(String code) {
        String c = code.trim();
        if (c.isEmpty()) {
            return true;
        }
        try {
            boolean hex = c.startsWith("0x") || c.startsWith("0X");
            return new BigInteger(hex ? c.substring(2) : c, hex ? 16 : 10).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
