/*
 * Sends a "change" action request and turns the numeric code at the start of the response into a
 * "changed" result or a localized error.
 */
package app.sms;

import multime.MultiME;

public final class ChangePassRequest extends ServerRequest {
	static {
		MultiME.classLoaded("s.ab");
	}

	public ChangePassRequest(String source) {
		super(source);
		params.put("act", "change");
	}

	public final void onResponse(String response) {
		try {
			// The code is the text before the first space, so "-2 x" gives -2; a response with no
			// space makes substring(0, -1) throw, which lands in the catch.
			int result = Integer.parseInt(response.substring(0, response.indexOf(" ")));
			if (result == 1) {
				notifyResult("changed");
			} else if (result == -1) {
				onError(Lang.get("no_login"));
			} else if (result == -2) {
				onError(Lang.get("wrong_pass"));
			}
		} catch (Exception e) {
			onError(Lang.get("unexpected") + response);
		}
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("s.ab");
	}

	public static void staticSuperCleaningRoutine() {}
}
