package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's WeChat platform; only its name is used, to look the platform up.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
