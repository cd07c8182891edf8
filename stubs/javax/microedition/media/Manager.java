// Stand-in for the phone's audio (MMAPI): the phone's sound device is not rebuilt; see README.
// A player reads the stream it is given, keeps what it is told and plays nothing.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import javax.microedition.media.control.VolumeControl;

public final class Manager
{
  public static Player createPlayer(InputStream stream, String type)
    throws IOException, MediaException
  {
    byte[] buffer = new byte[512];
    while (stream.read(buffer) != -1) {}
    stream.close();
    return new SilentPlayer();
  }
  
  private static final class SilentPlayer
    implements Player, VolumeControl
  {
    private int loopCount = 1;
    private boolean started;
    private int level = 100;
    
    public void prefetch() {}
    
    public void setLoopCount(int count)
    {
      this.loopCount = count;
    }
    
    public void start()
    {
      this.started = true;
    }
    
    public void stop()
    {
      this.started = false;
    }
    
    public void close()
    {
      this.started = false;
    }
    
    public Control getControl(String controlType)
    {
      return controlType.endsWith("VolumeControl") ? this : null;
    }
    
    public int setLevel(int level)
    {
      this.level = Math.max(0, Math.min(100, level));
      return this.level;
    }
  }
}
