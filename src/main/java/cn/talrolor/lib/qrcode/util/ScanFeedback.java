/*
 * Plays a short, quiet sound after a scan. updateState decides from the ringer mode and the raw
 * resource id whether sound is on and prepares one MediaPlayer for it; play starts that player and
 * close releases it. The player reports its own errors here, which rebuild it through close and
 * updateState. Every method that touches the player locks this object, so error callbacks and
 * calls from other threads do not interleave.
 */
package cn.talrolor.lib.qrcode.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.Closeable;
import java.io.IOException;

public class ScanFeedback implements MediaPlayer.OnErrorListener, Closeable {

    private static final float VOLUME = 0.1f;
    private static final long VIBRATE_MILLIS = 200L;

    private final Context context;

    private int rawResId;
    private MediaPlayer player;
    private boolean soundEnabled;
    private boolean vibrateEnabled;

    public ScanFeedback(Context context) {
        // With resource id 0, sound stays off until setRawResId supplies a positive id.
        this(context, 0);
    }

    public ScanFeedback(Context context, int rawResId) {
        this.context = context;
        this.player = null;

        setRawResId(rawResId);
    }

    /**
     * An existing player is kept, so a switch to another resource only takes effect after close.
     */
    public void setRawResId(int rawResId) {
        this.rawResId = rawResId;
        updateState();
    }

    public synchronized void updateState() {
        // The ringer mode is read on each call, so calling updateState again picks up a later
        // change; silent or vibrate mode turns sound off but keeps an existing player.
        soundEnabled = isRingerNormal(context) && rawResId > 0;

        if (soundEnabled && player == null) {
            player = createPlayer(context);
        }

        vibrateEnabled = false;
    }

    public synchronized void play() {
        if (soundEnabled && player != null) {
            player.start();
        }

        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    private static boolean isRingerNormal(Context context) {
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    private MediaPlayer createPlayer(Context context) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(rawResId);
            try {
                player.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(),
                        descriptor.getLength());
            } finally {
                // The player keeps its own reference to the data, so the descriptor can be closed
                // as soon as setDataSource returns.
                descriptor.close();
            }

            player.setOnErrorListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
            player.setVolume(VOLUME, VOLUME);
            // prepare runs synchronously, so the player is ready before play is called; on
            // IOException the player is released and null returned, which play treats as no sound,
            // and the next updateState tries again.
            player.prepare();
            return player;
        } catch (IOException e) {
            player.release();
            return null;
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // ignored
        } else {
            // possibly media player error, so release and recreate
            close();
            updateState();
        }
        // Returning true marks the error as handled, so no completion callback follows it.
        return true;
    }

    @Override
    public synchronized void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
