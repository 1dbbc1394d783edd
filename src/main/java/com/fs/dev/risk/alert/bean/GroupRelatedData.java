/*
 * Maps rows of the RMTGAC group table (group name, comma-separated account list, relation type)
 * onto a bean whose values live in members keyed by upper-case names. Insert, update and delete
 * write one group row from those members, then call GetUpdateResult, which clears the child list
 * and reloads it through collect. collect runs the query from CreateSQL and adds one child bean
 * per result row. That query looks up groups by an account number or a card ID and expands each
 * group into one row per member account, with customer name and card IDs.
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

public class GroupRelatedData extends BeanData {
	RiskAlertUtility riskutil = new RiskAlertUtility();	
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR ;
	private String errordetail = null;	
	protected void initialize() {
		super.initialize();
		setTable("RMTGAC");
		addSchema("group_name",Types.VARCHAR);
		addSchema("acc_list",Types.VARCHAR);
		addSchema("relation_type",Types.VARCHAR);
		addSchema("source",Types.VARCHAR);		
		
		// Links three schema columns to the field names that obtain reads through mapper; source
		// has no mapping, so obtain leaves it untouched.
		map ("relation_type","RelationType");
		map ("acc_list","AccList");
		map ("group_name","GroupName");
		
	}
	public java.lang.String fetchVersion() {
		return super.fetchVersion() + GroupRelatedData.class +"=$Revision$\n";
	}
	public java.lang.String getCardID () {
		return getString ("CARDID");
	}
	public void setCardID (java.lang.String cardid) {
		setMember ("CARDID", cardid);
	}
	public java.lang.String getGroupName () {
		return getString ("GROUPNAME");
	}
	public void setGroupName (java.lang.String newGroup_name) {
		setMember ("GROUPNAME", newGroup_name);
	}
	public java.lang.String getAccountNo () {
		return getString ("ACCOUNTNO");
	}
	public void setAccountNo (java.lang.String newAcc_list) {
		setMember ("ACCOUNTNO", newAcc_list);
	}
	public java.lang.String getAccount_Name () {
		return getString ("ACCOUNT_NAME");
	}
	public void setAccount_Name (java.lang.String accountname) {
		setMember ("ACCOUNT_NAME", accountname);
	}
	public java.lang.String getAccountList () {
		return getString ("ACCOUNTLIST");
	}
	public void setAccountList (java.lang.String accountlist) {
		setMember ("ACCOUNTLIST", accountlist);
	}
	public java.lang.String getRelationType () {
		return getString ("RELATIONTYPE");
	}
	public void setRelationType (java.lang.String newRelation_type) {
		setMember ("RELATIONTYPE", newRelation_type);
	}
		/**
		 * A null bean goes straight to the superclass; otherwise the three mapped fields are
		 * copied from it before the superclass runs.
		 */
		public boolean obtain (BeanSchemaInterface bean) throws Exception {
			if (bean == null)
				return super.obtain (bean);
			setGroupName(bean.getFieldByName (mapper("group_name")).asString ());
			setAccountList(bean.getFieldByName (mapper("acc_list")).asString ());
			setRelationType(bean.getFieldByName (mapper("relation_type")).asString ());
			return super.obtain (bean);
		}
		
	public ErrorStucture.ErrorType GetErrorCode(){
		   return errorcode;
	}
	public String GetErrorDetail(){
		   return errordetail;
	}
	/**
	 * Expects the six columns that CreateSQL selects; a row from the plain group table lacks
	 * cardid, accountno and custname. custname lands in ACCOUNT_NAME.
	 */
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);		
		setGroupName(rs.getString("group_name"));
		setAccountList(rs.getString("acc_list"));
		setRelationType(rs.getString("relation_type"));
		setCardID(rs.getString("cardid"));
		setAccountNo(rs.getString("accountno"));
		setAccount_Name(rs.getString("custname"));
	}
	public Vector getBeanList(){
		return beanlist;
	}
	/**
	 * Every exception or error from the reload is caught here, so a failed reload returns 0 rather
	 * than propagating to the caller.
	 */
	public int GetUpdateResult(Connection Conn){
		int result = 0;
		try{		
			try{
				// Empties the previous child list before reloading, so the list reflects only the
				// new query.
				if(beanlist!= null && beanlist.size()>0){
					beanlist.clear();
				}
				result=collect(Conn);
			}catch(Exception ex){
				ex.printStackTrace();
			} 
		}catch(Throwable e)
		{}		
		
		return result;
	}	
	/**
	 * Binds only the three mapped columns, so source is never written by insert or update.
	 */
	protected void assignParameters(ExecuteStatement sql) throws Exception{
		if(sql == null){
			return;
		}
		sql.setParameter("group_name",getGroupName());
		sql.setParameter("acc_list",getAccountList());
		sql.setParameter("relation_type",getRelationType());
	}
	public int insert(Connection connection, Connection centerConnection,
			Connection globalConnection, Map transientVar) throws Exception {
		ExecuteStatement sql = createQueryForInsert(connection);
		assignParameters(sql);
		sql.executeUpdate(connection);
		// Returns the row count of the reload, not the count from the insert itself, whose result
		// is discarded.
		return GetUpdateResult(connection);
	}
	public int delete(Connection connection, Connection centerConnection,
			Connection globalConnection, Map transientVar) throws Exception {
		// Makes group_name the key before the delete statement is built, so the row is matched by
		// group name.
		setKeyField ("group_name");
		ExecuteStatement sql = createQueryForDelete (connection);
		sql.setParameter("group_name",getGroupName());
		int result = sql.executeUpdate (connection);
		// Unlike insert and update, the reload count is discarded here and the count of deleted
		// rows is returned.
		GetUpdateResult(connection);
		return result;
	}
	public int update(Connection connection, Connection centerConnection,
			Connection globalConnection, Map transientVar) throws Exception {
		setKeyField ("group_name");
		ExecuteStatement sql = createQueryForUpdate (connection);
		assignParameters(sql);
		sql.executeUpdate (connection);
		return GetUpdateResult(connection);
	}
	public int retrieve(Connection connection, Connection centerConnection,
			Connection globalConnection, Map transientVar) throws Exception {
		setKeyField ("group_name");
		ExecuteStatement sql = createQueryForRetrieve (connection);
		sql.setParameter("group_name",getGroupName());
		int result = 0;
		ResultSet rs = sql.executeQuery (connection);
			// Reads at most one row, so the result is 0 or 1.
			if (rs.next ()) {
				result++;
				// the group row has no cardid, accountno or custname, which fetchResult reads from collect's rows
				setGroupName(rs.getString("group_name"));
				setAccountList(rs.getString("acc_list"));
				setRelationType(rs.getString("relation_type"));
			}
		close (rs);
		return result;
	}
	public boolean validateInsert(Connection connection,
			Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// A null, empty or whitespace-only group name is rejected with error code -2008 before any
		// insert.
		if (getGroupName () == null || getGroupName ().trim ().equals ("")) throw new SQLException ("Group_name is unspecified", "group_name", -2008);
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
	public int collect(Connection connection, Connection centerConnection,
			Connection globalConnection, Map transientVar) throws Exception {
		// Clears earlier child beans so repeated calls do not accumulate rows.
		removeAlls ();
		
		KnSQL sql = CreateSQL();
		int result = 0;
		ResultSet rs = sql.executeQuery (connection);
		while (rs.next ()) {
			++result;
			GroupRelatedData aGroupRelatedData = new GroupRelatedData ();
				aGroupRelatedData.fetchResult (rs);
			add (aGroupRelatedData);
		}
		
		Trace.info (this, result + " row(s) selected.");
		close (rs);
		return result;
	}
	// Escapes a value for use inside a single-quoted SQL literal; null stays null.
	private static String quoteLiteral(String value){
		if (value == null){
			return null;
		}
		// Doubles backslashes first and then single quotes, so O'Neil becomes O''Neil and a\b
		// becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	/**
	 * The inner query groups RMTGAC by group name and concatenates the distinct card IDs of RMTCID
	 * accounts listed in acc_list, with '-' when no account matches. It is then joined to RMTCM
	 * once per account in acc_list. A group listing two accounts therefore yields two rows that
	 * share one card list.
	 */
	public KnSQL CreateSQL(){
		
		KnSQL sql = new KnSQL();		
		// The account number takes precedence, and the card ID is considered only when the account
		// number is null or empty.
		if(getAccountNo()!=null && !"".equals(getAccountNo())){
			sql.append("select * from ");
			sql.append("(select group_name,acc_list,cardid,accountno,custname,relation_type from ");
			sql.append("(select group_name,acc_list,group_concat(distinct if(find_in_set(cid.accountno,acc_list),cid.cardid,'-')) as cardid,relation_type from RMTGAC ");
			sql.append("left join RMTCID cid on find_in_set(cid.accountno,acc_list) group by group_name)a inner join RMTCM on find_in_set(accountno,acc_list) ");
			sql.append("order by group_name) a ");
			sql.append("where find_in_set('"+quoteLiteral(getAccountNo())+"',acc_list) ");
			// The relation type is treated as a comma-separated set, so "A,B" keeps rows whose
			// type is A or B. A null or empty value falls back to the fixed list.
			if (!"".equals(getRelationType())&&getRelationType() !=null ){
				sql.append("and find_in_set(relation_type,'"+quoteLiteral(getRelationType())+"') ");
			}else{
				sql.append(" and find_in_set(relation_type,'A,B,C,F,H,P,R,S,T') ");
			}
		}else if (!"".equals(getCardID())){
			sql.append("select * from ");
			sql.append("(select group_name,acc_list,cardid,accountno,custname,relation_type from ");
			sql.append("(select group_name,acc_list,group_concat(distinct if(find_in_set(cid.accountno,acc_list),cid.cardid,'-')) as cardid,relation_type from RMTGAC ");
			sql.append("left join RMTCID cid on find_in_set(cid.accountno,acc_list) group by group_name)a inner join RMTCM on find_in_set(accountno,acc_list) ");
			sql.append("order by group_name) a ");
			sql.append("where find_in_set('"+quoteLiteral(getCardID())+"',cardid) ");
			if (!"".equals(getRelationType())&&getRelationType() !=null ){
				sql.append("and find_in_set(relation_type,'"+quoteLiteral(getRelationType())+"') ");
			}else{
				sql.append(" and find_in_set(relation_type,'A,B,C,F,H,P,R,S,T') ");
			}
		}
		
		return sql;
	}
}
