/*
 * Holds one success flag, supplied through the all-arguments constructor or changed later through
 * the setter.
 */
package com.syrorio.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ReportSendedEvent {

    boolean success;

}
