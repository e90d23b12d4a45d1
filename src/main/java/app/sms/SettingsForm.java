/*
 * Base for settings screens: subclasses add text fields, single choices, multiple choices and
 * checkboxes, each registered in fields under the key it uses in a SettingsStore. reload copies
 * stored values into the controls and saveValues copies them back, both choosing the conversion by
 * each entry's kind. On OK the form checks isValid and isSubmitBlocked, then saves, closes and
 * sends a "changed" action to its listener; Cancel only closes.
 */
package app.sms;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

public class SettingsForm extends DataScreen implements CommandListener {
  public Form form = new Form(null);
  public Command okCommand = new Command(Lang.get("ok"), Command.OK, 1);
  public Command cancelCommand = new Command(Lang.get("cancel"), Command.CANCEL, 1);
  /**
   * Maps each store key to its FieldEntry; adding a second field with the same key replaces the
   * table entry, though both controls stay on the form.
   */
  public Hashtable fields = new Hashtable();
  
  static {
    MultiME.classLoaded("s.k");
  }
  
  public SettingsForm(String title, String formId, SettingsStore settings) {
    super(title, formId, null);
    // The settings store is set on the inherited store field after super has received null.
    store = settings;

    form.setTitle(Lang.get(this.title));
    form.addCommand(cancelCommand);
    form.addCommand(okCommand);
    form.setCommandListener(this);
  }
  
  public final Displayable getDisplayable() {
    return form;
  }
  
  public final void addTextField(String label, String key, String initialText, int maxSize, int constraints) {
    TextField tf;
    FieldEntry fe = new FieldEntry();
    // kind is left at FieldEntry's initial value, and saveValues and reload treat kind 0 as text.
    fe.control = tf = new TextField(label, initialText, maxSize, constraints);
    fe.key = key;
    
    form.append(tf);
    fields.put(key, fe);
  }
  
  public final String getText(String key) {
    FieldEntry fe;
    
    if (fields.containsKey(key)) {
      fe = (FieldEntry)fields.get(key);
      return ((TextField)(fe.control)).getString();
    }
    
    // A key with no field returns the key itself, not null.
    return key;
  }
  
  public final void setText(String key, String value) {
    FieldEntry fe;
    
    if (fields.containsKey(key)) {
      fe = (FieldEntry)fields.get(key);
      ((TextField)(fe.control)).setString(value);
    }
  }
  
  public final void addChoiceGroup(String label, String key, String[] names, Image[] images) {
    ChoiceGroup cg;
    FieldEntry fe = new FieldEntry();
    fe.control = cg = new ChoiceGroup(label, Choice.POPUP, names, images);
    fe.key = key;
    fe.kind = 2;  // single choice

    form.append(cg);
    fields.put(key, fe);
  }

  public final int getChoiceIndex(String key) {
    FieldEntry fe;
    
    if (fields.containsKey(key)) {
      fe = (FieldEntry)fields.get(key);
      return ((ChoiceGroup)(fe.control)).getSelectedIndex();
    }
    
    // A missing key reads as index 0, the same as a real first choice.
    return 0; 
  }

  public final void setChoiceIndex(String key, int index) {
    ChoiceGroup cg;
    FieldEntry fe;
    
    if (fields.containsKey(key)) {
      fe = (FieldEntry)fields.get(key);
      cg = (ChoiceGroup)(fe.control);
      // An index past the end is clamped to the last entry, so 7 on a four-item group selects
      // index 3.
      cg.setSelectedIndex(index < cg.size() ? index : cg.size() - 1, true);
    }
  }
  
  public final void addMultiChoice(String label, String key, String[] names, Image[] images) {
    ChoiceGroup cg;
    FieldEntry fe = new FieldEntry();
    fe.control = cg = new ChoiceGroup(label, Choice.MULTIPLE, names, images);
    fe.key = key;
    fe.kind = 1;  // multiple choice
    
    form.append(cg);
    fields.put(key, fe);
  }
  
  public final boolean isChoiceSelected(String key, int index) {
    ChoiceGroup cg;
    FieldEntry fe;
    
    if (fields.containsKey(key)) {
      fe = (FieldEntry)fields.get(key);
      cg = (ChoiceGroup)(fe.control);
      return cg.isSelected(index);
    }
    
    return false;
  }

  public final void setChoiceSelected(String key, int index, boolean b) {
    ChoiceGroup cg;
    FieldEntry fe;
    
    if (fields.containsKey(key)) {
      fe = (FieldEntry)fields.get(key);
      cg = (ChoiceGroup)(fe.control);
      // An index at or past the end is ignored.
      if(index < cg.size()) cg.setSelectedIndex(index, b);
    }
  }
  
