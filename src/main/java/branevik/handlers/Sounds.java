/*
 * Starts playback of a sound file on a new thread and returns at once. Arguments other than a
 * File, and files that cannot be read as audio, are ignored.
 */
package branevik.handlers;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

public class Sounds
{

	// Plays a sound file on its own thread
	public void loadSound(Object object)
	{
		Object currentSound = null;
		if (object instanceof File)
		{
			try
			{
				AudioInputStream sound = AudioSystem.getAudioInputStream( (File) object);
				currentSound = sound;
				AudioFormat audioFormat = sound.getFormat();
				// The buffer size requested is frame count times frame size, for example 1000
				// frames of 4 bytes give 4000 bytes.
				DataLine.Info info = new DataLine.Info(Clip.class, sound.getFormat(),
				( (int) sound.getFrameLength() * audioFormat.getFrameSize()));
				Clip clip = (Clip) AudioSystem.getLine(info);
				new Thread(new PlayTheClip(clip, sound)).start();
			}
			catch (Exception ex)
			{
			}
		}
		currentSound = null;
		return;
	}

}
