/*
 * Carries an action string and a bankcardno string with plain accessors, and Serializable lets
 * instances pass through standard Java object serialization.
 */
package com.melvino.hpay.Bean;

import java.io.Serializable;

public class BankInformationRequestDTO implements Serializable {

    private String action;
    private String bankcardno;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBankcardno() {
        return bankcardno;
    }

    public void setBankcardno(String bankcardno) {
        this.bankcardno = bankcardno;
    }
}
