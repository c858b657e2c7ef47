/*
 * Carries an update offer across Android components as a Parcelable. writeToParcel flattens the
 * four fields, and the Parcel constructor, reached through CREATOR, rebuilds them.
 */
package com.galnonor.farmparadise.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Update offer handed to the update dialog; isForce 1 means the update cannot be skipped.
 */
public class UpgradeInfoEntity implements Parcelable {
    private String apkUrl;
    private String versionName;
    private String upgradeNotes;
    private int isForce;

    public UpgradeInfoEntity() {
    }

    /**
     * Reads must follow the exact order and types of writeToParcel: three strings, then one int.
     * Reordering either side silently shifts values into the wrong fields.
     */
    protected UpgradeInfoEntity(Parcel in) {
        apkUrl = in.readString();
        versionName = in.readString();
        upgradeNotes = in.readString();
        isForce = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apkUrl);
        dest.writeString(versionName);
        dest.writeString(upgradeNotes);
        dest.writeInt(isForce);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract looks up this public static CREATOR field by name to rebuild
     * instances, so it must keep that name.
     */
    public static final Creator<UpgradeInfoEntity> CREATOR = new Creator<UpgradeInfoEntity>() {
        @Override
        public UpgradeInfoEntity createFromParcel(Parcel in) {
            return new UpgradeInfoEntity(in);
        }

        @Override
        public UpgradeInfoEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new UpgradeInfoEntity[size];
        }
    };

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpgradeNotes() {
        return upgradeNotes;
    }

    public void setUpgradeNotes(String upgradeNotes) {
        this.upgradeNotes = upgradeNotes;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }
}
