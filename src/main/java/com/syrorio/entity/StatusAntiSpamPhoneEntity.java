/*
 * A phone number with a status flag, with Lombok accessors and equality over both fields.
 */
package com.syrorio.entity;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@Data
public class StatusAntiSpamPhoneEntity implements Serializable {
    private String number;
    private boolean status;

    public static Type getListType() {
        // The anonymous subclass keeps the generic type, so Gson can parse a JSON array into
        // List<StatusAntiSpamPhoneEntity>.
        return new TypeToken<List<StatusAntiSpamPhoneEntity>>() {
        }.getType();
    }
}
