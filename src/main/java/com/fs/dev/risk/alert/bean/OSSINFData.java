/*
 * Wraps one row of the RMTORD order table and also drives an alert check that finds orders whose
 * spread or percentage price change reaches set thresholds, then archives them into RM_ACR_IF. A
 * caller fills the filter members (market statuses, security types, IPO flag, filter group and
 * stock list, thresholds, sort order) on one bean, and CreateSQL turns them into a MySQL query.
 * collect runs that query and makes one child bean per row through fetchResult2, and update writes
 * one child into RM_ACR_IF after getArcSeqno looks up its archive numbers. insertRM_ACR_INF does a
 * whole pass in one call, deriving the filter lists from Y/N-style flags and inserting every
 * result row. All values live in the BeanData member map under string keys, so readers and writers
 * only meet when they use the same key text.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;
import java.util.Vector;

/**
 * Alongside the declared RMTORD columns, many members used here (SecType, mktstatus, ARCHIVE_NO,
 * ORDER_DATE, FilterGroup and others) have no schema entry and exist only as map entries written
 * by setMember. Some keys differ from the schema name of the same idea, for example Side and SIDE,
 * or OrderDate and ORDER_DATE.
 */
public class OSSINFData extends BeanData {
	public BeanUtility beanutil;
	/**
	 * Starts as NONE_ERROR, with errordetail starting as null; GetErrorCode and GetErrorDetail
	 * hand these values back unchanged.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private String errordetail = null;

	/**
	 * Helper used to quote filter lists in CreateSQL, to format the amount and price-check numbers
	 * in fetchResult2 and to map the security type in update; every bean, including each child
	 * built by collect, creates its own.
	 */
	private RiskAlertUtility riskutil = new RiskAlertUtility();
	private BigDecimal HUNDRED = new BigDecimal("100");

	@Override
	protected void initialize() {
		super.initialize();

		// Names the table and declares each column with its JDBC type; the numeric columns that
		// have BigDecimal accessors (OrderNo, BrokerNo, Price, MatchValue and others) are DECIMAL,
		// and OrderSeqNo and DealCount are INTEGER to match their int accessors.
		setTable("RMTORD");
		addSchema("OrderNo", Types.DECIMAL); // OrderNo
		addSchema("OrderSeqNo", Types.INTEGER); // OrderSeqNo
		addSchema("SecSymbol", Types.CHAR); // SecSymbol
		addSchema("SecSymbolFront", Types.CHAR); // SecSymbolFront
		addSchema("SecSymbolReport", Types.CHAR); // SecSymbolReport
		addSchema("Side", Types.CHAR); // Side
		addSchema("Board", Types.CHAR); // Board
		addSchema("BrokerNo", Types.DECIMAL); // BrokerNo
		addSchema("BrokerOrderNo", Types.DECIMAL); // BrokerOrderNo
		addSchema("AccountNo", Types.CHAR); // AccountNo
		addSchema("AccType", Types.CHAR); // AccType
		addSchema("Volume", Types.DECIMAL); // Volume
		addSchema("PubVolume", Types.DECIMAL); // PubVolume
		addSchema("Price", Types.DECIMAL); // Price
		addSchema("OrderStatus", Types.CHAR); // OrderStatus
		addSchema("MinorStatus", Types.CHAR); // MinorStatus
		addSchema("OrderDate", Types.CHAR); // OrderDate
		addSchema("OrderTime", Types.CHAR); // OrderTime
		addSchema("EnterID", Types.CHAR); // EnterID
		addSchema("CancelID", Types.CHAR); // CancelID
		addSchema("CancelTime", Types.CHAR); // CancelTime
		addSchema("CancelVolume", Types.DECIMAL); // CancelVolume
		addSchema("ApproveID", Types.CHAR); // ApproveID
		addSchema("ApproveTime", Types.CHAR); // ApproveTime
		addSchema("ConditionPrice", Types.CHAR); // ConditionPrice
		addSchema("OrderCondition", Types.CHAR); // OrderCondition
		addSchema("MatchVolume", Types.DECIMAL); // MatchVolume
		addSchema("MatchValue", Types.DECIMAL); // MatchValue
		addSchema("Market", Types.CHAR); // Market
		addSchema("TrusteeID", Types.CHAR); // TrusteeID
		addSchema("OrderType", Types.CHAR); // OrderType
		addSchema("DealCount", Types.INTEGER); // DealCount
		addSchema("ServiceType", Types.CHAR); // ServiceType
		addSchema("ChgUserID", Types.CHAR); // ChgUserID

		addSchema("UpdateFlag", Types.CHAR); // UpdateFlag
		addSchema("DelFlag", Types.CHAR); // DelFlag
		addSchema("PutThroughFlag", Types.CHAR); // PutThroughFlag
		addSchema("BranchID", Types.CHAR); // BranchID
		addSchema("CustType", Types.CHAR); // CustType
		addSchema("ShowPrice", Types.CHAR); // ShowPrice

		addSchema("RekeyTime", Types.CHAR); // RekeyTime
		addSchema("BrkConfirmTime", Types.CHAR); // BrkConfirmTime
		addSchema("TraderID", Types.CHAR); // TraderID
		addSchema("ForeignSymbol", Types.CHAR); // ForeignSymbol
		addSchema("UseLocalVol", Types.CHAR); // UseLocalVol
		addSchema("UseForeignVol", Types.CHAR); // UseForeignVol
		addSchema("ConfirmCancelTime", Types.CHAR); // ConfirmCancelTime
		addSchema("BasketOrdNo", Types.CHAR); // BasketOrdNo

		addSchema("SpecialOrderFlag", Types.CHAR); // SpecialOrderFlag
		addSchema("MktOrdNo", Types.CHAR); // MktOrdNo
		addSchema("Dueday", Types.CHAR); // Dueday
		addSchema("OriginalAccount", Types.CHAR); // OriginalAccount
		addSchema("RejectCode", Types.CHAR); // RejectCode
		addSchema("ShortSaleFlag", Types.CHAR); // ShortSaleFlag
		addSchema("SETConfirmTime", Types.CHAR); // SETConfirmTime
		addSchema("Filer", Types.CHAR); // Filer

		// ModifiedTime is the only TIMESTAMP column and is read with ResultSet.getTimestamp in
		// fetchResult.
		addSchema("ModifiedTime", Types.TIMESTAMP); // ModifiedTime
	}

	@Override
	public String fetchVersion() {
		// Adds this class to the version text from the base class; Class.toString supplies the
		// prefix, so the added line reads class com.fs.dev.risk.alert.bean.OSSINFData=$Revision$
		// followed by a newline.
		return super.fetchVersion() + OSSINFData.class + "=$Revision$\n";
	}

	public String getEnterID() {
		return getString("EnterID");
	}

	public void setEnterID(String newEnterID) {
		setMember("EnterID", newEnterID);
	}

	public String getCancelID() {
		return getString("CancelID");
	}

	public void setCancelID(String newCancelID) {
		setMember("CancelID", newCancelID);
	}

	/**
	 * OrderNo is the key that delete and retrieve set before building their statements, and the
	 * only field validateInsert insists on.
	 */
	public BigDecimal getOrderno() {
		return getBigDecimal("OrderNo");
	}

	public void setOrderno(BigDecimal newOrderno) {
		setMember("OrderNo", newOrderno);
	}

	public int getOrderseqno() {
		return getInt("OrderSeqNo");
	}

	public void setOrderseqno(int newOrderseqno) {
		setMember("OrderSeqNo", newOrderseqno);
	}

	public String getSecsymbol() {
		return getString("SecSymbol");
	}

	public void setSecsymbol(String newSecsymbol) {
		setMember("SecSymbol", newSecsymbol);
	}

	public String getSecsymbolfront() {
		return getString("SecSymbolFront");
	}

	public void setSecsymbolfront(String newSecsymbolfront) {
		setMember("SecSymbolFront", newSecsymbolfront);
	}

	public String getSecsymbolreport() {
		return getString("SecSymbolReport");
	}

	public void setSecsymbolreport(String newSecsymbolreport) {
		setMember("SecSymbolReport", newSecsymbolreport);
	}

	public String getSide() {
		return getString("Side");
	}

	public void setSide(String newSide) {
		setMember("Side", newSide);
	}

	public String getBoard() {
		return getString("Board");
	}

	public void setBoard(String newBoard) {
		setMember("Board", newBoard);
	}

	public BigDecimal getBrokerno() {
		return getBigDecimal("BrokerNo");
	}

	public void setBrokerno(BigDecimal newBrokerno) {
		setMember("BrokerNo", newBrokerno);
	}

	public BigDecimal getBrokerorderno() {
		return getBigDecimal("BrokerOrderNo");
	}

	public void setBrokerorderno(BigDecimal newBrokerorderno) {
		setMember("BrokerOrderNo", newBrokerorderno);
	}

	public String getAccountno() {
		return getString("AccountNo");
	}

	public void setAccountno(String newAccountno) {
		setMember("AccountNo", newAccountno);
	}

	public String getAcctype() {
		return getString("AccType");
	}

	public void setAcctype(String newAcctype) {
		setMember("AccType", newAcctype);
	}

	/**
	 * Volume is handled as an int here, in fetchResult's getInt and in update's setInt binding.
	 */
	public int getVolume() {
		return getInt("Volume");
	}

	public void setVolume(int newVolume) {
		setMember("Volume", newVolume);
	}

	public BigDecimal getPubvolume() {
		return getBigDecimal("PubVolume");
	}

	public void setPubvolume(BigDecimal newPubvolume) {
		setMember("PubVolume", newPubvolume);
	}

	public BigDecimal getPrice() {
		return getBigDecimal("Price");
	}

	public void setPrice(BigDecimal newPrice) {
		setMember("Price", newPrice);
	}

	public String getOrderstatus() {
		return getString("OrderStatus");
	}

