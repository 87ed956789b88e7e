package com.melvino.hpay.Bean;

import java.util.List;

public class TransSearchBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String MERCNAME;
            private String TRANSAMOUNT;
            private String MERCSYSNO;
            private String mccValue;

            public String getMERCNAME() {
                return MERCNAME;
            }

            public void setMERCNAME(String MERCNAME) {
                this.MERCNAME = MERCNAME;
            }

            public String getTRANSAMOUNT() {
                return TRANSAMOUNT;
            }

            public void setTRANSAMOUNT(String TRANSAMOUNT) {
                this.TRANSAMOUNT = TRANSAMOUNT;
            }

            public String getMERCSYSNO() {
                return MERCSYSNO;
            }

            public void setMERCSYSNO(String MERCSYSNO) {
                this.MERCSYSNO = MERCSYSNO;
            }

            public String getMccValue() {
                return mccValue;
            }

            public void setMccValue(String mccValue) {
                this.mccValue = mccValue;
            }
        }
    }
}
