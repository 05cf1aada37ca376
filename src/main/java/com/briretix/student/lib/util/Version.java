package com.briretix.student.lib.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app release as the upgrade file describes it: its version, the oldest version that may keep
 * running without it (minVer), the release notes and the APK's URL. Handed to UpdateActivity as
 * the extra "version".
 */
public class Version implements Parcelable {
    public String version;
    public String minVer;
    public String note;
    public String URL;

    public Version() {
    }

    protected Version(Parcel in) {
        version = in.readString();
        minVer = in.readString();
        note = in.readString();
        URL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(minVer);
        dest.writeString(note);
        dest.writeString(URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
