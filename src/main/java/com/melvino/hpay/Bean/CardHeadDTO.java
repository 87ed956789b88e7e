/*
 * Gson shape for a bank list reply: response wraps a list whose entries pair a bank name with a
 * bank id, both strings and exposed through getters only.
 */
package com.melvino.hpay.Bean;

import java.util.List;

public class CardHeadDTO {

    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String bankname;
            private String bankid;

            public String getBankname() {
                return bankname;
            }

            public String getBankid() {
                return bankid;
            }
        }
    }
}
