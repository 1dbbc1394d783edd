/*
 * Hands out JDBC connections to monitors, one per monitor class and connection type. The
 * constructor reads the retry interval and a properties file once. getConnection then picks the
 * section, isolation level and need flag for the type, and returns one of three things: a cached
 * connection, a new one from getNewConnection, or a ConnectionAdapter around null when none is
 * needed. Cached connections are kept in a plain HashMap keyed by class name and type.
 */
package com.fs.dev.risk.alert;

import com.fs.bean.misc.ConnectionAdapter;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.risk.ConnectionInterface;
import com.fs.dev.risk.MonitorConcrete;
import com.fs.dev.risk.RiskMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class RiskConnection implements ConnectionInterface
{
	private RiskMonitor riskMonitor					= null;
	private boolean cacheConnections				= true;
	/**
	 * Keyed by monitor class name, a dash and the connection type exactly as passed, so "Center"
	 * and "center" are separate entries.
	 */
	private Map<String, Connection> monitorConnections	= new HashMap<String, Connection>();
	private Properties prop							= new Properties();
	/**
	 * Milliseconds slept between failed connection attempts.
	 */
	private int interval							= 1000;
	
	public RiskConnection(RiskMonitor monitor)
	{
		riskMonitor = monitor;
    	
    	this.initialize();
	}
    
	/**
	 * Initialize the waiting interval and the connection properties
	 */
    private void initialize()
    {
    	// The system property is read after the global variable, so when both parse it wins: a
    	// global value of 2000 and a property of 500 give 500. A value that fails to parse leaves
    	// the earlier value in place.
    	Object intstr = GlobalVariable.getVariable("CONNECTION_WAITING_INTERVAL");
    	if (intstr != null && intstr.toString().trim().length() > 0)
    	{
        	try
    		{
        		interval = Integer.parseInt( intstr.toString().trim() );
    		}
        	catch (Exception e)
        	{
        	}
    	}
    	
    	String intprop = System.getProperty("connection.waiting.interval");
    	if (intprop != null && intprop.trim().length() > 0)
    	{
        	try
    		{
        		interval = Integer.parseInt( intprop.trim() );
    		}
        	catch (Exception e)
        	{
        	}
    	}
        
        InputStream is = null;
        try
        {
        	String filename = "connection.properties";
        	String propname = "connection.config";
        	String filedir = System.getProperty(propname);
        	
        	try
    		{
	            // connection.config may name a directory, in which case connection.properties
	            // inside it is loaded, or it may name the file itself. An open failure is printed
	            // and falls through to the classpath lookup below.
	            if (filedir != null)
	            {
		            File f = new File(filedir);
		            if (f.exists())
		            {
		            	if (f.isDirectory())
		            	{
		            		String fullfilename = (filedir + System.getProperty("file.separator") + filename);
		    				System.out.println("loading " + fullfilename);
		            		is = new FileInputStream(fullfilename);
		            	}
		            	else
		            	{
		    				System.out.println("loading " + filedir);
		            		is = new FileInputStream(filedir);
		            	}
		            }
	            }
    		}
        	catch (Exception ex)
        	{
        		ex.printStackTrace();
        	}
	            
        	if (is == null)
        	{
        		is = RiskMonitor.getResource(filename);
        	}

            // If no source was found the properties stay empty, and isNeeded then answers true for
            // every key.
            if (is != null)
            	prop.load(is);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
        finally
        {
        	try
        	{
        		if (is != null)
        			is.close();
        	}
        	catch (Exception ex)
        	{
        	}
        }
    }
    
    /**
     * Keeps retrying until a connection is obtained, waiting the interval between attempts.
     */
    protected Connection getNewConnection(String section, boolean pooled) throws Exception
    {
    	Connection result = null;

    	// Never returns null. A thrown failure is logged and followed by a sleep of the interval,
    	// while a null result is retried at once with no sleep; the caller blocks until some
    	// attempt succeeds.
    	while (result == null)
    	{
        	try
        	{
        		result = RiskMonitor.getNewConnection(section, pooled);
        	}
        	catch (Exception ex)
        	{
        		Trace.error(this, ex);
        		try
        		{
        			Thread.sleep( getInterval() );
        		}
        		catch (Exception e) {}
        	}
    	}
    	
    	return result;
    }
    
    /**
     * A missing or blank property means the connection is needed.
     */
    protected boolean isNeeded(String key)
    {
    	String value = prop.getProperty(key);
    	// Boolean.valueOf is true only for "true" in any case, and the value is not trimmed first,
    	// so "yes" or "true " with a trailing space both mean not needed.
    	if (value == null || value.trim().length() <= 0)
    		return true;
    	else
    		return Boolean.valueOf(value);
    }

    /**
     * 
     * @param monitor
     * @param connectionType
     * @return
     * @throws Exception
     */
    public Connection getConnection(MonitorConcrete monitor, String connectionType) throws Exception
    {
		boolean needed = monitor.isNeedConnection();
		String section = monitor.getSection();
		int isolation = monitor.getTransactionIsolation();
    	// Any type other than center or global uses the monitor's default section, isolation and
    	// flag. connectionType must be non-null once the flag is true, because it is lowercased
    	// below.
    	if ( "center".equalsIgnoreCase(connectionType) )
    	{
			needed = monitor.isNeedCenterConnection();
			section = monitor.getCenterSection();
			isolation = monitor.getCenterTransactionIsolation();
    	}
    	else if ( "global".equalsIgnoreCase(connectionType) )
    	{
			needed = monitor.isNeedGlobalConnection();
			section = monitor.getGlobalSection();
			isolation = monitor.getGlobalTransactionIsolation();
    	}
		
		// For example, monitor class com.x.M with type "Center" reads the property com.x.M.center.
		// The property can only switch a needed connection off, never on.
		if (needed) needed = isNeeded(monitor.getClass().getName() + "." + connectionType.toLowerCase());
		
		Connection conn = monitorConnections.get(monitor.getClass().getName() + "-" + connectionType);
		// A cached connection is reused even if it is no longer needed; the needed flag only
		// matters when nothing is cached.
		if ( conn == null )
		{
			if (needed)
			{
				conn = getNewConnection(section, riskMonitor.isConnectionPool());
				conn.setTransactionIsolation(isolation);
				if (isCacheConnections())
					monitorConnections.put(monitor.getClass().getName() + "-" + connectionType, conn);

				Trace.debug(this, "new connection : " + section + ", pool=" + riskMonitor.isConnectionPool() + " : " + conn);
				return conn;
			}

			// When the connection is not needed and not cached, an adapter around null is returned
			// and not stored, so each such call builds a fresh one.
			return new ConnectionAdapter(null);
		}
		else if ( conn.isClosed() )
		{
			// A cached connection that has closed is replaced using the same section, pool flag
			// and isolation. The replacement overwrites the map entry when caching is on.
			conn = getNewConnection(section, riskMonitor.isConnectionPool());
			conn.setTransactionIsolation(isolation);
			if (isCacheConnections())
				monitorConnections.put(monitor.getClass().getName() + "-" + connectionType, conn);

			Trace.debug(this, "close and new connection : " + section + ", pool=" + riskMonitor.isConnectionPool() + " : " + conn);
		}
		
		return conn;
    }

	/**
	 * @return the interval
	 */
	public int getInterval()
	{
		return interval;
	}


	/**
	 * @return the riskMonitor
	 */
	public RiskMonitor getMonitor()
	{
		return riskMonitor;
	}


	/**
	 * @return the cacheConnections
	 */
	public boolean isCacheConnections()
	{
		return cacheConnections;
	}


	/**
	 * @param cached the cacheConnections to set
	 */
	public void setCacheConnections(boolean cached)
	{
		cacheConnections = cached;
	}


	/**
	 * @param interval the interval to set
	 */
	public void setInterval(int interval)
	{
		this.interval = interval;
	}
}
