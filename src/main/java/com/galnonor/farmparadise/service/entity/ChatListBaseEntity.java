/*
 * Holds one chat list row: a Msg, a send status and a WSBaseReqVO, plus a view type that
 * multi-item adapters read through getItemType. Subclasses override getItemType with fixed VIEW
 * codes, so setType only changes plain base instances.
 */
package com.galnonor.farmparadise.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatListBaseEntity implements MultiItemEntity {
    /**
     * View codes run from 0 to 4, one per row kind.
     */
    public static final int VIEW_TEXT = 0;
    public static final int VIEW_IMAGE = 1;
    public static final int VIEW_FILE = 2;
    public static final int VIEW_AUDIO = 3;
    public static final int VIEW_VIDEO = 4;


    /**
     * sendStatus defaults to 0, which is SEND_STATUS_SEND_SUCCESS until set otherwise.
     */
    public static final int SEND_STATUS_SEND_SUCCESS = 0;
    public static final int SEND_STATUS_SENDING = 1;
    public static final int SEND_STATUS_SEND_FAILED = 2;

    private int type;
    private Msg msg;
    private int sendStatus;
    private WSBaseReqVO wsBaseReqVO;

    @Override
    public int getItemType() {

        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public WSBaseReqVO getWsBaseReqVO() {
        return wsBaseReqVO;
    }

    public void setWsBaseReqVO(WSBaseReqVO wsBaseReqVO) {
        this.wsBaseReqVO = wsBaseReqVO;
    }
}
