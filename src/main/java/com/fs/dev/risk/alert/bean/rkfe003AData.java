/*
 * Maps one row of the RM_TCMNFTR filter table onto a bean and runs its insert, update, delete and
 * existence-check SQL, keyed on ITEMNO, COMMAND and SWPRODUCT. Values arrive through obtain from
 * another bean or through fetchResult from a result set. Both copy SUBFILTER2, SUBFILTER3 and
 * XCHGMKT into the FILTERSIDE, FILTERBOARDFLAG and FILTERMKTSTATUS aliases, and the write methods
 * take those columns from the alias when it is not blank, turning "*" into an empty string. Each
 * write first calls retrieve: insert skips an existing key, update falls back to insert for a
 * missing one, and delete skips a missing one. After writing, insert and update return the row
 * count of collect, which reruns a join of RM_TRM with RM_TCMNFTR filtered by this bean's fields
 * and refills the bean list with one new bean per row.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

/**
 * Keeps the row's fields in the BeanData member store registered by initialize, plus the last
 * statement-close error seen by collect.
 */
public class rkfe003AData  extends  BeanData{
	/**
	 * Starts as NONE_ERROR and is assigned only when closing the statement in collect fails;
	 * nothing in this class resets it, so it stays set for later calls.
	 */
	private ErrorStucture.ErrorType errorcode=ErrorStucture.ErrorType.NONE_ERROR;
	/**
	 * Message of that same close failure, returned by GetErrorDetail; null until one happens.
	 */
	private String errordetail=null;
	
	@Override
	protected void initialize() {
		super.initialize();
		// getTable returns this name to insert, update, delete and retrieve, so changing it moves
		// all four together; collect names its two tables directly in its SQL.
		this.setTable("RM_TCMNFTR");
		this.addSchema("COMMAND",	Types.CHAR);
		this.addSchema("ITEMNO", 	Types.INTEGER);
		this.addSchema("MASTERFLAG", Types.CHAR);
		this.addSchema("SWPRODUCT", Types.CHAR);
		this.addSchema("FINPRODUCT", Types.CHAR);
		this.addSchema("KYCTYPE", 		Types.CHAR);
		this.addSchema("CUSTBRANCH", 	Types.VARCHAR);
		this.addSchema("CUSTTYPE", 	Types.VARCHAR);
		this.addSchema("XCHGMKT",	Types.CHAR);
		this.addSchema("CUSTACCT", 	Types.CHAR);
		this.addSchema("CUSTGROUP", 	Types.CHAR);
		this.addSchema("BANKCHEQCODE", 		Types.CHAR);
		this.addSchema("PAYTYPE", Types.CHAR);
		this.addSchema("MKTID",	Types.CHAR);
		this.addSchema("TEAMID", 	Types.CHAR);
		this.addSchema("SUBFILTER1", 	Types.CHAR);
		this.addSchema("SUBFILTER2", Types.CHAR);
		this.addSchema("SUBFILTER3", Types.CHAR);
		this.addSchema("SUBFILTER4", 		Types.CHAR);
		this.addSchema("SUBFILTER5", Types.CHAR);
		this.addSchema("VIEWFLAG_FILTER",	Types.CHAR);
		
		this.addSchema("RISKNAME",	Types.VARCHAR);
		this.addSchema("TYPE",	Types.VARCHAR);
		
		this.map("PAYTYPE", "PAYTYPE");
		this.map("CUSTGROUP", "CUSTGROUP");
		this.map("KYCTYPE", "KYCTYPE");
		this.map("CUSTBRANCH", "CUSTBRANCH");
		this.map("CUSTTYPE", "CUSTTYPE");
		this.map("BANKCHEQCODE", "BANKCHEQCODE");
		this.map("ITEMNO", "ITEMNO");
		this.map("SUBFILTER5", "SUBFILTER5");
		this.map("TEAMID", "TEAMID");
		this.map("SUBFILTER4", "SUBFILTER4");
		this.map("SUBFILTER3", "SUBFILTER3");
		this.map("SUBFILTER2", "SUBFILTER2");
		this.map("SUBFILTER1", "SUBFILTER1");
		this.map("MKTID", "MKTID");
		this.map("SWPRODUCT", "SWPRODUCT");
		this.map("CUSTACCT", "CUSTACCT");
		this.map("XCHGMKT", "XCHGMKT");
		this.map("MASTERFLAG", "MASTERFLAG");
		this.map("COMMAND", "COMMAND");
		this.map("FINPRODUCT", "FINPRODUCT");
		this.map("RISKNAME", "RISKNAME");
		this.map("TYPE", "TYPE");
		this.map("VIEWFLAG_FILTER", "VIEWFLAG_FILTER");
		// CANVIEWGROUP is filled only by obtain; no SQL method in this class reads or writes it.
		this.addSchema("CANVIEWGROUP",	Types.CHAR);
		this.map("CANVIEWGROUP", "CANVIEWGROUP");
		
	
	}
	public String getCommand() {
		return getString("COMMAND");
	}
	public void setCommand(String newCommand) {
		setMember("COMMAND", newCommand);
	}
	public int getItemno() {
		return getInt("ITEMNO");
	}
	public void setItemno(int newItemno) {
		setMember("ITEMNO", newItemno);
	}
	public String getMasterflag() {
		return getString("MASTERFLAG");
	}
	public void setMasterflag(String newMasterflag) {
		setMember("MASTERFLAG", newMasterflag);
	}
	public String getSwproduct() {
		return getString("SWPRODUCT");
	}
	public void setSwproduct(String newSwproduct) {
		setMember("SWPRODUCT", newSwproduct);
	}
	public String getFinproduct() {
		return getString("FINPRODUCT");
	}
	public void setFinproduct(String newFinproduct) {
		setMember("FINPRODUCT", newFinproduct);
	}
	
