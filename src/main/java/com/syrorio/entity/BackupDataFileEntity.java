/*
 * Holds one file or directory entry, with its parent, name, path, file count, size and three
 * flags, and converts it to and from JSON through GsonHelper. Equality and hashing depend only on
 * path, so two entries with the same path count as the same entry whatever their other fields
 * hold; null and empty paths are treated alike.
 */
package com.syrorio.entity;

import android.text.TextUtils;

import com.syrorio.rest.gson.GsonHelper;

public class BackupDataFileEntity {

    public BackupDataFileEntity() {
    }

    /**
     * Fields are package-private and reached through the accessors below or by JSON conversion.
     */
    String parent;

    String name;

    String path;

    int countFiles;

    long size;

    boolean finalDir;

    boolean status;

    boolean syncing;

    @Override
    public String toString() {
        return "BackupDataFileEntity(parent=" + this.getParent() + ", name=" + this.getName() + ", path=" + this.getPath() + ", countFiles=" + this.getCountFiles() + ", size=" + this.getSize() + ", finalDir=" + this.isFinalDir() + ", status=" + this.isStatus() + ", syncing=" + this.isSyncing() + ")";
    }

    public String getParent() {
        return this.parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCountFiles() {
        return this.countFiles;
    }

    public void setCountFiles(int countFiles) {
        this.countFiles = countFiles;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isFinalDir() {
        return this.finalDir;
    }

    public void setFinalDir(boolean finalDir) {
        this.finalDir = finalDir;
    }

    public boolean isStatus() {
        return this.status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isSyncing() {
        return this.syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /**
     * Serialization is delegated to GsonHelper; fromJson below is its inverse.
     */
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    public static BackupDataFileEntity fromJson(String json) {
        return GsonHelper.fromJson(json, BackupDataFileEntity.class);
    }

    @Override
    public int hashCode() {
        // Hash is 31 plus the path length, so a null or empty path gives 31 and a path of four
        // characters gives 35; equal paths always share a length, which keeps this consistent with
        // equals.
        return 31 + (TextUtils.isEmpty(path) ? 0 : path.length());
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference skips every check and falls through to true.
        if (this != obj) {
            if (obj == null) {
                return false;
            }

            // Exact class comparison, so a subclass instance never equals this one.
            if (this.getClass() != obj.getClass()) {
                return false;
            }
            BackupDataFileEntity other = (BackupDataFileEntity) obj;
            // A non-empty path must match exactly; when this path is null or empty, the other must
            // also be null or empty, so null and empty paths compare equal.
            if (!TextUtils.isEmpty(path)) {
                if (!path.equals(other.path)) {
                    return false;
                }
            } else if (!TextUtils.isEmpty(other.path)) {
                return false;
            }
        }
        return true;
    }
}
