/*
 * Loads and saves the export settings held in RM_REPORTSETUP: a type number, a NAME, EXCEL and PDF
 * text value for each of six prefixes, an export time and an enable flag. collect selects every
 * row, builds one OSSRSData per row through fetchResult and stores them in the inherited bean
 * list. update writes the bean's current values to the table and then calls GetUpdateResult, which
 * empties the list and runs collect again, so the list mirrors the stored rows after a write. A
 * failure while closing the statement during collect is kept in errorcode and errordetail instead
 * of being thrown.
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

public class OSSRSData extends BeanData {

	/**
	 * Starts as NONE_ERROR; only collect sets it to ERROR_SQL, and nothing here sets it back.
	 */
	private ErrorStucture.ErrorType errorcode     = ErrorStucture.ErrorType.NONE_ERROR;
	private String    errordetail        = null;
	
	@Override
	protected void initialize() {
		super.initialize();
		setTable("RM_REPORTSETUP");
		
		// Twenty-one fields are declared: the type number, eighteen NAME, EXCEL and PDF texts for
		// the prefixes IV, EC, WS, IF, IP and SP, then the export time and the enable flag.
		addSchema("SAVENAMETYPE",            java.sql.Types.INTEGER);
		addSchema("IV_NAME",                 java.sql.Types.VARCHAR);
		addSchema("EC_NAME",                 java.sql.Types.VARCHAR);
		addSchema("WS_NAME",                 java.sql.Types.VARCHAR);
		addSchema("IF_NAME",                 java.sql.Types.VARCHAR);
		addSchema("IP_NAME",                 java.sql.Types.VARCHAR);
		addSchema("SP_NAME",                 java.sql.Types.VARCHAR);
		addSchema("IV_EXCEL",                java.sql.Types.VARCHAR);
		addSchema("EC_EXCEL",                java.sql.Types.VARCHAR);
		addSchema("WS_EXCEL",                java.sql.Types.VARCHAR);
		addSchema("IF_EXCEL",                java.sql.Types.VARCHAR);
		addSchema("IP_EXCEL",                java.sql.Types.VARCHAR);
		addSchema("SP_EXCEL",                java.sql.Types.VARCHAR);
		addSchema("IV_PDF",                  java.sql.Types.VARCHAR);
		addSchema("EC_PDF",                  java.sql.Types.VARCHAR);
		addSchema("WS_PDF",                  java.sql.Types.VARCHAR);
		addSchema("IF_PDF",                  java.sql.Types.VARCHAR);
		addSchema("IP_PDF",                  java.sql.Types.VARCHAR);
		addSchema("SP_PDF",                  java.sql.Types.VARCHAR);
		addSchema("EXPORT_TIME",             java.sql.Types.VARCHAR);
		addSchema("ENABLE_EXPORT",           java.sql.Types.VARCHAR);
	}

	public int	getSAVENAME_TYPE() {
		return getInt("SAVENAME_TYPE");
	}	
	public void	setSAVENAME_TYPE(int	newSAVENAME_TYPE) {
		setMember("SAVENAME_TYPE", newSAVENAME_TYPE);
	}	

	/**
	 * Each of the six prefixes has a NAME, an EXCEL and a PDF getter and setter, all of them text
	 * stored under the same key that the schema uses.
	 */
	public String	getIV_NAME() {
		return getString("IV_NAME");
	}	
	public void	setIV_NAME(String	newIV_NAME) {
		setMember("IV_NAME", newIV_NAME);
	}	
	public String	getEC_NAME() {
		return getString("EC_NAME");
	}	
	public void	setEC_NAME(String	newEC_NAME) {
		setMember("EC_NAME", newEC_NAME);
	}	
	public String	getWS_NAME() {
		return getString("WS_NAME");
	}	
	public void	setWS_NAME(String	newWS_NAME) {
		setMember("WS_NAME", newWS_NAME);
	}	
	public String	getIF_NAME() {
		return getString("IF_NAME");
	}	
	public void	setIF_NAME(String	newIF_NAME) {
		setMember("IF_NAME", newIF_NAME);
	}	
	public String	getIP_NAME() {
		return getString("IP_NAME");
	}	
	public void	setIP_NAME(String	newIP_NAME) {
		setMember("IP_NAME", newIP_NAME);
	}	
	public String	getSP_NAME() {
		return getString("SP_NAME");
	}	
	public void	setSP_NAME(String	newSP_NAME) {
		setMember("SP_NAME", newSP_NAME);
	}	

	public String	getIV_EXCEL() {
		return getString("IV_EXCEL");
	}	
	public void	setIV_EXCEL(String	newIV_EXCEL) {
		setMember("IV_EXCEL", newIV_EXCEL);
	}	
	public String	getEC_EXCEL() {
		return getString("EC_EXCEL");
	}	
	public void	setEC_EXCEL(String	newEC_EXCEL) {
		setMember("EC_EXCEL", newEC_EXCEL);
	}	
	public String	getWS_EXCEL() {
		return getString("WS_EXCEL");
	}	
	public void	setWS_EXCEL(String	newWS_EXCEL) {
		setMember("WS_EXCEL", newWS_EXCEL);
	}	
	public String	getIF_EXCEL() {
		return getString("IF_EXCEL");
	}	
	public void	setIF_EXCEL(String	newIF_EXCEL) {
		setMember("IF_EXCEL", newIF_EXCEL);
	}	
	public String	getIP_EXCEL() {
		return getString("IP_EXCEL");
	}	
	public void	setIP_EXCEL(String	newIP_EXCEL) {
		setMember("IP_EXCEL", newIP_EXCEL);
	}	
	public String	getSP_EXCEL() {
		return getString("SP_EXCEL");
	}	
	public void	setSP_EXCEL(String	newSP_EXCEL) {
		setMember("SP_EXCEL", newSP_EXCEL);
	}	

	public String	getIV_PDF() {
		return getString("IV_PDF");
	}	
	public void	setIV_PDF(String	newIV_PDF) {
		setMember("IV_PDF", newIV_PDF);
	}	
	public String	getEC_PDF() {
		return getString("EC_PDF");
	}	
	public void	setEC_PDF(String	newEC_PDF) {
		setMember("EC_PDF", newEC_PDF);
	}	
	public String	getWS_PDF() {
		return getString("WS_PDF");
	}	
	public void	setWS_PDF(String	newWS_PDF) {
		setMember("WS_PDF", newWS_PDF);
	}	
	public String	getIF_PDF() {
		return getString("IF_PDF");
	}	
	public void	setIF_PDF(String	newIF_PDF) {
		setMember("IF_PDF", newIF_PDF);
	}	
	public String	getIP_PDF() {
		return getString("IP_PDF");
	}	
	public void	setIP_PDF(String	newIP_PDF) {
		setMember("IP_PDF", newIP_PDF);
	}	
	public String	getSP_PDF() {
		return getString("SP_PDF");
	}	
	public void	setSP_PDF(String	newSP_PDF) {
		setMember("SP_PDF", newSP_PDF);
	}	

	/**
	 * The export time is held as text here; update passes it through time_format when it writes
	 * the value.
	 */
	public String	getEXPORT_TIME() {
		return getString("EXPORT_TIME");
	}	
	public void	setEXPORT_TIME(String	newEXPORT_TIME) {
		setMember("EXPORT_TIME", newEXPORT_TIME);
	}	
	public String	getENABLE_EXPORT() {
		return getString("ENABLE_EXPORT");
	}	
	public void	setENABLE_EXPORT(String	newENABLE_EXPORT) {
		setMember("ENABLE_EXPORT", newENABLE_EXPORT);
	}	

	@Override
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		// With no source bean, only the base class copy runs.
		if( bean == null ) return super.obtain(bean);
		
		// Each value is looked up in the source bean under the name that mapper returns for the
		// key, then stored under the unmapped key, before the base class copy runs.
		setSAVENAME_TYPE(bean.getFieldByName(mapper("SAVENAME_TYPE")).asInt());
		setIV_NAME(bean.getFieldByName(mapper("IV_NAME")).asString());
		setEC_NAME(bean.getFieldByName(mapper("EC_NAME")).asString());
		setWS_NAME(bean.getFieldByName(mapper("WS_NAME")).asString());
		setIF_NAME(bean.getFieldByName(mapper("IF_NAME")).asString());
		setIP_NAME(bean.getFieldByName(mapper("IP_NAME")).asString());
		setSP_NAME(bean.getFieldByName(mapper("SP_NAME")).asString());
		setIV_EXCEL(bean.getFieldByName(mapper("IV_EXCEL")).asString());
		setEC_EXCEL(bean.getFieldByName(mapper("EC_EXCEL")).asString());
		setWS_EXCEL(bean.getFieldByName(mapper("WS_EXCEL")).asString());
		setIF_EXCEL(bean.getFieldByName(mapper("IF_EXCEL")).asString());
		setIP_EXCEL(bean.getFieldByName(mapper("IP_EXCEL")).asString());
		setSP_EXCEL(bean.getFieldByName(mapper("SP_EXCEL")).asString());
		setIV_PDF(bean.getFieldByName(mapper("IV_PDF")).asString());
		setEC_PDF(bean.getFieldByName(mapper("EC_PDF")).asString());
		setWS_PDF(bean.getFieldByName(mapper("WS_PDF")).asString());
		setIF_PDF(bean.getFieldByName(mapper("IF_PDF")).asString());
		setIP_PDF(bean.getFieldByName(mapper("IP_PDF")).asString());
		setSP_PDF(bean.getFieldByName(mapper("SP_PDF")).asString());
		setEXPORT_TIME(bean.getFieldByName(mapper("EXPORT_TIME")).asString());
		setENABLE_EXPORT(bean.getFieldByName(mapper("ENABLE_EXPORT")).asString());
		
		return super.obtain(bean);
	}
	
	@Override
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		
		// The table's column names SAVENAMETYPE, EXPORTTIME and ENABLEEXPORT have no underscores,
		// so they are read under those labels and stored under the underscored member keys; the
		// six NAME columns share their labels with the members.
		setSAVENAME_TYPE(rs.getInt("SAVENAMETYPE"));
		setIV_NAME(rs.getString("IV_NAME"));
		setEC_NAME(rs.getString("EC_NAME"));
		setWS_NAME(rs.getString("WS_NAME"));
		setIF_NAME(rs.getString("IF_NAME"));
		setIP_NAME(rs.getString("IP_NAME"));
		setSP_NAME(rs.getString("SP_NAME"));
		setEXPORT_TIME(rs.getString("EXPORTTIME"));
		setENABLE_EXPORT(rs.getString("ENABLEEXPORT"));
	}

	public int insert(Connection connection) throws Exception {
	    KnSQL sql = new KnSQL();
	    int result = 0;
		
		result = sql.executeUpdate(connection);

		return result;
	}

	public int delete(Connection connection) throws Exception {
		int result = 0;

		result = retrieve(connection);
		// No row from retrieve means nothing is executed and 0 is returned.
		if (result <= 0) return 0;
		
		KnSQL	sql = new KnSQL();

		sql.clear();

		result = sql.executeUpdate(connection);

		return result;
	}

	public int update(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
	    int result = 0;
		
		// The statement has no where clause, so the values are written to every row of the table.
		sql.append("update "+getTable() + " set ");
		// Each ?NAME marker is a named parameter, and KnSQL binds it from the setParameter call
		// with the same name further down.
		sql.append("SAVENAMETYPE=?SAVENAME_TYPE, ");
		sql.append("IV_NAME=?IV_NAME, ");
		sql.append("EC_NAME=?EC_NAME, ");
		sql.append("WS_NAME=?WS_NAME, ");
		sql.append("IF_NAME=?IF_NAME, ");
		sql.append("IP_NAME=?IP_NAME, ");
		sql.append("SP_NAME=?SP_NAME, ");
		sql.append("IV_EXCEL=?IV_EXCEL, ");
		sql.append("EC_EXCEL=?EC_EXCEL, ");
		sql.append("WS_EXCEL=?WS_EXCEL, ");
		sql.append("IF_EXCEL=?IF_EXCEL, ");
		sql.append("IP_EXCEL=?IP_EXCEL, ");
		sql.append("SP_EXCEL=?SP_EXCEL, ");
		sql.append("IV_PDF=?IV_PDF, ");
		sql.append("EC_PDF=?EC_PDF, ");
		sql.append("WS_PDF=?WS_PDF, ");
		sql.append("IF_PDF=?IF_PDF, ");
		sql.append("IP_PDF=?IP_PDF, ");
		sql.append("SP_PDF=?SP_PDF, ");
		// time_format with '%H%i%s' renders the time as two-digit hour, minute and second with no
		// separators; for example 09:05:30 becomes 090530.
		sql.append("EXPORTTIME=time_format(?EXPORT_TIME,'%H%i%s'), ");
		sql.append("ENABLEEXPORT=?ENABLE_EXPORT ;");
		
		// The type is read through getSAVENAME_TYPE, so the bound value is whatever was last
		// stored under the SAVENAME_TYPE key.
		sql.setParameter("SAVENAME_TYPE",   getSAVENAME_TYPE());
		sql.setParameter("IV_NAME",         getIV_NAME());
		sql.setParameter("EC_NAME",         getEC_NAME());
		sql.setParameter("WS_NAME",         getWS_NAME());
		sql.setParameter("IF_NAME",         getIF_NAME());
		sql.setParameter("IP_NAME",         getIP_NAME());
		sql.setParameter("SP_NAME",         getSP_NAME());
		sql.setParameter("IV_EXCEL",        getIV_EXCEL());
		sql.setParameter("EC_EXCEL",        getEC_EXCEL());
		sql.setParameter("WS_EXCEL",        getWS_EXCEL());
		sql.setParameter("IF_EXCEL",        getIF_EXCEL());
		sql.setParameter("IP_EXCEL",        getIP_EXCEL());
		sql.setParameter("SP_EXCEL",        getSP_EXCEL());
		sql.setParameter("IV_PDF",          getIV_PDF());
		sql.setParameter("EC_PDF",          getEC_PDF());
		sql.setParameter("WS_PDF",          getWS_PDF());
		sql.setParameter("IF_PDF",          getIF_PDF());
		sql.setParameter("IP_PDF",          getIP_PDF());
		sql.setParameter("SP_PDF",          getSP_PDF());
		sql.setParameter("EXPORT_TIME",     getEXPORT_TIME());
		sql.setParameter("ENABLE_EXPORT",   getENABLE_EXPORT());
		
		// result is the count of affected rows that executeUpdate reports.
		result = sql.executeUpdate(connection);
		// Reloads the bean list from the table after the write. Its row count is discarded, and
		// any failure inside it is caught there, so the update count is returned either way.
		GetUpdateResult(connection);

		return result;
	}
	
	public int retrieve(Connection connection) throws Exception {
		KnSQL   sql = new KnSQL();
	    int result = 0;
		
	    ResultSet rs = sql.executeQuery(connection);
		// Only the first row is checked, so result is 0 or 1 however many rows match.
		if (rs.next()) {
			result++;
		}

		try
		{
			// Closing the statement that owns rs releases it, and any error from that close is
			// ignored; the finally block still closes rs.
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
	
	/**
	 * Each of the three validation methods accepts every call and does not use the connection.
	 */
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
		// Emptying the list first keeps repeated calls, such as the reload after each update, from
		// piling up copies of the same rows.
		removeAlls();

		KnSQL sql = new KnSQL();
		int result =0;
		
		sql.append("select * from "+getTable());
		ResultSet rs = sql.executeQuery(connection);
		// Builds one fresh OSSRSData per row, fills it through fetchResult and appends it to this
		// bean's list in the order the rows arrive.
		while (rs.next()) {
			result++;
			OSSRSData aOSSRSData = new OSSRSData();
			aOSSRSData.fetchResult(rs);
			add(aOSSRSData);
		}

		try
		{
			Statement stm = rs.getStatement();
			if (stm != null) stm.close(); 
		}
		catch (Throwable ex)
		{
			// A close failure is recorded here instead of thrown, so the rows already collected
			// and their count are still returned.
			errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			errordetail =ex.getMessage();
		}
		finally
		{
			// A SQLException from closing rs here is not caught and passes on to the caller of
			// collect.
			rs.close();
			rs = null;
		}
		// The number of rows read; 0 for an empty table.
		return result;
	}

	/**
	 * Returns the inherited list itself, so a later collect or GetUpdateResult changes what the
	 * caller holds.
	 */
	public Vector getBeanList() {
		return beanlist;
	}

	@SuppressWarnings("unchecked")
	public int GetUpdateResult(Connection Conn) 
	{
		int i = 0;

		try 
		{
			// Emptying the list before collect means that if collect throws, the caller sees an
			// empty list along with the 0 result.
			if(this.beanlist != null && this.beanlist.size() > 0) 
			{
				this.beanlist.clear();
			}
			
			i = this.collect( Conn );
		} 
		catch (Exception ex) 
		{
			// Exceptions are printed and other throwables are dropped silently; in both cases i
			// stays 0.
			ex.printStackTrace();
 		}
		catch (Throwable e)
		{
		}
		return i;
	}	

	
	/**
	 * Reads NONE_ERROR until a collect meets a failure while closing its statement; after that it
	 * stays ERROR_SQL for the life of this bean.
	 */
	public ErrorStucture.ErrorType GetErrorCode()
	{
		return errorcode;
	}

	public String GetErrorDetail()
	{
		return errordetail;
	}																									

	
	
}
