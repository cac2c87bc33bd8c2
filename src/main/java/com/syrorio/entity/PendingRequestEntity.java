package com.syrorio.entity;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;

/**
 * A remote command: from the server's uncompleted list (data in actionData) or from an SMS (data
 * in smsActionData).
 */
@Data
public class PendingRequestEntity implements Serializable {
    String uid;
    int type;
    @SerializedName("action_data")
    ActionDataEntity actionData;
    @SerializedName("sms_action_data")
    SMSActionDataEntity smsActionData;

    public static Type getListType() {
        return new TypeToken<List<PendingRequestEntity>>() {
        }.getType();
    }
}
