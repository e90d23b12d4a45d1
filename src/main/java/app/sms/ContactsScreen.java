/*
 * Shows the stored contacts in a List, single or multiple choice, kept index-aligned with the
 * MessageStore so that list entry i names store record i. New and edited contacts come back from a
 * ContactEditScreen through onResult. Contacts read from the bundled "/res/contacts" resource are
 * offered in a pick list, and the checked ones are appended to the store or replace it. In
 * single-select mode the commands send, call, edit or delete the focused entry; in multi-select
 * mode getSelectedContacts returns every checked record and send closes the screen first.
 */
package app.sms;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import multime.MultiME;

import sender.SmsSender;

public final class ContactsScreen extends DataScreen implements CommandListener, ResultListener {

    public List list = null;
    /**
     * Multiple-choice list of contacts read from the resource; entry i matches element i of
     * contacts.
     */
    public List pickList = new List(null, Choice.MULTIPLE);
    public boolean multiSelect = false;

    public Command backCommand = new Command(Lang.get("back"), Command.BACK, 1);
    public Command sendCommand = new Command(Lang.get("send"), Command.OK, 1);
    public Command newCommand = new Command(Lang.get("new"), Command.OK, 2);
    public Command deleteCommand = new Command(Lang.get("delete"), Command.SCREEN, 2);
    public Command editCommand = new Command(Lang.get("edit"), Command.SCREEN, 3);
    public Command fileCommand = new Command(Lang.get("file"), Command.SCREEN, 6);
    public Command appendCommand = new Command(Lang.get("append"), Command.OK, 1);
    public Command replaceCommand = new Command(Lang.get("replace"), Command.OK, 2);
    public Command cancelCommand = new Command(Lang.get("cancel"), Command.CANCEL, 1);
    public Command callCommand = new Command(Lang.get("call"), Command.OK, 3);
    /**
     * Editor last opened; onResult reads its contact when it reports "changed".
     */
    public ContactEditScreen editor = null;
    /**
     * Index of the contact being edited, deleted or called; -1 means the editor is creating a new
     * contact, which onResult appends instead of overwriting.
     */
    public int selected = -1;
    /**
     * Records parsed from the resource, filled by loadContacts and read by saveSelected.
     */
    public Vector contacts = null;

    static {
        MultiME.classLoaded("s.ac");
    }

    public ContactsScreen(String title, String formId, MessageStore store) {
        this(title, formId, store, false);
    }

    public ContactsScreen(String title, String formId, MessageStore store, boolean multiSelect) {
        super(title, formId, store);
        initCommands(multiSelect);
    }

    private void initCommands(boolean multiSelect) {
        createList(multiSelect);

        list.addCommand(backCommand);
        list.addCommand(newCommand);
        list.addCommand(fileCommand);

        pickList.addCommand(appendCommand);
        pickList.addCommand(replaceCommand);
        pickList.addCommand(cancelCommand);

        pickList.setCommandListener(this);
    }

    private void createList(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // An IMPLICIT list fires its select command on activation, which the final else in
        // commandAction treats as edit; a MULTIPLE list lets the user check several entries.
        list = new List(Lang.get(title), multiSelect ? (Choice.MULTIPLE) : (Choice.IMPLICIT));
        list.setCommandListener(this);
        list.setFitPolicy(List.TEXT_WRAP_OFF);
    }

    public final Displayable getDisplayable() {
        return list;
    }

    /**
     * Item commands are added only when the size becomes exactly 1 and removed only at 0, so this
     * must run after every single append or delete to catch those steps; in multi-select mode only
     * send is added.
     */
    private void updateCommands() {
        if (list.size() == 0) {
            list.removeCommand(editCommand);
            list.removeCommand(deleteCommand);
            list.removeCommand(sendCommand);
            list.removeCommand(callCommand);
        } else if (list.size() == 1) {
            list.addCommand(sendCommand);
            if (!multiSelect) {
                list.addCommand(callCommand);
                list.addCommand(editCommand);
                list.addCommand(deleteCommand);
            }
        }
    }

    public final void clearSelection() {
        for (int i = 0; i < list.size(); ++i) {
            list.setSelectedIndex(i, false);
        }
    }

    public final void selectItem(int i) {
        list.setSelectedIndex(i, true);
    }

    public final int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    private void addContact(ParamStore rec) {
        list.append(rec.getString("name"), null);
        updateCommands();
    }

    /**
     * Rebuilds the list from the store one record at a time; with a null store the list is left as
     * it is.
     */
    public final void reload() {
        if (store != null) {
            list.deleteAll();
            for (int i = 0; i < store.count(); ++i) {
                addContact(store.getMessage(i));
            }
        }
    }

