package cn.valvofen.lib.push.receiver;

import cn.valvofen.lib.push.model.PushMessage;

/**
 * 接收推送消息接口
 */
public interface PushListener {
    /**
     * 注册成功
     *
     * @param regId 注册ID
     */
    public void onRegisterSuccess(String regId);

    /**
     * 收到消息
     *
     * @param msg 推送消息
     */
    public void onRegisterTextView(PushMessage msg);

    /**
     * 用户点击推送的消息
     *
     * @param msg 推送消息
     */
    public void onReceivePush(PushMessage msg);
}
