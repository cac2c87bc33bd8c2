/*
 * Reports an error flag and numeric code, the Action stage, and a completion flag; AUTH_ERROR is
 * one code value.
 */
package com.syrorio.event;

import lombok.Data;

@Data
public class BackupStatusEvent {
    public static final int AUTH_ERROR = -10;

    public enum Action {
        INITIALIZATION, RESTORING
    }

    boolean error;
    int errorCode;
    Action action;
    boolean complete;

}
