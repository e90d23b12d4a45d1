/*
 * Renders proportional text from a strip image and a list of widths separated by commas or zero
 * bytes, loaded when the class initialises. loadGlyphs reads the widths in order, records each
 * glyph's left offset and width, and cuts the glyph into its own Image in glyphs. As a result,
 * list position, array index and glyph number match. drawText and textWidth map each character to
 * that index and both advance by the glyph width plus one pixel. staticSuperCleaningRoutine drops
 * the tables; staticClinitSuperClone rebuilds and reloads them.
 */
package FontClass;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class c
{

    /**
     * Sized for 162 glyphs: codes 32 to 127 take indices 0 to 95, and two single codes plus a
     * block of 64 codes fill 96 to 161.
     */
    private static int charOffsets[] = new int[162];
    private static int charWidths[] = new int[162];
    private static Vector glyphs = new Vector();
    public static int height;

    static 
    {
        MultiME.classLoaded("FontClass.c");
		loadGlyphs();
    }

    private static void loadGlyphs()
    {
        try
        {
            Image sourceImage = MultiME.createImage("/graph/Font/font.PNG", "FontClass.c");
            InputStream is = MultiME.getResourceAsStream(Graphics.class, "/graph/Font/font.TXT",  "FontClass.c");
            height = sourceImage.getHeight();
            int index = 0;
            int offset = 0;
            String currentValue = "";
            while(index < 162)
            {
                int code;
                if((code = is.read()) != -1)
                {
                    // A comma or zero byte ends one width. An empty or non-numeric entry makes
                    // parseInt throw, which ends the load with only the glyphs read so far.
                    if((char)code == ',' || (char)code == '\0')
                    {
                        charOffsets[index] = offset;
                        charWidths[index] = Integer.parseInt(currentValue);
                        glyphs.addElement(Image.createImage(sourceImage, offset, 0, charWidths[index], height, 0));
                        // Glyphs sit side by side with no gap, so widths 5 and 7 give offsets 0
                        // and 5.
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

    /**
     * s must not be null: its length is read outside the try.
     */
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
                // After the remap, 'A' (65) becomes index 33, and code 1040 becomes 130 and then
                // index 98. Codes below 32 go negative and unmapped codes land past 161, so both
                // throw and the character is skipped without moving pos.
                ch -= 32;
                int width = charWidths[ch];
                g.drawImage((Image)glyphs.elementAt(ch), pos, y, 0);
                pos += width + 1;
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
                result += length + 1;
            }
            catch(Exception exception) { }

        return result;
    }
	public static void staticClinitSuperClone() {
        MultiME.classLoaded("FontClass.c");
		charOffsets = new int[162];
		charWidths = new int[162];
		glyphs = new Vector();
		loadGlyphs();
	}
	public static void staticSuperCleaningRoutine() {
		charOffsets = null;
		charWidths = null;
		glyphs = null;
		height=0;
	}
}
