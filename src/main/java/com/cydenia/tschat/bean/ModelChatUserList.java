/*
 * Chat session bean that can travel as Serializable or as Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and CREATOR is how the platform
 * rebuilds an instance from a Parcel, such as one holding Intent extras. The last message rides
 * inside the Parcel as a Serializable.
 */
package com.cydenia.tschat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 一个聊天会话，is_group 为 0 时是单聊
 */
public class ModelChatUserList implements Serializable, Parcelable {

    private int room_id;
    private String title;
    private String remark;
    /**
     * isSingle treats only 0 as a single chat; any other value counts as a group.
     */
    private int is_group;
    private int from_uid;
    private String from_uname;
    private String from_remark;
    private String from_uface_url;
    private int to_uid;
    private String to_name;
    private String sex;
    private String age;
    private String netease_accid;
    private String groupFace;
    private int logoId;
    private String content;
    private int mtime;
    private int unread;
    /**
     * Not Parcelable itself, so it crosses the Parcel through writeSerializable, taking its own
     * currentRoom along.
     */
    private ModelChatMessage lastMessage;

    public ModelChatUserList() {
    }

    /**
     * Each read must mirror writeToParcel field for field: Parcel data carries no names, so
     * adding, reordering or dropping a field on one side only makes every later read pick up the
     * wrong value, for instance title and remark swapping.
     */
    protected ModelChatUserList(Parcel in) {
        room_id = in.readInt();
        // readString gives back null where null was written, so absent strings stay null.
        title = in.readString();
        remark = in.readString();
        is_group = in.readInt();
        from_uid = in.readInt();
        from_uname = in.readString();
        from_remark = in.readString();
        from_uface_url = in.readString();
        to_uid = in.readInt();
        to_name = in.readString();
        sex = in.readString();
        age = in.readString();
        netease_accid = in.readString();
        groupFace = in.readString();
        logoId = in.readInt();
        content = in.readString();
        mtime = in.readInt();
        unread = in.readInt();
        // A null lastMessage comes back as null, and the cast accepts it.
        lastMessage = (ModelChatMessage) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(room_id);
        dest.writeString(title);
        dest.writeString(remark);
        dest.writeInt(is_group);
        dest.writeInt(from_uid);
        dest.writeString(from_uname);
        dest.writeString(from_remark);
        dest.writeString(from_uface_url);
        dest.writeInt(to_uid);
        dest.writeString(to_name);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(netease_accid);
        dest.writeString(groupFace);
        dest.writeInt(logoId);
        dest.writeString(content);
        dest.writeInt(mtime);
        dest.writeInt(unread);
        // writeSerializable encodes the message and every Serializable object it reaches, so the
        // Parcel grows with that whole graph.
        dest.writeSerializable(lastMessage);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    /**
     * Public, static and named CREATOR, as Parcelable requires for the platform to find it.
     */
    public static final Creator<ModelChatUserList> CREATOR = new Creator<ModelChatUserList>() {
        @Override
        public ModelChatUserList createFromParcel(Parcel in) {
            return new ModelChatUserList(in);
        }

        @Override
        public ModelChatUserList[] newArray(int size) {
            // Used when Parcel code reads typed arrays; the slots start null.
            return new ModelChatUserList[size];
        }
    };

    /**
     * True only for is_group 0, so a default instance counts as single.
     */
    public boolean isSingle() {
        return is_group == 0;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public String getFrom_uface_url() {
        return from_uface_url;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public String getTo_name() {
        return to_name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getNetease_accid() {
        return netease_accid;
    }

    public void setGroupFace(String groupFace) {
        this.groupFace = groupFace;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public ModelChatMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ModelChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_uname() {
        return from_uname;
    }

    public void setFrom_uname(String from_uname) {
        this.from_uname = from_uname;
    }

    public String getFrom_remark() {
        return from_remark;
    }

    public void setFrom_remark(String from_remark) {
        this.from_remark = from_remark;
    }

    public void setFrom_uface_url(String from_uface_url) {
        this.from_uface_url = from_uface_url;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setNetease_accid(String netease_accid) {
        this.netease_accid = netease_accid;
    }

    public int getIs_group() {
        return is_group;
    }

    public String getGroupFace() {
        return groupFace;
    }

    public String getContent() {
        return content;
    }

    public int getMtime() {
        return mtime;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
