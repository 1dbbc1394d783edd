/*
 * Wraps rows of the RMTORD order table and also carries the settings of one intervening-price
 * alert condition, all stored as named members through BeanData's setMember and getter calls. A
 * caller sets the condition members (side, asset type, IPO and market-status choices, percent
 * threshold, stock and group filters, orderby). CreateSQL turns them into a report query, and
 * collect runs it, filling one new OSSIQData per row through fetchResult2 and adding each to the
 * inherited beanlist. Each row bean can then be written to RM_ACR_IV through update, which looks
 * up its archive number with getArcSeqno when none is set. insert copies the condition members
 * into an OSSArchiveData record instead.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.ExecuteStatement;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.RiskAlertUtility;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;
import java.util.Vector;

/**
 * An instance plays one of two roles: a condition bean whose members steer CreateSQL, or a row
 * bean filled by fetchResult2. Several members such as mktstatus, Per_Price_Change and SECTYPE_IPO
 * mean different things in each role.
 */
public class OSSIQData extends BeanData {
	private BeanUtility beanutil = new BeanUtility();
	/**
	 * GetErrorCode and GetErrorDetail return these two fields; they start as NONE_ERROR and null.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private String errordetail = null;
	/**
	 * Used for quoting IN lists (fillSingleQuote), formatting numbers into BigDecimal
	 * (prettyPrint) and mapping the security type in update (getVariable).
	 */
	private RiskAlertUtility riskutil = new RiskAlertUtility();
	private BigDecimal HUNDRED = new BigDecimal("100");

	/**
	 * initialize
	 */
	protected void initialize() {
		super.initialize();
		// Registers table RMTORD and its 57 columns, with OrderNo first as the key; delete and
		// retrieve name OrderNo as the key field again before building their statements.
		setTable("RMTORD"); // set table name
		addSchema("OrderNo", Types.DECIMAL); // p-key
		addSchema("OrderSeqNo", Types.INTEGER);
		addSchema("SecSymbol", Types.CHAR);
		addSchema("SecSymbolFront", Types.CHAR);
		addSchema("SecSymbolReport", Types.CHAR);
		addSchema("Side", Types.CHAR);
		addSchema("Board", Types.CHAR);
		addSchema("BrokerNo", Types.DECIMAL);
		addSchema("BrokerOrderNo", Types.DECIMAL);
		addSchema("AccountNo", Types.CHAR);
		addSchema("AccType", Types.CHAR);
		addSchema("Volume", Types.DECIMAL);
		addSchema("PubVolume", Types.DECIMAL);
		addSchema("Price", Types.DECIMAL);
		addSchema("OrderStatus", Types.CHAR);
		addSchema("MinorStatus", Types.CHAR);
		addSchema("OrderDate", Types.CHAR);
		addSchema("OrderTime", Types.CHAR);
		addSchema("EnterID", Types.CHAR);
		addSchema("CancelID", Types.CHAR);
		addSchema("CancelTime", Types.CHAR);
		addSchema("CancelVolume", Types.DECIMAL);
		addSchema("ApproveID", Types.CHAR);
		addSchema("ApproveTime", Types.CHAR);
		addSchema("ConditionPrice", Types.CHAR);
		addSchema("OrderCondition", Types.CHAR);
		addSchema("MatchVolume", Types.DECIMAL);
		addSchema("MatchValue", Types.DECIMAL);
		addSchema("Market", Types.CHAR);
		addSchema("TrusteeID", Types.CHAR);
		addSchema("OrderType", Types.CHAR);
		addSchema("DealCount", Types.INTEGER);
		addSchema("ServiceType", Types.CHAR);
		addSchema("ChgUserID", Types.CHAR);
		addSchema("UpdateFlag", Types.CHAR);
		addSchema("DelFlag", Types.CHAR);
		addSchema("PutThroughFlag", Types.CHAR);
		addSchema("BranchID", Types.CHAR);
		addSchema("CustType", Types.CHAR);
		addSchema("ShowPrice", Types.CHAR);
		addSchema("RekeyTime", Types.CHAR);
		addSchema("BrkConfirmTime", Types.CHAR);
		addSchema("TraderID", Types.CHAR);
		addSchema("ForeignSymbol", Types.CHAR);
		addSchema("UseLocalVol", Types.CHAR);
		addSchema("UseForeignVol", Types.CHAR);
		addSchema("ConfirmCancelTime", Types.CHAR);
		addSchema("BasketOrdNo", Types.CHAR);
		addSchema("SpecialOrderFlag", Types.CHAR);
		addSchema("MktOrdNo", Types.CHAR);
		addSchema("Dueday", Types.CHAR);
		addSchema("OriginalAccount", Types.CHAR);
		addSchema("RejectCode", Types.CHAR);
		addSchema("ShortSaleFlag", Types.CHAR);
		addSchema("SETConfirmTime", Types.CHAR);
		addSchema("Filer", Types.CHAR);
		addSchema("ModifiedTime", Types.TIMESTAMP);
	}

	/**
	 * get version
	 * 
	 * @return java.lang.String
	 */
	public String fetchVersion() {
		// Appends this class and its revision keyword to the base class's version text, one line
		// per class.
		return super.fetchVersion() + OSSIQData.class + "=$Revision$\n";
	}

	/**
	 * Reads and writes the same EnterID member as getEnterid and setEnterid; fetchResult2 uses
	 * these mixed-case setters while obtain, fetchResult and assignParameters use the lower-case
	 * pair.
	 */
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
	 * get orderno
	 * 
	 * @return java.math.BigDecimal
	 */
	public BigDecimal getOrderno() {
		return getBigDecimal("OrderNo");
	}

	/**
	 * set orderno
	 * 
	 * @param newOrderno
	 *            java.math.BigDecimal
	 */
	public void setOrderno(BigDecimal newOrderno) {
		setMember("OrderNo", newOrderno);
	}

	/**
	 * get orderseqno
	 * 
	 * @return int
	 */
	public int getOrderseqno() {
		return getInt("OrderSeqNo");
	}

	/**
	 * set orderseqno
	 * 
	 * @param newOrderseqno
	 *            int
	 */
	public void setOrderseqno(int newOrderseqno) {
		setMember("OrderSeqNo", newOrderseqno);
	}

	/**
	 * get secsymbol
	 * 
	 * @return java.lang.String
	 */
	public String getSecsymbol() {
		return getString("SecSymbol");
	}

	/**
	 * set secsymbol
	 * 
	 * @param newSecsymbol
	 *            java.lang.String
	 */
	public void setSecsymbol(String newSecsymbol) {
		setMember("SecSymbol", newSecsymbol);
	}

	/**
	 * get secsymbolfront
	 * 
	 * @return java.lang.String
	 */
	public String getSecsymbolfront() {
		return getString("SecSymbolFront");
	}

	/**
	 * set secsymbolfront
	 * 
	 * @param newSecsymbolfront
	 *            java.lang.String
	 */
	public void setSecsymbolfront(String newSecsymbolfront) {
		setMember("SecSymbolFront", newSecsymbolfront);
	}

	/**
	 * get secsymbolreport
	 * 
	 * @return java.lang.String
	 */
	public String getSecsymbolreport() {
		return getString("SecSymbolReport");
	}

	/**
	 * set secsymbolreport
	 * 
	 * @param newSecsymbolreport
	 *            java.lang.String
	 */
	public void setSecsymbolreport(String newSecsymbolreport) {
		setMember("SecSymbolReport", newSecsymbolreport);
	}

	/**
	 * get side
	 * 
	 * @return java.lang.String
	 */
	public String getSide() {
		return getString("Side");
	}

	/**
	 * set side
	 * 
	 * @param newSide
	 *            java.lang.String
	 */
	public void setSide(String newSide) {
		setMember("Side", newSide);
	}

	/**
	 * get board
	 * 
	 * @return java.lang.String
	 */
	public String getBoard() {
		return getString("Board");
	}

	/**
	 * set board
	 * 
	 * @param newBoard
	 *            java.lang.String
	 */
	public void setBoard(String newBoard) {
		setMember("Board", newBoard);
	}

	/**
	 * get brokerno
	 * 
	 * @return java.math.BigDecimal
	 */
	public BigDecimal getBrokerno() {
		return getBigDecimal("BrokerNo");
	}

	/**
	 * set brokerno
	 * 
	 * @param newBrokerno
	 *            java.math.BigDecimal
	 */
	public void setBrokerno(BigDecimal newBrokerno) {
		setMember("BrokerNo", newBrokerno);
	}

	/**
	 * get brokerorderno
	 * 
	 * @return java.math.BigDecimal
	 */
	public BigDecimal getBrokerorderno() {
		return getBigDecimal("BrokerOrderNo");
	}

	/**
	 * set brokerorderno
	 * 
	 * @param newBrokerorderno
	 *            java.math.BigDecimal
	 */
	public void setBrokerorderno(BigDecimal newBrokerorderno) {
		setMember("BrokerOrderNo", newBrokerorderno);
	}

	/**
	 * get accountno
	 * 
	 * @return java.lang.String
	 */
	public String getAccountno() {
		return getString("AccountNo");
	}

	/**
	 * set accountno
	 * 
	 * @param newAccountno
	 *            java.lang.String
	 */
	public void setAccountno(String newAccountno) {
		setMember("AccountNo", newAccountno);
	}

	/**
	 * get acctype
	 * 
	 * @return java.lang.String
	 */
	public String getAcctype() {
		return getString("AccType");
	}

	/**
	 * set acctype
	 * 
	 * @param newAcctype
	 *            java.lang.String
	 */
	public void setAcctype(String newAcctype) {
		setMember("AccType", newAcctype);
	}

	/**
	 * get volume
	 * 
	 * @return java.math.BigDecimal
	 */
	public BigDecimal getVolume() {
		return getBigDecimal("Volume");
	}

	/**
	 * set volume
	 * 
	 * @param newVolume
	 *            int
	 */
	public void setVolume(int newVolume) {
		// Volume is written as an int here but read back by getVolume as a BigDecimal, so both
		// fetchResult and obtain pass it through asInt or getInt first.
		setMember("Volume", newVolume);
	}

	/**
	 * get pubvolume
	 * 
	 * @return int
	 */
	public int getPubvolume() {
		// PubVolume goes the other way: it is written as a BigDecimal and read as an int, and
		// assignParameters binds that int value.
		return getInt("PubVolume");
	}

