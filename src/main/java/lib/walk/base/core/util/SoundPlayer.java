package lib.walk.base.core.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

/** Plays the app's short raw sounds, one at a time. */
public class SoundPlayer {
    public static SoundPlayer instance;

    public final Context context;
    public MediaPlayer player;

    public SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    /**
     * With sound, plays the raw resource (over and over with loop) after stopping the sound still
     * playing; with vibrate, a short vibration.
     */
    public synchronized void play(int rawId, boolean sound, boolean vibrate, boolean loop) {
        if (sound) {
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(context, rawId);
            if (player != null) {
                player.setLooping(loop);
                player.start();
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
    }
}
