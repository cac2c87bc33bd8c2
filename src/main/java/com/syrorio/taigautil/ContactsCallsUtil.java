/*
 * Collects the phone numbers a user might pick from, either from the contacts provider or from the
 * call log, into two caller-supplied lists. Each method appends ContactEntity objects to
 * listContactInfo, skipping numbers that are empty, contain "*" or "#", or are already present.
 * Because ContactEntity equality is based on the phone string, that check is a per-number
 * deduplication. After sorting, each method appends one display string per entity to
 * listContactDisplay, "name (phone)" or just the phone. The display loop walks every entry of
 * listContactInfo, so the two lists stay index-aligned only when both start empty.
 */
package com.syrorio.taigautil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsCallsUtil
{

    /**
     * Fields are filled according to the source: getContacts sets id, phone and name, while
     * getCalls sets name, phone and date; the unset ones keep their defaults.
     */
    public static class ContactEntity
    {
        long        id;
        String      phone;
        String      name;
        long        date;

        @Override
        public String toString()
        {
            return "ContactsCallsUtil.ContactEntity(id=" + this.getId() + ", phone=" + this.getPhone() + ", name=" + this.getName() + ", date=" + this.getDate() + ")";
        }

        public long getId()
        {
            return id;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        public String getPhone()
        {
            return phone;
        }

        public void setPhone(String phone)
        {
            this.phone = phone;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public long getDate()
        {
            return date;
        }

        public void setDate(long date)
        {
            this.date = date;
        }

        /**
         * Uses only the phone's length, so equal phones always hash alike as equals requires; e.g.
         * "12345" gives 31*(31*1+5)+5 = 1121. A null phone throws NullPointerException.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + phone.length();
            result = prime * result + phone.length();
            return result;
        }

        /**
         * Two entities are equal exactly when their phone strings match, whatever their id, name
         * or date; this is what List.contains in both loaders relies on.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ContactEntity other = (ContactEntity) obj;
            return phone.equals(other.phone);
        }

    }

    /**
     * Works in two passes over the provider: the first collects contact-id/number pairs, and the
     * second fills in names from structured-name data rows. It then sorts by name and builds the
     * display strings.
     */
    public static void getContacts(Context context, List<ContactEntity> listContactInfo, List<CharSequence> listContactDisplay)
    {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try
        {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] projection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER };
            cursor = resolver.query( uri, projection, null, null, null );
            // A null cursor or no rows leaves the list untouched, but the name pass, sort and
            // display steps still run.
            if ( cursor != null && cursor.moveToFirst() )
            {
                // Column indexes are resolved once, before the loop, and reused for every row.
                int idContactName   = cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.CONTACT_ID );
                int idPhoneNumber   = cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER );
                do {
                    ContactEntity contact = new ContactEntity();
                    contact.id      = cursor.getLong( idContactName );
                    contact.phone   = cursor.getString( idPhoneNumber );
                    // A number already in the list is dropped, so the first contact id seen for a
                    // number is the one kept; the same number written differently, e.g. with
                    // spaces, counts as a separate entry.
                    if ( !TextUtils.isEmpty( contact.phone ) && !contact.phone.contains( "*" ) && !contact.phone.contains( "#" ) && !listContactInfo.contains( contact ) )
                        listContactInfo.add(contact);
                } while (cursor.moveToNext());
            }
        }
        catch ( Exception e )
        {
            // Errors are only printed; the method continues with whatever numbers were gathered.
            e.printStackTrace();
        }
        finally
        {
            if ( cursor != null )
                cursor.close();
        }

        // The cursor variable is reused here; the first cursor was already closed in the finally
        // block above.
        try
        {
            Uri uri = ContactsContract.Data.CONTENT_URI;
            String[] projection = { ContactsContract.Data.CONTACT_ID, StructuredName.GIVEN_NAME, StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME };
            // Restricts the data rows to structured-name entries, so each row carries given,
            // middle and family name columns.
            String where    = ContactsContract.Data.MIMETYPE + " = ?";
            String[] whereParams = new String[] {StructuredName.CONTENT_ITEM_TYPE};
            cursor = resolver.query( uri, projection, where, whereParams, null );
            if ( cursor != null && cursor.moveToFirst() )
            {
                int idContactName   = cursor.getColumnIndex( ContactsContract.Data.CONTACT_ID );
                int idGivenName     = cursor.getColumnIndex( StructuredName.GIVEN_NAME );
                int idMiddleName    = cursor.getColumnIndex( StructuredName.MIDDLE_NAME );
                int idFamilyName    = cursor.getColumnIndex( StructuredName.FAMILY_NAME );
                int contactId;
                String givenName;
                String middleName;
                String familyName;
                String fullName;
                do {
                    contactId   = cursor.getInt( idContactName );
                    givenName   = cursor.getString( idGivenName );
                    middleName  = cursor.getString( idMiddleName );
                    familyName  = cursor.getString( idFamilyName );
                    // Every name row scans the whole list, so a contact with several numbers gets
                    // the name on each of its entities, and if a contact has several name rows the
                    // last one read wins.
                    for ( ContactEntity contact : listContactInfo )
                    {
                        if ( contact.getId() == contactId )
                        {
                            // Builds the name family-first, skipping empty parts, e.g. family
                            // "Smith", middle empty, given "Ann" gives "Smith Ann"; with no given
                            // name a trailing space remains, as in "Smith ".
                            fullName = "";
                            if ( !TextUtils.isEmpty( familyName ) )
                                fullName += familyName + " ";
                            if ( !TextUtils.isEmpty( middleName ) )
                                fullName += middleName + " ";
                            if ( !TextUtils.isEmpty( givenName ) )
                                fullName += givenName;
                            contact.setName( fullName );
                        }
                    }
                } while (cursor.moveToNext());
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            if ( cursor != null )
                cursor.close();
        }

        // String.compareTo orders by UTF-16 code units, so the sort is case-sensitive and unnamed
        // entries, compared as "", come first.
        Collections.sort( listContactInfo, new Comparator<ContactEntity>()
        {
            @Override
            public int compare( ContactEntity o1, ContactEntity o2 )
            {
                // Contacts without a structured name have no name set
                String name1 = o1.getName() == null ? "" : o1.getName();
                String name2 = o2.getName() == null ? "" : o2.getName();
                return name1.compareTo( name2 );
            }
        });
        // Runs after sorting so that display strings follow the sorted order of listContactInfo.
        for (ContactEntity contact : listContactInfo )
        {
            if ( TextUtils.isEmpty( contact.name ) )
                listContactDisplay.add( contact.phone );
            else
                listContactDisplay.add( contact.name + " (" + contact.phone + ")" );
        }
    }

    /**
     * Loads numbers from the call log and uses the name the log cached with each call. Because
     * duplicates are dropped, each number keeps the name and date of the first row the cursor
     * returns for it, whatever order the provider uses.
     */
    public static void getCalls(Context context, List<ContactEntity> listContactInfo, List<CharSequence> listContactDisplay)
    {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try
        {
            Uri uri = CallLog.Calls.CONTENT_URI;
            // No selection or sort order is given, so every call-log row is read.
            String[] projection = { CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,  CallLog.Calls.NUMBER };
            cursor = resolver.query( uri, projection, null, null, null );
            if ( cursor != null && cursor.moveToFirst() )
            {
                int idName      = cursor.getColumnIndex( CallLog.Calls.CACHED_NAME );
                int idNumber    = cursor.getColumnIndex( CallLog.Calls.NUMBER );
                int idDate      = cursor.getColumnIndex( CallLog.Calls.DATE );
                do {
                    ContactEntity contactInfo = new ContactEntity();
                    contactInfo.name    = cursor.getString( idName );
                    contactInfo.phone   = cursor.getString( idNumber );
                    contactInfo.date    = cursor.getLong( idDate );
                    // The same filter as in getContacts; here a duplicate means an earlier call
                    // with the same number string.
                    if ( !TextUtils.isEmpty( contactInfo.phone ) && !contactInfo.phone.contains( "*" ) && !contactInfo.phone.contains( "#" ) && !listContactInfo.contains( contactInfo ) )
                        listContactInfo.add( contactInfo );
                } while (cursor.moveToNext());
            }
        }
        catch ( Exception e )
        {
            // Errors are only printed, and the entries gathered so far are still sorted and shown.
            e.printStackTrace();
        }
        finally
        {
            if ( cursor != null )
                cursor.close();
        }

        // Sort
        Collections.sort( listContactInfo, new Comparator<ContactEntity>()
        {
            // Orders newest first: a larger date returns -1 and so sorts earlier, e.g. 2000 comes
            // before 1000. Explicit comparisons avoid subtracting two longs, which could overflow
            // an int result.
            @Override
            public int compare( ContactEntity o1, ContactEntity o2 )
            {
                long m1 = o1.getDate();
                long m2 = o2.getDate();
                if ( m1 < m2 )          return 1;
                else if ( m1 > m2 )     return -1;
                else                    return 0;
            }
        });

        // Populate
        for (ContactEntity contactInfo : listContactInfo )
        {
            // An empty or null cached name falls back to showing the number alone.
            if ( TextUtils.isEmpty( contactInfo.name ) )
                listContactDisplay.add( contactInfo.phone );
            else
                listContactDisplay.add( contactInfo.name + " (" + contactInfo.phone + ")" );
        }

    }

}