	public void setOrderstatus(String newOrderstatus) {
		setMember("OrderStatus", newOrderstatus);
	}

	public String getMinorstatus() {
		return getString("MinorStatus");
	}

	public void setMinorstatus(String newMinorstatus) {
		setMember("MinorStatus", newMinorstatus);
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

	public BigDecimal getCancelvolume() {
		return getBigDecimal("CancelVolume");
	}

	public void setCancelvolume(BigDecimal newCancelvolume) {
		setMember("CancelVolume", newCancelvolume);
	}

	public String getApproveid() {
		return getString("ApproveID");
	}

	public void setApproveid(String newApproveid) {
		setMember("ApproveID", newApproveid);
	}

	public String getApprovetime() {
		return getString("ApproveTime");
	}

	public void setApprovetime(String newApprovetime) {
		setMember("ApproveTime", newApprovetime);
	}

	public String getConditionprice() {
		return getString("ConditionPrice");
	}

	public void setConditionprice(String newConditionprice) {
		setMember("ConditionPrice", newConditionprice);
	}

	public BigDecimal getMatchvolume() {
		return getBigDecimal("MatchVolume");
	}

	public void setMatchvolume(BigDecimal newMatchvolume) {
		setMember("MatchVolume", newMatchvolume);
	}

	public BigDecimal getMatchvalue() {
		return getBigDecimal("MatchValue");
	}

	public void setMatchvalue(BigDecimal newMatchvalue) {
		setMember("MatchValue", newMatchvalue);
	}

	public String getMarket() {
		return getString("Market");
	}

	public void setMarket(String newMarket) {
		setMember("Market", newMarket);
	}

	public String getTrusteeid() {
		return getString("TrusteeID");
	}

	public void setTrusteeid(String newTrusteeid) {
		setMember("TrusteeID", newTrusteeid);
	}

	public int getDealcount() {
		return getInt("DealCount");
	}

	public void setDealcount(int newDealcount) {
		setMember("DealCount", newDealcount);
	}

	public String getServicetype() {
		return getString("ServiceType");
	}

	public void setServicetype(String newServicetype) {
		setMember("ServiceType", newServicetype);
	}

	public String getChguserid() {
		return getString("ChgUserID");
	}

	public void setChguserid(String newChguserid) {
		setMember("ChgUserID", newChguserid);
	}

	public String getUpdateflag() {
		return getString("UpdateFlag");
	}

	public void setUpdateflag(String newUpdateflag) {
		setMember("UpdateFlag", newUpdateflag);
	}

	public String getDelflag() {
		return getString("DelFlag");
	}

	public void setDelflag(String newDelflag) {
		setMember("DelFlag", newDelflag);
	}

	public String getPutthroughflag() {
		return getString("PutThroughFlag");
	}

	public void setPutthroughflag(String newPutthroughflag) {
		setMember("PutThroughFlag", newPutthroughflag);
	}

	public String getBranchid() {
		return getString("BranchID");
	}

	public void setBranchid(String newBranchid) {
		setMember("BranchID", newBranchid);
	}

	public String getCusttype() {
		return getString("CustType");
	}

	public void setCusttype(String newCusttype) {
		setMember("CustType", newCusttype);
	}

	public String getShowprice() {
		return getString("ShowPrice");
	}

	public void setShowprice(String newShowprice) {
		setMember("ShowPrice", newShowprice);
	}

	public String getRekeytime() {
		return getString("RekeyTime");
	}

	public void setRekeytime(String newRekeytime) {
		setMember("RekeyTime", newRekeytime);
	}

	public String getBrkconfirmtime() {
		return getString("BrkConfirmTime");
	}

	public void setBrkconfirmtime(String newBrkconfirmtime) {
		setMember("BrkConfirmTime", newBrkconfirmtime);
	}

	public String getTraderid() {
		return getString("TraderID");
	}

	public void setTraderid(String newTraderid) {
		setMember("TraderID", newTraderid);
	}

	public String getForeignsymbol() {
		return getString("ForeignSymbol");
	}

	public void setForeignsymbol(String newForeignsymbol) {
		setMember("ForeignSymbol", newForeignsymbol);
	}

	public String getUselocalvol() {
		return getString("UseLocalVol");
	}

	public void setUselocalvol(String newUselocalvol) {
		setMember("UseLocalVol", newUselocalvol);
	}

	public String getUseforeignvol() {
		return getString("UseForeignVol");
	}

	public void setUseforeignvol(String newUseforeignvol) {
		setMember("UseForeignVol", newUseforeignvol);
	}

	public String getConfirmcanceltime() {
		return getString("ConfirmCancelTime");
	}

	public void setConfirmcanceltime(String newConfirmcanceltime) {
		setMember("ConfirmCancelTime", newConfirmcanceltime);
	}

	public String getBasketordno() {
		return getString("BasketOrdNo");
	}

	public void setBasketordno(String newBasketordno) {
		setMember("BasketOrdNo", newBasketordno);
	}

	public String getSpecialorderflag() {
		return getString("SpecialOrderFlag");
	}

	public void setSpecialorderflag(String newSpecialorderflag) {
		setMember("SpecialOrderFlag", newSpecialorderflag);
	}

	public String getMktordno() {
		return getString("MktOrdNo");
	}

	public void setMktordno(String newMktordno) {
		setMember("MktOrdNo", newMktordno);
	}

	public String getDueday() {
		return getString("Dueday");
	}

	public void setDueday(String newDueday) {
		setMember("Dueday", newDueday);
	}

	public String getOriginalaccount() {
		return getString("OriginalAccount");
	}

	public void setOriginalaccount(String newOriginalaccount) {
		setMember("OriginalAccount", newOriginalaccount);
	}

	public String getRejectcode() {
		return getString("RejectCode");
	}

	public void setRejectcode(String newRejectcode) {
		setMember("RejectCode", newRejectcode);
	}

	public String getShortsaleflag() {
		return getString("ShortSaleFlag");
	}

	public void setShortsaleflag(String newShortsaleflag) {
		setMember("ShortSaleFlag", newShortsaleflag);
	}

	public String getSetconfirmtime() {
		return getString("SETConfirmTime");
	}

	public void setSetconfirmtime(String newSetconfirmtime) {
		setMember("SETConfirmTime", newSetconfirmtime);
	}

	public String getFiler() {
		return getString("Filer");
	}

	public void setFiler(String newFiler) {
		setMember("Filer", newFiler);
	}

	public Timestamp getModifiedtime() {
		return getTimestamp("ModifiedTime");
	}

	public void setModifiedtime(Timestamp newModifiedtime) {
		setMember("ModifiedTime", newModifiedtime);
	}

	// for filter stock
	public int getFilterStockFlag() {
		// FilterStockFlag and FilterStockList feed the database function filterstock in CreateSQL:
		// the flag is spliced in as a bare number and the list as an escaped, single-quoted
		// string, and only rows where the function returns Y are kept.
		return getInt("FilterStockFlag");
	}

	public void setFilterStockFlag(int stockflag) {
		setMember("FilterStockFlag", stockflag);
	}

	public String getFilterStockList() {
		return getString("FilterStockList");
	}

	public void setFilterStockList(String stocklist) {
		setMember("FilterStockList", stocklist);
	}

	public String getFilterGroup() {
		// A non-null, non-empty FilterGroup switches CreateSQL to the branch that joins RMTGAC and
		// keeps only accounts listed in one of the named groups; null or empty selects the branch
		// without that restriction.
		return getString("FilterGroup");
	}

	public void setFilterGroup(String filtergroup) {
		setMember("FilterGroup", filtergroup);
	}

	public String getGroupName() {
		// GROUPNAME is filled by fetchResult2 from the groupname column after nativeToUnicode, and
		// update writes it unchanged as the last RM_ACR_IF column.
		return getString("GROUPNAME");
	}

	public void setGroupName(String groupname) {
		setMember("GROUPNAME", groupname);
	}

	@Override
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		// With a null source bean the field copy is skipped and only the base class obtain runs;
		// otherwise every schema field is read from the source under the name mapper returns for
		// it, and the base call comes last.
		if (bean == null) {
			return super.obtain(bean);
		}

		setOrderno(bean.getFieldByName(mapper("OrderNo")).asBigDecimal()); // OrderNo
		setOrderseqno(bean.getFieldByName(mapper("OrderSeqNo")).asInt()); // OrderSeqNo
		setSecsymbol(bean.getFieldByName(mapper("SecSymbol")).asString()); // SecSymbol
		setSecsymbolfront(bean.getFieldByName(mapper("SecSymbolFront")).asString()); // SecSymbolFront
		setSecsymbolreport(bean.getFieldByName(mapper("SecSymbolReport")).asString()); // SecSymbolReport
		setSide(bean.getFieldByName(mapper("Side")).asString()); // Side
		setBoard(bean.getFieldByName(mapper("Board")).asString()); // Board
		setBrokerno(bean.getFieldByName(mapper("BrokerNo")).asBigDecimal()); // BrokerNo
		setBrokerorderno(bean.getFieldByName(mapper("BrokerOrderNo")).asBigDecimal()); // BrokerOrderNo
		setAccountno(bean.getFieldByName(mapper("AccountNo")).asString()); // AccountNo
		setAcctype(bean.getFieldByName(mapper("AccType")).asString()); // AccType
		setVolume(bean.getFieldByName(mapper("Volume")).asInt()); // Volume
		setPubvolume(bean.getFieldByName(mapper("PubVolume")).asBigDecimal()); // PubVolume
		setPrice(bean.getFieldByName(mapper("Price")).asBigDecimal()); // Price
		setOrderstatus(bean.getFieldByName(mapper("OrderStatus")).asString()); // OrderStatus
		setMinorstatus(bean.getFieldByName(mapper("MinorStatus")).asString()); // MinorStatus
		// OrderDate, OrderCondition and OrderType are stored through the underscore setters under
		// ORDER_DATE, ORDER_CONDITION and Order_Type, the same keys that assignParameters, update
		// and fetchResult2 use.
		setOrder_Date(bean.getFieldByName(mapper("OrderDate")).asString()); // OrderDate
		setOrdertime(bean.getFieldByName(mapper("OrderTime")).asString()); // OrderTime
		setEnterID(bean.getFieldByName(mapper("EnterID")).asString());// EnterID
		setCancelID(bean.getFieldByName(mapper("CancelID")).asString());// CancelID
		setCanceltime(bean.getFieldByName(mapper("CancelTime")).asString()); // CancelTime
		setCancelvolume(bean.getFieldByName(mapper("CancelVolume")).asBigDecimal()); // CancelVolume
		setApproveid(bean.getFieldByName(mapper("ApproveID")).asString()); // ApproveID
		setApprovetime(bean.getFieldByName(mapper("ApproveTime")).asString()); // ApproveTime
		setConditionprice(bean.getFieldByName(mapper("ConditionPrice")).asString()); // ConditionPrice
		setOrder_Condition(bean.getFieldByName(mapper("OrderCondition")).asString()); // OrderCondition
		setMatchvolume(bean.getFieldByName(mapper("MatchVolume")).asBigDecimal()); // MatchVolume
		setMatchvalue(bean.getFieldByName(mapper("MatchValue")).asBigDecimal()); // MatchValue
		setMarket(bean.getFieldByName(mapper("Market")).asString()); // Market
		setTrusteeid(bean.getFieldByName(mapper("TrusteeID")).asString()); // TrusteeID
		setOrder_Type(bean.getFieldByName(mapper("OrderType")).asString()); // OrderType
		setDealcount(bean.getFieldByName(mapper("DealCount")).asInt()); // DealCount
		setServicetype(bean.getFieldByName(mapper("ServiceType")).asString()); // ServiceType
		setChguserid(bean.getFieldByName(mapper("ChgUserID")).asString()); // ChgUserID

		setUpdateflag(bean.getFieldByName(mapper("UpdateFlag")).asString()); // UpdateFlag
		setDelflag(bean.getFieldByName(mapper("DelFlag")).asString()); // DelFlag
		setPutthroughflag(bean.getFieldByName(mapper("PutThroughFlag")).asString()); // PutThroughFlag
		setBranchid(bean.getFieldByName(mapper("BranchID")).asString()); // BranchID
		setCusttype(bean.getFieldByName(mapper("CustType")).asString()); // CustType
		setShowprice(bean.getFieldByName(mapper("ShowPrice")).asString()); // ShowPrice
		setRekeytime(bean.getFieldByName(mapper("RekeyTime")).asString()); // RekeyTime
		setBrkconfirmtime(bean.getFieldByName(mapper("BrkConfirmTime")).asString()); // BrkConfirmTime
		setTraderid(bean.getFieldByName(mapper("TraderID")).asString()); // TraderID
		setForeignsymbol(bean.getFieldByName(mapper("ForeignSymbol")).asString()); // ForeignSymbol
		setUselocalvol(bean.getFieldByName(mapper("UseLocalVol")).asString()); // UseLocalVol
		setUseforeignvol(bean.getFieldByName(mapper("UseForeignVol")).asString()); // UseForeignVol
		setConfirmcanceltime(bean.getFieldByName(mapper("ConfirmCancelTime")).asString()); // ConfirmCancelTime
		setBasketordno(bean.getFieldByName(mapper("BasketOrdNo")).asString()); // BasketOrdNo

		setSpecialorderflag(bean.getFieldByName(mapper("SpecialOrderFlag")).asString()); // SpecialOrderFlag
		setMktordno(bean.getFieldByName(mapper("MktOrdNo")).asString()); // MktOrdNo
		setDueday(bean.getFieldByName(mapper("Dueday")).asString()); // Dueday
		setOriginalaccount(bean.getFieldByName(mapper("OriginalAccount")).asString()); // OriginalAccount
		setRejectcode(bean.getFieldByName(mapper("RejectCode")).asString()); // RejectCode
		setShortsaleflag(bean.getFieldByName(mapper("ShortSaleFlag")).asString()); // ShortSaleFlag
		setSetconfirmtime(bean.getFieldByName(mapper("SETConfirmTime")).asString()); // SETConfirmTime
		setFiler(bean.getFieldByName(mapper("Filer")).asString()); // Filer

		setModifiedtime(bean.getFieldByName(mapper("ModifiedTime")).asTimestamp()); // ModifiedTime
		return super.obtain(bean);
	}

