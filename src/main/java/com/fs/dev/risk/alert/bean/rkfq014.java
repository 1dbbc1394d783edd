/*
 * Reads and writes trader rows in table RMTTRD, keyed by TRADERID with TRADERGROUP as a second
 * field. insert stores only the id, update changes the group of one id, and delete removes by id;
 * after each, GetUpdateResult clears the bean list and calls collect, whose row count becomes the
 * return value. collect filters by trader id when one is set, otherwise by a comma-separated list
 * of groups, and adds one new bean per row to this bean's list. retrieve instead loads the first
 * row for the current id into this bean.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.RiskAlertUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * Bean over table RMTTRD keyed by TRADERID, with TRADERGROUP also mapped for filtering, reading
 * and update.
 */
public class rkfq014 extends BeanData {
	/**
	 * Starts as NONE_ERROR; only collect sets it, to ERROR_SQL, when closing its statement throws,
	 * and nothing in this class resets it.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private RiskAlertUtility riskutil=new RiskAlertUtility();
	private String errordetail = null; 
	
	/**
	 * Both columns are registered and mapped under their own names, so obtain and fetchResult
	 * address them directly.
	 */
	protected void initialize() {
		super.initialize();
		setTable("RMTTRD");  
		addSchema("TRADERID", Types.CHAR);
		addSchema("TRADERGROUP", Types.VARCHAR);
		map("TRADERGROUP","TRADERGROUP");
		map("TRADERID", "TRADERID");
	}

	public String getTraderid() {
		return getString("TRADERID");
	}

	public void setTraderid(String newTraderid) {
		setMember("TRADERID", newTraderid);
	}
	
	public String getTraderGroup() {
		return getString("TRADERGROUP");
	}

	public void setTraderGroup(String newTraderGroup) {
		setMember("TRADERGROUP", newTraderGroup);
	}
	

