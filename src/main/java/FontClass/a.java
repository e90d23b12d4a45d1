/*
 * Draws strings of digits and colons from one horizontal strip image, using a clip rectangle to
 * show one glyph at a time. The constructor loads the strip into the shared static img, so an
 * instance must exist before drawText can show anything; textWidth needs only the offset table.
 * Both methods upper-case the text and find each character's place in cString. They take its width
 * from consecutive offsets and add a one-pixel gap after every character.
 */
package FontClass;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class a
{

    private byte defaultWidth;
    public static Image img;
    private static final String cString = "1234567890:";
    /**
     * Glyph i spans pixels charOffset[i] up to charOffset[i+1], so the 12 entries bound 11 glyphs:
     * each digit is 20 wide and the colon 8.
     */
    private static short charOffset[];

    static 
    {
		MultiME.classLoaded("FontClass.a");
        charOffset = (new short[] {
            0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 
            200, 208
        });
    }

    public a()
    {
        defaultWidth = 20;
        try
        {
            img = MultiME.createImage("/graph/Font/TimeDigital.PNG", "FontClass.a");
        }
        catch(Exception exception) { }
    }

    public int textWidth(String text)
    {
        text = text.toUpperCase();
        int length = 0;
        int count = text.length();
        for(int i = 0; i < count; i++)
        {
            try
            {
                int charIndex = cString.indexOf(text.charAt(i));
                // A character outside cString gives index -1, so charOffset[-1] throws and the
                // catch counts defaultWidth instead; "12:" measures 21 + 21 + 9 = 51.
                length += charOffset[charIndex + 1] - charOffset[charIndex];
            }
            catch(Exception exception)
            {
                length += defaultWidth;
            }
            length++;
        }

        return length;
    }

    public void drawText(Graphics graphics, String text, int xPos, int yPos, byte align)
    {
        text = text.toUpperCase();
        int textWidth = textWidth(text);
        // Align 1 makes xPos the right edge, 2 the centre; any other value keeps it as the left
        // edge.
        if(align == 1)
            xPos -= textWidth;
        if(align == 2)
            xPos -= textWidth >> 1;
        int length = text.length();
        for(int index = 0; index < length; index++)
        {
            try
            {
                int charIndex = cString.indexOf(text.charAt(index));
                int charWidth = charOffset[charIndex + 1] - charOffset[charIndex];
                graphics.setClip(xPos, yPos, charWidth, img.getHeight());
                // Shifting the strip left by the glyph's offset puts that glyph under the
                // one-glyph clip set just above.
                graphics.drawImage(img, xPos - charOffset[charIndex], yPos, Graphics.TOP | Graphics.LEFT);
                xPos += charWidth;
            }
            catch(Exception exception)
            {
                xPos += defaultWidth;
				MultiME.out.println("!!!");
            }
			xPos++;
        }
    }

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("FontClass.a");
        charOffset = (new short[] {
            0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 
            200, 208
        });
	}
	public static void staticSuperCleaningRoutine() {
		img=null;
	}
}
