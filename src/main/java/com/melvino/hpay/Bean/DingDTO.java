/*
 * Gson shape for a list of activity records, each giving an activity name, a creation time and a
 * status as strings. Response is the only top-level field, so no code or msg is read.
 */
package com.melvino.hpay.Bean;

import java.util.List;

public class DingDTO {

    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {

        private String activityName;
        private String createTime;
        private String status;

        public String getActivityName() {
            return activityName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatus() {
            return status;
        }
    }
}
