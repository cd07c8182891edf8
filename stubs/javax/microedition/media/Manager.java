// Stand-in for the phone's audio (MMAPI): the phone's sound device is not rebuilt; see README.
// A player reads the stream it is given, keeps what it is told and plays nothing.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import javax.microedition.media.control.VolumeControl;

public final class Manager
{
  private Manager() {}
  
  public static Player createPlayer(InputStream stream, String type)
    throws IOException, MediaException
  {
    int length = 0;
    byte[] buffer = new byte[512];
    for (int n; (n = stream.read(buffer)) != -1;) {
      length += n;
    }
    stream.close();
    return new SilentPlayer(type, length);
  }
  
  private static final class SilentPlayer
    implements Player, VolumeControl
  {
    private final String type;
    private final int length;
    private boolean prefetched;
    private int loopCount = 1;
    private boolean started;
    private int level = 100;
    
    SilentPlayer(String type, int length)
    {
      this.type = type;
      this.length = length;
    }
    
    public void prefetch()
    {
      this.prefetched = true;
    }
    
    public void setLoopCount(int count)
    {
      this.loopCount = count;
    }
    
    public void start()
    {
      this.prefetched = true;
      this.started = true;
    }
    
    public void stop()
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
