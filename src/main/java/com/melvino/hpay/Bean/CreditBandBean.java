/*
 * Gson shape for a single bound card record. Its data object holds a status, the cardholder name,
 * the card number, a mobile number, the bank name, a validity and a rejection message, each a
 * string with a getter and no setter.
 */
package com.melvino.hpay.Bean;

public class CreditBandBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Status is a raw string; no values for it are defined or checked in this class.
         */
        private String status;
        private String username;
        private String cardNo;
        private String mobile;
        private String bankName;
        private String validity;
        private String rejectionMsg;

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBankName() {
            return bankName;
        }

        public String getValidity() {
            return validity;
        }

        public String getRejectionMsg() {
            return rejectionMsg;
        }
    }
}
