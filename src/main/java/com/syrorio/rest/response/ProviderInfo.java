package com.syrorio.rest.response;

import java.io.Serializable;

import lombok.Data;

/**
 * A social account bound to the user, as listed in LoginResponse.
 */
@Data
public class ProviderInfo implements Serializable {
    String provider;
    String email;
}
