/*
 * Keeps named settings as fields of one record at index 0 of a MessageStore, and creates an empty
 * record when the store starts empty.
 */
package app.sms;

import multime.MultiME;

public final class SettingsStore extends MessageStore {

    static {
        MultiME.classLoaded("s.af");
    }

    public SettingsStore(String name) {
        super(name);
        // Makes sure record 0 exists, so the getters and setters can read getMessage(0).
        if (messages.size() == 0) {
            addMessage(new ParamStore());
        }
    }

    private ParamStore firstRecord() {
        return getMessage(0);
    }

    /**
     * Each setter reads record 0, changes one field and writes the record back with setMessage, so
     * every change goes through the store's own update.
     */
    public final void setString(String name, String value) {
        ParamStore rec = firstRecord();
        rec.setString(name, value);
        setMessage(0, rec);
    }

    public final void setInt(String name, int value) {
        ParamStore rec = firstRecord();
        rec.setInt(name, value);
        setMessage(0, rec);
    }

    public final void setBoolean(String name, boolean value) {
        ParamStore rec = firstRecord();
        rec.setBool(name, value);
        setMessage(0, rec);
    }

    public final String getString(String name) {
        return getMessage(0).getString(name);
    }

    public final int getInt(String name) {
        return getMessage(0).getInt(name);
    }

    public final boolean getBoolean(String name) {
        return getMessage(0).getBool(name);
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("s.af");
    }

    public static void staticSuperCleaningRoutine() {}
}
