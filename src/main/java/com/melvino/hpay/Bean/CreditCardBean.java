package com.melvino.hpay.Bean;

import java.util.List;

/**
 * Gson shape for a list of credit cards. It has code and msg at the top level plus data, a list
 * whose entries each carry the bank, card number, holder, mobile, bill day, repayment day, limit,
 * amount and bank icon, all as strings.
 */
public class CreditCardBean {

    private String code;
    private String msg;
    /**
     * This is a list, unlike the single data object in CreditBandBean; Gson leaves it null when
     * the key is absent and empty when the array is empty.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String bankName;
        private String cardNo;
        private String username;
        private String mobile;
        private String billDay;
        private String repaymentDay;
        private String limit;
        private String monetary;
        private String bankIcon;

        public String getBankName() {
            return bankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBillDay() {
            return billDay;
        }

        public String getRepaymentDay() {
            return repaymentDay;
        }

        public String getLimit() {
            return limit;
        }

        public String getMonetary() {
            return monetary;
        }

        public String getBankIcon() {
            return bankIcon;
        }
    }
}
