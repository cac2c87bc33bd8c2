/*
 * Wraps a list of BackupInfoEntity for JSON round trips through GsonHelper, with equality and
 * hashing based on the list. List equality calls each element's equals, so two wrappers match when
 * their lists have the same length and pairwise equal deviceInfo values in the same order.
 */
package com.syrorio.entity;

import com.syrorio.rest.gson.GsonHelper;

import java.util.List;

public class BackupListInfosEntity {
    List<BackupInfoEntity> backupInfoEntityList;

    @Override
    public String toString() {
        return "BackupListInfosEntity(backupInfoEntityList=" + this.getBackupInfoEntityList() + ")";
    }

    public BackupListInfosEntity() {
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * from either side and keep equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof BackupListInfosEntity;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (o != this) {
            if (!(o instanceof BackupListInfosEntity)) {
                result = false;
            } else {
                BackupListInfosEntity other = (BackupListInfosEntity)o;
                if (!other.canEqual(this)) {
                    result = false;
                } else {
                    List<BackupInfoEntity> thisList = this.getBackupInfoEntityList();
                    List<BackupInfoEntity> otherList = other.getBackupInfoEntityList();
                    // Null-safe: two null lists are equal, while a null and a non-null list are
                    // not.
                    if (thisList == null ? otherList != null : !thisList.equals(otherList)) {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * A null list hashes as 0, giving 1 * 59 + 0 = 59. Otherwise the list's own hash is used,
     * which calls BackupInfoEntity.hashCode on each element.
     */
    @Override
    public int hashCode() {
        int result = 1;
        List<BackupInfoEntity> list = this.getBackupInfoEntityList();
        int listHash;
        if (list == null) {
            listHash = 0;
        } else {
            listHash = list.hashCode();
        }

        result = result * 59 + listHash;
        return result;
    }

    public List<BackupInfoEntity> getBackupInfoEntityList() {
        return this.backupInfoEntityList;
    }

    public void setBackupInfoEntityList(List<BackupInfoEntity> backupInfoEntityList) {
        this.backupInfoEntityList = backupInfoEntityList;
    }

    public String toJson() {
        return GsonHelper.toJson(this);
    }

    /**
     * Static factory: returns whatever GsonHelper builds from the JSON text, with fields it finds
     * filled into a new wrapper.
     */
    public static BackupListInfosEntity fromJson(String json) {
        return GsonHelper.fromJson(json, BackupListInfosEntity.class);
    }
}
