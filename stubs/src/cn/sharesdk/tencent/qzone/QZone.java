package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QQ Zone platform; only its name is used, to look the platform up.
 */
public class QZone {

    public static final String NAME = "QZone";
}
