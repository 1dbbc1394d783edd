/*
 * Holds one RMTORD order row as named BeanData members and, through scope-specific SQL, finds and
 * archives pairs of deals that sit on opposite sides of the same market trade. obtain, fetchResult
 * and assignParameters move the schema columns between a source bean, a ResultSet and statement
 * parameters, while delete and retrieve key on OrderNo. collect runs the query that CreateSQL
 * builds from the scope member and turns each row into a new instance through fetchResult2, which
 * reads a different column set for scope CB. insert writes an OSSArchiveData header, while update
 * and insertRM_ACR_WS write rows into RM_ACR_WS after reading the archive and alert sequence
 * numbers for the condition name from RM_ACR. Callers must set scope before collect, and for every
 * scope but CB also mktstatus, because CreateSQL calls string methods on both.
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
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Vector;

/**
 * Relies on inherited BeanData members such as beanlist, setKeyField, stringToBigDecimal and
 * close. Many members it reads and writes, such as scope, mktstatus, Amount, order_type and
 * Mkt_OrderNo, are not schema columns; they hold query settings and values derived from result
 * rows.
 */
public class OSSWSData extends BeanData {

	private BeanUtility beanutil = new BeanUtility();
	/**
	 * Starts as NONE_ERROR and is what GetErrorCode reports; errordetail on the next line backs
	 * GetErrorDetail in the same way and starts as null.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private String errordetail = null;
	/**
	 * CreateSQL uses this helper to quote the order type code list, and insertRM_ACR_WS uses it to
	 * format the match volume.
	 */
	private RiskAlertUtility riskutil = new RiskAlertUtility();
	private BigDecimal HUNDRED = new BigDecimal("100");

	/**
	 * The parent initializes first, so the table and schema set here apply on top of its setup.
	 * Each name registered below is also the ResultSet column that fetchResult reads and the
	 * parameter name that assignParameters binds.
	 */
	protected void initialize() {
		super.initialize();

		// RMTORD is the order table; the CreateSQL queries join the same table under the alias
		// ord.
		setTable("RMTORD");

		// Identifiers and amounts are DECIMAL, counters INTEGER, and codes, times and dates CHAR,
		// so OrderDate and OrderTime are text whose separators update later strips.
		addSchema("OrderNo", Types.DECIMAL);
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

		// ModifiedTime is the only TIMESTAMP column; fetchResult reads it with getTimestamp and
		// obtain with asTimestamp.
		addSchema("ModifiedTime", Types.TIMESTAMP);
	}

	public String fetchVersion() {
		// Appends the Class toString form of this class, an equals sign, the revision keyword text
		// and a newline after the parent's version text, so the result lists the parent's entries
		// first.
		return super.fetchVersion() + OSSWSData.class + "=" + "$Revision$" + "\n";
	}

	/**
	 * Get the EnterID value.
	 * 
	 * @return the EnterID value.
	 */
	public String getEnterID() {
		return getString("EnterID");
	}

	/**
	 * Set the EnterID value.
	 * 
	 * @param newEnterID
	 *            The new EnterID value.
	 */
	public void setEnterID(String newEnterID) {
		setMember("EnterID", newEnterID);
	}

	/**
	 * Get the Orderno value.
	 * 
	 * @return the Orderno value.
	 */
	public BigDecimal getOrderno() {
		// OrderNo is the key that delete and retrieve use and the only field that validateInsert
		// requires.
		return getBigDecimal("OrderNo");
	}

	/**
	 * Set the Orderno value.
	 * 
	 * @param newOrderno
	 *            The new Orderno value.
	 */
	public void setOrderno(BigDecimal newOrderno) {
		setMember("OrderNo", newOrderno);
	}

	/**
	 * Get the Orderseqno value.
	 * 
	 * @return the Orderseqno value.
	 */
	public int getOrderseqno() {
		return getInt("OrderSeqNo");
	}

	/**
	 * Set the Orderseqno value.
	 * 
	 * @param newOrderseqno
	 *            The new Orderseqno value.
	 */
	public void setOrderseqno(int newOrderseqno) {
		setMember("OrderSeqNo", newOrderseqno);
	}

	/**
	 * Get the Secsymbolfront value.
	 * 
	 * @return the Secsymbolfront value.
	 */
	public String getSecsymbolfront() {
		return getString("SecSymbolFront");
	}

	/**
	 * Set the Secsymbolfront value.
	 * 
	 * @param newSecsymbolfront
	 *            The new Secsymbolfront value.
	 */
	public void setSecsymbolfront(String newSecsymbolfront) {
		setMember("SecSymbolFront", newSecsymbolfront);
	}

	/**
	 * Get the Secsymbolreport value.
	 * 
	 * @return the Secsymbolreport value.
	 */
	public String getSecsymbolreport() {
		return getString("SecSymbolReport");
	}

	/**
	 * Set the Secsymbolreport value.
	 * 
	 * @param newSecsymbolreport
	 *            The new Secsymbolreport value.
	 */
	public void setSecsymbolreport(String newSecsymbolreport) {
		setMember("SecSymbolReport", newSecsymbolreport);
	}

	/**
	 * Get the Side value.
	 * 
	 * @return the Side value.
	 */
	public String getSide() {
		return getString("Side");
	}

	/**
	 * Set the Side value.
	 * 
	 * @param newSide
	 *            The new Side value.
	 */
	public void setSide(String newSide) {
		setMember("Side", newSide);
	}

	/**
	 * Get the Board value.
	 * 
	 * @return the Board value.
	 */
	public String getBoard() {
		return getString("Board");
	}

	/**
	 * Set the Board value.
	 * 
	 * @param newBoard
	 *            The new Board value.
	 */
	public void setBoard(String newBoard) {
		setMember("Board", newBoard);
	}

	/**
	 * Get the Brokerno value.
	 * 
	 * @return the Brokerno value.
	 */
	public String getBrokerno() {
		// Read as a String although the schema declares BrokerNo as DECIMAL; fetchResult2 fills it
		// from brokerno, or from contrabroke for scope CB.
		return getString("BrokerNo");
	}

	/**
	 * Set the Brokerno value.
	 * 
	 * @param newBrokerno
	 *            The new Brokerno value.
	 */
	public void setBrokerno(String newBrokerno) {
		setMember("BrokerNo", newBrokerno);
	}

	public String getBrokerName() {
		// BrokerName is not a schema column, so obtain and fetchResult never set it; only
		// fetchResult2 fills it, and update writes it to RM_ACR_WS.
		return getString("BrokerName");
	}

	public void setBrokerName(String newBrokerName) {
		setMember("BrokerName", newBrokerName);
	}

	public String getMatchWithOrder() {
		// Holds the contra order number read from the matchwith column. update adds the MatchWith
		// column only when this is non-null and still non-empty after trimming, so a value of two
		// spaces is left out.
		return getString("matchwithorder");
	}

	public void setMatchWithOrder(String newMatchWithOrder) {
		setMember("matchwithorder", newMatchWithOrder);
	}

	/**
	 * Get the Brokerorderno value.
	 * 
	 * @return the Brokerorderno value.
	 */
	public BigDecimal getBrokerorderno() {
		return getBigDecimal("BrokerOrderNo");
	}

	/**
	 * Set the Brokerorderno value.
	 * 
	 * @param newBrokerorderno
	 *            The new Brokerorderno value.
	 */
	public void setBrokerorderno(BigDecimal newBrokerorderno) {
		setMember("BrokerOrderNo", newBrokerorderno);
	}

	/**
	 * Get the Accountno value.
	 * 
	 * @return the Accountno value.
	 */
	public String getAccountno() {
		return getString("AccountNo");
	}

	/**
	 * Set the Accountno value.
	 * 
	 * @param newAccountno
	 *            The new Accountno value.
	 */
	public void setAccountno(String newAccountno) {
		setMember("AccountNo", newAccountno);
	}

	/**
	 * Get the Acctype value.
	 * 
	 * @return the Acctype value.
	 */
	public String getAcctype() {
		return getString("AccType");
	}

	/**
	 * Set the Acctype value.
	 * 
	 * @param newAcctype
	 *            The new Acctype value.
	 */
	public void setAcctype(String newAcctype) {
		setMember("AccType", newAcctype);
	}

	/**
	 * Get the Volume value.
	 * 
	 * @return the Volume value.
	 */
	public BigDecimal getVolume() {
		// Returns BigDecimal although setVolume takes an int, so obtain, fetchResult and
		// fetchResult2 store an int and this getter reads it back through getBigDecimal. update
		// decides whether to write the Volume column by testing this result against null.
		return getBigDecimal("Volume");
	}

	/**
	 * Set the Volume value.
	 * 
	 * @param newVolume
	 *            The new Volume value.
	 */
	public void setVolume(int newVolume) {
		setMember("Volume", newVolume);
	}

	/**
	 * Get the Pubvolume value.
	 * 
	 * @return the Pubvolume value.
	 */
	public int getPubvolume() {
		// The reverse of the Volume pair: obtain and fetchResult store PubVolume as BigDecimal,
		// and this getter reads it back as an int.
		return getInt("PubVolume");
	}

	/**
	 * Set the Pubvolume value.
	 * 
	 * @param newPubvolume
	 *            The new Pubvolume value.
	 */
	public void setPubvolume(BigDecimal newPubvolume) {
		setMember("PubVolume", newPubvolume);
	}

	/**
	 * Get the Price value.
	 * 
	 * @return the Price value.
	 */
	public BigDecimal getPrice() {
		return getBigDecimal("Price");
	}

	/**
	 * Set the Price value.
	 * 
	 * @param newPrice
	 *            The new Price value.
	 */
	public void setPrice(BigDecimal newPrice) {
		setMember("Price", newPrice);
	}

	/**
	 * Get the Orderstatus value.
	 * 
	 * @return the Orderstatus value.
	 */
	public String getOrderstatus() {
		return getString("OrderStatus");
	}

	/**
	 * Set the Orderstatus value.
	 * 
	 * @param newOrderstatus
	 *            The new Orderstatus value.
	 */
	public void setOrderstatus(String newOrderstatus) {
		setMember("OrderStatus", newOrderstatus);
	}

	/**
	 * Get the Minorstatus value.
	 * 
	 * @return the Minorstatus value.
	 */
	public String getMinorstatus() {
		return getString("MinorStatus");
	}

	/**
	 * Set the Minorstatus value.
	 * 
	 * @param newMinorstatus
	 *            The new Minorstatus value.
	 */
	public void setMinorstatus(String newMinorstatus) {
		setMember("MinorStatus", newMinorstatus);
	}

	/**
	 * Get the Ordertime value.
	 * 
	 * @return the Ordertime value.
	 */
	public String getOrdertime() {
		// fetchResult2 fills this from the ordertime column, which the scope queries build with
		// STR_TO_DATE; update strips colons from it before writing OrderTime.
		return getString("OrderTime");
	}

	/**
	 * Set the Ordertime value.
	 * 
	 * @param newOrdertime
	 *            The new Ordertime value.
	 */
	public void setOrdertime(String newOrdertime) {
		setMember("OrderTime", newOrdertime);
	}

	/**
	 * Get the Cancelid value.
	 * 
	 * @return the Cancelid value.
	 */
	public String getCancelid() {
		return getString("CancelID");
	}

	/**
	 * Set the Cancelid value.
	 * 
	 * @param newCancelid
	 *            The new Cancelid value.
	 */
	public void setCancelid(String newCancelid) {
		setMember("CancelID", newCancelid);
	}

	/**
	 * Get the Canceltime value.
	 * 
	 * @return the Canceltime value.
	 */
	public String getCanceltime() {
		return getString("CancelTime");
	}

	/**
	 * Set the Canceltime value.
	 * 
	 * @param newCanceltime
	 *            The new Canceltime value.
	 */
	public void setCanceltime(String newCanceltime) {
		setMember("CancelTime", newCanceltime);
	}

	/**
	 * Get the Cancelvolume value.
	 * 
	 * @return the Cancelvolume value.
	 */
	public BigDecimal getCancelvolume() {
		return getBigDecimal("CancelVolume");
	}

	/**
	 * Set the Cancelvolume value.
	 * 
	 * @param newCancelvolume
	 *            The new Cancelvolume value.
	 */
	public void setCancelvolume(BigDecimal newCancelvolume) {
		setMember("CancelVolume", newCancelvolume);
	}

	/**
	 * Get the Approveid value.
	 * 
	 * @return the Approveid value.
	 */
	public String getApproveid() {
		return getString("ApproveID");
	}

	/**
	 * Set the Approveid value.
	 * 
	 * @param newApproveid
	 *            The new Approveid value.
	 */
	public void setApproveid(String newApproveid) {
		setMember("ApproveID", newApproveid);
	}

	/**
	 * Get the Approvetime value.
	 * 
	 * @return the Approvetime value.
	 */
	public String getApprovetime() {
		return getString("ApproveTime");
	}

	/**
	 * Set the Approvetime value.
	 * 
	 * @param newApprovetime
	 *            The new Approvetime value.
	 */
	public void setApprovetime(String newApprovetime) {
		setMember("ApproveTime", newApprovetime);
	}

	/**
	 * Get the Conditionprice value.
	 * 
	 * @return the Conditionprice value.
	 */
	public String getConditionprice() {
		return getString("ConditionPrice");
	}

	/**
	 * Set the Conditionprice value.
	 * 
	 * @param newConditionprice
	 *            The new Conditionprice value.
	 */
	public void setConditionprice(String newConditionprice) {
		setMember("ConditionPrice", newConditionprice);
	}

	/**
	 * Get the Ordercondition value.
	 * 
	 * @return the Ordercondition value.
	 */
	public String getOrdercondition() {
		return getString("OrderCondition");
	}

	/**
	 * Set the Ordercondition value.
	 * 
	 * @param newOrdercondition
	 *            The new Ordercondition value.
	 */
	public void setOrdercondition(String newOrdercondition) {
		setMember("OrderCondition", newOrdercondition);
	}

	/**
	 * Get the Matchvolume value.
	 * 
	 * @return the Matchvolume value.
	 */
	public BigDecimal getMatchvolume() {
		// Shares the MatchVolume member with getMatchVolume and setMatchVolume further down, so
		// either pair reads and writes the same value.
		return getBigDecimal("MatchVolume");
	}

	/**
	 * Set the Matchvolume value.
	 * 
	 * @param newMatchvolume
	 *            The new Matchvolume value.
	 */
	public void setMatchvolume(BigDecimal newMatchvolume) {
		setMember("MatchVolume", newMatchvolume);
	}

	/**
	 * Get the Matchvalue value.
	 * 
	 * @return the Matchvalue value.
	 */
	public BigDecimal getMatchvalue() {
		return getBigDecimal("MatchValue");
	}

	/**
	 * Set the Matchvalue value.
	 * 
	 * @param newMatchvalue
	 *            The new Matchvalue value.
	 */
	public void setMatchvalue(BigDecimal newMatchvalue) {
		setMember("MatchValue", newMatchvalue);
	}

	/**
	 * Get the Market value.
	 * 
	 * @return the Market value.
	 */
	public String getMarket() {
		return getString("Market");
	}

	/**
	 * Set the Market value.
	 * 
	 * @param newMarket
	 *            The new Market value.
	 */
	public void setMarket(String newMarket) {
		setMember("Market", newMarket);
	}

