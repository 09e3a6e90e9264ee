package com.obvaro.skyapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Library type from the "library_types" list, passed to EbooksActivity as a parcelable extra.
 */
public class Library implements Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id, name.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected Library(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<Library> CREATOR = new Creator<Library>() {
        @Override
        public Library createFromParcel(Parcel source) {
            return new Library(source);
        }

        @Override
        public Library[] newArray(int size) {
            return new Library[size];
        }
    };
}
