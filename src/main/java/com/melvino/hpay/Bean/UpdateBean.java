/*
 * Gson shape for an update check reply. It has a code plus a nested app object that carries a
 * version code, a version name, a content text, a flag and a download URL.
 */
package com.melvino.hpay.Bean;

public class UpdateBean {

    private String code;
    private ResponseBean response;

    public String getCode() {
        return code;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {

        private AppBean app;

        public AppBean getApp() {
            return app;
        }

        public static class AppBean {

            /**
             * This is the only numeric field, so it can be compared directly with an int; when the
             * key is missing it stays 0.
             */
            private int versionCode;
            private String versionName;
            private String content;
            private String flag;
            private String url;

            public int getVersionCode() {
                return versionCode;
            }

            public String getVersionName() {
                return versionName;
            }

            public String getContent() {
                return content;
            }

            public String getFlag() {
                return flag;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
