package com.melvino.hpay.Bean;

public class ForgetPwdDTO {

    private String mercNum;
    private String captcha;
    private String newPassWord;
    private String mobile;

    public void setMercNum(String mercNum) {
        this.mercNum = mercNum;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setNewPassWord(String newPassWord) {
        this.newPassWord = newPassWord;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
