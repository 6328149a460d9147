package cn.sharesdk.sina.weibo;

/**
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any registry): the name of the
 * SinaWeibo platform, for ShareSDK.getPlatform.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
