/*
 * Gson-mapped anti-theft status: a boxed last_time, a status flag, a password_set flag that
 * defaults to false, and a password string. Lombok adds accessors and equality.
 */
package com.syrorio.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class StatusAntiTheftEntity implements Serializable {
    @SerializedName("last_time")
    private Long lastTime;

    private boolean status;

    @SerializedName("password_set")
    private boolean passwordSet = false;

    private String password = null;
}
