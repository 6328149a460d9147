package cn.sharesdk.tencent.qq;

/**
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any registry): the name of the
 * QQ platform, for ShareSDK.getPlatform.
 */
public class QQ {

    public static final String NAME = "QQ";
}
