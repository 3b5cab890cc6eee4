/*
 * Stand-in for sun.audio.AudioPlayer, a JDK class that Java 9 removed: plays an AudioStream
 * through a javax.sound.sampled Clip. Without a sound device it stays silent and does not fail.
 */
package sun.audio;

import java.io.InputStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

public final class AudioPlayer {

    public static final AudioPlayer player = new AudioPlayer();

    private final Map<InputStream, Clip> playing = Collections.synchronizedMap(new IdentityHashMap<>());

    private AudioPlayer() {
    }

    /** Starts playing the stream and returns at once; null or an unplayable stream is ignored. */
    public void start(InputStream in) {
        if (in == null)
            return;
        try {
            AudioStream sound = in instanceof AudioStream ? (AudioStream) in : new AudioStream(in);
            Clip clip = AudioSystem.getClip();
            clip.open(sound.audio);
            clip.addLineListener(e -> {
                if (e.getType() == LineEvent.Type.STOP) {
                    clip.close();
                    playing.remove(in, clip);
                }
            });
            playing.put(in, clip);
            clip.start();
        } catch (Exception | LinkageError e) {
            // no sound device, or no sound in the stream: stay silent
        }
    }

    /** Stops the stream if it is playing. */
    public void stop(InputStream in) {
        Clip clip = in == null ? null : playing.remove(in);
        if (clip != null)
            clip.close();
    }
}