	public String getKyctype() {
		return getString("KYCTYPE");
	}
	public void setKyctype(String newKyctype) {
		setMember("KYCTYPE", newKyctype);
	}
	
	public String getCustbranch() {
		return getString("CUSTBRANCH");
	}
	public void setCustbranch(String newCustbranch) {
		setMember("CUSTBRANCH", newCustbranch);
	}
	public String getCusttype() {
		return getString("CUSTTYPE");
	}
	public void setCusttype(String newCusttype) {
		setMember("CUSTTYPE", newCusttype);
	}
	
	public String getXchgmkt() {
		return getString("XCHGMKT");
	}
	public void setXchgmkt(String newXchgmkt) {
		setMember("XCHGMKT", newXchgmkt);
	}
	public String getCustacct() {
		return getString("CUSTACCT");
	}
	public void setCustacct(String newCustacct) {
		setMember("CUSTACCT", newCustacct);
	}
	/**
	 * @return the customer group
	 */
	public String getCustGroup() {
		return getString("CUSTGROUP");
	}
	/**
	 * @param newCustGroup the customer group to set
	 */
	public void setCustGroup(String newCustGroup) {
		 // Stored under the CUSTGROUP member, but insert and update write it to the CUSTCODE
		 // column and fetchResult reads it back from CUSTCODE.
		 setMember("CUSTGROUP", newCustGroup);	
	}
	
	public String getBankcheqcode() {
		return getString("BANKCHEQCODE");
	}
	public void setBankcheqcode(String newBankcheqcode) {
		setMember("BANKCHEQCODE", newBankcheqcode);
	}
	
	public String getPaytype() {
		return getString("PAYTYPE");
	}
	public void setPaytype(String newPaytype) {
		setMember("PAYTYPE", newPaytype);
	}
	
	public String getMktid() {
		return getString("MKTID");
	}
	public void setMktid(String newMktid) {
		setMember("MKTID", newMktid);
	}
	
	public String getTeamid() {
		return getString("TEAMID");
	}
	public void setTeamid(String newTeamid) {
		setMember("TEAMID", newTeamid);
	}
	
	public String getSubfilter1() {
		return getString("SUBFILTER1");
	}
	public void setSubfilter1(String newSubfilter1) {
		setMember("SUBFILTER1", newSubfilter1);
	}
	public String getSubfilter2() {
		return getString("SUBFILTER2");
	}
	public void setSubfilter2(String newSubfilter2) {
		setMember("SUBFILTER2", newSubfilter2);
	}
	public String getSubfilter3() {
		return getString("SUBFILTER3");
	}
	public void setSubfilter3(String newSubfilter3) {
		setMember("SUBFILTER3", newSubfilter3);
	}
	public String getSubfilter4() {
		return getString("SUBFILTER4");
	}
	public void setSubfilter4(String newSubfilter4) {
		setMember("SUBFILTER4", newSubfilter4);
	}
	public String getSubfilter5() {
		return getString("SUBFILTER5");
	}
	public void setSubfilter5(String newSubfilter5) {
		setMember("SUBFILTER5", newSubfilter5);
	}
	
	public String getRiskname() {
		return getString("RISKNAME");
	}
	public void setRiskname(String newRiskname) {
		setMember("RISKNAME", newRiskname);
	}
	public String getType() {
		return getString("TYPE");
	}
	public void setType(String newType) {
		setMember("TYPE", newType);
	}
	
	
	public String getViewflag_filter() {
		return getString("VIEWFLAG_FILTER");
	}
	public void setViewflag_filter(String newViewflag_filter) {
		setMember("VIEWFLAG_FILTER", newViewflag_filter);
	}
	
	/**
	 * Alias of SUBFILTER2: obtain and fetchResult copy SUBFILTER2 into it, and when it is not
	 * blank, insert and update write it to the SUBFILTER2 column, with "*" stored as an empty
	 * string.
	 */
	public String getFilterSide() {
		return getString("FILTERSIDE");
	}
	public void setFilterSide(String newFilterSide) {
		this.setMember("FILTERSIDE", newFilterSide);
	}
	
	/**
	 * Alias of SUBFILTER3, handled like FILTERSIDE and written to the SUBFILTER3 column.
	 */
	public String getFilterBoardflag() {
		return getString("FILTERBOARDFLAG");
	}
	
	public void setFilterBoardflag(String newFilterBoardflag) {
		this.setMember("FILTERBOARDFLAG", newFilterBoardflag);
	}
	
