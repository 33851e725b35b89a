/*
 * Handler that turns a finished signing attempt into the activity's outcome, chosen by msg.what.
 * What 1 stores failure in resState: on the hidden layout the caller gets a canceled result with
 * the code and an error text, otherwise a toast is shown and the screen stays open. What 2 stores
 * success and packs the shared static fields plus the activity's signature and certificate into a
 * bundle returned as RESULT_OK, then closes without animation. Any other what value is ignored.
 */
package com.alderel.umplus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DaoActivity$16 extends Handler {
    final DaoActivity this$0;

    DaoActivity$16(DaoActivity this$0) {
        this.this$0 = this$0;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.this$0.resState = 1;
                // On the hidden layout a failure finishes the activity at once with
                // RESULT_CANCELED (0); the return keeps the toast below from showing.
                if (this.this$0.isLayoutInVisible) {
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putInt("Code", this.this$0.resState);
                    data.putString("errMsg", "证书密码错误或数字签名错误");
                    intent.putExtras(data);
                    this.this$0.setResult(0, intent);
                    // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION; overridePendingTransition(0, 0)
                    // after finish likewise drops the exit animation.
                    intent.setFlags(65536);
                    this.this$0.finish();
                    this.this$0.overridePendingTransition(0, 0);
                    return;
                }
                Toast.makeText(this.this$0, "数字签名错误或证书密码错误", 0).show();
                break;
            case 2:
                this.this$0.resState = 0;
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ServiecNo", DaoActivity.strServiecNo);
                bundle.putString("OriginInfo", DaoActivity.strResult);
                // The IsSignEx key is added only when isSignEx is set, and its value is a fixed
                // marker string rather than data.
                if (this.this$0.isSignEx) {
                    bundle.putString("IsSignEx", "isSignEx");
                }
                bundle.putString("Sign", this.this$0.strSign);
                bundle.putString("Cert", this.this$0.strCert);
                bundle.putString("CertSN", DaoActivity.strCertSN);
                bundle.putString("CertType", DaoActivity.strCertType);
                bundle.putString("ContainerID", DaoActivity.strContainerID);
                bundle.putString("AppID", DaoActivity.strAPPID);
                // A certificate type containing the Chinese word for enterprise sends the login
                // account's uid as UniqueID, any other type its identity code; strCertType and
                // getLoginAccount() must be non-null here or this throws.
                if (DaoActivity.strCertType.toUpperCase().contains("企业")) {
                    bundle.putString("UniqueID", this.this$0.mAccountDao.getLoginAccount().getAccountuid());
                } else {
                    bundle.putString("UniqueID", this.this$0.mAccountDao.getLoginAccount().getIdentityCode());
                }
                // operateState 4 is the state whose status text reads as decrypting, so only then
                // does the result carry the IsDecrypt marker.
                if (DaoActivity.operateState == 4) {
                    bundle.putString("IsDecrypt", "isDecrypt");
                }
                bundle.putString("MsgWrapper", DaoActivity.strMsgWrapper);
                bundle.putInt("Code", this.this$0.resState);
                resultIntent.putExtras(bundle);
                this.this$0.setResult(-1, resultIntent);
                resultIntent.setFlags(65536);
                this.this$0.finish();
                this.this$0.overridePendingTransition(0, 0);
            // Case 2 falls through into this empty default, which adds nothing.
            default:
        }
    }
}
