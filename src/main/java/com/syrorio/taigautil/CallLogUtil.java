/*
 * Reads the device call log into BackupCallLogEntity objects and writes such entities back as new
 * call-log rows, using one lazily created instance that keeps the first Context given and its
 * ContentResolver. readCallLogs builds one entity per row from the id, date, number, type and
 * duration columns. addCallLog inserts type, date, number and duration, leaving the id to the
 * provider, and returns the new row id or a negative code. Both methods check READ_CALL_LOG before
 * touching the provider, and return an empty list or -1 when it is not granted.
 */
package com.syrorio.taigautil;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;

import com.syrorio.entity.BackupCallLogEntity;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CallLogUtil
{
    private static final String     TAG     = CallLogUtil.class.getSimpleName();

    private ContentResolver         resolver;

    /**
     * Shared instance, created on the first getInstance call and kept for as long as the class is
     * loaded.
     */
    private static CallLogUtil      self    = null;
    /**
     * Kept so that every call can run a permission check against the context the instance was
     * created with.
     */
    private Context                 context;

    private CallLogUtil(Context context)
    {
        this.context = context;
        resolver = context.getContentResolver();
    }

    /**
     * Creates the instance only when none exists, so the context passed on the first call is the
     * one kept and the context given on any later call is ignored.
     */
    public static CallLogUtil getInstance(Context context)
    {
        if ( self == null )
            self = new CallLogUtil(context);
        return self;
    }

    /**
     * The result is empty when permission is missing, when the query returns null or no rows, or
     * when the query itself throws; an exception part way through keeps the entries read before
     * it.
     */
    public List<BackupCallLogEntity> readCallLogs()
    {
        Logger.e( TAG, "readCallLogs" );
        List<BackupCallLogEntity> listCallLog = new ArrayList<>();
        if ( ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED )
        {
            Logger.e( TAG, "readCallLogs", "READ_CALL_LOG not GRANTED" );
            return listCallLog;
        }
        Cursor cursor = null;
        try
        {
            Uri uriCalls = CallLog.Calls.CONTENT_URI;
            String[] projection = { CallLog.Calls._ID, CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION };
            // Null selection and sort order ask for every row in the provider's default order.
            cursor = resolver.query( uriCalls, projection, null, null, null );
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do {
                        // Column indexes are looked up again on each row; a projected column that
                        // is absent would give -1 and make the getter throw, which the catch below
                        // turns into a partial list.
                        int id          = cursor.getInt( cursor.getColumnIndex( CallLog.Calls._ID ) );
                        int type        = cursor.getInt( cursor.getColumnIndex( CallLog.Calls.TYPE ) );
                        long date       = cursor.getLong( cursor.getColumnIndex( CallLog.Calls.DATE ) );
                        String number   = cursor.getString( cursor.getColumnIndex( CallLog.Calls.NUMBER ) );
                        int duration    = cursor.getInt( cursor.getColumnIndex( CallLog.Calls.DURATION ) );
                        BackupCallLogEntity callLogInfo = new BackupCallLogEntity();
                        callLogInfo.setID( id );
                        callLogInfo.setType( type );
                        callLogInfo.setDate( date );
                        callLogInfo.setNumber( number );
                        callLogInfo.setDuration( duration );
                        listCallLog.add( callLogInfo );
                    } while (cursor.moveToNext());
                }
                else
                    Logger.e( TAG, "readCallLogs", "isEmpty" );
            }

        }
        catch ( Exception e )
        {
            // The exception is only logged, so the caller cannot tell a failed read from a short
            // call log.
            Logger.e( TAG, "readCallLogs", e );
        }
        finally
        {
            // Runs on every path, including the early empty-cursor case, so the cursor is always
            // released.
            if ( cursor != null )
                cursor.close();
        }
        Logger.e( TAG, "readCallLogs", "listCallLog=" + listCallLog.size() );
        return listCallLog;
    }

    /**
     * Returns the new row id on success, -1 for a null entity, a missing permission or an
     * exception, and -2 when the provider returns no URI.
     */
    public int addCallLog( BackupCallLogEntity callLog )
    {
        int result = -1;
        if (callLog == null)
            return result;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED)
        {
            Logger.e( TAG, "addCallLog", "READ_CALL_LOG not GRANTED" );
            return result;
        }
        Logger.e( TAG, "addCallLog", "callLog=" + callLog );
        try
        {
            ContentValues values = new ContentValues();
            // No _ID is put, so a restored entry gets a fresh id from the provider rather than the
            // one read by readCallLogs.
            values.put( CallLog.Calls.TYPE,     callLog.getType() );
            values.put( CallLog.Calls.DATE,     callLog.getDate() );
            values.put( CallLog.Calls.NUMBER,   callLog.getNumber() );
            values.put( CallLog.Calls.DURATION, callLog.getDuration() );
            Uri newUri = resolver.insert( CallLog.Calls.CONTENT_URI, values );
            if ( newUri != null )
            {
                // parseId reads the number at the end of the returned URI, e.g. a URI ending in
                // /57 yields 57, and the cast narrows that long to int.
                result = (int) ContentUris.parseId( newUri );
                Logger.e( TAG, "addCallLog", "id=" + result );
            }
            else
                result = -2;
        }
        catch ( Exception e )
        {
            // Resets the code in case the failure came after a result had been set.
            result = -1;
            e.printStackTrace();
        }
        return result;
    }

}
