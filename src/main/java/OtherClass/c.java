package OtherClass;

import java.util.TimerTask;

import multime.MultiME;

/**
 * Timer task that switches off galriNix.LightHolder.controller when it fires. It runs on the
 * Timer's thread.
 */
public final class c extends TimerTask
{
	static 
	{
		MultiME.classLoaded("OtherClass.c");
	}

    public c()
    {
    }

    public void run()
    {
        galriNix.LightHolder.controller.turnOff();
    }
	public static void staticClinitSuperClone() {
		MultiME.classLoaded("OtherClass.c");
	}
	public static void staticSuperCleaningRoutine() {
	}
}
