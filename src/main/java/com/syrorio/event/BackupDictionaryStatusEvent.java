/*
 * Wraps a single BackupUtil.SyncStep value that stays null until setSyncStep is called, since the
 * class offers only the default constructor. equals, hashCode and toString all read this one field
 * through its getter.
 */
package com.syrorio.event;

import com.syrorio.taigautil.BackupUtil.SyncStep;

public class BackupDictionaryStatusEvent {

    /**
     * Package-private, so classes in com.syrorio.event may write it directly, skipping the setter.
     */
    SyncStep syncStep;


    public boolean canEqual(Object other) {
        return other instanceof com.syrorio.event.BackupDictionaryStatusEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof com.syrorio.event.BackupDictionaryStatusEvent)) return false;
        final com.syrorio.event.BackupDictionaryStatusEvent other = (com.syrorio.event.BackupDictionaryStatusEvent) o;
        // Checks canEqual on the argument, so a subclass can refuse equality in both directions.
        if (!other.canEqual(this)) return false;
        final Object this$syncStep = this.getSyncStep();
        final Object other$syncStep = other.getSyncStep();
        if (this$syncStep == null ? other$syncStep != null : !this$syncStep.equals(other$syncStep))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $syncStep = this.getSyncStep();
        // The hash equals 59 plus the step's hashCode, or exactly 59 for a null step. Every
        // stepless event therefore hashes the same and compares equal.
        result = result * PRIME + ($syncStep == null ? 0 : $syncStep.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BackupDictionaryStatusEvent(syncStep=" + this.getSyncStep() + ")";
    }

    public SyncStep getSyncStep() {
        return this.syncStep;
    }

    public void setSyncStep(final SyncStep syncStep) {
        this.syncStep = syncStep;
    }
}
