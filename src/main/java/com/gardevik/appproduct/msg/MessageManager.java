/*
 * A process-wide singleton that sends one GET for the current user's message summary, with the
 * user id as a query parameter and the auth token as the Authorization header. The callback
 * returns without posting when the request fails or carries no data object; otherwise it adds
 * three counters into one unread total and posts that total, with the data JSON, to the default
 * EventBus. The caller gets nothing back: subscribers receive the result asynchronously.
 */
package com.gardevik.appproduct.msg;

import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.UserSessionStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.appproduct.constant.AppConstant;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the backend for the message summary of the logged-in user and posts it as a MessageEvent,
 * whose count is the sum of the unread backlog, secretary and supervise messages.
 */
public class MessageManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MessageManager INSTANCE = new MessageManager();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void requestUnReadMsgCount() {
        String url = DomainManager.getApiUrl(AppConstant.MESSAGE_SUMMARY_PATH + "?userId=" + UserSessionStore.getUserId());
        // The "" + prefix turns a null token into the text "null" instead of throwing.
        new RequestConfig.Builder().url(url).method(HttpMethod.HttpGet)
                .header("Authorization", "" + UserSessionStore.getAuthToken())
                .tag("getNotificationSummary").callback(new RequestCallback() {
            @Override
            public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult result) {
                super.onDidCompleted(request, result);
                Logger.log(LogModule.HOME, "消息汇总: [%s]", result.getBody());
                // A failed request posts nothing, so subscribers keep whatever count they saw
                // last.
                if (!result.isSuccess()) {
                    return;
                }
                try {
                    JSONObject body = JSON.parseObject(result.getBody());
                    // Covers both a null parse result and a missing data key; either ends the
                    // callback without an event.
                    JSONObject data = body == null ? null : body.getJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // getIntValue yields 0 for a missing or null key, so an absent counter drops
                    // out of the sum: backlogNum 3, secretaryNum 2 and no superviseMsgNum give 5.
                    int count = data.getIntValue("backlogNum") + data.getIntValue("secretaryNum")
                            + data.getIntValue("superviseMsgNum");
                    // The whole data object goes out as text, so subscribers can read the per-list
                    // details behind the total.
                    EventBus.getDefault().post(new MessageEvent(count, data.toJSONString()));
                } catch (Exception e) {
                    // Malformed JSON or a non-numeric counter ends up here; the error is logged
                    // and no event is posted.
                    Logger.logException(LogModule.HOME, e, "消息汇总解析失败");
                }
            }
        }).build().execute();
    }
}
