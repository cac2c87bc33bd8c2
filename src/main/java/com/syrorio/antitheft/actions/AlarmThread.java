package com.syrorio.antitheft.actions;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.utils.Logger;

/**
 * Plays the chosen anti-theft sound at full alarm volume, looping, until playMusic is cleared
 * (the "stop-alarm" push).
 */
public class AlarmThread extends Thread {

    private static final String TAG = AlarmThread.class.getSimpleName();

    public static volatile boolean playMusic;

    private final Context context;

    public AlarmThread(Context context) {
        this.context = context.getApplicationContext();
        playMusic = true;
    }

    @Override
    public void run() {
        String sound = ApplicationPreferences.getInstance(context).getAntiTheftSoundUri();
        Uri uri = TextUtils.isEmpty(sound) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(sound);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        MediaPlayer player = new MediaPlayer();
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
            player.setDataSource(context, uri);
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setLooping(true);
            player.prepare();
            player.start();
            while (playMusic) {
                sleep(500);
            }
        } catch (Exception e) {
            Logger.e(TAG, "run", e);
        } finally {
            playMusic = false;
            player.release();
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
            } catch (Exception e) {
                Logger.e(TAG, "run", e);
            }
        }
    }
}
