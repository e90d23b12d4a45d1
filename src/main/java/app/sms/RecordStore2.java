package app.sms;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import multime.MultiME;

/**
 * A record store whose records are addressed by position: index i is the i-th record, also after
 * deletes. Every change goes to the record store at once.
 */
public class RecordStore2 {
  public boolean loaded = false;
  private RecordStore recordStore = null;
  /**
   * The record ids, in the store's order.
   */
  private Vector ids = new Vector();

  static {
    MultiME.classLoaded("app.sms.RecordStore2");
  }

  private int idAt(int index) {
    return ((Integer) ids.elementAt(index)).intValue();
  }

  public final void open(String name) {
    try {
      recordStore = RecordStore.openRecordStore(name, true);
      // Ids grow with each record added, so ascending ids give the order of addition.
      int next = recordStore.getNextRecordID();
      for (int id = 1; id < next; id++) {
        try {
          recordStore.getRecordSize(id);
          ids.addElement(new Integer(id));
        } catch (Exception deleted) { }
      }
      loaded = ids.size() > 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns every record as a byte[]; an empty record gives an empty array.
   */
  public final Vector readAll() {
    Vector result = new Vector();
    for (int i = 0; i < ids.size(); i++) {
      byte[] data = null;
      try {
        data = recordStore.getRecord(idAt(i));
      } catch (Exception e) { }
      result.addElement(data == null ? new byte[0] : data);
    }
    return result;
  }

  public final void addRecord(byte[] data) {
    try {
      ids.addElement(new Integer(recordStore.addRecord(data, 0, data.length)));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void setRecord(int index, byte[] data) {
    try {
      recordStore.setRecord(idAt(index), data, 0, data.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void deleteRecordAt(int index) {
    try {
      recordStore.deleteRecord(idAt(index));
    } catch (Exception e) {
      e.printStackTrace();
    }
    ids.removeElementAt(index);
  }

  public void deleteMessage(int index) {
    deleteRecordAt(index);
  }

  public void clearMessages() {
    while (ids.size() > 0) deleteRecordAt(ids.size() - 1);
  }

  /**
   * The records are written as they change, so saving closes the store.
   */
  public final void save() {
    try {
      recordStore.closeRecordStore();
    } catch (Exception e) { }
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.RecordStore2");
  }

  public static void staticSuperCleaningRoutine() { }
}
