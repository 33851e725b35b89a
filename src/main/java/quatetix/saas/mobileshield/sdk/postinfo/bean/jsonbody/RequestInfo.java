/*
 * Request envelope of a command name plus a data object; Data extends RequestBaseData with every
 * per-command field, and each caller sets only the fields its command needs.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean.jsonbody;

import java.io.Serializable;

public class RequestInfo implements Serializable {

    public class Data extends RequestBaseData {
         public String loginid;
         public String comname;
         public String phone;
         public String email;
         public String operType;
         public String type;
         public String oldPwd;
         public String encCert;
         public String encPrivate;
         public String signCert;
         public String passwd;
         /**
          * SyncPostModelimpl never assigns this field, so its requests carry the default 0 here.
          */
         public int algLength;
    }


    public String command;
    public RequestBaseData data;

}
