package com.syrorio.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Backup copy of one UserDictionary word. Equal by content (word, shortcut, locale, appId,
 * frequency). Transient fields stay out of the JSON, so an entry read from Drive has no row id
 * and is inserted when saved.
 */
@Data
@ToString(doNotUseGetters = true)
@EqualsAndHashCode(callSuper = false, of = {"word", "shortcut", "locale", "appId", "frequency"})
public class BackupDictionaryEntity extends BaseModel implements BackupDataInterface {
    transient int id;
    /**
     * UserDictionary.Words._ID of the word read from the device; kept apart from the row id so
     * that saving a device entry never overwrites another stored row.
     */
    transient int wordID;

    String word;
    String shortcut;
    String locale;
    String appId;
    String frequency;

    transient boolean synced;
    transient boolean restore;

    @Override
    public int getID() {
        return wordID;
    }

    @Override
    public void setID(int id) {
        wordID = id;
    }
}
