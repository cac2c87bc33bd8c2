package com.syrorio.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A record restored to the device under a new provider id: oldID is the id it had in the backup.
 */
@Getter
@AllArgsConstructor
public class RestoreChangeIDs {
    int oldID;
    int newID;
}
