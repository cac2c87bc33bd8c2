/*
 * Holds one boolean flag, supplied through the all-arguments constructor or changed later through
 * the Lombok setter.
 */
package com.syrorio.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BackupEvent {
    boolean init;
}
