// Remplaçant de la classe SoundFile de la bibliothèque Processing Sound, qu'aucun registre ne sert :
// seuls les membres qu'appelle le sketch. Le son est lu par createInput du sketch, décodé (MP3 par
// mp3spi) en PCM 16 bits et joué sur un Clip de Java Sound.
package processing.sound;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import processing.core.PApplet;

public class SoundFile {
	Clip clip;

	public SoundFile(PApplet parent, String path) {
		try {
			AudioInputStream source = AudioSystem.getAudioInputStream(new BufferedInputStream(parent.createInput(path)));
			AudioFormat format = source.getFormat();
			AudioFormat pcm = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false);
			byte[] echantillons = AudioSystem.getAudioInputStream(pcm, source).readAllBytes();
			clip = AudioSystem.getClip();
			clip.open(pcm, echantillons, 0, echantillons.length);
		} catch (Exception e) {
			throw new RuntimeException("Impossible de charger le son " + path, e);
		}
	}

	public void play() {
		clip.stop();
		clip.setFramePosition(0);
		clip.start();
	}

	public boolean isPlaying() {
		return clip.isRunning();
	}
}
