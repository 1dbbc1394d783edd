/*
 * Maps rows of the RM_OSS table to beans that hold an integer type and a text description. collect
 * selects the whole table, turns each row into a new OSSDescData through fetchResult and adds it
 * to the inherited bean list. GetUpdateResult empties that list and runs collect again. A failure
 * while closing the statement during collect is kept in the error fields, which GetErrorCode and
 * GetErrorDetail expose.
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
import java.util.Vector;

public class OSSDescData extends BeanData {

	/**
	 * Starts as NONE_ERROR and is set to ERROR_SQL only by collect; nothing here resets it, so
	 * once a failure is recorded it stays visible across later calls.
	 */
	private ErrorStucture.ErrorType errorcode         = ErrorStucture.ErrorType.NONE_ERROR;
	private String    errordetail            = null;
	
	@Override
	protected void initialize() {
		super.initialize();
		setTable("RM_OSS");

		addSchema("OSS_TYPE", java.sql.Types.INTEGER);
		addSchema("OSS_DESC", java.sql.Types.VARCHAR);
	}

	public int getOSS_Type() {
		return getInt("OSS_TYPE");
	}
	public void	setOSS_Type(int newOSS_Type) {
		setMember("OSS_TYPE", newOSS_Type);
	}
	public String getOSS_Desc() {
		return getString("OSS_DESC");
	}
	public void	setOSS_Desc(String newOSS_Desc) {
		setMember("OSS_DESC", newOSS_Desc);
	}

	@Override
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		// With no source bean, only the base class copy runs.
		if( bean == null ) return super.obtain(bean);

		setOSS_Type(bean.getFieldByName(mapper("OSS_TYPE")).asInt());
		setOSS_Desc(bean.getFieldByName(mapper("OSS_DESC")).asString());
		
		return super.obtain(bean);

	}

	@Override
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		
		// The result set labels are OSSNo and OSSDescription, not the schema names, so each row is
		// read by those column labels and stored under OSS_TYPE and OSS_DESC.
		setOSS_Type(rs.getInt("OSSNo"));
		setOSS_Desc(rs.getString("OSSDescription"));
	}

	public int insert(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
	    int result = 0;
		
		result = sql.executeUpdate(connection);
		return result;
	}

	public int delete(Connection connection) throws Exception {

		KnSQL sql = new KnSQL();

		int result = 0;
		
		result = retrieve(connection);
		// When retrieve counts no row, nothing is executed and 0 is returned.
		if (result <= 0) return 0;

		sql.clear();
		
		result = sql.executeUpdate(connection);
		return result;
	}

	public int update(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
	    int result = 0;
		
		result = sql.executeUpdate(connection);
		return result;

	}

	public int retrieve(Connection connection) throws Exception {
		KnSQL   sql = new KnSQL();
	    int result = 0;
		
	    ResultSet rs = sql.executeQuery(connection);
		if (rs.next()) {
			result++;
		}

		try
		{
			Statement stm = rs.getStatement();
			if (stm != null) stm.close(); 
		}
		catch (Throwable ex)
		{
		}
		finally
		{
			rs.close();
			rs = null;
		} 
		return result;
	}

	public boolean validateInsert(Connection connection) throws Exception {
		return true;
	}

	public boolean validateUpdate(Connection connection) throws Exception {
		return true;
	}

	public boolean validateDelete(Connection connection) throws Exception {
		return true;
	}

	@Override
	public int collect(Connection connection) throws Exception {
		// Emptying the list first keeps a repeated collect from appending second copies of rows
		// that are already loaded.
		removeAlls();

		KnSQL sql = new KnSQL();
		int result =0;
		
		sql.append("select * from "+getTable());
		ResultSet rs = sql.executeQuery(connection);
		while (rs.next()) {
			result++;
			OSSDescData aOSSDescData = new OSSDescData();
			aOSSDescData.fetchResult(rs);
			add(aOSSDescData);
		}

		// A failure while closing the statement is recorded in the error fields instead of thrown,
		// and the rows already read are still returned; the finally block closes rs either way.
		try
		{
			Statement stm = rs.getStatement();
			if (stm != null) stm.close(); 
		}
		catch (Throwable ex)
		{
			errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			errordetail =ex.getMessage();
		}
		finally
		{
			rs.close();
			rs = null;
		}
		// The number of rows read, which is 0 for an empty table.
		return result;
	}
	
	public Vector getBeanList() {
		return beanlist;
	}

	@SuppressWarnings("unchecked")
	public int GetUpdateResult(Connection Conn) 
	{
		int i = 0;

		try 
		{
			if(this.beanlist != null && this.beanlist.size() > 0) 
			{
				this.beanlist.clear();
			}
			
			// If collect throws, i keeps its starting 0, so the caller cannot tell a failure from
			// an empty table.
			i = this.collect( Conn );
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
 		}
		catch (Throwable e)
		{
		}
		return i;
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
