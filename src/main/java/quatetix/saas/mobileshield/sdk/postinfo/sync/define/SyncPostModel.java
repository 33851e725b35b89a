package quatetix.saas.mobileshield.sdk.postinfo.sync.define;

import androidx.annotation.NonNull;

import java.io.EOFException;

import quatetix.saas.mobileshield.sdk.business.sync.util.SyncMobileShieldException;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertInfoDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.SignInfoListDataBean;

public interface SyncPostModel {
    /**
     * 密钥长度-RSA算法1024
     */
    int RSA_1024 = 1024;
    /**
     * 密钥长度-RAS算法2048
     */
    int RSA_2048 = 2048;
    /**
     * 算法类型RSA
     */
    String ALGORITHM_TYPE_RSA = "RSA";
    /**
     * 算法类型SM2
     */
    String ALGORITHM_TYPE_SM2 = "SM2";
    /**
     * C33
     */
    int OPERATE_TYPE_C33 = 0;
    /**
     *C31,存入签名证书
     */
    int OPERATE_TYPE_C31_SIGN_CERT = 1;
    /**
     *C31,存入加密证书
     */
    int OPERATE_TYPE_C31_ENC_CERT = 2;
    /**
     *C31,存入加密密钥
     */
    int OPERATE_TYPE_C31_ENC_PRIVATE = 3;
    /**
     *C32,存入签名证书和加密证书
     */
    int OPERATE_TYPE_C32_SIGN_CERT__ENC_CERT = 4;
    /**
     *C32,存入签名证书和加密密钥
     */
    int OPERATE_TYPE_C32_SIGN_CERT__ENC_PRIVATE = 5;
    /**
     *C32,存入加密证书和加密密钥
     */
    int OPERATE_TYPE_C32_ENC_CERT__ENC_PRIVATE = 6;

    /**
     * 验证当前用户是否可注册
     *
     * @param loginid 用户名
     */
    void canRegisterUser(@NonNull String loginid) throws EOFException, SyncMobileShieldException;

    /**
     * 该接口用于app初始化时。在生成document(凭据)后注册登录BoOP平台
     *
     * @param loginid 用户名
     * @param passwd 验证码
     * @param comname 公司名
     * @param phone    手机号
     * @param email    邮箱
     */
    void register(@NonNull String loginid, @NonNull String passwd, @NonNull String comname, @NonNull String phone, @NonNull String email) throws EOFException, SyncMobileShieldException;

    /**
     * 相关证书上传接口
     *
     * @param operType           操作类型
     *                           //0 :C3 _3
     *                           //1: C3_1,存入签名证书（encCert = null)
     *                           //2: C3_1,生成加密证书 (encCert  != null))
     *                           //3: C3_1,存入加密证书 私钥
     *                           //4: C3_2,存入签名证书，加密证书
     *                           //5: C2_2,存入签名证书，密钥
     *                           //6: C2_2,存入加密证书，密钥
     * @param encCert   base64
     * @param signCert  base64
     * @param encPrivate base64
     */
    void recordCert(@NonNull String loginid, int algLength, @NonNull String type, int operType, String encCert, String signCert, String encPrivate) throws EOFException, SyncMobileShieldException;

    /**
     * 获取用户正再使用的证书
     *
     * @param loginid 用户名
     * @param algLength 密钥长度 1024
     * @param type 加密类型
     */
    CertInfoDataBean getCert(@NonNull String loginid, int algLength, @NonNull String type) throws EOFException, SyncMobileShieldException;

    /**
     * 获取用户始终密钥对的证书，历史证书
     *
     * @param loginid 用户名
     * @param algLength 密钥长度 1024
     * @param type 加密类型
     */
    CertBaseDataBean getCertInfo(@NonNull String loginid, int algLength, @NonNull String type) throws EOFException, SyncMobileShieldException;

    /**
     * 获取用户签名历史
     *
     * @param loginid 用户名
     */
    SignInfoListDataBean getSignInfoList(@NonNull String loginid) throws EOFException, SyncMobileShieldException;

    /**
     * 删除这个用户的密钥信息
     *
     * @param loginid 用户名
     * @param type 加密类型
     * @param algLength 密钥长度 1024
     */
    void deleteKey(@NonNull String loginid, int algLength, @NonNull String type) throws EOFException, SyncMobileShieldException;
}
