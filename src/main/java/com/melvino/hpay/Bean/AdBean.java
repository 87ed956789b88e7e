/*
 * Gson target for an advert reply: a code string plus a list of image entries, each carrying a
 * name, an image URL, a target URL and a status as strings. The class has only getters, so its
 * values come solely from deserialization.
 */
package com.melvino.hpay.Bean;

import java.util.List;

public class AdBean {

    private String code;
    private List<ResponseBean> response;

    public String getCode() {
        return code;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {

        private String imageName;
        private String imageUrl;
        private String goalUrl;
        private String imageStatus;

        public String getImageName() {
            return imageName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getGoalUrl() {
            return goalUrl;
        }

        public String getImageStatus() {
            return imageStatus;
        }
    }
}
