/*
 * Holds the listing fields of one promoted app as plain strings: its name, its store link, its
 * logo and banner images, and its size, download count and rating.
 */
package com.sellalin.kidsphotosuiteditor.model;

public class AdsModel {

    /**
     * Values are stored as given and never parsed, so size, download and rating stay text, and any
     * field that was never set reads back as null.
     */
    private String app_id, app_name, android_link, app_logo, banner_image, app_size, download, rating;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getAndroid_link() {
        return android_link;
    }

    public void setAndroid_link(String android_link) {
        this.android_link = android_link;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
