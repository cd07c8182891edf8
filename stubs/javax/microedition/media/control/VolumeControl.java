// Stand-in for the phone's audio (MMAPI): the phone's sound device is not rebuilt; see README.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl
  extends Control
{
  int setLevel(int level);
}
