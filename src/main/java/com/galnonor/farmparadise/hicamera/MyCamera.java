package com.galnonor.farmparadise.hicamera;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrevia.control.HiCamera;

/**
 * The app's camera: the SDK session plus the list state the live screens show.
 */
public class MyCamera extends HiCamera {
    private static final String DB_NAME = "camera.db";

    private final String name;
    private final String username;
    private final String password;
    public boolean isFirstAdd;
    public Bitmap snapshot;
    /** List state of a LiteOS camera: 0 offline, 1 sleep, 2 online, 3 connecting/timeout, 4 wrong password. */
    public int mState;
    /** 0 normal, 1 rebooting, 2 shown offline, 3 updating. */
    public int isSystemState;
    public boolean mIsReceived_4179;
    private boolean isLiteOs;
    private boolean is4G;
    private boolean isAPRunMode;
    private String mMacAddress;
    private int timerFlag;
    private int reConnectCount;

    public MyCamera(Context context, String name, String uid, String username, String password) {
        super(context, uid, username, password);
        this.name = name;
        this.username = username;
        this.password = password;
    }

    /** Stores the camera (uid, name, user, password) in the app's camera database, replacing an older row. */
    public void saveInDatabase(Context context) {
        if (context == null) return;
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS device (uid TEXT PRIMARY KEY, name TEXT, username TEXT, password TEXT)");
            ContentValues v = new ContentValues();
            v.put("uid", getUid());
            v.put("name", name);
            v.put("username", username);
            v.put("password", password);
            db.insertWithOnConflict("device", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    /** Adds this object to HiDataValue.CameraList once; other objects with the same uid stay. */
    public void saveInCameraList() {
        HiDataValue.CameraList.addIfAbsent(this);
    }

    public boolean getIsLiteOs() {
        return isLiteOs;
    }

    public void setIsLiteOs(boolean liteOs) {
        isLiteOs = liteOs;
    }

    public String getmMacAddress() {
        return mMacAddress;
    }

    public void setmMacAddress(String mac) {
        mMacAddress = mac;
    }

    public boolean getIs_4G() {
        return is4G;
    }

    public void setmIs_4G(boolean value) {
        is4G = value;
    }

    public boolean getIsAPRunMode() {
        return isAPRunMode;
    }

    public void setIsAPRunMode(boolean value) {
        isAPRunMode = value;
    }

    public void setTimerFlag(int flag) {
        timerFlag = flag;
    }

    /** The number part of the uid (SSAK-367981-DAACA gives 367981); NumberFormatException when there is none. */
    public int getAddTimerFlag() {
        String[] parts = getUid().split("-");
        return Integer.parseInt(parts.length > 1 ? parts[1] : getUid());
    }

    /** Takes a whole picture sent with command 37125; true when it decodes, and it becomes the snapshot. */
    public boolean reciveBmpBuffer(byte[] data) {
        if (data == null || data.length == 0) return false;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bmp == null) return false;
        snapshot = bmp;
        return true;
    }

    public int getReConnectCount() {
        return reConnectCount;
    }

    public int getReconnectTimes() {
        return reConnectCount;
    }

    public void setReConnectCount(int count) {
        reConnectCount = count;
    }

    /** A uid that handUid rejects. */
    public boolean isErrorUID() {
        return HiTools.handUid(getUid()).isEmpty();
    }
}
