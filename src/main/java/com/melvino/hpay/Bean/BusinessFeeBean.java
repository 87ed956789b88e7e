/*
 * Gson model of the decrypted fee-list reply that BusinessFeeActivity reads. It has code and msg
 * at the top level and a response object that holds the list of fee options. BusinessFeeActivity
 * checks code, shows msg when the code fails, and otherwise passes the list to FeeAdapter.
 */
package com.melvino.hpay.Bean;

import java.util.List;

public class BusinessFeeBean {

    /**
     * Compared with 0000 by BusinessFeeActivity; any other value makes that screen show msg
     * instead of the list.
     */
    private String code;
    private String msg;
    private ResponseBean response;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {

        /**
         * Handed unchanged to FeeAdapter; Gson leaves it null when the key is absent from the
         * reply.
         */
        private List<OptimizationFeeListBean> optimizationFeeList;

        public List<OptimizationFeeListBean> getOptimizationFeeList() {
            return optimizationFeeList;
        }

        public static class OptimizationFeeListBean {

            private String selectNum;
            private String selectName;
            private String imageFlage;
            /**
             * Every fee and count in this entry is kept as a String, so any arithmetic needs an
             * explicit parse first.
             */
            private String t0DebitCardFee;
            private String t0CreditCardFee;
            private String logoUrl;
            private String sysDaySum;
            private String sysDayFinishSum;
            private String realityDayFinishSum;

            public String getSelectNum() {
                return selectNum;
            }

            public String getSelectName() {
                return selectName;
            }

            public String getImageFlage() {
                return imageFlage;
            }

            public String getT0DebitCardFee() {
                return t0DebitCardFee;
            }

            public String getT0CreditCardFee() {
                return t0CreditCardFee;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public String getSysDaySum() {
                return sysDaySum;
            }

            public String getSysDayFinishSum() {
                return sysDayFinishSum;
            }

            public String getRealityDayFinishSum() {
                return realityDayFinishSum;
            }
        }
    }
}
