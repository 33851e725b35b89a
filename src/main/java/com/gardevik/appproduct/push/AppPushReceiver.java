package com.gardevik.appproduct.push;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.valvofen.lib.push.model.PushMessage;
import cn.valvofen.lib.push.receiver.PushListener;

import com.gardevik.appproduct.login.LoginManager;
import com.gardevik.appproduct.msg.MessageManager;

import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.text.CharSequenceUtils;

/**
 * The app's push receiver: the registration id is kept (a login uploads it); a new message
 * refreshes the unread count; a tapped message re-checks the login (the server pushes when the
 * account is used on another device).
 */
public class AppPushReceiver implements PushListener {
    @Override
    public void onRegisterSuccess(String regId) {
        Logger.log(LogModule.PUSH, "push regId: [%s]", regId);
        UserSessionStore.setRegid(regId);
    }

    @Override
    public void onRegisterTextView(PushMessage msg) {
        Logger.log(LogModule.PUSH, "push message: [%s]", msg);
        if (!CharSequenceUtils.isEmpty(UserSessionStore.getAuthToken())) {
            MessageManager.getInstance().requestUnReadMsgCount();
        }
    }

    @Override
    public void onReceivePush(PushMessage msg) {
        Logger.log(LogModule.PUSH, "push clicked: [%s]", msg);
        if (ActivityStack.getInstance().getCurrentActivity() != null) {
            LoginManager.getInstance().requestIsLogin("2", ActivityStack.getInstance().getCurrentActivity());
        }
    }
}