  public final void setSelectedFlags(String key, String bits) {
    ChoiceGroup cg;
    FieldEntry fe;
    int i;
    char[] ch = bits.toCharArray();
    boolean[] values = new boolean[ch.length];
    
    // Each '1' selects the matching entry and any other character clears it: "101" gives true,
    // false, true.
    for (i = 0; i < ch.length; i++) values[i] = ch[i] == '1';
    
    // An unknown key or a null string throws here, and so does a string shorter than the group
    // inside ChoiceGroup.setSelectedFlags; reload catches this for each field.
    fe = (FieldEntry)fields.get(key);
    cg = (ChoiceGroup)(fe.control);
    
    cg.setSelectedFlags(values);
  }
  
  public final String getSelectedFlags(String key) {
    ChoiceGroup cg;
    FieldEntry fe;
    int i;
    boolean[] values;
    StringBuffer buf = new StringBuffer("");
    
    fe = (FieldEntry)fields.get(key);
    cg = (ChoiceGroup)(fe.control);
    
    values = new boolean[cg.size()];
    cg.getSelectedFlags(values);
    
    // Inverse of setSelectedFlags: a two-entry group with only the first entry selected gives
    // "10".
    for (i = 0; i < cg.size(); i++) buf.append(values[i] ? "1" : "0");
    
    return buf.toString();
  }
  
  public final void addCheckbox(String label, String key, Image image) {
    ChoiceGroup cg;
    
    // The label becomes the group's single entry rather than its title, so the checked state is
    // entry 0.
    cg = new ChoiceGroup(null, Choice.MULTIPLE);
    cg.append(label, image);

    FieldEntry fe = new FieldEntry();
    fe.control = cg;
    fe.key = key;
    fe.kind = 3;  // checkbox
    
    form.append(cg);
    fields.put(key, fe);
  }
  
  public final boolean isChecked(String key) {
    ChoiceGroup cg;
    FieldEntry fe;
    
    if (fields.containsKey(key)) {
      fe = (FieldEntry)fields.get(key);
      cg = (ChoiceGroup)(fe.control);
      return cg.isSelected(0);
    }
    
    return false;
  }

  public final void setChecked(String key, boolean b) {
    ChoiceGroup cg;
    FieldEntry fe;
    
    if (fields.containsKey(key)) {
      fe = (FieldEntry)fields.get(key);
      cg = (ChoiceGroup)(fe.control);
      cg.setSelectedIndex(0, b);
    }
  }
  
  public final void saveValues() {
    FieldEntry fe;
    SettingsStore ss;
    
    // Without a SettingsStore nothing is saved.
    if ((ss = (SettingsStore)store) == null) return;

    Enumeration keys = fields.keys();
    // The try wraps the whole loop, so an exception stops saving the remaining fields; entries are
    // visited in the Hashtable's own order.
    try {
      while (keys.hasMoreElements()) {
        fe = (FieldEntry)fields.get(keys.nextElement());
        switch (fe.kind) {
          case 0:  // text
            ss.setString(fe.key, getText(fe.key));
            break;
          case 1:  // multiple choice
            ss.setString(fe.key, getSelectedFlags(fe.key));
            break;
          case 3:  // checkbox
            ss.setBoolean(fe.key, isChecked(fe.key));
            break;
          case 2:  // single choice
            ss.setInt(fe.key, getChoiceIndex(fe.key));
            break;
        }
      }
    } catch (Exception e) { }
  }
  
  public final void reload() {
    FieldEntry fe;
    SettingsStore ss;
    
    if ((ss = (SettingsStore)store) == null) return;

    Enumeration keys = fields.keys();
    // A field whose stored value does not fit keeps its contents, and the other fields are still
    // reloaded. For example, a missing flags string makes setSelectedFlags throw.
    while (keys.hasMoreElements()) {
      fe = (FieldEntry)fields.get(keys.nextElement());
      try {
        switch (fe.kind) {
        case 0:  // text
          setText(fe.key, ss.getString(fe.key));
          break;
        case 1:  // multiple choice
          setSelectedFlags(fe.key, ss.getString(fe.key));
          break;
        case 3:  // checkbox
          setChecked(fe.key, ss.getBoolean(fe.key));
          break;
        case 2:  // single choice
          setChoiceIndex(fe.key, ss.getInt(fe.key));
          break;
        }
      } catch (Exception e) { }
    }
  }
  
  /**
   * Hooks for subclasses: when isValid returns false, onInvalid runs and the form stays open; when
   * isSubmitBlocked returns true, OK has no effect.
   */
  public boolean isValid() {
    return true;
  }
  
  public void onInvalid() {
  }

  public boolean isSubmitBlocked() {
    return false;
  }
  
  public void commandAction(Command command, Displayable displayable) {
    if (MultiME.previewCommandAction(this, command, displayable)) return;
    if (command == okCommand) {
      if (!isValid()) {
        onInvalid();
        return;
      }
      
      if (!isSubmitBlocked()) {
        // Values are saved before close and before the "changed" action, so a listener that reads
        // the store sees the new values.
        saveValues();
        close();
        sendAction("changed"); 
        return;
      }
    }
    else if (command == cancelCommand) {
      close();
    }
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("s.k");
  }

  public static void staticSuperCleaningRoutine() { }
}
