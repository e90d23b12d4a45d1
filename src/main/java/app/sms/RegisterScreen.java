/*
 * Shows a registration form with login, password and confirmation fields. isValid compares the two
 * passwords, and onInvalid shows an error alert. isSubmitBlocked shows a wait text and starts a
 * RegistrationForm request on its own thread. The request result then arrives in onResult, which
 * either shows an error or closes the form and sends a "registered" action.
 */
package app.sms;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

final public class RegisterScreen extends SettingsForm implements ResultListener
{
	static {
		MultiME.classLoaded("s.h");
	}

	public RegisterScreen(String title, String formId, ParamStore param)
	{
		super(title, formId, null);
		addTextField(Lang.get("login"), "login", "", 100, TextField.EMAILADDR);
		addTextField(Lang.get("pass"), "pass", "", 100, TextField.PASSWORD);
		addTextField(Lang.get("confirm"), "confirm", "", 100, TextField.PASSWORD);

		// A non-null param only clears the fields; none of its values are read.
		if (param != null)
			clearFields();
	}

	final public void clearFields()
	{
		setText("login", "");
		setText("pass", "");
		setText("confirm", "");
	}

	final public ParamStore collectParams()
	{
		ParamStore param = new ParamStore();
		param.setString("login", getText("login"));
		param.setString("pass", getText("pass"));
		return param;
	}

	final public boolean isValid()
	{
		// Only equality is checked, so two empty passwords are accepted.
		return getText("pass").equals(getText("confirm"));
	}

	final public void onInvalid()
	{
		Navigator.showAlert(Lang.get("error"), Lang.get("pass_no_match"), AlertType.ERROR);
	}

	final private void submitRegistration() {
		RegistrationForm request = new RegistrationForm("");
		request.listener = this;
		// The request sends the keys "user" and "pass", and the confirmation field is not sent.
		request.params.put("user", getText("login"));
		request.params.put("pass", getText("pass"));
		request.start();
	}

	final public boolean isSubmitBlocked()
	{
		Navigator.showText(Lang.get("wait"));
		submitRegistration();
		return true;
	}

	final public void onResult(String formid, String command, Object data)
	{
		Navigator.redraw();
		if (command.equals("error")) {
		  // For an error result, data is the message text shown in the alert.
		  Navigator.showAlert(Lang.get("error"), (String)data, AlertType.ERROR);
		} else if (command.equals("registered")) {
			// On success the form closes, the "registered" action goes out, and then an
			// information alert is shown.
			close();
			sendAction("registered");
			Navigator.showAlert(Lang.get("registration"), Lang.get("registered"), AlertType.INFO);
		}
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("s.h");
	}

	public static void staticSuperCleaningRoutine() {}
}
