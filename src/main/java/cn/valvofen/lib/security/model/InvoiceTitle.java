/*
 * Holds the invoice details of a certificate order as three mutable strings set through setters;
 * toString lists all three.
 */
package cn.valvofen.lib.security.model;

/**
 * Invoice title of a certificate order.
 */
public class InvoiceTitle {
    /**
     * All three fields start null until their setters run, and nothing here checks their content
     * or format.
     */
    private String companyName;
    private String invoiceNum;
    private String email;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "InvoiceTitle{" +
                "companyName=" + companyName +
                ", invoiceNum=" + invoiceNum +
                ", email=" + email +
                "}";
    }
}
