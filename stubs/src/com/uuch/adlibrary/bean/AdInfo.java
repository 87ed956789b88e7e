// Stands in for the ad dialog library's AdInfo (served by no registry): one ad's title, image and target addresses.
package com.uuch.adlibrary.bean;

public class AdInfo {
    private String title;
    private String activityImg;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
