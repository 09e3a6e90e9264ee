/*
 * Carries one case discussion, read by Gson from keys such as "createdDtm" and "case_name", and
 * made Parcelable so it can be put into a Bundle or an Intent.
 */
package com.obvaro.skyapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaseDiscussion implements Parcelable {
    private int id;
    @SerializedName("createdDtm")
    private String date;
    /**
     * No annotation, so the key is "totalReplies" as spelled.
     */
    private int totalReplies;
    @SerializedName("case_name")
    private String title;
    @SerializedName("department_id")
    private String departmentId;
    @SerializedName("case_detail")
    private String caseDetail;

    /**
     * Leaves departmentId and caseDetail null; they get values only from JSON, a setter or a
     * Parcel.
     */
    public CaseDiscussion(int id, String date, int totalReplies, String title) {
        this.id = id;
        this.date = date;
        this.totalReplies = totalReplies;
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalReplies() {
        return totalReplies;
    }

    public void setTotalReplies(int totalReplies) {
        this.totalReplies = totalReplies;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaseDetail() {
        return caseDetail;
    }

    public void setCaseDetail(String caseDetail) {
        this.caseDetail = caseDetail;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }


    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is a contract with the Parcel constructor below: id, date,
     * totalReplies, title, caseDetail, departmentId. caseDetail comes before departmentId, the
     * reverse of the declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.date);
        dest.writeInt(this.totalReplies);
        dest.writeString(this.title);
        dest.writeString(this.caseDetail);
        dest.writeString(this.departmentId);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<CaseDiscussion> CREATOR = new Creator<CaseDiscussion>() {
        @Override
        public CaseDiscussion createFromParcel(Parcel source) {
            return new CaseDiscussion(source);
        }

        @Override
        public CaseDiscussion[] newArray(int size) {
            return new CaseDiscussion[size];
        }
    };

    /**
     * Reads in exactly the written order; an int or a String read out of step would misassign
     * every later field. A new field has to be added to both methods at the same position.
     */
    protected CaseDiscussion(Parcel in) {
        this.id = in.readInt();
        this.date = in.readString();
        this.totalReplies = in.readInt();
        this.title = in.readString();
        this.caseDetail = in.readString();
        this.departmentId = in.readString();
    }
}