	/**
	 * Get the Trusteeid value.
	 * 
	 * @return the Trusteeid value.
	 */
	public String getTrusteeid() {
		return getString("TrusteeID");
	}

	/**
	 * Set the Trusteeid value.
	 * 
	 * @param newTrusteeid
	 *            The new Trusteeid value.
	 */
	public void setTrusteeid(String newTrusteeid) {
		setMember("TrusteeID", newTrusteeid);
	}

	/**
	 * Get the Dealcount value.
	 * 
	 * @return the Dealcount value.
	 */
	public int getDealcount() {
		return getInt("DealCount");
	}

	/**
	 * Set the Dealcount value.
	 * 
	 * @param newDealcount
	 *            The new Dealcount value.
	 */
	public void setDealcount(int newDealcount) {
		setMember("DealCount", newDealcount);
	}

	/**
	 * Get the Servicetype value.
	 * 
	 * @return the Servicetype value.
	 */
	public String getServicetype() {
		return getString("ServiceType");
	}

	/**
	 * Set the Servicetype value.
	 * 
	 * @param newServicetype
	 *            The new Servicetype value.
	 */
	public void setServicetype(String newServicetype) {
		setMember("ServiceType", newServicetype);
	}

	/**
	 * Get the Chguserid value.
	 * 
	 * @return the Chguserid value.
	 */
	public String getChguserid() {
		return getString("ChgUserID");
	}

	/**
	 * Set the Chguserid value.
	 * 
	 * @param newChguserid
	 *            The new Chguserid value.
	 */
	public void setChguserid(String newChguserid) {
		setMember("ChgUserID", newChguserid);
	}

	/**
	 * Get the Updateflag value.
	 * 
	 * @return the Updateflag value.
	 */
	public String getUpdateflag() {
		return getString("UpdateFlag");
	}

	/**
	 * Set the Updateflag value.
	 * 
	 * @param newUpdateflag
	 *            The new Updateflag value.
	 */
	public void setUpdateflag(String newUpdateflag) {
		setMember("UpdateFlag", newUpdateflag);
	}

	/**
	 * Get the Delflag value.
	 * 
	 * @return the Delflag value.
	 */
	public String getDelflag() {
		return getString("DelFlag");
	}

	/**
	 * Set the Delflag value.
	 * 
	 * @param newDelflag
	 *            The new Delflag value.
	 */
	public void setDelflag(String newDelflag) {
		setMember("DelFlag", newDelflag);
	}

	/**
	 * Get the Putthroughflag value.
	 * 
	 * @return the Putthroughflag value.
	 */
	public String getPutthroughflag() {
		return getString("PutThroughFlag");
	}

	/**
	 * Set the Putthroughflag value.
	 * 
	 * @param newPutthroughflag
	 *            The new Putthroughflag value.
	 */
	public void setPutthroughflag(String newPutthroughflag) {
		setMember("PutThroughFlag", newPutthroughflag);
	}

	/**
	 * Get the Branchid value.
	 * 
	 * @return the Branchid value.
	 */
	public String getBranchid() {
		return getString("BranchID");
	}

	/**
	 * Set the Branchid value.
	 * 
	 * @param newBranchid
	 *            The new Branchid value.
	 */
	public void setBranchid(String newBranchid) {
		setMember("BranchID", newBranchid);
	}

	/**
	 * Get the Custtype value.
	 * 
	 * @return the Custtype value.
	 */
	public String getCusttype() {
		return getString("CustType");
	}

	/**
	 * Set the Custtype value.
	 * 
	 * @param newCusttype
	 *            The new Custtype value.
	 */
	public void setCusttype(String newCusttype) {
		setMember("CustType", newCusttype);
	}

	/**
	 * Get the Showprice value.
	 * 
	 * @return the Showprice value.
	 */
	public String getShowprice() {
		return getString("ShowPrice");
	}

	/**
	 * Set the Showprice value.
	 * 
	 * @param newShowprice
	 *            The new Showprice value.
	 */
	public void setShowprice(String newShowprice) {
		setMember("ShowPrice", newShowprice);
	}

	/**
	 * Get the Rekeytime value.
	 * 
	 * @return the Rekeytime value.
	 */
	public String getRekeytime() {
		return getString("RekeyTime");
	}

	/**
	 * Set the Rekeytime value.
	 * 
	 * @param newRekeytime
	 *            The new Rekeytime value.
	 */
	public void setRekeytime(String newRekeytime) {
		setMember("RekeyTime", newRekeytime);
	}

	/**
	 * Get the Brkconfirmtime value.
	 * 
	 * @return the Brkconfirmtime value.
	 */
	public String getBrkconfirmtime() {
		return getString("BrkConfirmTime");
	}

	/**
	 * Set the Brkconfirmtime value.
	 * 
	 * @param newBrkconfirmtime
	 *            The new Brkconfirmtime value.
	 */
	public void setBrkconfirmtime(String newBrkconfirmtime) {
		setMember("BrkConfirmTime", newBrkconfirmtime);
	}

	/**
	 * Get the Traderid value.
	 * 
	 * @return the Traderid value.
	 */
	public String getTraderid() {
		return getString("TraderID");
	}

	/**
	 * Set the Traderid value.
	 * 
	 * @param newTraderid
	 *            The new Traderid value.
	 */
	public void setTraderid(String newTraderid) {
		setMember("TraderID", newTraderid);
	}

	/**
	 * Get the Foreignsymbol value.
	 * 
	 * @return the Foreignsymbol value.
	 */
	public String getForeignsymbol() {
		return getString("ForeignSymbol");
	}

	/**
	 * Set the Foreignsymbol value.
	 * 
	 * @param newForeignsymbol
	 *            The new Foreignsymbol value.
	 */
	public void setForeignsymbol(String newForeignsymbol) {
		setMember("ForeignSymbol", newForeignsymbol);
	}

	/**
	 * Get the Uselocalvol value.
	 * 
	 * @return the Uselocalvol value.
	 */
	public String getUselocalvol() {
		return getString("UseLocalVol");
	}

	/**
	 * Set the Uselocalvol value.
	 * 
	 * @param newUselocalvol
	 *            The new Uselocalvol value.
	 */
	public void setUselocalvol(String newUselocalvol) {
		setMember("UseLocalVol", newUselocalvol);
	}

	/**
	 * Get the Useforeignvol value.
	 * 
	 * @return the Useforeignvol value.
	 */
	public String getUseforeignvol() {
		return getString("UseForeignVol");
	}

	/**
	 * Set the Useforeignvol value.
	 * 
	 * @param newUseforeignvol
	 *            The new Useforeignvol value.
	 */
	public void setUseforeignvol(String newUseforeignvol) {
		setMember("UseForeignVol", newUseforeignvol);
	}

	/**
	 * Get the Confirmcanceltime value.
	 * 
	 * @return the Confirmcanceltime value.
	 */
	public String getConfirmcanceltime() {
		return getString("ConfirmCancelTime");
	}

	/**
	 * Set the Confirmcanceltime value.
	 * 
	 * @param newConfirmcanceltime
	 *            The new Confirmcanceltime value.
	 */
	public void setConfirmcanceltime(String newConfirmcanceltime) {
		setMember("ConfirmCancelTime", newConfirmcanceltime);
	}

	/**
	 * Get the Basketordno value.
	 * 
	 * @return the Basketordno value.
	 */
	public String getBasketordno() {
		return getString("BasketOrdNo");
	}

	/**
	 * Set the Basketordno value.
	 * 
	 * @param newBasketordno
	 *            The new Basketordno value.
	 */
	public void setBasketordno(String newBasketordno) {
		setMember("BasketOrdNo", newBasketordno);
	}

	/**
	 * Get the Specialorderflag value.
	 * 
	 * @return the Specialorderflag value.
	 */
	public String getSpecialorderflag() {
		return getString("SpecialOrderFlag");
	}

	/**
	 * Set the Specialorderflag value.
	 * 
	 * @param newSpecialorderflag
	 *            The new Specialorderflag value.
	 */
	public void setSpecialorderflag(String newSpecialorderflag) {
		setMember("SpecialOrderFlag", newSpecialorderflag);
	}

	/**
	 * Get the Mktordno value.
	 * 
	 * @return the Mktordno value.
	 */
	public String getMkt_OrderNo() {
		// Stored under Mkt_OrderNo rather than the schema name MktOrdNo. obtain and fetchResult
		// copy the MktOrdNo column here, and assignParameters binds it back under MktOrdNo.
		return getString("Mkt_OrderNo");
	}

	/**
	 * Set the Mktordno value.
	 * 
	 * @param newMktordno
	 *            The new Mktordno value.
	 */
	public void setMkt_OrderNo(String newMktordno) {
		setMember("Mkt_OrderNo", newMktordno);
	}

	/**
	 * Get the Dueday value.
	 * 
	 * @return the Dueday value.
	 */
	public String getDueday() {
		return getString("Dueday");
	}

	/**
	 * Set the Dueday value.
	 * 
	 * @param newDueday
	 *            The new Dueday value.
	 */
	public void setDueday(String newDueday) {
		setMember("Dueday", newDueday);
	}

	/**
	 * Get the Originalaccount value.
	 * 
	 * @return the Originalaccount value.
	 */
	public String getOriginalaccount() {
		return getString("OriginalAccount");
	}

	/**
	 * Set the Originalaccount value.
	 * 
	 * @param newOriginalaccount
	 *            The new Originalaccount value.
	 */
	public void setOriginalaccount(String newOriginalaccount) {
		setMember("OriginalAccount", newOriginalaccount);
	}

	/**
	 * Get the Rejectcode value.
	 * 
	 * @return the Rejectcode value.
	 */
	public String getRejectcode() {
		return getString("RejectCode");
	}

	/**
	 * Set the Rejectcode value.
	 * 
	 * @param newRejectcode
	 *            The new Rejectcode value.
	 */
	public void setRejectcode(String newRejectcode) {
		setMember("RejectCode", newRejectcode);
	}

	/**
	 * Get the Shortsaleflag value.
	 * 
	 * @return the Shortsaleflag value.
	 */
	public String getShortsaleflag() {
		return getString("ShortSaleFlag");
	}

	/**
	 * Set the Shortsaleflag value.
	 * 
	 * @param newShortsaleflag
	 *            The new Shortsaleflag value.
	 */
	public void setShortsaleflag(String newShortsaleflag) {
		setMember("ShortSaleFlag", newShortsaleflag);
	}

	/**
	 * Get the Setconfirmtime value.
	 * 
	 * @return the Setconfirmtime value.
	 */
	public String getSetconfirmtime() {
		return getString("SETConfirmTime");
	}

	/**
	 * Set the Setconfirmtime value.
	 * 
	 * @param newSetconfirmtime
	 *            The new Setconfirmtime value.
	 */
	public void setSetconfirmtime(String newSetconfirmtime) {
		setMember("SETConfirmTime", newSetconfirmtime);
	}

	/**
	 * Get the Filer value.
	 * 
	 * @return the Filer value.
	 */
	public String getFiler() {
		return getString("Filer");
	}

	/**
	 * Set the Filer value.
	 * 
	 * @param newFiler
	 *            The new Filer value.
	 */
	public void setFiler(String newFiler) {
		setMember("Filer", newFiler);
	}

	/**
	 * Get the Modifiedtime value.
	 * 
	 * @return the Modifiedtime value.
	 */
	public java.sql.Timestamp getModifiedtime() {
		return getTimestamp("ModifiedTime");
	}

	/**
	 * Set the Modifiedtime value.
	 * 
	 * @param newModifiedtime
	 *            The new Modifiedtime value.
	 */
	public void setModifiedtime(java.sql.Timestamp newModifiedtime) {
		setMember("ModifiedTime", newModifiedtime);
	}

	/**
	 * An int flag that every CreateSQL branch concatenates into the filterstock call and that CB
	 * passes to searchContraBroke; insert also copies it into the archive header.
	 */
	public int getFilterStockFlag() {
		return getInt("StockFlag");
	}

	public void setFilterStockFlag(int stockflag) {
		setMember("StockFlag", stockflag);
	}

	/**
	 * CreateSQL replaces a null list with a single space before binding it as filterStockList.
	 */
	public String getFilterStockList() {
		return getString("StockList");
	}

	public void setFilterStockList(String stocklist) {
		setMember("StockList", stocklist);
	}

	/**
	 * Only the GA scope reads this value: it is converted with unicodeToNative and bound as the
	 * list that find_in_set checks each group name against.
	 */
	public String getFilterGroup() {
		return getString("FilterGroup");
	}

	public void setFilterGroup(String filtergroup) {
		setMember("FilterGroup", filtergroup);
	}

