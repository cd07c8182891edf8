// Stand-in for the phone's audio (MMAPI): the phone's sound device is not rebuilt; see README.
package javax.microedition.media;

public interface Player
  extends Controllable
{
  void prefetch()
    throws MediaException;
  
  void setLoopCount(int count);
  
  void start()
    throws MediaException;
  
  void stop()
    throws MediaException;
  
  void close();
}
