/*
 * Unit-tests BirdPigGame's tilt, score and item rules by calling its frame and key methods
 * directly, with an off-screen Graphics from Phone, and reads private fields through reflection.
 * Each test builds fresh games, so only the emulator that Phone starts is shared between tests.
 * The frames are counted by hand: every assertion expects tilt growth and scoring to happen once
 * in each run of six frames of paintPlay or paintSwingStep.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import org.junit.Test;

public class BirdPigGameTest
{
  private static int tilt(BirdPigGame game) throws Exception
  {
    return Phone.num(game, "swingOffset");
  }
  
  @Test
  public void leftAndRightOnlySteerBackTowardLevelOrStartATiltFromIt() throws Exception
  {
    Graphics g = Phone.graphics();
    BirdPigGame game = new BirdPigGame();
    // Key 9 tilts right and key 8 tilts left. A key only starts a tilt from level or steers back
    // to level. Traced from 0: 9 gives 1, a second 9 keeps 1, 8 gives 0, 8 gives -1, 8 keeps -1,
    // and 9 brings it back to 0.
    int[] keys = { 9, 9, 8, 8, 8, 9 };
    int[] tilts = { 1, 1, 0, -1, -1, 0 };
    for (int i = 0; i < keys.length; i++)
    {
      game.onKey(keys[i]);
      assertEquals("after key " + i, tilts[i], tilt(game));
    }
    // While the board is level, no frame ends the round and the tilt does not drift.
    for (int frame = 0; frame < 30; frame++) {
      assertFalse(game.paintPlay(g));
    }
    assertEquals(0, tilt(game));
  }
  
  /** Tilt steps until one ends the round, 100 at most; returns how many were drawn. */
  private static int framesToEnd(BirdPigGame game, Graphics g)
  {
    // The loop condition draws the first step before any increment, so counting starts at 1. The
    // cap keeps a round that never ends from hanging the test.
    int frames = 1;
    while (!game.paintSwingStep(g) && frames < 100) {
      frames++;
    }
    return frames;
  }
  
  @Test
  public void aTiltGrowsEverySixFramesAndEndsTheRoundAtFourOrBeyondEitherWay() throws Exception
  {
    Graphics g = Phone.graphics();
    for (int key = 8; key <= 9; key++)
    {
      BirdPigGame game = new BirdPigGame();
      game.onKey(key);
      // A tilt of ±1 grows at frames 6, 12 and 18, through ±2 and ±3 to ±4, and the step at ±4
      // ends the round.
      assertEquals(18, framesToEnd(game, g));
      assertEquals(key == 8 ? -4 : 4, tilt(game));
      assertTrue(game.gameOver);
      
      // A landing between two steps can put the tilt at 4 itself; the next step still ends it.
      game = new BirdPigGame();
      game.onKey(key);
      Phone.set(game, "swingOffset", key == 8 ? -4 : 4);
      // Starting from ±4, the single six-frame step goes to ±5, which still ends the round.
      assertEquals(6, framesToEnd(game, g));
      assertEquals(key == 8 ? -5 : 5, tilt(game));
      assertTrue(game.gameOver);
    }
  }
  
  @Test
  public void theScoreRisesByTenEverySixBalancedFramesAndWinsAt1500() throws Exception
  {
    Graphics g = Phone.graphics();
    BirdPigGame game = new BirdPigGame();
    // Twelve level frames are two scoring steps of ten points each, so the score reaches 20.
    for (int frame = 0; frame < 12; frame++) {
      game.paintPlay(g);
    }
    assertEquals(20, game.score);
    game.onKey(9);
    for (int frame = 0; frame < 6; frame++) {
      game.paintPlay(g);
    }
    assertEquals("no points while tilted", 20, game.score);
    
    game.resetGame();
    game.score = 1490;
    // 1490 gains its next ten points on the sixth frame, so after five frames it has not won and
    // the sixth frame reaches 1500.
    for (int frame = 0; frame < 5; frame++) {
      game.paintPlay(g);
    }
    assertFalse(game.gameWon);
    game.paintPlay(g);
    assertTrue(game.gameWon);
    game.resetGame();
    assertFalse("a new round is not won", game.gameWon);
  }
  
  @Test
  public void anItemRisesAtAThousandPointsAndPaysItsBonusWhenItReachesThePlayer() throws Exception
  {
    Graphics g = Phone.graphics();
    int[] bonuses = { 100, 300, 500 };
    boolean[] seen = new boolean[3];
    // The kind of item varies between rounds, so rounds repeat until all three kinds have risen or
    // 100 rounds have passed. An eventType of -1 means no item is up.
    for (int round = 0; round < 100 && !(seen[0] && seen[1] && seen[2]); round++)
    {
      BirdPigGame game = new BirdPigGame();
      game.score = 1000;
      game.paintPlay(g);
      int item = Phone.num(game, "eventType");
      int frames = 1;
      while (Phone.num(game, "eventType") != -1 && frames < 100)
      {
        game.paintPlay(g);
        frames++;
      }
      // The bonus is the score gain minus ten for each full six frames. For example, item 1 taking
      // 30 frames leaves 1000 + 50 + 300 = 1350.
      assertEquals("item " + item, bonuses[item], game.score - 1000 - frames / 6 * 10);
      seen[item] = true;
    }
    assertTrue("all three items rose", seen[0] && seen[1] && seen[2]);
  }
}
