/*
 * Checks AudioPlayer against Robolectric's MediaPlayer and AudioManager shadows. Each test gets a
 * fresh host from Example.host(), a music stream set to 4 and a new AudioPlayer. Players are read
 * by their index in Example.players: index 0 is the looping clip and index 1 is the effect.
 */
package com.norlefen.EMFDetector.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.Context;
import android.media.AudioManager;
import com.norlefen.EMFDetector.Example;
import com.norlefen.EMFDetector.R;
import com.norlefen.EMFDetector.view.SpeedChangeListener;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private Context context;
    private AudioPlayer audio;

    @Before
    public void create() {
        context = Example.host();
        // The stream is set to 4 before construction, so the tests can see the constructor raise
        // it to 15 and stop(true) and kill() bring it back to 4.
        context.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        audio = new AudioPlayer(context);
    }

    private ShadowMediaPlayer player(int i) {
        return shadowOf(Example.players.get(i));
    }

    private int stream() {
        return audio.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void createRaisesStreamAndLoadsBothClips() {
        assertEquals(15, stream());
        // This is the loop's volume before any speed is reported; the speed test expects the same
        // value to come back later.
        assertEquals(0.0229f, player(0).getLeftVolume(), 0.0001f);
    }

    @Test
    public void effectEndReleasesEffectThenLoopPlays() {
        audio.play();
        assertEquals(PREPARED, player(0).getState());
        audio.playFX(context, R.raw.dummy3);
        // Idling for the 500 ms clip length lets the effect's completion run, after which the
        // effect player must be released.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        assertEquals(END, player(1).getState());
        audio.play();
        assertTrue(Example.players.get(0).isLooping());
        assertEquals(STARTED, player(0).getState());
    }

    @Test
    public void speedSetsLogVolumeAndSkipsRepeats() {
        SpeedChangeListener listener = audio::setVolume;
        listener.onSpeedChanged(50);
        // After stopFX and play, the volume is expected back at 0.0229, and repeating speed 50
        // must not change it because a repeated speed is skipped.
        assertEquals(0.1505f, player(0).getLeftVolume(), 0.0001f);
        audio.stopFX();
        audio.play();
        listener.onSpeedChanged(50);
        assertEquals(0.0229f, player(0).getLeftVolume(), 0.0001f);
    }

    @Test
    public void stopsReleaseWhatTheyName() {
        audio.stop(false);
        assertEquals(PREPARED, player(0).getState());
        // Calling stop() twice checks that a second stop of the loop is tolerated, while the
        // effect player stays PREPARED.
        audio.stop();
        audio.stop();
        assertEquals(END, player(0).getState());
        assertEquals(PREPARED, player(1).getState());
        audio.stop(true);
        assertEquals(END, player(1).getState());
        assertEquals(4, stream());
        // The stream is raised again so the test can check that kill(), and a play() after it,
        // leave the stream back at 4.
        audio.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        audio.kill();
        audio.play();
        assertEquals(4, stream());
    }
}
