/*
 * Maps trader-group rows of table RMTTRG onto a BeanData record keyed by TRADERGROUP, and fills
 * the inherited beanlist with lists of groups. The single-row methods bind the current TRADERGROUP
 * value into KnSQL statements. insert and update then call GetUpdateResult, which re-runs collect,
 * so the caller gets back the refreshed list size rather than an affected-row count. collect
 * either lists the groups a trader may view or lists groups straight from the table, and it
 * records a statement-close failure in errorcode and errordetail, which GetErrorCode and
 * GetErrorDetail read back.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.ErrorStucture.ErrorType;
import com.fs.dev.risk.alert.util.RiskAlertUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class rkfq008AData extends BeanData {

	// ::Error status
	private ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private RiskAlertUtility riskutil = new RiskAlertUtility();
	//:: error details
	private String errordetail = null;

	protected void initialize() {
		super.initialize();
		setTable("RMTTRG");
		addSchema("TRADERGROUP", Types.CHAR);
		map("TRADERGROUP", "TRADERGROUP");
	}

	public String getTradergroup() {
		return getString("TRADERGROUP");
	}

	public void setTradergroup(String newTradergroup) {
		setMember("TRADERGROUP", newTradergroup);
	}

	/**
	 * TRADERID is not added to the schema in initialize; it is kept in the inherited member store
	 * and is read only by collect, as a filter.
	 */
	public String getTraderid() {
		return getString("TRADERID");
	}

	public void setTraderid(String newTraderid) {
		setMember("TRADERID", newTraderid);
	}

	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null) {
			return super.obtain(bean);
		}
		// Only TRADERGROUP is copied from the source bean, looked up through its mapped field
		// name, before the inherited obtain runs.
		setTradergroup(bean.getFieldByName(mapper("TRADERGROUP")).asString());
		return super.obtain(bean);
	}

	public void fetchResult(ResultSet rs) throws SQLException {		
		super.fetchResult(rs);
		setTradergroup(rs.getString("TRADERGROUP"));
	}

	public int insert(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("insert into " + getTable() + "(");
		sql.append("TRADERGROUP");
		sql.append(") ");
		sql.append("values(" + "?TRADERGROUP" + ") ");
		sql.setParameter("TRADERGROUP", getTradergroup() );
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
		sql.append("TRADERGROUP=" + "?TRADERGROUP" + " ");
		sql.setParameter("TRADERGROUP", getTradergroup() );
		sql.clear();
		return sql.executeUpdate(connection);
	}

	public int update(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("update " + getTable() + " set ");
		sql.append("TRADERGROUP=" + "?TRADERGROUP" + " ");
		sql.append("where ");
		sql.append("TRADERGROUP=" + "?TRADERGROUP" + " ");
		sql.setParameter("TRADERGROUP", getTradergroup() );
		sql.clear();
		sql.executeUpdate(connection);		
		return GetUpdateResult(connection);
	}

	public int retrieve(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable() + " where ");
		sql.append("TRADERGROUP=" + "?TRADERGROUP" + " ");
		sql.setParameter("TRADERGROUP", getTradergroup() );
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
		// A value of only spaces, such as "  ", trims to empty and is rejected like null, with SQL
		// state TRADERGROUP and vendor code -2008.
		if (getTradergroup() == null || getTradergroup().trim().equals("")) {
			throw new SQLException("Tradergroup is unspecified",
					"TRADERGROUP", -2008);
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

		// The trader branch applies only when TRADERID is non-empty and TRADERGROUP is null or
		// empty; for example TRADERID "T1" with no group lists each viewed group once through the
		// group by. Otherwise a non-null group, even "", adds a WHERE filter, and a null group
		// lists every row.
		if(getTraderid() != null && !getTraderid().equals("") && ((getTradergroup() == null || getTradergroup().equals("")))){
			// groups viewable by the trader's own group
			sql.append(" select v.viewedgroup as TRADERGROUP ");
			sql.append(" from RMTTVG as v , RMTTRD as t ");
			sql.append(" where traderid = ?TRADERID ");
			sql.append(" and t.tradergroup = v.tradergroup ");
			sql.append(" group by t.traderid,v.viewedgroup ");
		}else{
			sql.append("select TRADERGROUP from " + getTable());
			if(getTradergroup() != null){
				sql.append(" WHERE TRADERGROUP=" + "?TRADERGROUP" + " ");			
			}
		}
		sql.append(" Order By TraderGroup ");
		sql.setParameter("TRADERGROUP", getTradergroup() );
		sql.setParameter("TRADERID", getTraderid());
		
		int result = 0;
		ResultSet rs = sql.executeQuery(connection);
		while (rs.next()) {
			result++;
			rkfq008AData arkfq008AData = new rkfq008AData();
			arkfq008AData.fetchResult(rs);
			add(arkfq008AData);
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


	public Vector getBeanList() {
		return beanlist;
	}

	
	/**
	 * Clears the list and re-runs collect with the current TRADERID and TRADERGROUP filters; any
	 * exception is printed and swallowed, so a failure reads as 0 rows.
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
