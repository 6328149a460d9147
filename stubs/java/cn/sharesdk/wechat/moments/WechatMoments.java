package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any registry): the name of the
 * WechatMoments platform, for ShareSDK.getPlatform.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
