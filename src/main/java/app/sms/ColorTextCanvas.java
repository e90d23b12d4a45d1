/*
 * Draws a list of text lines on a full-screen black canvas, one line per item, where an item
 * starting with '$' takes its colour from the next character. Key presses, repeats and releases go
 * first to MultiME's global handlers, and the release hook calls Navigator.redraw when autoClose
 * is set.
 */
package app.sms;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import multime.MultiME;
import multime.misc.PublicKeys;

public final class ColorTextCanvas extends Canvas implements PublicKeys {
  /**
   * Lines to draw from top to bottom; when null, paint leaves only the black background.
   */
  public String[] items = null;
  public boolean autoClose = false;
  public Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  
  static {
    MultiME.classLoaded("s.r");
  }
  
  public final void paint(Graphics g) {
    int w = getWidth();
    int h = getHeight();
    int i, lineHeight, x, y;
    String text;
    char[] c;
    
    g.setFont(font);
    g.setColor(0,0,0);
    g.fillRect(0 , 0 , w , h);

    if (items == null) return;

    lineHeight = font.getHeight();
    x = 5; y = 5;
    
    for (i = 0; i < items.length; i++)
    {
      // An empty item draws nothing but still takes one line of height, so it works as a blank
      // spacer.
      if (items[i].length() > 0)
      {
        c = items[i].toCharArray();
        if (c[0] == '$')
        {
          // The two prefix characters are dropped, so "$rAlert" is drawn as "Alert" in 180,10,10;
          // a code letter not listed falls back to the default 200,200,230.
          text = items[i].substring(2);
          switch (c[1])
          {
          case 'y': g.setColor(180,180,20); break;
          case 'r': g.setColor(180,10,10); break;
          case 'g': g.setColor(10,180,10); break;
          case 'b': g.setColor(10,10,180); break;
          case 'x': g.setColor(10,180,180); break;
          default : g.setColor(200,200,230); break;
          }
        }
        else
        {
          text = items[i];
          g.setColor(200,200,230);
        }
        g.drawString(text, x, y, 0);
      }
      y += lineHeight;
    }
  }
  
  public void keyPressed(int key) {
    MultiME.globalKeyPressed(this, key);
  }

  public void __keyPressed(int key) {
    
  }
  
  public void keyRepeated(int key) {
    MultiME.globalKeyRepeated(this, key);
  }
  
  public void __keyRepeated(int key) {
    
  }
  
  public void keyReleased(int key) {
    MultiME.globalKeyReleased(this, key);
  }

  public void __keyReleased(int keyCode) {
    if (autoClose) Navigator.redraw();
  }
  
  public ColorTextCanvas(String[] items, boolean autoClose) {
    this.items = items;
    this.autoClose = autoClose;
    setFullScreenMode(true);
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("s.r");
  }

  public static void staticSuperCleaningRoutine() { }
}
