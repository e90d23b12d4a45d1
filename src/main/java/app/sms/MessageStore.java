/*
 * Keeps messages both as ParamStore objects in a Vector and as serialized records in the
 * underlying RecordStore2, so one index names the same message in both. Each change updates the
 * Vector first and the record store second.
 */
package app.sms;

import java.util.Vector;

import multime.MultiME;

public class MessageStore extends RecordStore2 {
  public Vector messages = new Vector();
  
  static {
    MultiME.classLoaded("s.w");
  }
  
  public final void deleteMessage(int index) {
    messages.removeElementAt(index);
    super.deleteMessage(index);
  }
  
  public final void clearMessages() {
    messages.removeAllElements();
    super.clearMessages();
  }
  
  public final void addMessage(ParamStore messageRecord) {
    messages.addElement(messageRecord);
    addRecord(messageRecord.toBytes());
  }
  
  public final void setMessage(int index, ParamStore messageRecord) {
    messages.setElementAt(messageRecord, index);
    setRecord(index, messageRecord.toBytes());
  }
  
  public final ParamStore getMessage(int index) {
    try {
      // elementAt throws for an index outside 0..size-1, and that case returns null instead.
      return (ParamStore)messages.elementAt(index);
    }
    catch (Exception e) {
      return null;
    }
  }
  
  public final int count() {
    return messages.size();
  }
  
  public MessageStore(String recordStoreName) {
    Vector records;
    
    open(recordStoreName);
    // Records are added in the order readAll returns them, which fixes each message's index in the
    // Vector.
    records = readAll();
    
    for (int i = 0; i < records.size(); i++) {
      messages.addElement(new ParamStore((byte[])records.elementAt(i)));
    }
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("s.w");
  }

  public static void staticSuperCleaningRoutine() { }
}
