/*
 * Holds one user's account, profile, session and chat fields, so a single object can be filled
 * from server JSON, passed between Android components and built from a plain key-value map. Gson
 * fills the fields from JSON, and the @SerializedName keys map snake_case JSON names onto the
 * camelCase fields. writeToParcel and the Parcel constructor write and read the fields in one
 * fixed order, which CREATOR relies on to rebuild the object. The static map method fills only a
 * small subset of fields and leaves the rest at their defaults.
 */
package com.obvaro.skyapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class User implements Parcelable {

    private String chatusername;
    private String chatuserpassword;
    private String chatuserID;

    /**
     * id is a boxed Long so it can stay null, which is why the parcel code uses
     * writeValue/readValue for it instead of writeLong/readLong.
     */
    private Long id;
    private String name;
    private String email;
    private String mobile;
    @SerializedName("permanent_address")
    private String address;
    @SerializedName("permanent_address_state")
    private String addressState;
    private String password;
    @SerializedName("year_of_joining")
    private String joiningYear;
    @SerializedName("which_year")
    private String years;
    @SerializedName("department_id")
    private int departmentId;
    @SerializedName("institute_name")
    private String institute;
    @SerializedName("institute_state")
    private String instituteState;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("firebase_id")
    private String firebaseId;
    private String device;
    /**
     * lastLogin is a primitive long and defaults to 0 until it is set.
     */
    private long lastLogin;
    @SerializedName("departmentname")
    private String departmentname;

    public String getDepartmentname() { return departmentname; }

    public void setDepartmentname(String departmentname) { this.departmentname = departmentname; }


    public String getChatusername() {
        return chatusername;
    }

    public void setChatusername(String chatusername) {
        this.chatusername = chatusername;
    }

    public String getChatuserpassword() { return chatuserpassword; }

    public void setChatuserpassword(String chatuserpassword) { this.chatuserpassword = chatuserpassword; }

    public String getChatuserID() {
        return chatuserID;
    }

    public void setChatuserID(String chatuserID) {
        this.chatuserID = chatuserID;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getJoiningYear() {
        return joiningYear;
    }

    public void setJoiningYear(String joiningYear) {
        this.joiningYear = joiningYear;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getInstitute() {
        return institute;
    }

    public void setInstitute(String institute) {
        this.institute = institute;
    }

    public String getInstituteState() {
        return instituteState;
    }

    public void setInstituteState(String instituteState) {
        this.instituteState = instituteState;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * Copies seven entries, whose keys are camelCase and differ from the snake_case JSON keys. A
     * missing key leaves that field null. A value that is not a String throws ClassCastException
     * at the cast. All other fields keep their defaults: id null, departmentId 0, lastLogin 0.
     */
    public static User map(Map map) {
        User user = new User();
        user.setName((String) map.get("name"));
        user.setFirebaseId((String) map.get("firebaseId"));
        user.setInstitute((String) map.get("institute"));
        user.setEmail((String) map.get("email"));
        user.setInstituteState((String) map.get("instituteState"));
        user.setJoiningYear((String) map.get("joiningYear"));
        user.setYears((String) map.get("years"));
        return user;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.address);
        dest.writeString(this.addressState);
        dest.writeString(this.password);
        dest.writeString(this.joiningYear);
        dest.writeString(this.years);
        dest.writeInt(this.departmentId);
        dest.writeString(this.institute);
        dest.writeString(this.instituteState);
        dest.writeString(this.accessToken);
        dest.writeString(this.firebaseId);
        dest.writeString(this.device);
        dest.writeLong(this.lastLogin);
        dest.writeString(this.departmentname);
        dest.writeString(this.chatusername);
        dest.writeString(this.chatuserpassword);
        dest.writeString(this.chatuserID);
    }

    /**
     * map uses this no-argument constructor, and Gson can use it when it creates instances.
     */
    public User() {
    }

    protected User(Parcel in) {
        // readValue with the Long class loader returns whatever writeValue stored, so a null id
        // comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.address = in.readString();
        this.addressState = in.readString();
        this.password = in.readString();
        this.joiningYear = in.readString();
        this.years = in.readString();
        this.departmentId = in.readInt();
        this.institute = in.readString();
        this.instituteState = in.readString();
        this.accessToken = in.readString();
        this.firebaseId = in.readString();
        this.device = in.readString();
        this.lastLogin = in.readLong();
        this.departmentname = in.readString();
        this.chatusername = in.readString();
        this.chatuserpassword = in.readString();
        this.chatuserID = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when it unparcels a User; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
