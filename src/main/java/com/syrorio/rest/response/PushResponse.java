package com.syrorio.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * The FCM "json" payload: a command (e.g. "stop-alarm") and whether pending requests wait.
 */
@Data
public class PushResponse implements Serializable {
    String command;
    @SerializedName("pending_request")
    boolean pendingRequest;
}