	/**
	 * With a non-null bean, both id and group are copied from the mapped fields before the
	 * superclass runs; a null bean skips the copy.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null)
			return super.obtain(bean);
		setTraderid(bean.getFieldByName(mapper("TRADERID")).asString());
		setTraderGroup(bean.getFieldByName(mapper("TRADERGROUP")).asString());
		return super.obtain(bean);
	}

	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		setTraderid(rs.getString("TRADERID"));
		setTraderGroup(rs.getString("TRADERGROUP"));
	}

	/**
	* Insert current bean to database.
	*/
	public int insert(Connection connection) throws Exception {
		// Only TRADERID goes into the statement, so the group is not stored by insert. Because
		// collect then filters by the same id, the return is 1 when one row with that id exists.
		KnSQL sql = new KnSQL();
		sql.append("insert into " + getTable() + "(");
		sql.append("TRADERID");
		
		sql.append(") ");
		sql.append("values(");
		sql.append("?TRADERID");
		
		sql.append(") ");
		sql.setParameter("TRADERID", getTraderid());
		
		sql.clear();
		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	/**
	* delete current bean from database.
	*/
	public int delete(Connection connection) throws Exception {

		KnSQL sql = new KnSQL();
		sql.append("delete from " + getTable() + " where ");
		sql.append("TRADERID=?TRADERID ");
		sql.setParameter("TRADERID", getTraderid());
		
		sql.clear();
		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	/**
	* update current bean to database.
	*/
	public int update(Connection connection) throws Exception {

		// Sets the group on the row whose TRADERID matches this bean's id; both values are bound
		// as named parameters.
		KnSQL sql = new KnSQL();
		sql.append("update " + getTable() + " set ");
		sql.append("TRADERGROUP=?TRADERGROUP ");
		sql.append("where ");
		sql.append("TRADERID=?TRADERID ");
		sql.setParameter("TRADERGROUP", getTraderGroup());
		sql.setParameter("TRADERID", getTraderid());
		
		sql.clear();
		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	/**
	* retrieve one relative data of BeanData from database, when
	* succeed then fetch it to current bean.
	* @return: if success ,then return 1 else return 0.
	*/
	public int retrieve(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		// Selecting every column lets fetchResult read TRADERID and TRADERGROUP; only the first
		// row is loaded, giving 0 or 1.
		sql.append("select * from " + getTable() + " where ");
		
		sql.append("TRADERID=?TRADERID ");
		sql.setParameter("TRADERID", getTraderid());
		
		
		int result = 0; // the count of rows.
		java.sql.ResultSet rs = sql.executeQuery(connection);
		if (rs.next()) {
			result++;
			fetchResult(rs);
		}
		try { // release rs
			java.sql.Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable t) {
		} finally {
			rs.close();
		}
		return result;
	}

	/**
	 * Validate insert
	 */
	public boolean validateInsert(Connection connection) throws Exception {

		
		// Null, empty or blank ids are rejected with SQLState TRADERID and vendor code -2008.
		if (   (getTraderid()==null )
			|| (getTraderid().trim().equals(""))
			) {
			throw new SQLException("Traderid is unspecified",
					"TRADERID", -2008);
		}
		
		
		return true;

	}

	/**
	 * Validate update
	 */
	public boolean validateUpdate(Connection connection) throws Exception {
		return true;
	}

	/**
	 * Validate delete
	 */
	public boolean validateDelete(Connection connection) throws Exception {
		return true;
	}

	/**
	 * collect data from db
	 */
	
	public int collect(Connection connection) throws Exception {
		removeAlls();
		KnSQL sql = new KnSQL();
		sql.append("select TraderID,TraderGroup from " + getTable());
		// A non-empty trader id takes precedence over the group filter; an empty string counts as
		// unset.
		if (getTraderid() != null  && !getTraderid().equals("") ) {
			sql.append(" WHERE TraderID=?TRADERID  ");
			sql.setParameter("TRADERID", getTraderid());
		}
		else if (getTraderGroup() != null  && !getTraderGroup().equals("") ) {
			// Each group gets its own numbered placeholder: "G1, G2" becomes in
			// (?TRADERGROUP0,?TRADERGROUP1) bound to "G1" and "G2" after trimming. String.split
			// drops trailing empty pieces, so "G1," yields one placeholder.
			String[] groups = getTraderGroup().split(",");
			sql.append(" WHERE TraderGroup in (");
			for (int i = 0; i < groups.length; i++) {
				if (i > 0)
					sql.append(",");
				sql.append("?TRADERGROUP" + i);
				sql.setParameter("TRADERGROUP" + i, groups[i].trim());
			}
			sql.append(")  ");
		}
		
		// With neither filter set, every trader row is returned, ordered by TraderID.
		sql.append(" Order By TraderID ");

		int result = 0; // the count of rows.
		java.sql.ResultSet rs = sql.executeQuery(connection);
		while (rs.next()) {
			result++;
			// Each row becomes a fresh bean added to this bean's list; this bean's own fields stay
			// as they were.
			rkfq014 arkfq014 = new rkfq014();
			arkfq014.fetchResult(rs);
			this.add(arkfq014);
		}
		try { // release rs
			java.sql.Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable t) {
			// A failure closing the statement is recorded instead of thrown; the count gathered so
			// far is still returned.
			errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			errordetail = t.getMessage();
		}  finally {
			rs.close();
		}
		return result;
	}
	
	public Vector getBeanList(){
		return beanlist;
	}
	
	/**
	 * Clears the list and re-runs collect with the current id or groups; exceptions are printed
	 * and swallowed, so 0 stands for both no rows and failure.
	 */
	public int GetUpdateResult(Connection Conn)
	{
		int result = 0;
		try {
			try {				
				if (beanlist != null && beanlist.size() > 0)
					beanlist.clear();
				
				result = this.collect(Conn);
			   
			} catch (Exception ex) {
		        ex.printStackTrace();
		     }
		} catch (Throwable t) {		
			
	    }
		
		 return result;
	}
	public ErrorStucture.ErrorType GetErrorCode()
	{
		return errorcode;
	}
	public String GetErrorDetail()
	{
		return errordetail;
	}
}
