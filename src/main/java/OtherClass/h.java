/*
 * Classifies file names by extension, ignoring case, and builds texts about a file and about
 * storage roots through galriNix.FileHandle.
 */
package OtherClass;

import multime.MultiME;

public final class h
{

    static 
    {
		MultiME.classLoaded("OtherClass.h");
    }

    public static boolean isAudioFile(String filename)
    {
        return filename.toUpperCase().endsWith(".AMR") || filename.toUpperCase().endsWith(".M4A") || filename.toUpperCase().endsWith(".MP3");
    }

    public static boolean isPlaylistFile(String fullname)
    {
        return fullname.toUpperCase().endsWith(".MWPL");
    }

    public static String getFileInfo(String fullname)
    {
        // The name runs from after the last '/' to the last '.', so a path with no dot after its
        // last slash throws StringIndexOutOfBoundsException.
        String res = "\u0418\u043C\u044F \u0444\u0430\u0439\u043B\u0430: " + fullname.substring(fullname.lastIndexOf('/') + 1, fullname.lastIndexOf('.'));
        galriNix.FileHandle fh = new galriNix.FileHandle(fullname);
        // Integer division by 1024 rounds down, so a 2047-byte file shows 1.
        res = res + "\n" + "\u0420\u0430\u0437\u043C\u0435\u0440 \u0444\u0430\u0439\u043B\u0430: " + fh.getFileSize() / 1024L + "\u043A\u0431";
        res = res + "\n" + "\u0422\u0438\u043F \u0444\u0430\u0439\u043B\u0430: " + fullname.substring(fullname.lastIndexOf('.') + 1);
        return res;
    }

    public static String getSpecialTitle(int access)
    {
        String result = "";
        String titles[] = galriNix.FileHandle.listRoots();
        // Only 0 and 999 are recognised, giving the first and last root; any other value returns
        // an empty string.
        if(access == 0)
            result = titles[0];
        if(access == 999)
            result = titles[titles.length - 1];
        return result;
    }
	public static void staticClinitSuperClone() {
		MultiME.classLoaded("OtherClass.h");
	}
	public static void staticSuperCleaningRoutine() {
	}
}
