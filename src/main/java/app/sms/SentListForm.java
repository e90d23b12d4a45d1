/*
 * Shows the messages of a MessageStore in an IMPLICIT List, newest first, and lets the user resend
 * one, delete one, or clear all after a yes/no confirmation form. The list runs opposite to the
 * store, so list row i refers to store index count() - i - 1. Each row's caption depends on mode,
 * and updateCommands keeps send, delete and clear on the list only while it has rows. Resending is
 * not done here: it goes to the listener as a "resend" event carrying the store's ParamStore.
 */
package app.sms;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import multime.MultiME;

public final class SentListForm extends DataScreen implements CommandListener {
  public List messageList = new List("", List.IMPLICIT);
  /**
   * Caption style: 0 is recipient with date, 1 is recipient only, 2 is message text; it is changed
   * through setMode.
   */
  public int mode = 0;
  public Command yesCommand = new Command(Lang.get("yes"), Command.OK, 1);
  public Command noCommand = new Command(Lang.get("no"), Command.CANCEL, 1);
  public Command backCommand = new Command(Lang.get("back"), Command.BACK, 1);
  public Command sendCommand = new Command(Lang.get("send"), Command.OK, 1);
  public Command deleteCommand = new Command(Lang.get("delete"), Command.SCREEN, 2);
  public Command clearCommand = new Command(Lang.get("clear"), Command.SCREEN, 3);

  /**
   * Row icon; it stays null when the image cannot be created, and rows are then shown without one.
   */
  public Image icon = null;
  public Form clearForm = new Form(Lang.get("clear"));

  static {
    MultiME.classLoaded("s.m");
  }

  public SentListForm(String title, String formId, MessageStore messageStore) {
    super(title, formId, messageStore);
    
    try {
      icon = MultiME.createImage("/res/message.png", "s.m");
    }
    catch (Exception e) {
      icon = null;
    }
    
    clearForm.append(new StringItem(Lang.get("del_all_sent"), ""));  
    clearForm.addCommand(yesCommand);
    clearForm.addCommand(noCommand);
    clearForm.setCommandListener(this);
    
    messageList.setTitle(Lang.get(title));
    messageList.setCommandListener(this);
    messageList.setFitPolicy(List.TEXT_WRAP_OFF);
    
    updateCommands();
  }

  /**
   * backCommand is re-added and the other three removed first, so each command appears at most
   * once; adding a command a Displayable already has does nothing.
   */
  private void updateCommands() {
    messageList.addCommand(backCommand);
    messageList.removeCommand(sendCommand);
    messageList.removeCommand(deleteCommand);
    messageList.removeCommand(clearCommand);
    
    if (messageList.size() > 0) {
      messageList.addCommand(sendCommand);
      messageList.addCommand(deleteCommand);
      messageList.addCommand(clearCommand);
    }
  }
  
  private String describeMessage(ParamStore messageRecord) {
    long timestamp;
    String caption;
    
    switch (mode) {
    case 0:
      timestamp = messageRecord.getLong("sent");
      caption = messageRecord.getString("rcpt") + "(" + 
                TextFormat.formatDate(timestamp, false, false) + ")";
      break;
    case 1:
      caption = messageRecord.getString("rcpt");
      break;
    case 2:
      caption = messageRecord.getString("mess");
      break;
    default:
      caption = null;
      break;
    }
    
    return caption;
  }
  
  public final void addMessage(ParamStore messageRecord) {
    store.addMessage(messageRecord);
    
    // When version is not positive, the list is left alone here and only the store gets the
    // record.
    if (version > 0) {
      // Inserting at row 0 keeps the newest-first order that reload builds.
      messageList.insert(0, describeMessage(messageRecord), icon);
      updateCommands();
      refresh();
    }
  }
  
  private void deleteMessage(int index) {
    // With 5 messages, list row 0 is store index 4.
    store.deleteMessage(store.count() - index - 1);  // because of reversed order
    messageList.delete(index);
    updateCommands();
    refresh();
  }
  
  private void deleteAllMessages() {
    messageList.deleteAll();
    store.clearMessages();
    updateCommands();
    refresh();
  }
  
  public final void reload() {
    int i;
    String caption;
    ParamStore messageRecord;
    
    if (this.store == null) return;
    
    messageList.deleteAll();

    for (i = store.count() - 1; i >= 0; i--) {  // in reverse order
      messageRecord = store.getMessage(i);
      caption = describeMessage(messageRecord);
      messageList.append(caption, icon); 
    }
    
    if (messageList.size() > 0) messageList.setSelectedIndex(0, true);
    updateCommands();
    refresh();
  }
  
  public final Displayable getDisplayable() {
    return messageList;
  }
  
  public final void commandAction(Command command, Displayable d) {
    if (MultiME.previewCommandAction(this, command, d)) return;
    if (command == backCommand) {
      close();
    }
    else if (command == deleteCommand) {
      deleteMessage(messageList.getSelectedIndex());
    }
    else if (command == clearCommand) {
      Navigator.show(new ConfirmDialog(clearForm));
    }
    else if (command == yesCommand) {
      deleteAllMessages();
      // goBack leaves the confirmation dialog once everything is cleared.
      Navigator.goBack();
    }
    else if (command == noCommand) {
      Navigator.goBack();
    }
    else { // send command or list selection: resend
      // Reached for sendCommand and for the List's select action on a row; the row maps back to
      // its store index the same way as in deleteMessage.
      sendEvent("resend", store.getMessage(store.count() - messageList.getSelectedIndex() - 1));
    }
  }
  
  public final void setMode(int mode) {
    // The list is rebuilt only when the mode actually changes.
    if (this.mode != mode) {
      this.mode = mode;
      reload();
    }
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("s.m");
  }

  public static void staticSuperCleaningRoutine() { }
}
