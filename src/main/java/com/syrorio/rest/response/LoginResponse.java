package com.syrorio.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * error_code: 0 ok, 1 device belongs to another user, 2 bad request format, 3 wrong social auth.
 */
@Data
public class LoginResponse implements Serializable {
    @SerializedName("error_code")
    int errorCode;
    @SerializedName("user_id")
    String userId;
    @SerializedName("taiga_id")
    String taigaId;
    List<ProviderInfo> providers;
}
