package com.fs.dev.risk.alert;

import com.fs.dev.risk.alert.util.MsgType;
import com.fs.dev.risk.alert.util.ResultMessage;
import com.fs.dev.risk.alert.util.SelfConnection;

import java.net.InetAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Hashtable;

/**
 * Test helper: statements on the rmdb database that config.properties names, and data-screen
 * commands run the way RiskAlertSocketClient runs them.
 */
public class TestDb {

	public static final int PORT = 5699;
	private static boolean started = false;
	/**
	 * The last octet already used; the first connect binds 127.0.0.2.
	 */
	private static int hosts = 1;

	/**
	 * A client socket on the server, which is started once, by its own main, on PORT. Each socket
	 * comes from its own loopback address, so the server, which drops every client of a host when
	 * one of them closes, sees another host each time.
	 */
	public static synchronized Socket connect() throws Exception {
		if (!started) {
			// Started before the first connect; the retry loop below waits until it listens.
			RiskAlertSocketServer.main(new String[] { "-port", String.valueOf(PORT) });
			started = true;
		}
		// Octets only go up and are never reused within a run.
		InetAddress host = InetAddress.getByName("127.0.0." + (++hosts));
		for (int i = 0;; i++) {
			try {
				Socket socket = new Socket("127.0.0.1", PORT, host, 0);
				// A 20 s read timeout makes a missing reply fail instead of hang.
				socket.setSoTimeout(20000);
				return socket;
			} catch (java.net.ConnectException ex) {
				// About 52 tries 200 ms apart, some 10 s, before the refusal is thrown.
				if (i > 50)
					throw ex;
				Thread.sleep(200);
			}
		}
	}

	public static Connection connection() {
		return SelfConnection.GetSelfConnection("rmdb");
	}

	/** Runs each statement; values are bound to its ? marks in order. */
	public static void exec(String sql, Object... values) throws Exception {
		try (PreparedStatement ps = connection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.execute();
		}
	}

	/** Builds a command from tag=value pairs, as a client frames them. */
	public static Hashtable<MsgType, String> command(Object... pairs) {
		Hashtable<MsgType, String> result = new Hashtable<MsgType, String>();
		for (int i = 0; i < pairs.length; i += 2)
			result.put((MsgType) pairs[i], pairs[i + 1].toString());
		return result;
	}

	/** The joined reply text of a data-screen command. */
	public static String reply(Object... pairs) {
		ResultMessage result = RiskAlertDataCenter.ProcessCommnadData(command(pairs));
		// Several socket messages are joined with "|", so a "|" shows that the reply was split.
		return String.join("|", result.getSocketMessage());
	}
}