	/**
	 * A null source goes straight to the parent. Otherwise every schema column is copied from the
	 * source field whose name mapper returns for it, converted with the as* call that matches each
	 * setter's parameter type.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null)
			return super.obtain(bean);

		// Values land in the members that the getters read, so SecSymbol goes to stocksymbol,
		// OrderDate to ORDER_DATE, OrderType to order_type and MktOrdNo to Mkt_OrderNo instead of
		// under their schema names.
		setOrderno(bean.getFieldByName(mapper("OrderNo")).asBigDecimal());
		setOrderseqno(bean.getFieldByName(mapper("OrderSeqNo")).asInt());
		setStocksymbol(bean.getFieldByName(mapper("SecSymbol")).asString());
		setSecsymbolfront(bean.getFieldByName(mapper("SecSymbolFront")).asString());
		setSecsymbolreport(bean.getFieldByName(mapper("SecSymbolReport")).asString());
		setSide(bean.getFieldByName(mapper("Side")).asString());
		setBoard(bean.getFieldByName(mapper("Board")).asString());
		setBrokerno(bean.getFieldByName(mapper("BrokerNo")).asString());
		setBrokerorderno(bean.getFieldByName(mapper("BrokerOrderNo")).asBigDecimal());
		setAccountno(bean.getFieldByName(mapper("AccountNo")).asString());
		setAcctype(bean.getFieldByName(mapper("AccType")).asString());
		// Volume goes in as an int through setVolume(int), while PubVolume on the next line goes
		// in as a BigDecimal.
		setVolume(bean.getFieldByName(mapper("Volume")).asInt());
		setPubvolume(bean.getFieldByName(mapper("PubVolume")).asBigDecimal());
		setPrice(bean.getFieldByName(mapper("Price")).asBigDecimal());
		setOrderstatus(bean.getFieldByName(mapper("OrderStatus")).asString());
		setMinorstatus(bean.getFieldByName(mapper("MinorStatus")).asString());
		setOrder_Date(bean.getFieldByName(mapper("OrderDate")).asString());
		setOrdertime(bean.getFieldByName(mapper("OrderTime")).asString());
		setEnterID(bean.getFieldByName(mapper("EnterID")).asString());
		setCancelid(bean.getFieldByName(mapper("CancelID")).asString());
		setCanceltime(bean.getFieldByName(mapper("CancelTime")).asString());
		setCancelvolume(bean.getFieldByName(mapper("CancelVolume")).asBigDecimal());
		setApproveid(bean.getFieldByName(mapper("ApproveID")).asString());
		setApprovetime(bean.getFieldByName(mapper("ApproveTime")).asString());
		setConditionprice(bean.getFieldByName(mapper("ConditionPrice")).asString());
		setOrdercondition(bean.getFieldByName(mapper("OrderCondition")).asString());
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
		setMkt_OrderNo(bean.getFieldByName(mapper("MktOrdNo")).asString());
		setDueday(bean.getFieldByName(mapper("Dueday")).asString());
		setOriginalaccount(bean.getFieldByName(mapper("OriginalAccount")).asString());
		setRejectcode(bean.getFieldByName(mapper("RejectCode")).asString());
		setShortsaleflag(bean.getFieldByName(mapper("ShortSaleFlag")).asString());
		setSetconfirmtime(bean.getFieldByName(mapper("SETConfirmTime")).asString());
		setFiler(bean.getFieldByName(mapper("Filer")).asString());
		setModifiedtime(bean.getFieldByName(mapper("ModifiedTime")).asTimestamp());
		// matchwithorder is not a schema column, yet it is read from the source bean in the same
		// way as the columns above.
		setMatchWithOrder(bean.getFieldByName(mapper("matchwithorder")).asString());
		// The parent's obtain runs after all members are set, and its result is the return value.
		return super.obtain(bean);
	}

	/**
	 * The parent reads its own columns first. Then each RMTORD column is read by its schema name,
	 * so the ResultSet must contain every one of them; JDBC raises SQLException for a column label
	 * it does not have.
	 */
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);

		// Decimal columns are read as text and turned into BigDecimal by the inherited
		// stringToBigDecimal rather than read with getBigDecimal.
		setOrderno(stringToBigDecimal(rs.getString("OrderNo")));
		// getInt returns 0 for SQL NULL, so a null OrderSeqNo, Volume or DealCount cannot be told
		// apart from zero.
		setOrderseqno(rs.getInt("OrderSeqNo"));
		setStocksymbol(rs.getString("SecSymbol"));
		setSecsymbolfront(rs.getString("SecSymbolFront"));
		setSecsymbolreport(rs.getString("SecSymbolReport"));
		setSide(rs.getString("Side"));
		setBoard(rs.getString("Board"));
		setBrokerno(rs.getString("BrokerNo"));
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
		setEnterID(rs.getString("EnterID"));
		setCancelid(rs.getString("CancelID"));
		setCanceltime(rs.getString("CancelTime"));
		setCancelvolume(stringToBigDecimal(rs.getString("CancelVolume")));
		setApproveid(rs.getString("ApproveID"));
		setApprovetime(rs.getString("ApproveTime"));
		setConditionprice(rs.getString("ConditionPrice"));
		setOrdercondition(rs.getString("OrderCondition"));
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
		setMkt_OrderNo(rs.getString("MktOrdNo"));
		setDueday(rs.getString("Dueday"));
		setOriginalaccount(rs.getString("OriginalAccount"));
		setRejectcode(rs.getString("RejectCode"));
		setShortsaleflag(rs.getString("ShortSaleFlag"));
		setSetconfirmtime(rs.getString("SETConfirmTime"));
		setFiler(rs.getString("Filer"));
		// getTimestamp returns null for SQL NULL, so an unset ModifiedTime stays null.
		setModifiedtime(rs.getTimestamp("ModifiedTime"));
	}

	/**
	 * A null statement is ignored. Each schema name is bound as a named parameter from the same
	 * accessors that fetchResult fills, so a row read by fetchResult is written back under the
	 * names it was read from.
	 */
	protected void assignParameters(ExecuteStatement sql) throws Exception {
		if (sql == null)
			return;

		sql.setParameter("OrderNo", getOrderno());
		sql.setParameter("OrderSeqNo", getOrderseqno());
		sql.setParameter("SecSymbol", getStocksymbol());
		sql.setParameter("SecSymbolFront", getSecsymbolfront());
		sql.setParameter("SecSymbolReport", getSecsymbolreport());
		sql.setParameter("Side", getSide());
		sql.setParameter("Board", getBoard());
		sql.setParameter("BrokerNo", getBrokerno());
		sql.setParameter("BrokerOrderNo", getBrokerorderno());
		sql.setParameter("AccountNo", getAccountno());
		sql.setParameter("AccType", getAcctype());
		// getVolume supplies the BigDecimal view of the int that setVolume stored, and
		// getPubvolume on the next line supplies the int view of a BigDecimal.
		sql.setParameter("Volume", getVolume());
		sql.setParameter("PubVolume", getPubvolume());
		sql.setParameter("Price", getPrice());
		sql.setParameter("OrderStatus", getOrderstatus());
		sql.setParameter("MinorStatus", getMinorstatus());
		sql.setParameter("OrderDate", getOrder_Date());
		sql.setParameter("OrderTime", getOrdertime());
		sql.setParameter("EnterID", getEnterID());
		sql.setParameter("CancelID", getCancelid());
		sql.setParameter("CancelTime", getCanceltime());
		sql.setParameter("CancelVolume", getCancelvolume());
		sql.setParameter("ApproveID", getApproveid());
		sql.setParameter("ApproveTime", getApprovetime());
		sql.setParameter("ConditionPrice", getConditionprice());
		sql.setParameter("OrderCondition", getOrdercondition());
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
		sql.setParameter("MktOrdNo", getMkt_OrderNo());
		sql.setParameter("Dueday", getDueday());
		sql.setParameter("OriginalAccount", getOriginalaccount());
		sql.setParameter("RejectCode", getRejectcode());
		sql.setParameter("ShortSaleFlag", getShortsaleflag());
		sql.setParameter("SETConfirmTime", getSetconfirmtime());
		sql.setParameter("Filer", getFiler());
		sql.setParameter("ModifiedTime", getModifiedtime());
	}

	/**
	 * Writes no RMTORD row. It copies the alert condition settings into an OSSArchiveData header,
	 * stamps it with the current save date and time, inserts it on the first connection and
	 * returns 0 whatever arc.insert reports.
	 */
	public int insert(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {

		// The condition settings are copied one by one. SCOPE is read through getSCOPE, whereas
		// CreateSQL and collect read the scope through getScope.
		OSSArchiveData arc = new OSSArchiveData();
		arc.setARCHIVE_NO(getARCHIVE_NO());
		arc.setOSS_SEQNO(getOSS_SEQNO());
		arc.setOSS_TYPE(getOSS_TYPE());
		arc.setCONDITION_NAME(getCONDITION_NAME());
		arc.setMKT_PREOPEN(getMKT_PREOPEN());
		arc.setMKT_PRECLOSE(getMKT_PRECLOSE());
		arc.setMKT_OPEN(getMKT_OPEN());
		arc.setORDTYPE_LIMIT(getOrdtype_limit());
		arc.setORDTYPE_ATOATC(getOrdtype_atoatc());
		arc.setORDTYPE_MP(getOrdtype_mp());
		arc.setSCOPE(getSCOPE());
		arc.setSAVE_DATETIME(getSAVE_DATETIME());
		// New SimpleDateFormat instances are made on each call, so no formatter is shared between
		// threads. Dates come out as ddMMyyyy and times as HHmmss; for example, 30 seconds past a
		// quarter past nine in the morning gives 091530.
		DateFormat timeformat = new SimpleDateFormat("HHmmss");
		DateFormat dateformat = new SimpleDateFormat("ddMMyyyy");
		String currDate = dateformat.format(BeanUtility.getCurrentDate());
		String currTime = timeformat.format(BeanUtility.getCurrentTime());
		Trace.info(this, "Time is " + currTime);
		// SAVETIME and SAVEDATE get the fresh clock values, while SAVE_DATETIME above is copied
		// exactly as the caller set it.
		arc.setSAVETIME(currTime);
		arc.setSAVEDATE(currDate);
		arc.setEXPORT_TIME(getEXPORT_TIME());
		arc.setTRADERID(getTraderid());
		arc.setENABLE_EXPORT(getENABLE_EXPORT());
		arc.setFilterStockFlag(getFilterStockFlag());
		arc.setFilterStockList(getFilterStockList());
		arc.setFilterGroup(getFilterGroup());
		// The header goes through the single-argument insert on the main connection;
		// centerConnection, globalConnection and transientVar play no part here.
		arc.insert(connection);

		String mktstatus = "";
		if ("Y".equals(getMKT_PREOPEN()) && "Y".equals(getMKT_PRECLOSE()) && "Y".equals(getMKT_OPEN()))
			mktstatus = "A";
		else {

			if ("Y".equals(getMKT_PREOPEN()))
				mktstatus = ",PO1,PO2";
			if ("Y".equals(getMKT_PRECLOSE()))
				mktstatus += ",PC";
			if ("Y".equals(getMKT_OPEN()))
				mktstatus += ",O1,O2";
		}

		return 0;
	}

	/**
	 * Deletes by OrderNo only. setKeyField makes the inherited delete builder key on that field,
	 * and its value is bound explicitly before the statement runs; the method returns the count
	 * that executeUpdate reports.
	 */
	public int delete(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		setKeyField("OrderNo");

		ExecuteStatement sql = createQueryForDelete(connection);

		sql.setParameter("OrderNo", getOrderno());

		return sql.executeUpdate(connection);
	}

	/**
	 * Inserts one row into RM_ACR_WS from this bean's members rather than updating RMTORD. Each
	 * optional column is listed only when its value is present, and the values clause repeats the
	 * same tests in the same order.
	 */
	public int update(Connection connection) throws Exception {
		setKeyField("OrderNo");
		// Clock readings are taken once, at the start, and become exportDate and exportTime of the
		// inserted row.
		DateFormat timeformat = new SimpleDateFormat("HHmmss");
		DateFormat dateformat = new SimpleDateFormat("ddMMyyyy");
		String currDate = dateformat.format(BeanUtility.getCurrentDate());
		String currTime = timeformat.format(BeanUtility.getCurrentTime());
		// An ARCHIVE_NO of 0 counts as unknown, so ARCHIVE_NO and OSS_SEQNO are read from RM_ACR
		// by condition name. When RM_ACR has no row for that name, the row is inserted with
		// ArcSeqNo 0.
		if (this.getARCHIVE_NO() == 0) {
			getArcSeqno(connection);
		}

		Trace.info(this, "####### Ready to insert for Arc No. : " + this.getARCHIVE_NO() + " #######");
		KnSQL sql = new KnSQL();
		sql.append(" INSERT INTO RM_ACR_WS");
		sql.append(" (");
		// ArcSeqNo and OSSSeqNo are always present; their values are written as literal integers
		// further down instead of being bound.
		sql.append(" ArcSeqNo, OSSSeqNo");

		if (getAccountno() != null)
			sql.append(", AccountNo");
		if (getAccount_name() != null)
			sql.append(", CustName");
		if (getOrderno() != null)
			sql.append(", OrderNo");
		if (getMatchWithOrder() != null && !"".equals(getMatchWithOrder().trim()))
			sql.append(", MatchWith");
		if (getTraderid() != null)
			sql.append(", TraderID");
		if (getCustcode() != null)
			sql.append(", CustCode");
		if (getBrokerno() != null)
			sql.append(", BrokerID");
		if (getBrokerName() != null)
			sql.append(", BrokerName");
		if (getCardID() != null)
			sql.append(", CardID");
		if (getMatchAccount() != null)
			sql.append(", Match_Account");
		if (getMatchAccountName() != null)
			sql.append(", Match_CustName");
		if (getMatchTraderID() != null)
			sql.append(", Match_TraderId");
		if (getMatchCustCode() != null)
			sql.append(", Match_CustCode");
		if (getMatchCardID() != null)
			sql.append(", Match_CardID");
		if (getConfirmTime() != null)
			sql.append(", DealTime");
		// GroupName is listed when either a relation type or a group name is set, but the value
		// bound is always getGroupName.
		if (getRelationType() != null || getGroupName() != null)
			sql.append(", GroupName");
		// Times is an int, so the column is written for any value of 0 or more; only a negative
		// value leaves it out.
		if (getTimes() >= 0)
			sql.append(", Times");
		if (getMkt_OrderNo() != null)
			sql.append(", MktOrdNO");
		if (getSide() != null)
			sql.append(", Side");
		if (getStocksymbol() != null)
			sql.append(", SecSymbol");
		if (getVolume() != null)
			sql.append(", Volume");
		if (getPrice() != null)
			sql.append(", Price");
		if (getMatchvolume() != null)
			sql.append(", MatchVolume");
		if (getMatchPrice() != null)
			sql.append(", MatchPrice");
		if (getAmount() != null)
			sql.append(", Amount");
		if (getOrder_Date() != null)
			sql.append(", OrderDate");
		if (getOrdertime() != null)
			sql.append(", OrderTime");
		if (getOrder_Type() != null)
			sql.append(", OrderType");

		// exportDate and exportTime are always written, using the clock readings taken at the top
		// of the method.
		sql.append(", exportDate, exportTime");

		sql.append(") VALUES (");

		// Both int getters are turned into text here; for example, ARCHIVE_NO 12 and OSS_SEQNO 3
		// give 12, 3.
		sql.append(getARCHIVE_NO() + "" + ",");
		sql.append(" " + getOSS_SEQNO());

		// Each placeholder below uses the same condition as its column above and appears in the
		// same position. Changing a test or the order on only one side would pair values with the
		// wrong columns.
		if (getAccountno() != null)
			sql.append(", ?AccountNo");
		if (getAccount_name() != null)
			sql.append(", ?CustName");
		if (getOrderno() != null)
			sql.append(", ?OrderNo");
		if (getMatchWithOrder() != null && !"".equals(getMatchWithOrder().trim()))
			sql.append(", ?MatchWith");
		if (getTraderid() != null)
			sql.append(", ?TraderID");
		if (getCustcode() != null)
			sql.append(", ?CustCode");
		if (getBrokerno() != null)
			sql.append(", ?BrokerID");
		if (getBrokerName() != null)
			sql.append(", ?BrokerName");
		if (getCardID() != null)
			sql.append(", ?CardID");
		if (getMatchAccount() != null)
			sql.append(", ?Match_Account");
		if (getMatchAccountName() != null)
			sql.append(", ?Match_CustName");
		if (getMatchTraderID() != null)
			sql.append(", ?Match_TraderId");
		if (getMatchCustCode() != null)
			sql.append(", ?Match_CustCode");
		if (getMatchCardID() != null)
			sql.append(", ?Match_CardID");
		if (getConfirmTime() != null)
			sql.append(", ?DealTime");
		if (getRelationType() != null || getGroupName() != null)
			sql.append(", ?GroupName");
		if (getTimes() >= 0)
			sql.append(", ?Times");
		if (getMkt_OrderNo() != null)
			sql.append(", ?MktOrdNO");
		if (getSide() != null)
			sql.append(", ?Side");
		if (getStocksymbol() != null)
			sql.append(", ?SecSymbol");
		if (getVolume() != null)
			sql.append(", ?Volume");
		if (getPrice() != null)
			sql.append(", ?Price");
		if (getMatchvolume() != null)
			sql.append(", ?MatchVolume");
		if (getMatchPrice() != null)
			sql.append(", ?MatchPrice");
		if (getAmount() != null)
			sql.append(", ?Amount");
		if (getOrder_Date() != null)
			sql.append(", ?OrderDate");
		if (getOrdertime() != null)
			sql.append(", ?OrderTime");
		if (getOrder_Type() != null)
			sql.append(", ?OrderType");

		sql.append(", ?exportDate, ?exportTime");

		sql.append(")");

		// Every parameter is set unconditionally, including those whose placeholder was left out
		// of the statement.
		sql.setParameter("AccountNo", getAccountno());
		// The customer name is converted with BeanUtility.unicodeToNative before binding, the same
		// conversion that getArcSeqno applies to the condition name.
		sql.setParameter("CustName", BeanUtility.unicodeToNative(getAccount_name()));
		sql.setParameter("OrderNo", getOrderno());
		sql.setParameter("MatchWith", getMatchWithOrder());
		sql.setParameter("TraderID", getTraderid());
		sql.setParameter("CustCode", getCustcode());
		sql.setParameter("BrokerID", getBrokerno());
		sql.setParameter("BrokerName", getBrokerName());
		sql.setParameter("CardID", getCardID());
		sql.setParameter("Match_Account", getMatchAccount());
		sql.setParameter("Match_CustName", getMatchAccountName());
		sql.setParameter("Match_TraderId", getMatchTraderID());
		sql.setParameter("Match_CustCode", getMatchCustCode());
		sql.setParameter("Match_CardID", getMatchCardID());
		// Colons are stripped, so a deal time of 09:30:15 is stored as 093015; null stays null.
		sql.setParameter("DealTime", getConfirmTime() == null ? null : getConfirmTime().replace(":", ""));
		sql.setParameter("GroupName", getGroupName());
		sql.setParameter("Times", getTimes());
		sql.setParameter("MktOrdNo", getMkt_OrderNo());
		sql.setParameter("Side", getSide());
		sql.setParameter("SecSymbol", getStocksymbol());
		sql.setParameter("Volume", getVolume());
		sql.setParameter("Price", getPrice());
		sql.setParameter("MatchVolume", getMatchvolume());
		sql.setParameter("MatchPrice", getMatchPrice());
		sql.setParameter("Amount", getAmount());
		// Both dash and slash separators are removed, so dd/MM/yyyy or yyyy-MM-dd text becomes
		// eight digits in the same field order; null stays null.
		sql.setParameter("OrderDate", getOrder_Date() == null ? null : getOrder_Date().replace("-", "").replace("/", ""));
		sql.setParameter("OrderTime", getOrdertime() == null ? null : getOrdertime().replace(":", ""));
		sql.setParameter("exportDate", currDate);
		sql.setParameter("exportTime", currTime);
		sql.setParameter("OrderType", getOrder_Type());

		// Returns the count that executeUpdate reports for the single INSERT.
		return sql.executeUpdate(connection);
	}

	/*
	 * Execution method for <code>retrieve</code> process.
	 */
	public int retrieve(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		// Reads by OrderNo only and loads just the first matching row through fetchResult. It
		// returns 1 when a row was found and 0 otherwise, and any further rows are ignored.
		setKeyField("OrderNo");

		ExecuteStatement sql = createQueryForRetrieve(connection);

		int result = 0;
		ResultSet rs = sql.executeQuery(connection);
		if (rs.next()) {
			++result;
			fetchResult(rs);
		}
		close(rs);
		return result;
	}

	/*
	 * Validation method for <code>insert</code> process.
	 */
	public boolean validateInsert(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		// OrderNo is the only required field. A null value raises SQLException with SQLState
		// OrderNo and vendor code -2008, so the caller gets an exception rather than false.
		if (getOrderno() == null)
			throw new SQLException("Orderno is undefined", "OrderNo", -2008);
		return true;
	}

	/*
	 * Validation method for <code>update</code> process.
	 */
	public boolean validateUpdate(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		// No field is checked before update; the method always returns true.
		return true;
	}

	/*
	 * Validation method for <code>delete</code> process.
	 */
	public boolean validateDelete(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		// No field is checked before delete either, so any OrderNo, including null, reaches the
		// delete statement.
		return true;
	}

	/*
	 * Execution method for <code>collect</code> process.
	 */
	public int collect(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {

		// Clears earlier results first, so repeated calls do not add to the previous list.
		removeAlls();

		Trace.info("##################" + this.getScope() + "################");

		int result = 0;
		// CreateSQL chooses the query by scope and may bind mktStatusPattern, filterStockList and
		// filterGroup; for an unrecognised scope the statement is empty.
		ResultSet rs = CreateSQL().executeQuery(connection);
		while (rs.next()) {
			++result;
			// Each row becomes a fresh bean that receives only the scope, which fetchResult2 needs
			// to choose between the CB columns and the common ones; the filter settings stay on
			// this instance.
			OSSWSData aOSS003Data = new OSSWSData();
			aOSS003Data.setScope(this.getScope());
			aOSS003Data.fetchResult2(rs);
			add(aOSS003Data);
		}
		close(rs);
		// Returns the number of rows read from the query.
		return result;
	}

	/**
	 * Returns the inherited list itself, not a copy, so changes the caller makes affect this
	 * bean's collected results.
	 */
	public Vector getBeanList() {
		return beanlist;
	}

	/**
	 * Clears the list and reruns collect through the parent's one-argument overload. Any exception
	 * is printed and swallowed, which leaves the result at 0, so a failure looks the same as an
	 * empty result.
	 */
	public int GetUpdateResult(Connection Conn) {
		int result = 0;
		try {
			if ((beanlist != null) && (beanlist.size() > 0))
				beanlist.clear();
			result = this.collect(Conn);

		} catch (Exception ex) {
			ex.printStackTrace();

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
	 * Loads one row of a CreateSQL result. The parent's fetchResult runs first, and then the scope
	 * decides the column names: CB reads the contra-broker procedure's columns and every other
	 * scope reads the common query shape. The scope must be non-null, because toUpperCase is
	 * called on it.
	 */
	public void fetchResult2(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		if ("CB".equals(this.getScope().toUpperCase())) {

			// For CB the orderno column holds the market order number, ordervalue fills Amount,
			// and contrabroke below fills the broker number.
			setMkt_OrderNo(rs.getString("orderno"));
			setAmount(rs.getBigDecimal("ordervalue"));
			setPublish_Volume(rs.getInt("publishedvolume"));
			setOrder_Type(rs.getString("pricecondition"));
			setVolume(rs.getInt("dealvolume"));
			// matchedvolume is stored twice, as a BigDecimal in MatchVolume and as an int in
			// MatchedVolume.
			setMatchVolume(rs.getBigDecimal("matchedvolume"));
			setAccountno(rs.getString("accountid"));
			setStocksymbol(rs.getString("securitysymbol"));
			setPrice(rs.getBigDecimal("orderprice"));
			setMkt_TradeNo(rs.getString("tradeconfirmno"));
			setAmount(rs.getBigDecimal("ordervalue"));
			setTimes(rs.getInt("times"));
			setTotalOrderVolume(rs.getInt("totalordervolume"));
			setMatchedVolume(rs.getInt("matchedvolume"));
			setBrokerName(rs.getString("brokername"));
			setBrokerno(rs.getString("contrabroke"));
			setOrder_Condition(rs.getString("validduringcondition"));

		} else {
			// Columns for every scope except CB: matchwith_acc is the account on the other side of
			// the trade, and matchwith is that side's order number.
			setBrokerno(rs.getString("brokerno"));
			setBrokerName(rs.getString("brokername"));
			setEnterID(rs.getString("enterid"));
			setMatchAccount(rs.getString("matchwith_acc"));
			setTrader_Name(rs.getString("tradername"));
			setVolume(rs.getInt("volume"));
			setConfirmNo(rs.getString("confirmno"));
			setMktstatus(rs.getString("mktstatus"));
			// Here orderno is the RMTORD order number, whereas in the CB branch the same column
			// name carries the market order number.
			setOrderno(rs.getBigDecimal("orderno"));
			setMatchCardID(rs.getString("match_cardid"));
			setMatchTraderID(rs.getString("match_traderid"));
			setMatchCustCode(rs.getString("match_custcode"));
			setMatchAccountName(rs.getString("match_custname"));
			setAmount(rs.getBigDecimal("amount"));
			setMatchWithOrder(rs.getString("matchwith"));
			setPublish_Flag(rs.getString("pubflag"));
			setPublish_Volume(rs.getInt("pubvolume"));
			// dealtime is the STR_TO_DATE result of the query, kept in its text form; update later
			// strips its colons.
			setConfirmTime(rs.getString("dealtime"));
			setOrder_Date(rs.getString("orderdate"));
			setExpire_Date(rs.getString("expiredate"));
			setOrder_Condition(rs.getString("ordCondition"));
			setOrder_Type(rs.getString("ordtype"));
			// orderstatus fills the status member rather than OrderStatus, and dealvolume fills
			// MatchVolume.
			setStatus(rs.getString("orderstatus"));
			setMatchVolume(rs.getBigDecimal("dealvolume"));
			setAccountno(rs.getString("accountno"));
			setStocksymbol(rs.getString("secsymbol"));
			setPrice(rs.getBigDecimal("price"));
			setMkt_TradeNo(rs.getString("mkttradeno"));
			setAmount(rs.getBigDecimal("amount"));

			// Not every scope selects these three columns: GA selects groupname but not
			// relation_type, OA supplies mktordno only as the literal '-', and the others select
			// relation_type without groupname. A column the query does not return raises
			// SQLException, which is caught and replaced by '-'.
			try {
				// The group name is converted with nativeToUnicode, the counterpart of the
				// unicodeToNative conversion that GA applies when it binds filterGroup.
				setGroupName(BeanUtility.nativeToUnicode(rs.getString("groupname")));
			} catch (SQLException e) {
				setGroupName("-");
			}
			try {
				setMkt_OrderNo(rs.getString("mktordno"));
			} catch (SQLException e) {
				setMkt_OrderNo("-");
			}
			try {
				setRelationType(rs.getString("relation_type"));
			} catch (SQLException e) {
				setRelationType("-");
			}
		}
		// These columns are read for every scope, so the CB procedure and every scope query must
		// return custname, traderid, custcode, side, dealprice, ordertime and cardid.
		setAccount_name(rs.getString("custname"));
		setTraderid(rs.getString("traderid"));
		setCustcode(rs.getString("custcode"));
		setSide(rs.getString("side"));
		// dealprice fills MatchPrice, while Price holds the order's own price.
		setMatchPrice(rs.getBigDecimal("dealprice"));
		setOrdertime(rs.getString("ordertime"));
		setCardID(rs.getString("cardid"));
	}

	/**
	 * Stored under lowercase custcode; fetchResult2 reads it from the custcode column, and update
	 * writes it as CustCode.
	 */
	public void setCustcode(String newCustcode) {
		setMember("custcode", newCustcode);
	}

	public String getCustcode() {
		return getString("custcode");
	}

	/**
	 * The three order type flags count as set when they are non-null and non-empty. CreateSQL
	 * turns them into conditionprice codes, and insert copies them into the archive header.
	 */
	public void setOrdtype_mp(String newOrdtype_mp) {
		setMember("ordtype_mp", newOrdtype_mp);
	}

	public String getOrdtype_mp() {
		return getString("ordtype_mp");
	}

	public void setOrdtype_atoatc(String newOrdtype_atoatc) {
		setMember("ordtype_atoatc", newOrdtype_atoatc);
	}

	public String getOrdtype_atoatc() {
		return getString("ordtype_atoatc");
	}

	public void setOrdtype_limit(String newOrdtype_limit) {
		setMember("ordtype_limit", newOrdtype_limit);
	}

	public String getOrdtype_limit() {
		return getString("ordtype_limit");
	}

	/**
	 * order_type holds two different things: the order type text from fetched rows, and the
	 * conditionprice code list that CreateSQL writes before building its query, which overwrites
	 * any earlier value.
	 */
	public void setOrder_Type(String newOrdtype) {
		setMember("order_type", newOrdtype);
	}

	public String getOrder_Type() {
		return getString("order_type");
	}

	public void setOrderby(String newOrderby) {
		setMember("orderby", newOrderby);
	}

	public String getOrderby() {
		return getString("orderby");
	}

	/**
	 * Scope code that CreateSQL and fetchResult2 compare after toUpperCase, so case does not
	 * matter; the recognised values are BR, TO, TH, TG, CC, OA, GA, CI and CB.
	 */
	public void setScope(String newScope) {
		setMember("scope", newScope);
	}

	public String getScope() {
		return getString("scope");
	}

	/**
	 * stocksymbol carries the SecSymbol column for obtain, fetchResult and assignParameters, and
	 * the secsymbol or securitysymbol column for scope results.
	 */
	public void setStocksymbol(String newStocksymbol) {
		setMember("stocksymbol", newStocksymbol);
	}

	public String getStocksymbol() {
		return getString("stocksymbol");
	}

	/**
	 * Customer name from the custname column; update converts it with unicodeToNative before
	 * writing CustName.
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

	public void setAmount(BigDecimal newAmt) {
		setMember("Amount", newAmt);
	}

	public BigDecimal getAmount() {
		return getBigDecimal("Amount");
	}

	/**
	 * Comma-separated market phase prefixes for CreateSQL's filter, or a value containing * or A
	 * to turn the filter off. insertRM_ACR_WS builds it from the MKT_ flags, and fetchResult2 sets
	 * it on result beans to each row's phase label.
	 */
	public void setMktstatus(String newMktstatus) {
		setMember("mktstatus", newMktstatus);
	}

	public String getMktstatus() {
		return getString("mktstatus");
	}

	public String getStatus() {
		return getString("status");
	}

	public void setStatus(String newStatus) {
		setMember("status", newStatus);
	}

	/**
	 * Deal time text from the dealtime column; update writes it as DealTime with its colons
	 * removed.
	 */
	public String getConfirmTime() {
		return getString("ConfirmTime");
	}

	public void setConfirmTime(String newConfirmTime) {
		setMember("ConfirmTime", newConfirmTime);
	}

	public String getNo_same_price_order() {
		return getString("No_same_price_order");
	}

	public void setNo_same_price_order(String newNo_same_price_order) {
		setMember("No_same_price_order", newNo_same_price_order);
	}

	/**
	 * Same MatchVolume member as getMatchvolume above.
	 */
	public BigDecimal getMatchVolume() {
		return getBigDecimal("MatchVolume");
	}

	public void setMatchVolume(BigDecimal newMatchVolume) {
		setMember("MatchVolume", newMatchVolume);
	}

	public BigDecimal getMatchPrice() {
		return getBigDecimal("MatchPrice");
	}

	public void setMatchPrice(BigDecimal newMatchPrice) {
		setMember("MatchPrice", newMatchPrice);
	}

	/**
	 * update treats 0 as unset and then reads the value from RM_ACR.
	 */
	public int getARCHIVE_NO() {
		return getInt("ARCHIVE_NO");
	}

	public void setARCHIVE_NO(int newARCHIVE_NO) {
		setMember("ARCHIVE_NO", newARCHIVE_NO);
	}

	/**
	 * getArcSeqno leaves this unchanged when RM_ACR stores NULL for OSSSeqNo.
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

	public String getCONDITION_NAME() {
		return getString("CONDITION_NAME");
	}

	public void setCONDITION_NAME(String newCONDITION_NAME) {
		setMember("CONDITION_NAME", newCONDITION_NAME);
	}

	/**
	 * insertRM_ACR_WS counts each phase flag as set when it is non-null, non-empty and not N, so
	 * any other value, such as Y, selects that phase.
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

	public int getPER_PRICE_CHANGE() {
		return getInt("PER_PRICE_CHANGE");
	}

	public void setPER_PRICE_CHANGE(int newPER_PRICE_CHANGE) {
		setMember("PER_PRICE_CHANGE", newPER_PRICE_CHANGE);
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

	/**
	 * insert copies this uppercase member into the archive header, whereas CreateSQL and
	 * fetchResult2 read the scope through getScope.
	 */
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

	public String getENABLE_EXPORT() {
		return getString("ENABLE_EXPORT");
	}

	public void setENABLE_EXPORT(String newENABLE_EXPORT) {
		setMember("ENABLE_EXPORT", newENABLE_EXPORT);
	}

	/**
	 * insertRM_ACR_WS writes SAVEDATE and SAVETIME as exportDate and exportTime, so the caller
	 * must set them on this bean first; insert stamps only the copies held by the archive header.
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

	public String getPublish_Flag() {
		return getString("PUBLISH_FLAG");
	}

	public void setPublish_Flag(String publishflag) {
		setMember("PUBLISH_FLAG", publishflag);
	}

	/**
	 * The scope queries report published volume as 0 whenever pubflag is N.
	 */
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

	public String getConfirmNo() {
		return getString("ConfirmNo");
	}

	public void setConfirmNo(String newConfirmNo) {
		setMember("ConfirmNo", newConfirmNo);
	}

	public String getMkt_TradeNo() {
		return getString("MKT_TRADENO");
	}

	public void setMkt_TradeNo(String mkttradeno) {
		setMember("MKT_TRADENO", mkttradeno);
	}

	/**
	 * ORDER_DATE holds the OrderDate column for obtain, fetchResult, assignParameters and
	 * fetchResult2.
	 */
	public String getOrder_Date() {
		return getString("ORDER_DATE");
	}

	public void setOrder_Date(String orderdate) {
		setMember("ORDER_DATE", orderdate);
	}

	/**
	 * An int broker number that the CB scope concatenates into the searchContraBroke call.
	 */
	public void setContraBroke(int contrabroke) {
		setMember("ContraBroke", contrabroke);
	}

	public int getContraBroke() {
		return getInt("ContraBroke");
	}

	/**
	 * The account's card ID, which most scopes take from RMTCID and fetchResult2 reads from the
	 * cardid column.
	 */
	public void setCardID(String cardid) {
		setMember("CardID", cardid);
	}

	public String getCardID() {
		return getString("CardID");
	}

	public void setMatchCardID(String cardid) {
		setMember("MatchCardID", cardid);
	}

	public String getMatchCardID() {
		return getString("MatchCardID");
	}

	public void setMatchTraderID(String traderid) {
		setMember("MatchTraderID", traderid);
	}

	public String getMatchTraderID() {
		return getString("MatchTraderID");
	}

	public void setMatchCustCode(String custcode) {
		setMember("MatchCustCode", custcode);
	}

	public String getMatchCustCode() {
		return getString("MatchCustCode");
	}

	public void setMatchAccountName(String accname) {
		setMember("MatchAccountName", accname);
	}

	public String getMatchAccountName() {
		return getString("MatchAccountName");
	}

	public void setMatchAccount(String account) {
		setMember("MatchAccount", account);
	}

	public String getMatchAccount() {
		return getString("MatchAccount");
	}

	/**
	 * A group_concat list of the relationship descriptions recorded between the two accounts, or
	 * '-' when the scope query returns no relation_type column.
	 */
	public void setRelationType(String relationtype) {
		setMember("RelationType", relationtype);
	}

	public String getRelationType() {
		return getString("RelationType");
	}

	public String getGroupName() {
		return getString("GroupName");
	}

	public void setGroupName(String groupname) {
		setMember("GroupName", groupname);
	}

	/**
	 * Filled only on the CB path of fetchResult2, from the times column.
	 */
	public void setTimes(int times) {
		setMember("Times", times);
	}

	public int getTimes() {
		return getInt("Times");
	}

	/**
	 * Like MatchedVolume below, this is filled only for scope CB.
	 */
	public void setTotalOrderVolume(int ordervolume) {
		setMember("TotalOrderVolume", ordervolume);
	}

	public int getTotalOrderVolume() {
		return getInt("TotalOrderVolume");
	}

	public void setMatchedVolume(int matchvolume) {
		setMember("MatchedVolume", matchvolume);
	}

	public int getMatchedVolume() {
		return getInt("MatchedVolume");
	}

	// Escapes a value for use inside a single-quoted SQL literal.
	private static String quoteValue(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled first and single quotes second; for example, a'b becomes a''b
		// and C:\x becomes C:\\x, while null is returned as null.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Builds the detection query for the current scope from member settings: the order type flags,
	 * mktstatus, the stock filter flag and list, filterGroup for GA and ContraBroke for CB. Every
	 * branch except CB pairs two deal rows of one market trade with opposite sides and keeps only
	 * trades involving an order whose conditionprice is in the chosen list; the branches differ in
	 * what the two sides must share.
	 */
	public KnSQL CreateSQL() {

		KnSQL sql = new KnSQL();
		String comma = "";
		String param = "";

		// Each flag adds its conditionprice codes: ATO/ATC gives a,c, limit gives a single space
		// and market gives m,k,l. For example, ATO/ATC plus market yields a,c,m,k,l, and all three
		// flags yield a,c, ,m,k,l.
		if (this.getOrdtype_atoatc() != null && !"".equals(this.getOrdtype_atoatc())) {
			param += comma + "a,c";
			comma = ",";
		}

		if (this.getOrdtype_limit() != null && !"".equals(this.getOrdtype_limit())) {
			param += comma + " ";
			comma = ",";
		}
		if (this.getOrdtype_mp() != null && !"".equals(this.getOrdtype_mp())) {
			param += comma + "m,k,l";
			comma = ",";
		}
		// The list replaces order_type on this bean and is then spliced into each branch's
		// conditionprice IN list through riskutil.fillSingleQuote; when no flag is set the list is
		// empty.
		this.setOrder_Type(param);

		// A null stock list becomes a single space, so the filterStockList parameter is never
		// null.
		if (this.getFilterStockList() == null)
			this.setFilterStockList(" ");

		sql = new KnSQL();

		// BR keeps every opposite-side pair of deals in a qualifying trade and requires no link
		// between the two accounts. Card IDs come from left joins, so accounts without an RMTCID
		// row are kept with a null card ID.
		if ("BR".equals(this.getScope().toUpperCase())) {

			sql
					.append(" select r.*,cid1.cardid,cid2.cardid as match_cardid,cm.traderid as match_traderid,cm.custcode as match_custcode,cm.custname as match_custname from");
			sql.append(" (select ord.accountno ,del2.accountno as matchwith_acc, tcm.custname,");
			// relation_type joins the RMRelationtype descriptions of every relation code recorded
			// in RMTCUSTRELATION from this account to the matched account.
			sql.append(" (select group_concat(description) from RMRelationtype where find_in_set(codetype,(select group_concat(distinct r.relationtype) from RMTCUSTRELATION r");
			sql.append(" where r.accountno = ord.accountno and r.accountno_related = matchwith_acc))) as relation_type, ord.traderid, trd.tradername, tcm.custcode,");
			sql
					.append(" ord.brokerno,brk.brokerName, ord.enterid, ord.side, ord.secsymbol, ord.volume, ord.price,"
							+ "del1.confirmno, ord.orderno,del2.orderno as matchwith,");
			// Published volume is reported as 0 when pubflag is N.
			sql.append(" del1.dealvolume, ord.pubflag,if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			// ordercondition codes I, F, D and E become IOC, FOK, GTD and GTC, and anything else
			// becomes '-'; Amount is deal price times deal volume.
			sql.append(" else '-' end as OrdCondition, del1.dealprice, del1.dealprice * del1.dealvolume as Amount, ord.orderstatus, mktS.mktstatus,");
			// conditionprice codes a, c, l, m and k are labelled ATO, ATC, MTL, MP and MKT;
			// anything else, including the space used for limit orders, is labelled Limit.
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			sql.append(" when ord.conditionprice  ='l' then 'MTL'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql.append(" else 'Limit' end as ordtype  ,del1.mkttradeno,del1.mktordno,"
					+ "   mktS.ordertime , STR_TO_DATE(del1.dealtime,'%H%i%s') as dealtime,");
			sql.append(" ord.OrderDate, if(ord.expiredate='','-',ord.expiredate) as expireDate");

			// temp finds the qualifying market trades: deals a and b of the same order and trade,
			// where the order's conditionprice is in the selected list and the order has a market
			// phase row in mkt. Grouping by b.mkttradeno leaves one row per trade.
			sql.append(" from ("
					+"  SELECT b.mkttradeno, c.conditionprice, mkt.mktstatus FROM RMTDEL a, RMTDEL b,");
			sql.append(" (select orderno, conditionprice from RMTORD where conditionprice in ("
					+ riskutil.fillSingleQuote(getOrder_Type()) + ")) c,");
			// mkt, and mktS further down, give each order the market phase that applied when it
			// was entered: the RMTMKC row for the order's stock with the latest timerecieve before
			// the order time.
			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			// systemcode s, p, o, y, a, i, c and k map to St, PO plus the session number, O plus
			// the session number, OB, PC, I, C and K, and anything else maps to Am; for example, p
			// with session 2 gives PO2.
			sql
					.append(" case  when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)"
							+ " when C.systemcode = 'o' then concat('O',C.sessionnumber)"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime,");
			sql.append(" MAX(C.timerecieve) as timerecieve");
			sql
					.append(" from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB");
			sql.append(" inner join RMTMKC C  on  AB.secno = C.secno");

			// timerecieve is rebuilt from characters 1-2, 4-5 and 7-8, so 09:45:00 becomes 094500
			// before it is parsed as a time and compared with the order time.
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
			sql
					.append(" substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");

			sql.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mkt");

			sql
					.append(" where a.orderno = c.orderno and a.orderno = b.orderno and a.orderno = mkt.orderno and a.mkttradeno = b.mkttradeno and a.orderno = mkt.orderno");
			sql
					.append(" group by b.mkttradeno  ) temp, RMTDEL del1, RMTDEL del2, RMTORD ord, RMTCM tcm, RMTTRD trd, RM_BRK brk,");

			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			sql.append(" case  when C.systemcode = 's' then 'St' /*Start*/");
			sql.append(" when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
			sql.append(" when C.systemcode = 'o' then concat('O',C.sessionnumber)");
			sql.append(" when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
			sql.append(" when C.systemcode = 'a' then 'PC'");
			sql.append(" when C.systemcode = 'i' then 'I' /*intermission*/");
			sql.append(" when C.systemcode = 'c' then 'C' /*Off hour*/");
			sql.append(" when C.systemcode = 'k' then 'K' /*Close*/");
			sql.append(" else 'Am' /*After market*/ end as Mktstatus");

			sql.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,");
			sql.append("STR_TO_DATE(AB.ordertime, '%H%i%s') as ordertime,");
			sql.append(" MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A");
			sql.append(" inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C  on  AB.secno = C.secno");
			sql.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),"
				+ " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
			sql.append(" GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC INNER JOIN RMTMKC C");
			sql.append(" ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS");
			// del1 is this side's deal and del2 the other side's deal in the same market trade;
			// the side comparison tells them apart.
			sql.append(" where temp.mkttradeno = del1.mkttradeno");
			sql.append(" and del1.side != del2.side");
			sql.append(" and del1.mkttradeno = del2.mkttradeno");
			sql.append(" and ord.orderno = del1.orderno");
			sql.append(" and ord.accountno = tcm.accountno");
			sql.append(" and ord.traderid = trd.traderid");
			sql.append(" and ord.brokerno = brk.brokerno");
			sql.append(" and ord.orderno = mktS.orderno");
			// The phase filter is skipped when mktstatus contains * or any A. Otherwise each
			// comma-separated entry becomes an anchored alternative; for example, PO,PC gives
			// ^PO|^PC, which matches PO1, PO2 and PC. mktstatus must be non-null here.
			if (this.getMktstatus().indexOf("*") < 0 && this.getMktstatus().indexOf("A") < 0) {
				sql.append(" and mktS.mktstatus regexp ?mktStatusPattern");
				sql.setParameter("mktStatusPattern", "^" + this.getMktstatus().replace(",", "|^"));
			}
			// filterstock is a database function called for each order symbol. The int flag is
			// concatenated as digits, while the list is bound as a parameter.
			sql.append(" and filterstock(ord.secsymbol," + this.getFilterStockFlag() + ", ?filterStockList) = 'Y'");
			sql.setParameter("filterStockList", this.getFilterStockList());
			// The inner query is ordered. The outer query then joins the matched account's RMTCM
			// row and both card IDs and groups by mkttradeno, so it returns one row per market
			// trade.
			sql.append(" order by accountno,orderno,confirmno) r");
			sql.append(" inner join RMTCM cm on r.matchwith_acc = cm.accountno");
			sql.append(" left join RMTCID cid1 on r.accountno = cid1.accountno");
			sql.append(" left join RMTCID cid2 on r.matchwith_acc = cid2.accountno");
			sql.append(" group by mkttradeno");

		} else if ("TO".equals(this.getScope().toUpperCase())) {

			// TO requires the contra order ord2 to carry the same trader ID as this order. Card
			// IDs use inner joins here, so a trade is dropped when either account has no RMTCID
			// row.
			sql
					.append(" select r.*,cid1.cardid,cid2.cardid as match_cardid,cm.custcode as match_custcode,cm.custname as match_custname from");
			sql
					.append(" (select ord.accountno,del2.accountno as matchwith_acc,(select group_concat(description) from RMRelationtype where");
			sql
					.append(" find_in_set(codetype,(select group_concat(distinct r.relationtype) from RMTCUSTRELATION r");
			sql
					.append(" where r.accountno = ord.accountno and r.accountno_related = matchwith_acc))) as relation_type,");
			// match_traderid here comes from ord2 inside the subquery, not from RMTCM in the outer
			// select as in the other branches.
			sql.append(" tcm.custname, ord.traderid, ord2.traderid as match_traderid, trd.tradername, tcm.custcode, ord.brokerno,brk.brokerName,");
			sql.append(" ord.enterid, del1.confirmno,ord.orderno, ord.side, ord.secsymbol, ord.volume, ord.price, del1.dealvolume, ord.pubflag,");
			sql.append(" if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume, del1.dealprice, del1.dealprice * del1.dealvolume as Amount,");
			sql.append(" del1.mkttradeno,del1.mktordno , ord.orderstatus, mktS.mktstatus,");
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			// In this branch conditionprice l is labelled ML instead of MTL.
			sql.append(" when ord.conditionprice  ='l' then 'ML'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql.append(" else 'Limit' end as ordtype,");
			sql.append(" case when ord.ordercondition = 'I'");
			sql.append(" then 'IOC' when ord.ordercondition = 'F'");
			sql.append(" then 'FOK' when ord.ordercondition = 'D'");
			sql.append(" then 'GTD' when ord.ordercondition = 'E'");
			sql.append(" then 'GTC' else '-' end as OrdCondition, del2.orderno as matchwith, mktS.ordertime ,");
			sql.append(" STR_TO_DATE(del1.dealtime,'%H%i%s') as dealtime, ord.OrderDate, if(ord.expiredate = '','-',ord.expiredate) as expiredate");
			sql.append(" from ("
					+"  SELECT b.mkttradeno, c.conditionprice, mkt.mktstatus FROM RMTDEL a, RMTDEL b,");
			sql.append(" (select orderno, conditionprice from RMTORD where conditionprice in ("
					+ riskutil.fillSingleQuote(getOrder_Type()) + ")) c,");
			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			sql
					.append(" case  when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)"
							+ " when C.systemcode = 'o' then concat('O',C.sessionnumber)"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime,");
			sql.append(" MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A");
			sql.append(" inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB inner join RMTMKC C  on  AB.secno = C.secno");
			// In this branch temp places no condition on mkt, so trades qualify on order type
			// alone, provided that mkt returns at least one row.
			sql.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),"
				+ " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol,"
				+ " AB.secno, AB.ordertime ) ABC INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mkt"
				+ " where a.orderno = c.orderno");
			sql.append(" and a.orderno = b.orderno");
			sql.append(" and a.mkttradeno = b.mkttradeno");
			
			sql.append(" group by b.mkttradeno  ) temp,");
			sql.append(" RMTDEL del1, RMTDEL del2, RMTORD ord, RMTORD ord2, RMTCM tcm, RMTTRD trd, RM_BRK brk,");
			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno,ABC.ordertime,"
							+ " ABC.timerecieve, C.systemcode, C.sessionnumber ,");
			sql
					.append(" case  when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)"
							+ " when C.systemcode = 'o' then concat('O',C.sessionnumber)"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s') as ordertime,");
			sql.append(" MAX(C.timerecieve) as timerecieve"
				+ " from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql.append(" from RMTORD A"
				+ " inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB"
				+ " inner join RMTMKC C  on  AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > "
							+ "STR_TO_DATE(concat(substring(C.timerecieve,1,2), substring(C.timerecieve,4,2),"
							+ " substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno,AB.ordertime ) ABC");
			sql.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS");
			sql.append(" where temp.mkttradeno = del1.mkttradeno");
			sql.append(" and del1.side != del2.side");
			sql.append(" and del1.mkttradeno = del2.mkttradeno");
			sql.append(" and ord.orderno = del1.orderno");
			sql.append(" and ord.accountno = tcm.accountno");
			sql.append(" and ord.traderid = trd.traderid");
			sql.append(" and ord.brokerno = brk.brokerno");
			sql.append(" and ord.orderno = mktS.orderno");
			// These two conditions tie the contra deal to its order ord2 and require both orders
			// to have the same trader.
			sql.append(" and ord.traderid = ord2.traderid");
			sql.append(" and ord2.orderno = del2.orderno");
			if (this.getMktstatus().indexOf("*") < 0 && this.getMktstatus().indexOf("A") < 0) {
				sql.append(" and mktS.mktstatus regexp ?mktStatusPattern");
				sql.setParameter("mktStatusPattern", "^" + this.getMktstatus().replace(",", "|^"));
			}
			sql.append(" and filterstock(ord.secsymbol," + this.getFilterStockFlag() + ", ?filterStockList) = 'Y'");
			sql.setParameter("filterStockList", this.getFilterStockList());
			sql.append(" order by accountno, orderno, confirmno) r");
			sql.append(" inner join RMTCM cm on r.matchwith_acc = cm.accountno");
			sql.append(" inner join RMTCID cid1 on r.accountno = cid1.accountno");
			sql.append(" inner join RMTCID cid2 on r.matchwith_acc = cid2.accountno");
			sql.append(" group by mkttradeno");
			// Besides returning one row per trade, TO sorts the final result by account number.
			sql.append(" order by accountno");
		} else if ("TH".equals(this.getScope().toUpperCase())) {

			// TH applies the same pairing, filters and left joins as BR and differs only in the
			// order of the selected columns.
			sql
					.append(" select r.*,cid1.cardid,cid2.cardid as match_cardid,cm.traderid as match_traderid,cm.custcode as match_custcode,cm.custname as match_custname from");
			sql
					.append(" (select ord.accountno,del2.accountno as matchwith_acc, tcm.custname,(select group_concat(description) from RMRelationtype where find_in_set(codetype,(select group_concat(distinct r.relationtype) from RMTCUSTRELATION r");
			sql.append(" where r.accountno = ord.accountno and r.accountno_related = matchwith_acc))) as relation_type, ord.traderid, trd.tradername, tcm.custcode,");
			sql.append(" ord.brokerno,brk.brokerName, ord.enterid,del1.confirmno, del1.mkttradeno, del1.mktordno, ord.orderno, ord.side, ord.secsymbol, ord.volume, ord.price,");
			sql.append(" del1.dealvolume, ord.pubflag,if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			sql
					.append(" else '-' end as OrdCondition, del1.dealprice, del1.dealprice * del1.dealvolume as Amount, ord.orderstatus, mktS.mktstatus,");
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			sql.append(" when ord.conditionprice  ='l' then 'MTL'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql.append(" else 'Limit' end as ordtype  ,"
				+ "  del2.orderno as matchwith, mktS.ordertime ,"
				+ " STR_TO_DATE(del1.dealtime,'%H%i%s') as dealtime,"
				+ " ord.OrderDate, if(ord.expiredate='','-',ord.expiredate) as expireDate");
			sql.append(" from (" 
					+"  SELECT b.mkttradeno, c.conditionprice, mkt.mktstatus FROM RMTDEL a, RMTDEL b,");
			sql.append(" (select orderno, conditionprice from RMTORD where conditionprice in ("
					+ riskutil.fillSingleQuote(getOrder_Type()) + ")) c,");
			sql
					.append(" "
							+ "(SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			sql
					.append(" case  when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)"
							+ " when C.systemcode = 'o' then concat('O',C.sessionnumber)"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime,"
					+ " MAX(C.timerecieve) as timerecieve");
			sql
					.append(" from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB");
			sql.append(" inner join RMTMKC C  on  AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),"
							+ " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mkt");
			sql
					.append(" where a.orderno = c.orderno and a.orderno = b.orderno and a.orderno = mkt.orderno and a.mkttradeno = b.mkttradeno and a.orderno = mkt.orderno");
			sql.append(" group by b.mkttradeno  ) temp, RMTDEL del1, RMTDEL del2, RMTORD ord, RMTCM tcm, RMTTRD trd, RM_BRK brk,");

			sql
					.append(" "
							+ "(SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			sql.append(" case  when C.systemcode = 's' then 'St' /*Start*/"
				+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
			sql.append(" when C.systemcode = 'o' then concat('O',C.sessionnumber)"
				+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
			sql.append(" when C.systemcode = 'a' then 'PC'"
				+ " when C.systemcode = 'i' then 'I' /*intermission*/");
			sql.append(" when C.systemcode = 'c' then 'C' /*Off hour*/"
				+ " when C.systemcode = 'k' then 'K' /*Close*/");
			sql.append(" else 'Am' /*After market*/ end as Mktstatus");

			sql.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,");
			sql.append("STR_TO_DATE(AB.ordertime, '%H%i%s') as ordertime,");
			sql.append(" MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A");
			sql.append(" inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C  on  AB.secno = C.secno");
			sql.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),"
				+ " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
			sql.append(" GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC INNER JOIN RMTMKC C"
				+ " ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS");
			sql.append(" where temp.mkttradeno = del1.mkttradeno");
			sql.append(" and del1.side != del2.side");
			sql.append(" and del1.mkttradeno = del2.mkttradeno");
			sql.append(" and ord.orderno = del1.orderno");
			sql.append(" and ord.accountno = tcm.accountno");
			sql.append(" and ord.traderid = trd.traderid");
			sql.append(" and ord.brokerno = brk.brokerno");
			sql.append(" and ord.orderno = mktS.orderno");
			if (this.getMktstatus().indexOf("*") < 0 && this.getMktstatus().indexOf("A") < 0) {
				sql.append(" and mktS.mktstatus regexp ?mktStatusPattern");
				sql.setParameter("mktStatusPattern", "^" + this.getMktstatus().replace(",", "|^"));
			}
			sql.append(" and filterstock(ord.secsymbol," + this.getFilterStockFlag() + ", ?filterStockList) = 'Y'");
			sql.setParameter("filterStockList", this.getFilterStockList());
			sql.append(" order by accountno, orderno, confirmno) r");
			sql.append(" inner join RMTCM cm on r.matchwith_acc = cm.accountno");
			sql.append(" left join RMTCID cid1 on r.accountno = cid1.accountno");
			sql.append(" left join RMTCID cid2 on r.matchwith_acc = cid2.accountno");
			sql.append(" group by mkttradeno");
		} else if ("TG".equals(this.getScope().toUpperCase())) {

			// In TG the pairing happens inside the del subquery: deals a and b of one trade with
			// opposite sides whose accounts' traders, taken from RMTCM, belong to the same RMTTRD
			// tradergroup.
			sql
					.append(" select r.*,cid1.cardid,cid2.cardid as match_cardid,cm.traderid as match_traderid,cm.custcode as match_custcode,cm.custname as match_custname");
			// The matched account is looked up in RMTORD by the contra order number matchwith
			// rather than taken from a second RMTDEL row.
			sql
					.append(" from (select ord.accountno,(select accountno from RMTORD where orderno = matchwith) as matchwith_acc,");
			sql
					.append(" (select group_concat(description) from RMRelationtype where find_in_set(codetype,");
			sql
					.append(" (select group_concat(distinct r.relationtype) from RMTCUSTRELATION r");
			sql
					.append(" where r.accountno = ord.accountno and r.accountno_related = matchwith_acc))) as relation_type,");
			sql
					.append(" tcm.custname, ord.traderid, trd.tradername, tcm.custcode,ord.brokerno,brk.brokerName, ord.OrderDate,");
			sql
					.append(" ord.enterid, del.tradergroup,ord.orderno,ord.side, ord.secsymbol, ord.volume, ord.price, del.dealvolume, ord.pubflag,");
			sql
					.append(" if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,del.confirmno, del.dealprice, del.dealprice * del.dealvolume as Amount,");
			sql
					.append(" del.mkttradeno,del.mktordno,ord.orderstatus, mktS.mktstatus, case  when ord.conditionprice  ='a' then 'ATO'");
			sql
					.append(" when ord.conditionprice  ='c' then 'ATC'"
							+ " when ord.conditionprice  ='l' then 'MTL'"
							+ " when ord.conditionprice  ='m' then 'MP'"
							+ " when ord.conditionprice  ='k' then 'MKT'"
							+ " else 'Limit' end as ordtype  ,del.matchwith, mktS.ordertime , del.dealtime,"
							+ " case when ord.ordercondition = 'I' then 'IOC'"
							+ " when ord.ordercondition = 'F' then 'FOK'"
							+ " when ord.ordercondition = 'D' then 'GTD'"
							+ " when ord.ordercondition = 'E' then 'GTC'"
							+ " else '-' end as OrdCondition, if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
			// a and b are the same projection of RMTDEL joined to each account's trader and trader
			// group, and DISTINCT removes repeated rows from the pairing.
			sql
					.append(" from RMTORD ord, RMTCM tcm, RMTTRD trd, RM_BRK brk, (SELECT distinct(a.confirmno),a.orderno,a.accountno,a.traderid,"
							+ " a.tradergroup,  a.secsymbol, a.side, a.dealvolume , a.dealprice, a.mkttradeno ,a.mktordno, b.orderno as matchwith,"
							+ " str_to_date(a.dealtime,'%H%i%s') as dealtime FROM (select del.confirmno, del.orderno, del.accountno, del.secsymbol,"
							+ " del.side,  del.dealvolume, del.dealprice, del.mkttradeno,del.mktordno , del.dealtime , cm.traderid, td.tradergroup from RMTDEL del,"
							+ " RMTCM cm, RMTTRD td where del.accountno = cm.accountno and cm.traderid = td.traderid) a, (select del.confirmno,"
							+ " del.orderno, del.accountno, del.secsymbol, del.side,  del.dealvolume, del.dealprice, del.mkttradeno,del.mktordno ,del.dealtime ,"
							+ " cm.traderid, td.tradergroup from RMTDEL del, RMTCM cm, RMTTRD td where del.accountno = cm.accountno and cm.traderid = td.traderid) b,");
			// temp is the same qualifying-trade subquery as in BR, placed inside del so that the
			// pairing is limited to those trades.
			sql
					.append(" (SELECT b.mkttradeno, c.conditionprice, mkt.mktstatus FROM RMTDEL a, RMTDEL b, (select orderno, conditionprice from RMTORD "
							+ " where conditionprice in ("
							+ riskutil.fillSingleQuote(getOrder_Type())
							+ "))"
							+ " c, (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode,C.sessionnumber ,");
			sql
					.append(" case  when C.systemcode = 's' then 'St'"
							+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)"
							+ " when C.systemcode = 'o' then concat('O',C.sessionnumber)"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I'"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K'"
							+ " else 'Am' /*After market*/ end as Mktstatus FROM (select AB.orderno, AB.secsymbol, AB.secno, STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime,MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C  on  AB.secno = C.secno where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mkt WHERE a.orderno = c.orderno and a.orderno = b.orderno and a.orderno = mkt.orderno and a.mkttradeno = b.mkttradeno and a.orderno = mkt.orderno  group by b.mkttradeno  ) temp  WHERE temp.mkttradeno = a.mkttradeno"
							+ " and a.side != b.side and a.mkttradeno = b.mkttradeno and a.tradergroup = b.tradergroup  ) del,");
			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber , case  when C.systemcode = 's' then 'St'  when C.systemcode = 'p' then concat('PO',C.sessionnumber) when C.systemcode = 'o' then concat('O',C.sessionnumber) when C.systemcode = 'y' then 'OB' /*open1 buy in*/ when C.systemcode = 'a' then 'PC' when C.systemcode = 'i' then 'I' when C.systemcode = 'c' then 'C' /*Off hour*/ when C.systemcode = 'k' then 'K' else 'Am' /*After market*/ end as Mktstatus FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s') as ordertime, MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A  inner join RMTSTK B on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C  on  AB.secno = C.secno where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql
					.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS");
			sql.append(" where ord.orderno = del.orderno");
			sql.append(" and ord.accountno = tcm.accountno");
			sql.append(" and ord.traderid = trd.traderid");
			sql.append(" and ord.brokerno = brk.brokerno");
			sql.append(" and ord.orderno = mktS.orderno");
			if (this.getMktstatus().indexOf("*") < 0 && this.getMktstatus().indexOf("A") < 0) {
				sql.append(" and mktS.mktstatus regexp ?mktStatusPattern");
				sql.setParameter("mktStatusPattern", "^" + this.getMktstatus().replace(",", "|^"));
			}
			sql.append(" and filterstock(ord.secsymbol," + this.getFilterStockFlag() + ", ?filterStockList) = 'Y'");
			sql.setParameter("filterStockList", this.getFilterStockList());
			sql.append(" order by accountno, orderno, confirmno) r");
			sql.append(" inner join RMTCM cm on r.matchwith_acc = cm.accountno");
			sql.append(" left join RMTCID cid1 on r.accountno = cid1.accountno");
			sql.append(" left join RMTCID cid2 on r.matchwith_acc = cid2.accountno");
			sql.append(" group by mkttradeno");

		} else if ("CC".equals(this.getScope().toUpperCase())) {
			// CC is built like TG, except that the two deals must belong to accounts with the same
			// customer code in RMTCM.
			sql
					.append(" select r.*,cid1.cardid,cid2.cardid as match_cardid,cm.traderid as match_traderid,cm.custcode as match_custcode,cm.custname as match_custname from");
			sql
					.append(" (select ord.accountno, (select accountno from RMTORD where orderno = matchwith) as matchwith_acc,(select group_concat(description) from RMRelationtype");
			sql
					.append(" where find_in_set(codetype,(select group_concat(distinct r.relationtype) from RMTCUSTRELATION r where r.accountno = ord.accountno and r.accountno_related = matchwith_acc))) as relation_type ,");
			sql
					.append(" tcm.custname, ord.traderid, trd.tradername,tcm.custcode, ord.brokerno,brk.brokerName, ord.enterid, ord.OrderDate,ord.orderno, ord.side, ord.secsymbol, ord.volume, ord.price,");
			sql
					.append(" del.dealvolume, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume, del.confirmno, del.dealprice, del.dealprice * del.dealvolume as Amount,");
			sql.append(" del.mkttradeno,del.mktordno, ord.orderstatus, mktS.mktstatus,");
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			// In this branch conditionprice l gets an empty label.
			sql.append(" when ord.conditionprice  ='l' then ''");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql
					.append(" else 'Limit' end as ordtype  , del.matchwith, mktS.ordertime , STR_TO_DATE(del.dealtime,'%H%i%s') as dealtime,");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			sql.append(" else '-' end as OrdCondition, if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
			sql.append(" from RMTORD ord, RMTCM tcm, RMTTRD trd, RM_BRK brk,");
			sql
					.append(" (SELECT a.confirmno,a.orderno,a.accountno,a.custcode,a.traderid,a.tradergroup, a.secsymbol, a.side, a.dealvolume  , b.orderno as matchwith,");
			sql
					.append(" a.dealprice, a.mkttradeno,a.mktordno, a.dealtime FROM (select del.confirmno, del.orderno, del.accountno, del.secsymbol, del.side,  del.dealvolume,");
			sql
					.append(" del.dealprice, del.mkttradeno,del.mktordno, del.dealtime , cm.custcode, cm.traderid, td.tradergroup from RMTDEL del, RMTCM cm, RMTTRD td");
			sql
					.append(" where del.accountno = cm.accountno and cm.traderid = td.traderid) a, (select del.confirmno, del.orderno, del.accountno, del.secsymbol,");
			// b omits mktordno and tradergroup, neither of which the custcode pairing needs.
			sql
					.append(" del.side,  del.dealvolume, del.dealprice, del.mkttradeno,  del.dealtime , cm.custcode, cm.traderid from RMTDEL del, RMTCM cm, RMTTRD td");
			sql
					.append(" where del.accountno = cm.accountno and cm.traderid = td.traderid) b, (SELECT b.mkttradeno, c.conditionprice, mkt.mktstatus");
			sql
					.append(" FROM RMTDEL a, RMTDEL b, (select orderno, conditionprice from RMTORD where conditionprice in ("
							+ riskutil.fillSingleQuote(getOrder_Type())
							+ ") )"
							+ " c,");
			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			sql
					.append(" case  when C.systemcode = 's' then 'St'"
							+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)"
							+ " when C.systemcode = 'o' then concat('O',C.sessionnumber)"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I'"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K'"
							+ " else 'Am' /*After market*/ end as Mktstatus FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s')");
			sql
					.append(" as ordertime, MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql.append(" from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C  on  AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), substring(C.timerecieve,4,2),");
			sql
					.append(" substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mkt");
			sql
					.append(" where a.orderno = c.orderno and a.orderno = b.orderno and a.orderno = mkt.orderno");
			sql
					.append(" and a.mkttradeno = b.mkttradeno and a.orderno = mkt.orderno group by b.mkttradeno) temp");
			sql
					.append(" WHERE temp.mkttradeno = a.mkttradeno and a.side != b.side and a.mkttradeno = b.mkttradeno");
			sql.append(" and a.custcode = b.custcode) del, ");
			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,C.systemcode, C.sessionnumber ,");
			sql
					.append(" case  when C.systemcode = 's' then 'St'"
							+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)"
							+ " when C.systemcode = 'o' then concat('O',C.sessionnumber)"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I'"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K'"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s') as ordertime,");
			sql
					.append(" MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql.append(" from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C  on  AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), substring(C.timerecieve,4,2),");
			sql
					.append(" substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS");
			sql.append(" where ord.orderno = del.orderno");
			sql.append(" and ord.accountno = tcm.accountno");
			sql.append(" and ord.traderid = trd.traderid");
			sql.append(" and ord.brokerno = brk.brokerno");
			sql.append(" and ord.orderno = mktS.orderno");
			if (this.getMktstatus().indexOf("*") < 0 && this.getMktstatus().indexOf("A") < 0) {
				sql.append(" and mktS.mktstatus regexp ?mktStatusPattern");
				sql.setParameter("mktStatusPattern", "^" + this.getMktstatus().replace(",", "|^"));
			}
			sql.append(" and filterstock(ord.secsymbol," + this.getFilterStockFlag() + ", ?filterStockList) = 'Y'");
			sql.setParameter("filterStockList", this.getFilterStockList());
			sql.append(" order by accountno, orderno, confirmno) r");
			sql.append(" inner join RMTCM cm on r.matchwith_acc = cm.accountno");
			sql.append(" left join RMTCID cid1 on r.accountno = cid1.accountno");
			sql.append(" left join RMTCID cid2 on r.matchwith_acc = cid2.accountno");
			sql.append(" group by mkttradeno");
		} else if ("OA".equals(this.getScope().toUpperCase())) {
			// OA requires both deals of the trade, on opposite sides, to come from the same
			// account. The outer query supplies mktordno as the literal '-', and fetchResult2
			// stores that value.
			sql
					.append(" select r.*,'-' as mktordno,cid1.cardid,cid2.cardid as match_cardid,cm.traderid as match_traderid,cm.custcode as match_custcode,cm.custname as match_custname from");
			sql
					.append(" (select ord.accountno,(select accountno from RMTORD where orderno = matchwith) as matchwith_acc,(select group_concat(description) from RMRelationtype where");
			sql
					.append(" find_in_set(codetype,(select group_concat(distinct r.relationtype) from RMTCUSTRELATION r");
			sql
					.append(" where r.accountno = ord.accountno and r.accountno_related = matchwith_acc))) as relation_type ,");
			sql.append(" tcm.custname, ord.traderid, trd.tradername, tcm.custcode, ord.brokerno,brk.brokerName, ord.OrderDate,");
			sql
					.append(" ord.enterid,del.confirmno,ord.orderno, ord.side, ord.secsymbol, ord.volume, ord.price, del.dealvolume, ord.pubflag,");
			sql.append(" if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume, del.dealprice, del.dealprice * del.dealvolume as Amount,");
			sql
					.append(" del.mkttradeno, ord.orderstatus, mktS.mktstatus,");
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			sql.append(" when ord.conditionprice  ='l' then 'MTL'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql
					.append(" else 'Limit' end as ordtype  ,del.matchwith, mktS.ordertime , del.dealtime,");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			sql
					.append(" else '-' end as OrdCondition, if(ord.expiredate='','-',ord.expiredate) as ExpireDate from RMTORD ord, RMTCM tcm, RMTTRD trd, RM_BRK brk,");
			sql
					.append(" (SELECT distinct(a.confirmno),a.orderno,a.accountno,a.traderid, a.secsymbol, a.side, a.dealvolume  , b.orderno as matchwith,");
			// OA's del carries mktconfirmno instead of mktordno, which is why the outer select
			// fills in mktordno.
			sql
					.append(" a.dealprice, a.mktconfirmno,a.mkttradeno, str_to_date(a.dealtime,'%H%i%s')  as dealtime");
			sql
					.append(" FROM (select del.confirmno, del.orderno, del.accountno, del.secsymbol, del.side,");
			sql.append("del.dealvolume,del.dealprice,");
			sql
				.append(" del.mktconfirmno, del.mkttradeno, del.mktordno, del.dealtime , cm.traderid from RMTDEL del, RMTCM cm where del.accountno = cm.accountno) a,");
			sql
					.append(" (select del.confirmno, del.orderno, del.accountno, del.secsymbol, del.side,  del.dealvolume, del.dealprice, del.mktconfirmno,");
			sql
					.append(" del.mkttradeno, del.mktordno,del.dealtime , cm.traderid from RMTDEL del, RMTCM cm where del.accountno = cm.accountno) b,");
			sql
					.append(" (SELECT b.mkttradeno, c.conditionprice, mkt.mktstatus FROM RMTDEL a, RMTDEL b,");
			sql
					.append(" (select orderno, conditionprice from RMTORD where conditionprice in ("
							+ riskutil.fillSingleQuote(getOrder_Type())
							+ ")) c,");
			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve, C.systemcode, C.sessionnumber ,");
			sql
					.append(" case when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)"
							+ " when C.systemcode = 'o' then concat('O',C.sessionnumber)"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s') as ordertime,");
			sql
					.append(" MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime from RMTORD A inner join RMTSTK B");
			sql
					.append(" on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C on AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
			sql
					.append(" substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql
					.append(" INNER JOIN RMTMKC C ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mkt");
			sql
					.append(" where a.orderno = c.orderno and a.orderno = b.orderno and a.orderno = mkt.orderno and a.mkttradeno = b.mkttradeno");
			sql
					.append(" group by b.mkttradeno ) temp where temp.mkttradeno = a.mkttradeno and a.side != b.side and a.mkttradeno = b.mkttradeno");
			sql
					.append(" and a.accountno = b.accountno) del, (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve, C.systemcode, C.sessionnumber ,");
			sql
					.append(" case when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then concat('PO',C.sessionnumber)"
							+ " when C.systemcode = 'o' then concat('O',C.sessionnumber)"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s') as ordertime,");
			sql
					.append(" MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql
					.append(" from RMTORD A inner join RMTSTK B on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C on AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
			sql
					.append(" substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY AB.orderno, AB.secsymbol,");
			sql
					.append(" AB.secno, AB.ordertime ) ABC INNER JOIN RMTMKC C ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS");
			sql.append(" where ord.orderno = del.orderno");
			sql.append(" and ord.accountno = tcm.accountno");
			sql.append(" and ord.traderid = trd.traderid");
			sql.append(" and ord.brokerno = brk.brokerno");
			sql.append(" and ord.orderno = mktS.orderno");
			if (this.getMktstatus().indexOf("*") < 0 && this.getMktstatus().indexOf("A") < 0) {
				sql.append(" and mktS.mktstatus regexp ?mktStatusPattern");
				sql.setParameter("mktStatusPattern", "^" + this.getMktstatus().replace(",", "|^"));
			}
			sql.append(" and filterstock(ord.secsymbol," + this.getFilterStockFlag() + ", ?filterStockList) = 'Y'");
			sql.setParameter("filterStockList", this.getFilterStockList());
			// Here the grouping by mkttradeno happens inside the ordered subquery, and the outer
			// joins add no further grouping.
			sql.append(" group by mkttradeno");
			sql.append(" order by accountno, orderno, confirmno) r");
			sql.append(" inner join RMTCM cm on r.matchwith_acc = cm.accountno");
			sql.append(" left join RMTCID cid1 on r.accountno = cid1.accountno");
			sql.append(" left join RMTCID cid2 on r.matchwith_acc = cid2.accountno");
		} else if ("GA".equals(this.getScope().toUpperCase())) {

			// GA requires both deal accounts and the order's account to appear in the acc_list of
			// the same RMTGAC group, and that group's name to be in the filterGroup list. The
			// names of all matching groups are joined into groupname.
			sql
					.append(" select r.*,cid1.cardid,cid2.cardid as match_cardid,cm.traderid as match_traderid,cm.custcode as match_custcode,cm.custname as match_custname from");
			sql
					.append(" (select ord.accountno,del2.accountno as matchwith_acc, tcm.custname, ord.traderid, trd.tradername,group_concat(distinct(gac.group_name)) as groupname,");
			sql
					.append(" tcm.custcode, ord.brokerno,brk.brokerName, ord.enterid, del1.confirmno, del1.mkttradeno, del1.mktordno, ord.orderno, ord.side, ord.secsymbol,");
			sql
					.append(" ord.volume, ord.price, del1.dealvolume, ord.pubflag,");
			sql
					.append(" if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			sql
					.append(" else '-' end as OrdCondition, del1.dealprice, del1.dealprice * del1.dealvolume as Amount, ord.orderstatus, mktS.mktstatus,");
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			sql.append(" when ord.conditionprice  ='l' then 'MTL'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql.append(" else 'Limit' end as ordtype  , "
				+ " del2.orderno as matchwith, mktS.ordertime , STR_TO_DATE(del1.dealtime,'%H%i%s') as dealtime,");
			sql
					.append(" ord.OrderDate, if(ord.expiredate='','-',ord.expiredate) as expireDate from (  SELECT b.mkttradeno, c.conditionprice, mkt.mktstatus");
			sql
					.append(" FROM RMTDEL a, RMTDEL b, (select orderno, conditionprice from RMTORD where conditionprice in ("
							+ riskutil.fillSingleQuote(getOrder_Type())
							+ ")) c,");
			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			// GA's phase labels omit the session number, so p gives PO and o gives O; a mktstatus
			// entry of PO1 then matches nothing, while PO matches.
			sql
					.append(" case  when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then 'PO'"
							+ " when C.systemcode = 'o' then 'O'"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime, MAX(C.timerecieve) as timerecieve");
			sql
					.append(" from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql
					.append(" from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB inner join RMTMKC C  on  AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), substring(C.timerecieve,4,2),");
			sql
					.append(" substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC INNER JOIN RMTMKC C");
			sql
					.append(" ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mkt where a.orderno = c.orderno and a.orderno = b.orderno");
			sql
					.append(" and a.orderno = mkt.orderno and a.mkttradeno = b.mkttradeno and a.orderno = mkt.orderno group by b.mkttradeno  ) temp,");
			sql
					.append(" RMTDEL del1, RMTDEL del2, RMTORD ord, RMTCM tcm, RMTTRD trd, RM_BRK brk, (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,");
			sql
					.append(" C.systemcode, C.sessionnumber ,");
			sql
					.append(" case  when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then 'PO'"
							+ " when C.systemcode = 'o' then 'O'"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s') as ordertime,");
			sql
					.append(" MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql
					.append(" from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C  on  AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), substring(C.timerecieve,4,2),");
			sql
					.append(" substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql
					.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS,RMTGAC gac");
			sql
					.append(" where temp.mkttradeno = del1.mkttradeno and del1.side != del2.side and del1.mkttradeno = del2.mkttradeno");
			sql
					.append(" and ord.orderno = del1.orderno and ord.accountno = tcm.accountno and ord.traderid = trd.traderid");
			sql
					.append(" and ord.brokerno = brk.brokerno and ord.orderno = mktS.orderno");
			// find_in_set looks each account up in the comma-separated acc_list column of the
			// group.
			sql.append(" and find_in_set(del1.accountno,gac.acc_list)");
			sql.append(" and find_in_set(del2.accountno,gac.acc_list)");
			sql.append(" and find_in_set(ord.accountno,gac.acc_list)");
			sql.append(" and find_in_set(gac.group_name, ?filterGroup)");
			// The group filter is converted with unicodeToNative before binding, the same
			// conversion used elsewhere for names sent to the database.
			sql.setParameter("filterGroup", BeanUtility.unicodeToNative(this.getFilterGroup()));
			if (this.getMktstatus().indexOf("*") < 0 && this.getMktstatus().indexOf("A") < 0) {
				sql.append(" and mktS.mktstatus regexp ?mktStatusPattern");
				sql.setParameter("mktStatusPattern", "^" + this.getMktstatus().replace(",", "|^"));
			}
			sql.append(" and filterstock(ord.secsymbol," + this.getFilterStockFlag() + ", ?filterStockList) = 'Y'");
			sql.setParameter("filterStockList", this.getFilterStockList());
			// Grouping by confirmno collapses the rows that several matching groups produce into
			// one per deal, before the outer query groups by trade.
			sql.append(" group by confirmno");
			sql.append(" order by accountno, orderno, confirmno) r");
			sql.append(" inner join RMTCM cm on r.matchwith_acc = cm.accountno");
			sql.append(" left join RMTCID cid1 on r.accountno = cid1.accountno");
			sql.append(" left join RMTCID cid2 on r.matchwith_acc = cid2.accountno");
			sql.append(" group by mkttradeno");
		} else if ("CI".equals(this.getScope().toUpperCase())) {
			// CI requires the accounts on both sides to have equal card IDs in RMTCID. This side's
			// card ID comes from the inner join with cid, so rows without one are dropped, while
			// the matched side's card ID uses a left join.
			sql
					.append(" select r.*,cid2.cardid as match_cardid,cm.traderid as match_traderid,cm.custcode as match_custcode,cm.custname as match_custname from");
			sql
					.append(" (select ord.accountno,del2.accountno as matchwith_acc, tcm.custname,(select group_concat(description) from RMRelationtype where find_in_set(codetype,(select group_concat(distinct r.relationtype) from RMTCUSTRELATION r");
			sql
					.append(" where r.accountno = ord.accountno and r.accountno_related = matchwith_acc))) as relation_type, ord.traderid, trd.tradername, cid.cardid,");
			sql
					.append(" tcm.custcode, ord.brokerno,brk.brokerName, ord.enterid, del1.confirmno, del1.mkttradeno, del1.mktordno, ord.orderno, ord.side, ord.secsymbol,");
			sql
					.append(" ord.volume, ord.price, del1.dealvolume, ord.pubflag,");
			sql
					.append(" if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			sql
					.append(" else '-' end as OrdCondition, del1.dealprice, del1.dealprice * del1.dealvolume as Amount, ord.orderstatus, mktS.mktstatus,");
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			sql.append(" when ord.conditionprice  ='l' then 'MTL'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql.append(" else 'Limit' end as ordtype  , "
				+ " del2.orderno as matchwith, mktS.ordertime , STR_TO_DATE(del1.dealtime,'%H%i%s') as dealtime,");
			sql
					.append(" ord.OrderDate, if(ord.expiredate='','-',ord.expiredate) as expireDate from (  SELECT b.mkttradeno, c.conditionprice, mkt.mktstatus");
			sql
					.append(" FROM RMTDEL a, RMTDEL b, (select orderno, conditionprice from RMTORD where conditionprice in ("
							+ riskutil.fillSingleQuote(getOrder_Type())
							+ ")) c,");
			sql
					.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			sql
					.append(" case  when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then 'PO'"
							+ " when C.systemcode = 'o' then 'O'"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime, MAX(C.timerecieve) as timerecieve");
			sql
					.append(" from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql
					.append(" from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB inner join RMTMKC C  on  AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), substring(C.timerecieve,4,2),");
			sql
					.append(" substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC INNER JOIN RMTMKC C");
			sql
					.append(" ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mkt where a.orderno = c.orderno and a.orderno = b.orderno");
			sql
					.append(" and a.orderno = mkt.orderno and a.mkttradeno = b.mkttradeno and a.orderno = mkt.orderno group by b.mkttradeno  ) temp,");
			sql
					.append(" RMTDEL del1, RMTDEL del2, RMTORD ord, RMTCM tcm, RMTTRD trd, RM_BRK brk, (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,");
			sql
					.append(" C.systemcode, C.sessionnumber,");
			sql
					.append(" case  when C.systemcode = 's' then 'St' /*Start*/"
							+ " when C.systemcode = 'p' then 'PO'"
							+ " when C.systemcode = 'o' then 'O'"
							+ " when C.systemcode = 'y' then 'OB' /*open1 buy in*/"
							+ " when C.systemcode = 'a' then 'PC'"
							+ " when C.systemcode = 'i' then 'I' /*intermission*/"
							+ " when C.systemcode = 'c' then 'C' /*Off hour*/"
							+ " when C.systemcode = 'k' then 'K' /*Close*/"
							+ " else 'Am' /*After market*/ end as Mktstatus");
			sql
					.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno,STR_TO_DATE(AB.ordertime, '%H%i%s') as ordertime,");
			sql
					.append(" MAX(C.timerecieve) as timerecieve from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql
					.append(" from RMTORD A inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB inner join RMTMKC C  on  AB.secno = C.secno");
			sql
					.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2), substring(C.timerecieve,4,2),");
			sql
					.append(" substring(C.timerecieve,7,2)), '%H%i%s') GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql
					.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve ) mktS, RMTCID cid");
			sql.append(" where temp.mkttradeno = del1.mkttradeno");
			sql.append(" and del1.side != del2.side");
			sql.append(" and del1.mkttradeno = del2.mkttradeno");
			sql.append(" and ord.orderno = del1.orderno");
			sql.append(" and ord.accountno = tcm.accountno");
			sql.append(" and ord.traderid = trd.traderid");
			sql.append(" and ord.brokerno = brk.brokerno");
			sql.append(" and ord.orderno = mktS.orderno");

			// Each scalar subquery may return at most one row, so the database rejects the query
			// when an account on either side has more than one RMTCID row.
			sql
					.append(" and (select a.cardid from RMTCID a where a.accountno = del1.accountno) = (select b.cardid from RMTCID b where b.accountno = del2.accountno)");
			sql.append(" and ord.accountno = cid.accountno");
			if (this.getMktstatus().indexOf("*") < 0 && this.getMktstatus().indexOf("A") < 0) {
				sql.append(" and mktS.mktstatus regexp ?mktStatusPattern");
				sql.setParameter("mktStatusPattern", "^" + this.getMktstatus().replace(",", "|^"));
			}
			sql.append(" and filterstock(ord.secsymbol," + this.getFilterStockFlag() + ", ?filterStockList) = 'Y'");
			sql.setParameter("filterStockList", this.getFilterStockList());
			// Grouping by trade happens inside the subquery. The outer joins are left joins, so a
			// matched account missing from RMTCM still yields a row.
			sql.append(" group by mkttradeno");
			sql.append(" order by accountno, orderno, confirmno) r");
			sql.append(" left join RMTCM cm on r.matchwith_acc = cm.accountno");
			sql.append(" left join RMTCID cid2 on r.matchwith_acc = cid2.accountno");
		} else if ("CB".equals(this.getScope().toUpperCase())) {
			// CB calls the searchContraBroke procedure, passing the contra broker and the stock
			// flag as concatenated ints and the stock list as a bound parameter; it uses neither
			// mktstatus nor the order type list.
			sql.append(" call searchContraBroke("+this.getContraBroke()+","+this.getFilterStockFlag() + ", ?filterStockList)");
			sql.setParameter("filterStockList", this.getFilterStockList());
		}
		// sql is still empty here when the scope matched none of the branches.
		return sql;
	}

	/**
	 * Runs the scope query and copies every result row into RM_ACR_WS under the archive number
	 * from RM_ACR, using SAVEDATE and SAVETIME as the export date and time. The market phase flags
	 * are first turned into the mktstatus filter that CreateSQL applies.
	 */
	private void insertRM_ACR_WS(Connection connection) throws Exception {

		String param = "";
		String comma = "";
		// A flag counts when it is non-null, non-empty and not N; for example, MKT_OPEN Y and
		// MKT_PREOPEN Y give O,po.
		if (getMKT_OPEN() != null && !"".equals(getMKT_OPEN()) && !"N".equals(getMKT_OPEN())) {
			param += comma + "O";
			comma = ",";
		}

		if (getMKT_PRECLOSE() != null && !"".equals(getMKT_PRECLOSE()) && !"N".equals(getMKT_PRECLOSE())) {
			param += comma + "pc";
			comma = ",";
		}
		if (getMKT_PREOPEN() != null && !"".equals(getMKT_PREOPEN()) && !"N".equals(getMKT_PREOPEN())) {
			param += comma + "po";
			comma = ",";
		}
		// Overwrites any mktstatus the caller set. When no flag is set the value is empty,
		// CreateSQL then binds the pattern ^ alone, and that pattern matches every phase.
		this.setMktstatus(param);

		String Ordtype = "";
		if (getOrdtype_atoatc() != null && !"".equals(getOrdtype_atoatc())) {
			Ordtype += comma + "ATO/ATC";
			comma = ",";
		}
		if (getOrdtype_limit() != null && !"".equals(getOrdtype_limit())) {
			Ordtype += comma + "Limit";
			comma = ",";
		}
		if (getOrdtype_mp() != null && !"".equals(getOrdtype_mp())) {
			Ordtype += comma + "MP";
			comma = ",";
		}

		// Reads ARCHIVE_NO and OSS_SEQNO on every call, whereas update reads them only when
		// ARCHIVE_NO is 0.
		getArcSeqno(connection);

		ResultSet rs = this.CreateSQL().executeQuery(connection);
		// One KnSQL object is reused for all rows, cleared before each statement is rebuilt.
		KnSQL sql = new KnSQL();
		String enterid = "";
		while (rs.next()) {
			// An enterer of '-' is stored as SQL NULL. The EnterID column must be present and
			// non-null, because equals is called on its value.
			enterid = rs.getString("EnterID").equals("-") ? null : rs.getString("EnterID");

			sql.clear();
			sql.append(" insert into RM_ACR_WS ( ");
			
			sql.append(" arcSeqno, ");
			sql.append(" AccountNo, custName,  ");
			sql.append(" traderID, traderName, custCode,  ");
			sql.append(" brokerID, brokerName, orderNo,  ");
			sql.append(" side, secSymbol, volume,  ");
			sql.append(" price, matchVolume,matchPrice, amount,  ");
			sql.append(" orderStatus, mktStatus, orderType,  ");
			sql.append(" matchWith, orderTime, dealTime, ");
			sql.append(" orderDate, exportDate, exportTime, enterid ");
			
			sql.append(" ) VALUES ( ");
			
			sql.append(" ?arcSeqno, ");
			sql.append(" ?accountNo, ?custName,  ");
			sql.append(" ?traderID, ?traderName, ?custCode,  ");
			sql.append(" ?brokerID, ?brokerName, ?orderNo,  ");
			sql.append(" ?side, ?secSymbol, ?volume,  ");
			sql.append(" ?price, ?matchVolume, ?matchPrice, ?amount,  ");
			sql.append(" ?orderStatus, ");
			sql.append(" ?mktStatus, ");
			sql.append(" ?orderType, ");
			sql.append(" ?matchWith, ");
			sql.append(" ?orderTime, ");
			sql.append(" ?dealTime,  ");
			sql.append(" ?orderDate, ?exportDate, ?exportTime,");
			sql.append(" ?enterid )");

			// The archive number is bound as text.
			sql.setParameter("arcSeqno", String.valueOf(this.getARCHIVE_NO()));
			sql.setParameter("accountNo", rs.getString("accountno"));
			sql.setParameter("custName", rs.getString("custname"));
			sql.setParameter("traderID", rs.getString("traderid"));
			sql.setParameter("traderName", rs.getString("tradername"));
			sql.setParameter("custCode", rs.getString("custcode"));
			sql.setParameter("brokerID", rs.getString("brokerno"));
			sql.setParameter("brokerName", rs.getString("brokerName"));
			sql.setParameter("orderNo", rs.getString("OrderNo"));
			sql.setParameter("side", rs.getString("Side"));
			sql.setParameter("secSymbol", rs.getString("secsymbol"));
			sql.setParameter("volume", rs.getString("volume"));
			sql.setParameter("price", rs.getInt("price"));
			// Deal volume is formatted by riskutil.prettyPrint, deal price is converted with
			// stringToBigDecimal, and the order price is read with getInt.
			sql.setParameter("matchVolume", String.valueOf(riskutil.prettyPrint(rs.getDouble("dealvolume"))));
			sql.setParameter("matchPrice", stringToBigDecimal(rs.getString("dealprice")));
			sql.setParameter("amount", rs.getString("Amount"));
			sql.setParameter("orderStatus", rs.getString("OrderStatus"));
			// The row's phase label is converted by MsgRule.ConvertSendRuleMsg before it is
			// stored.
			sql.setParameter("mktStatus", String.valueOf(MsgRule.ConvertSendRuleMsg(rs.getString("mktstatus"))));
			sql.setParameter("orderType", rs.getString("ordtype"));
			sql.setParameter("matchWith", rs.getString("matchwith"));
			// Order and deal times lose their colons, so 09:30:15 becomes 093015; both columns
			// must be non-null at this point.
			sql.setParameter("orderTime", rs.getString("ordertime").replace(":", ""));
			sql.setParameter("dealTime", rs.getString("dealtime").replace(":", ""));
			sql.setParameter("orderDate", rs.getString("OrderDate"));
			sql.setParameter("exportDate", this.getSAVEDATE());
			sql.setParameter("exportTime", this.getSAVETIME());
			sql.setParameter("enterid", enterid);
			
			// Each row is inserted as soon as it is read, so a failure stops the loop after the
			// earlier rows have already been executed.
			sql.executeUpdate(connection);
			
		}
		close(rs);

	}

	/**
	 * Reads arcSeqno and OSSSeqNo from RM_ACR for the condition name, which is converted with
	 * unicodeToNative before binding. Only the first row is used. With no row both members keep
	 * their values, and a NULL OSSSeqNo leaves OSS_SEQNO unchanged.
	 */
	private void getArcSeqno(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("select arcSeqno,OSSSeqNo from RM_ACR where condName=?condName");
		sql.setParameter("condName", BeanUtility.unicodeToNative(getCONDITION_NAME()));
		
		ResultSet rs = sql.executeQuery(connection);
		if (rs.next()) {
			this.setARCHIVE_NO(rs.getInt("arcSeqno")); // Archive Seq
			if (rs.getString("OSSSeqNo") != null)
				this.setOSS_SEQNO(rs.getInt("OSSSeqNo")); // Alert Seq
		}
		close(rs);

	}

}