	@Override
	public void fetchResult(ResultSet rs) throws SQLException {
		// The base class handles the row first; each column below is then read by name, so the row
		// must carry every column listed here, and a label the result set lacks makes getString or
		// getInt throw SQLException.
		super.fetchResult(rs);
		// Decimal columns are read as text and converted with stringToBigDecimal; OrderSeqNo,
		// Volume and DealCount use ResultSet.getInt, which yields 0 for SQL NULL.
		setOrderno(stringToBigDecimal(rs.getString("OrderNo"))); // OrderNo
		setOrderseqno(rs.getInt("OrderSeqNo")); // OrderSeqNo
		setSecsymbol(rs.getString("SecSymbol")); // SecSymbol
		setSecsymbolfront(rs.getString("SecSymbolFront")); // SecSymbolFront
		setSecsymbolreport(rs.getString("SecSymbolReport")); // SecSymbolReport
		setSide(rs.getString("Side")); // Side
		setBoard(rs.getString("Board")); // Board
		setBrokerno(stringToBigDecimal(rs.getString("BrokerNo"))); // BrokerNo
		setBrokerorderno(stringToBigDecimal(rs.getString("BrokerOrderNo"))); // BrokerOrderNo
		setAccountno(rs.getString("AccountNo")); // AccountNo
		setAcctype(rs.getString("AccType")); // AccType
		setVolume(rs.getInt("Volume")); // Volume
		setPubvolume(stringToBigDecimal(rs.getString("PubVolume"))); // PubVolume
		setPrice(stringToBigDecimal(rs.getString("Price"))); // Price
		setOrderstatus(rs.getString("OrderStatus")); // OrderStatus
		setMinorstatus(rs.getString("MinorStatus")); // MinorStatus
		setOrder_Date(rs.getString("OrderDate")); // OrderDate
		setOrdertime((rs.getString("OrderTime"))); // OrderTime
		setEnterID(rs.getString("EnterID"));// EnterID
		setCancelID(rs.getString("CancelID"));// CancelID
		setCanceltime(rs.getString("CancelTime")); // CancelTime
		setCancelvolume(stringToBigDecimal(rs.getString("CancelVolume"))); // CancelVolume
		setApproveid(rs.getString("ApproveID")); // ApproveID
		setApprovetime(rs.getString("ApproveTime")); // ApproveTime
		setConditionprice(rs.getString("ConditionPrice")); // ConditionPrice
		setOrder_Condition(rs.getString("OrderCondition")); // OrderCondition
		setMatchvolume(stringToBigDecimal(rs.getString("MatchVolume"))); // MatchVolume
		setMatchvalue(stringToBigDecimal(rs.getString("MatchValue"))); // MatchValue
		setMarket(rs.getString("Market")); // Market
		setTrusteeid(rs.getString("TrusteeID")); // TrusteeID
		setOrder_Type(rs.getString("OrderType")); // OrderType
		setDealcount(rs.getInt("DealCount")); // DealCount
		setServicetype(rs.getString("ServiceType")); // ServiceType
		setChguserid(rs.getString("ChgUserID")); // ChgUserID

		setUpdateflag(rs.getString("UpdateFlag")); // UpdateFlag
		setDelflag(rs.getString("DelFlag")); // DelFlag
		setPutthroughflag(rs.getString("PutThroughFlag")); // PutThroughFlag
		setBranchid(rs.getString("BranchID")); // BranchID
		setCusttype(rs.getString("CustType")); // CustType
		setShowprice(rs.getString("ShowPrice")); // ShowPrice
		setRekeytime(rs.getString("RekeyTime")); // RekeyTime
		setBrkconfirmtime(rs.getString("BrkConfirmTime")); // BrkConfirmTime
		setTraderid(rs.getString("TraderID")); // TraderID
		setForeignsymbol(rs.getString("ForeignSymbol")); // ForeignSymbol
		setUselocalvol(rs.getString("UseLocalVol")); // UseLocalVol
		setUseforeignvol(rs.getString("UseForeignVol")); // UseForeignVol
		setConfirmcanceltime(rs.getString("ConfirmCancelTime")); // ConfirmCancelTime
		setBasketordno(rs.getString("BasketOrdNo")); // BasketOrdNo

		setSpecialorderflag(rs.getString("SpecialOrderFlag")); // SpecialOrderFlag
		setMktordno(rs.getString("MktOrdNo")); // MktOrdNo
		setDueday(rs.getString("Dueday")); // Dueday
		setOriginalaccount(rs.getString("OriginalAccount")); // OriginalAccount
		setRejectcode(rs.getString("RejectCode")); // RejectCode
		setShortsaleflag(rs.getString("ShortSaleFlag")); // ShortSaleFlag
		setSetconfirmtime(rs.getString("SETConfirmTime")); // SETConfirmTime
		setFiler(rs.getString("Filer")); // Filer

		// ResultSet.getTimestamp returns null for SQL NULL, and that null is stored as it is.
		setModifiedtime(rs.getTimestamp("ModifiedTime")); // ModifiedTime
	}

