/*
 * Holds one flagged order record and the alert-condition settings that select it, keeping every
 * value as a named member of the bean. CreateSQL first runs the stored procedure groupCancelOrd,
 * then builds a select over O2temp6 joined with the stock, control, customer, trader and group
 * tables. fetchResult copies one row of that select into the members. collect runs the select and
 * keeps one new bean per row in the bean list, while insertRM_ACR_EC runs it and writes each row
 * into RM_ACR_EC. update writes this bean's own values into the same table, and both look up the
 * archive and OSS sequence numbers from RM_ACR through getArcSeqno.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.ExecuteStatement;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.MsgRule;
import com.fs.dev.risk.alert.util.RiskAlertUtility;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Map;
import java.util.Vector;

/**
 * Only the columns declared in initialize form the RMTORD schema; EnterID, ARCHIVE_NO, the filter
 * settings and the other extra members are stored by name through setMember without a schema
 * entry.
 */
public class OSSESData extends BeanData {
	private BeanUtility beanutil = new BeanUtility();
	/**
	 * Starts as NONE_ERROR and changes only in collect, when closing the statement behind the
	 * result set fails; nothing in this class resets it, and GetErrorCode reads it.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	/**
	 * Message of that same close failure; null until one happens.
	 */
	private String errordetail = null;

	private RiskAlertUtility riskutil = new RiskAlertUtility();

	@Override
	protected void initialize() {
		super.initialize();
		setTable("RMTORD");
		// These schema names are the ones obtain passes to mapper and assignParameters binds as
		// statement parameters.
		addSchema("OrderNo", Types.DECIMAL);
		addSchema("StockSymbol", Types.VARCHAR);
		addSchema("Side", Types.CHAR);
		addSchema("AccountNo", Types.CHAR);
		addSchema("Volume", Types.DECIMAL);
		addSchema("Price", Types.DECIMAL);
		addSchema("Status", Types.CHAR);
		addSchema("OrderTime", Types.CHAR);
		addSchema("CancelTime", Types.CHAR);
		addSchema("TraderID", Types.CHAR);
		addSchema("Amount", Types.DECIMAL);
		addSchema("TimeDiff", Types.CHAR);
		addSchema("MktStatus", Types.CHAR);
		addSchema("NoofCancel", Types.INTEGER);
		addSchema("Buy_CancelVolume", Types.DECIMAL);
		addSchema("Account_Name", Types.CHAR);
		addSchema("Trader_Name", Types.CHAR);
	}

	@Override
	public String fetchVersion() {
		// Appends this class and its revision marker to the parent's version text, one line per
		// class in the hierarchy.
		return super.fetchVersion() + OSSESData.class + "=$Revision$\n";
	}

	/**
	 * EnterID and CancelID are filled from the EnterID and CancelID columns in fetchResult and
	 * written by update.
	 */
	public String getEnterid() {
		return getString("EnterID");
	}

	public void setEnterid(String newEnterid) {
		setMember("EnterID", newEnterid);
	}

	public String getCancelid() {
		return getString("CancelID");
	}

	public void setCancelid(String newCancelid) {
		setMember("CancelID", newCancelid);
	}

	public BigDecimal getOrderno() {
		return getBigDecimal("OrderNo");
	}

	public void setOrderno(BigDecimal newOrderno) {
		setMember("OrderNo", newOrderno);
	}

	/**
	 * Filled from the Secsymbol column in fetchResult and bound as secsymbol in update.
	 */
	public String getStocksymbol() {
		return getString("Stocksymbol");
	}

	public void setStocksymbol(String newStocksymbol) {
		setMember("Stocksymbol", newStocksymbol);
	}

	public String getSide() {
		return getString("Side");
	}

	public void setSide(String newSide) {
		setMember("Side", newSide);
	}

	public String getAccountno() {
		return getString("AccountNo");
	}

	public void setAccountno(String newAccountno) {
		setMember("AccountNo", newAccountno);
	}

	public BigDecimal getVolume() {
		return getBigDecimal("Volume");
	}

	public void setVolume(BigDecimal newVolume) {
		setMember("Volume", newVolume);
	}

	public BigDecimal getPrice() {
		return getBigDecimal("Price");
	}

	public void setPrice(BigDecimal newPrice) {
		setMember("Price", newPrice);
	}

	public String getStatus() {
		return getString("Status");
	}

	public void setStatus(String newStatus) {
		setMember("Status", newStatus);
	}

	public String getOrdertime() {
		return getString("OrderTime");
	}

	public void setOrdertime(String newOrdertime) {
		setMember("OrderTime", newOrdertime);
	}

	public String getCanceltime() {
		return getString("CancelTime");
	}

	public void setCanceltime(String newCanceltime) {
		setMember("CancelTime", newCanceltime);
	}

	public String getTraderid() {
		return getString("TraderID");
	}

	public void setTraderid(String newTraderid) {
		setMember("TraderID", newTraderid);
	}

	/**
	 * @method getFilterStockFlag
	 * @return ค่า Flag ของ Filter Stock
	 */
	public int getFilterStockFlag() {
		// Concatenated as a number into the filterstock call of both CreateSQL queries and copied
		// to the archive bean by insert.
		return getInt("FilterStockFlag");
	}

	/**
	 * @method setFilterStockFlag
	 * @param stockflag
	 *            Flag ของ Filter Stock
	 */
	public void setFilterStockFlag(int stockflag) {
		setMember("FilterStockFlag", stockflag);
	}

	/**
	 * @method getFilterStockList
	 * @return StockList ที่ใช้ในการ filter
	 */
	public String getFilterStockList() {
		// CreateSQL replaces a null list with a single space before binding it as filterstocklist.
		return getString("FilterStockList");
	}

	/**
	 * @method setFilterStockList
	 * @param stocklist
	 *            StockList ที่ใช้ในการ filter
	 */
	public void setFilterStockList(String stocklist) {
		setMember("FilterStockList", stocklist);
	}

