// Stand-in for the phone's audio (MMAPI): the phone's sound device is not rebuilt; see README.
package javax.microedition.media;

public class MediaException
  extends Exception
{
}
