/*
 * Drives the running game end to end: it presses keys through Phone and polls private state until
 * each expected change shows. The state it polls is screenState, subState, the menu's
 * selectedIndex and the sound players. All tests share one canvas and run in name order, so each
 * one leaves the game on the menu for the next. The assertions expect screenState 10 for the
 * intro, 11 for the menu, 12 for a round and 14 for help, and subState 222 once the word rests,
 * 999 during the count, 0 in play and 111 for the team text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test a job of ../shared/jobs.md, on the live game: the phone starts Scream2 once, and the
 * tests run in name order, as a player goes from the intro to the exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Scream2Test
{
  private static GameCanvas canvas;
  
  @BeforeClass
  public static void startThePhone()
  {
    canvas = Phone.canvas();
  }
  
  private static int screen() throws Exception
  {
    return Phone.num(canvas, "screenState");
  }
  
  private static int step() throws Exception
  {
    return Phone.num(canvas, "subState");
  }
  
  private static int selected() throws Exception
  {
    return Phone.num(Phone.get(canvas, "menuScreen"), "selectedIndex");
  }
  
  /** The player of a sound: "startTune", "bgTune" or "fallSound". */
  private static Object sound(String field) throws Exception
  {
    // Each sound holder has either a midiPlayer or an sfxPlayer, and this returns whichever is
    // set. Manager's SilentPlayer records started, loopCount and level from the calls it receives.
    Object player = Phone.get(canvas, field);
    Object midi = Phone.get(player, "midiPlayer");
    return midi != null ? midi : Phone.get(player, "sfxPlayer");
  }
  
  private static boolean playing(String field) throws Exception
  {
    return (Boolean)Phone.get(sound(field), "started");
  }
  
  /** The screen object that the game keeps in the field, once it is built. */
  private static Object built(String field) throws Exception
  {
    // The game builds its screens on its own thread, so the field may still be null just after a
    // key press.
    Phone.waitFor(field, () -> Phone.get(canvas, field) != null);
    return Phone.get(canvas, field);
  }
  
  /** The menu, left the intro for where a test runs alone, once the loop before it has ended. */
  private static void waitForMenu() throws Exception
  {
    // When a test runs alone, the intro may still be animating. The helper waits for the word to
    // rest, then presses FIRE. Once on the menu, it also waits until no loop thread runs, so the
    // previous screen's loop has ended before the next key arrives.
    if (screen() == 10)
    {
      Phone.waitFor("the word to rest", () -> screen() != 10 || step() == 222);
      if (screen() == 10) {
        Phone.press(Phone.FIRE);
      }
    }
    Phone.waitFor("the menu", () -> {
      return screen() == 11 && Phone.get(canvas, "menuScreen") != null && loops() == 0;
    });
  }
  
  /** How many of the game's loop threads run. */
  private static int loops()
  {
    int loops = 0;
    // Counts every GameCanvas.run frame on every thread's stack.
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
      for (StackTraceElement frame : stack) {
        if (frame.getClassName().equals("GameCanvas") && frame.getMethodName().equals("run")) {
          loops++;
        }
      }
    }
    return loops;
  }
  
  private static void open(int option) throws Exception
  {
    waitForMenu();
    while (selected() != option)
    {
      // Options are numbered 1 to 4, and DOWN wraps: 3 goes to 4, and 4 goes to 1. Each press is
      // awaited so presses cannot outrun the menu.
      int next = selected() % 4 + 1;
      Phone.press(Phone.DOWN);
      Phone.waitFor("option " + next, () -> selected() == next);
    }
    Phone.press(Phone.FIRE);
  }
  
  private static BirdPigGame startRound() throws Exception
  {
    open(1);
    BirdPigGame game = (BirdPigGame)Phone.get(canvas, "gameScreen");
    // Keys reach the board only after the count, so the helper waits for play and for the intro to
    // end.
    Phone.waitFor("the round to start", () -> screen() == 12 && step() == 0 && !game.introActive);
    return game;
  }
  
  /** Lets the score reach the given value, then tilts the board right until the round is lost. */
  private static int loseAt(BirdPigGame game, int score) throws Exception
  {
    // One RIGHT press is enough: the tilt keeps growing until it reaches 4 and the round ends.
    Phone.waitFor("the score to rise", () -> game.score >= score);
    Phone.press(Phone.RIGHT);
    Phone.waitFor("the game over", () -> game.gameOver);
    assertTrue("tilted to the end", Math.abs(Phone.num(game, "swingOffset")) >= 4);
    int end = game.score;
    built("scoreScreen");
    return end;
  }
  
  @Test
  public void job01IntroSlidesTheWordUpIgnoringFireAndPreparesTheRoundWhenItRests() throws Exception
  {
    StartScreen intro = (StartScreen)Phone.get(canvas, "introScreen");
    // The word starts low and rises. The assertion catches it still above the rest height of 120,
    // so the FIRE press below comes mid-slide and must not skip to the menu.
    Phone.waitFor("the word to move", () -> Phone.num(intro, "wordY") < 220);
    assertTrue("the word is still on its way", Phone.num(intro, "wordY") >= 140);
    assertEquals(1, Phone.num(sound("startTune"), "loopCount"));
    
    Phone.press(Phone.FIRE);
    Phone.waitFor("the word to rest", () -> step() == 222);
    assertEquals(10, screen());
    assertEquals(120, Phone.num(intro, "wordY"));
    assertNotNull(Phone.get(canvas, "gameScreen"));
    // A loop count of -1 makes the background tune repeat indefinitely. Both the tune and the fall
    // sound are set to level 80.
    assertEquals(-1, Phone.num(sound("bgTune"), "loopCount"));
    assertEquals(80, Phone.num(sound("bgTune"), "level"));
    assertEquals(80, Phone.num(sound("fallSound"), "level"));
  }
  
  @Test
  public void job02FireOpensTheMenuOnceTheWordRests() throws Exception
  {
    Phone.waitFor("the word to rest", () -> step() == 222);
    Phone.press(Phone.FIRE);
    waitForMenu();
    assertEquals(1, selected());
  }
  
  @Test
  public void job03UpAndDownMoveTheSelectionAndWrap() throws Exception
  {
    waitForMenu();
    // '8' and '2' act as DOWN and UP. Traced from 1: 2, 3, 4, wrap to 1, wrap to 4, then 3, 2 and
    // 1.
    int[] keys = { Phone.DOWN, '8', Phone.DOWN, Phone.DOWN, Phone.UP, '2', Phone.UP, Phone.UP };
    int[] expected = { 2, 3, 4, 1, 4, 3, 2, 1 };
    for (int i = 0; i < keys.length; i++)
    {
      int want = expected[i];
      Phone.press(keys[i]);
      Phone.waitFor("option " + want, () -> selected() == want);
    }
  }
  
  @Test
  public void job04aRoundCountsDownTakesTheKeysAndEndsAtATiltOfFour() throws Exception
  {
    open(1);
    Phone.waitFor("the count", () -> screen() == 12 && step() == 999);
    BirdPigGame game = (BirdPigGame)Phone.get(canvas, "gameScreen");
    // RIGHT pressed during the count must not tilt the board.
    Phone.press(Phone.RIGHT);
    Phone.waitFor("the round to start", () -> step() == 0 && !game.introActive);
    assertEquals("keys wait for the count", 0, Phone.num(game, "swingOffset"));
    
    Phone.waitFor("the score to rise", () -> game.score >= 20);
    // '6' tilts right like RIGHT, and LEFT steers the board back to level.
    Phone.press('6');
    Phone.waitFor("a tilt right", () -> Phone.num(game, "swingOffset") == 1);
    Phone.press(Phone.LEFT);
    Phone.waitFor("the board steered back", () -> Phone.num(game, "swingOffset") == 0);
    
    int score = loseAt(game, 30);
    HighScoreScreen scores = (HighScoreScreen)built("scoreScreen");
    assertEquals(score, Phone.num(scores, "score"));
    Phone.press(Phone.STAR);
    waitForMenu();
  }
  
  @Test
  public void job04bReaching1500WinsAndReturnsToTheMenu() throws Exception
  {
    BirdPigGame game = startRound();
    // The next scoring step reaches 1500. A win returns straight to the menu with the score reset,
    // gameWon cleared and the background tune stopped.
    game.score = 1490;
    waitForMenu();
    assertEquals(0, game.score);
    assertFalse(game.gameWon);
    assertFalse("the background tune stops", playing("bgTune"));
  }
  
  @Test
  public void job05NameIsTypedPlacedAndSaved() throws Exception
  {
    // A loss at 40 or more beats all three entries. Taps 2,2 give B, 3 gives D, 4 gives G, and #
    // deletes the G, leaving BD. CC,10 drops off the table.
    Phone.storeTable("AA,30,BB,20,CC,10");
    BirdPigGame game = startRound();
    int score = loseAt(game, 40);
    HighScoreScreen scores = (HighScoreScreen)built("scoreScreen");
    Phone.waitFor("the name area", () -> Phone.num(scores, "rankTier") == 1);
    
    Phone.press('2');
    Phone.press('2');
    Phone.press('3');
    Phone.press('4');
    Phone.press(Phone.POUND);
    Phone.waitFor("the last letter deleted", () -> "BD".equals(Phone.get(scores, "enteredName")));
    Phone.press(Phone.FIRE);
    Phone.waitFor("the name placed", () -> !(Boolean)Phone.get(scores, "awaitingEntry"));
    assertEquals("BD," + score + ",AA,30,BB,20", Phone.storedTable());
    Phone.press(Phone.STAR);
    waitForMenu();
  }
  
  @Test
  public void job06HighScoresShowTheStoredTable() throws Exception
  {
    Phone.storeTable(null);
    open(3);
    // An empty store shows the built-in K C table.
    assertEquals("K C 4000 K C 2000 K C 1000", table((HighScoreScreen)built("scoreScreen")));
    Phone.press(Phone.STAR);
    
    Phone.storeTable("ANN,900,BO,500,CY,70");
    open(3);
    assertEquals("ANN 900 BO 500 CY 70", table((HighScoreScreen)built("scoreScreen")));
    
    // Straight on to play while the table's loop still sleeps: that loop ends all the same.
    Phone.press(Phone.STAR);
    Phone.press(Phone.FIRE);
    BirdPigGame game = (BirdPigGame)built("gameScreen");
    // The pause gives a lingering table loop time to show up before the threads are counted.
    Thread.sleep(300);
    assertEquals("one loop runs", 1, loops());
    Phone.waitFor("the round to start", () -> step() == 0 && !game.introActive);
    Phone.press(Phone.STAR);
    waitForMenu();
  }
  
  private static String table(HighScoreScreen scores) throws Exception
  {
    return Phone.get(scores, "rank1Name") + " " + Phone.get(scores, "rank1Score") + " "
      + Phone.get(scores, "rank2Name") + " " + Phone.get(scores, "rank2Score") + " "
      + Phone.get(scores, "rank3Name") + " " + Phone.get(scores, "rank3Score");
  }
  
  @Test
  public void job07HelpOpensAndStarReturns() throws Exception
  {
    open(2);
    built("helpScreen");
    // Help is screen 14 with subState 0. The team text in job08 uses the same HelpScreen with
    // subState 111.
    assertEquals(14, screen());
    assertEquals(0, step());
    Phone.press(Phone.STAR);
    waitForMenu();
    // Leaving help clears the field.
    assertNull(Phone.get(canvas, "helpScreen"));
  }
  
  @Test
  public void job08TeamTextScrollsWhileUpOrDownIsHeld() throws Exception
  {
    open(4);
    HelpScreen team = (HelpScreen)built("helpScreen");
    assertEquals(111, step());
    // Holding DOWN keeps scrolling. Reaching -40 takes at least three steps of 10, and holding UP
    // returns the text to its top, -10.
    canvas.keyPressed(Phone.DOWN);
    Phone.waitFor("the text to scroll", () -> Phone.num(team, "scrollY") <= -40);
    canvas.keyReleased(Phone.DOWN);
    canvas.keyPressed(Phone.UP);
    Phone.waitFor("the text back at its top", () -> Phone.num(team, "scrollY") == -10);
    canvas.keyReleased(Phone.UP);
    Phone.press(Phone.STAR);
    waitForMenu();
  }
  
  @Test
  public void job10SoundsPlayAndStopWhereTheGameSays() throws Exception
  {
    open(1);
    Phone.waitFor("the start tune", () -> playing("startTune"));
    BirdPigGame game = (BirdPigGame)Phone.get(canvas, "gameScreen");
    Phone.waitFor("the background tune", () -> playing("bgTune"));
    // The background tune replaces the start tune once the round begins.
    assertFalse(playing("startTune"));
    assertEquals(-1, Phone.num(sound("bgTune"), "loopCount"));
    assertEquals(80, Phone.num(sound("bgTune"), "level"));
    
    loseAt(game, 10);
    // Losing swaps the background tune for the fall sound. A new round stops the fall sound, and
    // going back to the menu stops the background tune.
    assertFalse(playing("bgTune"));
    assertTrue(playing("fallSound"));
    assertEquals(80, Phone.num(sound("fallSound"), "level"));
    Phone.press(Phone.STAR);
    
    startRound();
    assertFalse(playing("fallSound"));
    Phone.waitFor("the background tune again", () -> playing("bgTune"));
    Phone.press(Phone.STAR);
    waitForMenu();
    assertFalse(playing("bgTune"));
  }
  
  /** Runs last: the MIDlet ends. */
  @Test
  public void lastJob09StarOnTheMenuEndsTheMidlet() throws Exception
  {
    waitForMenu();
    MIDlet midlet = MIDletBridge.getCurrentMIDlet();
    assertTrue(midlet instanceof Scream2);
    // The name starts with "last", so name order runs it after every "job" test. STAR on the menu
    // ends the MIDlet, and its context then reads as null.
    Phone.press(Phone.STAR);
    Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(midlet) == null);
  }
}