    /**
     * Reads the whole resource character by character using the platform default encoding, parses
     * it into name/addr records, and refills pickList with "addr(name)" entries, setting break and
     * translit to true on each record. Any exception is only printed, which leaves pickList and
     * contacts as they stood when it was thrown.
     */
    private void loadContacts() {
        InputStream is = MultiME.getResourceAsStream(getClass(), "/res/contacts", "s.ac");
        try {
            Reader reader = new InputStreamReader(is);
            StringBuffer text = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1) text.append((char) c);

            contacts = TextFormat.parseRecords(text.toString(), new String[]{"name", "addr"});
            for (int i = pickList.size() - 1; i >= 0; --i) {
                pickList.delete(i);
            }
            for (int i = 0; i < contacts.size(); ++i) {
                ParamStore rec = (ParamStore) contacts.elementAt(i);
                rec.setBool("break", true);
                rec.setBool("translit", true);
                pickList.append(rec.getString("addr") + "(" + rec.getString("name") + ")", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { is.close(); } catch (Exception e) { }
        }
    }

    /**
     * With clearOld true the list and store are emptied first (replace); otherwise checked records
     * go after the existing ones (append). A checked pickList index i selects contacts element i,
     * because loadContacts built both in the same order.
     */
    private void saveSelected(boolean clearOld) {
        if (clearOld) {
            for (int i = list.size() - 1; i >= 0; --i) {
                list.delete(i);
            }
            // Removes the item commands after emptying; addContact adds them again when the first
            // new record arrives.
            updateCommands();
            store.clearMessages();
        }
        for (int i = 0; i < pickList.size(); ++i) {
            if (pickList.isSelected(i)) {
                ParamStore rec = (ParamStore) contacts.elementAt(i);
                store.addMessage(rec);
                addContact(rec);
            }
        }
    }

    /**
     * Relies on the list/store index alignment; in an IMPLICIT list only the focused entry counts
     * as selected.
     */
    public final Vector getSelectedContacts() {
        Vector selected = new Vector();
        for (int i = 0; i < list.size(); ++i) {
            if (list.isSelected(i)) {
                selected.addElement(store.getMessage(i));
            }
        }
        return selected;
    }

    /**
     * On "changed", a selected value of -1 appends the editor's record; any other value replaces
     * that index in both store and list, keeping the entry's image. "sorted" rebuilds the list
     * from the store.
     */
    public final void onResult(String source, String command, Object result) {
        if (command.equals("changed")) {
            ParamStore rec = editor.toContact();
            if (selected == -1) {
                store.addMessage(rec);
                addContact(rec);
                updateCommands();
            } else {
                store.setMessage(selected, rec);
                list.set(selected, rec.getString("name"), list.getImage(selected));
            }
        } else if (command.equals("error")) {
            Navigator.showAlert(Lang.get("error"), (String) result, AlertType.ERROR);
        } else if (command.equals("no_contacts")) {
            Navigator.redraw();
        } else if (command.equals("stored")) {
            Navigator.showAlert(Lang.get("stored"), Lang.get("stored_long"), AlertType.INFO);
        } else if (command.equals("sorted")) {
            reload();
            Navigator.redraw();
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (!MultiME.previewCommandAction(this, command, displayable)) {
            if (command == backCommand) {
                close();
            } else if (command == newCommand) {
                // Setting selected to -1 makes onResult append the edited record instead of
                // replacing one; the record starts with these default fields.
                selected = -1;
                ParamStore rec = new ParamStore();
                rec.setString("oper", "AUTO");
                rec.setBool("break", true);
                rec.setBool("translit", true);
                rec.setInt("domain", 0);
                rec.setString("template", "");
                editor = new ContactEditScreen(null, "contact", rec);
                editor.listener = this;
                editor.open();
            } else if (command == deleteCommand) {
                selected = list.getSelectedIndex();
                list.delete(selected);
                store.deleteMessage(selected);
                updateCommands();
            } else if (command == sendCommand) {
                if (multiSelect) {
                    close();
                }
                sendAction("send");
            } else if (command == cancelCommand) {
                Navigator.goBack();
            } else if (command == appendCommand || command == replaceCommand) {
                Navigator.goBack();
                saveSelected(command == replaceCommand);
            } else if (command == callCommand) {
                selected = list.getSelectedIndex();
                try {
                    // Passes a tel: URI built from the contact's addr to platformRequest; a
                    // ConnectionNotFoundException means the device cannot handle it.
                    SmsSender.instance.platformRequest("tel:" + store.getMessage(selected).getString("addr"));
                } catch (ConnectionNotFoundException e) {
                    Navigator.showAlert(Lang.get("error"), Lang.get("not_suuported"), AlertType.WARNING);
                }
            } else if (command == fileCommand) {
                Navigator.showText(Lang.get("wait"));
                // Runs on each use of the command, so the resource is parsed again and any earlier
                // checks in the pick list are lost.
                loadContacts();
                Navigator.show(new ConfirmDialog(pickList));
            } else {
                // Any other command, such as the implicit list's select action, opens the editor
                // on the focused contact.
                selected = list.getSelectedIndex();
                editor = new ContactEditScreen(null, "contact", store.getMessage(selected));
                editor.listener = this;
                editor.open();
            }
        }
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("s.ac");
    }

    public static void staticSuperCleaningRoutine() {}
}
