/*
 * Boots the emulator lazily, once per JVM, and then serves the test classes with key presses,
 * reflective field access, polling, off-screen drawing and the "Scream2" record store that holds
 * the high-score table. The helpers that touch the game first call canvas(), so the emulator is
 * always running before a game class is used.
 */
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;
import org.microemu.app.Headless;

/**
 * Starts Scream2 on MicroEmulator's headless phone, once per test JVM, the way the phone does,
 * and reads what the game keeps.
 */
final class Phone
{
  /**
   * Direction and fire keys use negative codes, while STAR and POUND are the character codes of
   * '*' and '#'.
   */
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;
  
  private static GameCanvas canvas;
  
  interface Condition
  {
    boolean holds() throws Exception;
  }
  
  /**
   * This method is synchronized, so two callers cannot boot the emulator twice. The property is
   * set before Headless.main so that AWT runs headless.
   */
  static synchronized GameCanvas canvas()
  {
    if (canvas == null)
    {
      System.setProperty("java.awt.headless", "true");
      Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "Scream2" });
      canvas = (GameCanvas)GameCanvas.getInstance();
    }
    return canvas;
  }
  
  static void press(int key)
  {
    // A press sends both events at once, so holding a key needs direct keyPressed and keyReleased
    // calls.
    canvas().keyPressed(key);
    canvas().keyReleased(key);
  }
  
  private static Field field(Object target, String name) throws Exception
  {
    // getDeclaredField searches only the target's own class, not its superclasses. setAccessible
    // opens private fields.
    Field field = target.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
  
  static Object get(Object target, String name) throws Exception
  {
    return field(target, name).get(target);
  }
  
  static int num(Object target, String name) throws Exception
  {
    // Any numeric field is accepted and narrowed to an int.
    return ((Number)get(target, name)).intValue();
  }
  
  static void set(Object target, String name, int value) throws Exception
  {
    field(target, name).setInt(target, value);
  }
  
  /** Polls until the condition holds; the game's loops set the pace, so the wait is generous. */
  static void waitFor(String what, Condition condition) throws Exception
  {
    // The deadline is 30 seconds from now. fail throws an AssertionError, which ends the loop.
    long end = System.currentTimeMillis() + 30000;
    while (!condition.holds())
    {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }
  
  static Graphics graphics()
  {
    canvas();
    // The off-screen image is 176 by 220. canvas() ensures the emulator runs before an Image is
    // created.
    return Image.createImage(176, 220).getGraphics();
  }
  
  /** Replaces the high-score table in the record store; null leaves the store empty. */
  static void storeTable(String table) throws Exception
  {
    canvas();
    try
    {
      // Deleting first makes the new table the store's only record, so it gets record id 1, the
      // one storedTable reads. A store that does not exist yet is ignored.
      RecordStore.deleteRecordStore("Scream2");
    }
    catch (RecordStoreNotFoundException none) {}
    if (table != null)
    {
      RecordStore store = RecordStore.openRecordStore("Scream2", true);
      byte[] record = table.getBytes();
      store.addRecord(record, 0, record.length);
      store.closeRecordStore();
    }
  }
  
  static String storedTable() throws Exception
  {
    // Reads record 1. The store is closed in finally, even if reading throws.
    RecordStore store = RecordStore.openRecordStore("Scream2", true);
    try
    {
      return new String(store.getRecord(1));
    }
    finally
    {
      store.closeRecordStore();
    }
  }
}
