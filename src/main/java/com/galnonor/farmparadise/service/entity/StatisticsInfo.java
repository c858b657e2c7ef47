/*
 * Plain mutable holder for a user's statistics: several int counters, a village name, and level
 * details with an expiry value. Each field has a matching getter and setter, and no logic runs
 * between them. Counts read 0 and strings read null until a setter is called. StatisticsInfoEntity
 * carries one instance as its data payload.
 */
package com.galnonor.farmparadise.service.entity;

public class StatisticsInfo {
    private int attentionNum;//关注用户总数
    private int beVermicelliNum;//新增粉丝数
    private int dynamicNum;//动态数量
    private int magazineNum;//杂志数量
    private int villageDynamicNum;//村动态数量
    private String villageName;//村名称
    /**
     * The level name and numeric level type are stored separately, and nothing here keeps the two
     * consistent.
     */
    private String levelName;
    private int levelType;
    /**
     * Kept as a string exactly as set, with no parsing or date check, so callers must interpret
     * its format themselves.
     */
    private String expiredTime;

    public int getMagazineNum() {
        return magazineNum;
    }

    public void setMagazineNum(int magazineNum) {
        this.magazineNum = magazineNum;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getBeVermicelliNum() {
        return beVermicelliNum;
    }

    public void setBeVermicelliNum(int beVermicelliNum) {
        this.beVermicelliNum = beVermicelliNum;
    }

    public int getVillageDynamicNum() {
        return villageDynamicNum;
    }

    public void setVillageDynamicNum(int villageDynamicNum) {
        this.villageDynamicNum = villageDynamicNum;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }
}
