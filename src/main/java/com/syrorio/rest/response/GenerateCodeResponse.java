/*
 * Carries a single code string; Lombok's @Data adds the getter, setter, equals and hashCode.
 */
package com.syrorio.rest.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class GenerateCodeResponse implements Serializable{
    String code;

    public boolean canEqual(Object other) {
        return other instanceof GenerateCodeResponse;
    }
}
