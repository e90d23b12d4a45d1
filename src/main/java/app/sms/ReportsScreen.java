package app.sms;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import multime.MultiME;

/**
 * The gateway's answers, newest first. count holds the reports added since the screen was last
 * opened; each change of it is sent as "update".
 */
public final class ReportsScreen extends FormBase implements CommandListener {
  public List reportList = new List("", List.IMPLICIT);
  public Command backCommand = new Command(Lang.get("back"), Command.BACK, 1);
  /**
   * Row i of the list is entry i here: {title, details, type}.
   */
  public Vector reports = new Vector();
  public int count = 0;

  static {
    MultiME.classLoaded("app.sms.ReportsScreen");
  }

  public ReportsScreen(String title, String formId) {
    super(title, formId);
    reportList.setTitle(Lang.get(title));
    reportList.addCommand(backCommand);
    reportList.setCommandListener(this);
    reportList.setFitPolicy(List.TEXT_WRAP_OFF);
  }

  /**
   * Type 0 is a sent message, 1 a failure.
   */
  public final void addReport(String title, String details, int type) {
    reports.insertElementAt(new Object[] { title, details, new Integer(type) }, 0);
    reportList.insert(0, title, null);
    count++;
    sendAction("update");
  }

  public final void onShow() {
    count = 0;
    sendAction("update");
  }

  public final Displayable getDisplayable() {
    return reportList;
  }

  public final void commandAction(Command command, Displayable displayable) {
    if (MultiME.previewCommandAction(this, command, displayable)) return;
    if (command == backCommand) {
      close();
    } else {
      int index = reportList.getSelectedIndex();
      if (index == -1) return;
      Object[] report = (Object[]) reports.elementAt(index);
      Navigator.showAlert((String) report[0], (String) report[1],
          ((Integer) report[2]).intValue() == 0 ? AlertType.INFO : AlertType.ERROR);
    }
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.ReportsScreen");
  }

  public static void staticSuperCleaningRoutine() { }
}