	/**
	 * @method getFilterGroup
	 * @return DefineGroup ที่ใช้ในการ filter
	 */
	public String getFilterGroup() {
		// A null or empty group selects the unfiltered query in CreateSQL; any other value is
		// bound as a comma list that MySQL find_in_set matches against group names.
		return getString("FilterGroup");
	}

	/**
	 * @method setFilterGroup
	 * @param filtergroup
	 *            DefineGroup ที่ใช้ในการ filter
	 */
	public void setFilterGroup(String filtergroup) {
		setMember("FilterGroup", filtergroup);
	}

	/**
	 * @method getGroupName
	 * @return DefineGroup ที่เราจะดู
	 */
	public String getGroupName() {
		// Filled from the groupname column, which lists the account's groups or "-" when it has
		// none, and written by update.
		return getString("GROUPNAME");
	}

	/**
	 * @method setGroupName
	 * @param groupname
	 *            DefineGroup ที่เราจะดู
	 */
	public void setGroupName(String groupname) {
		setMember("GROUPNAME", groupname);
	}

	/**
	 * @method getNoOfGroup
	 * @return จำนวน Group ที่ดู
	 */
	public int getNoOfGroup() {
		// Concatenated as the third argument of the groupCancelOrd call in CreateSQL.
		return getInt("NoOfGroup");
	}

	/**
	 * @method setNoOfGroup
	 * @param noofgroup
	 *            จำนวน Group ที่ดู
	 */
	public void setNoOfGroup(int noofgroup) {
		setMember("NoOfGroup", noofgroup);
	}

	/**
	 * @method getPrice_Check_Type
	 * @return รูปแบบการ Check
	 */
	public String getPrice_Check_Type() {
		// Filled from the PriceChkType alias, which is typeChkEnterCancel of RMTOSSCTRL; JDBC
		// matches column labels without regard to case.
		return getString("Price_Check_Type");
	}

	/**
	 * @method setPrice_Check_Type
	 * @param pricechecktype
	 *            รูปแบบการ Check
	 */
	public void setPrice_Check_Type(String pricechecktype) {
		setMember("Price_Check_Type", pricechecktype);
	}

	public double getPrice_Check() {
		// Filled from the PriceChk alias, priceChkEnterCancel of RMTOSSCTRL; getDouble gives 0
		// when that column is NULL.
		return getDouble("Price_Check");
	}

	public void setPrice_Check(double pricecheck) {
		setMember("Price_Check", pricecheck);
	}

