/*
 * Maps one CHAR field, GROUP, onto table RMTSCTRL, where it is stored in column GRADE; queries
 * alias GRADE as GROUP so fetchResult can copy it by that name. Each write method (insert, delete,
 * update) runs its statement and then calls GetUpdateResult, which empties the bean list and
 * refills it through collect. So the int they return is the number of distinct rows collect finds
 * for the current group, not the statement's update count. retrieve loads at most one row into
 * this bean itself, while collect builds a new bean per row and adds it to this one's list.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class rkfq013AData extends BeanData {
	/**
	 * Starts as NONE_ERROR; only collect changes it, to ERROR_SQL, when closing its statement
	 * throws, and no method in this class sets it back.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	/**
	 * Message of the Throwable caught alongside errorcode; null until such a failure.
	 */
	private String errordetail = null;

	
	/**
	 * Registers the single GROUP field and maps it to a field of the same name, which obtain then
	 * looks up through mapper.
	 */
	protected void initialize() {
		super.initialize();
		setTable("RMTSCTRL");
		addSchema("GROUP", Types.CHAR);     
		map("GROUP", "GROUP");
	}

	public String getGroup() {
		return getString("GROUP");
	}

	public void setGroup(String newGroup) {
		setMember("GROUP", newGroup);
	}

	/**
	 * A null bean goes straight to the superclass; otherwise GROUP is copied from the bean's
	 * mapped field first and the superclass runs after.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null)
			return super.obtain(bean);
		setGroup(bean.getFieldByName(mapper("GROUP")).asString());
		
		return super.obtain(bean);
	}

	/**
	 * Reads the column by the name GROUP, so every query feeding this method must alias GRADE as
	 * GROUP.
	 */
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		setGroup(rs.getString("GROUP"));
	}

	/**
	* Insert current bean to database.
	*/
	public int insert(Connection connection) throws Exception {
		// The group is written into column GRADE; the return value comes from GetUpdateResult's
		// re-collect, so inserting group "A" yields 1 once a row with GRADE 'A' exists.
		KnSQL sql = new KnSQL();
		sql.append("insert into " + getTable() + "(");
		sql.append("GRADE");
		
		sql.append(") ");
		sql.append("values(");
		sql.append("?GROUP");
		
		sql.append(") ");
		sql.setParameter("GROUP", getGroup());
		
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
		sql.append("GRADE=?GROUP ");
		sql.setParameter("GROUP", getGroup());
		
		sql.clear();
		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	/**
	* update current bean to database.
	*/
	public int update(Connection connection) throws Exception {

		KnSQL sql = new KnSQL();
		sql.append("update " + getTable() + " set ");
		sql.append("GRADE=?GROUP ");
		sql.append("where ");
		sql.append("GRADE=?GROUP ");
		sql.setParameter("GROUP", getGroup());
		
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
		// GRADE is aliased to GROUP so fetchResult finds the value; only the first matching row is
		// read, so result is 0 or 1.
		sql.append("select GRADE as 'GROUP' from " + getTable() + " where ");
		
		sql.append("GRADE=?GROUP ");
		sql.setParameter("GROUP", getGroup());
		
		int result = 0; // the count of rows.
		java.sql.ResultSet rs = sql.executeQuery(connection);
		if (rs.next()) {
			result++;
			fetchResult(rs);
		}
		// The statement is closed before the result set; a failure there is ignored and the result
		// set is still closed in finally.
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

		
		// A null or whitespace-only group, such as "  ", fails with SQLState GROUP and vendor code
		// -2008.
		if (   (getGroup()==null )
			|| (getGroup().trim().equals(""))
			) {
			throw new SQLException("Group is unspecified",
					"GROUP", -2008);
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
		// Empty GRADE values are excluded and, when a group is set, only that group is selected;
		// with group null every distinct non-empty grade comes back in GRADE order.
		sql.append("select DISTINCT GRADE as 'GROUP' from " + getTable());
		sql.append(" WHERE GRADE !='' ");
		if (getGroup() != null)
			sql.append(" AND GRADE=?GRADE ");
		sql.append(" Order By GRADE ");

		sql.setParameter("GRADE", getGroup());
		

		int result = 0; // the count of rows.
		java.sql.ResultSet rs = sql.executeQuery(connection);
		// Each row becomes a fresh bean added to this bean's list; this bean's own group is left
		// unchanged.
		while (rs.next()) {
			result++;
			rkfq013AData arkfq013AData = new rkfq013AData();
			arkfq013AData.fetchResult(rs);
			this.add(arkfq013AData);
		}
		try { // release rs
			java.sql.Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable t) {
			// A failure closing the statement is recorded instead of thrown, and the row count
			// already gathered is still returned.
			errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			errordetail = t.getMessage();
		} finally {
			rs.close();
		}
		return result;
	}
	
	/**
	 * Returns the inherited list itself, holding the beans collect added.
	 */
	public Vector getBeanList(){
		return beanlist;
	}
	
	/**
	 * Clears the list and re-runs collect; any exception is printed and swallowed, so 0 is
	 * returned both for no matching rows and for a failed collect.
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
