/*
 * Request body for a demo login, carrying device identifiers; Gson writes androidId and fcmId
 * under snake_case keys.
 */
package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DemoLoginRequest extends TaigaRequest {
    String IMEI;
    @SerializedName(value = "android_id")
    String androidId;
    @SerializedName(value = "fcm_id")
    String fcmId;
    String manufacturer;
    String model;
    String MAC;
}