	/**
	 * set pubvolume
	 * 
	 * @param newPubvolume
	 *            java.math.BigDecimal
	 */
	public void setPubvolume(BigDecimal newPubvolume) {
		setMember("PubVolume", newPubvolume);
	}

	/**
	 * get price
	 * 
	 * @return java.math.BigDecimal
	 */
	public BigDecimal getPrice() {
		return getBigDecimal("Price");
	}

	/**
	 * set price
	 * 
	 * @param newPrice
	 *            java.math.BigDecimal
	 */
	public void setPrice(BigDecimal newPrice) {
		setMember("Price", newPrice);
	}

	/**
	 * get orderstatus
	 * 
	 * @return java.lang.String
	 */
	public String getOrderstatus() {
		return getString("OrderStatus");
	}

	/**
	 * set orderstatus
	 * 
	 * @param newOrderstatus
	 *            java.lang.String
	 */
	public void setOrderstatus(String newOrderstatus) {
		setMember("OrderStatus", newOrderstatus);
	}

	/**
	 * get minorstatus
	 * 
	 * @return java.lang.String
	 */
	public String getMinorstatus() {
		return getString("MinorStatus");
	}

	/**
	 * set minorstatus
	 * 
	 * @param newMinorstatus
	 *            java.lang.String
	 */
	public void setMinorstatus(String newMinorstatus) {
		setMember("MinorStatus", newMinorstatus);
	}

	/**
	 * get ordertime
	 * 
	 * @return java.lang.String
	 */
	public String getOrdertime() {
		return getString("OrderTime");
	}

	/**
	 * set ordertime
	 * 
	 * @param newOrdertime
	 *            java.lang.String
	 */
	public void setOrdertime(String newOrdertime) {
		setMember("OrderTime", newOrdertime);
	}

	/**
	 * get enterid
	 * 
	 * @return java.lang.String
	 */
	public String getEnterid() {
		return getString("EnterID");
	}

	/**
	 * set enterid
	 * 
	 * @param newEnterid
	 *            java.lang.String
	 */
	public void setEnterid(String newEnterid) {
		setMember("EnterID", newEnterid);
	}

	/**
	 * get cancelid
	 * 
	 * @return java.lang.String
	 */
	public String getCancelid() {
		return getString("CancelID");
	}

	/**
	 * set cancelid
	 * 
	 * @param newCancelid
	 *            java.lang.String
	 */
	public void setCancelid(String newCancelid) {
		setMember("CancelID", newCancelid);
	}

	/**
	 * get canceltime
	 * 
	 * @return java.lang.String
	 */
	public String getCanceltime() {
		return getString("CancelTime");
	}

	/**
	 * set canceltime
	 * 
	 * @param newCanceltime
	 *            java.lang.String
	 */
	public void setCanceltime(String newCanceltime) {
		setMember("CancelTime", newCanceltime);
	}

	/**
	 * get cancelvolume
	 * 
	 * @return java.math.BigDecimal
	 */
	public BigDecimal getCancelvolume() {
		return getBigDecimal("CancelVolume");
	}

	/**
	 * set cancelvolume
	 * 
	 * @param newCancelvolume
	 *            java.math.BigDecimal
	 */
	public void setCancelvolume(BigDecimal newCancelvolume) {
		setMember("CancelVolume", newCancelvolume);
	}

	/**
	 * get approveid
	 * 
	 * @return java.lang.String
	 */
	public String getApproveid() {
		return getString("ApproveID");
	}

	/**
	 * set approveid
	 * 
	 * @param newApproveid
	 *            java.lang.String
	 */
	public void setApproveid(String newApproveid) {
		setMember("ApproveID", newApproveid);
	}

	/**
	 * get approvetime
	 * 
	 * @return java.lang.String
	 */
	public String getApprovetime() {
		return getString("ApproveTime");
	}

	/**
	 * set approvetime
	 * 
	 * @param newApprovetime
	 *            java.lang.String
	 */
	public void setApprovetime(String newApprovetime) {
		setMember("ApproveTime", newApprovetime);
	}

	/**
	 * get conditionprice
	 * 
	 * @return java.lang.String
	 */
	public String getConditionprice() {
		return getString("ConditionPrice");
	}

	/**
	 * set conditionprice
	 * 
	 * @param newConditionprice
	 *            java.lang.String
	 */
	public void setConditionprice(String newConditionprice) {
		setMember("ConditionPrice", newConditionprice);
	}

	/**
	 * get matchvolume
	 * 
	 * @return java.math.BigDecimal
	 */
	public BigDecimal getMatchvolume() {
		return getBigDecimal("MatchVolume");
	}

	/**
	 * set matchvolume
	 * 
	 * @param newMatchvolume
	 *            java.math.BigDecimal
	 */
	public void setMatchvolume(BigDecimal newMatchvolume) {
		setMember("MatchVolume", newMatchvolume);
	}

	/**
	 * get matchvalue
	 * 
	 * @return java.math.BigDecimal
	 */
	public BigDecimal getMatchvalue() {
		return getBigDecimal("MatchValue");
	}

	/**
	 * set matchvalue
	 * 
	 * @param newMatchvalue
	 *            java.math.BigDecimal
	 */
	public void setMatchvalue(BigDecimal newMatchvalue) {
		setMember("MatchValue", newMatchvalue);
	}

	/**
	 * get market
	 * 
	 * @return java.lang.String
	 */
	public String getMarket() {
		return getString("Market");
	}

	/**
	 * set market
	 * 
	 * @param newMarket
	 *            java.lang.String
	 */
	public void setMarket(String newMarket) {
		setMember("Market", newMarket);
	}

	/**
	 * get trusteeid
	 * 
	 * @return java.lang.String
	 */
	public String getTrusteeid() {
		return getString("TrusteeID");
	}

	/**
	 * set trusteeid
	 * 
	 * @param newTrusteeid
	 *            java.lang.String
	 */
	public void setTrusteeid(String newTrusteeid) {
		setMember("TrusteeID", newTrusteeid);
	}

	/**
	 * get dealcount
	 * 
	 * @return int
	 */
	public int getDealcount() {
		return getInt("DealCount");
	}

	/**
	 * set dealcount
	 * 
	 * @param newDealcount
	 *            int
	 */
	public void setDealcount(int newDealcount) {
		setMember("DealCount", newDealcount);
	}

	/**
	 * get servicetype
	 * 
	 * @return java.lang.String
	 */
	public String getServicetype() {
		return getString("ServiceType");
	}

	/**
	 * set servicetype
	 * 
	 * @param newServicetype
	 *            java.lang.String
	 */
	public void setServicetype(String newServicetype) {
		setMember("ServiceType", newServicetype);
	}

	/**
	 * get chguserid
	 * 
	 * @return java.lang.String
	 */
	public String getChguserid() {
		return getString("ChgUserID");
	}

	/**
	 * set chguserid
	 * 
	 * @param newChguserid
	 *            java.lang.String
	 */
	public void setChguserid(String newChguserid) {
		setMember("ChgUserID", newChguserid);
	}

	/**
	 * get updateflag
	 * 
	 * @return java.lang.String
	 */
	public String getUpdateflag() {
		return getString("UpdateFlag");
	}

	/**
	 * set updateflag
	 * 
	 * @param newUpdateflag
	 *            java.lang.String
	 */
	public void setUpdateflag(String newUpdateflag) {
		setMember("UpdateFlag", newUpdateflag);
	}

	/**
	 * get delflag
	 * 
	 * @return java.lang.String
	 */
	public String getDelflag() {
		return getString("DelFlag");
	}

	/**
	 * set delflag
	 * 
	 * @param newDelflag
	 *            java.lang.String
	 */
	public void setDelflag(String newDelflag) {
		setMember("DelFlag", newDelflag);
	}

	/**
	 * get putthroughflag
	 * 
	 * @return java.lang.String
	 */
	public String getPutthroughflag() {
		return getString("PutThroughFlag");
	}

	/**
	 * set putthroughflag
	 * 
	 * @param newPutthroughflag
	 *            java.lang.String
	 */
	public void setPutthroughflag(String newPutthroughflag) {
		setMember("PutThroughFlag", newPutthroughflag);
	}

	/**
	 * get branchid
	 * 
	 * @return java.lang.String
	 */
	public String getBranchid() {
		return getString("BranchID");
	}

	/**
	 * set branchid
	 * 
	 * @param newBranchid
	 *            java.lang.String
	 */
	public void setBranchid(String newBranchid) {
		setMember("BranchID", newBranchid);
	}

	/**
	 * get custtype
	 * 
	 * @return java.lang.String
	 */
	public String getCusttype() {
		return getString("CustType");
	}

	/**
	 * set custtype
	 * 
	 * @param newCusttype
	 *            java.lang.String
	 */
	public void setCusttype(String newCusttype) {
		setMember("CustType", newCusttype);
	}

	/**
	 * get showprice
	 * 
	 * @return java.lang.String
	 */
	public String getShowprice() {
		return getString("ShowPrice");
	}

	/**
	 * set showprice
	 * 
	 * @param newShowprice
	 *            java.lang.String
	 */
	public void setShowprice(String newShowprice) {
		setMember("ShowPrice", newShowprice);
	}

	/**
	 * get rekeytime
	 * 
	 * @return java.lang.String
	 */
	public String getRekeytime() {
		return getString("RekeyTime");
	}

	/**
	 * set rekeytime
	 * 
	 * @param newRekeytime
	 *            java.lang.String
	 */
	public void setRekeytime(String newRekeytime) {
		setMember("RekeyTime", newRekeytime);
	}

	/**
	 * get brkconfirmtime
	 * 
	 * @return java.lang.String
	 */
	public String getBrkconfirmtime() {
		return getString("BrkConfirmTime");
	}

	/**
	 * set brkconfirmtime
	 * 
	 * @param newBrkconfirmtime
	 *            java.lang.String
	 */
	public void setBrkconfirmtime(String newBrkconfirmtime) {
		setMember("BrkConfirmTime", newBrkconfirmtime);
	}

	/**
	 * get traderid
	 * 
	 * @return java.lang.String
	 */
	public String getTraderid() {
		return getString("TraderID");
	}

	/**
	 * set traderid
	 * 
	 * @param newTraderid
	 *            java.lang.String
	 */
	public void setTraderid(String newTraderid) {
		setMember("TraderID", newTraderid);
	}

	/**
	 * get foreignsymbol
	 * 
	 * @return java.lang.String
	 */
	public String getForeignsymbol() {
		return getString("ForeignSymbol");
	}

