/*
 * Empty event type carrying no data; only its class identifies it.
 */
package com.syrorio.event;

public class AntiSpamEvent {

}
