/*
 * Holds one advert record (id, image, name, URL, deletion flag, type, webcam id) and moves it
 * across Android Parcel boundaries. CREATOR lets the platform rebuild single instances and arrays
 * from a parcel.
 */
package com.galnonor.farmparadise.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Advers implements Parcelable {
    public int id;
    public String adverImg;
    public String adverName;
    public String adverUrl;
    public int isDeleted;
    public int type;
    public int webcamId;


    /**
     * Reads must follow writeToParcel's order exactly; swapping any two reads shifts every later
     * value into the wrong field.
     */
    protected Advers(Parcel in) {
        id = in.readInt();
        adverImg = in.readString();
        adverName = in.readString();
        adverUrl = in.readString();
        isDeleted = in.readInt();
        type = in.readInt();
        webcamId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(adverImg);
        dest.writeString(adverName);
        dest.writeString(adverUrl);
        dest.writeInt(isDeleted);
        dest.writeInt(type);
        dest.writeInt(webcamId);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<Advers> CREATOR = new Creator<Advers>() {
        @Override
        public Advers createFromParcel(Parcel in) {
            return new Advers(in);
        }

        @Override
        public Advers[] newArray(int size) {
            return new Advers[size];
        }
    };
}