	/**
	 * set foreignsymbol
	 * 
	 * @param newForeignsymbol
	 *            java.lang.String
	 */
	public void setForeignsymbol(String newForeignsymbol) {
		setMember("ForeignSymbol", newForeignsymbol);
	}

	/**
	 * get uselocalvol
	 * 
	 * @return java.lang.String
	 */
	public String getUselocalvol() {
		return getString("UseLocalVol");
	}

	/**
	 * set uselocalvol
	 * 
	 * @param newUselocalvol
	 *            java.lang.String
	 */
	public void setUselocalvol(String newUselocalvol) {
		setMember("UseLocalVol", newUselocalvol);
	}

	/**
	 * get useforeignvol
	 * 
	 * @return java.lang.String
	 */
	public String getUseforeignvol() {
		return getString("UseForeignVol");
	}

	/**
	 * set useforeignvol
	 * 
	 * @param newUseforeignvol
	 *            java.lang.String
	 */
	public void setUseforeignvol(String newUseforeignvol) {
		setMember("UseForeignVol", newUseforeignvol);
	}

	/**
	 * get confirmcanceltime
	 * 
	 * @return java.lang.String
	 */
	public String getConfirmcanceltime() {
		return getString("ConfirmCancelTime");
	}

	/**
	 * set confirmcanceltime
	 * 
	 * @param newConfirmcanceltime
	 *            java.lang.String
	 */
	public void setConfirmcanceltime(String newConfirmcanceltime) {
		setMember("ConfirmCancelTime", newConfirmcanceltime);
	}

	/**
	 * get basketordno
	 * 
	 * @return java.lang.String
	 */
	public String getBasketordno() {
		return getString("BasketOrdNo");
	}

	/**
	 * set basketordno
	 * 
	 * @param newBasketordno
	 *            java.lang.String
	 */
	public void setBasketordno(String newBasketordno) {
		setMember("BasketOrdNo", newBasketordno);
	}

	/**
	 * get specialorderflag
	 * 
	 * @return java.lang.String
	 */
	public String getSpecialorderflag() {
		return getString("SpecialOrderFlag");
	}

	/**
	 * set specialorderflag
	 * 
	 * @param newSpecialorderflag
	 *            java.lang.String
	 */
	public void setSpecialorderflag(String newSpecialorderflag) {
		setMember("SpecialOrderFlag", newSpecialorderflag);
	}

	/**
	 * get mktordno
	 * 
	 * @return java.lang.String
	 */
	public String getMktordno() {
		return getString("MktOrdNo");
	}

	/**
	 * set mktordno
	 * 
	 * @param newMktordno
	 *            java.lang.String
	 */
	public void setMktordno(String newMktordno) {
		setMember("MktOrdNo", newMktordno);
	}

	/**
	 * get dueday
	 * 
	 * @return java.lang.String
	 */
	public String getDueday() {
		return getString("Dueday");
	}

	/**
	 * set dueday
	 * 
	 * @param newDueday
	 *            java.lang.String
	 */
	public void setDueday(String newDueday) {
		setMember("Dueday", newDueday);
	}

	/**
	 * get originalaccount
	 * 
	 * @return java.lang.String
	 */
	public String getOriginalaccount() {
		return getString("OriginalAccount");
	}

	/**
	 * set originalaccount
	 * 
	 * @param newOriginalaccount
	 *            java.lang.String
	 */
	public void setOriginalaccount(String newOriginalaccount) {
		setMember("OriginalAccount", newOriginalaccount);
	}

	/**
	 * get rejectcode
	 * 
	 * @return java.lang.String
	 */
	public String getRejectcode() {
		return getString("RejectCode");
	}

	/**
	 * set rejectcode
	 * 
	 * @param newRejectcode
	 *            java.lang.String
	 */
	public void setRejectcode(String newRejectcode) {
		setMember("RejectCode", newRejectcode);
	}

	/**
	 * get shortsaleflag
	 * 
	 * @return java.lang.String
	 */
	public String getShortsaleflag() {
		return getString("ShortSaleFlag");
	}

	/**
	 * set shortsaleflag
	 * 
	 * @param newShortsaleflag
	 *            java.lang.String
	 */
	public void setShortsaleflag(String newShortsaleflag) {
		setMember("ShortSaleFlag", newShortsaleflag);
	}

	/**
	 * get setconfirmtime
	 * 
	 * @return java.lang.String
	 */
	public String getSetconfirmtime() {
		return getString("SETConfirmTime");
	}

	/**
	 * set setconfirmtime
	 * 
	 * @param newSetconfirmtime
	 *            java.lang.String
	 */
	public void setSetconfirmtime(String newSetconfirmtime) {
		setMember("SETConfirmTime", newSetconfirmtime);
	}

	/**
	 * get filer
	 * 
	 * @return java.lang.String
	 */
	public String getFiler() {
		return getString("Filer");
	}

	/**
	 * set filer
	 * 
	 * @param newFiler
	 *            java.lang.String
	 */
	public void setFiler(String newFiler) {
		setMember("Filer", newFiler);
	}

	/**
	 * get modifiedtime
	 * 
	 * @return java.sql.Timestamp
	 */
	public Timestamp getModifiedtime() {
		return getTimestamp("ModifiedTime");
	}

	/**
	 * set modifiedtime
	 * 
	 * @param newModifiedtime
	 *            java.sql.Timestamp
	 */
	public void setModifiedtime(Timestamp newModifiedtime) {
		setMember("ModifiedTime", newModifiedtime);
	}

	/**
	 * Numeric flag for the stock filter; CreateSQL writes it unquoted as the second argument of
	 * the database function filterstock.
	 */
	public int getFilterStockFlag() {
		return getInt("FilterStockFlag");
	}

	public void setFilterStockFlag(int stockflag) {
		setMember("FilterStockFlag", stockflag);
	}

	/**
	 * Stock list for the filter; CreateSQL escapes it and places it inside quotes as the third
	 * argument of filterstock, and replaces null with a single space first.
	 */
	public String getFilterStockList() {
		return getString("FilterStockList");
	}

	public void setFilterStockList(String stocklist) {
		setMember("FilterStockList", stocklist);
	}

	/**
	 * get filter group name
	 * 
	 * @return String
	 */
	public String getFilterGroup() {
		// Comma-separated group names; a non-empty value switches CreateSQL to the branch that
		// joins RMTGAC and keeps only accounts in these groups.
		return getString("FilterGroup");
	}

	/**
	 * set filter group name
	 * 
	 * @param filtergroup
	 */
	public void setFilterGroup(String filtergroup) {
		setMember("FilterGroup", filtergroup);
	}

	/**
	 * get group name
	 * 
	 * @return String
	 */
	public String getGroupName() {
		// On a row bean this holds the group names produced by the query's group_concat, converted
		// by fetchResult2 and written to the GroupName column by update.
		return getString("GROUPNAME");
	}

	/**
	 * set group name
	 * 
	 * @param groupname
	 */
	public void setGroupName(String groupname) {
		setMember("GROUPNAME", groupname);
	}

