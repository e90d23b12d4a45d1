/*
 * Shows a message TextBox as its screen. Next opens a contact picker, preselecting selectedIndex
 * when one is remembered. The picker reports back through onResult because this screen is set as
 * its listener. When the picker returns "send", this screen closes and emits a "send" event
 * carrying the chosen contacts. Save forwards a "save" action.
 */
package app.sms;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

import sender.SmsSender;

final public class ComposeScreen extends FormBase implements ResultListener, CommandListener
{
	public TextBox textBox;
	public ContactsScreen contacts;

	public Command backCommand;
	public Command nextCommand;
	public Command saveCommand;

	public int selectedIndex;

	static {
		MultiME.classLoaded("s.al");
	}

	public ComposeScreen(String title, String formId)
	{
		super(title, formId);
		// The message text is limited to 1000 characters.
		textBox = new TextBox(Lang.get("mess"), "", 1000, TextField.ANY);
		contacts = new ContactsScreen(null, "contacts", SmsSender.instance.contacts, true);

		backCommand = new Command(Lang.get("back"), Command.BACK, 1);
		nextCommand = new Command(Lang.get("next"), Command.OK, 1);
		saveCommand = new Command(Lang.get("save"), Command.SCREEN, 2);
		// -1 means no contact is preselected when the picker opens, and resetSelection restores
		// this value.
		selectedIndex = -1;

		textBox.addCommand(backCommand);
		textBox.addCommand(nextCommand);
		textBox.addCommand(saveCommand);
		textBox.setCommandListener(this);
		contacts.listener = this;
	}

	final public Displayable getDisplayable() {
		return textBox;
	}

    final public void setText(String text)
	{
		textBox.setString(text);
	}

	final public String getText()
	{
		return textBox.getString();
	}

	final public void resetSelection()
	{
		selectedIndex = -1;
	}

	final public void commandAction(Command command, Displayable displayable)
	{
		// MultiME may consume the command, and in that case none of the screen's own handling
		// runs.
		if (MultiME.previewCommandAction(this, command, displayable))
			return;

		if (command == backCommand)
			close();
		else if (command == nextCommand)
		{
			contacts.open();
			// The selection is cleared first so that only the remembered contact ends up marked.
			contacts.clearSelection();
			if (selectedIndex != -1)
				contacts.selectItem(selectedIndex);
		}
		else if (command == saveCommand)
			sendAction("save");
	}

	final public void onResult(String formid, String command, Object data)
	{
		close();
		// Every result closes the screen, but only the "send" result produces an event.
		if (command.compareTo("send") == 0)
			sendEvent("send", contacts.getSelectedContacts());
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("s.al");
	}

	public static void staticSuperCleaningRoutine() {}
}
