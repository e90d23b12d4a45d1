/*
 * Fills the shared keyCodes table with 19 integers, read from the "KeyBoards" settings store when
 * it returns a value and from the built-in defaults otherwise.
 */
package OtherClass;

import multime.MultiME;

public final class d
{

    public static int keyCodes[] = new int[19];

    static 
    {
		MultiME.classLoaded("OtherClass.d");
    }

    public d()
    {
        for(int i = 0; i < keyCodes.length; i++)
            keyCodes[i] = Integer.parseInt(readKeyStrings()[i]);

    }

    private static String[] readKeyStrings()
    {
		String keys[]={"-20", "-1", "-6", "-5", "-2", "49", "50", "51", "54", "52","57", "55", "53", "56", "48", "42", "35", "-102", "0"};
		galriNix.SettingsStore ss=new  galriNix.SettingsStore("KeyBoards");
		if (ss.load()!=null) {
			keys=ss.load();
		}
		return keys;
    }


	public static void staticClinitSuperClone() {
		MultiME.classLoaded("OtherClass.d");
		keyCodes = new int[19];
	}
	public static void staticSuperCleaningRoutine() {
		keyCodes=null;
	}

}
