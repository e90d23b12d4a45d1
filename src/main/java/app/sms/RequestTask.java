/*
 * Runs one network request on a new thread. start launches run, which sends the params either as
 * one text line over a raw socket or as an HTTP POST body, depending on the static useSocket flag.
 * The response text is passed to the subclass through onResponse, and failures through onError.
 * host, socketHost, socketPort and useSocket are static and shared by every request, so a setter
 * affects all later requests.
 */
package app.sms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

import multime.MultiME;
import multime.io.FakeConnector;

public abstract class RequestTask implements Runnable
{
	static {
		MultiME.classLoaded("s.ah");
	}

	/**
	 * path is appended directly after the host to form the URL.
	 */
	public String	path	= "";
	public Hashtable	params	= new Hashtable();
	public static String	host	= "";
	public static void	setHost(String host) 					{ RequestTask.host = host; }

	public static String socketHost = "";
	public static void setSocketHost(String socket_host)	{ socketHost = socket_host; }

	public static String socketPort = "0";
	public static void setSocketPort(String socket_port) { socketPort = socket_port; }

	public static boolean useSocket = false;
	public static void setUseSocket(boolean use)	{ useSocket = use; }

	abstract public void onError(String error);
	abstract public void onResponse(String response);

	public void start() {
			new Thread(this).start();
	}
	public void run()
	{
		if (useSocket) {
			sendSocket();
		} else {
			sendHttp();
		}
	}

	public final String buildQuery() {
		String query = "";
		String key;
		String value;
		for (Enumeration e = params.keys(); e.hasMoreElements();)
		{
			key = (String) e.nextElement();
			value = (String) params.get(key);
			// Keys are sent as they are, and each value is Base64 of its writeUTF form. Every pair
			// ends with "&", so {"a":"hi"} gives "a=AAJoaQ==&". Pair order follows Hashtable
			// enumeration, not insertion order.
			query += key + "=" + Base64.encode(value) +"&";
		}
		return query;
	}

	public final void sendSocket() {
		String url = "http://" + host + path;
		String query = buildQuery();
		// Request line: url;query
		String data = url + ";" + query + "\n";
		SocketConnection con = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			String socketUrl = "socket://" + socketHost +
												 ":" + socketPort;
			con = (SocketConnection)FakeConnector.open(socketUrl);

			os = con.openOutputStream();
			os.write(data.getBytes());

			is = con.openInputStream();
			int ch;

			StringBuffer sb = new StringBuffer();
			// Reads until the server closes the stream. Each byte becomes one char, so multi-byte
			// characters are not decoded.
			while ((ch = is.read()) != -1) {
				sb.append((char)ch);
			}

			onResponse(sb.toString());
		} catch (IOException e) {
			// An IOException and a SecurityException each map to a localized onError message. Any
			// other exception is only printed, and neither callback is called.
			onError(Lang.get("failed_connect"));
			e.printStackTrace();
		} catch (SecurityException e) {
			onError(Lang.get("no_inet"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The output stream, the input stream and then the connection are closed, and errors
			// on close are ignored.
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (IOException e) {}
		}
	}

	public final void sendHttp() {
		String query = buildQuery();
		HttpConnection con = null;
		OutputStream os = null;
		InputStream is = null;
		try
		{
			String url = "http://" + host + path;
			con = (HttpConnection) FakeConnector.open(url, Connector.READ_WRITE);
			con.setRequestMethod(HttpConnection.POST);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			os = con.openOutputStream();
			// The POST body is the query string from buildQuery.
			os.write(query.getBytes());

			int status = con.getResponseCode();
			String result = "";
			if (status == HttpConnection.HTTP_OK)
			{
				is = con.openInputStream();
				// When the length is known, the loop reads until that many bytes have arrived,
				// because one read may return fewer. new String decodes the bytes with the
				// platform default encoding.
				int length = (int) con.getLength();
				byte [] data = null;
				if (length > 0) {
					data = new byte[length];
					int offset = 0;
					int count;
					while (offset < length && (count = is.read(data, offset, length - offset)) != -1) {
						offset += count;
					}
					result = new String(data);
				}
				else {
					// When the length is unknown or zero, the body is read byte by byte until end
					// of stream.
					StringBuffer s = new StringBuffer();
					int ch;
					while ((ch = is.read()) != -1) {
						s.append((char)ch);
					}
					result = s.toString();
				}
				onResponse(result);
			}
			else
			{
				// Any status other than 200 is reported with its code and message, for example
				// "HTTP error: 404 - Not Found".
				onError("HTTP error: " + status + " - " + con.getResponseMessage() );
			}
		} catch (IOException e) {
			onError(Lang.get("failed_connect"));
		} catch (SecurityException e) {
			onError(Lang.get("no_inet"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (IOException e) {}
		}
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("s.ah");
		// Restores the static connection settings to the same defaults their declarations give.
		socketHost = "";
		socketPort = "0";
		useSocket = false;
		host = "";
	}

	public static void staticSuperCleaningRoutine() {
		socketHost = null;
		socketPort = null;
		useSocket = false;
		host = null;
	}

}
