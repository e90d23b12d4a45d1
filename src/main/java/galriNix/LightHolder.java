package galriNix;

import multime.MultiME;

/**
 * Holds the phone light's controller, which OtherClass.c switches off.
 */
public final class LightHolder
{
	public static OtherClass.g controller = new OtherClass.g();

	static 
	{
		MultiME.classLoaded("galriNix.LightHolder");
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("galriNix.LightHolder");
		controller = new OtherClass.g();
	}
	public static void staticSuperCleaningRoutine() {
		controller = null;
	}
}
