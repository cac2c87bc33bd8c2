/*
 * Keeps a local table of contacts in step with the device address book, tracking each row's state
 * with the status flags listed below, and merges it into backup and restore data. saveData marks
 * device contacts as added or updated, and combinationWithJSON applies those changes to a backup's
 * contact list. markSynced then sets the given rows back to synced. restoreData marks backup
 * contacts with flag 16, and restoreContactsFromDB creates those in the address book and returns
 * old-to-new contact ID pairs. Rows are packed before each save and unpacked after each query.
 */
package com.syrorio.database;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.syrorio.entity.BackupContactEntity;
import com.syrorio.entity.RestoreChangeIDs;
import com.syrorio.taigautil.ContactsUtil;

import java.util.ArrayList;
import java.util.List;

// Contact status flags: 1 = synced, 2 = added, 4 = updated, 8 = ID changed, 16 = to be restored
public class BackupContactsDB extends DataBase implements BackupDBInterface<BackupContactEntity>{
	
	protected final String TAG = getClass().getSimpleName();

    private static BackupContactsDB oSelf = null;
    private ContactsUtil contactsUtil;

    private BackupContactsDB(Context a_context){
        contactsUtil = ContactsUtil.getInstance(a_context);
    }

    public static BackupContactsDB getInstance(Context a_context) {

        if (null == oSelf) {
            try {
                oSelf = new BackupContactsDB(a_context);
            } catch (Exception e ) {
                oSelf = null;
            }
        }

        return oSelf;

    }

    /**
     * Each given row is set to status 1 (synced), so hasChanges no longer reports it.
     */
    public void markSynced(List<BackupContactEntity> backupContactEntities){
        for (BackupContactEntity backupContact : backupContactEntities){
            backupContact.setStatus(1);
            backupContact.packToDB();
            backupContact.save();
        }
    }

    @Override
    public List<BackupContactEntity> readData() {
        return contactsUtil.readContacts();
    }

    /**
     * Device contacts that are empty or of an invalid type are never stored. With an empty table
     * the rest are stored as added. Otherwise each is compared with the stored rows, first for an
     * exact match (all fields and the same contact ID), then by names or phones, and it is stored
     * as added if neither matches. Finally, stored rows whose contact ID matches no device contact
     * are deleted. Exceptions are swallowed.
     */
    @Override
    public void saveData(List<BackupContactEntity> contacts_device) {

        List<BackupContactEntity> contacts_saved;

        try
        {
            contacts_saved = getAllData();
            if (contacts_saved.isEmpty())
            {
                for (BackupContactEntity contact : contacts_device)
                {
                    if (contact.isEmpty()) continue;
                    if (!contact.isValidType()) continue;

                    contact.setStatus(2);
                    contact.packToDB();
                    contact.save();
                }
            }
            else
            {
                for (BackupContactEntity contact : contacts_device)
                {
                    if ( contact.isEmpty() ) continue;
                    if( !contact.isValidType() ) continue;

					boolean find = false;
                    for( BackupContactEntity contact_saved : contacts_saved )
                    {
                        if( contact_saved.equalsContactAllFields(contact) && contact_saved.getContactID() == contact.getContactID() )
                        {
                            find = true;
                            break;
                        }
                    }
                    // An exact match needs no write.
                    if( find ) continue;
                    for( BackupContactEntity contact_saved : contacts_saved )
                    {
                        if( contact_saved.equalsContactsNames(contact) ||
                            contact_saved.equalsContactsPhones(contact) )
                        {
                        	// A row still marked added has not been marked synced yet, so it is
                        	// replaced or overwritten rather than marked as updated.
                        	if( contact_saved.isStatus(2) )
                        	{
                        		if( contact.getContactID() != contact_saved.getContactID() )
                        		{
                        			contact.setStatus(2);
									contact.packToDB();
                        			contact.save();
                        			
                        			contact_saved.delete();
                        			contacts_saved.remove(contact_saved);
                        		}
                        		else
                        		{
                        			contact_saved.clone(contact);
									contact_saved.packToDB();
                        			contact_saved.save();
                        		}
                            	find = true;
                        	}
                        	else
                        	{
								// A non-added row takes the device fields and becomes updated (4);
								// if the contact ID moved but the raw ID is the same, it also gets
								// flag 8. Example: a stored status-1 row with ID 10 meets a device
								// contact with the same name, ID 20 and the same raw ID. The row
								// ends with status 4 plus 8.
								contact_saved.clone(contact);
                        		if( !contact_saved.isStatus(4) )
                        			contact_saved.setStatus(4);
                        		
                        		if( contact_saved.getContactID() != contact.getContactID() )
                        		{
                        			if( contact_saved.equalsRawID(contact) ) {
                                    	contact_saved.updateID(contact);
                                    	contact_saved.addStatus(8);
									}
                        		}
                        		contact_saved.packToDB();
                            	contact_saved.save();
                            	find = true;
                        	}
                            break;
                        }
                    }
					if( !find )
                    {
                    	contact.setStatus(2);
                    	contact.packToDB();
                        contact.save();
                    }
                }
            }
        
			// The deletion check scans the whole device list, including contacts skipped above, so
			// a stored row whose ID belongs to an empty or invalid device contact is kept.
			contacts_saved = getAllData();
            for (BackupContactEntity saveContact : contacts_saved)
            {
                boolean isExist = false;
                for(BackupContactEntity contact : contacts_device)
                {
                    if( contact.getContactID() == saveContact.getContactID() ) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist){
                    saveContact.delete();
                }
            }
        }
        catch( Exception e )
        {
        }
		
		contacts_saved = getAllData();
        int cnt = 0;
		for (BackupContactEntity saveContact : contacts_saved){
			cnt++;
		}
    }

