/*
 * Maps the snake_case JSON keys onto camelCase fields. Lombok's @Data adds accessors and equality,
 * and the explicit canEqual accepts only DemoLoginResponse instances or subclasses.
 */
package com.syrorio.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class DemoLoginResponse implements Serializable{
    @SerializedName("taiga_id")
    String taigaId;
    @SerializedName("user_id")
    String userId;
    @SerializedName("token_hash")
    String tokenHash;
    @SerializedName("error_code")
    int errorCode;

    public boolean canEqual(Object other) {
        return other instanceof DemoLoginResponse;
    }
}
