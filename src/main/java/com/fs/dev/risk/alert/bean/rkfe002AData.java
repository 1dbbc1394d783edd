/*
 * Maps rows of the RM_TCTRL table onto a bean, one field per schema column, and runs insert,
 * update, delete and lookup by ITEMNO through KnSQL named parameters. Each write first calls
 * retrieve to see whether a row with the current ITEMNO exists, then branches on that count. After
 * insert, update and delete, GetUpdateResult refills the inherited bean list through collect.
 * collect joins RM_TRM with RM_TCTRL, filtered by this bean's RISKNAME and ITEMNO. Failures while
 * closing the collect statement are kept in errorcode and errordetail for callers to read.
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

public class rkfe002AData extends BeanData {
	/**
	 * Starts as NONE_ERROR and is only changed by collect, so it reports the last statement-close
	 * failure, not SQL execution errors.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private String errordetail = null;

	@Override
	protected void initialize() {
		super.initialize();
		// Registers each column's JDBC type and maps its field name to a column name of the same
		// text; obtain resolves fields through these mappings.
		setTable("RM_TCTRL");
		addSchema("ITEMNO", java.sql.Types.INTEGER);
		addSchema("ACTIVETIME", java.sql.Types.INTEGER);
		addSchema("TOTALALERT", java.sql.Types.SMALLINT);
		addSchema("ALERTTIME", java.sql.Types.INTEGER);
		addSchema("ACTIVEFLAG", java.sql.Types.CHAR);
		addSchema("RISKNAME", java.sql.Types.VARCHAR);
		addSchema("CATEGORY", java.sql.Types.VARCHAR);
		addSchema("STATUSFLAG", java.sql.Types.CHAR);
		addSchema("ALERTTYPE", java.sql.Types.CHAR);		

		map("RISKNAME", "RISKNAME");
		map("TOTALALERT", "TOTALALERT");
		map("ACTIVEFLAG", "ACTIVEFLAG");
		map("ALERTTIME", "ALERTTIME");
		map("CATEGORY", "CATEGORY");
		map("ITEMNO", "ITEMNO");
		map("ACTIVETIME", "ACTIVETIME");
		map("STATUSFLAG", "STATUSFLAG");
		map("ALERTTYPE", "ALERTTYPE");
		
	    // CANVIEWGROUP is copied by obtain but is never read by fetchResult or written by any SQL
	    // here.
	    addSchema("CANVIEWGROUP", java.sql.Types.CHAR);
		map("CANVIEWGROUP", "CANVIEWGROUP");
	}

	public int getItemno() {
		return getInt("ITEMNO");
	}

	public void setItemno(int newItemno) {
		setMember("ITEMNO", newItemno);
	}

	public int getActivetime() {
		return getInt("ACTIVETIME");
	}

	public void setActivetime(int newActivetime) {
		setMember("ACTIVETIME", newActivetime);
	}

	public int getTotalalert() {
		return getInt("TOTALALERT");
	}

	public void setTotalalert(int newTotalalert) {
		setMember("TOTALALERT", newTotalalert);
	}

	public int getAlerttime() {
		return getInt("ALERTTIME");
	}

	public void setAlerttime(int newAlerttime) {
		setMember("ALERTTIME", newAlerttime);
	}

	public java.lang.String getActiveflag() {
		return getString("ACTIVEFLAG");
	}

	public void setActiveflag(String newActiveflag) {
		setMember("ACTIVEFLAG", newActiveflag);
	}

	public java.lang.String getRiskname() {
		return getString("RISKNAME");
	}

	public void setRiskname(String newRiskname) {
		setMember("RISKNAME", newRiskname);
	}

	public java.lang.String getCategory() {
		return getString("CATEGORY");
	}

	public void setCategory(String newCategory) {
		setMember("CATEGORY", newCategory);
	}
	
	public java.lang.String getAlerttype() {
		return getString("ALERTTYPE");
	}

	public void setAlerttype(String newAlerttype) {
		setMember("ALERTTYPE", newAlerttype);
	}
	public java.lang.String getStatusflag() {
		return getString("STATUSFLAG");
	}

	public void setStatusflag(String newStatusflag) {
		setMember("STATUSFLAG", newStatusflag);
	}	

	/**
	 * Copies every mapped field, including CANVIEWGROUP, from the source bean before delegating to
	 * the base class; a null source skips the copying and goes straight to the base class.
	 */
	@Override
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null)
			return super.obtain(bean);

		setItemno(bean.getFieldByName(mapper("ITEMNO")).asInt());
		setActivetime(bean.getFieldByName(mapper("ACTIVETIME")).asInt());
		setTotalalert(bean.getFieldByName(mapper("TOTALALERT")).asInt());
		setAlerttime(bean.getFieldByName(mapper("ALERTTIME")).asInt());
		setActiveflag(bean.getFieldByName(mapper("ACTIVEFLAG")).asString());
		setRiskname(bean.getFieldByName(mapper("RISKNAME")).asString());
		setCategory(bean.getFieldByName(mapper("CATEGORY")).asString());
		setStatusflag(bean.getFieldByName(mapper("STATUSFLAG")).asString());
		setAlerttype(bean.getFieldByName(mapper("ALERTTYPE")).asString());
		setCanviewgroup(bean.getFieldByName(mapper("CANVIEWGROUP")).asString());
		return (super.obtain(bean));
	}

	@Override
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);

		setItemno(rs.getInt("ITEMNO"));
		setActivetime(rs.getInt("ACTIVETIME"));
		setTotalalert(rs.getInt("TOTALALERT"));
		setAlerttime(rs.getInt("ALERTTIME"));
		setActiveflag(rs.getString("ACTIVEFLAG"));
		setRiskname(rs.getString("RISKNAME"));		
		setCategory(rs.getString("CATEGORY"));
		setStatusflag(rs.getString("STATUSFLAG"));
		setAlerttype(rs.getString("ALERTTYPE"));
	}

	/**
	 * Returns 0 without writing when a row with this ITEMNO already exists. Otherwise it returns
	 * the number of rows GetUpdateResult collects, not the JDBC update count.
	 */
	public int insert(Connection Conn) throws Exception {
		// 確定資料是否存在
		if (retrieve(Conn) > 0)
			return 0;

		// 編寫SQL
		KnSQL sql = new KnSQL();

		sql.clear();
		sql.append("insert into " + getTable() + "(");

		sql.append("ITEMNO");
		sql.append(",");
		sql.append("ACTIVETIME");
		sql.append(",");
		sql.append("TOTALALERT");
		sql.append(",");
		sql.append("ALERTTIME");

		// Flag columns are added only when non-null, so the column list and the placeholder list
		// must grow in the same order.
		if (getActiveflag() != null) {
			sql.append(",");
			sql.append("ACTIVEFLAG");
		}
		if (getStatusflag() != null) {
			sql.append(",");
			sql.append("STATUSFLAG");
		}	
		if (getAlerttype() != null) {
			sql.append(",");
			sql.append("ALERTTYPE");
		}

		sql.append(") values(");
		sql.append("?ITEMNO,");
		sql.append("?ACTIVETIME,");
		sql.append("?TOTALALERT,");
		sql.append("?ALERTTIME");
		if (getActiveflag() != null)
			sql.append(",?ACTIVEFLAG");
		if (getStatusflag() != null)
			sql.append(",?STATUSFLAG");
		if (getAlerttype() != null)
			sql.append(",?ALERTTYPE");
		sql.append(") ");

		sql.setParameter("ITEMNO", getItemno());
		sql.setParameter("ACTIVETIME", getActivetime());
		sql.setParameter("TOTALALERT", getTotalalert());
		sql.setParameter("ALERTTIME", getAlerttime());
		if (getActiveflag() != null)
			sql.setParameter("ACTIVEFLAG", getActiveflag());
		if (getAlerttype() != null)
			sql.setParameter("ALERTTYPE", getAlerttype());		
		// static values
		sql.setParameter("STATUSFLAG", "N");
		sql.executeUpdate(Conn);
		return GetUpdateResult(Conn);
	}


	/**
	 * Returns 0 when no row matches. Otherwise the bean list is refreshed before the delete runs,
	 * so it still holds the row that is being removed. The JDBC delete count is returned.
	 */
	public int delete(Connection Conn) throws Exception {
		// 確定資料是否存在
		if (retrieve(Conn) <= 0)
			return 0;

		GetUpdateResult(Conn);

		KnSQL sql = new KnSQL();
		sql.append("delete from " + getTable() + " where ");
		sql.append("ITEMNO=?ITEMNO ");
	
		sql.setParameter("ITEMNO", getItemno());
	

		return sql.executeUpdate(Conn);
	}

	/**
	 * Acts as an upsert keyed on ITEMNO: a missing row is handed to insert, so the result is
	 * whatever insert returns. Only non-null flags are overwritten, and ITEMNO itself is never
	 * changed.
	 */
	public int update(Connection Conn) throws Exception {
		// 如果資料不存在，使用INSERT方法
		if (retrieve(Conn) <= 0)
			return insert(Conn);

		KnSQL sql = new KnSQL();
		sql.clear();
		sql.append("update " + getTable() + " set ");
		sql.append("ACTIVETIME=?ACTIVETIME ");
		
		sql.append(",");
		sql.append("TOTALALERT=?TOTALALERT ");
		
		sql.append(",");
		sql.append("ALERTTIME=?ALERTTIME ");
		
		if (getActiveflag() != null) {
			sql.append(",");
			sql.append("ACTIVEFLAG=?ACTIVEFLAG ");
		}
		
		if (getStatusflag() != null) {				
			sql.append(",");
			sql.append("STATUSFLAG=?STATUSFLAG ");				
		}
		if (getAlerttype() != null) {				
			sql.append(",");
			sql.append("ALERTTYPE=?ALERTTYPE ");				
		}
		
		sql.append("where ");
		sql.append("ITEMNO=?ITEMNO "); 

		sql.setParameter("ACTIVETIME", getActivetime());
		sql.setParameter("TOTALALERT", getTotalalert());
		sql.setParameter("ALERTTIME", getAlerttime());
		if (getActiveflag() != null)
			sql.setParameter("ACTIVEFLAG", getActiveflag());
		if (getStatusflag() != null)
			sql.setParameter("STATUSFLAG", getStatusflag());			
		if (getAlerttype() != null)
			sql.setParameter("ALERTTYPE", getAlerttype());			

		sql.setParameter("ITEMNO", getItemno());
		
		sql.executeUpdate(Conn);

		return GetUpdateResult(Conn);
	}
	
	/**
	 * Returns 1 when a row with the current ITEMNO exists and 0 otherwise; only the first row is
	 * counted, and none of its values are loaded into the bean.
	 */
	public int retrieve(Connection Conn) throws Exception {
		KnSQL sql = new KnSQL();
		int result = 0;

		sql.append("select * from " + getTable() + " where ");
		sql.append("ITEMNO=?ITEMNO ");
		sql.setParameter("ITEMNO", getItemno());

		ResultSet rs = sql.executeQuery(Conn);
		if (rs.next())
			result++;

		// Errors from closing the statement are ignored, but the finally block still closes the
		// result set.
		try {
			Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable ex) {
		} finally {
			rs.close();
		}

		return result;
	}
	
		
	// 驗證欄位
	public boolean validateInsert(java.sql.Connection Conn) throws Exception {
		// ITEMNO 0 passes; only negative values throw, with SQL state "ITEMNO" and vendor code
		// -2008.
		if(this.getItemno() < 0)
			throw new SQLException("Itemno is invalid", "ITEMNO", -2008);

		return true;
	}

	public boolean validateUpdate(java.sql.Connection Conn) throws Exception {
		return true;
	}

	public boolean validateDelete(java.sql.Connection Conn) throws Exception {
		return true;
	}
	
	
	/**
	 * Replaces the bean list with one new bean per joined row and returns how many rows were
	 * added.
	 */
	@Override		
	public int collect(Connection Conn) throws Exception {
		KnSQL sql = new KnSQL();
		int result = 0;

		removeAlls();

		sql.append("select * from " + getTable());

		sql.clear();
		// 查詢條件：(1)A.ITEMNO 案件編號 (2)A.RISKNAME 欲查案名稱 				
		sql.append("SELECT A.ITEMNO, A.RISKNAME, A.CATEGORY, ");
		sql.append("B.ALERTTIME, B.ACTIVETIME, B.TOTALALERT, ");
		sql.append("B.ACTIVEFLAG, B.STATUSFLAG, B.ALERTTYPE ");
		// The LEFT JOIN keeps every RM_TRM item, so an item without a control row still appears,
		// with zero or null control values.
		sql.append("FROM RM_TRM A ");
		sql.append("LEFT JOIN RM_TCTRL B ON A.ITEMNO=B.ITEMNO ");
		sql.append("WHERE 1=1 ");
				
		// Filters are optional: a null RISKNAME and an ITEMNO of 0 or less select all items. For
		// example, ITEMNO 5 with a null RISKNAME yields at most the rows for item 5.
		if( getRiskname() != null) {
			sql.append(" AND A.RISKNAME=?RISKNAME");
			sql.setParameter("RISKNAME", getRiskname());
		}
		
		if( getItemno() > 0 ){
			sql.append(" AND A.ITEMNO=?ITEMNO");
	        sql.setParameter("ITEMNO", getItemno());
		}				
		
		sql.append(" Order By A.ITEMNO, A.RISKNAME ");
		
		ResultSet rs = sql.executeQuery(Conn);
		rkfe002AData arkfe002AData = null;
		
		while (rs.next()) {
			result++;
			arkfe002AData = new rkfe002AData();
			arkfe002AData.fetchResult(rs);
			add(arkfe002AData);
		}

		// A close failure does not change the returned count; it only records ERROR_SQL and the
		// message.
		try {
			Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable ex) {
			errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			errordetail = ex.getMessage();
    	} finally {
			rs.close();
		}
		return result;
	}
	
	public java.lang.String getCanviewgroup() {
		return getString("CANVIEWGROUP");
	}

	public void setCanviewgroup(String newCanviewgroup) {
		setMember("CANVIEWGROUP", newCanviewgroup);
	}

	public Vector getBeanList() {
		return beanlist;
	}

	/**
	 * Clears the list and re-runs collect with this bean's current filters. Any exception is
	 * printed and swallowed, so a failed query returns 0, the same value as a query that finds
	 * nothing.
	 */
	public int GetUpdateResult(Connection Conn) {
		int result = 0;
		try {
			try{
				if( beanlist != null && beanlist.size() > 0) {
					beanlist.clear();
				}
				result = collect(Conn);				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return result;				
	}
	
	/**
	 * Reflects only the last collect close failure; it is not reset to NONE_ERROR afterwards.
	 */
	public ErrorStucture.ErrorType GetErrorCode() {
		return errorcode;		
	}
	
	public String GetErrorDetail() {
		return errordetail;		
	}
}
