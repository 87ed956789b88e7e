/*
 * Models a response holding a status code, a message, an empty nested object and a list of
 * terminal entries with three string fields each. Every accessor stores or returns its field as
 * given, with no checks, so any field stays null until it is set.
 */
package com.melvino.hpay.Bean;

import java.util.List;

public class AgentBean {

    private String code;
    private String msg;
    private ResponseBean response;
    /**
     * The setter keeps the caller's list reference, not a copy, so later changes to that list show
     * through getResponse1.
     */
    private List<Response1Bean> response1;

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

    /**
     * Declares no members, so an instance carries no data.
     */
    public static class ResponseBean {
    }

    public List<Response1Bean> getResponse1() {
        return response1;
    }

    public void setResponse1(List<Response1Bean> response1) {
        this.response1 = response1;
    }

    public static class Response1Bean {

        private String posBnum;
        private String posNum;
        private String posVendorNamePosModel;

        public String getPosBnum() {
            return posBnum;
        }

        public void setPosBnum(String posBnum) {
            this.posBnum = posBnum;
        }

        public String getPosNum() {
            return posNum;
        }

        public void setPosNum(String posNum) {
            this.posNum = posNum;
        }

        public String getPosVendorNamePosModel() {
            return posVendorNamePosModel;
        }

        public void setPosVendorNamePosModel(String posVendorNamePosModel) {
            this.posVendorNamePosModel = posVendorNamePosModel;
        }
    }
}
