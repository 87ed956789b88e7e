/*
 * Mutable request object carrying a province code and a city number as strings, filled through
 * setters before it is serialized.
 */
package com.melvino.hpay.Bean;

public class CityRequestDTO {

    private String provinceCode;
    private String citynum;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCitynum() {
        return citynum;
    }

    public void setCitynum(String citynum) {
        this.citynum = citynum;
    }
}
