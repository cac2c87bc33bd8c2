/*
 * Reads the device's contacts from the contacts provider into backup entities and writes one
 * backup entity back as a new contact. readContacts first puts every contact id into a
 * SparseArray, then runs one provider query per detail kind (accounts, names, phones, emails,
 * notes and more) and appends each row to the entity already keyed by its contact id, so the id
 * pass must come first. addContact applies the entity's operations in one batch and maps the new
 * raw contact id to a contact id. Each query closes its cursor in finally and logs instead of
 * throwing, so a failing query stops only its own detail kind.
 */
package com.syrorio.taigautil;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.SparseArray;

import com.syrorio.entity.AntiSpamPhoneEntity;
import com.syrorio.entity.BackupContactEntity;
import com.syrorio.utils.IOUtils;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one ContentResolver behind a lazily created singleton; the per-kind readers share no state
 * except the SparseArray handed to them, keyed by contact id.
 */
public class ContactsUtil {

    /**
     * Log tag passed as the first argument of every Logger.e call in this class.
     */
    private static final String TAG = ContactsUtil.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards; later calls ignore their
     * context argument.
     */
    private static ContactsUtil self = null;

    /**
     * Obtained once from the first caller's context and used for every query and for the batch
     * insert.
     */
    private ContentResolver resolver;
    /**
     * When true, each row read is also logged field by field; it starts true and no code in this
     * class changes it.
     */
    private boolean showLog = true;