	/**
	 * Alias of XCHGMKT, handled like FILTERSIDE and written to the XCHGMKT column.
	 */
	public String getFilterMktstatus() {
		return getString("FILTERMKTSTATUS");
	}
	
	public void setFilterMktstatus(String newFilterMktstatus) {
		this.setMember("FILTERMKTSTATUS", newFilterMktstatus);
	}
	
	/**
	 * Copies every field from the given bean under its mapped name, then passes the bean on to
	 * BeanData.obtain; a null bean goes straight to the superclass.
	 */
	@Override
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null)
			return super.obtain(bean);
		this.setCommand(bean.getFieldByName(this.mapper("COMMAND")).asString());
		this.setRiskname(bean.getFieldByName(this.mapper("RISKNAME")).asString());
		
		this.setSwproduct(bean.getFieldByName(this.mapper("SWPRODUCT"))
				.asString());
		this.setType(bean.getFieldByName(this.mapper("TYPE")).asString());
		
		// ITEMNO is read with asInt to match its INTEGER schema type; every other field is copied
		// as a string.
		this.setItemno(bean.getFieldByName(this.mapper("ITEMNO")).asInt());
		this.setMasterflag(bean.getFieldByName(this.mapper("MASTERFLAG"))
				.asString());
		this.setFinproduct(bean.getFieldByName(this.mapper("FINPRODUCT"))
				.asString());
		this.setKyctype(bean.getFieldByName(this.mapper("KYCTYPE")).asString());
		this.setCustbranch(bean.getFieldByName(this.mapper("CUSTBRANCH"))
				.asString());
		this.setCusttype(bean.getFieldByName(this.mapper("CUSTTYPE"))
				.asString());
		this.setXchgmkt(bean.getFieldByName(this.mapper("XCHGMKT"))
				.asString());
		this.setCustacct(bean.getFieldByName(this.mapper("CUSTACCT"))
				.asString());
		this.setCustGroup(bean.getFieldByName(this.mapper("CUSTGROUP")).asString());
		this.setBankcheqcode(bean.getFieldByName(this.mapper("BANKCHEQCODE"))
				.asString());
		this.setPaytype(bean.getFieldByName(this.mapper("PAYTYPE"))
				.asString());
		this.setMktid(bean.getFieldByName(this.mapper("MKTID"))
				.asString());
		this.setTeamid(bean.getFieldByName(this.mapper("TEAMID"))
				.asString());
		
		this.setSubfilter1(bean.getFieldByName(this.mapper("SUBFILTER1"))
				.asString());
		this.setSubfilter2(bean.getFieldByName(this.mapper("SUBFILTER2"))
				.asString());
		this.setSubfilter3(bean.getFieldByName(this.mapper("SUBFILTER3"))
				.asString());
		this.setSubfilter4(bean.getFieldByName(this.mapper("SUBFILTER4"))
				.asString());
		this.setSubfilter5(bean.getFieldByName(this.mapper("SUBFILTER5")).asString());
		this.setViewflag_filter(bean.getFieldByName(this.mapper("VIEWFLAG_FILTER"))
				.asString());
		// The aliases take the same source values as SUBFILTER2, SUBFILTER3 and XCHGMKT, so after
		// obtain the writes use the alias path. For example, SUBFILTER2 "*" leaves SUBFILTER2 and
		// FILTERSIDE both "*"; insert then leaves out ?SUBFILTER2 and writes an empty string
		// through ?FILTERSIDE.
		this.setFilterSide(bean.getFieldByName(this.mapper("SUBFILTER2"))
				.asString());
		this.setFilterBoardflag(bean.getFieldByName(this.mapper("SUBFILTER3"))
				.asString());
		this.setFilterMktstatus(bean.getFieldByName(this.mapper("XCHGMKT"))
				.asString());
		this.setCanviewgroup(bean.getFieldByName(this.mapper("CANVIEWGROUP"))
				.asString());
		
		return super.obtain(bean);
	}
	
	/**
	 * Fills this bean from the current row of rs without moving the cursor; collect calls it once
	 * per row, each time on a fresh bean.
	 */
	@Override
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		this.setItemno(rs.getInt("ITEMNO"));
		this.setRiskname(rs.getString("RISKNAME"));
		this.setCommand(rs.getString("COMMAND"));
		this.setMasterflag(rs.getString("MASTERFLAG"));
		this.setSwproduct(rs.getString("SWPRODUCT"));
		this.setFinproduct(rs.getString("FINPRODUCT"));
		this.setKyctype(rs.getString("KYCTYPE"));
		this.setCustbranch(rs.getString("CUSTBRANCH"));
		this.setCusttype(rs.getString("CUSTTYPE"));
		this.setXchgmkt(rs.getString("XCHGMKT"));
		this.setCustacct(rs.getString("CUSTACCT"));
		// The group comes from the CUSTCODE column, which collect selects as B.CUSTCODE; that
		// query has no CUSTGROUP column.
		this.setCustGroup(rs.getString("CUSTCODE"));
		this.setBankcheqcode(rs.getString("BANKCHEQCODE"));
		this.setPaytype(rs.getString("PAYTYPE"));
		this.setMktid(rs.getString("MKTID"));
		this.setTeamid(rs.getString("TEAMID"));
		
		this.setSubfilter1(rs.getString("SUBFILTER1"));
		this.setSubfilter2(rs.getString("SUBFILTER2"));
		this.setSubfilter3(rs.getString("SUBFILTER3"));
		this.setSubfilter4(rs.getString("SUBFILTER4"));
		this.setSubfilter5(rs.getString("SUBFILTER5"));
		this.setViewflag_filter(rs.getString("VIEWFLAG_FILTER"));
		
		// The aliases mirror the same three columns as in obtain, so a bean built here and written
		// back takes those columns from the alias path.
		this.setFilterSide(rs.getString("SUBFILTER2"));
		this.setFilterBoardflag(rs.getString("SUBFILTER3"));
		this.setFilterMktstatus(rs.getString("XCHGMKT"));
	}

	
	
	/**
	 * Adds a row for this key unless retrieve finds one, in which case it returns 0 without
	 * writing. Only non-null fields become columns, with ITEMNO always first. The result is
	 * collect's row count for this bean's filters, obtained through GetUpdateResult, not the
	 * insert's update count.
	 */
	public int insert(Connection connection) throws Exception {
		if (retrieve(connection) > 0)
			return 0;
		// clause gathers the ",NAME" pieces for the optional columns. It is emptied and reused for
		// the value markers, which must follow the same order.
		String clause = "";
		KnSQL sql = new KnSQL();
		sql.clear();
		sql.append("insert into ");
		sql.append(getTable() + "(");
		sql.append("ITEMNO");
		
		// The column list and the marker list built after it must use identical conditions in
		// identical order, because values pair with columns by position.
		if (getCommand()!=null)
			clause += ",COMMAND";
		if (getSwproduct()!=null)
			clause += ",SWPRODUCT";
		
		if (getMasterflag()!=null)
			clause += ",MASTERFLAG";
		if (getFinproduct()!=null)
			clause += ",FINPRODUCT";
		if (getKyctype()!=null)
			clause += ",KYCTYPE";
		if (getCustbranch()!=null)
			clause += ",CUSTBRANCH";
		
		if (getCusttype()!=null)
			clause += ",CUSTTYPE";
		// XCHGMKT, SUBFILTER2 and SUBFILTER3 are left out when blank after trimming, not only when
		// null, and when their alias field (FILTERMKTSTATUS, FILTERSIDE, FILTERBOARDFLAG) is set,
		// since the alias then names the column. The other fields are included even when empty.
		if (getXchgmkt()!=null&&!getXchgmkt().trim().equals("")&&(getFilterMktstatus()==null||getFilterMktstatus().trim().equals("")))
			clause += ",XCHGMKT";
		if (getCustacct()!=null)
			clause += ",CUSTACCT";
		if (getCustGroup()!=null)
			clause += ",CUSTCODE";
		
		if (getBankcheqcode()!=null)
			clause += ",BANKCHEQCODE";
		
		if (getPaytype()!=null)
			clause += ",PAYTYPE";
		if (getMktid()!=null)
			clause += ",MKTID";
		if (getTeamid()!=null)
			clause += ",TEAMID";
		
		if (getSubfilter1()!=null)
			clause += ",SUBFILTER1";
		if (getSubfilter2()!=null&&!getSubfilter2().trim().equals("")&&(getFilterSide()==null||getFilterSide().trim().equals("")))
			clause += ",SUBFILTER2";
		if (getSubfilter3()!=null&&!getSubfilter3().trim().equals("")&&(getFilterBoardflag()==null||getFilterBoardflag().trim().equals("")))
			clause += ",SUBFILTER3";
		if (getSubfilter4()!=null)
			clause += ",SUBFILTER4";
		if (getSubfilter5()!=null)
			clause += ",SUBFILTER5";
		if (getViewflag_filter()!=null)
			clause += ",VIEWFLAG_FILTER";
		// The alias columns come last and reuse the base column names. When an alias is not blank,
		// the base test above has already left that column out, so each column name appears at
		// most once.
		if (getFilterSide()!=null&&!getFilterSide().trim().equals(""))
			clause += ",SUBFILTER2";
		if (getFilterBoardflag()!=null&&!getFilterBoardflag().trim().equals(""))
			clause += ",SUBFILTER3";
		if (getFilterMktstatus()!=null&&!getFilterMktstatus().trim().equals(""))
			clause += ",XCHGMKT";
		
		sql.append(clause);
		sql.append(") ");
		sql.append("values(");
		// ?ITEMNO and the other ?NAME tokens are named markers; the setParameter calls below match
		// them by the same names.
		sql.append("?ITEMNO");
		
		// Emptied so the same variable now gathers the value markers in the column order above.
		clause = "";
		if (getCommand()!=null)
			clause += ",?COMMAND";
		if (getSwproduct()!=null)
			clause += ",?SWPRODUCT";
		if (getMasterflag()!=null)
			clause += ",?MASTERFLAG";
		if (getFinproduct()!=null)
			clause += ",?FINPRODUCT";
		if (getKyctype()!=null)
			clause += ",?KYCTYPE";
		if (getCustbranch()!=null)
			clause += ",?CUSTBRANCH";
		if (getCusttype()!=null)
			clause += ",?CUSTTYPE";
		if (getXchgmkt()!=null&&!getXchgmkt().trim().equals("")&&(getFilterMktstatus()==null||getFilterMktstatus().trim().equals("")))
			clause += ",?XCHGMKT";
		if (getCustacct()!=null)
			clause += ",?CUSTACCT";
		// The marker is ?CUSTGROUP although the column is CUSTCODE; the setParameter call below
		// uses the same name.
		if (getCustGroup()!=null)
			clause += ",?CUSTGROUP";
		if (getBankcheqcode()!=null)
			clause += ",?BANKCHEQCODE";
		if (getPaytype()!=null)
			clause += ",?PAYTYPE";
		if (getMktid()!=null)
			clause += ",?MKTID";
		if (getTeamid()!=null)
			clause += ",?TEAMID";
		if (getSubfilter1()!=null)
			clause += ",?SUBFILTER1";
		if (getSubfilter2()!=null&&!getSubfilter2().trim().equals("")&&(getFilterSide()==null||getFilterSide().trim().equals("")))
			clause += ",?SUBFILTER2";
		if (getSubfilter3()!=null&&!getSubfilter3().trim().equals("")&&(getFilterBoardflag()==null||getFilterBoardflag().trim().equals("")))
			clause += ",?SUBFILTER3";
		if (getSubfilter4()!=null)
			clause += ",?SUBFILTER4";
		if (getSubfilter5()!=null)
			clause += ",?SUBFILTER5";
		if (getViewflag_filter()!=null)
			clause += ",?VIEWFLAG_FILTER";
		
		if (getFilterSide()!=null&&!getFilterSide().trim().equals(""))
			clause += ",?FILTERSIDE";
		if (getFilterBoardflag()!=null&&!getFilterBoardflag().trim().equals(""))
			clause += ",?FILTERBOARDFLAG";
		if (getFilterMktstatus()!=null&&!getFilterMktstatus().trim().equals(""))
			clause += ",?FILTERMKTSTATUS";
		

		sql.append(clause);

		sql.append(") ");

		// ITEMNO is always bound; each other value is bound only when its field passes its test.
		sql.setParameter("ITEMNO", getItemno());
		if (getCommand()!=null)
			sql.setParameter("COMMAND", getCommand());
		if (getSwproduct()!=null)
			sql.setParameter("SWPRODUCT", getSwproduct());
		if (getMasterflag()!=null)
			sql.setParameter("MASTERFLAG", getMasterflag());
		if (getFinproduct()!=null)
			sql.setParameter("FINPRODUCT", getFinproduct());
		if (getKyctype()!=null)
			sql.setParameter("KYCTYPE", getKyctype());
		if (getCustbranch()!=null)
			sql.setParameter("CUSTBRANCH", getCustbranch());
		if (getCusttype()!=null)
			sql.setParameter("CUSTTYPE", getCusttype());
		if (getXchgmkt()!=null&&!getXchgmkt().trim().equals(""))
			sql.setParameter("XCHGMKT", getXchgmkt());
		if (getCustacct()!=null)
			sql.setParameter("CUSTACCT", getCustacct());
		// A group of "*" is stored as an empty string. Any other value, including an empty one, is
		// stored unchanged.
		if (getCustGroup()!=null){
			String cg = getCustGroup();
			if (getCustGroup().equals("*")){
				cg = "";
			}
			sql.setParameter("CUSTGROUP", cg);
		}
		if (getBankcheqcode()!=null)
			sql.setParameter("BANKCHEQCODE", getBankcheqcode());
		if (getPaytype()!=null)
			sql.setParameter("PAYTYPE", getPaytype());
		if (getMktid()!=null)
			sql.setParameter("MKTID", getMktid());
		if (getTeamid()!=null)
			sql.setParameter("TEAMID", getTeamid());
		if (getSubfilter1()!=null)
			sql.setParameter("SUBFILTER1", getSubfilter1());
		if (getSubfilter2()!=null&&!getSubfilter2().trim().equals(""))
			sql.setParameter("SUBFILTER2", getSubfilter2());
		if (getSubfilter3()!=null&&!getSubfilter3().trim().equals(""))
			sql.setParameter("SUBFILTER3", getSubfilter3());
		if (getSubfilter4()!=null)
			sql.setParameter("SUBFILTER4", getSubfilter4());
		if (getSubfilter5()!=null)
			sql.setParameter("SUBFILTER5", getSubfilter5());
		if (getViewflag_filter()!=null)
			sql.setParameter("VIEWFLAG_FILTER", getViewflag_filter());
		
		// The aliases follow the same "*" rule. For example, FILTERBOARDFLAG "*" writes an empty
		// string to SUBFILTER3, while "A" writes "A".
		if (getFilterSide()!=null&&!getFilterSide().trim().equals("")){
			String side = getFilterSide();
			if (getFilterSide().equals("*")){
				side = "";
			}
			sql.setParameter("FILTERSIDE", side);
		}
		if (getFilterBoardflag()!=null&&!getFilterBoardflag().trim().equals("")){
			String bf = getFilterBoardflag();
			if (getFilterBoardflag().equals("*")){
				bf = "";
			}
			sql.setParameter("FILTERBOARDFLAG", bf);
		}
		if (getFilterMktstatus()!=null&&!getFilterMktstatus().trim().equals("")){
			String mkt = getFilterMktstatus();
			if (getFilterMktstatus().equals("*")){
				mkt = "";
			}
			sql.setParameter("FILTERMKTSTATUS", mkt);
		}

		// The count from executeUpdate is dropped. The return comes from GetUpdateResult, which
		// refills the bean list; it yields 0 when TYPE is "2" or when collect throws.
		sql.executeUpdate(connection);
		return this.GetUpdateResult(connection);
	}

	/**
	 * Removes the row matching ITEMNO, COMMAND and SWPRODUCT and returns the count from
	 * executeUpdate. It returns 0 without deleting when retrieve finds no such row.
	 */
	public int delete(Connection connection) throws Exception {
		int result = retrieve(connection);
		if (result > 0) {
			// collect refills the bean list here, before the delete runs, so the list shows the
			// rows as they were beforehand. The count it returns is replaced by the delete count
			// below.
			result = this.GetUpdateResult(connection);
		} else
			return 0;
		KnSQL sql = new KnSQL();
		sql.clear();
		sql.append("delete from ");
		sql.append(getTable() + " where ");
		sql.append("ITEMNO=?ITEMNO ");
		sql.append("And ");
		sql.append("COMMAND=?COMMAND ");
		sql.append("And ");
		sql.append("SWPRODUCT=?SWPRODUCT ");
		
		sql.setParameter("ITEMNO", getItemno());
		if (getCommand()!=null)
			sql.setParameter("COMMAND", getCommand());
		if (getSwproduct()!=null)
			sql.setParameter("SWPRODUCT", getSwproduct());
		
		return sql.executeUpdate(connection);
	}

	/**
	 * Changes the existing row for the key, or calls insert when retrieve finds none. Like insert,
	 * it returns collect's row count through GetUpdateResult.
	 */
	public int update(Connection connection) throws Exception {
		if (retrieve(connection) <= 0)
			return insert(connection);

		KnSQL sql = new KnSQL();
		String clause = "";
		sql.clear();
		// Each assignment starts with a comma, which substring(1) strips later. Each ends with a
		// space so that the "where" appended after the list stays separate.
		if (getCusttype()!=null)
			clause += ",CUSTTYPE=?CUSTTYPE ";
		if (getXchgmkt()!=null&&!getXchgmkt().trim().equals(""))
			clause += ",XCHGMKT=?XCHGMKT ";
		if (getCustacct()!=null)
			clause += ",CUSTACCT=?CUSTACCT ";
		if (getCustGroup()!=null)
			clause += ",CUSTCODE=?CUSTGROUP ";
		
		if (getMktid()!=null)
			clause += ",MKTID=?MKTID ";
		if (getTeamid()!=null)
			clause += ",TEAMID=?TEAMID ";
		
		if (getSubfilter1()!=null)
			clause += ",SUBFILTER1=?SUBFILTER1 ";
		// SUBFILTER2 is assigned whenever it is non-null, even when blank; insert skips it when
		// blank, and SUBFILTER3 below is also skipped when blank.
		if (getSubfilter2()!=null)
			clause += ",SUBFILTER2=?SUBFILTER2 ";
		if (getSubfilter3()!=null&&!getSubfilter3().trim().equals(""))
			clause += ",SUBFILTER3=?SUBFILTER3 ";
		if (getSubfilter4()!=null)
			clause += ",SUBFILTER4=?SUBFILTER4 ";
		if (getSubfilter5()!=null)
			clause += ",SUBFILTER5=?SUBFILTER5 ";
		
		if (getMasterflag()!=null)
			clause += ",MASTERFLAG=?MASTERFLAG ";
		if (getFinproduct()!=null)
			clause += ",FINPRODUCT=?FINPRODUCT ";
		if (getKyctype()!=null)
			clause += ",KYCTYPE=?KYCTYPE ";
		if (getCustbranch()!=null)
			clause += ",CUSTBRANCH=?CUSTBRANCH ";
		
		if (getBankcheqcode()!=null)
			clause += ",BANKCHEQCODE=?BANKCHEQCODE ";
		if (getPaytype()!=null)
			clause += ",PAYTYPE=?PAYTYPE ";
		
		if (getViewflag_filter()!=null)
			clause += ",VIEWFLAG_FILTER=?VIEWFLAG_FILTER ";
		
		// The alias assignments come after the base ones and target SUBFILTER2, SUBFILTER3 and
		// XCHGMKT through the FILTER markers.
		if (getFilterSide()!=null&&!getFilterSide().trim().equals(""))
			clause += ",SUBFILTER2=?FILTERSIDE ";
		if (getFilterBoardflag()!=null&&!getFilterBoardflag().trim().equals(""))
			clause += ",SUBFILTER3=?FILTERBOARDFLAG ";
		if (getFilterMktstatus()!=null&&!getFilterMktstatus().trim().equals(""))
			clause += ",XCHGMKT=?FILTERMKTSTATUS ";
		

		sql.append("update ");
		sql.append(getTable() + " set ");
		// substring(1) drops the leading comma. It needs at least one assignment, since on an
		// empty clause it throws StringIndexOutOfBoundsException.
		sql.append(clause.substring(1));
		sql.append("where ");
		sql.append("ITEMNO=?ITEMNO ");
		sql.append("And ");
		sql.append("COMMAND=?COMMAND ");
		sql.append("And ");
		sql.append("SWPRODUCT=?SWPRODUCT ");
		
	
		// The three key values are bound even when null, as in retrieve, which has just found a
		// row with them.
		sql.setParameter("ITEMNO", getItemno());
		sql.setParameter("COMMAND", getCommand());
		sql.setParameter("SWPRODUCT", getSwproduct());
		if (getMasterflag()!=null)
			sql.setParameter("MASTERFLAG", getMasterflag());
		if (getFinproduct()!=null)
			sql.setParameter("FINPRODUCT", getFinproduct());
		if (getKyctype()!=null)
			sql.setParameter("KYCTYPE", getKyctype());
		if (getCustbranch()!=null)
			sql.setParameter("CUSTBRANCH", getCustbranch());
		if (getCusttype()!=null)
			sql.setParameter("CUSTTYPE", getCusttype());
		if (getXchgmkt()!=null)
			sql.setParameter("XCHGMKT", getXchgmkt());
		if (getCustacct()!=null)
			sql.setParameter("CUSTACCT", getCustacct());
		if (getCustGroup()!=null){
			String cg = getCustGroup();
			if (getCustGroup().equals("*")){
				cg = "";
			}
			sql.setParameter("CUSTGROUP", cg);
		}
		if (getBankcheqcode()!=null)
			sql.setParameter("BANKCHEQCODE", getBankcheqcode());
		if (getPaytype()!=null)
			sql.setParameter("PAYTYPE", getPaytype());
		
		if (getMktid()!=null)
			sql.setParameter("MKTID", getMktid());
		if (getTeamid()!=null)
			sql.setParameter("TEAMID", getTeamid());
		
		if (getSubfilter1()!=null)
			sql.setParameter("SUBFILTER1", getSubfilter1());
		if (getSubfilter2()!=null)
			sql.setParameter("SUBFILTER2", getSubfilter2());
		if (getSubfilter3()!=null&&!getSubfilter3().trim().equals(""))
			sql.setParameter("SUBFILTER3", getSubfilter3());
		if (getSubfilter4()!=null)
			sql.setParameter("SUBFILTER4", getSubfilter4());
		if (getSubfilter5()!=null)
			sql.setParameter("SUBFILTER5", getSubfilter5());
		if (getViewflag_filter()!=null)
			sql.setParameter("VIEWFLAG_FILTER", getViewflag_filter());
		
		if (getFilterSide()!=null&&!getFilterSide().trim().equals("")){
			String side = getFilterSide();
			if (getFilterSide().equals("*")){
				side = "";
			}
			sql.setParameter("FILTERSIDE", side);
		}
		if (getFilterBoardflag()!=null&&!getFilterBoardflag().trim().equals("")){
			String bf = getFilterBoardflag();
			if (getFilterBoardflag().equals("*")){
				bf = "";
			}
			sql.setParameter("FILTERBOARDFLAG", bf);
		}
		if (getFilterMktstatus()!=null&&!getFilterMktstatus().trim().equals("")){
			String mkt = getFilterMktstatus();
			if (getFilterMktstatus().equals("*")){
				mkt = "";
			}
			sql.setParameter("FILTERMKTSTATUS", mkt);
		}

		sql.executeUpdate(connection);
		return this.GetUpdateResult(connection);
	}

	/**
	 * Returns 1 when at least one row has this ITEMNO, COMMAND and SWPRODUCT, and 0 otherwise. It
	 * tests only for a first row and keeps no values from it. The write methods use it as their
	 * existence check.
	 */
	public int retrieve(Connection connection) throws Exception {
		int result = 0;
       KnSQL sql = new KnSQL();
		sql.append("select * from ");
		sql.append(getTable() + " where ");
		sql.append("ITEMNO=?ITEMNO ");
		sql.append("And ");
		sql.append("COMMAND=?COMMAND ");
		sql.append("And ");
		sql.append("SWPRODUCT=?SWPRODUCT ");
		
		sql.setParameter("ITEMNO", this.getItemno());
		sql.setParameter("COMMAND", this.getCommand());
		sql.setParameter("SWPRODUCT", this.getSwproduct());
	   
		ResultSet rs = sql.executeQuery(connection);
		if (rs.next()) {
			result++;
		}
		System.out.println("retrieve return : "+result);

		// The statement behind rs is closed before rs itself. A failure while closing the
		// statement is ignored, and the finally block closes rs in every case.
		try {
			Statement stm = rs.getStatement();
			if (stm != null) {
				stm.close();
			}
		} catch (Throwable ignor) {
		} finally {
			rs.close();
		}
		return result;
	}

	
	
	/**
	 * Rejects only a negative item number, throwing SQLException with reason "Itemno is invalid",
	 * SQLState "ITEMNO" and vendor code -2008; zero and positive numbers pass.
	 */
	public boolean validateInsert(Connection connection) throws Exception {
		if (getItemno()<0){
			throw new SQLException("Itemno is invalid", "ITEMNO", -2008);
		}
		
		return true;
	}

	/**
	 * Accepts every update without checks; validateDelete below does the same for deletes.
	 */
	public boolean validateUpdate(Connection connection) throws Exception {
		return true;
	}

	public boolean validateDelete(Connection connection) throws Exception {
		return true;
	}

	/**
	 * Replaces the bean list with one new bean per row of RM_TRM left-joined to RM_TCMNFTR on
	 * ITEMNO. The rows are filtered by whichever of RISKNAME, ITEMNO, SWPRODUCT and COMMAND are
	 * set, and the method returns the row count.
	 */
	@Override
	public int collect(Connection connection) throws Exception {
		removeAlls();
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable());
		
		
		// TYPE "2" returns 0 after removeAlls, leaving the list empty. A null TYPE makes equals
		// throw; that exception is swallowed and the query runs.
		try {
			if (this.getType().equals("2")) {
				return 0;
			}
		} catch (Exception e) {
		}

		sql.clear();
		sql.append("SELECT A.ITEMNO, A.RISKNAME, ");
		sql.append("B.COMMAND, B.SWPRODUCT, B.MASTERFLAG, B.FINPRODUCT, ");
		sql.append("B.KYCTYPE, B.CUSTBRANCH, B.CUSTTYPE, B.XCHGMKT, ");
		sql.append("B.CUSTACCT, B.CUSTCODE, B.BANKCHEQCODE, B.PAYTYPE, ");
		sql.append("B.MKTID, B.TEAMID, B.SUBFILTER1, B.SUBFILTER2, ");
		sql.append("B.SUBFILTER3, B.SUBFILTER4, B.SUBFILTER5,B.VIEWFLAG_FILTER ");
		sql.append("FROM RM_TRM A ");
		sql.append("LEFT JOIN RM_TCMNFTR B ON A.ITEMNO=B.ITEMNO ");
		// WHERE 1=1 lets each optional filter below begin with AND.
		sql.append(" WHERE 1=1 ");
				
		if (getRiskname()!=null)
			sql.append(" AND A.RISKNAME=?RISKNAME ");
		// An item number of 0 or less adds no ITEMNO filter. For example, ITEMNO 0 with RISKNAME
		// set lists every row with that risk name.
		if (getItemno()>0)
			sql.append(" AND A.ITEMNO=?ITEMNO ");
		// Filters on B columns drop RM_TRM rows that have no RM_TCMNFTR match, because their B
		// values are NULL and fail the comparison.
		if (getSwproduct()!=null)
			sql.append(" AND B.SWPRODUCT=?SWPRODUCT ");
		if (getCommand()!=null)
			sql.append(" AND B.COMMAND=?COMMAND ");
		if (getRiskname()!=null)
			sql.setParameter("RISKNAME", getRiskname());
		if (getItemno()>0)
			sql.setParameter("ITEMNO", getItemno());
		if (getSwproduct()!=null)
			sql.setParameter("SWPRODUCT", getSwproduct());
		if (getCommand()!=null)
			sql.setParameter("COMMAND", getCommand());
	
		int result = 0;
		ResultSet rs = sql.executeQuery(connection);

		// Each row goes into its own new bean through fetchResult, so CUSTGROUP comes from
		// CUSTCODE and the aliases mirror SUBFILTER2, SUBFILTER3 and XCHGMKT.
		while (rs.next()) {
			result++;
			rkfe003AData bean = new rkfe003AData();
			bean.fetchResult(rs);
			add(bean);
		}

		// Only a failure while closing the statement is recorded, as ERROR_SQL with its message,
		// for GetErrorCode and GetErrorDetail. Query errors propagate to the caller.
		try {
			Statement stm = rs.getStatement();
			if (stm != null) {
				stm.close();
				Trace.info("Connection closed");
			}
		} catch (Throwable ignor) {
			errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			errordetail = ignor.getMessage();
		} finally {
			rs.close();
		}
		return result;
	}

	public String getCanviewgroup(){
		return this.getString("CANVIEWGROUP");
	}

	public void setCanviewgroup(String newCanviewgroup){
		this.setMember("CANVIEWGROUP", newCanviewgroup);
	}
	
	/**
	 * Returns the inherited list that collect fills, not a copy, so changes the caller makes show
	 * up in this bean.
	 */
	public Vector getBeanList()
	{
		return this.beanlist;
	}
	/**
	 * Empties a non-empty bean list and reruns collect with this bean's current fields, returning
	 * its count. Any Exception is printed, any other Throwable is ignored, and both give 0.
	 */
	public int GetUpdateResult(Connection Conn)
	{
		int result = 0;
		try
		{
				if ((this.beanlist != null) && (this.beanlist.size() > 0)) {
				this.beanlist.clear();
			}
			result = collect(Conn);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		catch (Throwable e)
		{
		}
		return result;
	}
	
	/**
	 * Reports the close error recorded by collect, or NONE_ERROR if there has been none.
	 */
	public ErrorStucture.ErrorType GetErrorCode()
	{
		return errorcode;
	}
	
	public String GetErrorDetail(){
		return errordetail;
	}
}
