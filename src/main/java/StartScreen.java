/*
 * Plays the opening animation. Each render draws the background and slides the title word up 4
 * pixels, then returns true and sets finished once the word reaches y 120.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StartScreen
{
  private Image backgroundImage;
  private Image wordImage;
  private int wordX = 22;
  private int wordY = 220;
  public boolean finished = false;
  
  public StartScreen()
  {
    loadImages();
  }
  
  public final boolean render(Graphics g)
  {
    ScreenFill.fillBlack(g);
    
    g.drawImage(this.backgroundImage, 0, 6, 0);
    
    g.drawImage(this.wordImage, this.wordX, this.wordY, 0);
    // slide the title word up until it reaches its resting position
    this.wordY -= 4;
    // Starting at 220, the word needs 25 calls to travel 100 pixels. The call that ends the slide
    // has drawn it at 124, and later calls draw it at 120.
    if (this.wordY <= 120)
    {
      this.wordY = 120;
      this.finished = true;
      return true;
    }
    return false;
  }
  
  private void loadImages()
  {
    try
    {
      this.backgroundImage = Image.createImage("/Start_BG.png");
      this.wordImage = Image.createImage("/Start_word.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void releaseImages()
  {
    this.backgroundImage = null;
    this.wordImage = null;
  }
}
