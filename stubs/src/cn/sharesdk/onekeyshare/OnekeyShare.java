package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for ShareSDK's one-tap share panel. No platform is reached: {@link #show(Context)}
 * shows a dialog listing what would be shared.
 */
public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;

    /** Single sign-on through an installed client; the stand-in has none, so this changes nothing. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        String message = "标题: " + title + "\n标题链接: " + titleUrl + "\n内容: " + text
                + "\n链接: " + url + "\n评论: " + comment + "\n网站: " + site + "\n网站地址: " + siteUrl;
        new AlertDialog.Builder(context).setTitle("分享").setMessage(message)
                .setPositiveButton("确定", null).show();
    }
}