	/**
	 * @method obtain
	 * @param bean
	 *            BeanSchemaInterface object
	 * @return boolean true/false to indicate the method status
	 * @exception Exception
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		// Without a source bean nothing is copied and the parent handles the call alone.
		if (bean == null) {
			return super.obtain(bean);
		}
		// Each value is read from the source bean under the name mapper returns for the schema
		// name, then stored through the matching setter.
		setOrderno(bean.getFieldByName(mapper("OrderNo")).asBigDecimal());
		setStocksymbol(bean.getFieldByName(mapper("StockSymbol")).asString());
		setSide(bean.getFieldByName(mapper("Side")).asString());
		setAccountno(bean.getFieldByName(mapper("AccountNo")).asString());
		setVolume(bean.getFieldByName(mapper("Volume")).asBigDecimal());
		setPrice(bean.getFieldByName(mapper("Price")).asBigDecimal());
		setStatus(bean.getFieldByName(mapper("Status")).asString());
		setOrdertime(bean.getFieldByName(mapper("OrderTime")).asString());
		setCanceltime(bean.getFieldByName(mapper("CancelTime")).asString());
		setTraderid(bean.getFieldByName(mapper("TraderID")).asString());

		setAmount(bean.getFieldByName(mapper("Amount")).asBigDecimal());

		setTimeDiff(bean.getFieldByName(mapper("TimeDiff")).asString());

		setMktStatus(bean.getFieldByName(mapper("MktStatus")).asString());

		setNoofCancel(bean.getFieldByName(mapper("NoofCancel")).asInt());

		setBuy_CancelVolume(bean.getFieldByName(mapper("Buy_CancelVolume")).asBigDecimal());

		setAccount_Name(bean.getFieldByName(mapper("Account_Name")).asString());
		setTrader_Name(bean.getFieldByName(mapper("Trader_Name")).asString());

		// The parent's obtain runs last, after all the typed copies above.
		return super.obtain(bean);
	}

	@Override
	public void fetchResult(ResultSet rs) throws SQLException {
		// The parent reads the row first; the explicit reads below use the labels of the CreateSQL
		// select, for example Secsymbol for the stock, orderstatus for Status and CustName for the
		// account name, and JDBC throws SQLException for a label the row lacks.
		super.fetchResult(rs);

		setAccountno(rs.getString("AccountNo"));

		// Numeric columns are read as text and converted with stringToBigDecimal rather than read
		// with getBigDecimal.
		setOrderno(stringToBigDecimal(rs.getString("OrderNo")));
		setStocksymbol(rs.getString("Secsymbol"));
		setSide(rs.getString("Side"));
		setVolume(stringToBigDecimal(rs.getString("Volume")));
		setPrice(stringToBigDecimal(rs.getString("Price")));
		setStatus(rs.getString("orderstatus"));

		setOrdertime(rs.getString("ordertime"));
		setCanceltime(rs.getString("canceltime"));
		setTraderid(rs.getString("TraderID"));
		setAccount_Name(rs.getString("CustName"));
		setTrader_Name(rs.getString("TraderName"));

		setBuy_CancelVolume(stringToBigDecimal(rs.getString("CancelVolume")));
		setAmount(stringToBigDecimal(rs.getString("Amount")));
		setOrder_Type(rs.getString("OrderType"));
		setEnterid(rs.getString("EnterID"));
		setCancelid(rs.getString("CancelID"));

		setPublish_Flag(rs.getString("pubflag"));
		// getInt returns 0 for SQL NULL, so an order without a published volume gets 0 here.
		setPublish_Volume(rs.getInt("pubvolume"));
		setOrder_Condition(rs.getString("OrdCondition"));
		setExpire_Date(rs.getString("ExpireDate"));
		setSec_Name(rs.getString("secname"));
		setOrder_Date(rs.getString("orderdate"));

		// groupno and PercentPriceChange also become 0 when NULL, because they are read with
		// getInt and getDouble.
		setGroupNo(rs.getInt("groupno"));
		setPER_PRICE_CHANGE(rs.getDouble("PercentPriceChange"));
		setPrice_Check_Type(rs.getString("pricechktype"));
		setPrice_Check(rs.getDouble("PriceChk"));
		setGroupName(rs.getString("groupname"));

		setTimeDiff(rs.getString("TimeDiff"));
		setMktStatus(rs.getString("MktStatus"));
	}

	protected void assignParameters(ExecuteStatement sql) throws Exception {
		// A null statement is ignored; otherwise every schema member is bound under its schema
		// name.
		if (sql == null)
			return;

		sql.setParameter("OrderNo", getOrderno());
		sql.setParameter("StockSymbol", getStocksymbol());
		sql.setParameter("Side", getSide());
		sql.setParameter("AccountNo", getAccountno());
		sql.setParameter("Volume", getVolume());
		sql.setParameter("Price", getPrice());
		sql.setParameter("Status", getStatus());
		sql.setParameter("OrderTime", getOrdertime());
		sql.setParameter("CancelTime", getCanceltime());
		sql.setParameter("TraderID", getTraderid());
		sql.setParameter("TimeDiff", getTimeDiff());
		sql.setParameter("MktStatus", getMktStatus());
		sql.setParameter("NoofCancel", getNoofCancel());
		sql.setParameter("Buy_CancelVolume", getBuy_CancelVolume());
		sql.setParameter("Account_Name", getAccount_Name());
		sql.setParameter("Trader_Name", getTrader_Name());
	}

	/**
	 * @method insert
	 * @param connection
	 *            SQL connection
	 * @param centerConnection
	 *            Connection สำหรับโหนดคำนวนหลัก
	 * @param globalConnection
	 *            Connection สำหรับ Global Database
	 * @param transientVar
	 *            Map
	 * @return 0
	 * @exception Exception
	 * @remark บันทึกข้อมูล archive ผ่าน OSSArchiveData
	 */
	public int insert(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar)
			throws Exception {
		// The alert-condition settings, not the order fields, are copied into an OSSArchiveData,
		// which is inserted through the same connection before the parameters are bound; the
		// method returns 0 in every case.
		ExecuteStatement sql = createQueryForInsert(connection);
		OSSArchiveData arc = new OSSArchiveData();
		arc.setARCHIVE_NO(getARCHIVE_NO());
		arc.setOSS_SEQNO(getOSS_SEQNO());
		arc.setOSS_TYPE(getOSS_TYPE());
		arc.setCONDITION_NAME(getCONDITION_NAME());
		arc.setMKT_PREOPEN(getMKT_PREOPEN());
		arc.setMKT_PRECLOSE(getMKT_PRECLOSE());
		arc.setMKT_OPEN(getMKT_OPEN());
		arc.setSIDE(getSIDE());
		// TimeDiff comes from the order member of that name, while the other values come from the
		// upper-case condition members.
		arc.setTIMEDIFF(getTimeDiff());
		// NOOFCANCEL is a separate member from the schema field NoofCancel; it is turned into text
		// by joining it with an empty string, so 3 becomes "3".
		arc.setNOOFCANCEL(getNOOFCANCEL() + "");
		arc.setSAVE_DATETIME(getSAVE_DATETIME());
		arc.setSAVETIME(getSAVETIME());
		arc.setSAVEDATE(getSAVEDATE());
		arc.setEXPORT_TIME(getEXPORT_TIME());
		arc.setTRADERID(getTRADERID());
		arc.setENABLE_EXPORT(getENABLE_EXPORT());
		arc.setFilterStockFlag(getFilterStockFlag());
		arc.setFilterStockList(getFilterStockList());
		arc.setFilterGroup(getFilterGroup());
		arc.insert(connection);
		assignParameters(sql);
		return 0;
	}

	/**
	 * @method delete
	 * @param connection
	 *            SQL connection
	 * @param centerConnection
	 *            Connection สำหรับโหนดคำนวนหลัก
	 * @param globalConnection
	 *            Connection สำหรับ Global Database
	 * @param transientVar
	 *            Map
	 * @return Number of Row affected.
	 * @exception Exception
	 * @remark ลบแถวข้อมูลที่อ้างถึง ใช้ Key Compare
	 */
	public int delete(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar)
			throws Exception {
		// OrderNo is made the key before the delete is built, and the order number is bound
		// explicitly; the count of deleted rows is returned.
		this.setKeyField("OrderNo");
		ExecuteStatement sql = createQueryForDelete(connection);
		sql.setParameter("OrderNo", getOrderno());
		return sql.executeUpdate(connection);
	}

