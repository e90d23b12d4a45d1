package galriNix;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import multime.MultiME;

/**
 * A file of the phone's file system, reached through JSR-75 by its file:// URL.
 */
public final class FileHandle
{
	private String fullname;

	static 
	{
		MultiME.classLoaded("galriNix.FileHandle");
	}

	public FileHandle(String fullname)
	{
		this.fullname = fullname;
	}

	/**
	 * The size in bytes, or -1 when the file can't be read.
	 */
	public long getFileSize()
	{
		FileConnection fc = null;
		try
		{
			fc = (FileConnection)Connector.open(fullname, Connector.READ);
			return fc.fileSize();
		}
		catch(Exception exception)
		{
			return -1L;
		}
		finally
		{
			try
			{
				if(fc != null)
					fc.close();
			}
			catch(Exception exception) { }
		}
	}

	public static String[] listRoots()
	{
		Vector roots = new Vector();
		for(Enumeration e = FileSystemRegistry.listRoots(); e.hasMoreElements();)
			roots.addElement(e.nextElement());
		String result[] = new String[roots.size()];
		roots.copyInto(result);
		return result;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("galriNix.FileHandle");
	}
	public static void staticSuperCleaningRoutine() {
	}
}
