/*
 * Gson shape for a login reply with code and msg plus a list of merchants, each carrying a name
 * and a number. Because response is a list, one reply may carry more than one merchant.
 */
package com.melvino.hpay.Bean;

import java.util.List;

public class LoginBean {

    private String code;
    private String msg;
    private List<ResponseBean> response;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {

        private String mercName;
        private String mercNum;

        public String getMercName() {
            return mercName;
        }

        public String getMercNum() {
            return mercNum;
        }
    }
}
