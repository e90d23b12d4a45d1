/*
 * Sets one FunLight region to a random colour whose channels are each fully on or off, or sets its
 * colour to 0. red, green and blue keep the last channels chosen.
 */
package OtherClass;

import com.motorola.funlight.FunLight;
import com.motorola.funlight.Region;

import java.util.Random;

import multime.MultiME;

/**
 * Задает псевдо-случайный цвет люминесцентной
 * лапшы телефона
 */
public final class g
{
	static 
	{
		MultiME.classLoaded("OtherClass.g");
	}

    public static Random random = new Random(System.currentTimeMillis());
    public static int red = 0;
    public static int green = 0;
    public static int blue = 0;

    public g()
    {
        red = 0;
        green = 0;
        blue = 0;
    }

    public static void randomizeColor()
    {
        Region region = FunLight.getRegion(3);
        // nextInt divided by 8421504 lies roughly between -255 and 255. toChannel gives 255 only
        // from 128 up, so each channel is on about a quarter of the time.
        red = toChannel(random.nextInt() / 8421504);
        green = toChannel(random.nextInt() / 8421504);
        blue = toChannel(random.nextInt() / 8421504);
        region.setColor((byte)red, (byte)green, (byte)blue);
        region.getControl();
    }

    public static synchronized void turnOff()
    {
        Region region = FunLight.getRegion(3);
        region.setColor(0);
        region.getControl();
    }

    private static int toChannel(int value)
    {
        if(value < 128)
            return 0;
        else
            return 255;
    }
	public static void staticClinitSuperClone() {
        MultiME.classLoaded("OtherClass.g");
        random = new Random(System.currentTimeMillis());
	}
	public static void staticSuperCleaningRoutine() {
		// After this, randomizeColor throws until staticClinitSuperClone creates a new generator.
		random=null;
		red=0;
		green=0;
		blue=0;
	}
}