	/**
	 * get all members from a bean
	 * 
	 * @param bean
	 *            source bean
	 * @throws Exception
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		// With no source bean the copying is skipped and the base class alone decides the result.
		if (bean == null)
			return super.obtain(bean);
		// Each column name is passed through mapper before lookup, so the source bean may name its
		// fields differently from this schema.
		setOrderno(bean.getFieldByName(mapper("OrderNo")).asBigDecimal());
		setOrderseqno(bean.getFieldByName(mapper("OrderSeqNo")).asInt());
		setSecsymbol(bean.getFieldByName(mapper("SecSymbol")).asString());
		setSecsymbolfront(bean.getFieldByName(mapper("SecSymbolFront")).asString());
		setSecsymbolreport(bean.getFieldByName(mapper("SecSymbolReport")).asString());
		setSide(bean.getFieldByName(mapper("Side")).asString());
		setBoard(bean.getFieldByName(mapper("Board")).asString());
		setBrokerno(bean.getFieldByName(mapper("BrokerNo")).asBigDecimal());
		setBrokerorderno(bean.getFieldByName(mapper("BrokerOrderNo")).asBigDecimal());
		setAccountno(bean.getFieldByName(mapper("AccountNo")).asString());
		setAcctype(bean.getFieldByName(mapper("AccType")).asString());
		setVolume(bean.getFieldByName(mapper("Volume")).asInt());
		setPubvolume(bean.getFieldByName(mapper("PubVolume")).asBigDecimal());
		setPrice(bean.getFieldByName(mapper("Price")).asBigDecimal());
		setOrderstatus(bean.getFieldByName(mapper("OrderStatus")).asString());
		setMinorstatus(bean.getFieldByName(mapper("MinorStatus")).asString());
		// OrderDate, OrderCondition and OrderType are stored in the ORDER_DATE, ORDER_CONDITION
		// and Order_Type members, not under their schema names; assignParameters reads them back
		// from the same members.
		setOrder_Date(bean.getFieldByName(mapper("OrderDate")).asString());
		setOrdertime(bean.getFieldByName(mapper("OrderTime")).asString());
		setEnterid(bean.getFieldByName(mapper("EnterID")).asString());
		setCancelid(bean.getFieldByName(mapper("CancelID")).asString());
		setCanceltime(bean.getFieldByName(mapper("CancelTime")).asString());
		setCancelvolume(bean.getFieldByName(mapper("CancelVolume")).asBigDecimal());
		setApproveid(bean.getFieldByName(mapper("ApproveID")).asString());
		setApprovetime(bean.getFieldByName(mapper("ApproveTime")).asString());
		setConditionprice(bean.getFieldByName(mapper("ConditionPrice")).asString());
		setOrder_Condition(bean.getFieldByName(mapper("OrderCondition")).asString());
		setMatchvolume(bean.getFieldByName(mapper("MatchVolume")).asBigDecimal());
		setMatchvalue(bean.getFieldByName(mapper("MatchValue")).asBigDecimal());
		setMarket(bean.getFieldByName(mapper("Market")).asString());
		setTrusteeid(bean.getFieldByName(mapper("TrusteeID")).asString());
		setOrder_Type(bean.getFieldByName(mapper("OrderType")).asString());
		setDealcount(bean.getFieldByName(mapper("DealCount")).asInt());
		setServicetype(bean.getFieldByName(mapper("ServiceType")).asString());
		setChguserid(bean.getFieldByName(mapper("ChgUserID")).asString());
		setUpdateflag(bean.getFieldByName(mapper("UpdateFlag")).asString());
		setDelflag(bean.getFieldByName(mapper("DelFlag")).asString());
		setPutthroughflag(bean.getFieldByName(mapper("PutThroughFlag")).asString());
		setBranchid(bean.getFieldByName(mapper("BranchID")).asString());
		setCusttype(bean.getFieldByName(mapper("CustType")).asString());
		setShowprice(bean.getFieldByName(mapper("ShowPrice")).asString());
		setRekeytime(bean.getFieldByName(mapper("RekeyTime")).asString());
		setBrkconfirmtime(bean.getFieldByName(mapper("BrkConfirmTime")).asString());
		setTraderid(bean.getFieldByName(mapper("TraderID")).asString());
		setForeignsymbol(bean.getFieldByName(mapper("ForeignSymbol")).asString());
		setUselocalvol(bean.getFieldByName(mapper("UseLocalVol")).asString());
		setUseforeignvol(bean.getFieldByName(mapper("UseForeignVol")).asString());
		setConfirmcanceltime(bean.getFieldByName(mapper("ConfirmCancelTime")).asString());
		setBasketordno(bean.getFieldByName(mapper("BasketOrdNo")).asString());
		setSpecialorderflag(bean.getFieldByName(mapper("SpecialOrderFlag")).asString());
		setMktordno(bean.getFieldByName(mapper("MktOrdNo")).asString());
		setDueday(bean.getFieldByName(mapper("Dueday")).asString());
		setOriginalaccount(bean.getFieldByName(mapper("OriginalAccount")).asString());
		setRejectcode(bean.getFieldByName(mapper("RejectCode")).asString());
		setShortsaleflag(bean.getFieldByName(mapper("ShortSaleFlag")).asString());
		setSetconfirmtime(bean.getFieldByName(mapper("SETConfirmTime")).asString());
		setFiler(bean.getFieldByName(mapper("Filer")).asString());
		setModifiedtime(bean.getFieldByName(mapper("ModifiedTime")).asTimestamp());
		// The base obtain runs last, after all members are copied, and its return value becomes
		// this method's result.
		return super.obtain(bean);

	}

	/**
	 * get all members from a result
	 * 
	 * @param rs
	 *            result, select * because all members are mapped.
	 * @throws SQLException
	 */
	public void fetchResult(ResultSet rs) throws SQLException {
		// The base class reads its own columns first; the lines after it then overwrite this
		// bean's members from the same row.
		super.fetchResult(rs);
		// Decimal columns are read as text and converted with stringToBigDecimal rather than read
		// with getBigDecimal.
		setOrderno(stringToBigDecimal(rs.getString("OrderNo")));
		setOrderseqno(rs.getInt("OrderSeqNo"));
		setSecsymbol(rs.getString("SecSymbol"));
		setSecsymbolfront(rs.getString("SecSymbolFront"));
		setSecsymbolreport(rs.getString("SecSymbolReport"));
		setSide(rs.getString("Side"));
		setBoard(rs.getString("Board"));
		setBrokerno(stringToBigDecimal(rs.getString("BrokerNo")));
		setBrokerorderno(stringToBigDecimal(rs.getString("BrokerOrderNo")));
		setAccountno(rs.getString("AccountNo"));
		setAcctype(rs.getString("AccType"));
		setVolume(rs.getInt("Volume"));
		setPubvolume(stringToBigDecimal(rs.getString("PubVolume")));
		setPrice(stringToBigDecimal(rs.getString("Price")));
		setOrderstatus(rs.getString("OrderStatus"));
		setMinorstatus(rs.getString("MinorStatus"));
		setOrder_Date(rs.getString("OrderDate"));
		setOrdertime(rs.getString("OrderTime"));
		setEnterid(rs.getString("EnterID"));
		setCancelid(rs.getString("CancelID"));
		setCanceltime(rs.getString("CancelTime"));
		setCancelvolume(stringToBigDecimal(rs.getString("CancelVolume")));
		setApproveid(rs.getString("ApproveID"));
		setApprovetime(rs.getString("ApproveTime"));
		setConditionprice(rs.getString("ConditionPrice"));
		setOrder_Condition(rs.getString("OrderCondition"));
		setMatchvolume(stringToBigDecimal(rs.getString("MatchVolume")));
		setMatchvalue(stringToBigDecimal(rs.getString("MatchValue")));
		setMarket(rs.getString("Market"));
		setTrusteeid(rs.getString("TrusteeID"));
		setOrder_Type(rs.getString("OrderType"));
		setDealcount(rs.getInt("DealCount"));
		setServicetype(rs.getString("ServiceType"));
		setChguserid(rs.getString("ChgUserID"));
		setUpdateflag(rs.getString("UpdateFlag"));
		setDelflag(rs.getString("DelFlag"));
		setPutthroughflag(rs.getString("PutThroughFlag"));
		setBranchid(rs.getString("BranchID"));
		setCusttype(rs.getString("CustType"));
		setShowprice(rs.getString("ShowPrice"));
		setRekeytime(rs.getString("RekeyTime"));
		setBrkconfirmtime(rs.getString("BrkConfirmTime"));
		setTraderid(rs.getString("TraderID"));
		setForeignsymbol(rs.getString("ForeignSymbol"));
		setUselocalvol(rs.getString("UseLocalVol"));
		setUseforeignvol(rs.getString("UseForeignVol"));
		setConfirmcanceltime(rs.getString("ConfirmCancelTime"));
		setBasketordno(rs.getString("BasketOrdNo"));
		setSpecialorderflag(rs.getString("SpecialOrderFlag"));
		setMktordno(rs.getString("MktOrdNo"));
		setDueday(rs.getString("Dueday"));
		setOriginalaccount(rs.getString("OriginalAccount"));
		setRejectcode(rs.getString("RejectCode"));
		setShortsaleflag(rs.getString("ShortSaleFlag"));
		setSetconfirmtime(rs.getString("SETConfirmTime"));
		setFiler(rs.getString("Filer"));
		setModifiedtime(rs.getTimestamp("ModifiedTime"));
		// The row must also contain an ipoflag column, which is not in the RMTORD schema;
		// getString fails with SQLException when the result set lacks it.
		setIPO_Flag(rs.getString("ipoflag"));
		setOrder_Type(rs.getString("OrderType"));
	}

	/**
	 * assign members to the statement parameters
	 * 
	 * @throws Exception
	 */
	protected void assignParameters(ExecuteStatement sql) throws Exception {
		// A null statement leaves nothing to bind, so the method returns without error.
		if (sql == null)
			return;
		// Parameters are bound by column name, one for each schema column, so the order of these
		// calls does not affect the statement.
		sql.setParameter("OrderNo", getOrderno());
		sql.setParameter("OrderSeqNo", getOrderseqno());
		sql.setParameter("SecSymbol", getSecsymbol());
		sql.setParameter("SecSymbolFront", getSecsymbolfront());
		sql.setParameter("SecSymbolReport", getSecsymbolreport());
		sql.setParameter("Side", getSide());
		sql.setParameter("Board", getBoard());
		sql.setParameter("BrokerNo", getBrokerno());
		sql.setParameter("BrokerOrderNo", getBrokerorderno());
		sql.setParameter("AccountNo", getAccountno());
		sql.setParameter("AccType", getAcctype());
		sql.setParameter("Volume", getVolume());
		sql.setParameter("PubVolume", getPubvolume());
		sql.setParameter("Price", getPrice());
		sql.setParameter("OrderStatus", getOrderstatus());
		sql.setParameter("MinorStatus", getMinorstatus());
		// The OrderDate parameter comes from the ORDER_DATE member, which obtain, fetchResult and
		// fetchResult2 fill through setOrder_Date.
		sql.setParameter("OrderDate", getOrder_Date());
		sql.setParameter("OrderTime", getOrdertime());
		sql.setParameter("EnterID", getEnterid());
		sql.setParameter("CancelID", getCancelid());
		sql.setParameter("CancelTime", getCanceltime());
		sql.setParameter("CancelVolume", getCancelvolume());
		sql.setParameter("ApproveID", getApproveid());
		sql.setParameter("ApproveTime", getApprovetime());
		sql.setParameter("ConditionPrice", getConditionprice());
		sql.setParameter("OrderCondition", getOrder_Condition());
		sql.setParameter("MatchVolume", getMatchvolume());
		sql.setParameter("MatchValue", getMatchvalue());
		sql.setParameter("Market", getMarket());
		sql.setParameter("TrusteeID", getTrusteeid());
		sql.setParameter("OrderType", getOrder_Type());
		sql.setParameter("DealCount", getDealcount());
		sql.setParameter("ServiceType", getServicetype());
		sql.setParameter("ChgUserID", getChguserid());
		sql.setParameter("UpdateFlag", getUpdateflag());
		sql.setParameter("DelFlag", getDelflag());
		sql.setParameter("PutThroughFlag", getPutthroughflag());
		sql.setParameter("BranchID", getBranchid());
		sql.setParameter("CustType", getCusttype());
		sql.setParameter("ShowPrice", getShowprice());
		sql.setParameter("RekeyTime", getRekeytime());
		sql.setParameter("BrkConfirmTime", getBrkconfirmtime());
		sql.setParameter("TraderID", getTraderid());
		sql.setParameter("ForeignSymbol", getForeignsymbol());
		sql.setParameter("UseLocalVol", getUselocalvol());
		sql.setParameter("UseForeignVol", getUseforeignvol());
		sql.setParameter("ConfirmCancelTime", getConfirmcanceltime());
		sql.setParameter("BasketOrdNo", getBasketordno());
		sql.setParameter("SpecialOrderFlag", getSpecialorderflag());
		sql.setParameter("MktOrdNo", getMktordno());
		sql.setParameter("Dueday", getDueday());
		sql.setParameter("OriginalAccount", getOriginalaccount());
		sql.setParameter("RejectCode", getRejectcode());
		sql.setParameter("ShortSaleFlag", getShortsaleflag());
		sql.setParameter("SETConfirmTime", getSetconfirmtime());
		sql.setParameter("Filer", getFiler());
		sql.setParameter("ModifiedTime", getModifiedtime());
	}

