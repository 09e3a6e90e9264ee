/*
 * Describes one ebook entry with a library type id, cover and file URLs, a title and a drawable
 * id; Gson fills it, and it is Parcelable so it can travel in a Bundle or an Intent.
 */
package com.obvaro.skyapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Ebook implements Parcelable {
    private int id;
    @SerializedName("library_type_id")
    private int libraryTypeId;
    @SerializedName("cover_image_url")
    private String coverImageUrl;
    @SerializedName("file_location_url")
    private String fileLocationUrl;
    private String title;
    /**
     * No annotation, so Gson reads the key "drawableId"; it stays 0 when the key is absent.
     */
    private int drawableId;

    /**
     * Leaves libraryTypeId and drawableId at 0 and both URLs null.
     */
    public Ebook(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getLibraryTypeId() {
        return libraryTypeId;
    }

    public void setLibraryTypeId(int libraryTypeId) {
        this.libraryTypeId = libraryTypeId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getFileLocationUrl() {
        return fileLocationUrl;
    }

    public void setFileLocationUrl(String fileLocationUrl) {
        this.fileLocationUrl = fileLocationUrl;
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order is id, libraryTypeId, title, coverImageUrl, fileLocationUrl, drawableId,
     * which differs from the declaration order; the Parcel constructor must read the same
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.libraryTypeId);
        dest.writeString(this.title);
        dest.writeString(this.coverImageUrl);
        dest.writeString(this.fileLocationUrl);
        dest.writeInt(this.drawableId);
    }

    /**
     * Used by Android to rebuild Ebook instances and arrays.
     */
    public static final Creator<Ebook> CREATOR = new Creator<Ebook>() {
        @Override
        public Ebook createFromParcel(Parcel source) {
            return new Ebook(source);
        }

        @Override
        public Ebook[] newArray(int size) {
            return new Ebook[size];
        }
    };

    /**
     * Mirrors writeToParcel step for step; reading title before libraryTypeId would read an int
     * out of string data and shift everything after it.
     */
    protected Ebook(Parcel in) {
        this.id = in.readInt();
        this.libraryTypeId = in.readInt();
        this.title = in.readString();
        this.coverImageUrl = in.readString();
        this.fileLocationUrl = in.readString();
        this.drawableId = in.readInt();
    }
}