	public int update(Connection connection) throws Exception {
		// Inserts one row into RM_ACR_EC from this bean's own values; when ARCHIVE_NO is 0 the
		// archive and OSS sequence numbers are first read from RM_ACR by condition name.
		this.setKeyField("OrderNo");
		if (getARCHIVE_NO() == 0) {
			getArcSeqno(connection);
		}
		Trace.info(this, "####### Ready to insert for Arc No. : " + getARCHIVE_NO() + " #######");
		KnSQL sql = new KnSQL();
		sql.append(" insert into RM_ACR_EC (");
		sql.append(" arcSeqno, OSSSeqNo,");
		sql.append(" AccountNo, CustName,");
		sql.append(" TraderID, TraderName,");
		sql.append(" OrderNo, Side,");
		sql.append(" SecSymbol, Volume,");
		sql.append(" CancelVolume, price,");
		sql.append(" amount, OrderStatus,");
		sql.append(" OrderType, MktStatus,");
		sql.append(" OrderTime, CancelTime,");
		sql.append(" OrderDate, TimeDiff,");
		sql.append(" ExportDate, ExportTime,");
		sql.append(" EnterID, CancelID,");
		sql.append(" pubflag, pubvolume,");
		sql.append(" OrderCondition, ExpireDate,");
		sql.append(" groupname");
		sql.append(" )");
		sql.append(" VALUES ");
		sql.append(" (");
		// The archive and OSS numbers, volumes, price, amount and publish volume are joined in as
		// literals, and the order number is quoted; a null BigDecimal joins as the text null,
		// which SQL reads as NULL.
		sql.append(getARCHIVE_NO() + ", ");
		sql.append(getOSS_SEQNO() + ", ");
		sql.append("?accountno, ");
		sql.append("?custname, ");
		sql.append("?traderid, ");
		sql.append("?tradername, ");
		sql.append("'" + getOrderno() + "', ");
		sql.append("?side, ");
		sql.append("?secsymbol,");
		sql.append(getVolume() + ", ");
		sql.append(getBuy_CancelVolume() + ", ");
		sql.append(getPrice() + ", ");
		sql.append(getAmount() + ", ");
		sql.append("?orderstatus, ");
		sql.append("?ordertype, ");
		sql.append("?mktstatus, ");
		sql.append("?ordertime, ");
		sql.append("?canceltime, ");
		sql.append("?orderdate, ");
		sql.append("?timediff, ");
		// The current date's text loses its hyphens, BeanUtility.getDMY reformats it, and the
		// slashes of that result are removed, so the stored export date has no separators.
		sql.append("'" + BeanUtility.getDMY(BeanUtility.getCurrentDate().toString().replace("-", "")).replace("/", "")
				+ "', ");
		// The export time is the current time with its colons removed, so 9:05:07 gives "090507".
		sql.append("'" + BeanUtility.getCurrentTime().toString().replace(":", "") + "', ");
		sql.append("?enterid, ");
		sql.append("?cancelid, ");
		sql.append("?pubflag, ");
		sql.append(getPublish_Volume() + ", ");
		sql.append("?ordercondition, ");
		sql.append("?expiredate,");
		sql.append("?groupname");
		sql.append(" )");
		sql.setParameter("accountno", getAccountno());
		// Names are converted with BeanUtility.unicodeToNative before binding, as the condition
		// name in getArcSeqno and the filter group in CreateSQL are.
		sql.setParameter("custname", BeanUtility.unicodeToNative(getAccount_Name()));
		sql.setParameter("traderid", getTraderid());
		sql.setParameter("tradername", BeanUtility.unicodeToNative(getTrader_Name()));
		sql.setParameter("side", getSide());
		sql.setParameter("secsymbol", getStocksymbol());
		sql.setParameter("orderstatus", getStatus());
		sql.setParameter("ordertype", getOrder_Type());
		sql.setParameter("mktstatus", getMktStatus());
		// Colons are removed from the times, so "10:15:30" is stored as "101530"; order time,
		// cancel time and TimeDiff must be non-null, because replace is called on each.
		sql.setParameter("ordertime", getOrdertime().replace(":", ""));
		sql.setParameter("canceltime", getCanceltime().replace(":", ""));
		sql.setParameter("orderdate", getOrder_Date());
		sql.setParameter("timediff", getTimeDiff().replace(":", ""));
		sql.setParameter("enterid", getEnterid());
		sql.setParameter("cancelid", getCancelid());
		sql.setParameter("pubflag", getPublish_Flag());
		sql.setParameter("ordercondition", getOrder_Condition());
		sql.setParameter("expiredate", getExpire_Date());
		sql.setParameter("groupname", getGroupName());

		// Returns the row count of the insert, normally 1.
		return sql.executeUpdate(connection);
	}

	/**
	 * @method retrieve
	 * @param connection
	 *            SQL connection
	 * @param centerConnection
	 *            Connection สำหรับโหนดคำนวนหลัก
	 * @param globalConnection
	 *            Connection สำหรับ Global Database
	 * @param transientVar
	 *            Map
	 * @return Number of Row found.
	 * @exception Exception
	 * @remark ดึงข้อมูลจากฐานข้อมูล 1 แถวเฉพาะที่อ้างถึง ใช้ KeyField สำหรับการ
	 *         เปรียบเทียบ
	 */
	public int retrieve(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// Only the first row is read, so the result is 0 or 1; the result set is closed after that
		// row.
		this.setKeyField("OrderNo");
		ExecuteStatement sql = createQueryForRetrieve(connection);
		ResultSet rs;
		int result = 0;
		rs = sql.executeQuery(connection);
		if (rs.next()) {
			result++;
			fetchResult(rs);
		}
		close(rs);
		return result;
	}

	public boolean validateInsert(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// Order number is the one required value; the exception carries SQL state "OrderNo" and
		// vendor code -2008.
		if (getOrderno() == null) {
			throw new SQLException("Orderno is undefined", "OrderNo", -2008);
		}
		return true;
	}

	public boolean validateUpdate(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// Updates and deletes pass validation without any check.
		return true;
	}

	public boolean validateDelete(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		return true;
	}

	public int collect(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// Rows of an earlier collect are removed before the query runs; CreateSQL itself runs the
		// stored procedure before returning the select.
		this.removeAlls();
		ResultSet rs;
		Statement stm;
		OSSESData aOSS002Data;
		int result = 0;

		Trace.info(this, "Collect method processing.");
		rs = this.CreateSQL(connection).executeQuery(connection);
		while (rs.next()) {
			result++;

			// A new bean per row keeps each list entry's values separate from this bean and from
			// the other rows.
			aOSS002Data = new OSSESData();
			aOSS002Data.fetchResult(rs);
			this.add(aOSS002Data);
		}
		Trace.info(result + " row(s) found in query.");
		// A failure to close the statement is recorded in errorcode and errordetail rather than
		// thrown, and the result set is closed in finally either way.
		try {
			stm = rs.getStatement();
			if (stm != null) {
				stm.close();
			}
		} catch (Throwable ex) {
			errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			errordetail = ex.getMessage();
		} finally {
			rs.close();
		}
		return result;
	}

	public BigDecimal getAmount() {
		return getBigDecimal("Amount");
	}

	public void setAmount(BigDecimal newAmount) {
		setMember("Amount", newAmount);
	}