	/**
	 * insert the archive record of this condition; the order itself is not
	 * written
	 * 
	 * @return always 0
	 * @throws Exception
	 */
	public int insert(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		ExecuteStatement sql = createQueryForInsert(connection);
		// The archive record is built from the condition members of this bean; side and trader ID
		// are the only order fields it takes.
		OSSArchiveData arc = new OSSArchiveData();
		arc.setARCHIVE_NO(getARCHIVE_NO());
		arc.setOSS_SEQNO(getOSS_SEQNO());
		arc.setOSS_TYPE(getOSS_TYPE());
		arc.setCONDITION_NAME(getCONDITION_NAME());
		arc.setMKT_PREOPEN(getMKT_PREOPEN());
		arc.setMKT_PRECLOSE(getMKT_PRECLOSE());
		arc.setMKT_OPEN(getMKT_OPEN());
		arc.setSIDE(getSide());
		arc.setSECTYPE_NORMAL(getSECTYPE_NORMAL());
		arc.setSECTYPE_FOREIGN(getSECTYPE_FOREIGN());
		arc.setSECTYPE_IPO(getSECTYPE_IPO());
		arc.setPER_PRICE_CHANGE(getPer_Price_Change());
		arc.setFilterStockFlag(getFilterStockFlag());
		arc.setFilterStockList(getFilterStockList());
		arc.setFilterGroup(getFilterGroup());
		arc.setSAVE_DATETIME(getSAVE_DATETIME());
		arc.setSAVETIME(getSAVETIME());
		arc.setSAVEDATE(getSAVEDATE());
		arc.setEXPORT_TIME(getEXPORT_TIME());
		arc.setTRADERID(getTraderid());
		arc.setENABLE_EXPORT(getENABLE_EXPORT());

		// Only the archive record is written to the database in this method, on the same
		// connection that was passed in.
		arc.insert(connection);

		assignParameters(sql);
		// The caller gets 0 whether or not the archive insert wrote a row; failures reach it only
		// as exceptions.
		return 0;
	}

	/**
	 * delete record from database
	 * 
	 * @return
	 * @throws Exception
	 */
	public int delete(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// Marks OrderNo as the key before the base class builds the delete, so the statement
		// matches rows by order number only.
		setKeyField("OrderNo");
		ExecuteStatement sql = createQueryForDelete(connection);
		sql.setParameter("OrderNo", getOrderno());
		// Returns the count of deleted rows reported by the driver, 0 when no row has this
		// OrderNo.
		return sql.executeUpdate(connection);
	}

	/**
	 * insert this order into the archive table RM_ACR_IV
	 * 
	 * @return
	 * @throws Exception
	 */
	public int update(Connection connection) throws Exception {

		// update writes this row bean into RM_ACR_IV rather than updating RMTORD; the key field
		// set here plays no part in the statement built below.
		setKeyField("OrderNo");

		// Assign Archive No (seq)
		if (getARCHIVE_NO() == 0) {

			// A zero archive number means none was assigned yet, so the archive and OSS sequence
			// numbers are loaded from RM_ACR by condition name. A nonzero number is kept as it is.
			getArcSeqno(connection);
		}

		Trace.info("######## arc seq :" + getARCHIVE_NO());
		KnSQL sql = new KnSQL();
		// The 32 column names listed here pair one-to-one, in order, with the 32 values appended
		// after VALUES; adding a column needs a value in the same place.
		sql.append(" insert into RM_ACR_IV (");
		sql.append(" arcSeqno, OSSSeqno,");
		sql.append(" AccountNo, CustName,");

		sql.append(" traderID, traderName,");
		sql.append(" orderNo, side,");
		sql.append(" secSymbol, secType,");
		sql.append(" IPOFlag, volume,");
		sql.append(" price, amount,");
		sql.append(" pubflag, pubvolume,");
		sql.append(" orderStatus, mktStatus,");
		sql.append(" PriceCheckType, PriceCheck,");
		sql.append(" orderTime, cancelTime,");
		sql.append(" orderDate, exportDate,");
		sql.append(" exportTime, PercentPriceChg,");
		sql.append(" EnterID, CancelID,");
		sql.append(" OrderCondition, ExpireDate,");
		sql.append(" Ordertype, GroupName");

		sql.append(" )");

		// values
		sql.append(" VALUES ");
		sql.append(" (");
		// Numeric values are appended unquoted; getOrderno and getPrice are BigDecimal, so a null
		// one is written as the bare word null.
		sql.append(getARCHIVE_NO() + ", ");
		sql.append(getOSS_SEQNO() + ", ");
		// Text values are wrapped in single quotes by concatenation, so a null member is written
		// as the text null inside quotes.
		sql.append("'" + getAccountno() + "', ");
		// Customer and trader names are left as named placeholders and bound after the statement
		// text is complete.
		sql.append("?CustName, ");

		sql.append("'" + getTraderid() + "', ");
		sql.append("?TraderName, ");

		sql.append(getOrderno() + ", ");
		sql.append("'" + getSide() + "', ");

		sql.append("'" + getStocksymbol() + "', ");
		// The SecType member (the row's Normal or Foreign label) is passed through
		// riskutil.getVariable before being quoted.
		sql.append("'" + riskutil.getVariable(getSecType()) + "', ");

		// On a row bean SECTYPE_IPO holds the stock's ipoflag as set by fetchResult2, so this
		// fills the IPOFlag column.
		sql.append("'" + getSECTYPE_IPO() + "', ");
		sql.append(getVolume() + ", ");

		sql.append(getPrice() + ", ");
		sql.append(getAmount() + ", ");

		sql.append("'" + getPublish_Flag() + "', ");
		sql.append(getPublish_Volume() + ", ");

		// The status member is the copy of OrderStatus that fetchResult2 stores; mktstatus on a
		// row bean is the query's market status label.
		sql.append("'" + getStatus() + "', ");
		sql.append("'" + getMktstatus() + "', ");

		sql.append("'" + getPrice_check_type() + "', ");
		sql.append("'" + getPrice_check() + "', ");

		// Colons are removed from the times, so 09:30:15 becomes 093015; a cancel time of '-' is
		// kept. Both members must be non-null because replace is called on them.
		sql.append("'" + getOrdertime().replace(":", "") + "', ");
		sql.append("'" + getCanceltime().replace(":", "") + "', ");

		sql.append("'" + getOrder_Date() + "', ");
		// The export date takes today's date as text, drops its dashes, passes the result through
		// BeanUtility.getDMY and then drops any slashes from what comes back.
		sql.append("'" + BeanUtility.getDMY(BeanUtility.getCurrentDate().toString().replace("-", "")).replace("/", "")
				+ "', ");

		// The export time is the current time with colons removed, as with the order time above.
		sql.append("'" + BeanUtility.getCurrentTime().toString().replace(":", "") + "', ");

		// On a row bean Per_Price_Change holds the row's PercentPriceChange from the query,
		// written as a bare number.
		sql.append(getPer_Price_Change() + ", ");
		sql.append("'" + getEnterid() + "', ");
		sql.append("'" + getCancelid() + "', ");

		sql.append("'" + getOrder_Condition() + "', ");
		sql.append("'" + getExpire_Date() + "', ");

		sql.append("'" + getOrder_Type() + "',");
		sql.append("'" + getGroupName() + "'");

		// Done, closing
		sql.append(" )");
		// The customer name was converted to Unicode in fetchResult2, so it is converted back with
		// unicodeToNative before binding; the trader name is bound as read.
		sql.setParameter("CustName", BeanUtility.unicodeToNative(getAccount_name()));
		sql.setParameter("TraderName", getTrader_Name());

		// Returns the row count reported for the insert, normally 1.
		return sql.executeUpdate(connection);
	}