    public List<BackupContactEntity> getAllData(){
        List<BackupContactEntity> backupContacts = new Select().from(BackupContactEntity.class).queryList();
        for (BackupContactEntity backupContact : backupContacts){
            backupContact.unpackFromDB();
        }
        return backupContacts;
    }

    /**
     * Applies each table row to a copy of the backup's list according to its status. Synced rows
     * are skipped. Added rows overwrite a backup contact sharing any phone, taking over its
     * contact ID, or are appended. Updated or ID-changed rows are applied by contact ID, or
     * appended when none match. The copy is shallow, so these edits change the objects in
     * contactsJson too. Matching scans only contactsJson, so rows appended here are never matched
     * again. A null or empty contactsJson yields a copy of the table rows.
     */
    @Override
    public List<BackupContactEntity> combinationWithJSON(List<BackupContactEntity> contactsJson,
                                                         List<BackupContactEntity> contactsBackup_added) {
		List<BackupContactEntity> newList;
		if( contactsJson != null && !contactsJson.isEmpty() )
		{
			newList = new ArrayList<BackupContactEntity>(contactsJson);
			for (BackupContactEntity contactDB : contactsBackup_added)
			{
				contactDB.getStatus();
				if( contactDB.isStatus(1) ) {
				}
				else if(contactDB.isStatus(2))
				{
					boolean find = false;
					for( BackupContactEntity contactJson : contactsJson )
					{
						boolean bEqual = contactJson.equalsContactsAnyPhone(contactDB);
						find = bEqual;
						if( bEqual )
						{
							contactJson.clone(contactDB);
							contactJson.setContactID(contactDB.getContactID());
							break;
						}
					}
					if( !find )
					{
						newList.add( contactDB );
					}
				}
				else
				{
					boolean find = false;
					// There is no break in this loop, so every backup contact with a matching ID
					// is changed.
					for( BackupContactEntity contactJson : contactsJson )
					{
						// The ID-changed check comes first. With old ID 10 and new ID 20, a backup
						// contact with ID 10 is renumbered to 20 and then, in the same pass,
						// passes the updated check and is cloned.
						if( contactDB.isStatus(8) )
						{
							if( contactJson.getContactID() == contactDB.getOldContactID() )
							{
								contactJson.setContactID(contactDB.getContactID());
								find = true;
							}
						}
						if( contactDB.isStatus(4) )
						{
							if( contactJson.getContactID() == contactDB.getContactID() )
							{
								contactJson.clone( contactDB );
								find = true;
							}
						}
					}
					if( !find )
					{
						newList.add( contactDB );
					}
				}
			}
		}
		else
		{
			newList = new ArrayList<BackupContactEntity>(contactsBackup_added);
		}
		return newList;
    }

