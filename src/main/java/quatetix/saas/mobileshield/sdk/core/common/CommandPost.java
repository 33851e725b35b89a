package quatetix.saas.mobileshield.sdk.core.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import quatetix.saas.R;
import quatetix.saas.mobileshield.sdk.AddressConfig;

/**
 * One certificate command to the mobile-shield service (AddressConfig.post_url, else the string
 * post_url): {command, msInfo, data} posted as JSON off the calling thread. A reply whose "result"
 * is zero goes to onResult; any other reply goes to onError with its result and message, and so
 * does a failure (HTTP status, I/O, a reply that is not JSON, or one that onResult cannot read),
 * with the message only.
 */
public final class CommandPost {
    static final OkHttpClient CLIENT = new OkHttpClient();

    /** Both are called on the request's thread. */
    public interface Reply {
        void onResult(JsonObject reply);

        void onError(String result, String msg);
    }

    private CommandPost() {
    }

    public static void post(Context context, String command, Object info, Object data, final Reply reply) {
        Gson gson = new Gson();
        JsonObject body = new JsonObject();
        body.addProperty("command", command);
        body.add("msInfo", gson.toJsonTree(info));
        body.add("data", gson.toJsonTree(data));
        final Request request = new Request.Builder().url(url(context))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
        new Thread(() -> {
            String result = null;
            String msg;
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    result = String.valueOf(response.code());
                    msg = "HTTP " + response.code();
                } else {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    JsonElement code = json.get("result");
                    if (code != null && !code.isJsonNull() && isZero(code.getAsString())) {
                        reply.onResult(json);
                        return;
                    }
                    result = code == null || code.isJsonNull() ? null : code.getAsString();
                    msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
                }
            } catch (IOException | RuntimeException e) {
                msg = String.valueOf(e.getMessage());
            }
            reply.onError(result, msg);
        }).start();
    }

    private static String url(Context context) {
        if (AddressConfig.post_url != null) {
            return AddressConfig.post_url;
        }
        return context.getResources().getString(R.string.post_url);
    }

    static boolean isZero(String code) {
        String c = code.trim();
        boolean hex = c.startsWith("0x") || c.startsWith("0X");
        try {
            return !c.isEmpty() && Long.parseLong(hex ? c.substring(2) : c, hex ? 16 : 10) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
