/*
 * Builds a menu on an implicit List in which each row has a string id stored at the same index in
 * keys. Choosing a row, or pressing the select command, sends that row's id as an action. Commands
 * registered through addCommand send their own mapped id instead. Rows are only added through
 * appendItem, which keeps list and keys aligned.
 */
package app.sms;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import multime.MultiME;

final public class ListScreen extends FormBase implements CommandListener
{
	public List list;
	public Command selectCommand;
	public Vector keys;
	public Hashtable commands;

	static {
		MultiME.classLoaded("s.c");
	}

	public ListScreen(String title, String formId)
	{
		super(title, formId);
		list = new List("", List.IMPLICIT);
		// Long row titles are not wrapped.
		list.setFitPolicy(Choice.TEXT_WRAP_OFF);
		// The title is passed through Lang.get as a key before it is shown.
		list.setTitle(Lang.get(this.title));
		selectCommand = new Command(Lang.get("select"), Command.OK, 1);
		keys = new Vector();
		commands = new Hashtable();
		list.addCommand(selectCommand);
		list.setCommandListener(this);
	}

	private void appendItem(String title, Image icon, String id) {
		list.append(title, icon);
		keys.addElement(id);
	}

	final public void addCommand(Command cmd, String id)
	{
		commands.put(cmd, id);
		list.addCommand(cmd);
	}

	final public void addItem(String title, String icon, String id) {
		try
		{
			appendItem(title, MultiME.createImage(icon, "s.c"), id);
		}
		catch(Exception e)
		{
			// If the icon cannot be created, the row is still added without an image, so keys
			// stays aligned with the list.
			appendItem(title, null, id);
		}
	}

	private void updateItem(int index, String title, Image icon) {
		// A null icon keeps the row's current image, so only the title changes.
		list.set(index, title, (icon == null) ? list.getImage(index) : icon);
	}

	/**
	 * Does a linear search. With duplicate ids the first one wins, and an unknown id returns -1.
	 */
	private int indexOfKey(String id) {
		for (int i = 0; i < keys.size(); i++)
			if (id.compareTo((String)keys.elementAt(i)) == 0)
				return i;
		return -1;
	}

	final public void updateItemById(String id, String title, Image icon) {
		int i = indexOfKey(id);
		if (i != -1) 
			updateItem(i, title, icon);
	}

	final public void commandAction(Command command, Displayable displayable)
	{
		if (MultiME.previewCommandAction(this, command, displayable))
			return;

		// Registered commands are checked before row selection, so they never send a row id.
		if (commands.containsKey(command))
		{
			sendAction((String)commands.get(command));
			return;
		}
		int index = list.getSelectedIndex();

		// An empty list reports -1, and then nothing is sent.
		if (index == -1)
			return;

		sendAction((String)keys.elementAt(index));
	}

	final public Displayable getDisplayable() {
		return list;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("s.c");
	}

	public static void staticSuperCleaningRoutine() {}
}