	/**
	 * retrieve record from database
	 * 
	 * @return
	 * @throws Exception
	 */
	public int retrieve(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {

		// Marks OrderNo as the key so the generated select matches on the order number held in
		// this bean.
		setKeyField("OrderNo");
		ExecuteStatement sql = createQueryForRetrieve(connection);
		int result = 0;
		ResultSet rs = sql.executeQuery(connection);
		// Only the first row is read; the result is 1 when the order exists and 0 when it does
		// not, and the members change only in the first case.
		if (rs.next()) {
			result++;
			fetchResult(rs);
		}
		// The result set is closed on the normal path after at most one row has been read.
		close(rs);

		return result;
	}

	/**
	 * validation before insert record
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean validateInsert(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		// An insert needs an order number; without one it is refused with SQLState OrderNo and
		// vendor code -2008.
		if (getOrderno() == null)
			throw new SQLException("Orderno is undefined", "OrderNo", -2008);
		return true;
	}

	/**
	 * validation before update record
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean validateUpdate(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		return true;
	}

	/**
	 * validation before delete record
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean validateDelete(Connection connection, Connection centerConnection, Connection globalConnection,
			Map transientVar) throws Exception {
		return true;
	}

	/**
	 * collect records from database
	 * 
	 * @return
	 * @throws Exception
	 */
	public int collect(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar)
			throws Exception {
		// Previous results are removed so the list holds only the rows of this run.
		removeAlls(); // clean my list
		int result = 0;
		// The query comes from CreateSQL, so the condition members it reads must be set before
		// collect is called.
		ResultSet rs = CreateSQL().executeQuery(connection);
		while (rs.next()) {
			result++;
			OSSIQData aOSS001Data = new OSSIQData();
			// Each row gets its own bean filled through fetchResult2, which reads the columns of
			// the CreateSQL query rather than RMTORD's schema.
			aOSS001Data.fetchResult2(rs);
			add(aOSS001Data); // add into list
		}
		close(rs);
		return result;
	}

	/**
	 * Exposes the inherited list filled by collect, in the query's account and order-number order.
	 */
	public Vector getBeanList() {
		return beanlist;
	}

	/**
	 * build the intervening query from the filter members
	 */
	public KnSQL CreateSQL() {
		// A missing stock list becomes a single space so the filterstock call below gets a quoted
		// value instead of the text null.
		if (getFilterStockList() == null)
			setFilterStockList(" ");

		// The orderby member must hold an integer: a null or non-numeric value makes parseInt
		// throw NumberFormatException before any SQL is built.
		Integer.parseInt(getOrderby());

		Trace.info(this, "[Intervening] SQL Generating . . .");
		KnSQL sql = new KnSQL();
		// The filter group member is converted to the native encoding in place, so after this call
		// it keeps the converted text.
		setFilterGroup(BeanUtility.unicodeToNative(getFilterGroup()));

		// for filter group
		if (getFilterGroup() != null && !getFilterGroup().equals("")) {
			// Group branch: each order is joined to the RMTGAC groups its account belongs to, and
			// groupname is the distinct list of those matching groups.
			sql.append(
					" select * from (  select ord.accountno,  tcm.custname, ord.traderid, trd.tradername,group_concat(distinct gac.group_name) as groupname,ord.enterID, ");
			sql.append(
					" if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,   ord.orderno,ord.side, ord.secsymbol, ");
			// AssetType is 'A' for an empty put-through flag and 'P' otherwise, mirroring the
			// asset-type filter further down.
			sql.append(" if(ord.putthroughflag='','A','P') as AssetType, secT.secname, ");
			sql.append(" secT.IPOFlag, secT.secTypeSym, str_to_date(ord.orderTime,'%H%i%s') as orderTime, ");
			// Amount is volume times price; the published volume is shown as 0 when pubflag is
			// 'N'.
			sql.append(
					" ord.volume, ord.price, ord.volume* ord.price as Amount, ord.orderstatus, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume, ");
			// Maps the single-letter conditionprice codes to display labels; any other code,
			// including an empty one, is shown as Limit.
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO' ");
			sql.append(" when ord.conditionprice  ='c' then 'ATC' ");
			sql.append(" when ord.conditionprice  ='l' then 'MTL' ");
			sql.append(" when ord.conditionprice  ='m' then 'MP' ");
			sql.append(" when ord.conditionprice  ='k' then 'MKT' ");
			sql.append(" else 'Limit' end as OrderType,  mktS.mktstatus, ");
			// Maps the stored intervening check type to a label; any code other than the five
			// listed is shown as IPO.
			sql.append(" case   when osct.typeChkIntervening = 'PO1' then 'Prj-O1' ");
			sql.append(" when osct.typeChkIntervening = 'PO2' then 'Prj-O2' ");
			sql.append(" when osct.typeChkIntervening = 'PC' then 'Prj-C' ");
			sql.append(" when osct.typeChkIntervening = 'PR' then 'Prior' ");
			sql.append(" when osct.typeChkIntervening = 'LT' then 'Last' ");
			sql.append(" else 'IPO' end as PriceChkType ,  osct.priceChkIntervening as PriceChk, ");
			// An empty cancel time shows as '-', otherwise it is parsed as HHMMSS into a time
			// value.
			sql.append(" case  when ord.cancelTime = '' then '-' ");
			sql.append(" else str_to_date(ord.CancelTime,'%H%i%s')  end as cancelTime , ");
			// Maps the order condition code to a label, with '-' for codes not listed; an empty
			// expire date also shows as '-'.
			sql.append(" case when ord.ordercondition = 'I' then 'IOC' ");
			sql.append(" when ord.ordercondition = 'F' then 'FOK' ");
			sql.append(" when ord.ordercondition = 'D' then 'GTD' ");
			sql.append(" when ord.ordercondition = 'E' then 'GTC' ");
			sql.append(
					" else '-' end as OrdCondition, ord.orderdate, if(ord.expireDate='','-',ord.expireDate) as ExpireDate, ");
			// The percent change comes from the database function perPriceChange with the order
			// number and 1, and the outer query filters on this value.
			sql.append(" perPriceChange(ord.orderno,1) as PercentPriceChange ");
			sql.append(" from RMTORD ord,  RMTCM tcm, RMTTRD trd, RMTOSSCTRL osct, ");

			// secT joins each order to its stock row and groups the security type codes into
			// Normal, Foreign or Other; only the first two pass the filter below.
			sql.append(" ( select ord.orderNo ,stk.secsymbol, stk.sectype , stk.ipoflag , stk.secname, ");
			sql.append(
					" case  when sectype in ('S','P', 'U', 'W', 'X', 'R', 'V') then 'Normal' ");
			sql.append(" when sectype in ('F','Q','Y')  then 'Foreign' ");
			sql.append(" else 'Other'  end as secTypeSym , stk.projectOpen, stk.IPOPrice, stk.ProjectClose, stk.lastSale, ");
			// lastSaleMain holds the stock's last sale only when the order symbol equals the stock
			// symbol with '-f' appended, else '-'.
			sql.append(" case when concat(stk.secsymbol,'-f') = ord.secsymbol then stk.lastsale ");
			sql.append(" else '-' end as lastSaleMain from RMTSTK stk, RMTORD ord ");
			sql.append(" where stk.secsymbol = ord.secsymbol)  secT, ");

			// mktS gives each order the market state in force when it was entered. The inner query
			// takes the latest RMTMKC time before the order time, and the join brings back that
			// row's system code and session number.
			sql.append(
					" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno,ABC.ordertime, ABC.timerecieve,C.systemcode, C.sessionnumber , ");
			sql.append(" case  when C.systemcode = 's' then 'ST' ");
			sql.append(" when C.systemcode = 'p' then concat('PO',C.sessionnumber) ");
			sql.append(" when C.systemcode = 'o' then concat('O',C.sessionnumber) ");
			sql.append(" when C.systemcode = 'y' then 'OB' ");
			sql.append(" when C.systemcode = 'a' then 'PC' ");
			sql.append(" when C.systemcode = 'i' then 'I' ");
			sql.append(" when C.systemcode = 'c' then 'C' ");
			sql.append(" when C.systemcode = 'k' then 'K' ");
			sql.append(" else 'Am' /*After market*/ end as Mktstatus ");
			sql.append(
					" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime  , MAX(C.timerecieve) as timerecieve ");
			sql.append(
					" from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB ");
			sql.append(" inner join RMTMKC C  on  AB.secno = C.secno ");
			// Characters 1-2, 4-5 and 7-8 of timerecieve form an HHMMSS time. For an order at
			// 10:15:00 with rows at 09:55:00 (code o, session 1) and 10:30:00, only 09:55:00
			// qualifies and the status becomes O1.
			sql.append(
					" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), ");
			sql.append(
					" substring(C.timerecieve,4,2),substring(C.timerecieve,7,2)), '%H%i%s') ");
			// Grouping by order keeps one latest receive time per order, so the later join returns
			// one market row for it.
			sql.append(" GROUP BY  AB.orderno, AB.secsymbol, AB.secno,AB.ordertime ) ABC ");
			sql.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno ");
			sql.append(" And ABC.timerecieve = C.timerecieve  )mktS, RMTGAC gac ");
			// Only Normal and Foreign securities are kept; Other types never appear in the report.
			sql.append(" where secT.sectypeSym in ('Normal','Foreign') ");

			// The side member is turned into a quoted IN list by riskutil.fillSingleQuote, so it
			// may name one side or several.
			sql.append(" and ord.side in (" + riskutil.fillSingleQuote(getSide()) + ") ");

			// AssetType "P" keeps only orders whose putthroughflag is 'p'; any other value keeps
			// orders with an empty flag. The member must be non-null because equals is called on
			// it.
			if (getAssetType().equals("P")) {
				sql.append(" and ord.putthroughflag = 'p' ");
			} else {
				sql.append(" and ord.putthroughflag = '' ");
			}

			// These equalities join the order to customer, trader, stock, market-state and control
			// rows; an order missing from any of them is dropped.
			sql.append(" and ord.accountno = tcm.accountno ");
			sql.append(" and ord.traderid = trd.traderid ");
			sql.append(" and ord.orderno = secT.orderno ");
			sql.append(" and ord.orderno = mktS.orderno ");
			sql.append(" and ord.orderno = osct.orderno ");
			// Only orders that have an intervening check type recorded in RMTOSSCTRL are reported.
			sql.append(" and osct.typechkIntervening != '' ");

			// "A" accepts both IPO flag values Y and N; any other value becomes its own IN list.
			// SECTYPE_IPO must be non-null.
			if (getSECTYPE_IPO().equals("A")) {
				sql.append(" and IPOFlag in ('Y','N') ");
			} else {
				sql.append(" and IPOFlag in (" + riskutil.fillSingleQuote(getSECTYPE_IPO()) + ") ");
			}
			// The account must be listed in the group's acc_list, and the group name must be in
			// the caller's comma list.
			sql.append(" and find_in_set(ord.accountno,gac.acc_list) ");
			// The group list is converted again and escaped before being placed inside quotes.
			sql.append(" and find_in_set(gac.group_name, '" + escapeLiteral(BeanUtility.unicodeToNative(getFilterGroup())) + "') ");

			// filterstock must return 'Y' for the order's symbol under the given flag and list.
			sql.append(" and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'" + escapeLiteral(getFilterStockList())
					+ "') = 'Y' ");
			// One row per order remains even when its account belongs to several matching groups,
			// whose names group_concat has already merged.
			sql.append(" group by ord.orderno ");

			sql.append(" ) oss1 ");

			// Keeps rows whose change is at least the threshold in either direction. With
			// Per_Price_Change 5, rows at -7.2 or 5 pass and a row at 3.1 is dropped.
			sql.append(" where (oss1.percentPriceChange <= -" + getPer_Price_Change() + " or oss1.percentPriceChange >= "
					+ getPer_Price_Change() + ")");
			// A market status value containing * disables this filter; otherwise it is used as a
			// quoted IN list against the mktS labels.
			if (getMktstatus().indexOf("*") < 0) {
				sql.append(" and mktstatus in (" + riskutil.fillSingleQuote(getMktstatus()) + ")");
			}
			// Rows come back sorted by account, then order number, which is the order collect adds
			// them to the list.
			sql.append(" order by accountno, orderno ");

		} else {
			// No-group branch: RMTGAC is not joined, and groupname is found by a correlated
			// subquery over all groups listing the account, or '-' when none does.
			sql.append(
					" select * from (  select ord.accountno,  tcm.custname, ord.traderid, trd.tradername,ifnull((select group_concat(distinct group_name) from RMTGAC where find_in_set(ord.accountno,RMTGAC.acc_list)),'-') as groupname,ord.enterID, ");
			sql.append(
					" if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,   ord.orderno,ord.side, ord.secsymbol, ");
			sql.append(" if(ord.putthroughflag='','A','P') as AssetType, secT.secname, ");
			sql.append(" secT.IPOFlag, secT.secTypeSym, str_to_date(ord.orderTime,'%H%i%s') as orderTime, ");
			sql.append(
					" ord.volume, ord.price, ord.volume* ord.price as Amount, ord.orderstatus, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume, ");
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO' ");
			sql.append(" when ord.conditionprice  ='c' then 'ATC' ");
			sql.append(" when ord.conditionprice  ='l' then 'MTL' ");
			sql.append(" when ord.conditionprice  ='m' then 'MP' ");
			sql.append(" when ord.conditionprice  ='k' then 'MKT' ");
			sql.append(" else 'Limit' end as OrderType,  mktS.mktstatus, ");
			sql.append(" case   when osct.typeChkIntervening = 'PO1' then 'Prj-O1' ");
			sql.append(" when osct.typeChkIntervening = 'PO2' then 'Prj-O2' ");
			sql.append(" when osct.typeChkIntervening = 'PC' then 'Prj-C' ");
			sql.append(" when osct.typeChkIntervening = 'PR' then 'Prior' ");
			sql.append(" when osct.typeChkIntervening = 'LT' then 'Last' ");
			sql.append(" else 'IPO' end as PriceChkType ,  osct.priceChkIntervening as PriceChk, ");
			sql.append(" case  when ord.cancelTime = '' then '-' ");
			sql.append(" else str_to_date(ord.CancelTime,'%H%i%s')  end as cancelTime , ");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC' ");
			sql.append(" when ord.ordercondition = 'F' then 'FOK' ");
			sql.append(" when ord.ordercondition = 'D' then 'GTD' ");
			sql.append(" when ord.ordercondition = 'E' then 'GTC' ");
			sql.append(
					" else '-' end as OrdCondition, ord.orderdate, if(ord.expireDate='','-',ord.expireDate) as ExpireDate, ");
			sql.append(" perPriceChange(ord.orderno,1) as PercentPriceChange ");
			sql.append(" from RMTORD ord,  RMTCM tcm, RMTTRD trd, RMTOSSCTRL osct, ");

			sql.append(" ( select ord.orderNo ,stk.secsymbol, stk.sectype , stk.ipoflag , stk.secname, ");
			sql.append(
					" case  when sectype in ('S','P', 'U', 'W', 'X', 'R', 'V') then 'Normal' ");
			sql.append(" when sectype in ('F','Q','Y')  then 'Foreign' ");
			sql.append(" else 'Other'  end as secTypeSym , stk.projectOpen, stk.IPOPrice, stk.ProjectClose, stk.lastSale, ");
			sql.append(" case when concat(stk.secsymbol,'-f') = ord.secsymbol then stk.lastsale ");
			sql.append(" else '-' end as lastSaleMain from RMTSTK stk, RMTORD ord ");
			sql.append(" where stk.secsymbol = ord.secsymbol)  secT, ");

			sql.append(
					" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno,ABC.ordertime, ABC.timerecieve,C.systemcode, C.sessionnumber , ");
			sql.append(" case  when C.systemcode = 's' then 'ST' /*Start*/ ");
			sql.append(" when C.systemcode = 'p' then concat('PO',C.sessionnumber) ");
			sql.append(" when C.systemcode = 'o' then concat('O',C.sessionnumber) ");
			sql.append(" when C.systemcode = 'y' then 'OB' /*open1 buy in*/ ");
			sql.append(" when C.systemcode = 'a' then 'PC' ");
			sql.append(" when C.systemcode = 'i' then 'I' /*intermission*/ ");
			sql.append(" when C.systemcode = 'c' then 'C' /*Off hour*/ ");
			sql.append(" when C.systemcode = 'k' then 'K' /*Close*/ ");
			sql.append(" else 'Am' /*After market*/ end as Mktstatus ");
			sql.append(
					" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime  , MAX(C.timerecieve) as timerecieve ");
			sql.append(
					" from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB ");
			sql.append(" inner join RMTMKC C  on  AB.secno = C.secno ");
			sql.append(
					" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), ");
			sql.append(
					" substring(C.timerecieve,4,2),substring(C.timerecieve,7,2)), '%H%i%s') ");
			sql.append(" GROUP BY  AB.orderno, AB.secsymbol, AB.secno,AB.ordertime ) ABC ");
			sql.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno ");
			// Unlike the group branch, no RMTGAC table is in the FROM list, so orders are not
			// limited by group membership.
			sql.append(" And ABC.timerecieve = C.timerecieve  )mktS ");
			sql.append(" Where secT.sectypeSym in ('Normal','Foreign') ");

			sql.append(" and ord.side in (" + riskutil.fillSingleQuote(getSide()) + ")");

			if (getAssetType().equals("P")) {
				sql.append(" and ord.putthroughflag = 'p' ");
			} else {
				sql.append(" and ord.putthroughflag = '' ");
			}

			sql.append(" and ord.accountno = tcm.accountno ");
			sql.append(" and ord.traderid = trd.traderid ");
			sql.append(" and ord.orderno = secT.orderno ");
			sql.append(" and ord.orderno = mktS.orderno ");
			sql.append(" and ord.orderno = osct.orderno ");
			sql.append(" and osct.typechkIntervening != '' ");

			if (getSECTYPE_IPO().equals("A")) {
				sql.append(" and IPOFlag in ('Y','N') ");
			} else {
				sql.append(" and IPOFlag in (" + riskutil.fillSingleQuote(getSECTYPE_IPO()) + ") ");
			}

			// The stock filter and the clauses that follow match the group branch; only the group
			// join and the group condition differ.
			sql.append(" and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'" + escapeLiteral(getFilterStockList())
					+ "') = 'Y' ");
			sql.append(" group by ord.orderno ");

			sql.append(" ) oss1 ");

			sql.append(" where (oss1.percentPriceChange <= -" + getPer_Price_Change() + " or oss1.percentPriceChange >= "
					+ getPer_Price_Change() + ")");

			if (getMktstatus().indexOf("*") < 0) {
				sql.append(" and mktstatus in (" + riskutil.fillSingleQuote(getMktstatus()) + ")");
			}
			sql.append(" order by accountno, orderno ");
		}

		return sql;

	}

	/***
	 * insert RM_ACR_IQ
	 * 
	 * @param Conn
	 * @throws Exception
	 */
	public void insertRM_ACR_IQ(Connection Conn) throws Exception {

		// Sets Mktstatus and SecType from the condition's yes/no flags, loads the archive numbers,
		// then runs the CreateSQL query on the same connection and reads each row.
		String param = "";
		String comma = "";
		// ---Market Status----//
		if (getMKT_OPEN() != null && !"".equals(getMKT_OPEN()) && !"N".equals(getMKT_OPEN())) {
			// A flag counts as set when it is non-null, non-empty and not "N". With open "Y",
			// pre-close "N" and pre-open "Y" the result is O,PO.
			param = param + comma + "O";
			comma = ",";
		}
		if (getMKT_PRECLOSE() != null && !"".equals(getMKT_PRECLOSE()) && !"N".equals(getMKT_PRECLOSE())) { // Pre-Close
			param = param + comma + "PC";
			comma = ",";
		}
		if (getMKT_PREOPEN() != null && !"".equals(getMKT_PREOPEN()) && !"N".equals(getMKT_PREOPEN())) { // Pre-Open
			param = param + comma + "PO";
			comma = ",";
		}
		// The list replaces whatever market status the bean held, and CreateSQL later uses it as
		// its market-status IN list.
		setMktstatus(param);

		comma = "";
		param = "";
		// ---Security Type----//
		if (getSECTYPE_FOREIGN() != null && !"".equals(getSECTYPE_FOREIGN()) && !"N".equals(getSECTYPE_FOREIGN())) {
			// The same set rule gives Foreign, Normal and IPO in that order; with only normal and
			// IPO set the result is Normal,IPO.
			param = param + comma + "Foreign";
			comma = ",";
		}

		if (getSECTYPE_NORMAL() != null && !"".equals(getSECTYPE_NORMAL()) && !"N".equals(getSECTYPE_NORMAL())) {
			param = param + comma + "Normal";
			comma = ",";
		}
		if (getSECTYPE_IPO() != null && !"".equals(getSECTYPE_IPO()) && !"N".equals(getSECTYPE_IPO())) {
			param = param + comma + "IPO";
			comma = ",";
		}
		setSecType(param);
		comma = "";
		param = "";

		// Loads the archive and OSS sequence numbers for this condition name before the rows are
		// read.
		getArcSeqno(Conn); // set arc seqno + OSSSeqNo

		// CreateSQL reads the members set above, plus side, asset type, orderby and the filters,
		// which must already be set.
		ResultSet rs = CreateSQL().executeQuery(Conn);
		KnSQL sql = new KnSQL();

		while (rs.next()) {

			String AccountNo = rs.getString("Accountno");
			String AccountName = rs.getString("custname");
			String TraderID = rs.getString("TraderID");
			String TraderName = rs.getString("TraderName");
			int OrderNo = rs.getInt("OrderNo");
			String Side = rs.getString("side");
			String SecSymbol = rs.getString("SecSymbol");
			String SecType = rs.getString("SecTypeSym");
			String IPOFlag = rs.getString("IPOFlag");
			int Volume = rs.getInt("Volume");
			int Price = rs.getInt("Price");
			int Amount = rs.getInt("Amount");
			String OrderStatus = rs.getString("OrderStatus");
			String MKTStatus = rs.getString("mktstatus");
			String PriceCheckType = rs.getString("PriceChkType");
			String PriceCheck = rs.getString("PriceChk");
			String Ordertime = rs.getString("Ordertime");
			String CancelTime = rs.getString("CancelTime");
			String OrderDate = rs.getString("OrderDate");
			BigDecimal PercentPriceChange = rs.getBigDecimal("PercentPriceChange");
			// A '-' placeholder from the query is turned back into null; the column must not be
			// null itself, since equals is called on it.
			String EnterID = (rs.getString("EnterID").equals("-")) ? null : rs.getString("EnterID");
			String CancelID = (rs.getString("CancelID").equals("-")) ? null : rs.getString("CancelID");

			sql.clear();

			sql.executeUpdate(Conn);
		}
	}

	/***
	 * load archive seqno and OSS seqno of the condition name
	 * 
	 * @param Conn
	 * @throws Exception
	 */
	private void getArcSeqno(Connection Conn) throws Exception {

		// The condition name is converted to the native encoding and escaped before being placed
		// inside the quoted literal.
		KnSQL sql2 = new KnSQL();
		sql2.append("select arcSeqno,OSSSeqNo from RM_ACR where condName='"
				+ escapeLiteral(BeanUtility.unicodeToNative(getCONDITION_NAME())) + "'");
		ResultSet rs2 = sql2.executeQuery(Conn);

		// Only the first matching row is used; with no match both numbers keep their earlier
		// values.
		if (rs2.next()) {
			setARCHIVE_NO(rs2.getInt("arcSeqno"));
			// A NULL OSSSeqNo leaves OSS_SEQNO unchanged, whereas getInt would have turned it into
			// 0.
			if (rs2.getString("OSSSeqNo") != null) {
				setOSS_SEQNO((rs2.getInt("OSSSeqNo")));
			}
		}
		close(rs2);
	}

	/**
	 * Returns null for null, otherwise the text with each backslash doubled and each single quote
	 * doubled, ready to sit inside a single-quoted SQL literal.
	 */
	private static String escapeLiteral(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled first so the quotes added next are not doubled again; O'Neil
		// becomes O''Neil.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * collect records from database
	 * 
	 * @return
	 */
	public int GetUpdateResult(Connection Conn) {
		// Runs the inherited one-argument collect on the given connection and returns its count,
		// or 0 when anything is thrown.
		int result = 0;
		try {
			try {
				// The list is emptied first so a failed collect leaves it empty rather than
				// holding the previous results.
				if (beanlist != null && beanlist.size() > 0)
					beanlist.clear(); // clean my list
				result = collect(Conn);
			} catch (Exception e) {
				// Exceptions are printed and swallowed, and the outer catch takes any other
				// Throwable, so this method never throws.
				e.printStackTrace();

			}
		} catch (Throwable e) {
		}

		return result;

	}

	/**
	 * Returns the errorcode field, which this code sets only in its initializer.
	 */
	public ErrorStucture.ErrorType GetErrorCode() {
		return errorcode;
	}

	public String GetErrorDetail() {
		return errordetail;
	}

	/**
	 * get the members of the intervening query from a result
	 * 
	 * @param rs
	 *            result of CreateSQL
	 * @throws SQLException
	 */
	public void fetchResult2(ResultSet rs) throws SQLException {
		// Maps the columns of the CreateSQL query, not RMTORD's schema, onto this row bean;
		// collect calls it once per row.
		super.fetchResult(rs);
		setOrderno(stringToBigDecimal(rs.getString("OrderNo")));
		setSide(rs.getString("Side"));
		// The column names match those produced by CreateSQL; renaming a column there requires the
		// same change here.
		setSecsymbol(rs.getString("secsymbol"));

		// sectypeSym is Normal or Foreign, and ipoflag is stored in SECTYPE_IPO, so these members
		// take their row meaning here.
		setSecType(rs.getString("sectypeSym"));
		setSECTYPE_IPO(rs.getString("ipoflag"));
		setVolume(rs.getInt("Volume"));
		setPrice(stringToBigDecimal(rs.getString("Price")));
		setOrder_Type(rs.getString("OrderType"));
		// Amount and PriceChk are read as doubles and turned into BigDecimal through
		// riskutil.prettyPrint.
		setAmount(riskutil.prettyPrint(rs.getDouble("Amount")));
		setOrderstatus(rs.getString("OrderStatus"));
		// OrderStatus is also kept in the status member, which update writes to the orderStatus
		// column.
		setStatus(rs.getString("OrderStatus"));
		// On a row bean mktstatus holds the query's label, such as O1 or PC, not the condition's
		// filter list.
		setMktstatus(rs.getString("Mktstatus"));
		setPrice_check_type(rs.getString("PriceChkType"));
		setPrice_check(riskutil.prettyPrint(rs.getDouble("PriceChk")));
		setOrdertime(rs.getString("orderTime"));
		setCanceltime(rs.getString("cancelTime"));
		// On a row bean Per_Price_Change holds this order's own percent change, which update
		// writes out.
		setPer_Price_Change(rs.getDouble("PercentPriceChange"));
		setAccountno(rs.getString("accountno"));
		// Native-encoded text from the database is converted to Unicode for display; update
		// converts the name back before writing.
		setAccount_name(BeanUtility.nativeToUnicode(rs.getString("custname")));
		setTrader_Name(rs.getString("tradername"));
		setTraderid(rs.getString("traderid"));

		// Stocksymbol is a copy of SecSymbol; update writes it to the secSymbol column.
		setStocksymbol(this.getSecsymbol());
		setEnterID(rs.getString("EnterID"));
		setCancelID(rs.getString("CancelID"));

		setPublish_Flag(rs.getString("pubflag"));
		setPublish_Volume(rs.getInt("pubvolume"));

		setOrder_Condition(rs.getString("OrdCondition"));
		setExpire_Date(rs.getString("ExpireDate"));
		setSec_Name(rs.getString("secname"));
		setOrder_Date(rs.getString("orderdate"));
		// Group names are converted to Unicode like the customer name; in the no-group branch this
		// can be '-'.
		setGroupName(BeanUtility.nativeToUnicode(rs.getString("groupname")));
	}

	/**
	 * Condition bean: the Foreign/Normal/IPO list built by insertRM_ACR_IQ. Row bean: the query's
	 * sectypeSym label.
	 */
	public void setSecType(String newSecType) {
		setMember("SecType", newSecType);
	}

	public String getSecType() {
		return getString("SecType");
	}

	/**
	 * Copy of the security symbol set by fetchResult2 and read by update.
	 */
	public void setStocksymbol(String newStocksymbol) {
		setMember("stocksymbol", newStocksymbol);
	}

	public String getStocksymbol() {
		return getString("stocksymbol");
	}

	/**
	 * Customer name in Unicode form; update converts it back to native encoding when binding
	 * CustName.
	 */
	public void setAccount_name(String newAccount_name) {
		setMember("Account_name", newAccount_name);
	}

	public String getAccount_name() {
		return getString("Account_name");
	}

	public void setTrader_Name(String newTrader_Name) {
		setMember("Trader_Name", newTrader_Name);
	}

	public String getTrader_Name() {
		return getString("Trader_Name");
	}

	/**
	 * Volume times price from the query, formatted by prettyPrint in fetchResult2.
	 */
	public void setAmount(BigDecimal newAmt) {
		setMember("Amount", newAmt);
	}

	public BigDecimal getAmount() {
		return getBigDecimal("Amount");
	}

	/**
	 * Condition bean: comma list of statuses for the IN filter, where any * turns the filter off.
	 * Row bean: the single status label of that order.
	 */
	public void setMktstatus(String newMktstatus) {
		setMember("mktstatus", newMktstatus);
	}

	public String getMktstatus() {
		return getString("mktstatus");
	}

	/**
	 * Condition bean: the percent threshold applied on both sides of zero. Row bean: the order's
	 * actual percent change.
	 */
	public void setPer_Price_Change(double newPer_Price_Change) {
		setMember("Per_Price_Change", newPer_Price_Change);
	}

	public double getPer_Price_Change() {
		return getDouble("Per_Price_Change");
	}

	/**
	 * Order status copy used by update; fetchResult2 fills it together with OrderStatus.
	 */
	public String getStatus() {
		return getString("status");
	}

	public void setStatus(String newStatus) {
		setMember("status", newStatus);
	}

	/**
	 * Price used by the intervening check, from the query's PriceChk column.
	 */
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

	/**
	 * Archive sequence number; 0 makes update fetch it from RM_ACR by condition name before
	 * inserting.
	 */
	public int getARCHIVE_NO() {
		return getInt("ARCHIVE_NO");
	}

	public void setARCHIVE_NO(int newARCHIVE_NO) {
		setMember("ARCHIVE_NO", newARCHIVE_NO);
	}

	/**
	 * OSS sequence number from RM_ACR; it is only replaced when that row holds a non-null value.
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
	 * Condition name used as the RM_ACR lookup key and copied into the archive record by insert.
	 */
	public String getCONDITION_NAME() {
		return getString("CONDITION_NAME");
	}

	public void setCONDITION_NAME(String newCONDITION_NAME) {
		setMember("CONDITION_NAME", newCONDITION_NAME);
	}

	/**
	 * Market-state flags: insertRM_ACR_IQ treats any non-empty value other than "N" as selected.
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

	/**
	 * Security-type flags read by the same rule to build the SecType list.
	 */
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

	/**
	 * Condition bean: "A" for both IPO flags or a value for fillSingleQuote. Row bean: the stock's
	 * ipoflag from the query.
	 */
	public String getSECTYPE_IPO() {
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

	/**
	 * Save and export timing members are not used in queries; insert only copies them into the
	 * archive record.
	 */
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

	/**
	 * set IPO flag
	 * 
	 * @param ipoflag
	 */
	public void setIPO_Flag(String ipoflag) {
		// Filled from the ipoflag column by fetchResult; the intervening query path uses
		// SECTYPE_IPO instead.
		setMember("IPO_Flag", ipoflag);
	}

	public String getIPO_Flag() {
		return getString("IPO_Flag");
	}

	/**
	 * get order type
	 * 
	 * @return String
	 */
	public String getOrder_Type() {
		// Order_Type is a separate member from the schema column OrderType; obtain, fetchResult
		// and fetchResult2 store into it, and assignParameters binds it as OrderType.
		return getString("Order_Type");
	}

	public void setOrder_Type(String newOrderType) {
		setMember("Order_Type", newOrderType);
	}

	/**
	 * get publish flag
	 * 
	 * @return String
	 */
	public String getPublish_Flag() {
		// Publish flag and volume from the query's pubflag and pubvolume columns, written by
		// update.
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

	/**
	 * Holds the order condition code from obtain or fetchResult, or its label such as IOC from
	 * fetchResult2.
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

	/**
	 * Order date under the ORDER_DATE member; the schema column OrderDate is filled and bound
	 * through this pair.
	 */
	public String getOrder_Date() {
		return getString("ORDER_DATE");
	}

	public void setOrder_Date(String orderdate) {
		setMember("ORDER_DATE", orderdate);
	}

	/**
	 * Must hold an integer string before CreateSQL runs, because CreateSQL parses it with
	 * Integer.parseInt.
	 */
	public void setOrderby(String newOrderby) {
		setMember("orderby", newOrderby);
	}

	/**
	 * get OrderBy
	 * 
	 * @return String
	 */
	public String getOrderby() {
		return getString("orderby");
	}

	/**
	 * set asset type ("P" for put-through)
	 * 
	 * @param assettype
	 */
	public void setAssetType(String assettype) {
		// "P" selects put-through orders in CreateSQL; any other non-null value selects orders
		// with an empty put-through flag.
		setMember("AssetType", assettype);
	}

	public String getAssetType() {
		return getString("AssetType");
	}

}
