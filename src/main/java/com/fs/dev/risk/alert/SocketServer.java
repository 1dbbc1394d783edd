/*
 * Listens on a TCP port (default 5555) on its own thread and turns each accepted socket into a
 * SocketClient thread via createClient. createClient returns null here, so until it is overridden,
 * connections are accepted but not handled. Clients join clientGroup and the Vector CLIENT_POOL;
 * addClient and removeClient are synchronized on the server, and a client's close calls
 * removeClient. ClientReaper scans the thread group every five seconds and interrupts a client
 * whose socket is closed or shut down. Set the port before startServer, which starts run.
 * stopServer interrupts every client, drops the pool and closes the listening socket.
 */
package com.fs.dev.risk.alert;

import com.fs.bean.misc.Trace;
import com.fs.dev.bean.ThreadAdapter;
import com.fs.interfaces.VersionInterface;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SocketServer extends ThreadAdapter implements VersionInterface
{
	public class ClientReaper extends Thread
	{
		/**
		 * The list argument is not kept; the reaper works from the server's clientGroup instead.
		 */
		public ClientReaper(List<SocketClient> clients)
		{
			super("ClientReaper-Threading");
		}
		
		public void run()
		{
			try
			{
				while (true)
				{
					if ( SocketServer.this.clientGroup.activeCount() > 0 )
					{
						// The active count can change between the two calls, so slots may stay
						// null or threads may be left out; nulls and the threads that clients
						// start, which join the group too, are skipped below.
						Thread[] ts = new Thread[ SocketServer.this.clientGroup.activeCount() ];
						
						SocketServer.this.clientGroup.enumerate(ts);
						if (ts != null && ts.length > 0)
						{
							// Because of the break, at most one dead client is interrupted per
							// five-second pass.
							for (Thread t : ts)
							{
								SocketClient c = t instanceof SocketClient ? (SocketClient) t : null;
								if (c != null && (c.isClosed() || !c.isConnected() || c.isInputShutdown() || c.isOutputShutdown()))
								{
									c.interrupt();
									break;
								}
							}
						}
					}
					
					Thread.sleep(1000 * 5);
				}
			}
			catch (Exception ex)
			{
				// Any exception, including an interrupt during the sleep, ends the reaper.
				Trace.error(ex);
				stop();
			}
		}

		@Override
		public void start()
		{
			System.out.println(this + " started.");
			super.start();
		}
		
	}
	
	private String section			= "RISK";
	private int port				= 5555;
	private ServerSocket server		= null;
	/**
	 * Checked only after accept returns, so setRunning(false) takes effect when the next
	 * connection arrives.
	 */
	private boolean running			= true;
	
	private List<SocketClient> CLIENT_POOL	= null;
	/**
	 * Holds the client threads so the reaper can enumerate them.
	 */
	private ThreadGroup clientGroup		= new ThreadGroup("SocketClientGroup");
	
	
	/*
	 * Constructor
	 */
	public SocketServer()
	{
		System.out.println(new com.fs.dev.risk.Version().fetchVersion());
		
		CLIENT_POOL = new Vector<SocketClient>();
	}

	/**
	 * Creates the handler for an accepted socket; returns null here, subclasses override it.
	 */
	protected SocketClient createClient(ThreadGroup threadGroup, Socket client)
	{
		return null;
	}
	
	protected void startReaper()
	{
		new ClientReaper(CLIENT_POOL).start();
	}
	
	protected void startServer()
	{
		start();
		
	}

	@Override
	public void run()
	{
		try
		{
			Trace.info(this, "Socket server started @" + getPort());
			server = new ServerSocket(getPort());
			while (isRunning())
			{
				Socket client = server.accept();
				client.setKeepAlive(true);

				String clientIP = client.getInetAddress().getHostAddress();
				Trace.info(this, "Socket client request connect @IP = [" + clientIP + "/" + client.getPort() + "]" );
				
				// Existing clients from this IP are only reported; the new one is still added.
				List<SocketClient> clients = getClients(clientIP);
				if (clients != null) 
				{
					for (SocketClient c : clients)
					{
						if (c != null)
							Trace.warning(this, "Same client @" + c.getIP() + "/" + c.getPort() + " " + (c.socket.isClosed() ? "disconnected" : "connected") );
					}
				}

				SocketClient riskClient = createClient(clientGroup, client);
				if (riskClient != null)
				{
					addClient(riskClient, clientIP);
					// The client is added to the pool before it starts, so it is already pooled by
					// the time it can call removeClient.
					riskClient.start();
				}
			}
		}
		catch (Exception ex)
		{
			Trace.error(this, ex);
			Trace.error(this, "RSK0003 : Server fatal - " + ex.getMessage() );
		}
		
		// Reached after any failure, including the one caused when stopServer closes the socket
		// during accept. The second stopServer then finds the pool and socket already null.
		stopServer();
		stop();
	}
	
	public synchronized void addClient(SocketClient client, String ip)
	{
		Trace.info(this, "Set client IP = [" + ip + (client != null ? "/" + client.getPort() : "") + "] into client pool");
		if (ip != null && ip.length() > 0)
		{
			if (client == null)
			{
				Trace.error(this, "RSK0002 - Socket client cannot be null");
			}
	
			// The pool is null after clearAllClient, so it is recreated here.
			if (CLIENT_POOL == null)
				CLIENT_POOL = new Vector<SocketClient>();
			// The same client object is added only once.
			if (CLIENT_POOL.contains(client))
				return;
			
			CLIENT_POOL.add(client);
		}
		else
		{
			Trace.error(this, "RSK0001 - IP address should not be null value" );
		}
	}
	
	/**
	 * Clear all client that connecte to this server
	 */
	public void clearAllClient()
	{
		if (CLIENT_POOL == null) return;
		
		Trace.info(this, "Server clearing all client connections.");
		for (SocketClient client : CLIENT_POOL)
		{
			if (client != null)
				client.interrupt();
		}
		
		CLIENT_POOL.clear();
		// Set to null, not just emptied, so getClients returns null and removeClient returns at
		// once until addClient creates a new pool.
		CLIENT_POOL = null;
	}
	
	/*
	 * @see com.fs.interfaces.VersionInterface#fetchVersion()
	 */
	public String fetchVersion()
	{
		return SocketServer.class + "=$Revision: FS-20120120-101010 $\n";
	}
	
	public List<SocketClient> getClients()
	{
		// Returns the live pool, not a copy, and null after clearAllClient.
		return CLIENT_POOL;
	}
	
	public List<SocketClient> getClients(String ip)
	{
		// Returns a new list of the matching clients: empty when none match, or null when ip or
		// the pool is null.
		if (ip == null) return null;
		if (CLIENT_POOL == null) return null;
		
		List<SocketClient> result = new Vector<SocketClient>();
		for (SocketClient c : CLIENT_POOL)
		{
			if (c != null && c.getIP().equals(ip))
				result.add(c);
		}
		
		return result;
	}
	
	/**
	 * @return the port
	 */
	public int getPort()
	{
		return port;
	}
	
	/**
	 * @return the section
	 */
	public String getSection()
	{
		return section;
	}
	
	/**
	 * @return the running
	 */
	public boolean isRunning()
	{
		return running;
	}
	
	/**
	 * Removes the client and every other client with the same IP from the pool.
	 */
	public synchronized void removeClient(SocketClient client, String ip)
	{
		if (CLIENT_POOL == null) return;
	
		// With a null ip the client's own IP is used; if both are null, nothing matches.
		if (ip == null && client != null)
			ip = client.getIP();
		String msginfo = ip + "/" + (client == null ? "" : client.getPort());
		Trace.info(this, "Removing client out of pool and dynamic message criteria IP = [" + msginfo + "]");
		
		if (client != null)
		{
			CLIENT_POOL.remove(client);
		}
		
		boolean found = true;
		while (found)
		{
			found = false;
			Iterator<SocketClient> iterator = CLIENT_POOL.iterator();
			while (iterator.hasNext())
			{
				SocketClient c = iterator.next();
				if (c == null || !c.getIP().equals(ip))
					continue;
				
				found = true;
				CLIENT_POOL.remove(c);
				break;
			}
		}
		
		Trace.info(this, "Client [" + msginfo + "] was removed.");
	}
	
	
	/**
	 * @param port the port to set
	 */
	public void setPort(int port)
	{
		this.port = port;
	}

	/**
	 * @param running the running to set
	 */
	public void setRunning(boolean running)
	{
		this.running = running;
	}

	/**
	 * @param section the section to set
	 */
	public void setSection(String section)
	{
		this.section = section;
	}
	
	/**
	 * Show the client connected
	 */
	public void showCurrentClientConnected()
	{
		Trace.info(this, "Showing client connected");
		if (CLIENT_POOL == null || CLIENT_POOL.size() <= 0)
		{
			Trace.info(this, "No client connected.");
			return;
		}
		
		for (SocketClient client : CLIENT_POOL)
			if (client.isAlive())
				Trace.info(this, "Client [" + client.getIP() + "/" + client.getPort() + "] still connected");
	}
	
	/**
	 * Stop the server let the server loop to be stoped
	 */
	public void stopServer()
	{
		Trace.info(this, "Socket server stoping.");
		try
		{
			// Clients are interrupted before the listening socket closes. Closing it makes a
			// blocked accept in run throw.
			clearAllClient();
			
			if (server != null)
				server.close();
			server = null;
		}
		catch (IOException ioex)
		{
			Trace.error(ioex.getMessage());
		}
		Trace.info(this, "Socket server stopped.");
	}
	
}