	public String getTimeDiff() {
		return getString("TimeDiff");
	}

	public void setTimeDiff(String newTimeDiff) {
		setMember("TimeDiff", newTimeDiff);
	}

	public String getAccount_Name() {
		return getString("Account_Name");
	}

	public void setAccount_Name(String newAccount_Name) {
		setMember("Account_Name", newAccount_Name);
	}

	public String getTrader_Name() {
		return getString("Trader_Name");
	}

	public void setTrader_Name(String newTrader_Name) {
		setMember("Trader_Name", newTrader_Name);
	}

	public BigDecimal getBuy_CancelVolume() {
		return getBigDecimal("Buy_CancelVolume");
	}

	public void setBuy_CancelVolume(BigDecimal newBuy_CancelVolume) {
		setMember("Buy_CancelVolume", newBuy_CancelVolume);
	}

	public String getMktStatus() {
		return getString("MktStatus");
	}

	public void setMktStatus(String newMktStatus) {
		setMember("MktStatus", newMktStatus);
	}

	public int getNoofCancel() {
		return getInt("NoofCancel");
	}

	public void setNoofCancel(int newNoofCancel) {
		setMember("NoofCancel", newNoofCancel);
	}

	public Vector getBeanList() {
		// Returns the bean's own list, as filled by collect.
		return beanlist;
	}

