package com.fs.dev.risk.alert;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

public class RiskClient {
	public static void main(String args[]) {
		try {
			String host = "127.0.0.1";
			int port = 5555;

			if (args.length > 0) {
				int isz = args.length;
				for (int i = 0; i < isz; i++) {
					String para = args[i];
					if (para.equalsIgnoreCase("-p")) {
						if (args.length > i + 1) {
							try {
								// A non-numeric port is ignored and 5555 is kept.
								port = Integer.parseInt(args[i + 1]);
							} catch (Exception e) {
							}
						}
					} else if (para.equalsIgnoreCase("-h")) {
						if (args.length > i + 1)
							host = args[i + 1];
					}
				}
			}

			// Create socket connection
			final Socket socket = new Socket(host, port);

			System.out.println(socket);

			Thread t = new Thread() {
				public void run() {
					try {
						String line = null;
						InputStream in = socket.getInputStream();

						// The loop ends when a zero-length frame arrives, since receive then
						// returns null.
						while ((line = receive(in)) != null) {
							System.out.println(line);
							System.out.print("CMD>");
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						System.out.print("CMD>");
					}
				}
			};
			t.start();

			OutputStream os = socket.getOutputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					System.in));

			System.out
					.println("Enter command or 'bye','exit' or 'quit' to exit ...");
			System.out.print("CMD>");
			// End of console input also ends the loop; closing the socket then makes the reader
			// thread's read fail.
			for (String cmd = rd.readLine(); cmd != null; cmd = rd.readLine()) {
				if (cmd.equalsIgnoreCase("bye") || cmd.equalsIgnoreCase("quit")
						|| cmd.equalsIgnoreCase("exit"))
					break;

				printOut(os, cmd);
				System.out.print("CMD>");
			}

			socket.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Keeps reading until len bytes have arrived, since one read may return fewer; end of stream
	 * (-1) throws.
	 */
	public static byte[] read(InputStream in, int len) throws Exception {
		byte[] result = null;

		try {
			result = new byte[len];
			int resultLen = 0;
			int l;
			for (int left = len; left > 0;) {
				byte[] b = new byte[len];
				if ((l = in.read(b, 0, left)) < 0)
					throw new Exception("InputStream reading error (" + l + ")");
				System.arraycopy(b, 0, result, resultLen, l);
				resultLen += l;
				left -= l;
			}
		} catch (Exception ex) {
			throw ex;
		}

		return result;
	}

	public static byte[] receiveBytes(InputStream in) throws Exception {
		byte[] b = read(in, 2);
		if (b == null)
			return null;
		// two-byte big-endian length header
		int msglen = (b[0] & 0xFF) << 8;
		msglen += b[1] & 0xFF;

		// A zero length header yields null, which the reader thread treats as end of messages.
		if (msglen <= 0)
			return null;
		return read(in, msglen);
	}

	public static String receive(InputStream in) throws Exception {
		byte[] b = receiveBytes(in);
		return (b != null) ? new String(b, "UTF-8") : null;
	}

	public static void printOut(OutputStream out, String s) {
		try {
			int msglen = s.getBytes("UTF-8").length;
			byte[] b = new byte[msglen + 2];
			// Example: 300 bytes becomes header 0x01 0x2C; lengths above 65535 lose their high
			// bits in the two header bytes.
			b[0] = (byte) ((msglen >> 8) & 0xFF);
			b[1] = (byte) (msglen & 0xFF);
			System.arraycopy(s.getBytes("UTF-8"), 0, b, 2, msglen);
			out.write(b);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
