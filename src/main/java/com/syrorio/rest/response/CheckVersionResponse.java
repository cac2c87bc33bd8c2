/*
 * Holds one flag read from the JSON key need_to_update; Lombok's @Data supplies accessors, equals,
 * hashCode and toString.
 */
package com.syrorio.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class CheckVersionResponse implements Serializable {
    @SerializedName("need_to_update")
    boolean needToUpdate;

    public boolean canEqual(Object other) {
        return other instanceof CheckVersionResponse;
    }
}
