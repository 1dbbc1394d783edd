/*
 * Maps rows of RM_TEVENT, one per item number and group with per-channel flags, and runs insert,
 * update, delete and existence checks keyed by ITEMNO and GROUPNAME. Callers fill the bean through
 * the setters or obtain, then call a write method. Each write first calls retrieve to see whether
 * the key exists, so insert skips an existing key and update falls back to insert. After a write,
 * GetUpdateResult clears the bean list and reruns collect. collect joins RM_TRM for the risk name
 * and fills the list with one new bean per row matching whatever name, group and item number are
 * set. Failures closing collect's statement are kept for GetErrorCode and GetErrorDetail.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class rkfe003BData extends BeanData
{
	/**
	 * Starts as NONE_ERROR and becomes ERROR_SQL only when collect fails to close its statement;
	 * nothing here resets it.
	 */
	private ErrorStucture.ErrorType errorcode;
	/**
	 * Message of that failure; null until one happens.
	 */
	private String errordetail;

	public rkfe003BData()
	{
		this.errorcode = ErrorStucture.ErrorType.NONE_ERROR;
		this.errordetail = null;
	}

	protected void initialize()
	{
		super.initialize();

		// Every statement except collect's join takes its table from getTable, so this name fixes
		// what insert, update, delete and retrieve touch.
		setTable("RM_TEVENT");

		addSchema("ITEMNO", Types.INTEGER);
		addSchema("RISKNAME", Types.VARCHAR);
		addSchema("GROUPNAME", Types.CHAR);
		addSchema("IMFLAG", Types.CHAR);
		addSchema("MAILFLAG", Types.CHAR);
		addSchema("BROADCASTFLAG", Types.CHAR);
		addSchema("VIEWFLAG", Types.CHAR);
		addSchema("TYPE", Types.VARCHAR);
		map("ITEMNO", "ITEMNO");
		map("RISKNAME", "RISKNAME");
		map("GROUPNAME", "GROUPNAME");
		map("IMFLAG", "IMFLAG");
		map("MAILFLAG", "MAILFLAG");
		map("BROADCASTFLAG", "BROADCASTFLAG");
		map("VIEWFLAG", "VIEWFLAG");
		map("TYPE", "TYPE");
		// CANVIEWGROUP is in the schema and is filled by obtain, but none of the SQL in this class
		// writes it.
		addSchema("CANVIEWGROUP", Types.CHAR);
		map("CANVIEWGROUP", "CANVIEWGROUP");
	}

	public int getItemno()
	{
		return getInt("ITEMNO");
	}

	public void setItemno(int newItemno)
	{
		setMember("ITEMNO", newItemno);
	}

	public String getRiskname()
	{
		return getString("RISKNAME");
	}

	public void setRiskname(String newRiskname)
	{
		setMember("RISKNAME", newRiskname);
	}

	public String getGroupname()
	{
		return getString("GROUPNAME");
	}

	public void setGroupname(String newGroupname)
	{
		setMember("GROUPNAME", newGroupname);
	}

	public String getImflag()
	{
		return getString("IMFLAG");
	}

	public void setImflag(String newImflag)
	{
		setMember("IMFLAG", newImflag);
	}

	public String getMailflag()
	{
		return getString("MAILFLAG");
	}

	public void setMailflag(String newMailflag)
	{
		setMember("MAILFLAG", newMailflag);
	}

	public String getBroadcastflag()
	{
		return getString("BROADCASTFLAG");
	}

	public void setBroadcastflag(String newBroadcastflag)
	{
		setMember("BROADCASTFLAG", newBroadcastflag);
	}

	public String getViewflag()
	{
		return getString("VIEWFLAG");
	}

	public void setViewflag(String newViewflag)
	{
		setMember("VIEWFLAG", newViewflag);
	}

	public String getType()
	{
		return getString("TYPE");
	}

	public void setType(String newType)
	{
		setMember("TYPE", newType);
	}

	/**
	 * Copies every column, CANVIEWGROUP included, from the source bean by looking each one up
	 * through its mapped name, then lets the base obtain run. A null source skips the copying and
	 * goes straight to the base class.
	 */
	public boolean obtain(BeanSchemaInterface bean)
			throws Exception
	{
		if (bean == null)
		{
			return super.obtain(bean);
		}
		setType(bean.getFieldByName(mapper("TYPE")).asString());
		setImflag(bean.getFieldByName(mapper("IMFLAG")).asString());
		setMailflag(bean.getFieldByName(mapper("MAILFLAG")).asString());
		setBroadcastflag(bean.getFieldByName(mapper("BROADCASTFLAG")).asString());
		setViewflag(bean.getFieldByName(mapper("VIEWFLAG")).asString());
		setGroupname(bean.getFieldByName(mapper("GROUPNAME")).asString());
		setItemno(bean.getFieldByName(mapper("ITEMNO")).asInt());
		setRiskname(bean.getFieldByName(mapper("RISKNAME")).asString());
		setCanviewgroup(bean.getFieldByName(mapper("CANVIEWGROUP")).asString());
		return super.obtain(bean);
	}

	/**
	 * Only the columns that collect selects are read here; TYPE and CANVIEWGROUP are not read at
	 * all.
	 */
	public void fetchResult(ResultSet rs)
			throws SQLException
	{
		super.fetchResult(rs);
		setItemno(rs.getInt("ITEMNO"));
		setGroupname(rs.getString("GROUPNAME"));
		setRiskname(rs.getString("RISKNAME"));
		setImflag(rs.getString("IMFLAG"));
		setMailflag(rs.getString("MAILFLAG"));
		setBroadcastflag(rs.getString("BROADCASTFLAG"));
		setViewflag(rs.getString("VIEWFLAG"));
	}

	/**
	 * Returns 0 without writing when retrieve already finds the ITEMNO and GROUPNAME key. ITEMNO
	 * is always inserted, RISKNAME, TYPE and CANVIEWGROUP never are, and each other column only
	 * when it is non-null. The result is the count from GetUpdateResult, meaning the rows collect
	 * finds afterwards under the current filters, not the rows inserted.
	 */
	public int insert(Connection connection)
			throws Exception
	{
		if (retrieve(connection) > 0)
		{
			return 0;
		}

		KnSQL sql = new KnSQL();
		sql.clear();
		sql.clearParameters();

		// Columns and placeholders are built under the same null tests so they line up. For
		// example, with ITEMNO 5, GROUPNAME set and all four flags null, the text is insert into
		// RM_TEVENT(ITEMNO,GROUPNAME) values(?ITEMNO,?GROUPNAME).
		sql.append("insert into " + getTable() + "(");
		sql.append("ITEMNO");
		if (getGroupname() != null)
		{
			sql.append(",");
			sql.append("GROUPNAME");
		}
		if (getImflag() != null)
		{
			sql.append(",");
			sql.append("IMFLAG");
		}
		if (getMailflag() != null)
		{
			sql.append(",");
			sql.append("MAILFLAG");
		}
		if (getBroadcastflag() != null)
		{
			sql.append(",");
			sql.append("BROADCASTFLAG");
		}
		if (getViewflag() != null)
		{
			sql.append(",");
			sql.append("VIEWFLAG");
		}
		sql.append(") ");
		sql.append("values(");
		sql.append("?ITEMNO");
		if (getGroupname() != null)
		{
			sql.append(",");
			sql.append("?GROUPNAME");
		}
		if (getImflag() != null)
		{
			sql.append(",");
			sql.append("?IMFLAG");
		}
		if (getMailflag() != null)
		{
			sql.append(",");
			sql.append("?MAILFLAG");
		}
		if (getBroadcastflag() != null)
		{
			sql.append(",");
			sql.append("?BROADCASTFLAG");
		}
		if (getViewflag() != null)
		{
			sql.append(",");
			sql.append("?VIEWFLAG");
		}
		sql.append(") ");

		// Parameters are bound by name under the same null tests, so a null flag is neither named
		// nor bound.
		sql.setParameter("ITEMNO", getItemno());
		if (getGroupname() != null)
		{
			sql.setParameter("GROUPNAME", getGroupname());
		}
		if (getImflag() != null)
		{
			sql.setParameter("IMFLAG", getImflag());
		}
		if (getMailflag() != null)
		{
			sql.setParameter("MAILFLAG", getMailflag());
		}
		if (getBroadcastflag() != null)
		{
			sql.setParameter("BROADCASTFLAG", getBroadcastflag());
		}
		if (getViewflag() != null)
		{
			sql.setParameter("VIEWFLAG", getViewflag());
		}
		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	/**
	 * Returns 0 when retrieve finds no row for the key; otherwise returns the count executeUpdate
	 * reports for the delete.
	 */
	public int delete(Connection connection)
			throws Exception
	{
		if (retrieve(connection) <= 0)
		{
			return 0;
		}
		// Runs before the delete, so collect refills the bean list while the row still exists and
		// the list keeps showing it afterwards.
		GetUpdateResult(connection);
		KnSQL sql = new KnSQL();
		sql.clear();
		sql.clearParameters();

		sql.append("delete from " + getTable() + " where ");
		sql.append("ITEMNO=?ITEMNO ");
		sql.append("And ");
		sql.append("GROUPNAME=?GROUPNAME ");

		sql.setParameter("ITEMNO", getItemno());
		sql.setParameter("GROUPNAME", getGroupname());

		return sql.executeUpdate(connection);
	}

	/**
	 * A missing key turns the call into insert, so update acts as an upsert. Only the four flags
	 * can change, and a null flag leaves its column untouched. Like insert, it returns the collect
	 * count from GetUpdateResult.
	 */
	public int update(Connection connection)
			throws Exception
	{
		if (retrieve(connection) <= 0)
		{
			return insert(connection);
		}

		KnSQL sql = new KnSQL();
		sql.clear();
		sql.clearParameters();

		// ITEMNO is set to its own value first, so each flag follows a comma and the SET clause is
		// never empty.
		sql.append("update " + getTable() + " set ITEMNO=?ITEMNO ");
		if (getImflag() != null)
		{
			sql.append(",");
			sql.append("IMFLAG=?IMFLAG ");
		}
		if (getMailflag() != null)
		{
			sql.append(",");
			sql.append("MAILFLAG=?MAILFLAG ");
		}
		if (getBroadcastflag() != null)
		{
			sql.append(",");
			sql.append("BROADCASTFLAG=?BROADCASTFLAG ");
		}
		if (getViewflag() != null)
		{
			sql.append(",");
			sql.append("VIEWFLAG=?VIEWFLAG ");
		}
		sql.append("where ");
		sql.append("ITEMNO=?ITEMNO ");
		sql.append("And ");
		sql.append("GROUPNAME=?GROUPNAME ");

		sql.setParameter("ITEMNO", getItemno());
		if (getGroupname() != null)
		{
			sql.setParameter("GROUPNAME", getGroupname());
		}
		if (getImflag() != null)
		{
			sql.setParameter("IMFLAG", getImflag());
		}
		if (getMailflag() != null)
		{
			sql.setParameter("MAILFLAG", getMailflag());
		}
		if (getBroadcastflag() != null)
		{
			sql.setParameter("BROADCASTFLAG", getBroadcastflag());
		}
		if (getViewflag() != null)
		{
			sql.setParameter("VIEWFLAG", getViewflag());
		}
		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	/**
	 * Returns 1 if any row matches both ITEMNO and GROUPNAME and 0 otherwise, so it reports
	 * existence rather than a row count. The other methods read n > 0 as the key being present.
	 */
	public int retrieve(Connection connection)
			throws Exception
	{
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable() + " where ");
		sql.append("ITEMNO=?ITEMNO ");
		sql.append("And ");
		sql.append("GROUPNAME=?GROUPNAME ");

		sql.setParameter("ITEMNO", getItemno());
		sql.setParameter("GROUPNAME", getGroupname());

		int n = 0;
		ResultSet rs = sql.executeQuery(connection);
		if (rs.next())
		{
			n++;
		}
		// A failure while closing the statement is ignored, and the finally block closes the
		// result set either way.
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
	 * A negative item number fails with an SQLException whose SQL state is ITEMNO and vendor code
	 * -2008; zero and above pass.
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
	 * Rebuilds the bean list from scratch. removeAlls empties it, then each row becomes a new
	 * rkfe003BData filled by fetchResult and added, so the returned count equals the number added.
	 */
	public int collect(Connection connection)
			throws Exception
	{
		removeAlls();
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable());
		sql.clear();
		// The RIGHT JOIN keeps every RM_TEVENT row even without an RM_TRM match. For such a row
		// A.ITEMNO and A.RISKNAME are SQL NULL, so fetchResult gets item number 0 from getInt and
		// a null risk name.
		sql.append("SELECT A.ITEMNO, A.RISKNAME, ");
		sql.append("B.GROUPNAME, B.IMFLAG, B.MAILFLAG, ");
		sql.append("B.BROADCASTFLAG, B.VIEWFLAG ");
		sql.append("FROM RM_TRM A ");
		sql.append("RIGHT JOIN RM_TEVENT B ON A.ITEMNO=B.ITEMNO ");
		// WHERE 1=1 lets each optional filter start with AND. The risk-name and item filters test
		// the RM_TRM side, so they drop unmatched event rows. An item number of 0 or less adds no
		// filter; for example, 0 with a group set lists every item in that group.
		sql.append(" WHERE 1=1 ");
		if (getRiskname() != null)
		{
			sql.append(" AND A.RISKNAME=?RISKNAME ");
		}
		if (getGroupname() != null)
		{
			sql.append(" AND B.GROUPNAME=?GROUPNAME ");
		}

		if (getItemno() > 0)
		{
			sql.append(" AND A.ITEMNO=?ITEMNO ");
		}
		sql.append(" Order By A.ITEMNO, A.RISKNAME ");

		if (getRiskname() != null)
		{
			sql.setParameter("RISKNAME", getRiskname());
		}
		if (getGroupname() != null)
		{
			sql.setParameter("GROUPNAME", getGroupname());
		}

		if (getItemno() > 0)
		{
			sql.setParameter("ITEMNO", getItemno());
		}

		int n = 0;
		ResultSet rs = sql.executeQuery(connection);
		while (rs.next())
		{
			n++;

			rkfe003BData arkfe003BData = new rkfe003BData();
			arkfe003BData.fetchResult(rs);
			add(arkfe003BData);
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
			// Only a failure closing the statement lands here; the rows already added stay in the
			// list and n is still returned.
			this.errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			this.errordetail = ex.getMessage();
		}
		finally {
			rs.close();
		}
		return n;
	}

	public String getCanviewgroup()
	{
		return getString("CANVIEWGROUP");
	}

	public void setCanviewgroup(String newCanviewgroup)
	{
		setMember("CANVIEWGROUP", newCanviewgroup);
	}

	/**
	 * Returns the inherited list object itself, so changes a caller makes to it also change this
	 * bean's list.
	 */
	public Vector getBeanList()
	{
		return this.beanlist;
	}

	/**
	 * Empties the bean list and reruns collect with the bean's current RISKNAME, GROUPNAME and
	 * ITEMNO as filters, returning the rows found. An Exception from collect is printed and yields
	 * 0, the same value as an empty result.
	 */
	public int GetUpdateResult(Connection Conn) {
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
}
