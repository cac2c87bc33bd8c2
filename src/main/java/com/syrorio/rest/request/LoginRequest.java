package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The demo registration's device fields plus the social account the user signed in with.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LoginRequest extends DemoLoginRequest {
    String email;
    String provider;
    @SerializedName("access_token")
    String accessToken;
}
