package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.sms.Base64;
import app.sms.Lang;
import app.sms.MessageStore;
import app.sms.ParamStore;
import app.sms.SettingsForm;
import app.sms.SettingsStore;
import app.sms.TextFormat;

/**
 * The rules the jobs rest on: templates, records, dates, stored records, Base64 and settings
 * fields.
 */
public class RulesTest {
    @BeforeClass
    public static void startApp() throws Exception {
        Phone.start();
    }

    private static ParamStore record(String key, String value) {
        ParamStore rec = new ParamStore();
        rec.setString(key, value);
        return rec;
    }

    @Test
    public void templatesFillKnownKeysAndKeepAnUnmatchedBracket() {
        ParamStore rec = record("name", "Ann");
        assertEquals("Hi Ann!", TextFormat.fillTemplate("Hi [name]!", rec));
        assertEquals("<>", TextFormat.fillTemplate("<[none]>", rec));
        assertEquals("Ann [name", TextFormat.fillTemplate("[name] [name", rec));
    }

    @Test
    public void recordsAreParsedTrimmedAndCutAtAMissingBracket() {
        Vector records = TextFormat.parseRecords("x[a | b|c ] - [d|e|f][g|h", new String[] {"x", "y", "z"});
        assertEquals(2, records.size());
        ParamStore first = (ParamStore) records.elementAt(0);
        assertEquals("a|b|c ", first.getString("x") + "|" + first.getString("y") + "|" + first.getString("z"));
        assertEquals("f", ((ParamStore) records.elementAt(1)).getString("z"));
        assertEquals(0, TextFormat.parseRecords("[only]", new String[] {"x", "y"}).size());
        records = TextFormat.parseRecords("[a][ b ]", new String[] {"x"});
        assertEquals("2 a| b ", records.size() + " " + ((ParamStore) records.elementAt(0)).getString("x") + "|"
            + ((ParamStore) records.elementAt(1)).getString("x"));
    }

    @Test
    public void datesShowTimeTodayAndYesterdayAndTheDayBefore() {
        long now = System.currentTimeMillis();
        assertTrue(TextFormat.formatDate(now, false, false).matches("\\d?\\d:\\d\\d"));
        assertTrue(TextFormat.formatDate(now, true, false).startsWith(Lang.get("today") + ", "));
        assertTrue(TextFormat.formatDate(now - 86400000L, false, false).startsWith(Lang.get("yesterday") + ", "));
        java.util.Calendar old = java.util.Calendar.getInstance();
        old.setTimeInMillis(now - 5 * 86400000L);
        String month = Lang.get("month").substring(old.get(java.util.Calendar.MONTH) * 4, old.get(java.util.Calendar.MONTH) * 4 + 3);
        assertEquals(old.get(java.util.Calendar.DAY_OF_MONTH) + " " + month, TextFormat.formatDate(old.getTimeInMillis(), true, false));
        assertTrue(TextFormat.formatDate(old.getTimeInMillis(), true, true).matches(".+ .+, \\d?\\d:\\d\\d"));
    }

    @Test
    public void recordsSurviveBytesAndMissingKeysGiveDefaults() {
        ParamStore rec = record("name", "Анна");
        rec.setInt("n", 42);
        rec.setBool("on", true);
        rec.setLong("t", 1234567890123L);
        ParamStore back = new ParamStore(rec.toBytes());
        assertEquals(rec, back);
        assertEquals(42, back.getInt("n"));
        assertEquals(1234567890123L, back.getLong("t"));
        assertTrue(back.getBool("on"));
        assertEquals("", back.getString("missing"));
        assertEquals(0, back.getInt("missing"));
        byte[] bytes = rec.toBytes();
        byte[] cut = new byte[bytes.length - 1];
        System.arraycopy(bytes, 0, cut, 0, cut.length);
        assertEquals(3, new ParamStore(cut).size());
    }

    private static String expectedBase64(String s) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(s);
        return java.util.Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @Test
    public void base64EncodesTheLengthPrefixedUtf() throws Exception {
        String[] values = {"", "a", "ab", "abc", "Привет", "ÿþ?", "\u0000x"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(expectedBase64(values[i]), Base64.encode(values[i]));
        }
    }

    @Test
    public void settingsFieldsMoveEachKindToAndFromTheStore() {
        SettingsStore store = new SettingsStore("rules");
        store.setString("text", "hello");
        store.setString("flags", "01");
        store.setInt("one", 5);
        store.setBoolean("box", true);
        SettingsForm form = new SettingsForm(null, "rules", store);
        form.addTextField("Text", "text", "", 20, 0);
        form.addMultiChoice("Flags", "flags", new String[] {"a", "b"}, null);
        form.addChoiceGroup("One", "one", new String[] {"a", "b", "c"}, null);
        form.addCheckbox("Box", "box", null);
        form.reload();
        assertEquals("hello|01|2|true", form.getText("text") + "|" + form.getSelectedFlags("flags") + "|"
            + form.getChoiceIndex("one") + "|" + form.isChecked("box"));
        assertEquals("unknown", form.getText("unknown"));
        SettingsStore partial = new SettingsStore("rules-partial");
        partial.setString("text", "kept");
        partial.setInt("one", 2);
        SettingsForm unset = new SettingsForm(null, "rules", partial);
        unset.addMultiChoice("Flags", "flags", new String[] {"a", "b"}, null);
        unset.addTextField("Text", "text", "", 20, 0);
        unset.addChoiceGroup("One", "one", new String[] {"a", "b", "c"}, null);
        unset.reload();
        assertEquals("kept|00|2", unset.getText("text") + "|" + unset.getSelectedFlags("flags") + "|" + unset.getChoiceIndex("one"));

        form.setText("text", "bye");
        form.setSelectedFlags("flags", "10");
        form.setChoiceIndex("one", 1);
        form.setChecked("box", false);
        form.saveValues();
        assertEquals("bye|10|1|false", store.getString("text") + "|" + store.getString("flags") + "|"
            + store.getInt("one") + "|" + store.getBoolean("box"));
    }

    @Test
    public void storesKeepPositionsAfterDeletesAndReadEmptyRecords() {
        MessageStore store = new MessageStore("positions");
        store.addMessage(record("n", "1"));
        store.addMessage(new ParamStore());
        store.addMessage(record("n", "3"));
        store.deleteMessage(0);
        store.setMessage(1, record("n", "three"));
        MessageStore again = new MessageStore("positions");
        assertTrue(again.loaded);
        assertEquals(2, again.count());
        assertEquals(0, again.getMessage(0).size());
        assertEquals("three", again.getMessage(1).getString("n"));
        again.clearMessages();
        assertFalse(new MessageStore("positions").loaded);
    }
}
