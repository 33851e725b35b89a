/*
 * An immutable carrier: the payer builds one Data with the order's identifiers and wraps it in the
 * event, and the receiver reads it back only through getters.
 */
package cn.talrolor.lib.util.model;

/**
 * Posted on the event bus when a certificate order is paid; SecurityManager then pushes the order.
 */
public class CreatePayEvent {

    /**
     * Nothing checks for null, so getData can return null.
     */
    private final Data data;

    public CreatePayEvent(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final String orderId;
        private final String tradeNo;
        private final String envsn;
        private final String caPin;
        private final String caUserId;

        /**
         * All five arguments are positional strings, so swapping two still compiles; keep the
         * order orderId, tradeNo, envsn, caPin, caUserId.
         */
        public Data(String orderId, String tradeNo, String envsn, String caPin, String caUserId) {
            this.orderId = orderId;
            this.tradeNo = tradeNo;
            this.envsn = envsn;
            this.caPin = caPin;
            this.caUserId = caUserId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getEnvsn() {
            return envsn;
        }

        public String getCaPin() {
            return caPin;
        }

        public String getCaUserId() {
            return caUserId;
        }
    }
}
