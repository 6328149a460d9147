package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any registry): the name of the
 * Wechat platform, for ShareSDK.getPlatform.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
