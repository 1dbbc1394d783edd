/*
 * Holds risk-alert result rows from RM_TRSLT keyed by RISKNAME, and builds a per-item summary list
 * in the inherited beanlist. The single-row methods bind the record's fields into KnSQL
 * statements. insert and update then call GetUpdateResult, which re-runs collect, so their return
 * value is the refreshed list size. collect joins item, status, result and action-description
 * tables and fills new rkfq009AData records through fetchResult. A failure while closing the query
 * statement is kept in errorcode and errordetail for GetErrorCode and GetErrorDetail.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.ErrorStucture.ErrorType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

public class rkfq009AData extends BeanData {

	//::Error status
	private ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	//::Error details
	private String errordetail = null;

	protected void initialize() {
		super.initialize();
		setTable("RM_TRSLT");
		// Each column is registered with its JDBC type and mapped to a field of the same name,
		// which obtain resolves through mapper.
		addSchema("RISKNAME", Types.VARCHAR);
		addSchema("TRANSACTIONTIME", Types.TIMESTAMP);
		addSchema("ACTIONFLAG", Types.CHAR);
		addSchema("STATUSFLAG", Types.VARCHAR);
		addSchema("CATEGORY", Types.VARCHAR);
		addSchema("ITEMNO", Types.VARCHAR);

		map("STATUSFLAG", "STATUSFLAG");
		map("RISKNAME", "RISKNAME");
		map("CATEGORY", "CATEGORY");
		map("TRANSACTIONTIME", "TRANSACTIONTIME");
		map("ITEMNO", "ITEMNO");
		map("ACTIONFLAG", "ACTIONFLAG");
		// ACTIVEFLAG and CANVIEWGROUP are in the schema, but insert, update and fetchResult never
		// touch them; they get values only through their setters or, for CANVIEWGROUP, through
		// obtain.
		addSchema("ACTIVEFLAG", Types.CHAR);
		map("ACTIVEFLAG", "ACTIVEFLAG");
		addSchema("CANVIEWGROUP", Types.CHAR);
		map("CANVIEWGROUP", "CANVIEWGROUP");
	}

	public String getRiskname() {
		return getString("RISKNAME");
	}

	public void setRiskname(String newRiskname) {
		setMember("RISKNAME", newRiskname);
	}

	public Timestamp getTransactiontime() {
		return getTimestamp("TRANSACTIONTIME");
	}

	public void setTransactiontime(Timestamp newTransactiontime) {
		setMember("TRANSACTIONTIME", newTransactiontime);
	}

	public String getActionflag() {
		return getString("ACTIONFLAG");
	}

	public void setActionflag(String newActionflag) {
		setMember("ACTIONFLAG", newActionflag);
	}

	public String getStatusflag() {
		return getString("STATUSFLAG");
	}

	public void setStatusflag(String newStatusflag) {
		setMember("STATUSFLAG", newStatusflag);
	}

	public String getCategory() {
		return getString("CATEGORY");
	}

	public void setCategory(String newCategory) {
		setMember("CATEGORY", newCategory);
	}

	public String getItemno() {
		return getString("ITEMNO");
	}

	public void setItemno(String newItemno) {
		setMember("ITEMNO", newItemno);
	}

	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null) {
			return super.obtain(bean);
		}
		// Only RISKNAME and CANVIEWGROUP are copied from the source bean, each looked up through
		// its mapped field name, before the inherited obtain runs.
		setRiskname(bean.getFieldByName(mapper("RISKNAME")).asString());
		setCanviewgroup(bean.getFieldByName(mapper("CANVIEWGROUP")).asString());
		return super.obtain(bean);
	}

	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		// The six columns read here are the ones the collect query selects, so the same method
		// fills records for both retrieve and collect; in collect rows, ACTIONFLAG holds the
		// action's description text rather than the flag code.
		setRiskname(rs.getString("RISKNAME"));
		setTransactiontime(rs.getTimestamp("TRANSACTIONTIME"));
		setActionflag(rs.getString("ACTIONFLAG"));
		setStatusflag(rs.getString("STATUSFLAG"));
		setCategory(rs.getString("CATEGORY"));
		setItemno(rs.getString("ITEMNO"));
	}

	public int insert(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("insert into " + getTable() + "(");
		sql.append("RISKNAME");
		sql.append(",");
		sql.append("TRANSACTIONTIME");
		sql.append(",");
		sql.append("ACTIONFLAG");
		sql.append(",");
		sql.append("STATUSFLAG");
		sql.append(",");
		sql.append("CATEGORY");
		sql.append(",");
		sql.append("ITEMNO");
		sql.append(") ");
		sql.append("values(" + "?RISKNAME" + "," + "?TRANSACTIONTIME" + ","
				+ "?ACTIONFLAG" + "," + "?STATUSFLAG" + "," + "?CATEGORY"
				+ "," + "?ITEMNO" + ") ");
		sql.setParameter("RISKNAME", getRiskname());
		sql.setParameter("TRANSACTIONTIME", getTransactiontime());
		sql.setParameter("ACTIONFLAG", getActionflag());
		sql.setParameter("STATUSFLAG", getStatusflag());
		sql.setParameter("CATEGORY", getCategory());
		sql.setParameter("ITEMNO", getItemno());
		sql.clear();

		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	public int delete(Connection connection) throws Exception {
		// The list is collected before the row is removed, so afterwards beanlist holds the rows
		// as they were, and the return value is the delete count.
		GetUpdateResult(connection);
		KnSQL sql = new KnSQL();
		sql.append("delete from " + getTable() + " where ");
		sql.append("RISKNAME=" + "?RISKNAME" + " ");
		sql.setParameter("RISKNAME", getRiskname());
		sql.clear();
		return sql.executeUpdate(connection);
	}

	public int update(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("update " + getTable() + " set ");
		// RISKNAME appears only in the WHERE clause, so an update never changes the name and
		// applies to every row that carries it.
		sql.append("TRANSACTIONTIME=" + "?TRANSACTIONTIME" + " ");
		sql.append(",");
		sql.append("ACTIONFLAG=" + "?ACTIONFLAG" + " ");
		sql.append(",");
		sql.append("STATUSFLAG=" + "?STATUSFLAG" + " ");
		sql.append(",");
		sql.append("CATEGORY=" + "?CATEGORY" + " ");
		sql.append(",");
		sql.append("ITEMNO=" + "?ITEMNO" + " ");
		sql.append("where ");
		sql.append("RISKNAME=" + "?RISKNAME" + " ");
		sql.setParameter("TRANSACTIONTIME", getTransactiontime());
		sql.setParameter("ACTIONFLAG", getActionflag());
		sql.setParameter("STATUSFLAG", getStatusflag());
		sql.setParameter("CATEGORY", getCategory());
		sql.setParameter("ITEMNO", getItemno());
		sql.setParameter("RISKNAME", getRiskname());
		sql.clear();
		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	public int retrieve(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable() + " where ");
		sql.append("RISKNAME=" + "?RISKNAME" + " ");
		sql.setParameter("RISKNAME", getRiskname());
		int result = 0;
		ResultSet rs = sql.executeQuery(connection);
		// Only the first matching row is loaded, so the result is 0 or 1; errors from closing the
		// statement are ignored, and the result set is closed in finally either way.
		if (rs.next()) {
			result++;
			fetchResult(rs);
		}
		try {
			Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable e) {

		} finally {
			rs.close();
		}
		return result;
	}

	public boolean validateInsert(Connection connection) throws Exception {
		// A name of only spaces, such as "  ", trims to empty and is rejected like null, with SQL
		// state RISKNAME and vendor code -2008.
		if (getRiskname() == null || getRiskname().trim().equals("")) {
			throw new SQLException("Riskname is unspecified", "RISKNAME", -2008);
		}
		return true;
	}

	public boolean validateUpdate(Connection connection) throws Exception {
		return true;
	}

	public boolean validateDelete(Connection connection) throws Exception {
		return true;
	}

	public int collect(Connection connection) throws Exception {
		removeAlls();
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable());
		sql.clear();

		// latest transaction time per item and action, with the action's description
		sql.append("SELECT A.ITEMNO, A.RISKNAME, A.CATEGORY ");
		sql.append(",B.STATUSFLAG ");
		sql.append(",D.Description as ACTIONFLAG ");
		sql.append(",MAX(C.TRANSACTIONTIME) AS TRANSACTIONTIME ");
		// Items come from RM_TRM, so each item of the risk appears even with no result rows, and
		// STATUSFLAG, TRANSACTIONTIME and ACTIONFLAG are then null. An item with results under
		// flags X and Y yields two rows, one per flag with that flag's latest time, unless both
		// flags share a description: the outer GROUP BY then merges them, and MAX keeps the later
		// time.
		sql.append("FROM RM_TRM A ");
		sql.append("LEFT JOIN RM_TCTRL B ON A.ITEMNO=B.ITEMNO ");
		sql.append("LEFT JOIN (");
		sql.append("SELECT ITEMNO,ACTIONFLAG,MAX(TRANSACTIONTIME) AS TRANSACTIONTIME ");
		sql.append("FROM RM_TRSLT ");
		sql.append("GROUP BY ITEMNO,ACTIONFLAG");
		sql.append(") C ON A.ITEMNO=C.ITEMNO ");
		sql.append("LEFT JOIN RM_TACTFLG D ON D.ACTIONFLAG=C.ACTIONFLAG ");
		// A null RISKNAME lists items of every risk; any non-null value, even "", filters on it.
		if (getRiskname() != null) {
			sql.append("WHERE A.RISKNAME=" + "?RISKNAME" + " ");
		}
		sql.append("GROUP BY A.ITEMNO, A.RISKNAME, A.CATEGORY, B.STATUSFLAG, D.Description ");
		
		sql.setParameter("RISKNAME", getRiskname());
		int result = 0;
		ResultSet rs = sql.executeQuery(connection);

		while (rs.next()) {
			result++;
			rkfq009AData arkfq009AData = new rkfq009AData();
			// Each row becomes a fresh record filled by fetchResult and appended to this bean's
			// list, which removeAlls emptied first.
			arkfq009AData.fetchResult(rs);
			add(arkfq009AData);
		}
		try {
			Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable ex) {
			// Only a failure while closing the statement is recorded here; an error from the query
			// itself propagates to the caller.
			errorcode = ErrorType.ERROR_SQL;
			errordetail = ex.getMessage();
		} finally {
			rs.close();
		}
		return result;
	}

	public String getCanviewgroup() {
		return getString("CANVIEWGROUP");
	}

	public void setCanviewgroup(String newCanviewgroup) {
		setMember("CANVIEWGROUP", newCanviewgroup);
	}

	public String getActiveflag() {
		return getString("ACTIVEFLAG");
	}

	public void setActiveflag(String newActiveflag) {
		setMember("ACTIVEFLAG", newActiveflag);
	}

	public Vector getBeanList() {
		return beanlist;
	}

	
	/**
	 * Clears the list and re-runs collect with the current RISKNAME filter; any exception is
	 * printed and swallowed, so a failure reads as 0 rows.
	 */
	public int GetUpdateResult(Connection Conn) {
		int result = 0;
		try{
			try {
				if (beanlist != null && beanlist.size() > 0)
					beanlist.clear();
				result = collect(Conn);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}catch (Throwable e) {
			
		}
		return result;
	}
	
	public ErrorType GetErrorCode() {
		return errorcode;
	}

	public String GetErrorDetail() {
		return errordetail;
	}
	
}
