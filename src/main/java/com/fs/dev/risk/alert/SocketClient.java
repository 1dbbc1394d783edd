/*
 * Serves one accepted socket on its own thread, exchanging messages framed as a two-byte
 * big-endian length followed by that many bytes in the client's encoding. run reads frames through
 * receive, receiveBytes and read, and hands each non-blank message to doCommand, which subclasses
 * supply. On a read failure it closes the socket and streams and asks the owning SocketServer to
 * drop it from its pool. printOutPut writes frames in the same format.
 */
package com.fs.dev.risk.alert;

import com.fs.bean.misc.Trace;
import com.fs.dev.bean.ThreadAdapter;
import com.fs.interfaces.VersionInterface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Vector;

public class SocketClient extends ThreadAdapter implements VersionInterface
{
	public Socket socket				= null;
	private SocketServer server			= null;
	private DataInputStream input		= null;
	private DataOutputStream output		= null;
	private String ip					= null;
	private int port					= 0;
	private String encoding				= "UTF-8";
	private String info					= "";
									
	public SocketClient(ThreadGroup group, Socket socket, SocketServer server)
	{
		super(group, "SocketClient");
		
		this.socket = socket;
		this.server = server;
		this.ip = socket.getInetAddress().getHostAddress();
		this.port = socket.getPort();

		setName(SocketClient.class.getSimpleName() + "-" + ip);

		info = "[" + ip + "/" + port + "] : ";
		
		// If the streams cannot be opened, the error is only logged and input and output stay
		// null.
		try
		{
			input = new DataInputStream(this.socket.getInputStream());
			output = new DataOutputStream(this.socket.getOutputStream());
		}
		catch (Exception ex)
		{
			Trace.error(this, ex);
		}
	}


	/**
	 * Handles a received command; does nothing here, subclasses override it.
	 */
	synchronized protected void doCommand(String command) throws Exception
	{
	}
	
	/**
	 * 
	 */
	public void close()
	{
		Trace.info(this, getInfo() + "Client stop communication.");
		try
		{
			if (socket != null)
				socket.close();
			socket = null;
			if (input != null) 
				input.close();
			input = null;
			if (output != null) 
				output.close();
			output = null;
		}
		catch (Exception ex)
		{
			Trace.error(this, ex);
		}

		// Runs even when closing failed. The server also removes every other pooled client with
		// the same IP.
		server.removeClient(this, getIP());
	}
	
	/*
	 * @see com.fs.interfaces.VersionInterface#fetchVersion()
	 */
	public String fetchVersion()
	{
		return SocketClient.class + "=$Revision: FS-20120120-101010 $\n";
	}


	/**
	 * @return the encoding
	 */
	public String getEncoding()
	{
		return encoding;
	}


	/**
	 * @return the info
	 */
	public String getInfo()
	{
		return info;
	}


	/**
	 * @return the ip
	 */
	public String getIP()
	{
		return ip;
	}


	/**
	 * @return the port
	 */
	public int getPort()
	{
		return port;
	}


	/**
	 * @return the ip with the dots removed
	 */
	public String getRelatable()
	{
		StringBuilder result = new StringBuilder();
		
		String ips = ip;
		int idx = ips.indexOf(".");
		while (idx >= 0)
		{
			result.append(ips.substring(0, idx));
			
			ips = ips.substring(idx + 1);
			idx = ips.indexOf(".");
		}
		result.append(ips);
		
		return result.toString();
	}


	/**
	 * @return the isClosed
	 */
	public boolean isClosed()
	{
		if (socket == null)
			return true;
		else
			return socket.isClosed();
	}


	/**
	 * @return the isConnected
	 */
	public boolean isConnected()
	{
		if (socket == null)
			return false;
		else
			return socket.isConnected();
	}


	/**
	 * @return the isInputShutdown
	 */
	public boolean isInputShutdown()
	{
		if (socket == null)
			return true;
		else
			return socket.isInputShutdown();
	}