	protected void assignParameters(ExecuteStatement sql) throws Exception {
		// Binds every schema column by name onto a statement built by the inherited query helpers;
		// a null statement is simply ignored, leaving nothing bound.
		if (sql == null) {
			return;
		}
		sql.setParameter("OrderNo", getOrderno()); /* OrderNo */
		sql.setParameter("OrderSeqNo", getOrderseqno()); /* OrderSeqNo */
		sql.setParameter("SecSymbol", getSecsymbol()); /* SecSymbol */
		sql.setParameter("SecSymbolFront", getSecsymbolfront()); /* SecSymbolFront */
		sql.setParameter("SecSymbolReport", getSecsymbolreport()); /* SecSymbolReport */
		sql.setParameter("Side", getSide()); /* Side */
		sql.setParameter("Board", getBoard()); /* Board */
		sql.setParameter("BrokerNo", getBrokerno()); /* BrokerNo */
		sql.setParameter("BrokerOrderNo", getBrokerorderno()); /* BrokerOrderNo */
		sql.setParameter("AccountNo", getAccountno()); /* AccountNo */
		sql.setParameter("AccType", getAcctype()); /* AccType */
		sql.setParameter("Volume", getVolume()); /* Volume */
		sql.setParameter("PubVolume", getPubvolume()); /* PubVolume */
		sql.setParameter("Price", getPrice()); /* Price */
		sql.setParameter("OrderStatus", getOrderstatus()); /* OrderStatus */
		sql.setParameter("MinorStatus", getMinorstatus()); /* MinorStatus */
		// Date, condition and type come from the underscore keys filled by obtain, fetchResult and
		// fetchResult2, not from the OrderDate, OrderCondition and OrderType schema names.
		sql.setParameter("OrderDate", getOrder_Date()); /* OrderDate */
		sql.setParameter("OrderTime", getOrdertime()); /* OrderTime */
		sql.setParameter("EnterID", getEnterID());/* EnterID */
		sql.setParameter("CancelID", getCancelID());/* CancelID */
		sql.setParameter("CancelTime", getCanceltime()); /* CancelTime */
		sql.setParameter("CancelVolume", getCancelvolume()); /* CancelVolume */
		sql.setParameter("ApproveID", getApproveid()); /* ApproveID */
		sql.setParameter("ApproveTime", getApprovetime()); /* ApproveTime */
		sql.setParameter("ConditionPrice", getConditionprice()); /* ConditionPrice */
		sql.setParameter("OrderCondition", getOrder_Condition()); /* OrderCondition */
		sql.setParameter("MatchVolume", getMatchvolume()); /* MatchVolume */
		sql.setParameter("MatchValue", getMatchvalue()); /* MatchValue */
		sql.setParameter("Market", getMarket()); /* Market */
		sql.setParameter("TrusteeID", getTrusteeid()); /* TrusteeID */
		sql.setParameter("OrderType", getOrder_Type()); /* OrderType */
		sql.setParameter("DealCount", getDealcount()); /* DealCount */
		sql.setParameter("ServiceType", getServicetype()); /* ServiceType */
		sql.setParameter("ChgUserID", getChguserid()); /* ChgUserID */

		sql.setParameter("UpdateFlag", getUpdateflag()); /* UpdateFlag */
		sql.setParameter("DelFlag", getDelflag()); /* DelFlag */
		sql.setParameter("PutThroughFlag", getPutthroughflag()); /* PutThroughFlag */
		sql.setParameter("BranchID", getBranchid()); /* BranchID */
		sql.setParameter("CustType", getCusttype()); /* CustType */
		sql.setParameter("ShowPrice", getShowprice()); /* ShowPrice */
		sql.setParameter("RekeyTime", getRekeytime()); /* RekeyTime */
		sql.setParameter("BrkConfirmTime", getBrkconfirmtime()); /* BrkConfirmTime */
		sql.setParameter("TraderID", getTraderid()); /* TraderID */
		sql.setParameter("ForeignSymbol", getForeignsymbol()); /* ForeignSymbol */
		sql.setParameter("UseLocalVol", getUselocalvol()); /* UseLocalVol */
		sql.setParameter("UseForeignVol", getUseforeignvol()); /* UseForeignVol */
		sql.setParameter("ConfirmCancelTime", getConfirmcanceltime()); /* ConfirmCancelTime */
		sql.setParameter("BasketOrdNo", getBasketordno()); /* BasketOrdNo */

		sql.setParameter("SpecialOrderFlag", getSpecialorderflag()); /* SpecialOrderFlag */
		sql.setParameter("MktOrdNo", getMktordno()); /* MktOrdNo */
		sql.setParameter("Dueday", getDueday()); /* Dueday */
		sql.setParameter("OriginalAccount", getOriginalaccount()); /* OriginalAccount */
		sql.setParameter("RejectCode", getRejectcode()); /* RejectCode */
		sql.setParameter("ShortSaleFlag", getShortsaleflag()); /* ShortSaleFlag */
		sql.setParameter("SETConfirmTime", getSetconfirmtime()); /* SETConfirmTime */
		sql.setParameter("Filer", getFiler()); /* Filer */

		sql.setParameter("ModifiedTime", getModifiedtime()); /* ModifiedTime */
	}

	public int insert(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		ExecuteStatement sql = createQueryForInsert(connection);
		// Copies the alert-condition settings held on this bean into a new OSSArchiveData, which
		// is stored through its own insert(connection) call on the first connection.
		OSSArchiveData arc = new OSSArchiveData();
		arc.setARCHIVE_NO(this.getARCHIVE_NO());
		arc.setOSS_SEQNO(this.getOSS_SEQNO());
		arc.setOSS_TYPE(this.getOSS_TYPE());
		arc.setCONDITION_NAME(this.getCONDITION_NAME());
		arc.setMKT_PREOPEN(this.getMKT_PREOPEN());
		arc.setMKT_PRECLOSE(this.getMKT_PRECLOSE());
		arc.setMKT_OPEN(this.getMKT_OPEN());
		arc.setSIDE(this.getSIDE());
		arc.setSECTYPE_NORMAL(this.getSECTYPE_NORMAL());
		arc.setSECTYPE_FOREIGN(this.getSECTYPE_FOREIGN());
		arc.setSECTYPE_IPO(this.getSECTYPE_IPO());
		// PER_PRICE_CHANGE is held as text and parsed here; a '-' was already turned into '0' by
		// setPer_Price_Change, so it parses as 0.0, while null or non-numeric text makes
		// Double.parseDouble throw before arc.insert runs.
		arc.setPER_PRICE_CHANGE(Double.parseDouble(this.getPer_Price_Change()));
		arc.setORDTYPE_LIMIT(this.getORDTYPE_LIMIT());
		arc.setORDTYPE_ATOATC(this.getORDTYPE_ATOATC());
		arc.setORDTYPE_MP(this.getORDTYPE_MP());
		arc.setSCOPE(this.getSCOPE());
		arc.setSPREAD_CHG(this.getSpread_chg());
		arc.setSAVE_DATETIME(this.getSAVE_DATETIME());
		arc.setSAVETIME(this.getSAVETIME());
		arc.setSAVEDATE(this.getSAVEDATE());
		arc.setEXPORT_TIME(this.getEXPORT_TIME());
		// The archive's TRADERID takes this bean's TraderID member, the same key fetchResult and
		// fetchResult2 fill from row data.
		arc.setTRADERID(this.getTraderid());
		arc.setENABLE_EXPORT(this.getENABLE_EXPORT());
		arc.setFilterStockFlag(this.getFilterStockFlag());
		arc.setFilterStockList(this.getFilterStockList());
		arc.setFilterGroup(this.getFilterGroup());
		arc.insert(connection);
		assignParameters(sql);

		return 0;
	}

	public int delete(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar)
			throws Exception {
		// OrderNo is set as the key field before createQueryForDelete is called; the key value is
		// then bound by name and the row count from executeUpdate is returned, 0 when nothing
		// matched.
		setKeyField("OrderNo");
		ExecuteStatement sql = createQueryForDelete(connection);
		sql.setParameter("OrderNo", getOrderno()); /* OrderNo */
		return sql.executeUpdate(connection);
	}

