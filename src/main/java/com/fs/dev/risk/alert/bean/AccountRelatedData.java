/*
 * Looks up accounts related to a given account, card ID or relation type and holds each match as
 * its own bean. collect runs the searchComplexRelation call built by CreateSQL, turns every
 * returned row into a new AccountRelatedData through fetchResult and adds it to this bean;
 * GetUpdateResult clears beanlist and reruns the collection. Values live as framework members
 * under upper-case keys, written by the setters and read by the getters, so CreateSQL's null
 * checks change the bean's own state. insert and update use the framework statements for table
 * RMTGAC with relation_type as the only bound value.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.ExecuteStatement;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.RiskAlertUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;
import java.util.Vector;

public class AccountRelatedData extends BeanData {

  RiskAlertUtility riskutil = new RiskAlertUtility();

  /**
   * These start as NONE_ERROR and null and are only read back, through GetErrorCode and
   * GetErrorDetail.
   */
  private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
  private String errordetail = null;

  protected void initialize() {
    super.initialize();
    setTable("RMTGAC");
    addSchema("group_name", Types.VARCHAR);
    addSchema("acc_list", Types.VARCHAR);
    addSchema("relation_type", Types.VARCHAR);
    addSchema("source", Types.VARCHAR);    
    map("relation_type", "RelationType");
    map("acc_list", "AccList");
    map("group_name", "GroupName");    
  }

  public String fetchVersion() {
    return super.fetchVersion()+GroupRelatedData.class+"=$Revision$\n";
  }
  
    
  public String getCardID() {
		return getString("CARDID");
  }

  public void setCardID(String cardid) {
	  setMember("CARDID", cardid);
  }
  
  public String getAccountNo() {
    return getString("ACCOUNTNO");
  }

  public void setAccountNo(String newAcc_list) {
    setMember("ACCOUNTNO", newAcc_list);
  }
  
  public String getAccountNoRelated() {
	    return getString("ACCOUNTNORELATED");
	  }

  public void setAccountNoRelated(String accountno) {
	    setMember("ACCOUNTNORELATED", accountno);
  }
  
  public String getAccount_Name() {
	    return getString("ACCOUNT_NAME");
  }

  public void setAccount_Name(String accountname) {
		setMember("ACCOUNT_NAME", accountname);
  }
  
  public String getAccount_NameRelated() {
	    return getString("ACCOUNT_NAMERELATED");
	  }

  public void setAccount_NameRelated(String accountname) {
		setMember("ACCOUNT_NAMERELATED", accountname);
  }
  
  public String getRelationType() {
    return getString("RELATIONTYPE");
  }

  public void setRelationType(String newRelation_type) {
    setMember("RELATIONTYPE", newRelation_type);
  }

  /**
   * A null bean goes straight to the parent, skipping getFieldByName. Otherwise only the relation
   * type is copied, read from the incoming field whose name mapper gives for relation_type, before
   * the parent's own copy runs.
   */
  public boolean obtain(BeanSchemaInterface bean) throws Exception {
    if (bean == null) {
      return super.obtain(bean);
    }
    setRelationType(bean.getFieldByName(mapper("relation_type")).asString());
    return super.obtain(bean);
  }
  
  public ErrorStucture.ErrorType GetErrorCode() {
	  return errorcode;
  }
  
  public String GetErrorDetail() {
	  return errordetail;
  }
  
  /**
   * Reads the columns of one searchComplexRelation row. Each label must be present in the row,
   * since getString throws SQLException for an unknown column.
   */
  public void fetchResult(ResultSet rs) throws SQLException {
	    super.fetchResult(rs);
	    setRelationType(rs.getString("relationtype"));
	    setAccountNo(rs.getString("accountno"));
	    setAccount_Name(rs.getString("custname"));
	    setAccountNoRelated(rs.getString("accountno_related"));
	    setAccount_NameRelated(rs.getString("custrelatedname"));
}
  
  public Vector getBeanList(){
	  return this.beanlist;
  }
  
  /**
   * Empties beanlist when it has entries, then runs the one-argument collect. Every Exception is
   * printed and every other Throwable dropped, so the caller gets 0 both for an empty result and
   * for a failure.
   */
  public int GetUpdateResult(Connection Conn){
		int result = 0;
		try {
			try {
				if(beanlist!=null && beanlist.size()>0){beanlist.clear();}
				result = collect(Conn);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Throwable e) {
		}
		
		return result;
		
	}
  
  /**
   * A null statement is ignored. Only relation_type is bound, so insert and update send no other
   * value set here.
   */
  protected void assignParameters(ExecuteStatement sql) throws Exception {
	    if (sql == null) {
	      return;
	    }
	    sql.setParameter("relation_type", getRelationType());
	  }
  
  public int insert(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    ExecuteStatement sql = createQueryForInsert(connection);
	    assignParameters(sql);
	    return sql.executeUpdate(connection);
	  }

	  public int delete(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    setKeyField("group_name");
	    KnSQL sql = new KnSQL();
	    return sql.executeUpdate(connection);
	  }

	  public int update(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    setKeyField("group_name");
	    ExecuteStatement sql = createQueryForUpdate(connection);
	    
	    assignParameters(sql);
	    return sql.executeUpdate(connection);
	  }

	  /**
	   * Reads at most the first row the framework's retrieve query returns, so the result is 0 or
	   * 1, and closes the result set afterwards.
	   */
	  public int retrieve(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    setKeyField("group_name");
	    ExecuteStatement sql = createQueryForRetrieve(connection);
	    int result = 0;
	    ResultSet rs = sql.executeQuery(connection);
	    if (rs.next()) {
	      result++;
	      fetchResult(rs);
	    }
	    close(rs);
	    return result;
	  }

	  /**
	   * No checks are made for insert, update or delete; each validate method accepts any state.
	   */
	  public boolean validateInsert(Connection connection,
	      Connection centerConnection, Connection globalConnection,
	      Map transientVar) throws Exception {
	    return true;
	  }

	  public boolean validateUpdate(Connection connection,
	      Connection centerConnection, Connection globalConnection,
	      Map transientVar) throws Exception {
	    return true;
	  }

	  public boolean validateDelete(Connection connection,
	      Connection centerConnection, Connection globalConnection,
	      Map transientVar) throws Exception {
	    return true;
	  }

	  /**
	   * Each procedure row becomes a fresh AccountRelatedData filled by fetchResult and added to
	   * this bean. The row count is traced and returned, and the result set is closed after the
	   * loop.
	   */
	  public int collect(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    removeAlls();
	    KnSQL sql = CreateSQL();

	    int result = 0;
	    ResultSet rs = sql.executeQuery(connection);
	    while (rs.next()) {
	      result++;
	      AccountRelatedData aAccountRelatedData = new AccountRelatedData();
	      aAccountRelatedData.fetchResult(rs);
	      add(aAccountRelatedData);
	    }
	    Trace.info(this, result + " row(s) selected.");
	    close(rs);
	    return result;
	  }
	  
	  /**
	   * Builds the call with three named parameters. Example: account number null, card ID C1 and
	   * relation type R1 give the arguments " ", "C1" and R1 wrapped in double quotes, and the
	   * account number member is left set to a single space.
	   */
	  public KnSQL CreateSQL(){
		  
		    KnSQL sql = new KnSQL();
			// These setters change the bean itself, so after the call the blanks stay on the fields;
			// the relation type field keeps its value and only the parameter is quoted.
			if(getCardID()==null){
				this.setCardID(" ");
			}
			String relationtype = getRelationType();
			if(relationtype==null){
				relationtype = " ";
			}else{
				// the stored procedure expects the relation type wrapped in double quotes
				relationtype = "\""+relationtype+"\"";
			}
			if(getAccountNo()==null){
				this.setAccountNo(" ");
			}
			
			// The ?name markers are matched by name to the setParameter calls below, so the three
			// names must stay in step.
			sql.append("call searchComplexRelation(?accountno,?cardid,?relationtype)");
			sql.setParameter("accountno", this.getAccountNo());
			sql.setParameter("cardid", this.getCardID());
			sql.setParameter("relationtype", relationtype);
		    
			return sql;
	  }

}
