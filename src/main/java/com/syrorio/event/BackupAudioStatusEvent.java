/*
 * Carries one BackupUtil.SyncStep value. The field stays null until setSyncStep is called, because
 * the only constructor is the default one. equals and hashCode depend only on that value.
 */
package com.syrorio.event;

import com.syrorio.taigautil.BackupUtil.SyncStep;

public class BackupAudioStatusEvent {

    /**
     * Package-private, so classes in com.syrorio.event can set it without going through the
     * setter.
     */
    SyncStep syncStep;


    public boolean canEqual(Object other) {
        return other instanceof com.syrorio.event.BackupAudioStatusEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof com.syrorio.event.BackupAudioStatusEvent)) return false;
        final com.syrorio.event.BackupAudioStatusEvent other = (com.syrorio.event.BackupAudioStatusEvent) o;
        // Asks the argument's canEqual, so a subclass overriding it can refuse equality from
        // either side.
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
        // The result is 59 plus the step's own hashCode, or exactly 59 when syncStep is null. An
        // event with no step therefore equals, and hashes like, any other stepless instance.
        result = result * PRIME + ($syncStep == null ? 0 : $syncStep.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BackupAudioStatusEvent(syncStep=" + this.getSyncStep() + ")";
    }

    public SyncStep getSyncStep() {
        return this.syncStep;
    }

    public void setSyncStep(final SyncStep syncStep) {
        this.syncStep = syncStep;
    }
}