	public int update(Connection connection) throws Exception {
		// Inserts one RM_ACR_IF row built from this bean's members, which are the keys
		// fetchResult2 fills from a CreateSQL row, plus CONDITION_NAME for the archive lookup;
		// returns the insert's update count.
		setKeyField("OrderNo");

		// Archive and OSS sequence numbers are looked up by CONDITION_NAME before anything is
		// bound; when RM_ACR has no matching row both members keep their earlier values, which
		// then become the first two bound columns.
		getArcSeqno(connection);
		Trace.info("######## arc seq :" + getARCHIVE_NO());
		// A '-' in EnterID or CancelID is written as SQL NULL; CreateSQL reports a cancel id of
		// '0000' as '-', so such orders end up with a NULL cancelid. Both members must be non-null
		// here, because equals is called on them directly.
		String enterid = getEnterID().equals("-") ? null : getEnterID();
		String cancelid = getCancelID().equals("-") ? null : getCancelID();
		String percentpricechange = this.getPer_Price_Change();
		String spreadchange = this.getSpread_chg();
		if ("-".equals(percentpricechange)) {
			percentpricechange = 0 + "";
		}
		if ("-".equals(spreadchange)) {
			spreadchange = 0 + "";
		}
		// Column list, placeholders and bindings must stay in step: 32 columns, 32 question marks
		// in rows of ten plus two, and 32 bind calls below in the same order; adding a column
		// means changing all three together.
		StringBuilder sql = new StringBuilder();
		sql.append(" INSERT INTO RM_ACR_IF");
		sql.append(" (");
		sql.append(" ArcSeqno, OSSSeqno,");
		sql.append(" AccountNo, CustName,");
		sql.append(" traderID, traderName,");
		sql.append(" orderNo, side,");
		sql.append(" secSymbol, secType,");
		sql.append(" IPOFlag, OrderType,");
		sql.append(" volume, price,");
		sql.append(" mktStatus, amount,");
		sql.append(" orderStatus, PriceCheckType,");
		sql.append(" PriceCheck, percentPriceChg,");
		sql.append(" spreadChange, orderTime,");
		sql.append(" orderDate, exportDate,");
		sql.append(" exportTime, enterid,");
		sql.append(" cancelid, pubflag,");
		sql.append(" pubvolume, orderCondition,");
		sql.append(" ExpireDate, GroupName");
		sql.append(" )");
		sql.append(" VALUES ");
		sql.append(" (");
		sql.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
		sql.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
		sql.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
		sql.append("?, ?");
		sql.append(")");
		// prepareStatement runs outside the try, so a failure there leaves nothing to close; once
		// the statement exists, the finally block closes it even if a bind or executeUpdate
		// throws.
		PreparedStatement statement = connection.prepareStatement(sql.toString());
		try {
			// index is bumped after every bind, so the order of the calls below alone decides
			// which column each value lands in.
			int index = 1;
			statement.setInt(index++, this.getARCHIVE_NO());
			statement.setInt(index++, this.getOSS_SEQNO());
			statement.setString(index++, this.getAccountno());
			// Customer and trader names are converted to the native encoding with unicodeToNative
			// before being stored.
			statement.setString(index++, BeanUtility.unicodeToNative(this.getAccount_name()));
			statement.setString(index++, this.getTraderid());
			statement.setString(index++, BeanUtility.unicodeToNative(this.getTrader_Name()));
			statement.setBigDecimal(index++, this.getOrderno());
			statement.setString(index++, this.getSide());
			statement.setString(index++, this.getStocksymbol());
			statement.setString(index++, String.valueOf(riskutil.getVariable(this.getSecType())));
			statement.setString(index++, this.getSECTYPE_IPO());
			statement.setString(index++, this.getOrder_Type());
			statement.setInt(index++, this.getVolume());
			// Price and PriceCheck are stored as String.valueOf of a BigDecimal, so a null member
			// is written as the four-letter text null rather than SQL NULL.
			statement.setString(index++, String.valueOf(this.getPrice()));
			statement.setString(index++, this.getMktstatus());
			statement.setBigDecimal(index++, this.getAmount());
			statement.setString(index++, this.getStatus());
			statement.setString(index++, this.getPrice_check_type());
			statement.setString(index++, String.valueOf(this.getPrice_check()));
			statement.setString(index++, this.getPer_Price_Change());
			statement.setString(index++, this.getSpread_chg());
			// Order time arrives from CreateSQL as a formatted time, so a value such as 09:30:15
			// is stored as 093015; a null order time throws NullPointerException here.
			statement.setString(index++, this.getOrdertime().replace(":", ""));
			statement.setString(index++, this.getOrder_Date());
			// Export date is today's date: its text with '-' removed goes to BeanUtility.getDMY,
			// and any '/' in that result is stripped before binding.
			statement.setString(index++,
					BeanUtility.getDMY(BeanUtility.getCurrentDate().toString().replace("-", "")).replace("/", ""));
			// Export time is the current time's text with ':' removed, so 14:05:09 becomes 140509.
			statement.setString(index++, BeanUtility.getCurrentTime().toString().replace(":", ""));
			statement.setString(index++, enterid);
			statement.setString(index++, cancelid);
			statement.setString(index++, this.getPublish_Flag());
			// PUBLISH_VOLUME was read from CreateSQL's pubvolume column, which the query already
			// forces to 0 when pubflag is N.
			statement.setInt(index++, this.getPublish_Volume());
			statement.setString(index++, this.getOrder_Condition());
			statement.setString(index++, this.getExpire_Date());
			statement.setString(index++, this.getGroupName());
			return statement.executeUpdate();
		} finally {
			statement.close();
		}
	}

	public int retrieve(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// OrderNo is set as key before createQueryForRetrieve; only the first row, if any, is read
		// into this bean through fetchResult, so the result is 1 or 0.
		setKeyField("OrderNo");
		ExecuteStatement sql = createQueryForRetrieve(connection);
		int result = 0;
		ResultSet rs = sql.executeQuery(connection);

		if (rs.next()) {
			result++;
			fetchResult(rs);
		}
		// close is the inherited helper for the result set; it is reached only when the query and
		// the fetch finish without throwing.
		close(rs);

		return result;
	}

	public boolean validateInsert(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// An insert without OrderNo is refused by throwing SQLException with SQLState OrderNo and
		// vendor code -2008; with OrderNo present the method returns true.
		if (getOrderno() == null) {
			throw new SQLException("Orderno is undefined", "OrderNo", -2008);
		}

		return true;
	}

	public boolean validateUpdate(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// Accepts every update request without checks.
		return true;
	}

	public boolean validateDelete(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// Accepts every delete request without checks.
		return true;
	}

	public int collect(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// The inherited list is emptied first, so a second call replaces the earlier results
		// rather than adding to them.
		removeAlls();
		int result = 0;
		// The query is built from this bean's filter members at call time, so they must all be set
		// first, orderby included.
		ResultSet rs = CreateSQL().executeQuery(connection);
		while (rs.next()) {
			result++;
			// Each row gets a fresh bean filled by fetchResult2; none of this bean's filter
			// settings are copied into the children, which hold only row values.
			OSSINFData aOSS004Data = new OSSINFData();
			aOSS004Data.fetchResult2(rs);
			add(aOSS004Data);
		}
		close(rs);

		// Returns the number of rows read, counted as the loop walks the result set.
		return result;
	}

	public Vector getBeanList() {
		// Returns the inherited beanlist field itself, the same Vector that collect fills, so
		// changes made through it affect this bean.
		return beanlist;
	}

	/**
	 * 
	 * @param Conn
	 *            Connection
	 */
	public int GetUpdateResult(Connection Conn) {
		// Clears any earlier results, then calls collect(Conn) and returns its count; an Exception
		// is printed and swallowed and the outer catch absorbs any other Throwable, so a failing
		// query shows up as a result of 0.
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
		// Reports the error state field as it stands.
		return errorcode;
	}

	public String GetErrorDetail() {
		return errordetail;

	}

	/**
	 * Maps one row of the CreateSQL result, not a plain RMTORD row; the column names follow that
	 * query's aliases (secTypeSym, Mktstatus, PriceChkType, PercentPriceChange, SpreadChange,
	 * OrdCondition), so renaming an alias there means changing the matching read here.
	 */
	public void fetchResult2(ResultSet rs) throws SQLException {
		// The base class still reads the joined row first, as it does in fetchResult.
		super.fetchResult(rs);
		setOrderno(stringToBigDecimal(rs.getString("OrderNo"))); // OrderNo

		setSide(rs.getString("Side")); // Side
		setSecsymbol(rs.getString("secsymbol"));
		setSecType(rs.getString("secTypeSym"));
		setSECTYPE_IPO(rs.getString("ipoflag"));
		setVolume(rs.getInt("Volume")); // Volume
		setPrice(stringToBigDecimal(rs.getString("Price"))); // Price
		setOrder_Type(rs.getString("OrderType")); // OrderType
		// Amount is volume times price computed by the database, read as a double and run through
		// riskutil.prettyPrint; 1000 shares at 12.50 arrive as 12500.0 before formatting.
		setAmount(riskutil.prettyPrint(rs.getDouble("Amount")));
		setOrderstatus(rs.getString("OrderStatus")); // OrderStatus
		// Order status is kept twice, under OrderStatus and under status; update writes the status
		// copy into RM_ACR_IF.
		setStatus(rs.getString("OrderStatus"));
		setMktstatus(rs.getString("Mktstatus"));
		setPrice_check_type(rs.getString("PriceChkType")); // price check
															// influencing
		setPrice_check(riskutil.prettyPrint(rs.getDouble("priceChkInfluencing")));
		setOrdertime(rs.getString("orderTime")); // OrderTime
		// A '-' for PercentPriceChange, which the query gives orders outside an O market status,
		// becomes '0' inside setPer_Price_Change; SpreadChange is handled the same way by
		// setSpread_chg.
		setPer_Price_Change(rs.getString("PercentPriceChange"));
		setAccountno(rs.getString("accountno"));
		// custname is stored as read; getAccount_name applies unicodeToNative only when the value
		// is read back.
		setAccount_name(rs.getString("custname"));
		setTrader_Name(rs.getString("tradername"));
		setTraderid(rs.getString("traderid"));
		// stocksymbol repeats the security symbol just read, so update can take it from its own
		// key.
		setStocksymbol(getSecsymbol());
		setSpread_chg(rs.getString("SpreadChange")); // SpreadChange
		setPublish_Flag(rs.getString("pubflag")); // publish flag
		setPublish_Volume(rs.getInt("pubvolume")); // publish volume
		setEnterID(rs.getString("EnterID"));
		setCancelID(rs.getString("CancelID"));
		setOrder_Condition(rs.getString("OrdCondition"));
		setExpire_Date(rs.getString("ExpireDate")); // expire date
		// The security name is converted with unicodeToNative, while the group name below is
		// converted the other way with nativeToUnicode.
		setSec_Name(BeanUtility.unicodeToNative(rs.getString("secname"))); // sec name
		setOrder_Date(rs.getString("orderdate"));// order date
		setGroupName(BeanUtility.nativeToUnicode(rs.getString("groupname")));
	}

	public void setSpread_chg(String newSpread_chg) {
		// The '-' placeholder is normalised to '0' before storing, so values set here never read
		// back as '-' and toNumber in CreateSQL can parse them; any other text, null included, is
		// stored as given.
		if ("-".equals(newSpread_chg)) {
			newSpread_chg = 0 + "";
		}
		setMember("Spread_chg", newSpread_chg);
	}

	public String getSpread_chg() {
		return getString("Spread_chg");
	}

	public void setSecType(String newSecType) {
		setMember("SecType", newSecType);
	}

	public String getSecType() {
		return getString("SecType");
	}

	public void setStocksymbol(String newStocksymbol) {
		setMember("stocksymbol", newStocksymbol);
	}

	public String getStocksymbol() {
		return getString("stocksymbol");
	}

	public void setAccount_name(String newAccount_name) {
		setMember("Account_name", newAccount_name);
	}