	/**
	 * @return the isOutputShutdown
	 */
	public boolean isOutputShutdown()
	{
		if (socket == null)
			return true;
		else
			return socket.isOutputShutdown();
	}


	/**
	 * Writes the message prefixed with its two-byte big-endian length.
	 */
	public void printOutPut(String s)
	{
		if (s == null) return;
		
		try
		{
			// The header holds lengths up to 65535. For example, "hi" in UTF-8 is sent as 0x00
			// 0x02 'h' 'i', and a 300-byte message gets the header 0x01 0x2C. Write errors are
			// logged, not thrown.
			int msglen = s.getBytes(getEncoding()).length;
			byte[] b = new byte[msglen + 2];
			b[0] = (byte) ((msglen >> 8) & 0xFF);
			b[1] = (byte) (msglen  & 0xFF);
			System.arraycopy(s.getBytes(getEncoding()), 0, b, 2, msglen);
			output.write(b);
		}
		catch (Exception ex)
		{
			Trace.error(this, ex);
		}
	}


	/**
	 * Unlike the Vector overload, this one has no null check, so s must not be null.
	 */
	public void printOutPut(String[] s)
	{
		for (String info : s)
			printOutPut(info);
	}
	
	public void printOutPut(Vector<String> vec)
	{
		if (vec == null) return;
		
		for (String str : vec)
			printOutPut(str);
	}


	/**
	 * Reads exactly len bytes from the input.
	 */
	public byte[] read(int len) throws Exception
	{
		byte[] result = null;
		try
		{
			result = new byte[len];
			int resultLen = 0;
			
			int left = len;
			// input.read may return fewer bytes than asked for, so this loops until len bytes are
			// collected; end of stream (-1) throws.
			while (left > 0)
			{
				byte[] b = new byte[len];
				int l = input.read(b, 0, left);
				if (l < 0) throw new Exception("InputStream reading error (" + l + ")");
				
				System.arraycopy(b, 0, result, resultLen, l);
				
				left -= l;
				resultLen += l;
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		
		return result;
	}


	public String receive() throws Exception
	{
		byte[] b = receiveBytes();
		return (b != null ? new String(b, getEncoding()) : "");
	}


	public byte[] receiveBytes() throws Exception
	{
		byte[] b = read(2);
		if (b == null) return null;
		// For example, header bytes 0x01 0x2C give 300. A zero length yields an empty array, which
		// receive turns into "" and run skips.
		int msglen = ((b[0] & 0xff) << 8) + (b[1] & 0xff);
		if (msglen <= 0)
		{
			Trace.warning(this, "Warning: There is some problem on receiving message length (" + msglen + ")");
			return "".getBytes();
		}
		
		return read(msglen);
	}
	
	/**
	 * The main process
	 */
	public void run()
	{
		Trace.debug(this, "Client start waiting for message ...");
		
		String line = null;
		try
		{
			// receive never returns null, so the loop ends only when reading throws, for example
			// at end of stream or after close.
			while ((line = receive()) != null)
			{
				// A failing command is logged and the loop goes on to the next message.
				try
				{
					if (line.trim().length() > 0)
						doCommand(line);

					Thread.sleep(1);
				}
				catch (Exception ex)
				{
					Trace.error(this, ex);
					Trace.error(this, getInfo() + "RSK0037 - " + (ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage()));
				}
			}
		}
		catch (Exception ex)
		{
			Trace.error(this, ex);
			Trace.error(this, getInfo() + "RSK0038 - " + (ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage()));
		}
		finally
		{
			line = null;
			// Closing in finally removes this client from the server pool however the loop ended.
			close();
		}
		
		stop();
	}


	/**
	 * @param encoding the encoding to set
	 */
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}


	public String toString()
	{
		return super.toString() + "{" + ip + "/" + port + "}";
	}
	
}
