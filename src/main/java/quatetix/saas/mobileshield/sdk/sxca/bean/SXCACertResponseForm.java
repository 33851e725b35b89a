package quatetix.saas.mobileshield.sdk.sxca.bean;

/**
 * The SXCA reply: Data is the answer (an SXCACertResponseStr) when the call succeeded.
 */
public class SXCACertResponseForm {
    public Object Data;
}
