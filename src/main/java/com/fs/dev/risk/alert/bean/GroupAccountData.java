/*
 * Maintains account groups in table RMTGAC, each row holding a group name, a comma-separated
 * account list, a relation type and a source. BeanUtility converts group names from Unicode to the
 * native encoding on the way in and back on the way out. insert, update and delete write one group
 * row and then call GetUpdateResult, which reruns collect so the collected list holds every group
 * expanded to one row per account with its customer name. A rename is passed as "old,new" in the
 * group name and split apart by assignParameters and update.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.ExecuteStatement;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;
import java.util.Vector;

public class GroupAccountData extends BeanData {	

  private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
  private String errordetail = null;
  
  private BeanUtility beanutil = new BeanUtility();

  protected void initialize() {
    super.initialize();
    setTable("RMTGAC");
    addSchema("group_name",Types.VARCHAR);
    addSchema("acc_list",Types.VARCHAR);
    addSchema("relation_type",Types.VARCHAR);
    addSchema("source",Types.VARCHAR);    
    map("relation_type","RelationType");
    map("acc_list","AccList");
    map("source","source");
    map("group_name","GroupName");    
  }

  public String fetchVersion() {
    return super.fetchVersion()+GroupAccountData.class+"=$Revision$\n";
  }
  
    
  public String getGroupName() {
		return getString("GROUPNAME");
	}

  public void setGroupName(String newGroup_name) {
	  setMember("GROUPNAME", newGroup_name);
  }

  public String getAccountNo() {
    return getString("ACCOUNTNO");
  }

  public void setAccountNo(String newAcc_list) {
    setMember("ACCOUNTNO", newAcc_list);
  }
  
  public String getAccount_Name() {
	    return getString("ACCOUNT_NAME");
  }

  public void setAccount_Name(String accountname) {
		setMember("ACCOUNT_NAME", accountname);
  }
  
  public String getAccountList() {
	    return getString("ACCOUNTLIST");
  }

  public void setAccountList(String accountlist) {
		setMember("ACCOUNTLIST", accountlist);
}
    
  public String getRelationType() {
    return getString("RELATIONTYPE");
  }

  public void setRelationType(String newRelation_type) {
    setMember("RELATIONTYPE", newRelation_type);
  }
  
  public String getSource() {
		return getString("source");
	}
  
  public void setSource(String newSource) {
	  setMember("source", newSource);
}
  
  /**
   * A null bean goes straight to the parent. Otherwise the group name, the acc_list field and the
   * relation type are copied from the incoming bean, with acc_list going into the ACCOUNTNO
   * member, before the parent's own copy runs.
   */
  public boolean obtain(BeanSchemaInterface bean) throws Exception   {
    if (bean == null) {
      return super.obtain(bean);
    }
    setGroupName(bean.getFieldByName(mapper("group_name")).asString());
    setAccountNo(bean.getFieldByName(mapper("acc_list")).asString());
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
   * Reads one row of collect's expanded query. The group name is turned from the native encoding
   * back to Unicode, and custname is null for accounts with no RMTCM row because of the left join
   * there.
   */
  public void fetchResult(ResultSet rs) throws SQLException {
	    super.fetchResult(rs);
	    setGroupName(BeanUtility.nativeToUnicode(rs.getString("group_name")));
	    setAccount_Name(rs.getString("custname"));
	    setAccountNo(rs.getString("accountno"));
	    setAccountList(rs.getString("acc_list"));
	    setRelationType(rs.getString("relation_type"));
  }
  
  public Vector getBeanList(){
	  return this.beanlist;
  }
  
  /**
   * Clears beanlist when it has entries and reruns the one-argument collect. Any Exception is
   * printed and any other Throwable dropped, so 0 means either no rows or a failure.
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
   * getGroupName must be non-null, since split is called on it. A value such as "Alpha,Beta" binds
   * oldgroup_name "Alpha", newgroup_name "Beta" and group_name "Alpha,Beta", all in native
   * encoding, while a plain "Alpha" binds no newgroup_name. split drops trailing empty strings, so
   * "Alpha," also counts as no rename.
   */
  protected void assignParameters(ExecuteStatement sql) throws Exception {
	    if (sql == null) {
	      return;
	    }
	    sql.setParameter("oldgroup_name", BeanUtility.unicodeToNative(getGroupName().split(",")[0]));
	    if((getGroupName().split(",").length>1)){
	    	sql.setParameter("newgroup_name", BeanUtility.unicodeToNative(getGroupName().split(",")[1]));
	    }
	    sql.setParameter("group_name", BeanUtility.unicodeToNative(getGroupName()));
	    sql.setParameter("acc_list", getAccountList());
	    sql.setParameter("relation_type", getRelationType());
	    sql.setParameter("source", getSource());
	  }
  
  /**
   * Returns the row count of the refreshed collect, not the number of rows inserted, and refreshes
   * the collected list.
   */
  public int insert(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    ExecuteStatement sql = createQueryForInsert(connection);
	    assignParameters(sql);
	    sql.executeUpdate(connection);
	    return GetUpdateResult(connection);
	  }

	  /**
	   * Deletes by the whole group name in native encoding and refreshes the collected list.
	   * Unlike insert and update, it returns the number of rows deleted.
	   */
	  public int delete(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    setKeyField("group_name");
	    KnSQL sql = new KnSQL();
	    sql.append("delete from RMTGAC where group_name = ?group_name");
	    sql.setParameter("group_name", BeanUtility.unicodeToNative(getGroupName()));
	    int result = sql.executeUpdate(connection);
	    GetUpdateResult(connection);
	    return result;
	  }

	  public int update(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    setKeyField("group_name");
	    // if has group_name is mean that group_name is changing to this value
	    KnSQL sql = new KnSQL();
	    // Builds the SET list from the values that are filled in, with del holding the comma
	    // placed before every item after the first. For group name "A,B", account list "1,2", a
	    // blank relation type and a null source, the text becomes "update RMTGAC set group_name =
	    // ?newgroup_name ,acc_list = ?acc_list where group_name = ?oldgroup_name".
	    String del = "";
	    sql.append("update RMTGAC set ");
		if ((getGroupName().split(",").length>1)) {
			sql.append("group_name = ?newgroup_name ");
			del = ",";
		}
	    if ((getAccountList() != null)
	    	    && !"".equals(getAccountList().trim())) {
	    	sql.append(del);
			sql.append("acc_list = ?acc_list ");
			del = ",";
		}

		if ((getRelationType() != null)
		    && !"".equals(getRelationType().trim())) {
			sql.append(del);
			sql.append("relation_type = ?relation_type ");
			del = ",";
		}
		
		// A null source passes the first test but fails the second, so it is left out. A source of
		// spaces is not trimmed and is written.
		if (!"".equals(getSource())
			    && (getSource() != null)) {
			sql.append(del);
			sql.append("source = ?source ");
		}
		// The row is found by the first part of the name, so a rename still matches the stored old
		// name.
		sql.append("where group_name = ?oldgroup_name");
		assignParameters(sql);
	    sql.executeUpdate(connection);
	    // Returns the refreshed collect count rather than the number of rows updated.
	    return GetUpdateResult(connection);
	  }

	  /**
	   * The framework's retrieve query has group_name bound to the native-encoded name so it
	   * matches the stored value. At most one row is read.
	   */
	  public int retrieve(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    setKeyField("group_name");
	    ExecuteStatement sql = createQueryForRetrieve(connection);
	    sql.setParameter("group_name", BeanUtility.unicodeToNative(getGroupName()));
	    int result = 0;
	    ResultSet rs = sql.executeQuery(connection);
	    if (rs.next()) {
	      result++;
	      // the group row has no custname or accountno, which fetchResult reads from collect's rows
	      setGroupName(BeanUtility.nativeToUnicode(rs.getString("group_name")));
	      setAccountList(rs.getString("acc_list"));
	      setRelationType(rs.getString("relation_type"));
	    }
	    close(rs);
	    return result;
	  }

	  public boolean validateInsert(Connection connection,
	      Connection centerConnection, Connection globalConnection,
	      Map transientVar) throws Exception {
	    // Insert requires a non-blank group name; otherwise it fails with an SQLException whose
	    // SQLState is "group_name" and whose vendor code is -2008.
	    if ((getGroupName() != null) && !getGroupName().trim().equals("")) {
	    	return true;
	    }
	    throw new SQLException("Group_name is unspecified","group_name",-2008);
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

	  public int collect(Connection connection, Connection centerConnection,
	      Connection globalConnection, Map transientVar) throws Exception {
	    removeAlls();
	    KnSQL sql = new KnSQL();
	    // splits each comma-separated acc_list into one row per account, joined with the customer name
	    sql.append(" select gac.group_name,gac.acc_list,gac.accountno,gac.relation_type,cm.custname from ");
	    sql.append(" ( ");
	    sql.append(" SELECT g.group_name, g.acc_list, SUBSTRING_INDEX(SUBSTRING_INDEX(g.acc_list, ',', n.n), ',', -1) accountno, relation_type ");
	    sql.append(" FROM RMTGAC g CROSS JOIN ");
	    sql.append(" ( ");
	    // The two digit tables cross join into a numbers table: a.N + b.N * 10 + 1 runs from 1 to
	    // 100.
	    sql.append(" SELECT a.N + b.N * 10 + 1 n ");
	    sql.append(" FROM ");
	    sql.append(" (SELECT 0 AS N UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4 UNION ALL SELECT 5 UNION ALL SELECT 6 UNION ALL SELECT 7 UNION ALL SELECT 8 UNION ALL SELECT 9) a ");
	    sql.append(" ,(SELECT 0 AS N UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4 UNION ALL SELECT 5 UNION ALL SELECT 6 UNION ALL SELECT 7 UNION ALL SELECT 8 UNION ALL SELECT 9) b ");
	    sql.append(" ORDER BY n ");
	    sql.append(" ) n ");
	    // Keeps one number per list entry, counting entries as commas plus one. For "101,102,103"
	    // two commas give n from 1 to 3, and for n = 2 the inner SUBSTRING_INDEX yields "101,102"
	    // and the outer one "102". Only the first 100 entries of a list are expanded.
	    sql.append(" WHERE n.n <= 1 + (LENGTH(g.acc_list) - LENGTH(REPLACE(g.acc_list, ',', ''))) ");
	    sql.append(" ORDER BY group_name, accountno)gac ");
	    // The left join keeps accounts with no RMTCM row; their custname comes back null.
	    sql.append(" LEFT JOIN (SELECT accountno,custname FROM RMTCM) cm ON gac.accountno = cm.accountno ");
	    sql.append(" order by group_name, accountno");
	    int result = 0;
	    ResultSet rs = sql.executeQuery(connection);
	    while (rs.next()) {
	      result++;
	      // Each row becomes its own GroupAccountData filled by fetchResult and added to this
	      // bean. The count is traced and returned.
	      GroupAccountData aGroupAccountData = new GroupAccountData();
	      aGroupAccountData.fetchResult(rs);
	      add(aGroupAccountData);
	    }
	    Trace.info(this, result + " row(s) selected.");
	    close(rs);
	    return result;
	  }

}
