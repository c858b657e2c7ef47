/*
 * One user's membership in one group, together with display data for a conversation row: names,
 * head images, unread count and the last message. equals and hashCode look only at groupId and
 * userId. Two rows for the same member therefore compare equal however their other fields differ,
 * and lists and hash-based collections find or deduplicate them by that pair. Changing groupId or
 * userId while an instance sits in a HashSet or HashMap changes its hash and loses the entry.
 */
package com.galnonor.farmparadise.service.entity;

public class GroupUser {
    private long groupId;
    private long userId;
    private int status;
    private String nickName;
    private String headImg;
    /**
     * An int value that can be set locally, kept apart from the String images headImg and
     * groupHead.
     */
    private int groupAvatarRes;
    private String groupName;
    /**
     * Mutable, so the unread count can be raised or cleared on the object in place.
     */
    private int unMsgCount;
    private String lastMsgContent;
    private int lastMsgType;
    /**
     * Boxed row id, null until set. It takes no part in equals or hashCode.
     */
    private Long id;
    private String lastMsgAt;
    private String groupHead;
    private int localType;
    private int rank;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getGroupAvatarRes() {
        return groupAvatarRes;
    }

    public void setGroupAvatarRes(int groupAvatarRes) {
        this.groupAvatarRes = groupAvatarRes;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getUnMsgCount() {
        return unMsgCount;
    }

    public void setUnMsgCount(int unMsgCount) {
        this.unMsgCount = unMsgCount;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public int getLastMsgType() {
        return lastMsgType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLastMsgAt() {
        return lastMsgAt;
    }

    public String getGroupHead() {
        return groupHead;
    }

    public void setGroupHead(String groupHead) {
        this.groupHead = groupHead;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public int getRank() {
        return rank;
    }

    /**
     * The same membership: group and user match (the member screens find the viewer's own row this way).
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same instance is equal without comparing fields.
        if (this == o) return true;
        // instanceof is also false for null, so equals(null) returns false.
        if (!(o instanceof GroupUser)) return false;
        GroupUser other = (GroupUser) o;
        return groupId == other.groupId && userId == other.userId;
    }

    @Override
    public int hashCode() {
        // Combines exactly the fields equals compares, so equal memberships hash alike. For
        // example, groupId 1 and userId 2 give 31 * 1 + 2 = 33.
        return 31 * Long.hashCode(groupId) + Long.hashCode(userId);
    }
}