	public int GetUpdateResult(Connection Conn) {
		// Clears the list when it holds rows, then calls the one-argument collect; exceptions are
		// printed and everything else is silently caught, so the method returns 0 when that call
		// fails.
		int result = 0;
		try {
			try {
				if (beanlist != null && beanlist.size() > 0) {
					beanlist.clear();
				}
				result = this.collect(Conn);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return result;
	}

	public ErrorStucture.ErrorType GetErrorCode() {
		return errorcode;
	}

	public String GetErrorDetail() {
		return errordetail;
	}

	/**
	 * Set by getArcSeqno from RM_ACR.arcSeqno; update calls the lookup only while this is 0,
	 * insertRM_ACR_EC calls it every time.
	 */
	public int getARCHIVE_NO() {
		return getInt("ARCHIVE_NO");
	}

	public void setARCHIVE_NO(int newARCHIVE_NO) {
		setMember("ARCHIVE_NO", newARCHIVE_NO);
	}

	/**
	 * Set from OSSSeqNo only when that column is non-null, otherwise left unchanged.
	 */
	public int getOSS_SEQNO() {
		return getInt("OSS_SEQNO");
	}

	public void setOSS_SEQNO(int newOSS_SEQNO) {
		setMember("OSS_SEQNO", newOSS_SEQNO);
	}

	public int getOSS_TYPE() {
		return getInt("OSS_TYPE");
	}

	public void setOSS_TYPE(int newOSS_TYPE) {
		setMember("OSS_TYPE", newOSS_TYPE);
	}

	/**
	 * Used, after unicodeToNative, as the condName key of the RM_ACR lookup.
	 */
	public String getCONDITION_NAME() {
		return getString("CONDITION_NAME");
	}

	public void setCONDITION_NAME(String newCONDITION_NAME) {
		setMember("CONDITION_NAME", newCONDITION_NAME);
	}

	/**
	 * insertRM_ACR_EC treats each MKT flag as set when it is non-null, non-empty and not "N".
	 */
	public String getMKT_PREOPEN() {
		return getString("MKT_PREOPEN");
	}

	public void setMKT_PREOPEN(String newMKT_PREOPEN) {
		setMember("MKT_PREOPEN", newMKT_PREOPEN);
	}

	public String getMKT_PRECLOSE() {
		return getString("MKT_PRECLOSE");
	}

	public void setMKT_PRECLOSE(String newMKT_PRECLOSE) {
		setMember("MKT_PRECLOSE", newMKT_PRECLOSE);
	}

	public String getMKT_OPEN() {
		return getString("MKT_OPEN");
	}

	public void setMKT_OPEN(String newMKT_OPEN) {
		setMember("MKT_OPEN", newMKT_OPEN);
	}

	public String getSIDE() {
		return getString("SIDE");
	}

	public void setSIDE(String newSIDE) {
		setMember("SIDE", newSIDE);
	}

	public String getSECTYPE_NORMAL() {
		return getString("SECTYPE_NORMAL");
	}

	public void setSECTYPE_NORMAL(String newSECTYPE_NORMAL) {
		setMember("SECTYPE_NORMAL", newSECTYPE_NORMAL);
	}

	public String getSECTYPE_FOREIGN() {
		return getString("SECTYPE_FOREIGN");
	}

	public void setSECTYPE_FOREIGN(String newSECTYPE_FOREIGN) {
		setMember("SECTYPE_FOREIGN", newSECTYPE_FOREIGN);
	}

	public String getSECTYPE_IPO() {
		return getString("SECTYPE_IPO");
	}

	public void setSECTYPE_IPO(String newSECTYPE_IPO) {
		setMember("SECTYPE_IPO", newSECTYPE_IPO);
	}

	public double getPER_PRICE_CHANGE() {
		return getDouble("PER_PRICE_CHANGE");
	}

	public void setPER_PRICE_CHANGE(double newPER_PRICE_CHANGE) {
		setMember("PER_PRICE_CHANGE", newPER_PRICE_CHANGE);
	}

	/**
	 * insert copies this member to the archive, while CreateSQL passes the schema field NoofCancel
	 * to groupCancelOrd.
	 */
	public int getNOOFCANCEL() {
		return getInt("NOOFCANCEL");
	}

	public void setNOOFCANCEL(int newNOOFCANCEL) {
		setMember("NOOFCANCEL", newNOOFCANCEL);
	}

	public String getORDTYPE_LIMIT() {
		return getString("ORDTYPE_LIMIT");
	}

	public void setORDTYPE_LIMIT(String newORDTYPE_LIMIT) {
		setMember("ORDTYPE_LIMIT", newORDTYPE_LIMIT);
	}

	public String getORDTYPE_ATOATC() {
		return getString("ORDTYPE_ATOATC");
	}

	public void setORDTYPE_ATOATC(String newORDTYPE_ATOATC) {
		setMember("ORDTYPE_ATOATC", newORDTYPE_ATOATC);
	}

	public String getORDTYPE_MP() {
		return getString("ORDTYPE_MP");
	}

	public void setORDTYPE_MP(String newORDTYPE_MP) {
		setMember("ORDTYPE_MP", newORDTYPE_MP);
	}

	public String getSCOPE() {
		return getString("SCOPE");
	}

	public void setSCOPE(String newSCOPE) {
		setMember("SCOPE", newSCOPE);
	}

	public int getSPREAD_CHG() {
		return getInt("SPREAD_CHG");
	}

	public void setSPREAD_CHG(int newSPREAD_CHG) {
		setMember("SPREAD_CHG", newSPREAD_CHG);
	}

	public int getNO_DEAL_PER_ORDER() {
		return getInt("NO_DEAL_PER_ORDER");
	}

	public void setNO_DEAL_PER_ORDER(int newNO_DEAL_PER_ORDER) {
		setMember("NO_DEAL_PER_ORDER", newNO_DEAL_PER_ORDER);
	}

	public int getNO_DEAL_PER_ACCOUNT() {
		return getInt("NO_DEAL_PER_ACCOUNT");
	}

	public void setNO_DEAL_PER_ACCOUNT(int newNO_DEAL_PER_ACCOUNT) {
		setMember("NO_DEAL_PER_ACCOUNT", newNO_DEAL_PER_ACCOUNT);
	}

	public int getNO_SAME_PRICE_ORDER() {
		return getInt("NO_SAME_PRICE_ORDER");
	}

	public void setNO_SAME_PRICE_ORDER(int newNO_SAME_PRICE_ORDER) {
		setMember("NO_SAME_PRICE_ORDER", newNO_SAME_PRICE_ORDER);
	}

	public String getSAVE_DATETIME() {
		return getString("SAVE_DATETIME");
	}

	public void setSAVE_DATETIME(String newSAVE_DATETIME) {
		setMember("SAVE_DATETIME", newSAVE_DATETIME);
	}

	public String getTRADERID() {
		return getString("TRADERID");
	}

	public void setTRADERID(String newTRADERID) {
		setMember("TRADERID", newTRADERID);
	}

	public String getENABLE_EXPORT() {
		return getString("ENABLE_EXPORT");
	}

	public void setENABLE_EXPORT(String newENABLE_EXPORT) {
		setMember("ENABLE_EXPORT", newENABLE_EXPORT);
	}

	/**
	 * SAVEDATE and SAVETIME become the export date and time in insertRM_ACR_EC; update uses the
	 * current date and time instead.
	 */
	public String getSAVEDATE() {
		return getString("SAVEDATE");
	}

	public void setSAVEDATE(String newSAVEDATE) {
		setMember("SAVEDATE", newSAVEDATE);
	}

	public String getSAVETIME() {
		return getString("SAVETIME");
	}

	public void setSAVETIME(String newSAVETIME) {
		setMember("SAVETIME", newSAVETIME);
	}

	public String getEXPORT_TIME() {
		return getString("EXPORT_TIME");
	}

	public void setEXPORT_TIME(String newEXPORT_TIME) {
		setMember("EXPORT_TIME", newEXPORT_TIME);
	}

	public void setCancel_period(String newCancel_period) {
		setMember("cancel_period", newCancel_period);
	}

	public String getCancel_period() {
		return getString("cancel_period");
	}

	/**
	 * Filled from the OrderType alias, where CreateSQL maps conditionprice codes to ATO, ATC, MTL,
	 * MP, MKT or Limit.
	 */
	public String getOrder_Type() {
		return getString("Order_Type");
	}

	public void setOrder_Type(String newOrder_type) {
		setMember("ORder_type", newOrder_type);
	}

	public String getPublish_Flag() {
		return getString("PUBLISH_FLAG");
	}

	public void setPublish_Flag(String publishflag) {
		setMember("PUBLISH_FLAG", publishflag);
	}

	/**
	 * Joined into update's insert as a plain number.
	 */
	public int getPublish_Volume() {
		return getInt("PUBLISH_VOLUME");
	}

	public void setPublish_Volume(int publish_volume) {
		setMember("PUBLISH_VOLUME", publish_volume);
	}

	/**
	 * Filled from OrdCondition, where CreateSQL maps ordercondition codes to IOC, FOK, GTD, GTC or
	 * "-".
	 */
	public String getOrder_Condition() {
		return getString("ORDER_CONDITION");
	}

	public void setOrder_Condition(String ordercon) {
		setMember("ORDER_CONDITION", ordercon);
	}

	public String getExpire_Date() {
		return getString("EXPIRE_DATE");
	}

	public void setExpire_Date(String expiredate) {
		setMember("EXPIRE_DATE", expiredate);
	}

	public String getSec_Name() {
		return getString("SEC_NAME");
	}

	public void setSec_Name(String secname) {
		setMember("SEC_NAME", secname);
	}

	public String getOrder_Date() {
		return getString("ORDER_DATE");
	}

	public void setOrder_Date(String orderdate) {
		setMember("ORDER_DATE", orderdate);
	}

	/**
	 * CreateSQL checks only that this text parses as an int; Integer.parseInt also throws
	 * NumberFormatException for null.
	 */
	public void setOrderby(String newOrderby) {
		setMember("orderby", newOrderby);
	}

	public String getOrderby() {
		return getString("orderby");
	}

	/**
	 * Filled from the groupno column, which is 0 when NULL.
	 */
	public void setGroupNo(int groupno) {
		setMember("GROUPNO", groupno);
	}

	public int getGroupNo() {
		return getInt("GROUPNO");
	}

	/**
	 * @method CreateSQL
	 * @return KnSQL ที่อ่านข้อมูลจาก O2temp6 หลังเรียก groupCancelOrd
	 */
	public KnSQL CreateSQL(Connection connection) throws SQLException {
		// orderby must be numeric, otherwise NumberFormatException is thrown
		Integer.parseInt(getOrderby());
		// "*" or "A" means both sides and is replaced by the pattern "B|S"; the setter changes
		// this bean's Side, so later reads and later calls see "B|S".
		if ("*".equals(this.getSide()) || "A".equals(this.getSide())) {
			setSide("B|S");
		}
		// A null stock list becomes a single space so the bound filterstocklist parameter has a
		// value.
		if (getFilterStockList() == null) {
			setFilterStockList(" ");
		}

		KnSQL sql = new KnSQL();

		// The call runs at once, inside CreateSQL, so the procedure executes even when the
		// returned select is never run; the counts are joined in as numbers and the other two
		// values are bound.
		sql.append(" call groupCancelOrd(?mktstatus," + getNoofCancel() + ","
				+ getNoOfGroup() + ",?side); ");
		// The comma list of market statuses becomes anchored alternatives, so "O,PC" is bound as
		// "^O|^PC"; MktStatus must be non-null here.
		sql.setParameter("mktstatus", "^" + getMktStatus().replace(",", "|^"));
		sql.setParameter("side", this.getSide());
		sql.executeQuery(connection);

		// A fresh KnSQL keeps the call's parameters out of the select.
		sql = new KnSQL();

		// Without a group filter, groupname is a subquery over every RMTGAC group whose acc_list
		// holds the account, or "-" when none does; with a filter, an inner join keeps only
		// accounts in a listed group and names only those groups.
		if (getFilterGroup() == null || "".equals(getFilterGroup())) {
			sql.append(
					" select t6.accountno,cm.custname,t6.traderid,trd.traderName,ifnull((select group_concat(distinct group_name)from RMTGAC where find_in_set(t6.accountno,RMTGAC.acc_list)),'-') as groupname, t6.secsymbol,stk.secname,t6.side,t6.groupAmount, t6.groupno,t6.orderno,t6.volume,t6.price,t6.pubflag,t6.pubvolume,t6.cancelvolume, ");
			sql.append(" case when t6.ordercondition='I' then 'IOC' ");
			sql.append(" when t6.ordercondition='F' then 'FOK' ");
			sql.append(" when t6.ordercondition='D' then 'GTD' ");
			sql.append(" when t6.ordercondition='E' then 'GTC' ");
			sql.append(" else '-' end as OrdCondition, ");
			sql.append(" case when t6.conditionprice='a' then 'ATO' ");
			sql.append(" when t6.conditionprice='c' then 'ATC' ");
			sql.append(" when t6.conditionprice='l' then 'MTL' ");
			sql.append(" when t6.conditionprice='m' then 'MP' ");
			sql.append(" when t6.conditionprice='k' then 'MKT' ");
			sql.append(
					" else 'Limit' end as OrderType, t6.amount,t6.orderstatus,t6.mktstatus,osct.priceChkEnterCancel as PriceChk, ");
			sql.append(
					" osct.typeChkEnterCancel as PriceChkType,t6.PercentPriceChange,t6.ordertime,t6.canceltime,t6.timediff, ");
			sql.append(
					" t6.enterID,t6.cancelID,t6.orderdate,ifnull(t6.expiredate,'-') as expireDate from O2temp6 t6 ");
			sql.append(" inner join RMTSTK stk ");
			// Rows are kept only when filterstock returns 'Y' for the symbol, flag and bound stock
			// list.
			sql.append(" on t6.secsymbol=stk.SecSymbol and filterstock(t6.secsymbol," + getFilterStockFlag()
					+ ",?filterstocklist)='Y' ");
			sql.append(" inner join RMTOSSCTRL osct ");
			sql.append(" on t6.orderno=osct.OrderNo ");
			sql.append(" inner join RMTCM cm ");
			sql.append(" on t6.accountno=cm.accountno ");
			sql.append(" inner join RMTTRD trd ");
			sql.append(" on t6.traderid=trd.TraderID ");
			// Grouping by order number gives one row per order, ordered by account and then order
			// number.
			sql.append(" group by t6.orderno ");
			sql.append(" order by t6.accountno,t6.orderno ");
		} else {

			sql.append(" select t6.accountno,cm.custname, t6.traderid,trd.traderName, ");
			sql.append(" group_concat(distinct gac.group_name) as groupname, ");
			sql.append(" t6.secsymbol,stk.secname,t6.side,t6.groupAmount, ");
			sql.append(" t6.groupno,t6.orderno,t6.volume,t6.price,t6.pubflag,t6.pubvolume,t6.cancelvolume, ");
			sql.append(" case when t6.ordercondition='I' then 'IOC' ");
			sql.append(" when t6.ordercondition='F' then 'FOK' ");
			sql.append(" when t6.ordercondition='D' then 'GTD' ");
			sql.append(" when t6.ordercondition='E' then 'GTC' ");
			sql.append(" else'-' end as OrdCondition, ");
			sql.append(" case when t6.conditionprice='a' then 'ATO' ");
			sql.append(" when t6.conditionprice='c' then 'ATC' ");
			sql.append(" when t6.conditionprice='l' then 'MTL' ");
			sql.append(" when t6.conditionprice='m' then 'MP' ");
			sql.append(" when t6.conditionprice='k' then 'MKT' ");
			sql.append(
					" else 'Limit' end as OrderType, t6.amount,t6.orderstatus,t6.mktstatus,osct.priceChkEnterCancel as PriceChk, ");
			sql.append(
					" osct.typeChkEnterCancel as PriceChkType,t6.PercentPriceChange,t6.ordertime,t6.canceltime,t6.timediff, ");
			sql.append(
					" t6.enterID,t6.cancelID,t6.orderdate,ifnull(t6.expiredate,'-') as expireDate from O2temp6 t6 ");
			sql.append(" inner join RMTSTK stk ");
			sql.append(" on t6.secsymbol=stk.SecSymbol and filterstock(t6.secsymbol," + getFilterStockFlag()
					+ ",?filterstocklist)='Y' ");
			sql.append(" inner join RMTOSSCTRL osct ");
			sql.append(" on t6.orderno=osct.OrderNo ");
			sql.append(" inner join RMTCM cm ");
			sql.append(" on t6.accountno=cm.accountno ");
			sql.append(" inner join RMTTRD trd ");
			sql.append(" on t6.traderid=trd.TraderID ");
			sql.append(
					" inner join RMTGAC gac on find_in_set(t6.accountno,gac.acc_list)and find_in_set(gac.group_name,?filtergroup) ");
			// The filter group is converted with unicodeToNative and bound for find_in_set, which
			// expects a comma-separated list.
			sql.setParameter("filtergroup", BeanUtility.unicodeToNative(getFilterGroup()));
			sql.append(" group by t6.orderno ");
			sql.append(" order by t6.accountno,t6.orderno ");
		}
		// Bound after the branch because both query forms use filterstocklist.
		sql.setParameter("filterstocklist", getFilterStockList());

		return sql;
	}

	public void insertRM_ACR_EC(Connection connection) throws Exception {
		// Builds the market-status list from the three flags in the order O, PC, PO; for example
		// MKT_OPEN "Y", MKT_PRECLOSE "N" and MKT_PREOPEN "Y" give "O,PO", which CreateSQL binds as
		// "^O|^PO".
		String param = "";
		String comma = "";
		if (getMKT_OPEN() != null && !"".equals(getMKT_OPEN()) && !"N".equals(getMKT_OPEN())) {
			param = param + comma + "O";
			comma = ",";
		}
		if (getMKT_PRECLOSE() != null && !"".equals(getMKT_PRECLOSE()) && !"N".equals(getMKT_PRECLOSE())) {
			param = param + comma + "PC";
			comma = ",";
		}
		if (getMKT_PREOPEN() != null && !"".equals(getMKT_PREOPEN()) && !"N".equals(getMKT_PREOPEN())) {
			param = param + comma + "PO";
			comma = ",";
		}
		// This overwrites the MktStatus member; with no flag set it is empty and CreateSQL binds
		// just "^".
		setMktStatus(param);
		// The archive number is read before the query so every inserted row carries it.
		getArcSeqno(connection);
		ResultSet rs = this.CreateSQL(connection).executeQuery(connection);
		KnSQL sql = new KnSQL();
		while (rs.next()) {
			// A "-" in EnterID or CancelID is stored as NULL instead.
			String enterid = rs.getString("EnterID").equals("-") ? null : rs.getString("EnterID");
			String cancelid = rs.getString("CancelID").equals("-") ? null : rs.getString("CancelID");
			sql = new KnSQL();
			sql.append(" insert into RM_ACR_EC ( ");
			sql.append(" arcSeqno, ");
			sql.append(" AccountNo, CustName,  ");
			sql.append(" traderID, traderName, orderNo,  ");
			sql.append(" side, secSymbol, volume,cancelVolume,  ");
			sql.append(" price, amount, orderStatus,  ");
			sql.append(" mktStatus, orderTime, cancelTime,  ");
			sql.append(" orderDate, timeDiff, exportDate, exportTime, EnterID, CancelID ");
			sql.append(" ) VALUES ( ");
			sql.append(" '" + getARCHIVE_NO() + "',");
			sql.append(" ?accountno,?custname,  ");
			// OrderNo, Price and Amount are joined in as their raw column text, while Volume and
			// CancelVolume are read with getInt and inserted as quoted text.
			sql.append(" ?traderid,?tradername," + rs.getString("OrderNo") + ", ");
			sql.append(" ?side,?secsymbol,'" + rs.getInt("Volume")
					+ "','" + rs.getInt("CancelVolume") + "',");
			sql.append(" " + rs.getString("Price") + "," + rs.getString("Amount") + ",?orderstatus,  ");
			sql.append(" ?mktstatus,?ordertime,?canceltime, ");
			sql.append(" ?orderdate,?timediff,?exportdate,?exporttime, ");
			sql.append(" ?enterid,?cancelid )");
			sql.setParameter("accountno", rs.getString("accountno"));
			sql.setParameter("custname", rs.getString("CustName"));
			sql.setParameter("traderid", rs.getString("traderid"));
			sql.setParameter("tradername", rs.getString("TraderName"));
			sql.setParameter("side", rs.getString("Side"));
			sql.setParameter("secsymbol", rs.getString("Secsymbol"));
			sql.setParameter("orderstatus", rs.getString("orderstatus"));
			// The row's market status passes through MsgRule.ConvertSendRuleMsg before it is
			// bound.
			sql.setParameter("mktstatus", MsgRule.ConvertSendRuleMsg(rs.getString("Mktstatus")));
			sql.setParameter("ordertime", rs.getString("ordertime").replace(":", ""));
			sql.setParameter("canceltime", rs.getString("canceltime").replace(":", ""));
			sql.setParameter("orderdate", rs.getString("OrderDate"));
			sql.setParameter("timediff", rs.getString("Timediff").replace(":", ""));
			sql.setParameter("exportdate", getSAVEDATE());
			sql.setParameter("exporttime", getSAVETIME());
			sql.setParameter("enterid", enterid);
			sql.setParameter("cancelid", cancelid);
			// Each row is inserted at once through the same connection, and no count is kept.
			sql.executeUpdate(connection);
		}
		// The select's result set is closed only after every row has been inserted.
		close(rs);
	}

	private void getArcSeqno(Connection connection) throws Exception {
		// Only the first RM_ACR row matching the condition name is used; with no match, ARCHIVE_NO
		// and OSS_SEQNO keep their current values.
		KnSQL sql = new KnSQL();
		sql.append("select arcSeqno,OSSSeqNo from RM_ACR where condName=?condname");
		sql.setParameter("condname", BeanUtility.unicodeToNative(getCONDITION_NAME()));
		ResultSet rs = sql.executeQuery(connection);
		if (rs.next()) {
			setARCHIVE_NO(rs.getInt("arcSeqno"));
			if (rs.getString("OSSSeqNo") != null) {
				setOSS_SEQNO(rs.getInt("OSSSeqNo"));
			}
		}
		close(rs);
	}

}
