/*
 * Describes a user profile: nickname, two head image fields, several ids, gender, homeAdd,
 * artSign, username, village and place names, follow status, fan count, phone and a payPassword
 * string. Some fields have setters, so a profile can be edited locally; the rest are read-only.
 */
package com.galnonor.farmparadise.service.entity;

public class UserEntity {
    private String nickName;
    /**
     * levelId, userId and id are boxed and may be null, while accordId and passivityId are longs
     * that read 0. Compare the boxed ids with equals, since == on Long is reliable only for small
     * cached values.
     */
    private Long levelId;
    /**
     * headImgUrl and headImg are separate fields. Setting one does not change the other, and only
     * headImgUrl has a setter.
     */
    private String headImgUrl;
    private Long userId;
    private String headImg;
    private Long id;
    private String payPassword;
    /**
     * gender, autonymStatus, attentionStatus and fansNum are ints that read 0 when unset, so 0
     * also stands for missing.
     */
    private int gender;
    private String homeAdd;
    private String artSign;
    private String username;
    private long accordId;
    private String villageName;
    private int autonymStatus;
    private int attentionStatus;
    private int fansNum;
    private String province;
    private String city;
    private long passivityId;
    private String phone;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Long getLevelId() {
        return levelId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public Long getUserId() {
        return userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHomeAdd() {
        return homeAdd;
    }

    public void setHomeAdd(String homeAdd) {
        this.homeAdd = homeAdd;
    }

    public String getArtSign() {
        return artSign;
    }

    public void setArtSign(String artSign) {
        this.artSign = artSign;
    }

    public String getUsername() {
        return username;
    }

    public long getAccordId() {
        return accordId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setAutonymStatus(int autonymStatus) {
        this.autonymStatus = autonymStatus;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public long getPassivityId() {
        return passivityId;
    }

    public String getPhone() {
        return phone;
    }
}
