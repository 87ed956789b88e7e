/*
 * Mutable holder for one area name and its city code, both strings, set and read through plain
 * accessors.
 */
package com.melvino.hpay.Bean;

public class CountyResponseBean {

    private String area;
    private String citycode;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }
}
