/*
 * Stand-in for sun.audio.AudioStream, a JDK class that Java 9 removed: a sound file (.au, .wav,
 * .aiff) opened through javax.sound.sampled, ready for AudioPlayer.player.start.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream extends FilterInputStream {

    final AudioInputStream audio;

    /** Reads the sound's header; a stream that is no sound file throws IOException. */
    public AudioStream(InputStream in) throws IOException {
        this(open(in));
    }

    private AudioStream(AudioInputStream audio) {
        super(audio);
        this.audio = audio;
    }

    private static AudioInputStream open(InputStream in) throws IOException {
        try {
            return AudioSystem.getAudioInputStream(new BufferedInputStream(in));
        } catch (UnsupportedAudioFileException e) {
            throw new IOException(e.getMessage());
        }
    }
}
