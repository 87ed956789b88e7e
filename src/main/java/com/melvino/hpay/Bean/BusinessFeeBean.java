package com.melvino.hpay.Bean;

import java.util.List;

public class BusinessFeeBean {

    private String code;
    private String msg;
    private ResponseBean response;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public static class ResponseBean {

        private List<OptimizationFeeListBean> optimizationFeeList;

        public List<OptimizationFeeListBean> getOptimizationFeeList() {
            return optimizationFeeList;
        }

        public void setOptimizationFeeList(List<OptimizationFeeListBean> optimizationFeeList) {
            this.optimizationFeeList = optimizationFeeList;
        }

        public static class OptimizationFeeListBean {

            private String selectNum;
            private String selectName;
            private String imageFlage;
            private String t0DebitCardFee;
            private String t0CreditCardFee;
            private String logoUrl;
            private String sysDaySum;
            private String sysDayFinishSum;
            private String realityDayFinishSum;

            public String getSelectNum() {
                return selectNum;
            }

            public void setSelectNum(String selectNum) {
                this.selectNum = selectNum;
            }

            public String getSelectName() {
                return selectName;
            }

            public void setSelectName(String selectName) {
                this.selectName = selectName;
            }

            public String getImageFlage() {
                return imageFlage;
            }

            public void setImageFlage(String imageFlage) {
                this.imageFlage = imageFlage;
            }

            public String getT0DebitCardFee() {
                return t0DebitCardFee;
            }

            public void setT0DebitCardFee(String t0DebitCardFee) {
                this.t0DebitCardFee = t0DebitCardFee;
            }

            public String getT0CreditCardFee() {
                return t0CreditCardFee;
            }

            public void setT0CreditCardFee(String t0CreditCardFee) {
                this.t0CreditCardFee = t0CreditCardFee;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getSysDaySum() {
                return sysDaySum;
            }

            public void setSysDaySum(String sysDaySum) {
                this.sysDaySum = sysDaySum;
            }

            public String getSysDayFinishSum() {
                return sysDayFinishSum;
            }

            public void setSysDayFinishSum(String sysDayFinishSum) {
                this.sysDayFinishSum = sysDayFinishSum;
            }

            public String getRealityDayFinishSum() {
                return realityDayFinishSum;
            }

            public void setRealityDayFinishSum(String realityDayFinishSum) {
                this.realityDayFinishSum = realityDayFinishSum;
            }
        }
    }
}