	public String getAccount_name() {
		// The stored name is converted with unicodeToNative on every read, not when it is set.
		return BeanUtility.unicodeToNative(getString("Account_name"));
	}

	public void setTrader_Name(String newTrader_Name) {
		setMember("Trader_Name", newTrader_Name);
	}

	public String getTrader_Name() {
		return getString("Trader_Name");
	}

	public void setAmount(BigDecimal newAmt) {
		setMember("Amount", newAmt);
	}

	public BigDecimal getAmount() {
		return getBigDecimal("Amount");
	}

	public void setMktstatus(String newMktstatus) {
		// The lower-case mktstatus key holds either a comma list of statuses to filter on, as set
		// by insertRM_ACR_INF, or a single row's market status, as set by fetchResult2.
		setMember("mktstatus", newMktstatus);
	}

	public String getMktstatus() {
		return getString("mktstatus");
	}

	public void setPer_Price_Change(String newPer_Price_Change) {
		// As in setSpread_chg, '-' is stored as '0', so a threshold or row value of '-' reads back
		// as '0'.
		if ("-".equals(newPer_Price_Change)) {
			newPer_Price_Change = 0 + "";
		}
		setMember("PER_PRICE_CHANGE", newPer_Price_Change);
	}

	public String getPer_Price_Change() {
		return getString("PER_PRICE_CHANGE");
	}

	public String getStatus() {
		return getString("status");
	}

	public void setStatus(String newStatus) {
		// status is filled only by fetchResult2, with the same value as OrderStatus.
		setMember("status", newStatus);
	}

	public void setPrice_check(BigDecimal newPrice_check) {
		setMember("Price_check", newPrice_check);
	}

	public BigDecimal getPrice_check() {
		return getBigDecimal("Price_check");
	}

	public void setPrice_check_type(String newPrice_check_type) {
		setMember("Price_check_type", newPrice_check_type);
	}

	public String getPrice_check_type() {
		return getString("Price_check_type");
	}

	public int getARCHIVE_NO() {
		// ARCHIVE_NO is set by getArcSeqno from RM_ACR and written as the first column of every
		// RM_ACR_IF row that update or insertRM_ACR_INF produces.
		return getInt("ARCHIVE_NO");
	}

	public void setARCHIVE_NO(int newARCHIVE_NO) {
		setMember("ARCHIVE_NO", newARCHIVE_NO);
	}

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

	public String getCONDITION_NAME() {
		// CONDITION_NAME is the lookup key into RM_ACR in getArcSeqno, converted with
		// unicodeToNative before it is bound.
		return getString("CONDITION_NAME");
	}

	public void setCONDITION_NAME(String newCONDITION_NAME) {
		setMember("CONDITION_NAME", newCONDITION_NAME);
	}

	public String getMKT_PREOPEN() {
		// MKT_PREOPEN, MKT_PRECLOSE and MKT_OPEN count as on when non-null, non-empty and not N;
		// insertRM_ACR_INF turns them into the statuses PO, PC and O.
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
		// SIDE is a separate key from Side: insert copies SIDE onto the archive, while update,
		// fetchResult2 and obtain use Side.
		return getString("SIDE");
	}

	public void setSIDE(String newSIDE) {
		setMember("SIDE", newSIDE);
	}

	public String getSECTYPE_NORMAL() {
		// SECTYPE_NORMAL and SECTYPE_FOREIGN follow the same on rule as the market flags and
		// become Normal and Foreign in the SecType filter list.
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
		// SECTYPE_IPO serves three uses: the list CreateSQL always places in its IPOFlag IN
		// clause, a flag insertRM_ACR_INF checks, and the per-row ipoflag value fetchResult2
		// stores.
		return getString("SECTYPE_IPO");
	}

	public void setSECTYPE_IPO(String newSECTYPE_IPO) {
		setMember("SECTYPE_IPO", newSECTYPE_IPO);
	}

	public String getTIMEDIFF() {
		return getString("TIMEDIFF");
	}

	public void setTIMEDIFF(String newTIMEDIFF) {
		setMember("TIMEDIFF", newTIMEDIFF);
	}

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

	public String getENABLE_EXPORT() {
		return getString("ENABLE_EXPORT");
	}

	public void setENABLE_EXPORT(String newENABLE_EXPORT) {
		setMember("ENABLE_EXPORT", newENABLE_EXPORT);
	}

