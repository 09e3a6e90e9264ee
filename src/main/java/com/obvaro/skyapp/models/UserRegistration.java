/*
 * Carries form values to the server, and Gson names each JSON key after its field or its
 * SerializedName. With Gson's default settings, String fields left null are left out of the JSON.
 * The one int field is always sent. Callers set only the values a given call uses, and
 * departmentname is the only value that can also be read back.
 */
package com.obvaro.skyapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of registration, profile update and the forgot-password calls. Keys match User's where
 * both carry the same value.
 */
public class UserRegistration {
    private String name;
    private String email;
    private String password;
    private String mobile;
    /**
     * Because this is an int rather than a String, it is always written, as 0 when it was never
     * set.
     */
    @SerializedName("department_id")
    private int departmentId;
    /**
     * The annotation repeats the field name, so the key is the same as it would be without it.
     */
    @SerializedName("departmentname")
    private String departmentname;
    @SerializedName("institute_name")
    private String instituteName;
    @SerializedName("college_name")
    private String collegeName;
    @SerializedName("institute_state")
    private String instituteState;
    @SerializedName("year_of_joining")
    private String yearOfJoining;
    @SerializedName("which_year")
    private String whichYear;
    @SerializedName("permanent_address")
    private String permanentAddress;
    @SerializedName("permanent_address_state")
    private String permanentAddressState;
    @SerializedName("secret_code")
    private String secretCode;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("device_token")
    private String deviceToken;
    /**
     * The code mailed by the forgot-password call, sent back for confirmation.
     */
    @SerializedName("randomcode")
    private String randomCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Takes a numeric id such as Department.CARDIOLOGY.getId(), which is 1.
     */
    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * This is the only getter, so a caller can read the department text back after setting it.
     */
    public String getDepartmentname() {
        return departmentname;
    }

    public void setDepartmentname(String departmentname) {
        this.departmentname = departmentname;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setInstituteState(String instituteState) {
        this.instituteState = instituteState;
    }

    public void setYearOfJoining(String yearOfJoining) {
        this.yearOfJoining = yearOfJoining;
    }

    public void setWhichYear(String whichYear) {
        this.whichYear = whichYear;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setPermanentAddressState(String permanentAddressState) {
        this.permanentAddressState = permanentAddressState;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }
}
