/*
 * Holds a count and a byte size with value equality over both, and converts to and from JSON
 * through GsonHelper.
 */
package com.syrorio.entity;

import com.syrorio.rest.gson.GsonHelper;

public class BackupDataInfoEntity {

    int count;

    long size;

    @Override
    public String toString() {
        return "BackupDataInfoEntity(count=" + this.getCount() + ", size=" + this.getSize() + ")";
    }

    /**
     * Equals calls this on the other object, so a subclass overriding it can refuse equality in
     * both directions.
     */
    public boolean canEqual(Object other) {
        return other instanceof BackupDataInfoEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BackupDataInfoEntity)) {
            return false;
        }
        BackupDataInfoEntity other = (BackupDataInfoEntity) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.getCount() != other.getCount()) {
            return false;
        }
        return this.getSize() == other.getSize();
    }

    @Override
    public int hashCode() {
        int result = 59 + this.getCount();
        long size = this.getSize();
        // Folds the long into an int by XOR of its halves; with count 0 and size 0x100000002, the
        // fold gives 3 and the hash is 59*59+3 = 3484.
        return result * 59 + (int) (size >>> 32 ^ size);
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String toJson() {
        return GsonHelper.toJson(this);
    }

    public static BackupDataInfoEntity fromJson(String json) {
        return GsonHelper.fromJson(json, BackupDataInfoEntity.class);
    }
}
