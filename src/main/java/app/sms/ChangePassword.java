/*
 * Collects the old password and the new one twice, checks that the two new entries match, then
 * sends a ChangePassRequest with the stored login and reacts to the "changed" or "error" outcome.
 */
package app.sms;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

public final class ChangePassword extends SettingsForm implements ResultListener {
	public String login = "";

	static {
		MultiME.classLoaded("s.a");
	}

	public ChangePassword(String title, String formId, ParamStore store) {
		super(title, formId, null);
		addTextField(Lang.get("old"), "old", "", 100, TextField.PASSWORD);
		addTextField(Lang.get("new_pass"), "pass", "", 100, TextField.PASSWORD);
		addTextField(Lang.get("confirm"), "confirm", "", 100, TextField.PASSWORD);

		if (store != null) {
			loadRecord(store);
		}
	}

	/**
	 * Only the login comes from the store; the three password fields are reset to empty every
	 * time.
	 */
	public final void loadRecord(ParamStore store) {
		login = store.getString("login");
		setText("old", "");
		setText("pass", "");
		setText("confirm", "");
	}

	/**
	 * The record carries only the new password, not the old one or the confirmation.
	 */
	public final ParamStore buildRecord() {
		ParamStore rec = new ParamStore();
		rec.setString("pass", getText("pass"));
		return rec;
	}

	public final boolean isValid() {
		return getText("pass").equals(getText("confirm"));
	}

	public final void onInvalid() {
		Navigator.showAlert(Lang.get("error"), Lang.get("pass_no_match"), AlertType.ERROR);
	}

	private void sendRequest() {
		ChangePassRequest request = new ChangePassRequest("");
		request.listener = this;
		request.params.put("user", login);
		request.params.put("oldpass", getText("old"));
		request.params.put("pass", getText("pass"));
		request.start();
	}

	/**
	 * Starts the request and returns true; the form is closed later, from onResult on "changed",
	 * not here.
	 */
	public final boolean isSubmitBlocked() {
		Navigator.showText(Lang.get("wait"));
		sendRequest();
		return true;
	}

	/**
	 * Commands other than "error" and "changed" are ignored; on "changed" the form closes before
	 * the action is sent and the info alert shown.
	 */
	public final void onResult(String source, String command, Object result) {
		if (command.equals("error")) {
			Navigator.showAlert(Lang.get("error"), (String) result, AlertType.ERROR);
		} else if (command.equals("changed")) {
			close();
			sendAction("changed");
			Navigator.showAlert(Lang.get("changing_pass"), Lang.get("changed_pass"), AlertType.INFO);
		}
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("s.a");
	}

	public static void staticSuperCleaningRoutine() {}
}
