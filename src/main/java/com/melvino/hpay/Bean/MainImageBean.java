/*
 * Gson shape for an image list reply: a code plus a list of entries, each naming an app type, an
 * image URL and a target URL as strings. Unlike AdBean, it carries no image name or status.
 */
package com.melvino.hpay.Bean;

import java.util.List;

public class MainImageBean {

    private String code;
    private List<ResponseBean> response;

    public String getCode() {
        return code;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {

        private String appType;
        private String imageUrl;
        private String goalUrl;

        public String getAppType() {
            return appType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getGoalUrl() {
            return goalUrl;
        }
    }
}
