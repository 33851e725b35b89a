/*
 * Receives the push client's callbacks and forwards them to the PushListener registered on
 * PushManager. Each message callback copies the content, one of topic, alias or user account, and
 * the extra map into instance fields and logs them. For clicks and arrivals it also builds a
 * PushMessage for the listener. Command results update the stored registration id, alias, topic or
 * accept-time window when the result code is 0, and a successful register result passes the
 * non-empty id to onRegisterSuccess. When no listener is set, the callbacks only log and store.
 */
package cn.valvofen.lib.push.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.valvofen.lib.push.PushManager;
import cn.valvofen.lib.push.model.PushMessage;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送接收监听类
 */
@Keep
public class MessageReceiver extends PushMessageReceiver {
    private String        mRegId;
    private long          mResultCode = -1; //返回值
    private String        mReason;          //返回理由
    private String        mCommand;         //命令动作
    private String        mMessage;         //内容
    private String        mTopic;           //主题
    private String        mAlias;           //别名
    private String        mUserAccount;     //账号
    private String        mStartTime;
    private String        mEndTime;
    /**
     * Starts out empty, but each message callback replaces it with the message's own extra map.
     */
    private Map<String, String> mExtraMap                    = new HashMap<>(); //附加参数


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty value among topic, alias and user account is stored. The other
        // two fields keep whatever this instance held before; for example, a topic message leaves
        // an earlier alias in place.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // Pass-through messages are only stored and logged; no listener method is called for them.
        mExtraMap = message.getExtra();
        Logger.info(LogModule.PUSH, "onReceivePassThroughMessage, mUserAccount: [%s], mAlias: [%s], mTopic: [%s], mMessage: [%s], mExtraMap: [%s]",
                mUserAccount, mAlias, mTopic, mMessage, mExtraMap);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        mExtraMap = message.getExtra();
        Logger.info(LogModule.PUSH, "onNotificationMessageClicked, mUserAccount: [%s], mAlias: [%s], mTopic: [%s], mMessage: [%s], mExtraMap: [%s]",
                mUserAccount, mAlias, mTopic, mMessage, mExtraMap);

        // The listener is read at click time, so one registered after initialization still
        // receives clicks. The PushMessage is given the same map object as the field.
        PushListener            receiver = PushManager.getInstance().getReceiver();
        if (receiver != null) {
            PushMessage msg = new PushMessage();
            msg.setAlias(mAlias);
            msg.setTopic(mTopic);
            msg.setUserAccount(mUserAccount);
            msg.setContent(mMessage);
            msg.setExtraMap(mExtraMap);
            receiver.onReceivePush(msg);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger.info(LogModule.PUSH, "收到消息: [%s]", JsonUtil.toJSONString(message));
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        mExtraMap = message.getExtra();
        // On arrival only the extra map is copied into the PushMessage; topic, alias, account and
        // content stay null in it.
        PushMessage msg = new PushMessage();
        msg.setExtraMap(mExtraMap);

        PushListener receiver = PushManager.getInstance().getReceiver();
        if (receiver != null) {
            // Arrivals go to onRegisterTextView, which the listener's Javadoc describes as a
            // received message.
            receiver.onRegisterTextView(msg);
        }

        Logger.info(LogModule.PUSH, "onNotificationMessageArrived, mUserAccount: [%s], mAlias: [%s], mTopic: [%s], mMessage: [%s], mExtraMap: [%s]",
                mUserAccount, mAlias, mTopic, mMessage, mExtraMap);
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger.info(LogModule.PUSH, "onCommandResult, 注册返回[%s]", message.toString());
        String             command       = message.getCommand();
        List<String>       arguments     = message.getCommandArguments();
        // Arguments are read by position with bounds checks, so a null or short list yields null
        // for the missing ones. For example, a one-item list sets cmdArg1 and leaves cmdArg2 null.
        String             cmdArg1       = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String             cmdArg2       = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);


        if ("register".equals(command)) {
            // Each branch updates its field only when the result code is 0; any other code leaves
            // the stored value unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that uses two arguments, taken as the start and end
            // times.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger.info(LogModule.PUSH, "onReceiveRegisterResult, 注册返回[%s]", message.toString());
        String             command       = message.getCommand();
        List<String>       arguments     = message.getCommandArguments();
        String             cmdArg1       = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String             cmdArg2       = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        Logger.info(LogModule.PUSH, "onReceiveRegisterResult, cmdArg1: [%s], cmdArg2: [%s]", cmdArg1, cmdArg2);

        // Only the register command with code 0 and a non-empty first argument reaches the
        // listener; other commands in this callback are only logged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                if (StringUtils.isNotEmpty(mRegId)) {
                    PushListener  receiver = PushManager.getInstance().getReceiver();
                    Logger.info(LogModule.PUSH, "onReceiveRegisterResult, regId: [%s], receiver: [%s]", mRegId, receiver);
                    if (receiver != null) {
                        receiver.onRegisterSuccess(mRegId);
                    }
                }
            }
        }
    }

    /**
     * 判断一个进程是否存在
     *
     * @param context 上下文
     * @param pid     进程ID
     * @return true 进程存在
     */
    public static boolean isProcessExist(Context context, int pid) {
        // Scans the running app processes for a matching pid. Any exception, such as a failing
        // system service call, is printed and treated as not found.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                for (ActivityManager.RunningAppProcessInfo running : activityManager.getRunningAppProcesses()) {
                    if (running.pid == pid) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returns false when ActivityManager is unavailable or no running process has that
        // pid.
        return false;
    }
}
