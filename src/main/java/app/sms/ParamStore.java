/*
 * Stores string-to-string pairs and serializes them as consecutive writeUTF key/value pairs, in
 * the Hashtable's enumeration order. The typed setters store text: decimal digits for numbers, and
 * "1" or "0" for booleans. The getters parse that text back and return "", 0 or false for a
 * missing key. The byte-array constructor rebuilds the map through load and readEntries, which
 * clears the map first.
 */
package app.sms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import multime.MultiME;

final public class ParamStore extends Hashtable
{
	static {
		MultiME.classLoaded("s.b");
	}

	public ParamStore()
	{

	}

	public ParamStore(byte[] data)
	{
		load(data);
	}

	final public byte[] toBytes()
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(b);
		String key;
		String value;
		Enumeration e = keys();
		while (e.hasMoreElements())
		{
			key= (String) e.nextElement();
			// Because this class is a Hashtable, put can store a non-String value directly, and
			// that value would make this cast throw.
			value = (String) get(key);
			try {
				dos.writeUTF(key);
				dos.writeUTF(value);
			} catch (IOException e2) {
				// A write failure returns null instead of partial bytes.
				return null;
			}
		}
		byte[] result = b.toByteArray();
		if (result == null)
			result = new byte[0];
		return result;
	}

	private void readEntries(DataInputStream din) {
		clear();
		try {
			// Pairs are read while bytes remain. A truncated final pair throws before put, so only
			// the complete pairs are kept.
			while (din.available() > 0) {
				put(din.readUTF(), din.readUTF());
			}
		} catch (IOException e) {
			return;
		}
	}

	private void load(byte[] data)
	{
		ByteArrayInputStream b = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(b);
		readEntries(dis);
	}

	final public void setString(String key, String value)
	{
		put(key, value);
	}

	final public void setInt(String key, int value)
	{
		put(key, Integer.toString(value));
	}

	final public void setLong(String key, long value)
	{
		put(key, Long.toString(value));
	}

	final public void setBool(String key, boolean value)
	{
		put(key, (value)?"1":"0");
	}

	final public String getString(String key)
	{
		String value = "";
		if (containsKey(key))
		{
			value = (String) get(key);
		}
		return value;
	}

	final public int getInt(String key)
	{
		int value = 0;
		if (containsKey(key))
		{
			// Text that is not a number, including "", makes parseInt throw NumberFormatException.
			value = Integer.parseInt(getString(key));
		}
		return value;
	}

	final public long getLong(String key)
	{
		long value = 0;
		if (containsKey(key))
		{
			value = Long.parseLong(getString(key));
		}
		return value;
	}

	final public boolean getBool(String key)
	{
		boolean value = false;
		if (containsKey(key))
		{
			// Only the exact string "1" counts as true, so a stored "true" reads as false.
			value = getString(key).equals("1");
		}
		return value;
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("s.b");
	}

	public static void staticSuperCleaningRoutine() {}
}
