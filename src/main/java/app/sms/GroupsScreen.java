/*
 * Manages groups kept in a MessageStore whose record 0 is reserved, so list entry i matches store
 * record i + 1. New groups are added in two steps: GroupsLoader fetches the available groups into
 * a multiple-choice pick list; the ids of the checked groups go to OpersLoader; its entries fill a
 * second pick list, and the checked ones are appended to the stored groups or replace them. Both
 * loaders report back through onResult, which tells them apart by their source names "groups" and
 * "opers".
 */
package app.sms;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import multime.MultiME;

public final class GroupsScreen extends DataScreen implements CommandListener, ResultListener {
    /**
     * Field initializers run after the superclass constructor, so title is already set here.
     */
    public List groupList = new List(Lang.get(title), List.IMPLICIT);
    public List groupPickList = new List(null, List.MULTIPLE);
    public List operPickList = new List(null, List.MULTIPLE);
    public Command backCommand = new Command(Lang.get("back"), Command.BACK, 1);
    public Command okCommand = new Command(Lang.get("ok"), Command.OK, 1);
    public Command cancelCommand = new Command(Lang.get("cancel"), Command.CANCEL, 1);
    public Command deleteCommand = new Command(Lang.get("delete"), Command.OK, 1);
    public Command clearCommand = new Command(Lang.get("clear"), Command.SCREEN, 1);
    public Command loadOpersCommand = new Command(Lang.get("get_opers"), Command.SCREEN, 2);
    public Command replaceCommand = new Command(Lang.get("replace"), Command.SCREEN, 1);
    public Command appendCommand = new Command(Lang.get("append"), Command.OK, 1);
    /**
     * Results of the last loads; entry i of each Vector matches entry i of its pick list.
     */
    public Vector groups = null;
    public Vector opers = null;

    static {
        MultiME.classLoaded("s.ag");
    }

    public GroupsScreen(String title, String formId, MessageStore store) {
        super(title, formId, store);
        groupPickList.addCommand(okCommand);
        groupPickList.addCommand(cancelCommand);
        groupPickList.setCommandListener(this);
        groupPickList.setFitPolicy(List.TEXT_WRAP_OFF);
        operPickList.addCommand(appendCommand);
        operPickList.addCommand(replaceCommand);
        operPickList.addCommand(cancelCommand);
        operPickList.setCommandListener(this);
        operPickList.setFitPolicy(List.TEXT_WRAP_OFF);
        groupList.addCommand(backCommand);
        groupList.addCommand(loadOpersCommand);
        groupList.setCommandListener(this);
        groupList.setFitPolicy(List.TEXT_WRAP_OFF);
    }

    /**
     * Commands are added when the size becomes exactly 1 and removed at 0, so this must run after
     * each single append or delete.
     */
    private void updateButtons() {
        if (groupList.size() == 0) {
            groupList.removeCommand(deleteCommand);
            groupList.removeCommand(clearCommand);
        } else if (groupList.size() == 1) {
            groupList.addCommand(deleteCommand);
            groupList.addCommand(clearCommand);
        }
    }

    private void addGroup(ParamStore rec) {
        groupList.append(rec.getString("fullname"), null);
        updateButtons();
    }

    private void removeGroup(int index) {
        groupList.delete(index);
        updateButtons();
    }

    private void clearGroups() {
        groupList.deleteAll();
        updateButtons();
    }

    // record 0 of the store is not a group and is kept
    private void removeAllRecords() {
        // Deleting from the highest index down keeps the lower indices valid while records are
        // removed.
        for (int i = store.count() - 1; i > 0; --i) {
            store.deleteMessage(i);
        }
    }

    public final void reload() {
        if (store != null) {
            groupList.deleteAll();
            // Starts at 1 so the reserved record 0 never appears in the list.
            for (int i = 1; i < store.count(); ++i) {
                ParamStore rec = store.getMessage(i);
                groupList.append(rec.getString("fullname"), null);
                updateButtons();
            }
        }
    }

