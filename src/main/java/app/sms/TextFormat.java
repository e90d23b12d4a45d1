/*
 * Static text helpers: formatDate turns a millisecond timestamp into a short relative date,
 * fillTemplate replaces bracketed keys with values from a ParamStore, and parseRecords splits
 * bracketed, pipe-separated text into ParamStore records.
 */
package app.sms;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import multime.MultiME;

public final class TextFormat {
  static {
    MultiME.classLoaded("s.t");
  }
  
  /**
   * Left-pads with zeros to the given width: padNumber(7, 2) gives "07", and a width of 1 leaves
   * the number as it is.
   */
  private static String padNumber(int i, int length) {
    String s = Integer.toString(i);
    
    while (s.length() < length) s = "0" + s; 
    
    return s; 
  }
  
  private static boolean isLeapYear(int year) {
    if ( (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ) {
      return true;
    }
    return false;
  }

  public static String formatDate(long timestamp, boolean isUsedToday, boolean isAlwaysFullDate) {
    // A fresh array on each call, because the February entry is raised by one in leap years.
    int monthLen[] = new int[]{31,28,31,30,31,30,31,31,30,31,30,31};
    Date sd, md;
    Calendar calendar, mCalendar;
    boolean show_time = true;
    int sMonth, sDay;
    int mMonth, mDay;
    String md_string = "", month_names = Lang.get("month");
    int prevMonth, prevMonthLen;
    
    sd = new Date(timestamp);
    md = new Date(System.currentTimeMillis());
    
    calendar = Calendar.getInstance();
    mCalendar = Calendar.getInstance();
    calendar.setTime(sd);
    mCalendar.setTime(md);
    
    sMonth = calendar.get(Calendar.MONTH);
    sDay = calendar.get(Calendar.DAY_OF_MONTH);
    mMonth = mCalendar.get(Calendar.MONTH);
    mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
    // month before the current one
    prevMonth = mMonth > 0 ? mMonth - 1 : 11;
    if (isLeapYear(calendar.get(Calendar.YEAR))) monthLen[1]++;
    prevMonthLen = monthLen[prevMonth];
    
    // Month and day of month are compared. The same day gives just the time, prefixed by the today
    // word when isUsedToday is set, e.g. "14:05"; the day before, including the last day of the
    // previous month when today is the 1st, gives the yesterday word plus the time; any other day
    // gives day and month name, with the time only if isAlwaysFullDate.
    if (sMonth == mMonth && sDay == mDay) {
      md_string = !isUsedToday ? "" : Lang.get("today");
    } else if ((sMonth == mMonth && sDay == mDay - 1) || (sMonth == prevMonth && sDay == prevMonthLen && mDay == 1)) {
      md_string = Lang.get("yesterday");
    } else {
      // Month names are read as three characters at offset sMonth * 4, so the "month" string needs
      // one four-character slot per month.
      md_string = padNumber(sDay, 1) + " " + month_names.substring(sMonth * 4, sMonth * 4 + 3);
      if (!isAlwaysFullDate) show_time = false;
    }
    if (show_time) {
        if (!md_string.equals("")) md_string += ", ";
        md_string += padNumber(calendar.get(Calendar.HOUR_OF_DAY), 1) + ":" + padNumber(calendar.get(Calendar.MINUTE), 2);
    }
    
    return md_string;
  }
  
  public static String fillTemplate(String template, ParamStore messageRecord) {
    StringBuffer sb = new StringBuffer();
    int index = 0, end, start;
    String key;
    
    // "Hi [name]!" becomes "Hi " + getString("name") + "!"; a '[' with no later ']' is copied,
    // with the rest of the template, unchanged.
    while ((start = template.indexOf("[", index)) != -1) {
      sb.append(template.substring(index, start));
      if ((end = template.indexOf("]", start)) != -1) {
        key = template.substring(start + 1, end);
        index = end + 1;
        sb.append(messageRecord.getString(key));
      } else {
        sb.append(template.substring(start));
        return sb.toString();
      }
    }
    sb.append(template.substring(index));

    return sb.toString();
  }

  public static Vector parseRecords(String data, String[] fieldNames) {
    Vector result = new Vector();

    int fieldCount = fieldNames.length;
    int recordEnd = -1, recordStart = -1, fieldEnd, fieldStart, i;

    String fieldValue;
    ParamStore ps;

    recordStart = data.indexOf("[");
    while (recordStart != -1) {

        ps = new ParamStore();

        fieldEnd = recordStart; fieldStart = recordStart;

        // parse fields
        i = 0;
        // Every field but the last ends at '|': for "[a|b|c]" with names {x, y, z}, x gets "a" and
        // y gets "b", both trimmed, then z gets "c" up to ']' without trimming.
        while (i < fieldCount - 1 && (fieldEnd = data.indexOf("|", fieldStart + 1)) != -1) {
          fieldValue = data.substring(fieldStart + 1, fieldEnd).trim();

          ps.setString(fieldNames[i], fieldValue);

          fieldStart = fieldEnd;
          i++;
        }

        // parse last field - terminator is "]"
        if (fieldEnd != -1) {

          if ((recordEnd = data.indexOf("]", fieldEnd + 1)) == -1) {
            return result;
          }

          ps.setString(fieldNames[fieldCount - 1], data.substring(fieldEnd + 1, recordEnd));
          result.addElement(ps);

          recordStart = data.indexOf("[", recordEnd);
        } else {
          recordStart = -1;
        }
    }

    return result;
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("s.t");
  }

  public static void staticSuperCleaningRoutine() { }
}
