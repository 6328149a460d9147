/*
 * Holds the data of one attachment as String fields with getters and setters, extending
 * SociaxItem. Every field stays null until its setter is called, and no method builds, joins or
 * checks any value, so callers combine fields such as host with a path field themselves. Since
 * every value is a String, callers must parse any numeric field, such as the width, before doing
 * arithmetic with it.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

public class ModelRecommendAttach extends SociaxItem {

    /**
     * The attach_ fields are independent Strings; setting one does not fill or change the others,
     * so any of them can be null on its own.
     */
    private  String  attach_id;
    private   String  attach_name;
    private  String  attach_extension;
    private  String  attach_origin;
    private  String  attach_middle;
    private  String  attach_small;
    /**
     * Stored on its own and never joined to the path fields here; any joining happens in the
     * caller.
     */
    private  String  host;
    /**
     * Null unless set, so callers must test it before treating the attachment as a video.
     */
    private  String  video_id;
    private  String  flashimg;
    /**
     * A String, so it must be parsed before use as a number, and a null or non-numeric value has
     * to be handled by the caller.
     */
    private  String  flash_width;
    private  String  flashvar;
    private  String  flashvar_part;

    public String getAttach_id() {
        return attach_id;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getAttach_name() {
        return attach_name;
    }

    public void setAttach_name(String attach_name) {
        this.attach_name = attach_name;
    }

    public String getAttach_extension() {
        return attach_extension;
    }

    public void setAttach_extension(String attach_extension) {
        this.attach_extension = attach_extension;
    }

    public String getAttach_origin() {
        return attach_origin;
    }

    public void setAttach_origin(String attach_origin) {
        this.attach_origin = attach_origin;
    }

    public String getAttach_middle() {
        return attach_middle;
    }

    public void setAttach_middle(String attach_middle) {
        this.attach_middle = attach_middle;
    }

    public String getAttach_small() {
        return attach_small;
    }

    public void setAttach_small(String attach_small) {
        this.attach_small = attach_small;
    }

    /**
     * Always returns false, so every attachment fails validity checks made through SociaxItem.
     */
    @Override
    public boolean checkValid() {
        return false;
    }

    /**
     * Always returns null; the attachment's own values are read through its other getters.
     */
    @Override
    public String getUserface() {
        return null;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getFlashimg() {
        return flashimg;
    }

    public void setFlashimg(String flashimg) {
        this.flashimg = flashimg;
    }

    public String getFlash_width() {
        return flash_width;
    }

    public void setFlash_width(String flash_width) {
        this.flash_width = flash_width;
    }

    public String getFlashvar() {
        return flashvar;
    }

    public void setFlashvar(String flashvar) {
        this.flashvar = flashvar;
    }

    public String getFlashvar_part() {
        return flashvar_part;
    }

    public void setFlashvar_part(String flashvar_part) {
        this.flashvar_part = flashvar_part;
    }
}
