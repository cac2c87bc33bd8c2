/*
 * Carries no fields, so instances differ only by type and compare equal.
 */
package com.syrorio.event;

import lombok.Data;

@Data
public class ChangeSyncPeriodEvent {
}
