/*
 * Plays one clip to completion on its own thread, polling every 99 ms while it is active, then
 * stops and closes it. An interrupt ends the wait early. Any other exception, such as a line
 * without a pan control, ends the run silently.
 */
package branevik.handlers;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

class PlayTheClip implements Runnable
{
	Clip clip = null;
	AudioInputStream stream = null;

	public PlayTheClip(Clip clip, AudioInputStream stream)
	{
		this.clip = clip;
		this.stream = stream;
	}

	public void run()
	{
		try
		{
			clip.addLineListener(null);
			clip.open(stream);
			FloatControl panControl = (FloatControl) clip.getControl(
			FloatControl.Type.PAN);
			panControl.setValue(0.0025f);
			clip.start();
			while (clip.isActive())
			{
				try
				{
					Thread.sleep(99);
				}
				catch (Exception ex1)
				{
					break;
				}
			}
			clip.stop();
			clip.close();
		}
		catch (Exception ex)
		{
		}
	}

}