    /**
     * Private, so instances come only from getInstance.
     */
    private ContactsUtil(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns the shared instance, creating it on the first call; e.g. a second call with another
     * context still returns the instance built from the first, so queries keep going through the
     * first context's resolver.
     */
    public static ContactsUtil getInstance(Context context) {
        if (null == self) {
            self = new ContactsUtil(context);
        }
        return self;
    }

    /**
     * Builds the backup list in a fixed order: getContacts creates one entity per contact id, and
     * each later reader only adds to entities already present, so a detail row whose contact id
     * was not seen by getContacts is dropped.
     */
    public List<BackupContactEntity> readContacts() {
        Logger.e(TAG, "readCalendarEvents");

        // SparseArray keys are contact ids; the same entity object receives details from every
        // reader called below.
        final SparseArray<BackupContactEntity> contactMap = new SparseArray<>();
        // Must stay first: all the readers after it look entities up in the map and never create
        // them, so moving this call later would leave those readers with an empty map and an empty
        // result.
        getContacts(contactMap);
        // Attaches each raw contact's id with its account type and name, so the entity knows which
        // accounts make up the contact.
        getType(contactMap);
        getName(contactMap);
        getPhones(contactMap);
        getEmail(contactMap);
        getNote(contactMap);
        getOrganization(contactMap);
        getRelation(contactMap);
        getNickname(contactMap);
        getSipAddress(contactMap);
        getImProtocol(contactMap);
        getEvents(contactMap);
        getWebsite(contactMap);
        // Runs last; each reader issues its own provider query, so one reader's failure leaves the
        // details gathered by the others in place.
        getAddress(contactMap);

        Logger.e(TAG, "readCalendarEvents end");
        // Hands the filled map to IOUtils.asList to produce the returned list.
        return IOUtils.asList(contactMap);
    }

    /**
     * Inserts one backup entity as a new contact and returns its contact id; -1 means the entity
     * was empty or the batch threw, -2 means no batch result carried a URI with a positive id.
     */
    public int addContact(BackupContactEntity restoreContact) {
        // Empty entities are not written at all, giving -1 before any provider call.
        if (restoreContact.isEmpty()) {
            return -1;
        }
        // The entity builds its own operation list; this method relies on one of the results
        // carrying the new raw contact's URI.
        ArrayList<ContentProviderOperation> ops = restoreContact.fillOps();
        try {
            // Runs all operations as one batch under the contacts authority; any exception here or
            // in the id lookup below is caught and reported as -1.
            ContentProviderResult[] result = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
            // Scans results in batch order and stops at the first URI whose id is positive;
            // results without a URI, such as those carrying only a count, are skipped.
            for (ContentProviderResult res : result) {
                if (res.uri != null) {
                    // parseId reads the trailing number of the URI, e.g. a result URI ending in
                    // /57 gives 57; the long is narrowed to int to match the int ids used
                    // throughout this class.
                    int rawContactId = (int) ContentUris.parseId(res.uri);
                    Logger.e(TAG, "addCalendarEntity", "rawContactId=" + rawContactId);
                    if (rawContactId > 0) {
                        // Looks up the aggregate contact for that raw contact; e.g. raw contact 57
                        // whose row has contact id 42 yields 42, while a failed lookup gives -1
                        // and, through the branch below, 58.
                        int contactId = getContactId(rawContactId);
                        Logger.e(TAG, "addCalendarEntity", "contactId=" + contactId);
                        // lookup failed: fall back to an id derived from the raw contact id
                        if (contactId == -1) {
                            contactId = rawContactId + 1;
                        }
                        // Returns from inside the loop, so results after the first usable URI are
                        // never examined.
                        return contactId;
                    }
                }
            }
            // Reached when every result lacked a URI or parsed to an id of 0 or less.
            return -2;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers see the same -1 here as for an empty entity, so the two causes cannot be
            // told apart from the return value.
            return -1;
        }
    }

    /**
     * Maps a raw contact id to its contact id, returning -1 when no row matches or the query
     * fails.
     */
    private int getContactId(int rawContactId) {
        int res = -1;
        Cursor cursor = null;
        try {
            // Queries the raw contacts table for the row whose _id equals the given raw contact
            // id; Contacts._ID and RawContacts._ID name the same _id column, so the filter matches
            // on the raw contact's own id.
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID}, Contacts._ID + " = ?", new String[]{rawContactId + ""}, null);
            // Only the first row is read; a filter on _id matches at most one row.
            if (cursor != null && cursor.moveToFirst()) {
                int colIndexRawContactId = cursor.getColumnIndex(ContactsContract.RawContacts._ID);
                final int RAW_CONTACT_ID = cursor.getInt(colIndexRawContactId);
                int colIndexContactId = cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID);
                final int CONTACT_ID = cursor.getInt(colIndexContactId);
                // Only the CONTACT_ID column feeds the result; the raw id read just above is used
                // only for the log.
                res = CONTACT_ID;
                if (showLog)
                    Logger.e(TAG, "getContactId", "\n"
                            + "---------------------------------------------------------" + "\n"
                            + "CONTACT_ID=" + CONTACT_ID + "\n"
                            + "RAW_CONTACT_ID=" + RAW_CONTACT_ID + "\n"
                            + "---------------------------------------------------------");
            } else {
                // Reached when the query returns a null cursor or no row; res stays -1.
                Logger.e(TAG, "getContactId", "isEmpty");
            }
        } catch (Exception e) {
            // Errors are logged and res keeps -1, which addContact treats as a failed lookup.
            Logger.e(TAG, "getContactId", e);
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on success, empty result and exception
                // alike.
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Seeds the map with one fresh entity per contact id; this is the only method that adds keys,
     * so it decides which contacts appear in the backup.
     */
    private void getContacts(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getContacts");
        Cursor cursor = null;
        try {
            // Only the _id column is requested and no filter or sort is given, so every contact
            // row the provider exposes is visited.
            cursor = resolver.query(Contacts.CONTENT_URI, new String[]{Contacts._ID}, null, null, null);
            // moveToFirst returns false for an empty cursor, so the do-while body never runs on
            // zero rows and the else branch logs instead; the same pattern is used by every reader
            // below.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Contacts._ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);
                    // Id 0 is skipped, so 0 never becomes a key; the later readers ignore id 0
                    // too, because the map has no entry for it.
                    if (CONTACT_ID != 0) {
                        BackupContactEntity contactEntity = new BackupContactEntity();
                        contactEntity.setContactID(CONTACT_ID);
                        // put replaces any entity already under that id, so a repeated id would
                        // keep only the last fresh entity.
                        contactMap.put(CONTACT_ID, contactEntity);
                        if (showLog)
                            Logger.e(TAG, "getContacts", "\n"
                                    + "---------------------------------------------------------" + "\n"
                                    + "CONTACT_ID=" + CONTACT_ID + "\n"
                                    + "---------------------------------------------------------");
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getContacts", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getContacts", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Passes each raw contact's id, account type and account name to its contact's entity; a
     * contact merged from several raw contacts gets one addType call per raw contact.
     */
    private void getType(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getType");
        Cursor cursor = null;
        try {
            // No filter is given, so every raw contact row is returned; the account strings are
            // passed on exactly as read, null included.
            cursor = resolver.query(
                    RawContacts.CONTENT_URI,
                    new String[]{
                            RawContacts._ID,
                            RawContacts.CONTACT_ID,
                            RawContacts.ACCOUNT_TYPE,
                            RawContacts.ACCOUNT_NAME
                    },
                    null,
                    null,
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexRawContactId = cursor.getColumnIndex(RawContacts._ID);
                    final int RAW_CONTACT_ID = cursor.getInt(colIndexRawContactId);

                    int colIndexContactId = cursor.getColumnIndex(RawContacts.CONTACT_ID);
                    // RawContacts._ID is the raw contact id and CONTACT_ID the contact it is
                    // merged into; e.g. raw contacts 10 and 11 merged into contact 5 both land on
                    // the entity keyed 5.
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexType = cursor.getColumnIndex(RawContacts.ACCOUNT_TYPE);
                    final String ACCOUNT_TYPE = cursor.getString(colIndexType);

                    int colIndexName = cursor.getColumnIndex(RawContacts.ACCOUNT_NAME);
                    final String ACCOUNT_NAME = cursor.getString(colIndexName);

                    // Rows with contact id 0 are skipped before logging; the map check below would
                    // drop them anyway, since getContacts never inserts 0.
                    if (CONTACT_ID != 0) {
                        if (showLog)
                            Logger.e(TAG, "getType", "\n"
                                    + "---------------------------------------------------------" + "\n"
                                    + "CONTACT_ID=" + CONTACT_ID + "\n"
                                    + "RAW_CONTACT_ID=" + RAW_CONTACT_ID + "\n"
                                    + "ACCOUNT_TYPE=" + ACCOUNT_TYPE + "\n"
                                    + "ACCOUNT_NAME=" + ACCOUNT_NAME + "\n"
                                    + "---------------------------------------------------------");
                        // Raw contacts whose contact was not collected by getContacts are ignored.
                        if (contactMap.get(CONTACT_ID) != null) {
                            BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                            contactEntity.addType(RAW_CONTACT_ID, ACCOUNT_TYPE, ACCOUNT_NAME);
                        }
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getType", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getType", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads structured-name rows and passes all eight name parts with the raw contact id to
     * setName; each raw contact of a contact has its own name row, so a merged contact may receive
     * several setName calls.
     */
    private void getName(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getName");
        Cursor cursor = null;
        try {
            // The generic data table holds every detail kind in shared columns, so the MIMETYPE
            // selection limits rows to structured names; without it the name columns would be read
            // from unrelated rows.
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            Data.RAW_CONTACT_ID,
                            StructuredName.GIVEN_NAME,
                            StructuredName.MIDDLE_NAME,
                            StructuredName.FAMILY_NAME,
                            StructuredName.PREFIX,
                            StructuredName.SUFFIX,
                            StructuredName.PHONETIC_GIVEN_NAME,
                            StructuredName.PHONETIC_MIDDLE_NAME,
                            StructuredName.PHONETIC_FAMILY_NAME
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{StructuredName.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexRawContactId = cursor.getColumnIndex(Data.RAW_CONTACT_ID);
                    final int RAW_CONTACT_ID = cursor.getInt(colIndexRawContactId);

                    int colIndexGIVEN_NAME = cursor.getColumnIndex(StructuredName.GIVEN_NAME);
                    final String GIVEN_NAME = cursor.getString(colIndexGIVEN_NAME);

                    int colIndexMIDDLE_NAME = cursor.getColumnIndex(StructuredName.MIDDLE_NAME);
                    final String MIDDLE_NAME = cursor.getString(colIndexMIDDLE_NAME);

                    int colIndexFAMILY_NAME = cursor.getColumnIndex(StructuredName.FAMILY_NAME);
                    final String FAMILY_NAME = cursor.getString(colIndexFAMILY_NAME);

                    int colIndexPREFIX = cursor.getColumnIndex(StructuredName.PREFIX);
                    final String PREFIX = cursor.getString(colIndexPREFIX);

                    int colIndexSUFFIX = cursor.getColumnIndex(StructuredName.SUFFIX);
                    final String SUFFIX = cursor.getString(colIndexSUFFIX);

                    int colIndexPHONETIC_GIVEN_NAME = cursor.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME);
                    final String PHONETIC_GIVEN_NAME = cursor.getString(colIndexPHONETIC_GIVEN_NAME);

                    int colIndexPHONETIC_MIDDLE_NAME = cursor.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME);
                    final String PHONETIC_MIDDLE_NAME = cursor.getString(colIndexPHONETIC_MIDDLE_NAME);

                    int colIndexPHONETIC_FAMILY_NAME = cursor.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME);
                    final String PHONETIC_FAMILY_NAME = cursor.getString(colIndexPHONETIC_FAMILY_NAME);

                    if (showLog)
                        Logger.e(TAG, "getName", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "RAW_CONTACT_ID=" + RAW_CONTACT_ID + "\n"
                                + "GIVEN_NAME=" + GIVEN_NAME + "\n"
                                + "MIDDLE_NAME=" + MIDDLE_NAME + "\n"
                                + "FAMILY_NAME=" + FAMILY_NAME + "\n"
                                + "PREFIX=" + PREFIX + "\n"
                                + "SUFFIX=" + SUFFIX + "\n"
                                + "PHONETIC_GIVEN_NAME=" + PHONETIC_GIVEN_NAME + "\n"
                                + "PHONETIC_MIDDLE_NAME=" + PHONETIC_MIDDLE_NAME + "\n"
                                + "PHONETIC_FAMILY_NAME=" + PHONETIC_FAMILY_NAME + "\n"
                                + "---------------------------------------------------------");
                    // A missing map entry means the contact was not collected by getContacts, and
                    // the row is dropped.
                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        // Argument order must follow setName's parameters: raw id, given, middle,
                        // family, prefix, suffix, then the three phonetic parts; any of the
                        // strings may be null.
                        contactEntity.setName(RAW_CONTACT_ID, GIVEN_NAME, MIDDLE_NAME, FAMILY_NAME, PREFIX, SUFFIX, PHONETIC_GIVEN_NAME, PHONETIC_MIDDLE_NAME, PHONETIC_FAMILY_NAME);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getName", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getName", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads every group's id, title and visibility and only logs them; the map argument is neither
     * read nor changed, and readContacts does not call this method.
     */
    public void getGroup(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getGroup");
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    Groups.CONTENT_URI,
                    new String[]{Groups._ID, Groups.TITLE, Groups.GROUP_VISIBLE},
                    null,
                    null,
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int col_Index_Group_ID = cursor.getColumnIndex(Groups._ID);
                    final int _ID = cursor.getInt(col_Index_Group_ID);

                    int col_Index_Group_TITLE = cursor.getColumnIndex(Groups.TITLE);
                    final String TITLE = cursor.getString(col_Index_Group_TITLE);

                    int col_Index_Group_GROUP_VISIBLE = cursor.getColumnIndex(Groups.GROUP_VISIBLE);
                    final String GROUP_VISIBLE = cursor.getString(col_Index_Group_GROUP_VISIBLE);

                    // When showLog is false this loop reads the columns and produces no output at
                    // all.
                    if (showLog)
                        Logger.e(TAG, "getGroup", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "_ID=" + _ID + "\n"
                                + "TITLE=" + TITLE + "\n"
                                + "GROUP_VISIBLE=" + GROUP_VISIBLE + "\n"
                                + "---------------------------------------------------------");

                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getGroup", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getName", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds each phone number and its type to its contact's entity; unlike the public overload
     * below, the number is passed on unchanged.
     */
    private void getPhones(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getPhones");
        Cursor cursor = null;
        try {

            // Phone.CONTENT_URI already returns only phone rows, so no MIMETYPE selection is
            // needed; RAW_CONTACT_ID is read only for logging.
            cursor = resolver.query(Phone.CONTENT_URI,
                    new String[]{
                            Phone.CONTACT_ID,
                            Phone.RAW_CONTACT_ID,
                            Phone.TYPE,
                            Phone.NUMBER
                    },
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Phone.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexRawContactId = cursor.getColumnIndex(Phone.RAW_CONTACT_ID);
                    final int RAW_CONTACT_ID = cursor.getInt(colIndexRawContactId);

                    int colIndexType = cursor.getColumnIndex(Phone.TYPE);
                    final int TYPE = cursor.getInt(colIndexType);

                    int colIndexNumber = cursor.getColumnIndex(Phone.NUMBER);
                    String NUMBER = cursor.getString(colIndexNumber);

                    if (showLog)
                        Logger.e(TAG, "getPhones", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "RAW_CONTACT_ID=" + RAW_CONTACT_ID + "\n"
                                + "TYPE=" + TYPE + "\n"
                                + "NUMBER=" + NUMBER + "\n"
                                + "---------------------------------------------------------");
                    // Only numbers belonging to collected contacts are attached; e.g. a phone row
                    // with contact id 7 is dropped if getContacts produced no key 7.
                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        // A contact with several numbers gets one addPhone call per row, including
                        // numbers repeated across its raw contacts.
                        contactEntity.addPhone(NUMBER, TYPE);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getPhones", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getPhones", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every phone number in the provider, each passed through
     * AntiSpamPhoneEntity.fixPhoneNumber, without building any entities or touching a contact map.
     */
    public List<String> getPhones() {
        Logger.e(TAG, "getPhones");
        Cursor cursor = null;
        // Created before the query so that an empty provider or a failed query still returns an
        // empty list rather than null; numbers added before a mid-loop exception are kept.
        List<String> phoneList = new ArrayList<>();
        try {

            cursor = resolver.query(Phone.CONTENT_URI,
                    new String[]{
                            Phone.CONTACT_ID,
                            Phone.RAW_CONTACT_ID,
                            Phone.TYPE,
                            Phone.NUMBER
                    },
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Phone.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexRawContactId = cursor.getColumnIndex(Phone.RAW_CONTACT_ID);
                    final int RAW_CONTACT_ID = cursor.getInt(colIndexRawContactId);

                    int colIndexType = cursor.getColumnIndex(Phone.TYPE);
                    final int TYPE = cursor.getInt(colIndexType);

                    int colIndexNumber = cursor.getColumnIndex(Phone.NUMBER);
                    String NUMBER = cursor.getString(colIndexNumber);

                    if (showLog)
                        Logger.e(TAG, "getPhones", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "RAW_CONTACT_ID=" + RAW_CONTACT_ID + "\n"
                                + "TYPE=" + TYPE + "\n"
                                + "NUMBER=" + NUMBER + "\n"
                                + "---------------------------------------------------------");

                    // Every row is added, so a number stored under two contacts appears twice; no
                    // contact-id check is made here.
                    phoneList.add(AntiSpamPhoneEntity.fixPhoneNumber(NUMBER));
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getPhones", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getPhones", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneList;
    }

    /**
     * Adds each email address and its type code to its contact's entity.
     */
    private void getEmail(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getEmail");
        Cursor cursor = null;
        try {
            // Email.CONTENT_URI returns only email rows, so no selection is needed; Email.DATA is
            // the column that holds the address itself.
            cursor = resolver.query(
                    Email.CONTENT_URI,
                    new String[]{
                            Email.CONTACT_ID,
                            Email.TYPE,
                            Email.DATA,
                    },
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Email.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexType = cursor.getColumnIndex(Email.TYPE);
                    final int TYPE = cursor.getInt(colIndexType);

                    int colIndexData = cursor.getColumnIndex(Email.DATA);
                    final String EMAIL = cursor.getString(colIndexData);

                    if (showLog)
                        Logger.e(TAG, "getEmail", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "EMAIL=" + EMAIL + "\n"
                                + "---------------------------------------------------------");

                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        contactEntity.addEmail(EMAIL, TYPE);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getEmail", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getEmail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds each note text to its contact's entity; only the contact id and note are read, so notes
     * from different raw contacts of one contact all go to the same entity.
     */
    private void getNote(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getNote");
        Cursor cursor = null;
        try {
            // Queries the shared data table filtered by MIMETYPE, like the other single-field
            // readers; a null note is passed on as null.
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            Note.NOTE
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{Note.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexNote = cursor.getColumnIndex(Note.NOTE);
                    final String NOTE = cursor.getString(colIndexNote);

                    if (showLog)
                        Logger.e(TAG, "getNote", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "NOTE=" + NOTE + "\n"
                                + "---------------------------------------------------------");
                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        contactEntity.addNote(NOTE);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getNote", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getNote", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds each relation's name and relation type to its contact's entity.
     */
    private void getRelation(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getRelation");
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            Relation.NAME,
                            Relation.TYPE
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{Relation.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexName = cursor.getColumnIndex(Relation.NAME);
                    final String NAME = cursor.getString(colIndexName);

                    int colIndexType = cursor.getColumnIndex(Relation.TYPE);
                    // TYPE is read as an int code and passed on without mapping it to a label.
                    final int TYPE = cursor.getInt(colIndexType);

                    if (showLog)
                        Logger.e(TAG, "getRelation", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "NAME=" + NAME + "\n"
                                + "TYPE=" + TYPE + "\n"
                                + "---------------------------------------------------------");
                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        contactEntity.addRelation(NAME, TYPE);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getRelation", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getRelation", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds each nickname and its type to its contact's entity; the local named NAME holds the
     * nickname itself.
     */
    private void getNickname(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getNickname");
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            Nickname.NAME,
                            Nickname.TYPE
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{Nickname.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexName = cursor.getColumnIndex(Nickname.NAME);
                    final String NAME = cursor.getString(colIndexName);

                    int colIndexType = cursor.getColumnIndex(Nickname.TYPE);
                    final int TYPE = cursor.getInt(colIndexType);

                    if (showLog)
                        Logger.e(TAG, "getNickname", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "NICKNAME=" + NAME + "\n"
                                + "TYPE=" + TYPE + "\n"
                                + "---------------------------------------------------------");
                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        contactEntity.addNickname(NAME, TYPE);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getNickname", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getNickname", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds each SIP address and its type; the SIP address column is read into a local called NAME
     * and passed as the first argument.
     */
    private void getSipAddress(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getSipAddress");
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            SipAddress.SIP_ADDRESS,
                            SipAddress.TYPE
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{SipAddress.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexName = cursor.getColumnIndex(SipAddress.SIP_ADDRESS);
                    final String NAME = cursor.getString(colIndexName);

                    int colIndexType = cursor.getColumnIndex(SipAddress.TYPE);
                    final int TYPE = cursor.getInt(colIndexType);

                    if (showLog)
                        Logger.e(TAG, "getSipAddress", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "SIP_ADDRESS=" + NAME + "\n"
                                + "TYPE=" + TYPE + "\n"
                                + "---------------------------------------------------------");
                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        contactEntity.addSipAddress(NAME, TYPE);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getSipAddress", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getSipAddress", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds each instant-messaging handle with its protocol code; Im.TYPE is in the projection but
     * not read, so only DATA and PROTOCOL reach the entity.
     */
    public void getImProtocol(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getImProtocol");
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            Im.PROTOCOL,
                            Im.DATA,
                            Im.TYPE
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{Im.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexData = cursor.getColumnIndex(Im.DATA);
                    final String DATA = cursor.getString(colIndexData);

                    // PROTOCOL is the provider's integer protocol code, read as an int and passed
                    // on without mapping it to a name.
                    int colIndexProtocol = cursor.getColumnIndex(Im.PROTOCOL);
                    final int PROTOCOL = cursor.getInt(colIndexProtocol);

                    if (showLog)
                        Logger.e(TAG, "getImProtocol", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "PROTOCOL=" + PROTOCOL + "\n"
                                + "DATA=" + DATA + "\n"
                                + "---------------------------------------------------------");

                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        contactEntity.addImProtocol(DATA, PROTOCOL);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getImProtocol", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getImProtocol", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads organization rows and passes the raw contact id plus seven organization fields to
     * setOrganization, one call per organization row.
     */
    private void getOrganization(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getOrganization");
        Cursor cursor = null;
        try {
            // The MIMETYPE selection keeps generic data columns from other detail kinds out of
            // these organization fields.
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            Data.RAW_CONTACT_ID,
                            Organization.COMPANY,
                            Organization.TITLE,
                            Organization.DEPARTMENT,
                            Organization.JOB_DESCRIPTION,
                            Organization.OFFICE_LOCATION,
                            Organization.PHONETIC_NAME,
                            Organization.SYMBOL
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{Organization.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexRawContactId = cursor.getColumnIndex(Data.RAW_CONTACT_ID);
                    final int RAW_CONTACT_ID = cursor.getInt(colIndexRawContactId);

                    int colIndex_COMPANY = cursor.getColumnIndex(Organization.COMPANY);
                    final String COMPANY = cursor.getString(colIndex_COMPANY);

                    int colIndex_TITLE = cursor.getColumnIndex(Organization.TITLE);
                    final String TITLE = cursor.getString(colIndex_TITLE);

                    int colIndex_DEPARTMENT = cursor.getColumnIndex(Organization.DEPARTMENT);
                    final String DEPARTMENT = cursor.getString(colIndex_DEPARTMENT);

                    int colIndex_JOB_DESCRIPTION = cursor.getColumnIndex(Organization.JOB_DESCRIPTION);
                    final String JOB_DESCRIPTION = cursor.getString(colIndex_JOB_DESCRIPTION);

                    int colIndex_OFFICE_LOCATION = cursor.getColumnIndex(Organization.OFFICE_LOCATION);
                    final String OFFICE_LOCATION = cursor.getString(colIndex_OFFICE_LOCATION);

                    int colIndex_PHONETIC_NAME = cursor.getColumnIndex(Organization.PHONETIC_NAME);
                    final String PHONETIC_NAME = cursor.getString(colIndex_PHONETIC_NAME);

                    int colIndex_SYMBOL = cursor.getColumnIndex(Organization.SYMBOL);
                    final String SYMBOL = cursor.getString(colIndex_SYMBOL);

                    if (showLog)
                        Logger.e(TAG, "getOrgCompany", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "RAW_CONTACT_ID=" + RAW_CONTACT_ID + "\n"
                                + "COMPANY=" + COMPANY + "\n"
                                + "TITLE=" + TITLE + "\n"
                                + "DEPARTMENT=" + DEPARTMENT + "\n"
                                + "JOB_DESCRIPTION=" + JOB_DESCRIPTION + "\n"
                                + "OFFICE_LOCATION=" + OFFICE_LOCATION + "\n"
                                + "PHONETIC_NAME=" + PHONETIC_NAME + "\n"
                                + "SYMBOL=" + SYMBOL + "\n"
                                + "---------------------------------------------------------");

                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        // Argument order must follow setOrganization's parameters: raw id,
                        // company, title, department, job description, office location, phonetic
                        // name, symbol.
                        contactEntity.setOrganization(RAW_CONTACT_ID, COMPANY, TITLE, DEPARTMENT, JOB_DESCRIPTION, OFFICE_LOCATION, PHONETIC_NAME, SYMBOL);
                    }

                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getOrgCompany", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getOrgCompany", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds each event's start date and type code to its contact's entity.
     */
    private void getEvents(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getEvents");
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            Event.START_DATE,
                            Event.TYPE
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{Event.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexStartDate = cursor.getColumnIndex(Event.START_DATE);
                    // START_DATE is read as the stored string and passed on unparsed.
                    final String START_DATE = cursor.getString(colIndexStartDate);

                    int colIndexType = cursor.getColumnIndex(Event.TYPE);
                    final int TYPE = cursor.getInt(colIndexType);

                    if (showLog)
                        Logger.e(TAG, "getEvents", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "START_DATE=" + START_DATE + "\n"
                                + "TYPE=" + TYPE + "\n"
                                + "---------------------------------------------------------");

                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        contactEntity.addEvent(START_DATE, TYPE);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getEvents", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getEvents", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds each website URL and its type code to its contact's entity.
     */
    private void getWebsite(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getWebsite");
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            Website.URL,
                            Website.TYPE
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{Website.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndexUrl = cursor.getColumnIndex(Website.URL);
                    final String URL = cursor.getString(colIndexUrl);

                    int colIndexType = cursor.getColumnIndex(Website.TYPE);
                    final int TYPE = cursor.getInt(colIndexType);

                    if (showLog)
                        Logger.e(TAG, "getWebsite", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "URL=" + URL + "\n"
                                + "TYPE=" + TYPE + "\n"
                                + "---------------------------------------------------------");
                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        contactEntity.addWebSite(URL, TYPE);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getWebsite", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getWebsite", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads group membership rows with the group row id, group source id and generic DATA2 to
     * DATA4 columns and only logs them; the map is not changed and readContacts does not call this
     * method.
     */
    public void getGroupMembership(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getGroupMembership");
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    Data.CONTENT_URI,
                    new String[]{
                            Data.CONTACT_ID,
                            GroupMembership.GROUP_ROW_ID,
                            GroupMembership.DATA2,
                            GroupMembership.DATA3,
                            GroupMembership.DATA4,
                            GroupMembership.GROUP_SOURCE_ID
                    },
                    Data.MIMETYPE + " = ?",
                    new String[]{GroupMembership.CONTENT_ITEM_TYPE},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(Data.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    /**
                     * @see ContactsContract#Groups
                     */
                    int colIndex_GROUP_ROW_ID = cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID);
                    final String GROUP_ROW_ID = cursor.getString(colIndex_GROUP_ROW_ID);

                    int colIUmn_index_DATA2 = cursor.getColumnIndex(GroupMembership.DATA2);
                    final String DATA2 = cursor.getString(colIUmn_index_DATA2);

                    int colIUmn_index_DATA3 = cursor.getColumnIndex(GroupMembership.DATA3);
                    final String DATA3 = cursor.getString(colIUmn_index_DATA3);

                    int colIUmn_index_DATA4 = cursor.getColumnIndex(GroupMembership.DATA4);
                    final String DATA4 = cursor.getString(colIUmn_index_DATA4);

                    int colIUmn_index_GROUP_SOURCE_ID = cursor.getColumnIndex(GroupMembership.GROUP_SOURCE_ID);
                    final String GROUP_SOURCE_ID = cursor.getString(colIUmn_index_GROUP_SOURCE_ID);

                    if (showLog)
                        Logger.e(TAG, "getGroupMembership", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "GROUP_ROW_ID=" + GROUP_ROW_ID + "\n"
                                + "GROUP_SOURCE_ID=" + GROUP_SOURCE_ID + "\n"
                                + "DATA2=" + DATA2 + "\n"
                                + "DATA3=" + DATA3 + "\n"
                                + "DATA4=" + DATA4 + "\n"
                                + "---------------------------------------------------------");

                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getWebsite", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getWebsite", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads structured postal address rows and adds each one, with its type code, to its contact's
     * entity.
     */
    private void getAddress(SparseArray<BackupContactEntity> contactMap) {
        Logger.e(TAG, "getAddress");
        Cursor cursor = null;
        try {
            // StructuredPostal.CONTENT_URI returns only postal rows, so no selection is needed, as
            // with phones and emails.
            cursor = resolver.query(
                    StructuredPostal.CONTENT_URI,
                    new String[]{
                            StructuredPostal.CONTACT_ID,
                            StructuredPostal.POBOX,
                            StructuredPostal.STREET,
                            StructuredPostal.NEIGHBORHOOD,
                            StructuredPostal.CITY,
                            StructuredPostal.REGION,
                            StructuredPostal.POSTCODE,
                            StructuredPostal.COUNTRY,
                            StructuredPostal.TYPE
                    },
                    null,
                    null,
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int colIndexContactId = cursor.getColumnIndex(StructuredPostal.CONTACT_ID);
                    final int CONTACT_ID = cursor.getInt(colIndexContactId);

                    int colIndex_POBOX = cursor.getColumnIndex(StructuredPostal.POBOX);
                    final String POBOX = cursor.getString(colIndex_POBOX);

                    int colIndex_STREET = cursor.getColumnIndex(StructuredPostal.STREET);
                    final String STREET = cursor.getString(colIndex_STREET);

                    int colIndex_NEIGHBORHOOD = cursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD);
                    final String NEIGHBORHOOD = cursor.getString(colIndex_NEIGHBORHOOD);

                    int colIndex_CITY = cursor.getColumnIndex(StructuredPostal.CITY);
                    final String CITY = cursor.getString(colIndex_CITY);

                    int colIndex_REGION = cursor.getColumnIndex(StructuredPostal.REGION);
                    final String REGION = cursor.getString(colIndex_REGION);

                    int colIndex_POSTCODE = cursor.getColumnIndex(StructuredPostal.POSTCODE);
                    final String POSTCODE = cursor.getString(colIndex_POSTCODE);

                    int colIndex_COUNTRY = cursor.getColumnIndex(StructuredPostal.COUNTRY);
                    final String COUNTRY = cursor.getString(colIndex_COUNTRY);

                    int colIndex_TYPE = cursor.getColumnIndex(StructuredPostal.TYPE);
                    // TYPE is the integer address type; no custom label column is requested, so
                    // only the code reaches the entity.
                    final int TYPE = cursor.getInt(colIndex_TYPE);

                    if (showLog)
                        Logger.e(TAG, "getAddress", "\n"
                                + "---------------------------------------------------------" + "\n"
                                + "CONTACT_ID=" + CONTACT_ID + "\n"
                                + "POBOX=" + POBOX + "\n"
                                + "STREET=" + STREET + "\n"
                                + "NEIGHBORHOOD=" + NEIGHBORHOOD + "\n"
                                + "CITY=" + CITY + "\n"
                                + "POSTCODE=" + POSTCODE + "\n"
                                + "COUNTRY=" + COUNTRY + "\n"
                                + "REGION=" + REGION + "\n"
                                + "TYPE=" + TYPE + "\n"
                                + "---------------------------------------------------------");

                    if (contactMap.get(CONTACT_ID) != null) {
                        BackupContactEntity contactEntity = contactMap.get(CONTACT_ID);
                        // The argument order differs from the projection order: country, postcode,
                        // city, region, street, PO box, neighborhood, type; keep it in step with
                        // addAddress's parameters when changing either.
                        contactEntity.addAddress(COUNTRY, POSTCODE, CITY, REGION, STREET, POBOX, NEIGHBORHOOD, TYPE);
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.e(TAG, "getAddress", "isEmpty");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getAddress", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
