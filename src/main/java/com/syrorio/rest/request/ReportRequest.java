package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;
import com.syrorio.entity.PictureEntity;
import com.syrorio.entity.WiFiEntity;

import java.util.List;

import lombok.Data;

/**
 * Anti-theft report sent as the "request" form field; the photo files named in picture go as
 * separate parts. Null location means no fix; null request uid means the report was not asked for
 * by a pending request.
 */
@Data
public class ReportRequest extends TaigaRequest {
    @SerializedName("request_uid")
    String requestUid;
    @SerializedName("request_type")
    int requestType;
    Double latitude;
    Double longitude;
    @SerializedName("wifi_list")
    List<WiFiEntity> wifiList;
    PictureEntity picture;
}
