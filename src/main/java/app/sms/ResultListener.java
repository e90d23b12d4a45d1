package app.sms;

/**
 * Receives the events of screens and requests: source is the sender's formId or request name.
 */
public interface ResultListener {
  void onResult(String source, String command, Object result);
}
