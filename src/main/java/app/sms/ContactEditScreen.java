/*
 * Edits a contact held in a ParamStore: its name, address, the two send flags, an operator, and
 * connection settings kept in a ConnectionSettingsForm subform. The constructor builds the fields,
 * and when given a contact it loads that contact's values into the fields, the operator list and
 * the subform. toContact reads every value back into a new ParamStore. The operator list is
 * rebuilt from SmsSender.instance.operators in store order, so a list index equals a store index.
 * loadOptions and loadOperators read this.contact, which only loadContact sets.
 */
package app.sms;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

import sender.SmsSender;

final public class ContactEditScreen extends SettingsForm implements ResultListener
{
	public ParamStore contact;
	public Command operatorCommand;
	public Command optionsCommand;
	public Command operatorOkCommand;
	public List operatorList;
	public ConnectionSettingsForm optionsForm;

	static {
		MultiME.classLoaded("s.i");
	}

	public ContactEditScreen(String title, String formId, ParamStore contact)
	{
		super(title, formId, null);
		// The constructor argument is not assigned here; it is assigned by loadContact further
		// down.
		this.contact = null;
		operatorCommand = new Command(Lang.get("oper"), Command.SCREEN, 3);
		optionsCommand = new Command(Lang.get("options"), Command.SCREEN, 4);
		operatorOkCommand = new Command(Lang.get("ok"), Command.OK, 1);
		operatorList = new List(null, Choice.EXCLUSIVE);
		optionsForm = new ConnectionSettingsForm(null, "", null);

		addTextField(Lang.get("name"), "name", "", 100, TextField.ANY);
		// The address field uses the EMAILADDR input constraint.
		addTextField(Lang.get("number"), "addr", "", 100, TextField.EMAILADDR);

		operatorList.setCommandListener(this);
		operatorList.addCommand(operatorOkCommand);
		form.addCommand(operatorCommand);
		form.addCommand(optionsCommand);

		String[] caps = { Lang.get("break"), Lang.get("translit") };
		// Choice index 0 is stored as "break" and index 1 as "translit", each saved as a boolean.
		addMultiChoice(Lang.get("send_options"), "options", caps, null);

		optionsForm.listener = this;

		if (contact != null)
			loadContact(contact);
	}

	final private void loadOptions()
	{
		optionsForm.setText("backaddr", contact.getString("backaddr"));
		optionsForm.setText("template", contact.getString("template"));
		optionsForm.setText("len1", contact.getString("len1"));
		optionsForm.setText("len2", contact.getString("len2"));
		// "encod" holds the selected choice index as an integer, not a label.
		optionsForm.setChoiceIndex("encod", contact.getInt("encod"));
	}

	final private void loadContact(ParamStore contact)
	{
		this.contact = contact;
		setText("name", contact.getString("name"));
		setText("addr", contact.getString("addr"));
		setChoiceSelected("options", 0, contact.getBool("break"));
		setChoiceSelected("options", 1, contact.getBool("translit"));
		loadOperators();
		loadOptions();
	}

	final public ParamStore toContact()
	{
		ParamStore result = new ParamStore();
		result.setString("name", getText("name"));
		result.setString("addr", getText("addr"));
		result.setBool("break", isChoiceSelected("options", 0));
		result.setBool("translit", isChoiceSelected("options", 1));
		result.setString("backaddr", optionsForm.getText("backaddr"));
		result.setString("template", optionsForm.getText("template"));
		result.setString("len1", optionsForm.getText("len1"));
		result.setString("len2", optionsForm.getText("len2"));
		result.setInt("encod", optionsForm.getChoiceIndex("encod"));

		// The operator is saved by its "id" value, not by its display name or list position.
		result.setString("oper", selectedOperatorId());
		return result;
	}

	final private String selectedOperatorId()
	{
		MessageStore operators = SmsSender.instance.operators;
		// The list index can be used in the store because loadOperators appends the rows in store
		// order.
		ParamStore operator = operators.getMessage(operatorList.getSelectedIndex());
		return operator.getString("id");
	}

	final private void selectOperator(String id)
	{
		MessageStore operators = SmsSender.instance.operators;
		// Both sides are lowercased, so a stored "ABC" matches an operator id "abc". The first
		// match wins, and when nothing matches the current selection is left unchanged.
		id = id.toLowerCase();
		for (int i = 0; i < operators.count(); i++)
		{
			ParamStore current = operators.getMessage(i);
			if (current.getString("id").toLowerCase().compareTo(id) == 0)
			{
				operatorList.setSelectedIndex(i, true);
				return;
			}
		}
	}

	final public void onResult(String formid, String command, Object data)
	{
	}

	final private void loadOperators()
	{
		MessageStore operators = SmsSender.instance.operators;
		// Rows are deleted from the end so the remaining indices stay valid while the list is
		// emptied.
		for (int i = operatorList.size() - 1; i >= 0; i--)
		{
			operatorList.delete(i);
		}
		for (int i = 0; i < operators.count(); i++)
		{
			String title = operators.getMessage(i).getString("fullname");
			operatorList.append(title, null);
		}
		// After the rebuild, the contact's saved operator is marked again.
		selectOperator(contact.getString("oper"));
	}

	final public void commandAction(Command command, Displayable displayable) {
		if (MultiME.previewCommandAction(this, command, displayable))
			return;

		if (command == operatorCommand)
		{
			loadOperators();
			Navigator.show(new ConfirmDialog(operatorList));
		}
		if (command == optionsCommand)
		{
			// The subform is refilled from the stored contact, which discards unsaved edits made
			// in it earlier.
			loadOptions();
			Navigator.show(optionsForm);
		}
		else if (command == operatorOkCommand)
		{
			// The selection stays in operatorList, and toContact reads it from there later.
			Navigator.goBack();
		}
		else super.commandAction(command, displayable);
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("s.i");
	}

	public static void staticSuperCleaningRoutine() {}

}
