package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import com.motorola.funlight.FunLight;

/**
 * The helpers of the bundled second application, under MicroEmulator.
 */
public class HelpersTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        File root = new File(Phone.HOME, ".microemulator/filesystem");
        new File(root, "e").mkdirs();
        new File(root, "c/music").mkdirs();
        FileOutputStream song = new FileOutputStream(new File(root, "c/music/song.mp3"));
        song.write(new byte[3000]);
        song.close();
        Phone.start();
    }

    /** Records the clips and the images drawn, with each image's width. */
    static class Recorder extends Graphics {
        final StringBuffer calls = new StringBuffer();

        public void setClip(int x, int y, int width, int height) {
            calls.append("clip " + x + "," + y + "," + width + "," + height + "; ");
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            calls.append("image " + img.getWidth() + " at " + x + "," + y + "; ");
        }
    }

    @Test
    public void digitStripMeasuresAndDrawsOneGlyphPerClip() {
        FontClass.a digits = new FontClass.a();
        assertEquals(93, digits.textWidth("12:45"));
        assertEquals(42, digits.textWidth("1a"));
        Recorder g = new Recorder();
        digits.drawText(g, "12:", 100, 5, (byte) 1);
        assertEquals("clip 49,5,20,30; image 208 at 49,5; clip 70,5,20,30; image 208 at 50,5; "
            + "clip 91,5,8,30; image 208 at -109,5; ", g.calls.toString());
        g = new Recorder();
        digits.drawText(g, "0", 100, 0, (byte) 2);
        assertEquals("clip 90,0,20,30; image 208 at -90,0; ", g.calls.toString());
    }

    @Test
    public void bitmapFontsMeasureAndDrawLatinAndCyrillic() {
        assertEquals(13, FontClass.c.textWidth("Ab"));
        assertEquals(15, FontClass.c.textWidth("Яё"));
        assertEquals(0, FontClass.c.textWidth("\n"));
        Recorder g = new Recorder();
        FontClass.c.drawText(g, "AЯ\n", 10, 2);
        assertEquals("image 6 at 10,2; image 7 at 17,2; ", g.calls.toString());

        assertEquals(17, FontClass.d.textWidth("Ab"));
        assertEquals(-2, FontClass.d.textWidth(""));
        g = new Recorder();
        FontClass.d.drawText(g, "1Ё", 0, 0);
        assertEquals("image 9 at 0,0; image 9 at 11,0; ", g.calls.toString());
    }

    @Test
    public void cp1251CodesGoBothWays() {
        String codes = OtherClass.a.encodeCp1251("Привет Ёё\n\u0001і");
        int[] expected = {207, 240, 232, 226, 229, 242, 32, 168, 184, 10, 32, 179};
        assertEquals(expected.length, codes.length());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], codes.charAt(i));
        assertEquals("Привет, Ёё!", OtherClass.a.decodeCp1251(OtherClass.a.encodeCp1251("Привет, Ёё!")));
        assertEquals("", OtherClass.a.decodeCp1251(null));
        assertEquals("", OtherClass.a.encodeCp1251(null));
    }

    @Test
    public void lightTakesRandomFullColoursAndTheTimerTaskSwitchesItOff() throws Exception {
        for (int i = 0; i < 20; i++) {
            OtherClass.g.randomizeColor();
            int expected = OtherClass.g.red << 16 | OtherClass.g.green << 8 | OtherClass.g.blue;
            assertEquals(expected, FunLight.getRegion(3).getColor());
            assertEquals(0, OtherClass.g.red % 255 + OtherClass.g.green % 255 + OtherClass.g.blue % 255);
        }
        FunLight.getRegion(3).setColor(0xFF00FF);
        new Timer().schedule(new OtherClass.c(), 0);
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return FunLight.getRegion(3).getColor() == 0;
            }
        });
    }

    @Test
    public void keyCodesComeFromTheSavedSetOrTheDefaults() throws Exception {
        new OtherClass.d();
        assertEquals("-20 -1 49 -102 0", OtherClass.d.keyCodes[0] + " " + OtherClass.d.keyCodes[1] + " "
            + OtherClass.d.keyCodes[5] + " " + OtherClass.d.keyCodes[17] + " " + OtherClass.d.keyCodes[18]);
        RecordStore keys = RecordStore.openRecordStore("KeyBoards", true);
        for (int i = 0; i < 19; i++) keys.addRecord(("" + (100 + i)).getBytes(), 0, 3);
        keys.closeRecordStore();
        new OtherClass.d();
        for (int i = 0; i < 19; i++) assertEquals(100 + i, OtherClass.d.keyCodes[i]);
    }

    @Test
    public void filesAreCheckedAndDescribedAndRootsListed() {
        assertTrue(OtherClass.h.isAudioFile("a.Mp3") && OtherClass.h.isAudioFile("b.amr") && OtherClass.h.isAudioFile("c.M4A"));
        assertTrue(!OtherClass.h.isAudioFile("a.wav") && OtherClass.h.isPlaylistFile("list.MWPL"));
        assertEquals("Имя файла: song\nРазмер файла: 2кб\nТип файла: mp3",
            OtherClass.h.getFileInfo("file:///c/music/song.mp3"));
        assertEquals("c/ e/", sorted(OtherClass.h.getSpecialTitle(0), OtherClass.h.getSpecialTitle(999)));
        assertEquals("", OtherClass.h.getSpecialTitle(5));
    }

    private static String sorted(String a, String b) {
        return a.compareTo(b) < 0 ? a + " " + b : b + " " + a;
    }
}
