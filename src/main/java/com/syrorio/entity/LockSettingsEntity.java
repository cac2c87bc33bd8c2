package com.syrorio.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * The device policy's password limits.
 */
@Data
public class LockSettingsEntity implements Serializable {
    int maxLength;
    int minLength;
    int minLetter;
    int minLowerCase;
    int minUpperCase;
    int minNonLetter;
    int minNumeric;
    int minSymbols;
}
