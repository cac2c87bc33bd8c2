package com.syrorio.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * Data of a remote command: lock password, message shown on the lock screen, number to call back,
 * and what a wipe erases: the device, the SD card, or both.
 */
@Data
public class ActionDataEntity implements Serializable {
    String password;
    String message;
    String number;
    boolean wipeDevice;
    boolean wipeSDcard;
}
