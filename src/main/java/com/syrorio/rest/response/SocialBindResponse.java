package com.syrorio.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialBindResponse implements Serializable {
    @SerializedName("user_id")
    public String userId;
}
