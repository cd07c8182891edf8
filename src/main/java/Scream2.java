/*
 * MIDlet entry point that shows the shared GameCanvas when started. It keeps a static reference to
 * itself so that exitApp can close the application from any class without holding the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Scream2
  extends MIDlet
{
  private Display display;
  private static Scream2 instance;
  
  public Scream2()
  {
    instance = this;
    this.display = Display.getDisplay(this);
  }
  
  public final void destroyApp(boolean unconditional)
    throws MIDletStateChangeException
  {
    System.gc();
  }
  
  public final void startApp()
    throws MIDletStateChangeException
  {
    this.display.setCurrent(GameCanvas.getInstance());
  }
  
  public final void pauseApp() {}
  
  public static final void exitApp()
  {
    try
    {
      instance.destroyApp(false);
      // notifyDestroyed tells the platform that the MIDlet has finished.
      instance.notifyDestroyed();
      instance = null;
    }
    catch (MIDletStateChangeException e) {}
  }
}
