/*
 * Holds seven boolean selection flags that default to false and are set either by the
 * all-arguments constructor, in declaration order, or by setters.
 */
package com.syrorio.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BackupSyncEvent {

    boolean syncContact=false;
    boolean syncCallLog=false;
    boolean syncCalendar=false;
    boolean syncDictionary=false;
    boolean syncImages=false;
    boolean syncAudio=false;
    boolean syncDoc=false;

    /**
     * Ors all seven flags: for example, only syncAudio set returns true, and the no-argument
     * instance returns false.
     */
    public boolean isSync(){
        return this.syncContact ||
                this.syncCallLog ||
                this.syncCalendar ||
                this.syncDictionary ||
                this.syncImages ||
                this.syncAudio ||
                this.syncDoc;
    }
}
