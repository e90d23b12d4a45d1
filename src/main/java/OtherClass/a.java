/*
 * Converts between Unicode strings and strings whose chars hold single-byte Windows-1251 values.
 * decodeCp1251 takes the argument's bytes in the platform default encoding and maps each one
 * through byteToChar. encodeCp1251 maps each char through charToByte back to a value from 0 to
 * 255.
 */
package OtherClass;

import multime.MultiME;

public final class a
{
	static 
	{
		MultiME.classLoaded("OtherClass.a");
	}

    public static String decodeCp1251(String s)
    {
        if(s == null || s.equals(""))
            return "";
        String result = "";
        byte bytes[] = s.getBytes();
        for(int i = 0; i < bytes.length; i++)
            result = result + String.valueOf(byteToChar(bytes[i]));

        return result;
    }
   
    private static char byteToChar(int x)
    {
        // Bytes are signed, so -64 becomes 192 here, and then 192 + 848 = 1040, the first code of
        // the 64-code block.
        if(x < 0)
            x += 256;
        char c = (char)x;
        if(x == 168)
            c = '\u0401';
        else
            if(x == 184)
                c = '\u0451';
            else
                if(x >= 192 && x <= 255)
                    c = (char)(x + 848);
        return c;
    }

    public static String encodeCp1251(String s)
    {
        try
        {
            String result = "";
            char array[] = s.toCharArray();
            for(int i = 0; i < array.length; i++)
                result = result + (char)charToByte(array[i]);

            return result;
        }
        catch(Exception exception)
        {
            // A null argument throws inside the try and yields an empty string, as decodeCp1251
            // does for null.
            return "";
        }
    }

    private static int charToByte(char c)
    {
        if(c == '\n')
            return c;
        if(c == '\r')
            return c;
        if(c == '\t')
            return c;
        // Control characters other than newline, carriage return and tab become spaces, as do
        // unmapped characters at the end.
        if(c < ' ')
            return 32;
        if(c < '\200')
            return c;
        if(c == '\u0401')
            return 168;
        if(c == '\u0451')
            return 184;
        if(c == '\u0456')
            return 179;
        if(c == '\u0406')
            return 178;
        if(c == '\u0457')
            return 191;
        if(c == '\u0407')
            return 175;
        if(c == '\u0454')
            return 186;
        if(c == '\u0404')
            return 170;
        if(c >= '\u0410' && c <= '\u044F')
            return c - 848;
        else
            return 32;
    }
	public static void staticClinitSuperClone() {
		MultiME.classLoaded("OtherClass.a");
	}
	public static void staticSuperCleaningRoutine() {
	}
}
