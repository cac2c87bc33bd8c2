package com.syrorio.event;

/**
 * add/remove app install
 */

public class AppInstallDeleteEvent {
}
