/*
 * Gson shape for a transaction search reply. It has code and msg at the top level, and its
 * response object wraps a list of entries, each holding a merchant name, an amount, a merchant
 * system number and an MCC value as strings.
 */
package com.melvino.hpay.Bean;

import java.util.List;

public class TransSearchBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * The upper-case field names must match the reply's keys exactly, since Gson maps by
             * field name when no annotation is present.
             */
            private String MERCNAME;
            private String TRANSAMOUNT;
            private String MERCSYSNO;
            private String mccValue;

            public String getMERCNAME() {
                return MERCNAME;
            }

            public String getTRANSAMOUNT() {
                return TRANSAMOUNT;
            }

            public String getMERCSYSNO() {
                return MERCSYSNO;
            }

            public String getMccValue() {
                return mccValue;
            }
        }
    }
}
