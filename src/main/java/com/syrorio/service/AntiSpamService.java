package com.syrorio.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syrorio.database.AntiSpamDB;
import com.syrorio.entity.AntiSpamPhoneEntity;
import com.syrorio.event.AntiSpamEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.utils.Logger;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

/**
 * Ends incoming calls from numbers on the black list, and, when those options are on, from
 * numbers not in the contacts or matching the block mask. Started without a number it only stays
 * alive.
 */
public class AntiSpamService extends Service {

    private static final String TAG = AntiSpamService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String number = intent == null ? null : intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        Logger.d(TAG, "onStartCommand", "number=" + number);
        if (!TextUtils.isEmpty(number) && block(number)) {
            endCall();
            ApplicationPreferences.getInstance(this).setAntispamLastTime(System.currentTimeMillis());
            EventBus.getDefault().post(new AntiSpamEvent());
        }
        return START_STICKY;
    }

    /**
     * Decides and counts the block: a listed number that is on, else a number caught by the
     * unknowns or mask option (a listed number that was off is turned on).
     */
    private boolean block(String number) {
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(this);
        AntiSpamDB antiSpamDB = AntiSpamDB.getInstance(this);
        AntiSpamPhoneEntity entity = antiSpamDB.getAntiSpamEntity(number);
        if (entity != null && entity.isOn()) {
            antiSpamDB.addCall(entity);
            return true;
        }
        int from;
        if (prefs.getAntispamBlockUnknowns() && !isContact(number)) {
            from = AntiSpamPhoneEntity.FROM_UNKNOWNS;
        } else if (prefs.getAntispamBlockMask() && matchesMask(number, prefs.getAntispamBlockMaskValue())) {
            from = AntiSpamPhoneEntity.FROM_MASK;
        } else {
            return false;
        }
        if (entity != null) {
            antiSpamDB.addCallAndTurnOn(entity);
        } else {
            antiSpamDB.addCallByMask(number, from);
        }
        return true;
    }

    /**
     * True also when the contacts cannot be read, so nobody is blocked for want of permission.
     */
    private boolean isContact(String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try {
            Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            if (cursor == null) {
                return true;
            }
            try {
                return cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, "isContact", e);
            return true;
        }
    }

    /**
     * The mask is a number prefix in which only digits count, e.g. "+7 800" catches
     * "+7 800 123-45-67"; the number's international form is tried too.
     */
    private static boolean matchesMask(String number, String mask) {
        String prefix = digits(mask);
        return !prefix.isEmpty() && (digits(number).startsWith(prefix)
                || digits(AntiSpamPhoneEntity.getInternationalPhone(number)).startsWith(prefix));
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    @SuppressWarnings("deprecation")
    private void endCall() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ((TelecomManager) getSystemService(TELECOM_SERVICE)).endCall();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                Object telephony = getITelephony.invoke(telephonyManager);
                telephony.getClass().getMethod("endCall").invoke(telephony);
            }
        } catch (Exception e) {
            Logger.e(TAG, "endCall", e);
        }
    }
}
