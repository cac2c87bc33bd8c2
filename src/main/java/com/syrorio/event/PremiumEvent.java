/*
 * Carries no fields; the explicit no-argument constructor is its only member.
 */
package com.syrorio.event;

public class PremiumEvent {
    public PremiumEvent() {
    }
}
