/*
 * Fills the two caller-supplied lists in step with the title and URI string of each ringtone from
 * RingtoneManager, so index i of titles matches index i of uris.
 */
package com.syrorio.taigautil;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;

import java.util.List;

public class RingtonesUtil {

    public static void getRingtones(Context context,
                                    List<CharSequence> titles,
                                    List<String> uris) {
        Cursor cursor = null;
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        try {
            cursor = manager.getCursor();
            // When there are rows, && short-circuits, so the cursor stays before row 0 and the
            // first moveToNext reads it. When there are none, moveToFirst fails and the method
            // returns. After an exception, the lists keep the entries added so far.
            if (cursor.getCount() == 0 && !cursor.moveToFirst()) {
                return;
            }
            while (cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                String uri = manager.getRingtoneUri(cursor.getPosition()).toString();
                titles.add(title);
                uris.add(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
