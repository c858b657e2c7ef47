/*
 * HttpResult response carrying one page of vote entries, where Data holds the paging counters and
 * the records list. Each VoteOpus is Parcelable so it can be passed between Android components.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must always change together.
 */
package com.galnonor.farmparadise.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VoteOpusEntity extends HttpResult {

    public Data data;

    public static class Data {

        public int current;
        public int pages;
        public boolean searchCount;
        public int size;
        public int total;
        public ArrayList<VoteOpus> records = new ArrayList<>();

    }

    public static class VoteOpus implements Parcelable{

        public int contentId;
        public int contentChildId;
        public int contentType;
        public int villageType;
        public String contentName;
        public String contentTitle;
        public String contentImage;
        public String contentRtmp;
        public int levelType;
        public int voteNum;
        /**
         * isChecked is not written to the parcel, so a VoteOpus rebuilt from a parcel always
         * starts with isChecked false.
         */
        public boolean isChecked=false;

        public VoteOpus(){}

        public VoteOpus(Parcel in) {
            contentId = in.readInt();
            contentChildId = in.readInt();
            contentType = in.readInt();
            villageType = in.readInt();
            contentName = in.readString();
            contentTitle = in.readString();
            contentImage = in.readString();
            contentRtmp = in.readString();
            levelType = in.readInt();
            voteNum = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(contentId);
            dest.writeInt(contentChildId);
            dest.writeInt(contentType);
            dest.writeInt(villageType);
            dest.writeString(contentName);
            dest.writeString(contentTitle);
            dest.writeString(contentImage);
            dest.writeString(contentRtmp);
            dest.writeInt(levelType);
            dest.writeInt(voteNum);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * CREATOR is the static field Android looks up to rebuild single VoteOpus objects and
         * arrays of them from a parcel.
         */
        public static final Creator<VoteOpus> CREATOR = new Creator<VoteOpus>() {
            @Override
            public VoteOpus createFromParcel(Parcel in) {
                return new VoteOpus(in);
            }

            @Override
            public VoteOpus[] newArray(int size) {
                return new VoteOpus[size];
            }
        };
    }
}
