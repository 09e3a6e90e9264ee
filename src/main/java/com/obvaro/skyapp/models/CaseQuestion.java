/*
 * Holds the fields of one multiple-choice question: a question, four options, a correct answer and
 * an image, plus status and date fields and two int ids. The field names double as JSON keys when
 * Gson fills the case_questionlist of BasicResponse, so they must keep their exact spelling. No
 * public constructor is declared; the only one reads a Parcel, and it and writeToParcel must list
 * the fields in the same order.
 */
package com.obvaro.skyapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CaseQuestion implements Parcelable {
    /**
     * Every field here except the three ints is a String; none is parsed or checked.
     */
    private String casequsans_useranswers;
    private String casemcq_updatedate;
    private String casemcq_createdate;
    /**
     * An int, so it is parcelled with writeInt; changing its type means changing both parcel
     * methods.
     */
    private int casemcq_announcementsstatus;
    private String casemcq_announcementsdatetime;
    /**
     * Stored as text with no link to the option fields; nothing here checks which option it names.
     */
    private String casemcq_correctanswer;
    private String casemcq_option4;
    private String casemcq_option3;
    private String casemcq_option2;
    private String casemcq_option1;
    private String casemcq_question;
    /**
     * Declared after the question text but parcelled right after casemcq_correctanswer; the parcel
     * order, not this one, is what must stay matched.
     */
    private String casemcq_image;
    private int casemcq_casedisID;
    private int casemcq_ID;

    /**
     * Reads in the exact write order: useranswers, updatedate, createdate, the status int,
     * announcementsdatetime, correctanswer, image, options 4 down to 1, question, then the two
     * ints. Reading a String where an int was written shifts every later field.
     */
    protected CaseQuestion(Parcel in) {
        this.casequsans_useranswers = in.readString();
        this.casemcq_updatedate = in.readString();
        this.casemcq_createdate = in.readString();
        this.casemcq_announcementsstatus = in.readInt();
        this.casemcq_announcementsdatetime = in.readString();
        this.casemcq_correctanswer = in.readString();
        this.casemcq_image = in.readString();
        this.casemcq_option4 = in.readString();
        this.casemcq_option3 = in.readString();
        this.casemcq_option2 = in.readString();
        this.casemcq_option1 = in.readString();
        this.casemcq_question = in.readString();
        this.casemcq_casedisID = in.readInt();
        this.casemcq_ID = in.readInt();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CaseQuestion> CREATOR = new Creator<CaseQuestion>() {
        @Override
        public CaseQuestion createFromParcel(Parcel in) {
            return new CaseQuestion(in);
        }

        @Override
        public CaseQuestion[] newArray(int size) {
            return new CaseQuestion[size];
        }
    };

    public String getCasequsans_useranswers() {
        return casequsans_useranswers;
    }

    public void setCasequsans_useranswers(String casequsans_useranswers) {
        this.casequsans_useranswers = casequsans_useranswers;
    }

    public String getCasemcq_updatedate() {
        return casemcq_updatedate;
    }

    public void setCasemcq_updatedate(String casemcq_updatedate) {
        this.casemcq_updatedate = casemcq_updatedate;
    }

    public String getCasemcq_createdate() {
        return casemcq_createdate;
    }

    public void setCasemcq_createdate(String casemcq_createdate) {
        this.casemcq_createdate = casemcq_createdate;
    }

    public int getCasemcq_announcementsstatus() {
        return casemcq_announcementsstatus;
    }

    public void setCasemcq_announcementsstatus(int casemcq_announcementsstatus) {
        this.casemcq_announcementsstatus = casemcq_announcementsstatus;
    }

    public String getCasemcq_announcementsdatetime() {
        return casemcq_announcementsdatetime;
    }

    public void setCasemcq_announcementsdatetime(String casemcq_announcementsdatetime) {
        this.casemcq_announcementsdatetime = casemcq_announcementsdatetime;
    }

    public String getCasemcq_correctanswer() {
        return casemcq_correctanswer;
    }

    public void setCasemcq_correctanswer(String casemcq_correctanswer) {
        this.casemcq_correctanswer = casemcq_correctanswer;
    }

    public String getCasemcq_option4() {
        return casemcq_option4;
    }

    public void setCasemcq_option4(String casemcq_option4) {
        this.casemcq_option4 = casemcq_option4;
    }

    public String getCasemcq_option3() {
        return casemcq_option3;
    }

    public void setCasemcq_option3(String casemcq_option3) {
        this.casemcq_option3 = casemcq_option3;
    }

    public String getCasemcq_option2() {
        return casemcq_option2;
    }

    public void setCasemcq_option2(String casemcq_option2) {
        this.casemcq_option2 = casemcq_option2;
    }

    public String getCasemcq_option1() {
        return casemcq_option1;
    }

    public void setCasemcq_option1(String casemcq_option1) {
        this.casemcq_option1 = casemcq_option1;
    }

    public String getCasemcq_question() {
        return casemcq_question;
    }

    public void setCasemcq_question(String casemcq_question) {
        this.casemcq_question = casemcq_question;
    }

    public int getCasemcq_casedisID() {
        return casemcq_casedisID;
    }

    public void setCasemcq_casedisID(int casemcq_casedisID) {
        this.casemcq_casedisID = casemcq_casedisID;
    }

    public int getCasemcq_ID() {
        return casemcq_ID;
    }

    public void setCasemcq_ID(int casemcq_ID) {
        this.casemcq_ID = casemcq_ID;
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The options go out from 4 down to 1; a new field must be written here and read in the
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.casequsans_useranswers);
        dest.writeString(this.casemcq_updatedate);
        dest.writeString(this.casemcq_createdate);
        dest.writeInt(this.casemcq_announcementsstatus);
        dest.writeString(this.casemcq_announcementsdatetime);
        dest.writeString(this.casemcq_correctanswer);
        // The image sits between correctanswer and option4 in the parcel.
        dest.writeString(this.casemcq_image);
        dest.writeString(this.casemcq_option4);
        dest.writeString(this.casemcq_option3);
        dest.writeString(this.casemcq_option2);
        dest.writeString(this.casemcq_option1);
        dest.writeString(this.casemcq_question);
        dest.writeInt(this.casemcq_casedisID);
        dest.writeInt(this.casemcq_ID);
    }

    /**
     * These accessors sit apart from the others but cover the same image field that both parcel
     * methods handle.
     */
    public String getCasemcq_image() {
        return casemcq_image;
    }

    public void setCasemcq_image(String casemcq_image) {
        this.casemcq_image = casemcq_image;
    }
}
