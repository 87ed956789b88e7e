/*
 * Reply that MessageActivity reads: code and msg decide success, and response lists the notices.
 * The title, content and creation time of each notice fill one row of that screen's list view.
 */
package com.melvino.hpay.Bean;

import java.util.List;

public class MessageBean {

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

        private String title;
        private String content;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
