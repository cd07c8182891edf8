/*
 * Holds one Mobile Media API player for WAV effects and one for MIDI music, each built from a
 * resource named by its base name. A load call must come before any volume, play or stop call for
 * that player, and loading again replaces the previous player.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer
{
  private Player midiPlayer;
  private Player sfxPlayer;
  
  public final void loadSfx(String name)
  {
    try
    {
      // Prefetch acquires the resources up front so start() plays without a load delay. A loop
      // count of 1 plays the sound once. A player loaded before is closed to free its resources.
      if (this.sfxPlayer != null) {
        this.sfxPlayer.close();
      }
      this.sfxPlayer = Manager.createPlayer(getClass().getResourceAsStream("/" + name + ".wav"), "audio/x-wav");
      
      this.sfxPlayer.prefetch();
      this.sfxPlayer.setLoopCount(1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * loopCount goes straight to setLoopCount, where -1 repeats without end and 1 plays once.
   */
  public final void loadMidi(String name, int loopCount)
  {
    try
    {
      if (this.midiPlayer != null) {
        this.midiPlayer.close();
      }
      this.midiPlayer = Manager.createPlayer(getClass().getResourceAsStream("/" + name + ".mid"), "audio/midi");
      
      this.midiPlayer.prefetch();
      this.midiPlayer.setLoopCount(loopCount);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * VolumeControl levels run from 0 to 100.
   */
  public final void setMidiVolume(int level)
  {
    ((VolumeControl)this.midiPlayer.getControl("VolumeControl")).setLevel(level);
  }
  
  public final void setSfxVolume(int level)
  {
    ((VolumeControl)this.sfxPlayer.getControl("VolumeControl")).setLevel(level);
  }
  
  public final void playSfx()
  {
    try
    {
      this.sfxPlayer.start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void playMidi()
  {
    try
    {
      // After a stop, start resumes from the position where the player was stopped.
      this.midiPlayer.start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Sleeps half a second before stopping, which blocks the calling thread for that time.
   */
  public final void stopMidi()
  {
    try
    {
      Thread.sleep(500L);
      this.midiPlayer.stop();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void stopSfx()
  {
    try
    {
      Thread.sleep(500L);
      this.sfxPlayer.stop();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
