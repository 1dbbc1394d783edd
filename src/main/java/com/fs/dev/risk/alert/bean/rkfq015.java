/*
 * Handles stock symbols in table RMTSTK, where the value lives in column SecSymbol but the bean
 * field is named STOCKSYMBOL. Queries alias SecSymbol as STOCKSYMBOL so fetchResult can read it,
 * while writes bind the value under the parameter name SECSYMBOL. insert, delete and update each
 * end in GetUpdateResult, which clears the bean list and re-runs collect, returning how many rows
 * collect found for the current symbol. retrieve fills this bean from the first match; collect
 * adds one new bean per row to this bean's list.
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

public class rkfq015 extends BeanData {
	/**
	 * Starts as NONE_ERROR; only collect sets it, to ERROR_SQL, when closing its statement throws.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private String errordetail = null; 
	
	/**
	 * The bean field is STOCKSYMBOL even though the table column is SecSymbol, which is why reads
	 * alias the column.
	 */
	protected void initialize() {
		super.initialize();
		setTable("RMTSTK");  
		addSchema("STOCKSYMBOL", Types.CHAR);
		map("STOCKSYMBOL","STOCKSYMBOL");
	}

	public String getStocksymbol() {
		return getString("STOCKSYMBOL");
	}

	public void setStocksymbol(String newSecsymbol) {
		setMember("STOCKSYMBOL", newSecsymbol);
	}
	
	
	/**
	 * A null bean goes straight to the superclass; otherwise the symbol is copied from the mapped
	 * field first.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null)
			return super.obtain(bean);
		setStocksymbol(bean.getFieldByName(mapper("STOCKSYMBOL")).asString());
		return super.obtain(bean);
	}

	/**
	 * Reads the column named STOCKSYMBOL, so queries feeding this must alias SecSymbol to that
	 * name.
	 */
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		setStocksymbol(rs.getString("STOCKSYMBOL"));
	}

	/**
	* Insert current bean to database.
	*/
	public int insert(Connection connection) throws Exception {
		// The symbol is written to column SECSYMBOL; the return is collect's count for the same
		// symbol, e.g. 1 after inserting one new symbol.
		KnSQL sql = new KnSQL();
		sql.append("insert into " + getTable() + "(");
		sql.append("SECSYMBOL");
		
		sql.append(") ");
		sql.append("values(");
		sql.append("?SECSYMBOL");
		
		sql.append(") ");
		sql.setParameter("SECSYMBOL", getStocksymbol());
		
		sql.clear();
		sql.executeUpdate(connection);
		return GetUpdateResult(connection);
	}

	/**
	* delete current bean from database.
	*/
	public int delete(Connection connection) throws Exception {

		// Removes rows whose SecSymbol equals this bean's symbol; once all are gone the re-collect
		// finds none and 0 is returned.
		KnSQL sql = new KnSQL();
		sql.append("delete from " + getTable() + " where ");
		sql.append("SECSYMBOL=?SECSYMBOL ");
		sql.setParameter("SECSYMBOL", getStocksymbol());
		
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
		sql.append("SECSYMBOL=?SECSYMBOL ");
		sql.append("where ");
		sql.append("SECSYMBOL=?SECSYMBOL ");
		sql.setParameter("SECSYMBOL", getStocksymbol());
		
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
		// Aliasing makes fetchResult find the value; only the first matching row is loaded, so
		// result is 0 or 1.
		sql.append("select SecSymbol as STOCKSYMBOL from " + getTable() + " where ");
		
		sql.append("SecSymbol=?SECSYMBOL ");
		sql.setParameter("SECSYMBOL", getStocksymbol());
		
		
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

		
		// A null or blank symbol is rejected with SQLState SECSYMBOL and vendor code -2008.
		if (   (getStocksymbol()==null )
			|| (getStocksymbol().trim().equals(""))
			) {
			throw new SQLException("SecSymbol is unspecified",
					"SECSYMBOL", -2008);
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
		sql.append("select SecSymbol as STOCKSYMBOL from " + getTable());
		// Only a null symbol drops the filter; an empty string still filters, selecting rows whose
		// SecSymbol is empty.
		if (getStocksymbol() != null)
			sql.append(" WHERE SecSymbol=?SecSymbol ");
		sql.append(" Order By SecSymbol ");

		sql.setParameter("SecSymbol", getStocksymbol());

		int result = 0; // the count of rows.
		java.sql.ResultSet rs = sql.executeQuery(connection);
		while (rs.next()) {
			result++;
			// Each row becomes a fresh bean added to this bean's list, leaving this bean's symbol
			// as it was.
			rkfq015 arkfq015 = new rkfq015();
			arkfq015.fetchResult(rs);
			this.add(arkfq015);
		}
		try { // release rs
			java.sql.Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable t) {
			// The close failure is recorded instead of thrown, and the rows already counted are
			// still returned.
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
	 * Clears the list and re-runs collect; any exception is printed and swallowed, so 0 covers
	 * both no rows and failure.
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
