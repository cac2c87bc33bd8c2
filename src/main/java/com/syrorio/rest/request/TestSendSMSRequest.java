/*
 * Request body holding one SMS text, sent under the JSON key mes.
 */
package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class TestSendSMSRequest implements Serializable {
    @SerializedName(value = "mes")
    String message;
}
