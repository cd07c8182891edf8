/*
 * Draws the main menu: a background, twelve star sprites at fixed positions, decoration images,
 * four option boxes and their labels. selectedIndex, from 1 to 4, chooses which box shows the
 * highlighted half of a shared sprite sheet. navigate moves the selection with wrap-around and
 * redraws the boxes and labels. All images load in the constructor and are dropped by
 * releaseImages.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen
{
  /**
   * X and Y of each of the twelve star copies drawn by render.
   */
  private int[][] spritePositions = { { 5, 8 }, { 68, 2 }, { 85, 11 }, { 106, 7 }, { 110, 15 }, { 128, 6 }, { 163, 21 }, { 51, 70 }, { 88, 54 }, { 121, 65 }, { 163, 81 }, { 139, 106 } };
  private Image menuBackground;
  private Image frameImage;
  private Image titleImage;
  private Image starImage;
  private Image tagImage1;
  private Image tagImage2;
  private Image introImage;
  /**
   * Selected option, from 1 to 4. The menu opens on option 1.
   */
  public int selectedIndex = 1;
  
  public MenuScreen()
  {
    loadImages();
  }
  
  public final void render(Graphics g)
  {
    ScreenFill.fillBlack(g);
    
    g.drawImage(this.menuBackground, 0, 80, 0);
    for (int i = 0; i < 12; i++) {
      g.drawImage(this.starImage, this.spritePositions[i][0], this.spritePositions[i][1], 0);
    }
    g.drawImage(this.tagImage1, 21, 0, 0);
    

    g.drawImage(this.tagImage2, 155, 96, 0);
    g.drawImage(this.tagImage2, 155, 136, 0);
    g.drawImage(this.tagImage2, 155, 176, 0);
    
    // drawOptions leaves a clip set, so drawBadges runs last and resets the clip before drawing
    // the intro image.
    drawOptions(g);
    drawBadges(g);
  }
  
  private void drawBadges(Graphics g)
  {
    // The label image is a strip of 42 by 16 labels, and each window shows one of them. Drawing at
    // 35 in a window at 35 shows offset 0, drawing at 57 in a window at 99 shows offset 42, and
    // drawing at 14 in a window at 98 shows offset 84.
    g.setClip(35, 28, 42, 16);
    g.drawImage(this.titleImage, 35, 28, 0);
    
    g.setClip(99, 99, 42, 16);
    g.drawImage(this.titleImage, 57, 99, 0);
    
    g.setClip(98, 139, 42, 16);
    g.drawImage(this.titleImage, 14, 139, 0);
    
    // Restores a wide 176 by 208 clip so the last label window does not cut off the intro image.
    g.setClip(0, 0, 176, 208);
    g.drawImage(this.introImage, 90, 178, 0);
  }
  
  private void drawOptions(Graphics g)
  {
    // Each box is a 96 by 34 window on frameImage. Drawing the image at the window's own x shows
    // its left 96 pixels, which marks the selected box. Drawing it 96 pixels further left, at -86
    // for the box at 10 or -24 for the boxes at 72, shows the right half for the other boxes.
    switch (this.selectedIndex)
    {
    case 1: 
      g.setClip(10, 20, 96, 34);
      g.drawImage(this.frameImage, 10, 20, 0);
      
      g.setClip(72, 90, 96, 34);
      g.drawImage(this.frameImage, -24, 90, 0);
      g.setClip(72, 130, 96, 34);
      g.drawImage(this.frameImage, -24, 130, 0);
      g.setClip(72, 170, 96, 34);
      g.drawImage(this.frameImage, -24, 170, 0);
      
      break;
    case 2: 
      g.setClip(10, 20, 96, 34);
      g.drawImage(this.frameImage, -86, 20, 0);
      
      g.setClip(72, 90, 96, 34);
      g.drawImage(this.frameImage, 72, 90, 0);
      g.setClip(72, 130, 96, 34);
      g.drawImage(this.frameImage, -24, 130, 0);
      g.setClip(72, 170, 96, 34);
      g.drawImage(this.frameImage, -24, 170, 0);
      
      break;
    case 3: 
      g.setClip(10, 20, 96, 34);
      g.drawImage(this.frameImage, -86, 20, 0);
      
      g.setClip(72, 90, 96, 34);
      g.drawImage(this.frameImage, -24, 90, 0);
      g.setClip(72, 130, 96, 34);
      g.drawImage(this.frameImage, 72, 130, 0);
      g.setClip(72, 170, 96, 34);
      g.drawImage(this.frameImage, -24, 170, 0);
      
      break;
    case 4: 
      g.setClip(10, 20, 96, 34);
      g.drawImage(this.frameImage, -86, 20, 0);
      
      g.setClip(72, 90, 96, 34);
      g.drawImage(this.frameImage, -24, 90, 0);
      g.setClip(72, 130, 96, 34);
      g.drawImage(this.frameImage, -24, 130, 0);
      g.setClip(72, 170, 96, 34);
      g.drawImage(this.frameImage, 72, 170, 0);
    }
  }
  
  public final void navigate(Graphics g, int code)
  {
    // Code 6 steps back through the options and code 7 steps forward, each wrapping between 1 and
    // 4. Any other code leaves the selection unchanged but still redraws.
    if (code == 6)
    {
      switch (this.selectedIndex)
      {
      case 1: 
        this.selectedIndex = 4;
        break;
      case 2: 
        this.selectedIndex = 1;
        break;
      case 3: 
        this.selectedIndex = 2;
        break;
      case 4: 
        this.selectedIndex = 3;
      }
    }
    else if (code == 7)
    {
      switch (this.selectedIndex)
      {
      case 1: 
        this.selectedIndex = 2;
        break;
      case 2: 
        this.selectedIndex = 3;
        break;
      case 3: 
        this.selectedIndex = 4;
        break;
      case 4: 
        this.selectedIndex = 1;
      }
    }
    // Only the boxes and labels are redrawn, over the existing background.
    drawOptions(g);
    drawBadges(g);
  }
  
  private void loadImages()
  {
    try
    {
      this.menuBackground = Image.createImage("/Menu_ChengBao.png");
      this.frameImage = Image.createImage("/Menu_MuBan.png");
      this.titleImage = Image.createImage("/Menu_Word.png");
      this.starImage = Image.createImage("/Menu_XingXing.png");
      this.tagImage1 = Image.createImage("/Menu_ZhiJia_1.png");
      this.tagImage2 = Image.createImage("/Menu_ZhiJia_2.png");
      this.introImage = Image.createImage("/TeamIntro.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void releaseImages()
  {
    this.menuBackground = null;
    this.frameImage = null;
    this.titleImage = null;
    this.starImage = null;
    this.tagImage1 = null;
    this.tagImage2 = null;
    this.introImage = null;
    // The positions are dropped as well, so render must not run after this.
    this.spritePositions = null;
  }
}
