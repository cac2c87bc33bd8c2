/*
 * Copies user-dictionary words into BackupDictionaryEntity objects and inserts such entities back
 * into the user dictionary, through one lazily created instance holding a ContentResolver.
 * readDictionary reads id, word, frequency, locale, app id and shortcut for every row and keeps
 * only rows whose id reads as non-zero. addDictionary writes all of those fields except the id and
 * returns the provider-assigned id or a negative code. Failures in either method are logged or
 * printed instead of being thrown.
 */
package com.syrorio.taigautil;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.UserDictionary;

import com.syrorio.entity.BackupDictionaryEntity;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DictionaryUtil
{
    private static final String     TAG     = DictionaryUtil.class.getSimpleName();

    /**
     * Shared instance; only the resolver of the first context given is kept.
     */
    private static DictionaryUtil   self    = null;
    private ContentResolver resolver;

    private DictionaryUtil(Context context)
    {
        resolver = context.getContentResolver();
    }

    /**
     * Creates the instance only when none exists, so a context passed on any later call is not
     * used.
     */
    public static DictionaryUtil getInstance(Context context)
    {
        if ( self == null )
            self = new DictionaryUtil(context);
        return self;
    }

    /**
     * Returns an empty list when the query gives null or no rows, or throws at once; an exception
     * mid-read keeps the entries built before it.
     */
    public List<BackupDictionaryEntity> readDictionary()
    {
        Logger.e( TAG, "readDictionary" );
        List<BackupDictionaryEntity> dictionaryInfoList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            Uri uri = UserDictionary.Words.CONTENT_URI;
            String[] projection = { UserDictionary.Words._ID, UserDictionary.Words.WORD, UserDictionary.Words.FREQUENCY, UserDictionary.Words.LOCALE, UserDictionary.Words.APP_ID, UserDictionary.Words.SHORTCUT };
            cursor = resolver.query( uri, projection, null, null, null );
            if ( cursor != null )
            {
                if ( cursor.moveToFirst() )
                {
                    do {
                        int id          = cursor.getInt( cursor.getColumnIndex( UserDictionary.Words._ID ) );
                        String word     = cursor.getString( cursor.getColumnIndex( UserDictionary.Words.WORD ) );
                        // Frequency is read as a string and passed back the same way by
                        // addDictionary.
                        String freq     = cursor.getString( cursor.getColumnIndex( UserDictionary.Words.FREQUENCY ) );
                        String locale   = cursor.getString( cursor.getColumnIndex( UserDictionary.Words.LOCALE ) );
                        String appId    = cursor.getString( cursor.getColumnIndex( UserDictionary.Words.APP_ID ) );
                        String shortcut = cursor.getString( cursor.getColumnIndex( UserDictionary.Words.SHORTCUT ) );
                        // Rows whose _ID reads as 0 are still walked by the cursor but are left
                        // out of the result.
                        if ( id != 0 )
                        {
                            // Logs every field of each kept row, one entry per word.
                            Logger.e( TAG, "readDictionary", "\n---------------------------------------------------------\nID=" + id + "\nWORD=" + word + "\nFREQUENCY=" + freq + "\nLOCALE=" + locale + "\nAPP_ID=" + appId + "\nSHORTCUT=" + shortcut + "\n---------------------------------------------------------" );
                            BackupDictionaryEntity dictionaryEntity = new BackupDictionaryEntity();
                            dictionaryEntity.setID( id );
                            dictionaryEntity.setWord( word );
                            dictionaryEntity.setFrequency( freq );
                            dictionaryEntity.setLocale( locale );
                            dictionaryEntity.setAppId( appId );
                            dictionaryEntity.setShortcut( shortcut );
                            dictionaryInfoList.add( dictionaryEntity );
                        }
                    } while (cursor.moveToNext());
                }
                else
                    Logger.e( TAG, "readDictionary", "isEmpty" );
            }

        }
        catch ( Exception e )
        {
            // Only logged, so a partial list looks the same to the caller as a complete one.
            Logger.e( TAG, "readDictionary", e );
        }
        finally
        {
            // Runs on every path so the cursor is released even after an exception.
            if ( cursor != null )
                cursor.close();
        }
        Logger.e( TAG, "readDictionary", "dictionary=" + dictionaryInfoList.size() );
        return dictionaryInfoList;
    }

    /**
     * Returns the new row id on success, -1 for a null entity or an exception, and -2 when the
     * provider returns no URI.
     */
    public int addDictionary( BackupDictionaryEntity dictionaryEntity )
    {
        int result;
        if (dictionaryEntity == null)
            return -1;
        Logger.e( TAG, "addDictionary", "dictionaryInfo=" + dictionaryEntity );
        try
        {
            ContentValues values = new ContentValues();
            // No _ID is put, so the provider assigns a new id instead of reusing the one from
            // readDictionary.
            values.put( UserDictionary.Words.WORD,        dictionaryEntity.getWord() );
            values.put( UserDictionary.Words.SHORTCUT,    dictionaryEntity.getShortcut() );
            values.put( UserDictionary.Words.FREQUENCY,   dictionaryEntity.getFrequency() );
            values.put( UserDictionary.Words.LOCALE,      dictionaryEntity.getLocale() );
            values.put( UserDictionary.Words.APP_ID,      dictionaryEntity.getAppId() );

            Uri newUri = resolver.insert( UserDictionary.Words.CONTENT_URI, values );
            if ( newUri != null )
            {
                // parseId takes the number at the end of the returned URI, e.g. a URI ending in
                // /12 yields 12, and the cast narrows that long to int.
                result = (int) ContentUris.parseId( newUri );
                Logger.e( TAG, "addDictionary", "id=" + result );
            }
            else
                result = -2;
        }
        catch ( Exception e )
        {
            // Set here because the exception may come before result is assigned, and the variable
            // must be definitely assigned before the return.
            result = -1;
            e.printStackTrace();
        }
        return result;
    }
}
