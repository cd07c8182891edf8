/*
 * Shows a scrollable text screen in two ways: render fills the screen black and draws one loaded
 * image, while drawText paints a white page of centred text lines whose vertical offset comes from
 * scrollY. scrollUp and scrollDown move that offset in 10-pixel steps within a fixed range, so the
 * caller must redraw with drawText after each step to show the movement. The image is loaded once
 * in the constructor and dropped by releaseImage.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen
{
  /**
   * Holds only the line being drawn at the moment. drawText overwrites it before every drawString,
   * so after a call it keeps the last line.
   */
  private String helpLine;
  /**
   * Vertical offset added to every text row. It starts at -10, which is its top limit, and falls
   * as the reader scrolls down, moving the text up the screen.
   */
  private int scrollY;
  private Font font;
  /**
   * Stays null if loading fails, because loadImage only prints the exception.
   */
  private Image helpImage;
  
  public HelpScreen()
  {
    loadImage();
    // With scrollY at -10, row n starts at 10 plus n font heights, so row 1 sits one line below
    // the top.
    this.scrollY = -10;
    // Small plain system font. Its height sets the row spacing in drawText, so the height of the
    // whole text in pixels depends on the device.
    this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  }
  
  public final void render(Graphics g)
  {
    ScreenFill.fillBlack(g);
    
    // Anchor 0 places the image by its top-left corner, 6 pixels below the top edge.
    g.drawImage(this.helpImage, 0, 6, 0);
  }
  
  /**
   * Paints the whole screen white and then draws each line centred: x 88 is half of the 176 width.
   * Line n sits at scrollY + 20 + n font heights. Rows 16 and 28 stay blank to separate the
   * sections. Text beyond the screen edge is simply clipped.
   */
  public final void drawText(Graphics g)
  {
    g.setColor(16777215);
    g.fillRect(0, 0, 176, 220);
    g.setFont(this.font);
    g.setColor(0);
    this.helpLine = "隶属于nova公司旗下";
    // Every row passes HCENTER | TOP, so x 88 is the centre of the text and the y value is its top
    // edge.
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 1, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "的星火游戏工作小组";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "成立于2005年.其最";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 3, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "初成员主要来自于公";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 4, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "司中两个游戏研发部";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 5, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "门的精英.在小组成立";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 6, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "后,吸收了一批新鲜血";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 7, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "液.在合作日益熟练的";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 8, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "今天,星火小组蓄势待";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 9, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "发,将在今后的日子里";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 10, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "为大家奉献出更多经";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 11, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "典好玩的游戏.星火工";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 12, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "作小组会本着制作精";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 13, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "品游戏的信念,将游戏";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 14, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "的星火进行到底 . . .";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 15, Graphics.HCENTER | Graphics.TOP);
    

    // The second block starts at row 17, which leaves row 16 empty as the gap between the blocks.
    this.helpLine = "星火小组成员";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 17, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "小组负责人兼策划";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 18, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "豆豆";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 19, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "游戏美术师";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 20, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "周明远  吴佳怡";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 21, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "郑  宇  钱思琪";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 22, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "冯  涛  何  静";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 23, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "许嘉欣";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 24, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "游戏程序工程师";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 25, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "林  浩  林  峰";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 26, Graphics.HCENTER | Graphics.TOP);
    this.helpLine = "杜立新";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 27, Graphics.HCENTER | Graphics.TOP);
    // The last line is drawn at row 29, after the blank row 28. With a font height of 12, for
    // example, it lands at scrollY + 368. That is -2 at the lowest scroll and 358 at the top, so
    // the reader must scroll down to reach it.
    this.helpLine = "按 * 键 返回菜单";
    g.drawString(this.helpLine, 88, this.scrollY + 20 + this.font.getHeight() * 29, Graphics.HCENTER | Graphics.TOP);
  }
  
  public final void scrollUp()
  {
    // Moves only while scrollY is below -10, so repeated presses stop at the top position. From
    // -20, one step gives -10 and the next step does nothing.
    if (this.scrollY < -10) {
      this.scrollY += 10;
    }
  }
  
  public final void scrollDown()
  {
    // Stops at -370: from -360, one step gives -370, and after that the test fails. This is 36
    // steps down from the start.
    if (this.scrollY > -370) {
      this.scrollY -= 10;
    }
  }
  
  private void loadImage()
  {
    try
    {
      // The leading slash resolves the name from the root of the application's resources.
      this.helpImage = Image.createImage("/Help.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void releaseImage()
  {
    // Once this has run, render must not be called again, because Graphics.drawImage throws
    // NullPointerException for a null image. drawText does not use the image and still works.
    this.helpImage = null;
  }
}
