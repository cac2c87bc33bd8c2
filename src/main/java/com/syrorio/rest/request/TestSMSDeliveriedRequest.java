/*
 * Request body reporting that an SMS was delivered, keyed by its id.
 */
package com.syrorio.rest.request;

import java.io.Serializable;

import lombok.Data;

@Data
public class TestSMSDeliveriedRequest implements Serializable {
    String sms_id;
    /**
     * Holds the string "true", not a boolean, unless a caller sets it otherwise.
     */
    String delivered = "true";
}
