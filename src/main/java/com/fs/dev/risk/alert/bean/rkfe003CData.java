/*
 * Maps RM_EMAIL_OPT rows, one mail setting per item number with subject, sender, CC, recipients
 * and a date flag, and runs insert, update, delete and retrieve keyed on ITEMNO alone. Each write
 * first calls retrieve, so insert skips an existing item and update falls back to insert. After a
 * write, GetUpdateResult clears the bean list and reruns collect to refill it. The subject is
 * converted in both directions: fetchResult shifts it with ms874ToUnicode, while insert and update
 * pass it through BeanUtility.unicodeToNative before binding. The static helpers shift characters
 * between two ranges by a fixed offset of 3424.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class rkfe003CData extends BeanData
{
	private BeanUtility beanutil = new BeanUtility();
	/**
	 * Set to ERROR_SQL, with the message in errordetail, only when collect fails to close its
	 * statement.
	 */
	private ErrorStucture.ErrorType errorcode;
	private String errordetail;

	public rkfe003CData()
	{
		this.errorcode = ErrorStucture.ErrorType.NONE_ERROR;
		this.errordetail = null;
	}

	protected void initialize()
	{
		super.initialize();

		// Every statement takes its table from getTable, and every key test uses ITEMNO alone.
		setTable("RM_EMAIL_OPT");

		addSchema("ITEMNO", Types.INTEGER);
		addSchema("EMAIL_SUBJECT", Types.VARCHAR);
		addSchema("SENDFROM", Types.VARCHAR);
		addSchema("CC", Types.VARCHAR);
		addSchema("SENDTO", Types.VARCHAR);
		addSchema("DATEFLAG", Types.CHAR);

		map("ITEMNO", "ITEMNO");
		// The mapper keys are matched without regard to case.
		map("Email_subject", "EMAIL_SUBJECT");
		map("SendFrom", "SENDFROM");
		map("CC", "CC");
		map("SendTo", "SENDTO");
		map("DateFlag", "DATEFLAG");
	}

	public int getItemno()
	{
		return getInt("ITEMNO");
	}

	public void setItemno(int newItemno)
	{
		setMember("ITEMNO", newItemno);
	}

	public String getEmail_Subject()
	{
		return getString("EMAIL_SUBJECT");
	}

	public void setEmail_Subject(String subject)
	{
		setMember("EMAIL_SUBJECT", subject);
	}

	public String getSendFrom()
	{
		return getString("SENDFROM");
	}

	public void setSendFrom(String sender)
	{
		setMember("SENDFROM", sender);
	}

	public String getCC()
	{
		return getString("CC");
	}

	public void setCC(String cc)
	{
		setMember("CC", cc);
	}

	public String getSendTo()
	{
		return getString("SENDTO");
	}

	public void setSendTo(String receiver)
	{
		setMember("SENDTO", receiver);
	}

	public String getDateFlag()
	{
		return getString("DATEFLAG");
	}

	public void setDateFlag(String dateflag)
	{
		setMember("DATEFLAG", dateflag);
	}

	/**
	 * Copies all six columns from the source bean through their mapped names, then lets the base
	 * obtain run. A null source goes straight to the base class.
	 */
	public boolean obtain(BeanSchemaInterface bean)
			throws Exception
	{
		if (bean == null)
		{
			return super.obtain(bean);
		}
		setItemno(bean.getFieldByName(mapper("ITEMNO")).asInt());
		setEmail_Subject(bean.getFieldByName(mapper("EMAIL_SUBJECT")).asString());
		setSendFrom(bean.getFieldByName(mapper("SENDFROM")).asString());
		setCC(bean.getFieldByName(mapper("CC")).asString());
		setSendTo(bean.getFieldByName(mapper("SENDTO")).asString());
		setDateFlag(bean.getFieldByName(mapper("DATEFLAG")).asString());
		return super.obtain(bean);
	}

	public void fetchResult(ResultSet rs)
			throws SQLException
	{
		super.fetchResult(rs);
		setItemno(rs.getInt("ITEMNO"));
		// Only the subject is shifted into Unicode on reading; the other text columns are taken as
		// stored.
		setEmail_Subject(ms874ToUnicode(rs.getString("EMAIL_SUBJECT")));
		setSendFrom(rs.getString("SENDFROM"));
		setCC(rs.getString("CC"));
		setSendTo(rs.getString("SENDTO"));
		setDateFlag(rs.getString("DATEFLAG"));
	}

	/**
	 * Returns 0 without writing when a row with this ITEMNO exists. SENDFROM, CC and SENDTO join
	 * the column list only when non-null and non-blank after trimming, while EMAIL_SUBJECT and
	 * DATEFLAG need only be non-null. For example, SENDTO "  " with the rest null gives insert
	 * into RM_EMAIL_OPT(ITEMNO) values(?ITEMNO). The result is collect's row count afterwards, not
	 * the number inserted.
	 */
	public int insert(Connection connection)
			throws Exception
	{
		if (retrieve(connection) > 0)
		{
			return 0;
		}

		KnSQL sql = new KnSQL();
		sql.clearParameters();

		sql.append("insert into " + getTable() + "(");
		sql.append("ITEMNO");
		if (getEmail_Subject() != null)
		{
			sql.append(", EMAIL_SUBJECT");
		}
		if ((getSendFrom() != null) && (!"".equals(getSendFrom().trim())))
		{
			sql.append(", SENDFROM");
		}
		if ((getCC() != null) && (!"".equals(getCC().trim())))
		{
			sql.append(", CC");
		}
		if ((getSendTo() != null) && (!"".equals(getSendTo().trim())))
		{
			sql.append(", SENDTO");
		}
		if (getDateFlag() != null)
		{
			sql.append(", DATEFLAG");
		}
		sql.append(") ");

		sql.append("values(");
		sql.append("?ITEMNO");
		if (getEmail_Subject() != null)
		{
			sql.append(", ?EMAIL_SUBJECT");
		}
		if ((getSendFrom() != null) && (!"".equals(getSendFrom().trim())))
		{
			sql.append(", ?SENDFROM");
		}

		if ((getCC() != null) && (!"".equals(getCC().trim())))
		{
			sql.append(", ?CC");
		}
		if ((getSendTo() != null) && (!"".equals(getSendTo().trim())))
		{
			sql.append(", ?SENDTO");
		}
		if (getDateFlag() != null)
		{
			sql.append(", ?DATEFLAG");
		}
		sql.append(") ");
		sql.setParameter("ITEMNO", getItemno());
		if (getEmail_Subject() != null)
		{
			// Only the subject is converted before binding, through BeanUtility.unicodeToNative;
			// the other columns are bound as set.
			sql.setParameter("EMAIL_SUBJECT", BeanUtility.unicodeToNative(getEmail_Subject()));
		}
		if (getSendFrom() != null)
		{
			sql.setParameter("SENDFROM", getSendFrom());
		}
		if (getCC() != null)
		{
			sql.setParameter("CC", getCC());
		}
		if (getSendTo() != null)
		{
			sql.setParameter("SENDTO", getSendTo());
		}
		if (getDateFlag() != null)
		{
			sql.setParameter("DATEFLAG", getDateFlag());
		}
		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	/**
	 * Returns 0 when no row has this ITEMNO. Otherwise it refills the bean list before deleting,
	 * so the list still holds the deleted rows. It returns executeUpdate's count, which covers
	 * every row with that ITEMNO.
	 */
	public int delete(Connection connection)
			throws Exception
	{
		if (retrieve(connection) <= 0)
		{
			return 0;
		}
		GetUpdateResult(connection);
		KnSQL sql = new KnSQL();
		sql.append("delete from " + getTable() + " where ");
		sql.append("ITEMNO=?ITEMNO ");

		sql.setParameter("ITEMNO", getItemno());

		return sql.executeUpdate(connection);
	}

	/**
	 * A missing ITEMNO turns the call into insert. Unlike insert, a column is left out of the SET
	 * clause only when its value is exactly the empty string, so a null or all-space value still
	 * gets a placeholder and is bound. Returns collect's row count from GetUpdateResult.
	 */
	public int update(Connection connection)
			throws Exception
	{
		if (retrieve(connection) <= 0)
		{
			return insert(connection);
		}

		KnSQL sql = new KnSQL();

		sql.append("update " + getTable() + " set ");
		// separator placed before each column after the first
		char delimiter = ' ';

		// With the subject "" and the rest set, the first kept column gets the space delimiter:
		// set  SENDFROM = ?SENDFROM ,CC = ?CC and so on.
		if (!"".equals(getEmail_Subject()))
		{
			sql.append(" EMAIL_SUBJECT = ?EMAIL_SUBJECT ");
			delimiter = ',';
		}
		if (!"".equals(getSendFrom()))
		{
			sql.append(delimiter + "SENDFROM = ?SENDFROM ");
			delimiter = ',';
		}
		if (!"".equals(getCC()))
		{
			sql.append(delimiter + "CC = ?CC ");
			delimiter = ',';
		}
		if (!"".equals(getSendTo()))
		{
			sql.append(delimiter + "SENDTO = ?SENDTO ");
			delimiter = ',';
		}

		if (!"".equals(getDateFlag()))
		{
			sql.append(delimiter + "DATEFLAG = ?DATEFLAG ");
			delimiter = ',';
		}

		sql.append("where ");
		sql.append("ITEMNO=?ITEMNO ");

		sql.setParameter("ITEMNO", getItemno());

		if (!"".equals(getEmail_Subject()))
		{
			sql.setParameter("EMAIL_SUBJECT", BeanUtility.unicodeToNative(getEmail_Subject()));
		}
		if (!"".equals(getSendFrom()))
		{
			sql.setParameter("SENDFROM", getSendFrom());
		}
		if (!"".equals(getCC()))
		{
			sql.setParameter("CC", getCC());
		}
		if (!"".equals(getSendTo()))
		{
			sql.setParameter("SENDTO", getSendTo());
		}
		if (!"".equals(getDateFlag()))
		{
			sql.setParameter("DATEFLAG", getDateFlag());
		}

		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	/**
	 * Returns 1 when any row has this ITEMNO and 0 otherwise. A failure closing the statement is
	 * ignored, and the result set is closed in the finally block.
	 */
	public int retrieve(Connection connection)
			throws Exception
	{
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable() + " where ");
		sql.append("ITEMNO=?ITEMNO ");

		sql.setParameter("ITEMNO", getItemno());

		int n = 0;
		ResultSet rs = sql.executeQuery(connection);
		if (rs.next())
		{
			n++;
		}
		try
		{
			Statement stm = rs.getStatement();
			if (stm != null)
			{
				stm.close();
			}
		}
		catch (Throwable localThrowable) {
		}
		finally {
			rs.close();
		}
		return n;
	}

	/**
	 * Rejects a negative item number with an SQLException carrying SQL state ITEMNO and vendor
	 * code -2008.
	 */
	public boolean validateInsert(Connection connection)
			throws Exception
	{
		if (getItemno() < 0)
		{
			throw new SQLException("Itemno is invalid", "ITEMNO", -2008);
		}
		return true;
	}

	public boolean validateUpdate(Connection connection)
			throws Exception
	{
		return true;
	}

	public boolean validateDelete(Connection connection)
			throws Exception
	{
		return true;
	}

	/**
	 * Refills the bean list with one new rkfe003CData per row, each filled by fetchResult, and
	 * returns how many were added. When getMember reports no ITEMNO value, the query has no WHERE
	 * and every row is collected. A failure closing the statement is recorded in errorcode and
	 * errordetail, not thrown.
	 */
	public int collect(Connection connection)
			throws Exception
	{
		removeAlls();
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable());
		if (getMember("ITEMNO") != null)
		{
			sql.append(" where ITEMNO = ?ITEMNO");
		}
		if (getMember("ITEMNO") != null)
		{
			sql.setParameter("ITEMNO", getItemno());
		}
		int n = 0;
		ResultSet rs = sql.executeQuery(connection);
		while (rs.next())
		{
			n++;

			rkfe003CData arkfe003CData = new rkfe003CData();
			arkfe003CData.fetchResult(rs);
			add(arkfe003CData);
		}
		try
		{
			Statement stm = rs.getStatement();
			if (stm != null)
			{
				stm.close();
			}
		}
		catch (Throwable ex) {
			this.errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			this.errordetail = ex.getMessage();
		}
		finally {
			rs.close();
		}
		return n;
	}

	/**
	 * Returns the inherited list object itself, so caller changes show up in this bean.
	 */
	public Vector getBeanList()
	{
		return this.beanlist;
	}

	/**
	 * Clears the bean list and reruns collect, returning its count. An Exception is printed and
	 * gives 0, the same value as no rows.
	 */
	public int GetUpdateResult(Connection Conn)
	{
		int nRowsUpdated = 0;
		try {
			try {
				if ((this.beanlist != null) && (this.beanlist.size() > 0)) {
					this.beanlist.clear();
				}
				nRowsUpdated = collect(Conn);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		catch (Throwable e)
		{
		}

		return nRowsUpdated;
	}

	public ErrorStucture.ErrorType GetErrorCode() {
		return this.errorcode;
	}

	public String GetErrorDetail() {
		return this.errordetail;
	}

	// Shifts Thai characters from the Unicode block down into the MS874 single-byte range.
	public static String unicodeToMS874(String str)
	{
		// Null or blank input is returned unchanged. Each char from 3585 to 3675 drops by 3424, so
		// 3585 becomes 161 and 3675 becomes 251, exactly the range ms874ToUnicode raises again;
		// other chars are kept.
		if ((str == null) || (str.trim().equals("")))
		{
			return str;
		}
		StringBuffer strTemp = new StringBuffer(str);
		for (int i = 0; i < str.length(); i++)
		{
			int code = strTemp.charAt(i);
			if ((3585 <= code) && (code <= 3675)) {
				strTemp.setCharAt(i, (char)(code - 3424));
			}
		}

		return strTemp.toString();
	}

	// Shifts Thai characters from the MS874 single-byte range up into the Unicode block.
	public static String ms874ToUnicode(String str)
	{
		// Null or blank input comes back unchanged. Each char from 161 to 251 gains 3424, so 161
		// becomes 3585; other chars stay as they are.
		if ((str == null) || (str.trim().equals("")))
		{
			return str;
		}
		StringBuffer strTemp = new StringBuffer(str);
		for (int i = 0; i < str.length(); i++)
		{
			int code = strTemp.charAt(i);
			if ((161 <= code) && (code <= 251)) {
				strTemp.setCharAt(i, (char)(code + 3424));
			}
		}

		return strTemp.toString();
	}

	/**
	 * Same shift as unicodeToMS874 but without its null and blank guard, so a null argument makes
	 * the StringBuffer constructor throw NullPointerException; an empty string comes back empty.
	 */
	public static String Unicode2ASCII(String unicode)
	{
		StringBuffer ascii = new StringBuffer(unicode);
		for (int i = 0; i < unicode.length(); i++)
		{
			int code = unicode.charAt(i);
			if ((3585 <= code) && (code <= 3675)) {
				ascii.setCharAt(i, (char)(code - 3424));
			}
		}
		return ascii.toString();
	}

	/**
	 * Same shift as ms874ToUnicode without its guard; a null argument throws NullPointerException
	 * from the StringBuffer constructor.
	 */
	public static String ASCII2Unicode(String ascii)
	{
		StringBuffer unicode = new StringBuffer(ascii);
		for (int i = 0; i < ascii.length(); i++)
		{
			int code = ascii.charAt(i);
			if ((161 <= code) && (code <= 251)) {
				unicode.setCharAt(i, (char)(code + 3424));
			}
		}
		return unicode.toString();
	}
}
