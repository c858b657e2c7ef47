/*
 * An outgoing evaluation built with setters. It holds content with an int type, a direction and a
 * weight, plus ids tying it to a target, a user, a parent user and an order. Serializable lets it
 * go through Java serialization, since every field is a primitive, a String or a boxed Long.
 * Direction, weight, orderId and addition can be written but not read here.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;

public class Evaluate implements Serializable {
    private int direction;
    private int weight;
    private String content;
    private int type;
    /**
     * Boxed like parentUserId and orderId, so null marks it unset. The primitive userId and
     * fastTarget fall back to 0 instead.
     */
    private Long targetId;
    private long userId;
    private long fastTarget;
    private Long parentUserId;
    /**
     * Read-only: there is no setter, so an Evaluate built in code keeps this null.
     */
    private String nickName;
    private Long orderId;
    private String addition;

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getFastTarget() {
        return fastTarget;
    }

    public void setFastTarget(long fastTarget) {
        this.fastTarget = fastTarget;
    }

    public Long getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(Long parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }
}