    public final Displayable getDisplayable() {
        return groupList;
    }

    private void loadGroups() {
        GroupsLoader loader = new GroupsLoader("groups");
        loader.listener = this;
        loader.start();
    }

    /**
     * Appends each checked group's id followed by a semicolon, so checked ids 3 and 7 give "3;7;";
     * with nothing checked the string is empty.
     */
    private void submitOpers() {
        String ids = "";
        for (int i = 0; i < groups.size(); ++i) {
            if (groupPickList.isSelected(i)) {
                ParamStore rec = (ParamStore) groups.elementAt(i);
                ids += rec.getString("id") + ";";
            }
        }
        OpersLoader loader = new OpersLoader("opers");
        loader.setIds(ids);
        loader.listener = this;
        loader.start();
    }

    private void fillGroupList() {
        for (int i = groupPickList.size() - 1; i >= 0; --i) {
            groupPickList.delete(i);
        }
        for (int i = 0; i < groups.size(); ++i) {
            ParamStore rec = (ParamStore) groups.elementAt(i);
            groupPickList.append(rec.getString("fullname"), null);
        }
    }

    private void fillOperList() {
        for (int i = operPickList.size() - 1; i >= 0; --i) {
            operPickList.delete(i);
        }
        for (int i = 0; i < opers.size(); ++i) {
            ParamStore rec = (ParamStore) opers.elementAt(i);
            operPickList.append(rec.getString("fullname"), null);
        }
    }

    /**
     * Replace drops every group but keeps record 0; then each checked entry is added to the store
     * and the list in pick-list order, which keeps the offset of one.
     */
    private void applySelection(boolean clearOld) {
        if (clearOld) {
            clearGroups();
            removeAllRecords();
        }
        for (int i = 0; i < operPickList.size(); ++i) {
            if (operPickList.isSelected(i)) {
                ParamStore rec = (ParamStore) opers.elementAt(i);
                store.addMessage(rec);
                addGroup(rec);
            }
        }
        refresh();
    }

    /**
     * An error from either loader raises an alert; successful results are Vectors, routed by
     * source name.
     */
    public final void onResult(String source, String command, Object result) {
        if (command.equals("error")) {
            Navigator.showAlert(Lang.get("error"), (String) result, AlertType.ERROR);
        } else if (source.equals("groups")) {
            groups = (Vector) result;
            fillGroupList();
            Navigator.show(new ConfirmDialog(groupPickList));
        } else if (source.equals("opers")) {
            opers = (Vector) result;
            fillOperList();
            Navigator.show(new ConfirmDialog(operPickList));
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (!MultiME.previewCommandAction(this, command, displayable)) {
            if (command == backCommand) {
                Navigator.goBack();
            } else if (command == deleteCommand) {
                int index = groupList.getSelectedIndex();
                removeGroup(index);
                // list entries are shifted by one against the store records
                store.deleteMessage(index + 1);
                refresh();
            } else if (command == clearCommand) {
                clearGroups();
                removeAllRecords();
                refresh();
            } else if (command == loadOpersCommand) {
                // onResult later shows the group pick list or an error alert.
                Navigator.showText(Lang.get("wait"));
                loadGroups();
            } else if (command == backCommand) {
                close();
            } else if (command == cancelCommand) {
                Navigator.goBack();
            } else if (command == okCommand) {
                // OK leaves the group pick list, then shows the wait screen while the checked ids
                // are sent.
                Navigator.goBack();
                Navigator.showText(Lang.get("wait"));
                submitOpers();
            } else if (command == appendCommand || command == replaceCommand) {
                // Append and replace both close the opers pick list first; replace passes true, so
                // the existing groups are dropped.
                Navigator.goBack();
                applySelection(command == replaceCommand);
            }
        }
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("s.ag");
    }

    public static void staticSuperCleaningRoutine() {}
}
