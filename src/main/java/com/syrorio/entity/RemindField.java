package com.syrorio.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * One calendar reminder (CalendarContract.Reminders METHOD and MINUTES); equal by value.
 */
@Data
public class RemindField implements Serializable {
    int method;
    int minutes;
}
