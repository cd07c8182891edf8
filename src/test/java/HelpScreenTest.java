/*
 * Checks HelpScreen's scroll limits: each step moves scrollY by 10, and forty steps either way
 * overshoot and stop at -370 at the bottom and -10 at the top.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpScreenTest
{
  @Test
  public void theTeamTextScrollsBetweenItsTwoEnds() throws Exception
  {
    Phone.canvas();
    HelpScreen help = new HelpScreen();
    help.scrollUp();
    assertEquals(-10, Phone.num(help, "scrollY"));
    for (int i = 0; i < 40; i++) {
      help.scrollDown();
    }
    assertEquals(-370, Phone.num(help, "scrollY"));
    for (int i = 0; i < 40; i++) {
      help.scrollUp();
    }
    assertEquals(-10, Phone.num(help, "scrollY"));
  }
}
