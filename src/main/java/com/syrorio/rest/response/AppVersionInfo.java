/*
 * Gson fills each field from the JSON key in its SerializedName, so status receives the value of
 * the key "playMusic".
 */
package com.syrorio.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionInfo implements Serializable{
    @SerializedName("py/object")
    public String pyObject;
    @SerializedName("version_name")
    public String versionName;
    @SerializedName("version_code")
    public int versionCode;
    @SerializedName("playMusic")
    public String status;
}
