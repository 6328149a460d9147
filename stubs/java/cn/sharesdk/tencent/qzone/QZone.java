package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any registry): the name of the
 * QZone platform, for ShareSDK.getPlatform.
 */
public class QZone {

    public static final String NAME = "QZone";
}
