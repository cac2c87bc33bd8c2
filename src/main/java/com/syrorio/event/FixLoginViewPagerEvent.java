/*
 * Wraps a LoginResponse passed to the constructor; Lombok adds its getter, setter, equals and
 * hashCode.
 */
package com.syrorio.event;

import com.syrorio.rest.response.LoginResponse;

import lombok.Data;

@Data
public class FixLoginViewPagerEvent {
    private LoginResponse response;

    public FixLoginViewPagerEvent(LoginResponse response) {
        this.response = response;
    }
}
