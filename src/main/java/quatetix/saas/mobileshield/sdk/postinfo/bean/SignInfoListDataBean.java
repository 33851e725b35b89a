/*
 * Wraps the signs list of records that getSignInfoList returns.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SignInfoListDataBean implements Serializable{

    public ArrayList<SignInfoBaseDataBean> signs;

}
