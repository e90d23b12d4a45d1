package galriNix;

import javax.microedition.rms.RecordStore;

import multime.MultiME;

/**
 * Strings saved in RMS under one name, one string a record.
 */
public final class SettingsStore
{
	private String name;

	static 
	{
		MultiME.classLoaded("galriNix.SettingsStore");
	}

	public SettingsStore(String name)
	{
		this.name = name;
	}

	/**
	 * The saved strings in record id order, or null when none are saved.
	 */
	public String[] load()
	{
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(name, false);
			int next = rs.getNextRecordID();
			String values[] = new String[rs.getNumRecords()];
			int count = 0;
			for(int id = 1; id < next && count < values.length; id++)
			{
				try
				{
					byte data[] = rs.getRecord(id);
					values[count++] = data == null ? "" : new String(data);
				}
				catch(Exception deleted) { }
			}
			return values.length > 0 ? values : null;
		}
		catch(Exception exception)
		{
			return null;
		}
		finally
		{
			try
			{
				if(rs != null)
					rs.closeRecordStore();
			}
			catch(Exception exception) { }
		}
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("galriNix.SettingsStore");
	}
	public static void staticSuperCleaningRoutine() {
	}
}
