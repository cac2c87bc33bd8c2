package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SocialBindRequest extends TaigaRequest {
    String provider;
    @SerializedName("access_token")
    String accessToken;

    /**
     * Maps the login screen's provider ids (1 Google, 2 Facebook, 3 VK) to the wire name; null for
     * any other id.
     */
    public static String getProviderById(int id) {
        switch (id) {
            case 1:
                return "google";
            case 2:
                return "facebook";
            case 3:
                return "vk";
            default:
                return null;
        }
    }
}
