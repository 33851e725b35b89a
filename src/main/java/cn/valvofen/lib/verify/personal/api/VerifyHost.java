package cn.valvofen.lib.verify.personal.api;

import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.verify.personal.model.VerifyType;

/**
 * Implemented by pages that drive verification. InputIdCardActivity acts as its own host.
 */
public interface VerifyHost {

    /**
     * 人脸认证完成
     *
     * @param verifyType 验证类型
     * @param result     结果
     * @param errMsg     错误消息
     */
    void onFaceVerifyComplete(VerifyType verifyType, boolean result, String errMsg);

    /**
     * 完成实名认证或者返回认证失败
     *
     * @param canceled 是否已取消
     * @param result   结果
     * @param errMsg   错误消息
     */
    void onPersonalVerifyComplete(boolean canceled, boolean result, String errMsg);

    /**
     * 是否已取消认证
     *
     * @return true为已经取消
     */
    boolean isVerifyCanceled();

    /**
     * The activity the verification flow runs against. Hosts that are activities return
     * themselves.
     */
    FragmentActivity getActivity();
}