	public String getSAVEDATE() {
		// SAVEDATE and SAVETIME become exportDate and exportTime in insertRM_ACR_INF, while update
		// stamps the current date and time instead.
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

	public String getIPO_Flag() {
		return getString("IPO_Flag");
	}

	public void setIPO_Flag(String newIPO_Flag) {
		setMember("IPO_Flag", newIPO_Flag);
	}

	public String getOrder_Type() {
		// Order_Type holds either the label CreateSQL derives from conditionprice (ATO, ATC, MTL,
		// MP, MKT or Limit) or the raw OrderType copied by obtain and fetchResult.
		return getString("Order_Type");
	}

	public void setOrder_Type(String newOrder_Type) {
		setMember("Order_Type", newOrder_Type);
	}

	public String getPublish_Flag() {
		// PUBLISH_FLAG and PUBLISH_VOLUME are filled from the pubflag and pubvolume columns and
		// written by update as pubflag and pubvolume.
		return getString("PUBLISH_FLAG");
	}

	public void setPublish_Flag(String publishflag) {
		setMember("PUBLISH_FLAG", publishflag);
	}

	public int getPublish_Volume() {
		return getInt("PUBLISH_VOLUME");
	}

	public void setPublish_Volume(int publish_volume) {
		setMember("PUBLISH_VOLUME", publish_volume);
	}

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

	public void setOrderby(String newOrderby) {
		// orderby must hold an integer as text, since CreateSQL parses it to pick the sort
		// columns.
		setMember("orderby", newOrderby);
	}

	public String getOrderby() {
		return getString("orderby");
	}

	public KnSQL CreateSQL() {
		// Builds the alert query as literal SQL text in one of two forms chosen by FilterGroup;
		// both select from a derived table oss4 of orders joined with customer, trader, security,
		// price-check control and market-status data, then keep rows whose spread or percentage
		// change reaches the thresholds. Filter lists go in through fillSingleQuote and free text
		// through escapeLiteral rather than as bound parameters.
		KnSQL sql = new KnSQL();

		if ((getFilterGroup() != null) && (!"".equals(getFilterGroup()))) {
			sql.append(" select *");
			// In this branch groupname lists only the groups that passed the RMTGAC filter further
			// down, joined together with group_concat.
			sql.append(
					" from (  select ord.accountno, tcm.custname, ord.traderid, trd.tradername, group_concat(distinct gac.group_name) as groupname, ord.enterid, if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,  ord.orderno, ord.side,ord.secsymbol, secT.secname,");
			sql.append(
					" secT.sectypeSym,   ord.volume, ord.price, mktS.mktstatus,  ord.volume* ord.price as Amount,");
			sql.append(
					" ord.orderstatus, secT.IPOFlag, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
			// conditionprice letters map to type labels, for example 'm' gives MP; any other
			// value, NULL included, falls to the ELSE and gives Limit.
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			sql.append(" when ord.conditionprice  ='l' then 'MTL'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql.append(" else 'Limit' end as OrderType,");
			// typechkinfluencing codes map to labels such as PR to Prior; any other code gives
			// IPO, though empty and NULL codes are dropped by the filter below.
			sql.append(" case when osct.typechkinfluencing = 'PO1' then 'Prj-O1'");
			sql.append(" when osct.typechkinfluencing = 'PO2' then 'Prj-O2'");
			sql.append(" when osct.typechkinfluencing = 'PC' then 'Prj-C'");
			sql.append(" when osct.typechkinfluencing = 'PR' then 'Prior'");
			sql.append(" when osct.typechkinfluencing = 'LT' then 'Last'");
			sql.append(" else 'IPO' end as PriceChkType,   osct.pricechkinfluencing ,");
			// Percentage change is computed only when the market status starts with O, and spread
			// change only in the pre-open, pre-close, start, intermission, off-hour, close and
			// buy-in statuses, by the database functions perPriceChange and spreadchange with 4 as
			// second argument; every other status gets '-'.
			sql.append(" case when mktS.mktStatus like 'O%'  then perPriceChange(ord.orderno,4)");
			sql.append(" else '-' end as PercentPriceChange ,");
			sql.append(
					" case when mktS.mktStatus like 'PO%' or mktS.mktStatus in ('PC','ST','I','C','K','OB') then spreadchange(ord.orderno,4)");
			// Order time is parsed with the pattern %H%i%s, so a stored 093015 comes out as the
			// time 09:30:15.
			sql.append(
					" else '-' end as SpreadChange , STR_TO_DATE(ord.ordertime, '%H%i%s')  as ordertime,");
			// ordercondition letters become IOC, FOK, GTD or GTC, anything else '-', and an empty
			// expiredate is shown as '-'.
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			sql.append(
					" else '-' end as OrdCondition, ord.orderdate, if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
			sql.append(" from  RMTORD ord, RMTCM tcm, RMTTRD trd, RMTOSSCTRL osct,");
			sql.append(" ( select secsymbol, sectype , ipoflag, secname,");
			// Security types S, P, U, W, X, R and V are grouped as Normal, F, Q and Y as Foreign,
			// and the rest as Other.
			sql.append(" case  when  sectype in ('S','P', 'U', 'W', 'X', 'R', 'V') then 'Normal'");
			sql.append(" when sectype in ('F','Q','Y')  then 'Foreign'");
			sql.append(" else 'Other' end as secTypeSym from RMTSTK )  secT,");
			// Market status per order: the inner query finds the latest RMTMKC time received for
			// the order's security before the order time, and the outer join reads that record's
			// system code and session number.
			sql.append(
					" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			// System codes map to statuses, with 'p' and 'o' taking the session number, so 'p'
			// with session 1 gives PO1 and 'o' with session 2 gives O2; unknown codes become Am.
			sql.append(" case  when C.systemcode = 's' then 'ST' /*Start*/");
			sql.append(" when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
			sql.append(" when C.systemcode = 'o' then concat('O',C.sessionnumber)");
			sql.append(" when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
			sql.append(" when C.systemcode = 'a' then 'PC'");
			sql.append(" when C.systemcode = 'i' then 'I' /*intermission*/");
			sql.append(" when C.systemcode = 'c' then 'C' /*Off hour*/"); // off
			// hour
			sql.append(" when C.systemcode = 'k' then 'K' /*Close*/");
			sql.append(" else 'Am' /*After market*/ end as Mktstatus");
			sql.append(
					" FROM (select AB.orderno, AB.secsymbol, AB.secno, STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime  ,");
			sql.append(" MAX(C.timerecieve) as timerecieve");
			sql.append(" from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql.append(" from RMTORD A");
			sql.append(" inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB");
			sql.append(" inner join RMTMKC C  on  AB.secno = C.secno");
			sql.append(
					" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
			sql.append(
					" substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
			// Grouping by order with MAX(timerecieve) leaves one latest status record per order
			// before the join back to RMTMKC.
			sql.append(" GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql.append(
					" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS,RMTGAC gac");
			// These joins sit in the WHERE clause, so an order without a matching customer,
			// trader, security, control or status row drops out of the result.
			sql.append(" where ord.accountno = tcm.accountno");
			sql.append(" and ord.traderid = trd.traderid");
			sql.append(" and ord.secsymbol = secT.secsymbol");
			sql.append(" and ord.orderno = osct.orderno");
			sql.append(" and ord.orderno = mktS.orderno");
			// In SQL, NULL compared with '' is not true, so rows with a NULL typechkInfluencing
			// are excluded here along with empty ones.
			sql.append(" and osct.typechkInfluencing != ''");

			// The status filter is skipped when the list is null, empty or contains '*'; with O,PO
			// it becomes an IN list of those two statuses.
			if ((getMktstatus() != null) && (!"".equals(getMktstatus()))
					&& getMktstatus().indexOf("*") < 0) {
				sql.append(" and mktS.mktstatus in (" + riskutil.fillSingleQuote(getMktstatus()) + ") ");
			}
			// Unlike the filters around it, the IPOFlag clause is always added, so SECTYPE_IPO is
			// part of every query.
			sql.append(" and IPOFlag in (" + riskutil.fillSingleQuote(getSECTYPE_IPO()) + ")");
			// An empty, null, A or starred security-type list applies no type list and only
			// excludes the other group instead.
			if ((getSecType() != null) && (!"".equals(getSecType())) && !"A".equals(getSecType())
					&& getSecType().indexOf("*") < 0) {
				sql.append(" and secT.sectypeSym in (" + riskutil.fillSingleQuote(getSecType()) + ") ");
			} else {
				sql.append(" and secT.sectypeSym != 'other'  ");
			}
			// find_in_set keeps an account when it appears as one element of the group's
			// comma-separated acc_list, and a group when its name appears in the FilterGroup list,
			// for example G1,G2.
			sql.append(" and find_in_set(ord.accountno,gac.acc_list)");
			sql.append(" and find_in_set(gac.group_name, '"
					+ escapeLiteral(BeanUtility.unicodeToNative(getFilterGroup())) + "')");
			// Grouping by order number collapses the duplicate rows produced when one account
			// belongs to several matching groups, leaving one row per order.
			sql.append(" and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'"
					+ escapeLiteral(getFilterStockList()) + "') = 'Y' group by ord.orderno) oss4");
			// Thresholds apply in both directions: with Spread_chg 3, a PO1 row with spread change
			// -4 passes because -4 <= -3, and with Per_Price_Change 5 an O1 row at 2 fails both of
			// its tests.
			sql.append(" where (oss4.mktstatus regexp 'PO|PC|I|ST' and oss4.spreadChange <= -"
					+ toNumber(getSpread_chg()) + ")");
			sql.append(" or (oss4.mktstatus regexp 'PO|PC|I|ST' and oss4.spreadChange >= "
					+ toNumber(getSpread_chg()) + ")");
			sql.append(" or (oss4.mktStatus like ('O%') and oss4.percentPriceChange <= -"
					+ toNumber(getPer_Price_Change()) + ")");
			sql.append(" or (oss4.mktstatus like ('O%') and oss4.percentPriceChange >="
					+ toNumber(getPer_Price_Change()) + ")");
		} else {
			sql.append(" select *");
			// Same query without the RMTGAC join: groupname comes from a correlated subquery over
			// every group whose acc_list holds the account, or '-' when none does, and no group
			// restriction applies.
			sql.append(
					" from (  select ord.accountno, tcm.custname, ord.traderid, trd.tradername,ifnull((select group_concat(distinct group_name) from RMTGAC where find_in_set(ord.accountno,RMTGAC.acc_list)),'-') as groupname, ord.enterid,");
			sql.append(
					" if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,  ord.orderno, ord.side,ord.secsymbol, secT.secname,");
			sql.append(
					" secT.sectypeSym,   ord.volume, ord.price, mktS.mktstatus,  ord.volume* ord.price as Amount,");
			sql.append(
					" ord.orderstatus, secT.IPOFlag, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			sql.append(" when ord.conditionprice  ='l' then 'MTL'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql.append(" else 'Limit' end as OrderType,");
			sql.append(" case when osct.typechkinfluencing = 'PO1' then 'Prj-O1'");
			sql.append(" when osct.typechkinfluencing = 'PO2' then 'Prj-O2'");
			sql.append(" when osct.typechkinfluencing = 'PC' then 'Prj-C'");
			sql.append(" when osct.typechkinfluencing = 'PR' then 'Prior'");
			sql.append(" when osct.typechkinfluencing = 'LT' then 'Last'");
			sql.append(" else 'IPO' end as PriceChkType,   osct.pricechkinfluencing ,");
			sql.append(" case when mktS.mktStatus like 'O%'  then perPriceChange(ord.orderno,4)");
			sql.append(" else '-' end as PercentPriceChange ,");
			sql.append(
					" case when mktS.mktStatus like 'PO%' or mktS.mktStatus in ('PC','St','I','C','K','OB') then spreadchange(ord.orderno,4 )");
			sql.append(
					" else '-' end as SpreadChange , STR_TO_DATE(ord.ordertime, '%H%i%s')  as ordertime,");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			sql.append(
					" else '-' end as OrdCondition, ord.orderdate, if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
			sql.append(" from  RMTORD ord, RMTCM tcm, RMTTRD trd, RMTOSSCTRL osct,");
			sql.append(" ( select secsymbol, sectype , ipoflag, secname,");
			sql.append(" case  when  sectype in ('S','P', 'U', 'W', 'X', 'R', 'V') then 'Normal'");
			sql.append(" when sectype in ('F','Q','Y')  then 'Foreign'");
			sql.append(" else 'Other' end as secTypeSym from RMTSTK )  secT,");
			sql.append(
					" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			sql.append(" case  when C.systemcode = 's' then 'ST' /*Start*/");
			sql.append(" when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
			sql.append(" when C.systemcode = 'o' then concat('O',C.sessionnumber)");
			sql.append(" when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
			sql.append(" when C.systemcode = 'a' then 'PC'");
			sql.append(" when C.systemcode = 'i' then 'I' /*intermission*/");
			sql.append(" when C.systemcode = 'c' then 'C' /*Off hour*/"); // off
			// hour
			sql.append(" when C.systemcode = 'k' then 'K' /*Close*/");
			sql.append(" else 'Am' /*After market*/ end as Mktstatus");
			sql.append(
					" FROM (select AB.orderno, AB.secsymbol, AB.secno, STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime  ,");
			sql.append(" MAX(C.timerecieve) as timerecieve");
			sql.append(" from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql.append(" from RMTORD A");
			sql.append(" inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB");
			sql.append(" inner join RMTMKC C  on  AB.secno = C.secno");
			sql.append(
					" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
			sql.append(
					" substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
			sql.append(" GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql.append(
					" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS");
			sql.append(" where ord.accountno = tcm.accountno");
			sql.append(" and ord.traderid = trd.traderid");
			sql.append(" and ord.secsymbol = secT.secsymbol");
			sql.append(" and ord.orderno = osct.orderno");
			sql.append(" and ord.orderno = mktS.orderno");
			sql.append(" and osct.typechkInfluencing != ''");

			if ((getMktstatus() != null) && (!"".equals(getMktstatus()))
					&& getMktstatus().indexOf("*") < 0) {
				sql.append(" and mktS.mktstatus in (" + riskutil.fillSingleQuote(getMktstatus()) + ") ");
			}
			// As in the other branch, the IPOFlag clause is added unconditionally.
			sql.append(" and IPOFlag in (" + riskutil.fillSingleQuote(getSECTYPE_IPO()) + ")");
			if ((getSecType() != null) && (!"".equals(getSecType())) && !"A".equals(getSecType())
					&& getSecType().indexOf("*") < 0) {
				sql.append(" and secT.sectypeSym in (" + riskutil.fillSingleQuote(getSecType()) + ") ");
			} else {
				sql.append(" and secT.sectypeSym != 'other'  ");
			}
			// Here the closing group by serves the same role, one row per order, although without
			// the group join fewer duplicates arise.
			sql.append(" and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'"
					+ escapeLiteral(getFilterStockList()) + "') = 'Y' group by ord.orderno) oss4");
			// Threshold tests match the other branch exactly, so a change made to one should be
			// mirrored in the other.
			sql.append(" where (oss4.mktstatus regexp 'PO|PC|I|ST' and oss4.spreadChange <= -"
					+ toNumber(getSpread_chg()) + ")");
			sql.append(" or (oss4.mktstatus regexp 'PO|PC|I|ST' and oss4.spreadChange >= "
					+ toNumber(getSpread_chg()) + ")");
			sql.append(" or (oss4.mktStatus like ('O%') and oss4.percentPriceChange <= -"
					+ toNumber(getPer_Price_Change()) + ")");
			sql.append(" or (oss4.mktstatus like ('O%') and oss4.percentPriceChange >="
					+ toNumber(getPer_Price_Change()) + ")");
		}

		sql.append(" order by");

		// Integer.parseInt throws NumberFormatException for a null or non-numeric orderby; 0 sorts
		// by account, 1 by trader and 2 by security, each followed by order number.
		switch (Integer.parseInt(getOrderby())) {
		case 0:
			sql.append(" accountno, orderno");
			break;
		case 1:
			sql.append(" traderid, orderno");
			break;
		case 2:
			sql.append(" secsymbol, orderno");
			break;
		default:
			break;
		}

		return sql;
	}

	private static String escapeLiteral(String value) {
		// Makes text fit inside a single-quoted SQL literal by doubling backslashes and single
		// quotes, so A'B\C becomes A''B\\C; null comes back as null.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	private static String toNumber(String value) {
		// Parses the trimmed text as a BigDecimal and prints it without an exponent, so ' 2.5 '
		// gives 2.5 and 1E+1 gives 10; unparseable text throws NumberFormatException before the
		// query runs, and null returns null.
		if (value == null) {
			return null;
		}
		return new BigDecimal(value.trim()).toPlainString();
	}

	private void getArcSeqno(Connection connection) throws Exception {
		// Reads the archive and OSS sequence numbers for this bean's condition name from RM_ACR,
		// taking only the first matching row; closing the statement in finally also closes its
		// result set under JDBC rules.
		PreparedStatement statement = connection
				.prepareStatement("select arcSeqno,OSSSeqNo from RM_ACR" + " where condName=?");
		try {
			statement.setString(1, BeanUtility.unicodeToNative(getCONDITION_NAME()));
			ResultSet rs = statement.executeQuery();
			if (rs.next()) {
				this.setARCHIVE_NO(rs.getInt("arcSeqno"));
				// OSSSeqNo is tested through getString because getInt would turn SQL NULL into 0;
				// a NULL therefore leaves OSS_SEQNO as it was.
				if (rs.getString("OSSSeqNo") != null) {
					this.setOSS_SEQNO(rs.getInt("OSSSeqNo"));
				}

			}
		} finally {
			statement.close();
		}
	}

	public void insertRM_ACR_INF(Connection connection) throws Exception {

		// Runs a whole alert pass for the condition on this bean: turns the market and
		// security-type flags into filter lists, looks up the archive number, runs CreateSQL and
		// inserts one RM_ACR_IF row per result row through a single reused prepared statement.
		// orderby, Spread_chg and Per_Price_Change must already be usable by CreateSQL.
		String param = "";
		String comma = "";
		// Market flags are joined into a comma list in the order O, PC, PO; with MKT_OPEN Y,
		// MKT_PRECLOSE N and MKT_PREOPEN Y the result is O,PO, and with none on it is empty, which
		// CreateSQL reads as no status filter.
		if (this.getMKT_OPEN() != null && !"".equals(this.getMKT_OPEN()) && !"N".equals(this.getMKT_OPEN())) {
			param += comma + "O";
			comma = ",";
		}

		if (this.getMKT_PRECLOSE() != null && !"".equals(this.getMKT_PRECLOSE())
				&& !"N".equals(this.getMKT_PRECLOSE())) {
			param += comma + "PC";
			comma = ",";
		}

		if (this.getMKT_PREOPEN() != null && !"".equals(this.getMKT_PREOPEN()) && !"N".equals(this.getMKT_PREOPEN())) {
			param += comma + "PO";
			comma = ",";
		}
		this.setMktstatus(param);

		// param and comma are reset so the security-type list starts fresh.
		comma = "";
		param = "";
		// Security-type flags are joined the same way in the order Foreign, Normal, IPO; with only
		// the first two on, SecType becomes Foreign,Normal.
		if (this.getSECTYPE_FOREIGN() != null && !"".equals(this.getSECTYPE_FOREIGN())
				&& !"N".equals(this.getSECTYPE_FOREIGN())) {
			param += comma + "Foreign";
			comma = ",";
		}

		if (this.getSECTYPE_NORMAL() != null && !"".equals(this.getSECTYPE_NORMAL())
				&& !"N".equals(this.getSECTYPE_NORMAL())) {
			param += comma + "Normal";
			comma = ",";
		}

		if (this.getSECTYPE_IPO() != null && !"".equals(this.getSECTYPE_IPO()) && !"N".equals(this.getSECTYPE_IPO())) {
			param += comma + "IPO";
			comma = ",";
		}

		// An empty SecType leads CreateSQL to its branch that only excludes the other group.
		this.setSecType(param);

		comma = "";
		param = "";

		// The archive lookup must come before the loop, since every inserted row takes ARCHIVE_NO
		// as its first value.
		this.getArcSeqno(connection);
		ResultSet rs = this.CreateSQL().executeQuery(connection);
		StringBuilder sql = new StringBuilder();
		sql.append(" insert into RM_ACR_IF ( ");
		sql.append(" arcSeqno, ");
		sql.append(" AccountNo, CustName,  ");
		sql.append(" traderID, traderName, orderNo,  ");
		sql.append(" side, secSymbol, secType,  ");
		sql.append(" volume, price, mktStatus,  ");
		sql.append(" amount, orderStatus, PriceCheckType,  ");
		sql.append(" PriceCheck, percentPriceChg, spreadChange,  ");
		sql.append(" orderTime,orderDate, exportDate, exportTime, enterid, cancelid ");
		sql.append(" ) VALUES ( ");
		sql.append(" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
		sql.append(" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
		// 24 columns and 24 placeholders, matched by 24 bindings in the loop in the same order.
		PreparedStatement statement = connection.prepareStatement(sql.toString());
		try {
			while (rs.next()) {
				// one archive row per matching order
				String enterid = rs.getString("EnterID").equals("-") ? null : rs.getString("EnterID");
				String cancelid = rs.getString("CancelID").equals("-") ? null : rs.getString("CancelID");
				int index = 1;
				statement.setInt(index++, this.getARCHIVE_NO());
				statement.setString(index++, rs.getString("accountno"));
				statement.setString(index++, rs.getString("custname"));
				statement.setString(index++, rs.getString("traderid"));
				statement.setString(index++, rs.getString("tradername"));
				statement.setString(index++, rs.getString("OrderNo"));
				statement.setString(index++, rs.getString("Side"));
				statement.setString(index++, rs.getString("secsymbol"));
				statement.setString(index++, rs.getString("secTypeSym"));
				statement.setInt(index++, rs.getInt("Volume"));
				statement.setString(index++, rs.getString("Price"));
				// The market status is passed through MsgRule.ConvertSendRuleMsg and its
				// String.valueOf text is stored.
				statement.setString(index++, String.valueOf(MsgRule.ConvertSendRuleMsg(rs.getString("Mktstatus"))));
				statement.setString(index++, rs.getString("Amount"));
				statement.setString(index++, rs.getString("OrderStatus"));
				statement.setString(index++, rs.getString("PriceChkType"));
				statement.setString(index++, rs.getString("pricechkinfluencing"));
				// A '-' change value becomes the integer 0, which String.valueOf renders as 0; any
				// other value is stored as the text read.
				statement.setString(index++, String.valueOf(
						"-".equals(rs.getString("PercentPriceChange")) ? 0 : rs.getString("PercentPriceChange")));
				statement.setString(index++, String.valueOf(
						"-".equals(rs.getString("SpreadChange")) ? 0 : rs.getString("SpreadChange")));
				// Colons are stripped from the formatted order time, so 10:15:00 is stored as
				// 101500.
				statement.setString(index++, rs.getString("orderTime").replace(":", ""));
				statement.setString(index++, rs.getString("OrderDate"));
				// exportDate and exportTime come from this bean's SAVEDATE and SAVETIME rather
				// than the clock.
				statement.setString(index++, this.getSAVEDATE());
				statement.setString(index++, this.getSAVETIME());
				statement.setString(index++, enterid);
				statement.setString(index++, cancelid);
				// Each row is inserted as soon as it is read; if a later row fails, rows already
				// inserted stay unless the caller's transaction is rolled back.
				statement.executeUpdate();

			}
		} finally {
			statement.close();
			// The statement is closed before the result set, and both are closed even if an insert
			// throws.
			close(rs);
		}

	}

	public static String unicodeToMS874(String str) {
		// Null or blank input, whitespace-only included, is returned unchanged; otherwise each
		// character from 0x0E01 to 0x0E5B is moved down by 0x0D60 in place, so 0x0E01 becomes
		// 0x00A1 and 0x0E5B becomes 0x00FB.
		if (str == null || str.trim().equals("")) {
			return str;
		}
		StringBuffer strTemp = new StringBuffer(str);
		for (int i = 0; i < str.length(); i++) {
			int code = strTemp.charAt(i);
			if (0x0E01 <= code && code <= 0x0E5B) {
				strTemp.setCharAt(i, (char) (code - 0x0D60));
			}
		}
		return strTemp.toString();
	}

	public static String ms874ToUnicode(String str) {
		// Reverse shift: null or blank input is returned unchanged, and each character from 0x00A1
		// to 0x00FB is moved up by 0x0D60, so 0x00A1 becomes 0x0E01; text produced by
		// unicodeToMS874 is restored, but characters already in that range are shifted too.
		if (str == null || str.trim().equals("")) {
			return str;
		}
		StringBuffer strTemp = new StringBuffer(str);
		for (int i = 0; i < str.length(); i++) {
			int code = strTemp.charAt(i);
			if (0x00A1 <= code && code <= 0x00FB) {
				strTemp.setCharAt(i, (char) (code + 0x0D60));
			}
		}
		return strTemp.toString();
	}
}
