/*
 * Runs one risk item over and over on its own thread. Each pass of run calls execute and
 * finishEvaluate, then reads the item's interval from RM_TCTRL and sleeps for whatever part of it
 * the pass did not use, until isCancel turns true. The other methods read per-item settings from
 * the database: the expression from RM_TRM, filters from RM_TCMNFTR, IM and mail groups from
 * RM_TEVENT, and mail options from RM_EMAIL_OPT. KnSQL queries sent through performQuery get a
 * fresh statement, which close releases together with its result set. setINST_EXPRESSION
 * substitutes a person's values into an expression, and the two MSGXML methods escape and unescape
 * XML markup.
 */
package com.fs.dev.risk.alert;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.parse.Expression;
import com.fs.dev.parse.PersonalInterface;
import com.fs.dev.risk.ExpressThreading;
import com.fs.dev.risk.RiskMonitor;
import com.fs.dev.risk.bean.ExpressionBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlertExpress extends ExpressThreading {
	
	/**
	 * Shared formatter that getMailDetail and getPRVDate use to render dates as dd/MM/yyyy.
	 */
	private BeanFormat format = new BeanFormat();
	
	public AlertExpress(RiskMonitor monitor, ExpressionBean bean,Collection list) {
		super(monitor, bean,list);
	}
	
	/**
	 * Closes the result set's statement first. If getting or closing the statement fails, the
	 * result set is closed on its own and the method returns. Closing a JDBC statement also closes
	 * its current result set, so the later rs.close has nothing left to do. Null input is ignored
	 * and all failures are swallowed.
	 */
	protected void close(ResultSet rs) {
		if( rs != null )
		{
				try { Statement stm = rs.getStatement(); if ( stm != null ) stm.close();} catch (Throwable e) { try { rs.close();}catch (Throwable e1) { } return; }
				try { rs.close();} catch (Throwable e) { }
		}
	}
	
	public @Override String fetchVersion() {
		// Concatenating the Class object inserts its toString, which is "class " followed by the
		// full class name.
		return super.fetchVersion() + AlertExpress.class + "=$Revision: FS-20120120-101010 $\n";
	}

	/**
	 * Returns ACTIVETIME from the first matching RM_TCTRL row, or 20000 when none matches. run
	 * treats the value as milliseconds.
	 */
	public int getActiveTime( int itemNo, Connection conn ) throws Exception {
		KnSQL sql = new KnSQL(this);
		sql.clear();
		sql.clearParameters();
		sql.append ( "SELECT ACTIVETIME " );
		sql.append( "FROM RM_TCTRL " );
		sql.append( "WHERE ITEMNO ='" + itemNo + "' " );
		sql.append ( "ORDER BY ITEMNO" );
		sql.setDebugging ( false );

		int result = 20000; //Default active time = 20 seconds
		ResultSet rs = performQuery ( conn, sql );
		// A NULL ACTIVETIME reads as 0 through getInt, which makes run start the next pass without
		// sleeping.
		if ( rs.next() ) {
			result = rs.getInt("ACTIVETIME");
		}
		close ( rs ); rs = null;
		return result;
	}

	/**
	 * Returns {RISKNAME, EXPRESSION, DESCRIPTION} from the item's first RM_TRM row, each trimmed
	 * and with NULL turned into an empty string. It returns null when the item has no row.
	 */
	public String[] getExpression( int itemNo, Connection conn ) throws Exception {

		KnSQL sql = new KnSQL(this);
		sql.clear();
		sql.clearParameters();
		sql.append ( "SELECT RISKNAME,EXPRESSION,DESCRIPTION " );
		sql.append( "FROM RM_TRM " );
		sql.append( "WHERE ITEMNO ='" + itemNo + "' " );
		sql.append ( "ORDER BY ITEMNO" );
		sql.setDebugging ( false );

		String[] result = null;
		ResultSet rs = performQuery ( conn, sql );
		if ( rs.next() ) {
			result = new String[3];
			String value = rs.getString("RISKNAME");
			result[0] = value == null ? "" : value.trim();
			value = rs.getString("EXPRESSION");
			result[1] = value == null ? "" : value.trim();
			value = rs.getString("DESCRIPTION");
			result[2] = value == null ? "" : value.trim();
		}
		close ( rs ); rs = null;
		return result;
	}

	/**
	 * Maps RM_TCMNFTR columns to fixed filter keys, for example XCHGMKT to MARKETFILTER and
	 * SUBFILTER1 to SUBFILTER5 to ACCNOFILTER through SECTORCODEFILTER, storing NULL as an empty
	 * string. The map is empty when no row matches.
	 */
	public HashMap<String, String> getFillterData( int itemNo,Connection conn ) throws Exception {

		KnSQL sql = new KnSQL (this);
		sql.clear ();
		sql.clearParameters();
		sql.append ( "SELECT * " );
		sql.append ( "FROM RM_TCMNFTR " );
		sql.append ( "WHERE ITEMNO=?ITEMNO " );
		sql.append ( "LIMIT 1" );
		sql.setParameter("ITEMNO",itemNo);
		sql.setDebugging ( false );
		ResultSet rs = sql.executeQuery ( conn );
		HashMap<String, String> fillterData = null;
		if ( rs != null ) {
			fillterData = new HashMap<String, String>();
			while ( rs.next() ) {
				// A failure while reading a column is swallowed, so the row keeps the keys put
				// before it and skips the rest.
				try {
				fillterData.put("MARKETFILTER", rs.getString("XCHGMKT") == null ? ""	 : rs.getString("XCHGMKT"));
				fillterData.put("TEAMIDFILTER",rs.getString("TEAMID") == null ? "" : rs.getString("TEAMID"));
				fillterData.put("MARKETINGIDFILTER", rs.getString("MKTID") == null ? "" : rs.getString("MKTID"));
				fillterData.put("CUSTGRPFILTER",rs.getString("CUSTCODE") == null ? "" : rs.getString("CUSTCODE"));
				fillterData.put("CUSTTYPEFILTER", rs.getString("CUSTTYPE") == null ? "" : rs.getString("CUSTTYPE"));
				fillterData.put("ACCTYPEFILTER", rs.getString("CUSTACCT") == null ? "" : rs.getString("CUSTACCT"));
				fillterData.put("ACCNOFILTER", rs.getString("SUBFILTER1") == null ? "" : rs.getString("SUBFILTER1"));
				fillterData.put("STOCKTYPEFILTER", rs.getString("SUBFILTER2") == null ? "" : rs.getString("SUBFILTER2"));
				fillterData.put("SHAREGRPFILTER", rs.getString("SUBFILTER3") == null ? "" : rs.getString("SUBFILTER3"));
				fillterData.put("SHARECODEFILTER", rs.getString("SUBFILTER4") == null ? "" : rs.getString("SUBFILTER4"));
				fillterData.put("SECTORCODEFILTER", rs.getString("SUBFILTER5") == null ? "" : rs.getString("SUBFILTER5"));
				}catch (Exception e) {
				}
			}
		}
		close ( rs ); rs = null;
		return fillterData;
	}
	
	/**
	 * Returns two comma-separated GROUPNAME lists from RM_TEVENT. Index 0 holds groups whose
	 * IMFLAG is Y and index 1 those whose MAILFLAG is Y, in either case. Item 0 returns null
	 * without querying.
	 */
	public String[] getImAndMailList(int itemNo,Connection conn) throws Exception{

		String[] list = null;
		if ( itemNo != 0 ) {
			StringBuffer sql = new StringBuffer();
			sql.append ( "SELECT * FROM RM_TEVENT " );
			sql.append ( "WHERE ITEMNO=" );
			sql.append ( itemNo );

			Statement stm = conn.createStatement();
			ResultSet rs  = stm.executeQuery(sql.toString());
			if ( rs != null ) {
				list = new String[]{"",""};
				while ( rs.next() ) {
					if ( "Y".equalsIgnoreCase(rs.getString("IMFLAG")) ) {
						list[0] = list[0] + rs.getString("GROUPNAME") + ",";
					}
					if ( "Y".equalsIgnoreCase(rs.getString("MAILFLAG")) ) {
						list[1] = list[1] + rs.getString("GROUPNAME") + ",";
					}
				}
				// Drops the trailing comma. For example, row A with only IMFLAG Y and row B with
				// both flags Y give {"A,B", "B"}, and a list with no match stays empty.
				if ( list[0].length() > 0 ) list[0] = list[0].substring(0,list[0].length()-1);
				if ( list[1].length() > 0 ) list[1] = list[1].substring(0,list[1].length()-1);
			}
			close ( rs );
		}
		return list;
	}
	
	/**
	 * Builds, but does not run, the query for active RM_TCTRL rows. -1 selects every active item,
	 * and any other number selects only that item.
	 */
	public KnSQL getRiskActivationSQL(int itemNo) {

		KnSQL sql = new KnSQL(this);
		sql.clear ();
		sql.clearParameters();
		sql.append ( "SELECT * " );
		sql.append ( "FROM RM_TCTRL " );
		sql.append ( "WHERE ACTIVEFLAG='Y' " );
        if ( itemNo != -1 ) {
        	sql.append ( "AND ITEMNO=" + itemNo + " " );
        }
		sql.append ( "ORDER BY ITEMNO" );
		sql.setDebugging ( false );

		return sql;
	}

	public String notWellFormMSGXML(String msg){
		// Null or empty input gives an empty string; otherwise the entities for > < & are turned
		// back into characters.
		if(msg==null || msg.equalsIgnoreCase("")){return "";}
		// "&amp;" is decoded last, so "&amp;lt;" turns back into "&lt;", not into "<".
		msg=msg.replaceAll("&gt;", ">");
		msg=msg.replaceAll("&lt;", "<");
		msg=msg.replaceAll("&amp;", "&");
		// Also deletes the text null wherever it appears, even inside longer words, so "nullable"
		// becomes "able".
		msg=msg.replaceAll("null", "");
		return msg;
	}

	/**
	 * A null connection is replaced by monitor.getConnection(). The method returns null after
	 * logging when the SQL is null or the connection is null or closed, and it rethrows query
	 * errors. The statement it creates stays open until close is called on the result.
	 */
	public ResultSet performQuery( Connection conn, KnSQL sql ) throws Exception {

		if ( conn == null ) conn = monitor.getConnection(); //Get connection again

		ResultSet rs = null;
		if ( sql != null ) {
			if ( conn != null && conn.isClosed() == false ) {
				try {
					Statement stm = conn.createStatement();
					rs = stm.executeQuery( sql.getSQL() );
				} catch ( Exception ex ) {
					throw ex;
				}
			} else
				Trace.error (this, "Connection was null or closed");
		} else
			Trace.error (this, "Cannot found SQL command for query");
		return rs;
	}
	
	@Override
	public void run() {

		try {
			//to keep running as the given milliseconds (activetime)
			int count = 0;
			
			// Each pass times execute plus finishEvaluate and reads the interval fresh, so a
			// changed ACTIVETIME applies from the next pass.
			while ( isCancel() == false ) {
				count++;
				Trace.info(this, "############# start itemno [" + getBean().getItem() + "] : start time[" + BeanUtility.getCurrentTime() + "]############# at " + count + "times");
				long starttime = BeanUtility.getCurrentTime().getTime();
				execute();
				Trace.info(this, getName() + " finish expression thread, finished[" + count + "]" );
				finishEvaluate();

				long endtime = BeanUtility.getCurrentTime().getTime();
				long activetime = getActiveTime ( getBean().getItem(), monitor.getConnection() );

				// Example: an interval of 20000 ms and a pass of 3500 ms give a sleep of 16500 ms,
				// while a pass of 25000 ms gives no sleep.
				long difftime = endtime - starttime;
				Trace.info(this, "############# End [" + BeanUtility.getCurrentTime() + "] itemno [" + getBean().getItem() + "] : count[" + count++ + "] sleep[" + ( activetime - ( endtime - starttime ) ) + "] #############" );
				Trace.info(this, "Start : " + starttime + "End  : " + endtime + "Diff : " + difftime);
				Trace.info(this, "Active time : " + activetime);
				
				// sleep only for the rest of the interval; run again at once if the evaluation took longer
				if ( activetime > difftime ) {
					Trace.info(this, "Sleep for " + activetime + " interval.");
					try {
						Thread.sleep( activetime - difftime );
					} catch (InterruptedException ie) {
						//someone interrupted this thread, go on and re-check the cancel status
						Trace.info(this, "Wake thread up to re-check command,");				
					}				
				} else {
					Trace.info(this, "Perpared for alert again.");
				}
			}
			
		} catch ( Throwable ex ) {
			// Any throwable ends the loop and marks the thread as failed, and the cleanup below
			// runs in either case.
			setError ( true );
			ex.printStackTrace();
			Trace.error ( this, ex );
		}

		setFinished(true);
		// This must read monitor.starttime before monitor is cleared two statements later.
		Trace.info(this,"Evaluate " + ( isError() ? "error" : "success" ) + " on #" + getBean().getItem()
				 + ", response " + ( System.currentTimeMillis() - monitor.starttime ) 
				 + " msecs. error = " + isError() );

		reset();
		monitor = null;
		Trace.info(this, getName() + " stop expression thread");
		stop();
	}
	/**
	 * Same as the three-argument form with no preset value, so substitution always takes place.
	 */
	public Object setINST_EXPRESSION( PersonalInterface person, String exp ) {
		return setINST_EXPRESSION(person,exp,null);
	}
	/**
	 * When value is null, each space-separated token that is not a number, operator or parenthesis
	 * is looked up as token + "()". Every whole-token occurrence with a non-null result is
	 * replaced by its toString. Example: with A() giving 5 and B() giving null, "A + B" becomes "5
	 * + B". A non-null value is returned as it is and exp is ignored.
	 */
	public Object setINST_EXPRESSION( PersonalInterface person, String exp, String value ) {

		String[] exparr = exp.split(" ");
		if ( value == null ) {
			for ( int i=0; i<exparr.length; i++ ) {
				if ( !Expression.isNumeric(exparr[i]) && !Expression.isOperator( exparr[i] ) 
						&& !exparr[i].equals("(") && !exparr[i].equals(")") ) {
					if ( person.getAccordingWith ( exparr[i] +"()" ) != null ) {
						// Only whole space-separated tokens are substituted, not text inside
						// longer tokens.
						exp = exp.replaceAll("(?<![^ ])" + Pattern.quote(exparr[i]) + "(?![^ ])", Matcher.quoteReplacement(person.getAccordingWith( exparr[i] +"()" ).toString()));
					}
				}
			}
		} else exp = value;

		return exp;
	}
	/**
	 * Sets STATUSFLAG in RM_TCTRL for one item, or for every row when itemNo is -1. When no row
	 * changes, this is logged as an error and not thrown.
	 */
	public void updateStatusFlag( int itemNo, String status, Connection conn ) throws Exception {
		
		KnSQL sql = new KnSQL (this);
		sql.clear ();
		sql.clearParameters();
		sql.append ( "UPDATE RM_TCTRL " );
		sql.append ( "SET STATUSFLAG=?STATUS " );
		if ( itemNo != -1 ) { //-1 updates the status of all items
			sql.append ( "WHERE ITEMNO=?ITEMNO" );
			sql.setParameter ( "ITEMNO", itemNo );
		}
		sql.setParameter ( "STATUS", status );
		sql.setDebugging ( false );

		int result = sql.executeUpdate ( conn );
		if ( result == 0 ) {
			Trace.error(this, "Cannot update status flag ITEMNO = " + itemNo);
		}
		else {
			Trace.info(this, "Update ITEMNO[ "+ (itemNo == -1 ? "All" : itemNo) +" ] status flag =[" + status + "]");
		}
	}
	
	/**
	 * "&" must be escaped first, or the "&" in "&gt;" and "&lt;" would be escaped a second time.
	 */
	public String wellFormMSGXML(String msg){
		// Null or empty input gives an empty string; otherwise "a<b" becomes "a&lt;b".
		if(msg==null || msg.equalsIgnoreCase("")){return "";}
		msg=msg.replaceAll("&", "&amp;");
		msg=msg.replaceAll(">", "&gt;");
		msg=msg.replaceAll("<", "&lt;");
		// As in notWellFormMSGXML, every occurrence of the text null is removed after escaping.
		msg=msg.replaceAll("null", "");
		return msg;
	}
	
	/**
	 * Builds an item's mail settings from RM_EMAIL_OPT: the date-substituted Subject, DateOption,
	 * and Sender, Receiver and CC. These last three are stored only when non-empty and holding an
	 * @. If several rows match, the last one wins, and with none the Subject is empty.
	 */
	public HashMap<String, String> getMailDetail( int itemno, Connection conn ) throws Exception {
		
		HashMap<String, String> mailHash = new HashMap<String, String>();
		new BeanUtility();
		
		Date date = BeanUtility.getCurrentDate();
		String datestring  = format.formatDate(date, "dd/MM/yyyy");
		Trace.info(this, "Today is " + datestring);
		
		String subject = new String();
		String sender = new String();
		String receiver = new String();
		String cc = new String();
		String dateOption = new String();
		
		StringBuffer sql = new StringBuffer();
		
		Trace.info(this, "Retrieve mail detail for item '"+itemno+"'");
		
		sql.append( " select * from RM_EMAIL_OPT where itemno = '" 
				+ itemno +"'" );
		
		Statement stm = conn.createStatement();
		ResultSet rs  = stm.executeQuery(sql.toString());
		
		while ( rs.next() ) {
			
			subject = BeanUtility.nativeToUnicode(rs.getString("Email_Subject"));
			sender = rs.getString("SendFrom");
			receiver = rs.getString("SendTo");
			cc = rs.getString("CC");
		}Trace.info(this, "Mail Subject is "+subject);
		// %PRVDATE% takes precedence, so a subject holding both markers gets the bracketed
		// previous system date.
		if(subject.indexOf("%PRVDATE%") >= 0){
			dateOption = "["+getPRVDate(conn)+"]";
		}else if(subject.indexOf("%DATE%") >= 0){
			dateOption = "["+datestring+"]";
		}
		mailHash.put("DateOption", dateOption);
		// Only the bracketed form [%PRVDATE%] is replaced, by a space and the bracketed date.
		// %DATE% is replaced anywhere by today's dd/MM/yyyy. getPRVDate runs here again even when
		// the subject has no marker.
		subject = subject.replace("[%PRVDATE%]", ( " ["+getPRVDate(conn)+"]" ) ).replace("%DATE%", ( datestring ));
		if(subject!=null)mailHash.put("Subject", subject);
		if(sender!=null&&!"".equals(sender) && isValidMailType(sender))mailHash.put("Sender", sender);
		if(receiver!=null&&!"".equals(receiver) && isValidMailType(receiver))mailHash.put("Receiver",receiver);
		if(cc!=null&&!"".equals(cc) && isValidMailType(cc))mailHash.put("CC",cc);
		close (rs);
		return mailHash;
	}
	/**
	 * Accepts any text that contains @. Callers check for null before calling.
	 */
	public boolean isValidMailType(String mail){
		return mail.contains("@");
	}
	/**
	 * Reads file_sys_date from the RM_SYS_DATE row starting today, using the database's current
	 * date when that column is NULL. It then reformats the value from yyyy-MM-dd to dd/MM/yyyy.
	 */
	private String getPRVDate(Connection connection) throws SQLException{
		String datestring = new String("");
		try {
			KnSQL sql=new KnSQL();
			sql.append("select ifnull(file_sys_date, curdate()) as file_sys_date from RM_SYS_DATE where sys_date_start = curdate()");
			ResultSet rs = sql.executeQuery(connection);
			if ( rs.next() ) {
				datestring = rs.getString("file_sys_date");
			}
			close ( rs );
			DateFormat formatter ; 
			Date date ; 
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			date = formatter.parse(datestring);
			
			datestring = format.formatDate(date, "dd/MM/yyyy");
		} catch (Exception e) {
			Trace.info(this, e.getMessage());
		}
		
		return datestring;
	}
}