    /**
     * A backup contact is stored as added plus restore (16), with all fields marked for restore,
     * when the table is empty or no stored row shares its names or any phone. Matched rows are
     * handled by their status below. Exceptions are swallowed, and restoreContactsFromDB runs
     * regardless, so rows flagged before a failure are still restored.
     */
    @Override
    public List<RestoreChangeIDs> restoreData(boolean sameDevice, List<BackupContactEntity> restoreContacts) {
        try
        {
            List<BackupContactEntity> contacts_saved = getAllData();
            if (contacts_saved.isEmpty())
            {
                for (BackupContactEntity contact : restoreContacts)
                {
                    contact.setStatus(2);
                    contact.addStatus(16);
                    contact.setAllFieldsForRestore(true);
                    contact.packToDB();
                    contact.save();
                }
            }
            else
            {
                for (BackupContactEntity restoreContact : restoreContacts)
                {
					boolean find = false;
                    for( BackupContactEntity contact_saved : contacts_saved )
                    {

                        if( !restoreContact.equalsContactsNames(contact_saved) &&
                            !restoreContact.equalsContactsAnyPhone(contact_saved) )
                            continue;

                        find = true;
                        // A row with local updates pending is left as it is.
                        if( contact_saved.isStatus(4) )
                            break;

                        if( contact_saved.isStatus(1) )
                        {
                            // When sameDevice is true, a synced match ends the scan unchanged.
                            // Otherwise the backup contact's data is combined in and, if anything
                            // needs restoring, the row becomes updated plus restore.
                            if( sameDevice )
                                break;
                            try
                            {
                                contact_saved.combinationContactForRestore(restoreContact);
                                if ( contact_saved.isNeedRestoreContact()) {
                                    contact_saved.setStatus(4);
                                    contact_saved.addStatus(16);
                                    contact_saved.packToDB();
                                    contact_saved.save();
                                }
                            }
                            catch(Exception e) {}
                        }
                        // Neither this branch nor the synced branch with sameDevice false breaks,
                        // so the scan goes on and every further stored row matching by names or
                        // phone is handled too.
                        if (contact_saved.isStatus(2)) {
                            contact_saved.combinationContactForRestore(restoreContact);
                            if (contact_saved.isNeedRestoreContact()) {
                                contact_saved.addStatus(16);
                                contact_saved.packToDB();
                                contact_saved.save();
                            }
                        }
                    }
					if( !find )
                    {
                    	restoreContact.setStatus(2);
                    	restoreContact.addStatus(16);
                    	restoreContact.setAllFieldsForRestore(true);
                    	restoreContact.packToDB();
                        restoreContact.save();
                    }
                }
            }
        }
        catch( Exception e )
        {

        }
        return restoreContactsFromDB();
    }

	@Override
	public boolean hasChanges() {
		// Added or updated rows mean there are changes a backup has not covered yet.
		for( BackupContactEntity backupContact : getAllData() ){
			if( (backupContact.isStatus(2) || backupContact.isStatus(4)) )
				return true;
		}
		return false;
	}

	/**
	 * Each row with flag 16, whether newly stored or an existing row marked for restore, is passed
	 * to addContact. When it returns an ID above zero, the row is deleted while it still holds the
	 * old contact ID. It is then saved with the new ID, flag 16 cleared and the per-field restore
	 * marks reset, and (old, new) is recorded. Rows whose add fails keep flag 16 for a later
	 * attempt.
	 */
	private List<RestoreChangeIDs> restoreContactsFromDB() {
		List<BackupContactEntity> contacts = getAllData();
        List<RestoreChangeIDs> restoreChangeIDsList = new ArrayList<>();
        for (BackupContactEntity entity : contacts){
            if (entity.isStatus(16)){
                int newID = contactsUtil.addContact(entity);
                if ( newID > 0){
                    int oldID = entity.getContactID();
					entity.delete();
                    entity.setContactID(newID);
                    entity.subStatus(16);
                    entity.setAllFieldsForRestore(false);
                    entity.packToDB();
                    entity.save();
                    restoreChangeIDsList.add(new RestoreChangeIDs(oldID, newID));
                }
            }
        }
        return restoreChangeIDsList;
	}
}
