/*
 * Tests HighScoreScreen's name entry and where a confirmed name lands in the three-place table.
 * The table is stored as one comma-separated record of name,score pairs. Each test first resets
 * the record store through Phone.storeTable, because the screen loads the table when it is built.
 * Keys are fed one at a time, and the typed name is read back from the private enteredName field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HighScoreScreenTest
{
  private static String typed(HighScoreScreen screen, int... keys) throws Exception
  {
    for (int key : keys) {
      screen.pressKey(key);
    }
    return (String)Phone.get(screen, "enteredName");
  }
  
  /** A screen after a round that scored the given points, as it looks on its first frame. */
  private static HighScoreScreen afterRound(int score) throws Exception
  {
    HighScoreScreen screen = new HighScoreScreen(1, score);
    screen.render(Phone.graphics());
    return screen;
  }
  
  @Test
  public void multiTapCyclesOnTheSameKeyAndStartsANewLetterOnAnotherKeyOrAfterTheCooldown() throws Exception
  {
    Phone.storeTable(null);
    HighScoreScreen screen = afterRound(0);
    // Repeated presses of one key cycle its letters in place: one '2' gives A, '2','2' gives C,
    // and the next '2' wraps back to A.
    assertEquals("A", typed(screen, '2'));
    assertEquals("C", typed(screen, '2', '2'));
    assertEquals("A", typed(screen, '2'));
    // A different key starts a new letter. On '9' the cycle runs W, X, Y, Z and then wraps back to
    // W.
    assertEquals("AW", typed(screen, '9'));
    assertEquals("AZ", typed(screen, '9', '9', '9'));
    assertEquals("AW", typed(screen, '9'));
    // Keys 1 and 0 and UP add nothing.
    assertEquals("AW", typed(screen, '1', '0', Phone.UP));
    // Clearing keyCooldown ends the multi-tap window, so the same key starts a new letter.
    screen.keyCooldown = 0;
    assertEquals("AWW", typed(screen, '9'));
  }
  
  @Test
  public void aNameStopsAtSixLettersAndDeleteTakesOffTheLast() throws Exception
  {
    Phone.storeTable(null);
    HighScoreScreen screen = afterRound(0);
    // Six keys give six letters. A seventh key is refused.
    assertEquals("ADGJMP", typed(screen, '2', '3', '4', '5', '6', '7'));
    assertEquals("ADGJMP", typed(screen, '8'));
    screen.deleteLetter();
    assertEquals("ADGJM", typed(screen));
    // Six deletes on five letters: the extra delete on an empty name leaves it empty.
    for (int i = 0; i < 6; i++) {
      screen.deleteLetter();
    }
    assertEquals("", typed(screen));
    // 8 was the last key pressed, yet after a delete the same key begins a fresh T.
    assertEquals("the same key after a delete starts a new letter", "T", typed(screen, '8'));
  }
  
  @Test
  public void aScoreTakesTheHighestPlaceItReachesTiesIncludedAndShiftsTheLowerOnesDown() throws Exception
  {
    // A tie takes the place above the equal score. 100 ties CC and pushes CC off the table, and 99
    // reaches no place, so the table is unchanged.
    String[][] cases = {
      { "301", "NEW,301,AA,300,BB,200" },
      { "300", "NEW,300,AA,300,BB,200" },
      { "250", "AA,300,NEW,250,BB,200" },
      { "200", "AA,300,NEW,200,BB,200" },
      { "100", "AA,300,BB,200,NEW,100" },
      { "99", "AA,300,BB,200,CC,100" },
    };
    for (String[] c : cases)
    {
      Phone.storeTable("AA,300,BB,200,CC,100");
      HighScoreScreen screen = afterRound(Integer.parseInt(c[0]));
      // Two taps of 6 give N, two taps of 3 give E, and one 9 gives W.
      assertEquals("NEW", typed(screen, '6', '6', '3', '3', '9'));
      screen.confirmName();
      assertEquals("score " + c[0], c[1], Phone.storedTable());
    }
  }
  
  @Test
  public void anEmptyNameIsNotPlaced() throws Exception
  {
    Phone.storeTable("AA,300,BB,200,CC,100");
    HighScoreScreen screen = afterRound(500);
    screen.confirmName();
    // Confirming an empty name leaves the screen waiting for entry and writes nothing.
    assertTrue((Boolean)Phone.get(screen, "awaitingEntry"));
    assertEquals("AA,300,BB,200,CC,100", Phone.storedTable());
  }
  
  @Test
  public void theSavedTableIsReadBackFieldByField() throws Exception
  {
    Phone.storeTable(null);
    HighScoreScreen screen = afterRound(1500);
    typed(screen, '2');
    screen.confirmName();
    // An empty store falls back to the K C 4000/2000/1000 table, and 1500 takes third place.
    assertEquals("K C,4000,K C,2000,A,1500", Phone.storedTable());
    
    HighScoreScreen again = new HighScoreScreen(2, 0);
    assertEquals("K C", Phone.get(again, "rank2Name"));
    assertEquals("2000", Phone.get(again, "rank2Score"));
    assertEquals("A", Phone.get(again, "rank3Name"));
    assertEquals("1500", Phone.get(again, "rank3Score"));
  }
}
