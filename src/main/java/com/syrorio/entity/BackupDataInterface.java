/*
 * Contract for entities whose integer id can be set and read.
 */
package com.syrorio.entity;

public interface BackupDataInterface {

    void setID(int id);

    int getID();
}
