/*
 * Clears the full 176 by 220 screen to black before a screen draws.
 */
import javax.microedition.lcdui.Graphics;

public final class ScreenFill
{
  public static final void fillBlack(Graphics g)
  {
    g.setColor(0);
    g.fillRect(0, 0, 176, 220);
  }
}
