package quatetix.saas.mobileshield.sdk.business.bean.responsebean;

/**
 * A failed service call: its result code and message.
 */
public class SocketResponseForm {
    public static class SocketResponseData {
        public String result;
        public String msg;
    }
}
