/*
 * Draws proportional text from the DigFont strip, with glyph widths read from DigFont.TXT when the
 * class initialises. Each listed width is cut from the strip in order into glyphs. drawText and
 * textWidth map characters to the same 162 indices and place spacing pixels after each glyph.
 * textWidth drops the spacing after the last glyph, so it measures from the first glyph's left
 * edge to the last glyph's right edge. Calling staticSuperCleaningRoutine empties the tables until
 * staticClinitSuperClone reloads them and resets spacing.
 */
package FontClass;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class d
{

    private static int charOffsets[] = new int[162];
    private static int charWidths[] = new int[162];
    private static Vector glyphs = new Vector();
    /**
     * Pixels added after every glyph; set to 2 here and again in staticClinitSuperClone.
     */
    private static int spacing;
    public static int height;

    static 
    {
		MultiME.classLoaded("FontClass.d");
		spacing = 2; 
		loadGlyphs();
    }

    private static void loadGlyphs()
    {
        try
        {
            Image sourceImage = MultiME.createImage("/graph/Font/DigFont.PNG", "FontClass.d");
            InputStream is = MultiME.getResourceAsStream(Graphics.class, "/graph/Font/DigFont.TXT",  "FontClass.d");
            height = sourceImage.getHeight();
            int index = 0;
            int offset = 0;
            String currentValue = "";
            while(index < 162)
            {
                int code;
                if((code = is.read()) != -1)
                {
                    // The digits gathered since the last separator are parsed. A bad entry throws,
                    // and the glyphs loaded up to that point are kept.
                    if((char)code == ',' || (char)code == '\0')
                    {
                        charOffsets[index] = offset;
                        charWidths[index] = Integer.parseInt(currentValue);
                        // Each glyph becomes its own Image, so drawing needs no clipping.
                        glyphs.addElement(Image.createImage(sourceImage, offset, 0, charWidths[index], height, 0));
                        offset += charWidths[index];
                        currentValue = "";
                        index++;
                    } else
                    {
                        currentValue = currentValue + (char)code;
                    }
                }
            }
            is.close();
        }
        catch(Exception exception) { }
    }

    public static void drawText(Graphics g, String s, int x, int y)
    {
        char array[] = new char[s.length()];
        s.getChars(0, s.length(), array, 0);
        int pos = x;
        for(int i = 0; i < array.length; i++)
            try
            {
                int ch;
                if((ch = array[i]) >= 128)
                    if(ch == 1025)
                        ch = 128;
                    else
                        if(ch == 1105)
                            ch = 129;
                        else
                            if(ch >= 1040 && ch <= 1103)
                                ch -= 910;
                // Code 1105 becomes slot 129 and then index 97. A code such as 200 is not remapped
                // and gives 168, beyond the 162 glyphs, so the lookup throws and the character is
                // skipped.
                ch -= 32;
                int width = charWidths[ch];
                g.drawImage((Image)glyphs.elementAt(ch), pos, y, 0);
                pos += width + spacing;
            }
            catch(Exception exception) { }

    }

    public static int textWidth(String s)
    {
        int result = 0;
        char array[] = s.toCharArray();
        for(int i = 0; i < array.length; i++)
            try
            {
                int ch;
                if((ch = array[i]) >= 128)
                    if(ch == 1025)
                        ch = 128;
                    else
                        if(ch == 1105)
                            ch = 129;
                        else
                            if(ch >= 1040 && ch <= 1103)
                                ch -= 910;
                ch -= 32;
                int length = charWidths[ch];
                result += length + spacing;
            }
            catch(Exception exception) { }

        // Two glyphs 6 wide give 8 + 8 - 2 = 14.
        return result - spacing;
    }
	public static void staticClinitSuperClone() {
		MultiME.classLoaded("FontClass.d");
		charOffsets = new int[162];
		charWidths = new int[162];
		glyphs = new Vector();
		spacing = 2; loadGlyphs();
	}
	public static void staticSuperCleaningRoutine() {
		charOffsets = null;
		charWidths = null;
		glyphs = null;
		height=0;
		spacing=0;
	}
}
