/*
 * Runs a three-place high-score table that is kept in a record store between runs. The constructor
 * loads the table, or falls back to built-in defaults, and render draws it each frame. When
 * entryMode is 1 and a name is still awaited, render also finds the place the score earns and
 * shows a name box. pressKey and deleteLetter build the name by multi-tap. confirmName inserts the
 * name, shifts the lower places down and writes the table back.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class HighScoreScreen
{
  /**
   * Cleared by confirmName. After that, render stops recomputing the place and no longer draws the
   * name box.
   */
  private boolean awaitingEntry = true;
  /**
   * Steps 1, 2, 3, 4 and back to 1, one step per render call.
   */
  private int animFrame = 1;
  /**
   * Place earned by the score, set by render to 1, 2 or 3. It stays 0 until render finds a place,
   * and confirmName inserts nothing while it is 0.
   */
  private int rankTier = 0;
  private int entryMode = 0;
  private int score = 0;
  /**
   * Scores are kept as strings because the table is saved as text. render parses them with
   * Integer.parseInt, so each one must hold a decimal integer.
   */
  private String rank1Name = "K C";
  private String rank1Score = "4000";
  private String rank2Name = "K C";
  private String rank2Score = "2000";
  private String rank3Name = "K C";
  private String rank3Score = "1000";
  /**
   * Scratch slots for the six comma-separated values read back from the record, in the same order
   * serialize writes them.
   */
  private String[] savedFields = new String[6];
  /**
   * Set to 10 on every accepted key and cleared by deleteLetter. While it is nonzero, pressing the
   * same key again cycles that key's letter instead of adding a new one.
   */
  public byte keyCooldown;
  private int lastKey;
  private short repeatCount;
  /**
   * Row r holds the letters of key '2' + r. Rows 5 and 7 have four letters and the other rows have
   * three.
   */
  private char[][] keyLetters = { { 'A', 'B', 'C' }, { 'D', 'E', 'F' }, { 'G', 'H', 'I' }, { 'J', 'K', 'L' }, { 'M', 'N', 'O' }, { 'P', 'Q', 'R', 'S' }, { 'T', 'U', 'V' }, { 'W', 'X', 'Y', 'Z' } };
  private String enteredName = "";
  private Image animImage;
  private Image background;
  private Image nameAreaImage;
  
  public HighScoreScreen(int entryMode, int score)
  {
    this.entryMode = entryMode;
    this.score = score;
    System.out.println("this.iScore = " + this.score);
    loadImages();
    loadRecord();
  }
  
  public final void confirmName()
  {
    if (this.enteredName.equals("")) {
      return;
    }
    this.awaitingEntry = false;
    // Inserting at place 1 moves the old first and second entries down and drops the old third.
    // Place 2 drops only the old third, and place 3 overwrites it.
    if (this.rankTier == 1)
    {
      this.rank3Name = this.rank2Name;
      this.rank3Score = this.rank2Score;
      this.rank2Name = this.rank1Name;
      this.rank2Score = this.rank1Score;
      
      this.rank1Name = this.enteredName;
      this.rank1Score = String.valueOf(this.score);
    }
    else if (this.rankTier == 2)
    {
      this.rank3Name = this.rank2Name;
      this.rank3Score = this.rank2Score;
      
      this.rank2Name = this.enteredName;
      this.rank2Score = String.valueOf(this.score);
    }
    else if (this.rankTier == 3)
    {
      this.rank3Name = this.enteredName;
      this.rank3Score = String.valueOf(this.score);
    }
    // Saves even when rankTier is 0; in that case the unchanged table is written.
    saveRecord();
  }
  
  public final void render(Graphics g)
  {
    ScreenFill.fillBlack(g);
    g.drawImage(this.background, 0, 6, 0);
    if ((this.entryMode == 1) && (this.awaitingEntry)) {
      // Ties go to the higher place. With the default scores 4000, 2000 and 1000, a score of 2000
      // earns place 2, and a score of 999 earns no place, so no name box is drawn.
      if (this.score >= Integer.parseInt(this.rank1Score))
      {
        this.rankTier = 1;
        drawNameArea(g);
      }
      else if (this.score >= Integer.parseInt(this.rank2Score))
      {
        this.rankTier = 2;
        drawNameArea(g);
      }
      else if (this.score >= Integer.parseInt(this.rank3Score))
      {
        this.rankTier = 3;
        drawNameArea(g);
      }
    }
    g.drawString(this.rank1Name, 70, 45, 0);
    g.drawString(this.rank1Score, 121, 45, 0);
    

    g.drawString(this.rank2Name, 47, 77, 0);
    g.drawString(this.rank2Score, 106, 77, 0);
    

    g.drawString(this.rank3Name, 62, 108, 0);
    g.drawString(this.rank3Score, 116, 108, 0);
    
    // The animation image is a strip of 25-pixel frames seen through this 25 by 25 window. Drawing
    // it at x 140, 115 and 90 exposes the strip at offsets 0, 25 and 50, so the frames play 0, 1,
    // 2, 1 and repeat.
    g.setClip(140, 12, 25, 25);
    switch (this.animFrame)
    {
    case 1: 
      g.drawImage(this.animImage, 140, 12, 0);
      
      break;
    case 2: 
      g.drawImage(this.animImage, 115, 12, 0);
      
      break;
    case 3: 
      g.drawImage(this.animImage, 90, 12, 0);
      
      break;
    case 4: 
      g.drawImage(this.animImage, 115, 12, 0);
    }
    this.animFrame += 1;
    if (this.animFrame == 5) {
      this.animFrame = 1;
    }
  }
  
  private void drawNameArea(Graphics g)
  {
    g.drawImage(this.nameAreaImage, 38, 168, 0);
    g.drawString(this.enteredName, 44, 177, 0);
  }
  
  // multi-tap letter entry on keys '2'..'9'; repeated presses while the cooldown runs cycle the last letter
  public final void pressKey(int keyCode)
  {
    // Accepts only the keys '2' to '9', which map to keyLetters rows 0 to 7.
    if ((keyCode >= Canvas.KEY_NUM2) && (keyCode <= Canvas.KEY_NUM9))
    {
      // A cooldown of 0 means there was no recent press, so the first letter of the key is
      // appended as a new character.
      if (this.keyCooldown == 0)
      {
        this.repeatCount = 0;
        this.enteredName = (this.enteredName + this.keyLetters[(keyCode - Canvas.KEY_NUM2)][0]);
        this.lastKey = keyCode;
      }
      else
      {
        if (keyCode != this.lastKey)
        {
          // A different key pressed within the cooldown also starts a new character, using that
          // key's first letter.
          this.repeatCount = 0;
          this.lastKey = keyCode;
        }
        else
        {
          this.repeatCount = ((short)(this.repeatCount + 1));
          // Pressing the same key again replaces the last character with the key's next letter.
          // Three quick presses of '7' give P, then Q, then R, and a fifth press gives P again.
          this.enteredName = this.enteredName.substring(0, this.enteredName.length() - 1);
        }
        this.enteredName += this.keyLetters[(keyCode - Canvas.KEY_NUM2)][(this.repeatCount % this.keyLetters[(keyCode - Canvas.KEY_NUM2)].length)];
      }
      // Caps the name at six characters: a seventh character is removed as soon as it is added.
      if (this.enteredName.length() == 7) {
        this.enteredName = this.enteredName.substring(0, this.enteredName.length() - 1);
      }
      this.keyCooldown = 10;
    }
  }
  
  public final void deleteLetter()
  {
    // Clearing the cooldown makes the next key press append a new letter instead of cycling the
    // one just deleted.
    this.keyCooldown = 0;
    if (this.enteredName.length() > 0) {
      this.enteredName = this.enteredName.substring(0, this.enteredName.length() - 1);
    }
  }
  
  private void loadImages()
  {
    try
    {
      this.animImage = Image.createImage("/PaiHangBang_Ani.png");
      this.background = Image.createImage("/PaiHangBang.png");
      this.nameAreaImage = Image.createImage("/nameArea.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void releaseImages()
  {
    this.animImage = null;
    this.background = null;
    this.nameAreaImage = null;
    // keyLetters and savedFields are dropped as well, so pressKey must not run after this.
    this.keyLetters = null;
    this.savedFields = null;
  }
  
  private void saveRecord()
  {
    String gameData = serialize();
    System.out.println("SAVE -> gameData = " + gameData);
    try
    {
      // Passing true creates the store on first use. A new store hands out record ID 1 first, so
      // the table lives in record 1, which later saves overwrite.
      RecordStore store = RecordStore.openRecordStore("Scream2", true);
      try
      {
        // getBytes uses the platform's default encoding, the same one new String uses in
        // loadRecord.
        byte[] record = gameData.getBytes();
        if (store.getNumRecords() == 0) {
          store.addRecord(record, 0, record.length);
        } else {
          store.setRecord(1, record, 0, record.length);
        }
      }
      finally
      {
        // The finally block closes the store even if writing fails.
        store.closeRecordStore();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void loadRecord()
  {
    String gameData = "";
    try
    {
      RecordStore store = RecordStore.openRecordStore("Scream2", true);
      // Reads only when the store holds exactly one record. An empty or new store leaves gameData
      // empty, which selects the defaults.
      if (store.getNumRecords() == 1)
      {
        gameData = new String(store.getRecord(1));
      }
      store.closeRecordStore();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    System.out.println("LOAD -> gameData = " + gameData);
    if (gameData.equals(""))
    {
      resetDefaults();
    }
    else
    {
      parseFields(gameData);
      applyFields();
    }
  }
  
  /**
   * Joins the six values with commas, for example K C,4000,K C,2000,K C,1000 for the defaults.
   * Names entered through pressKey contain only the letters A to Z, so they never add a separator.
   */
  private String serialize()
  {
    StringBuffer buffer = new StringBuffer();
    

    buffer.append(this.rank1Name);
    buffer.append(',');
    buffer.append(this.rank1Score);
    buffer.append(',');
    buffer.append(this.rank2Name);
    buffer.append(',');
    buffer.append(this.rank2Score);
    buffer.append(',');
    buffer.append(this.rank3Name);
    buffer.append(',');
    buffer.append(this.rank3Score);
    
    return buffer.toString();
  }
  
  private void parseFields(String gameData)
  {
    int j = 0;
    int i = 0;
    for (int k = 0; k < 6; k++) {
      // The sixth value has no comma after it, so indexOf returns -1 and the rest of the string is
      // taken. After each comma, j moves past it so the next search and substring start after it.
      if ((j = gameData.indexOf(",", j)) == -1) {
        this.savedFields[k] = gameData.substring(i, gameData.length());
      } else {
        this.savedFields[k] = gameData.substring(i, j);
      }
      j++;
      i = j;
    }
  }
  
  private void applyFields()
  {
    this.rank1Name = this.savedFields[0];
    this.rank1Score = this.savedFields[1];
    this.rank2Name = this.savedFields[2];
    this.rank2Score = this.savedFields[3];
    this.rank3Name = this.savedFields[4];
    this.rank3Score = this.savedFields[5];
  }
  
  private void resetDefaults()
  {
    this.rank1Name = "K C";
    this.rank1Score = "4000";
    this.rank2Name = "K C";
    this.rank2Score = "2000";
    this.rank3Name = "K C";
    this.rank3Score = "1000";
  }
}
