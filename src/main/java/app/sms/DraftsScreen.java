/*
 * Lists the saved drafts, each shown by its "mess" text with a shared icon, index for index with
 * the MessageStore. Delete, and clear-all behind a yes/no confirmation form, change list and store
 * together. Selecting a draft passes its record to sendEvent as "edit". addDraft and setDraft
 * write to the store in every case but change the list only when version is above zero.
 */
package app.sms;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import multime.MultiME;

public final class DraftsScreen extends DataScreen implements CommandListener {
    public List draftList;
    public Command backCommand = new Command(Lang.get("back"), Command.BACK, 1);
    public Command editCommand = new Command(Lang.get("edit"), Command.OK, 1);
    public Command deleteCommand = new Command(Lang.get("delete"), Command.SCREEN, 2);
    public Command clearCommand = new Command(Lang.get("clear"), Command.SCREEN, 3);
    /**
     * Stays null when the image cannot be created, so entries are then appended without an icon.
     */
    public Image draftIcon = null;
    public Form clearForm = new Form(Lang.get("clear"));
    public Command yesCommand = new Command(Lang.get("yes"), Command.OK, 1);
    public Command noCommand = new Command(Lang.get("no"), Command.CANCEL, 1);

    static {
        MultiME.classLoaded("s.ae");
    }

    public DraftsScreen(String title, String formId, MessageStore store) {
        super(title, formId, store);
        draftList = new List("", Choice.IMPLICIT);

        try {
            draftIcon = MultiME.createImage("/res/draft.png", "s.ae");
        } catch (Exception draftExcept) {
            draftIcon = null;
        }

        clearForm.append(new StringItem(Lang.get("del_all_drafts"), ""));
        clearForm.addCommand(yesCommand);
        clearForm.addCommand(noCommand);
        clearForm.setCommandListener(this);

        draftList.setTitle(Lang.get(title));
        draftList.setCommandListener(this);
        draftList.setFitPolicy(List.TEXT_WRAP_OFF);

        updateCommands();
    }

    /**
     * Back stays in place; the other three commands are removed and then added back together only
     * while the list has entries.
     */
    private void updateCommands() {
        draftList.addCommand(backCommand);
        draftList.removeCommand(editCommand);
        draftList.removeCommand(deleteCommand);
        draftList.removeCommand(clearCommand);
        if (draftList.size() > 0) {
            draftList.addCommand(editCommand);
            draftList.addCommand(deleteCommand);
            draftList.addCommand(clearCommand);
        }
    }

    /**
     * Returns the text unchanged, so each entry shows the full message and the TEXT_WRAP_OFF fit
     * policy asks for it to stay on one line.
     */
    private static String abbreviate(String text) {
        return text;
    }

    public final void addDraft(ParamStore store) {
        this.store.addMessage(store);
        // When version is not positive only the store changes, and the list catches up on the next
        // reload.
        if (version > 0) {
            draftList.append(abbreviate(store.getString("mess")), draftIcon);
            updateCommands();
            refresh();
        }
    }

    /**
     * The same index is used for store and list, so it must name a draft that exists in both.
     */
    public final void setDraft(int index, ParamStore store) {
        this.store.setMessage(index, store);
        if (version > 0) {
            draftList.set(index, abbreviate(store.getString("mess")), draftIcon);
            refresh();
        }
    }

    public final int getSelectedIndex() {
        return draftList.getSelectedIndex();
    }

    private void deleteDraft(int number) {
        draftList.delete(number);
        store.deleteMessage(number);
        updateCommands();
        refresh();
    }

    private void clearAll() {
        draftList.deleteAll();
        store.clearMessages();
        updateCommands();
        refresh();
    }

    public final void reload() {
        if (store != null) {
            draftList.deleteAll();
            for (int i = 0; i < store.count(); ++i) {
                ParamStore rec = store.getMessage(i);
                draftList.append(abbreviate(rec.getString("mess")), draftIcon);
            }
            updateCommands();
            refresh();
        }
    }

    public final Displayable getDisplayable() {
        return draftList;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (!MultiME.previewCommandAction(this, command, displayable)) {
            if (command == backCommand) {
                close();
            } else if (command == deleteCommand) {
                int selected = draftList.getSelectedIndex();
                deleteDraft(selected);
            } else if (command == clearCommand) {
                // The yes and no commands of the confirmation form come back to this same
                // commandAction.
                Navigator.show(new ConfirmDialog(clearForm));
            } else if (command == yesCommand) {
                // Clears list and store first, then goBack leaves the confirmation form.
                clearAll();
                Navigator.goBack();
            } else if (command == noCommand) {
                Navigator.goBack();
            } else {
                // Any other command, including editCommand and the implicit list's select action,
                // sends the focused draft's record as an "edit" event.
                sendEvent("edit", store.getMessage(draftList.getSelectedIndex()));
            }
        }
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("s.ae");
    }

    public static void staticSuperCleaningRoutine() {}
}
