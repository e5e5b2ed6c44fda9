/*
 * Drives an AudioPlayer through its whole life under Robolectric and prints, after each step, the
 * music stream volume and each MediaPlayer's state and left volume. host() must run before the
 * AudioPlayer is built, because it empties the shared players list and installs the listener that
 * records each player as it is created. The players therefore sit in creation order, and
 * AudioPlayerTest reuses both host() and that list.
 */
package com.norlefen.EMFDetector;

import android.content.Context;
import android.media.*;
import com.norlefen.EMFDetector.utils.AudioPlayer;
import com.norlefen.EMFDetector.view.SpeedChangeListener;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Example {
    public static final List<MediaPlayer> players = new ArrayList<>();

    /** The host's part: the Context, and each clip's length for the MediaPlayer. */
    public static Context host() {
        players.clear();
        // Each MediaPlayer created from here on is appended, so a player's index in the list is
        // its creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every clip reports a 500 ms duration, which is why the run idles the main looper for 500
        // ms to let the effect reach its end.
        ShadowMediaPlayer.setMediaInfoProvider(clip -> new ShadowMediaPlayer.MediaInfo(500, 0));
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void run() {
        Context context = host();
        AudioPlayer audio = new AudioPlayer(context);
        print("created");
        audio.playFX(context, R.raw.dummy3);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        print("effect played and ended");
        audio.play();
        SpeedChangeListener listener = audio::setVolume;
        listener.onSpeedChanged(50);
        print("loop playing at speed 50");
        audio.kill();
        print("killed");
    }

    private static void print(String step) {
        String line = step + ": stream volume " + RuntimeEnvironment.getApplication()
                .getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC);
        // Released players stay in the list, so their state still prints after a release.
        for (MediaPlayer player : players)
            line += ", " + Shadows.shadowOf(player).getState() + " at " + Shadows.shadowOf(player).getLeftVolume();
        System.out.println(line);
    }
}
