/*
 * Carries a single user id, written and read under the key "userid".
 */
package com.obvaro.skyapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatRegister {
    @SerializedName("userid")
    @Expose
    public String userid;

}
