/*
 * Models one order row of RMTORD on top of the bean framework's member map, and runs a split-order
 * risk query over it. The query finds orders within a volume band that one account repeated at the
 * same symbol, price and side at least a configured number of times. Filter settings are set as
 * members. CreateSql turns them into one literal SQL string, and collect or GetUpdateResult runs
 * it and turns each row into a new OSSSPData through fetchResult2. update and insertRM_ACR_SP
 * write matched orders into RM_ACR_SP under an archive number that getArcSeqno reads from RM_ACR
 * by condition name. Getters and setters only have to agree on a member key, which is not always
 * the column name.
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
import java.sql.Timestamp;
import java.util.Map;
import java.util.Vector;

/**
 * An instance serves either as one order or as a holder of query filters whose inherited beanlist
 * collect fills with per-row instances.
 */
public class OSSSPData extends BeanData {
	private BeanUtility beanutil = new BeanUtility();
	/**
	 * Only GetUpdateResult assigns this, and only when collection throws, so it keeps ERROR_SQL
	 * through later calls that succeed.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	/**
	 * Message of the exception GetUpdateResult last caught; null until a failure is recorded.
	 */
	private String errordetail = null;
	/**
	 * Helper used by fetchResult2 to turn double columns into BigDecimal values and by CreateSql
	 * to build the quoted market-status list.
	 */
	private RiskAlertUtility riskutil = new RiskAlertUtility();
	private BigDecimal HUNDRED = new BigDecimal("100");

	/**
	 * Names the table and declares each column with its JDBC type. assignParameters binds one
	 * parameter per declared name and fetchResult reads one column per name, so a column added
	 * here also needs a line in both.
	 */
	protected void initialize() {
		super.initialize();

		setTable("RMTORD");

		addSchema("OrderNo", java.sql.Types.DECIMAL);
		addSchema("OrderSeqNo", java.sql.Types.INTEGER);
		addSchema("SecSymbol", java.sql.Types.CHAR);
		addSchema("SecSymbolFront", java.sql.Types.CHAR);
		addSchema("SecSymbolReport", java.sql.Types.CHAR);
		addSchema("Side", java.sql.Types.CHAR);
		addSchema("Board", java.sql.Types.CHAR);
		addSchema("BrokerNo", java.sql.Types.DECIMAL);
		addSchema("BrokerOrderNo", java.sql.Types.DECIMAL);
		addSchema("AccountNo", java.sql.Types.CHAR);
		addSchema("AccType", java.sql.Types.CHAR);
		addSchema("Volume", java.sql.Types.DECIMAL);
		addSchema("PubVolume", java.sql.Types.DECIMAL);
		addSchema("Price", java.sql.Types.DECIMAL);
		addSchema("OrderStatus", java.sql.Types.CHAR);
		addSchema("MinorStatus", java.sql.Types.CHAR);
		addSchema("OrderDate", java.sql.Types.CHAR);
		addSchema("OrderTime", java.sql.Types.CHAR);
		addSchema("EnterID", java.sql.Types.CHAR);
		addSchema("CancelID", java.sql.Types.CHAR);
		addSchema("CancelTime", java.sql.Types.CHAR);
		addSchema("CancelVolume", java.sql.Types.DECIMAL);
		addSchema("ApproveID", java.sql.Types.CHAR);
		addSchema("ApproveTime", java.sql.Types.CHAR);
		addSchema("ConditionPrice", java.sql.Types.CHAR);
		addSchema("OrderCondition", java.sql.Types.CHAR);
		addSchema("MatchVolume", java.sql.Types.DECIMAL);
		addSchema("MatchValue", java.sql.Types.DECIMAL);
		addSchema("Market", java.sql.Types.CHAR);
		addSchema("TrusteeID", java.sql.Types.CHAR);
		addSchema("OrderType", java.sql.Types.CHAR);
		addSchema("DealCount", java.sql.Types.INTEGER);
		addSchema("ServiceType", java.sql.Types.CHAR);
		addSchema("ChgUserID", java.sql.Types.CHAR);
		addSchema("UpdateFlag", java.sql.Types.CHAR);
		addSchema("DelFlag", java.sql.Types.CHAR);
		addSchema("PutThroughFlag", java.sql.Types.CHAR);
		addSchema("BranchID", java.sql.Types.CHAR);
		addSchema("CustType", java.sql.Types.CHAR);
		addSchema("ShowPrice", java.sql.Types.CHAR);
		addSchema("RekeyTime", java.sql.Types.CHAR);
		addSchema("BrkConfirmTime", java.sql.Types.CHAR);
		addSchema("TraderID", java.sql.Types.CHAR);
		addSchema("ForeignSymbol", java.sql.Types.CHAR);
		addSchema("UseLocalVol", java.sql.Types.CHAR);
		addSchema("UseForeignVol", java.sql.Types.CHAR);
		addSchema("ConfirmCancelTime", java.sql.Types.CHAR);
		addSchema("BasketOrdNo", java.sql.Types.CHAR);
		addSchema("SpecialOrderFlag", java.sql.Types.CHAR);
		addSchema("MktOrdNo", java.sql.Types.CHAR);
		addSchema("Dueday", java.sql.Types.CHAR);
		addSchema("OriginalAccount", java.sql.Types.CHAR);
		addSchema("RejectCode", java.sql.Types.CHAR);
		addSchema("ShortSaleFlag", java.sql.Types.CHAR);
		addSchema("SETConfirmTime", java.sql.Types.CHAR);
		addSchema("Filer", java.sql.Types.CHAR);
		addSchema("ModifiedTime", java.sql.Types.TIMESTAMP);
	}

	/**
	 * Appends a line naming this class and its revision keyword, ended by a newline, to the text
	 * the parent returns.
	 */
	public String fetchVersion() {
		return (super.fetchVersion() + OSSSPData.class + "=$Revision$\n");
	}

	public String getEnterID() {
		return (getString("EnterID"));
	}

	public void setEnterID(String newEnterID) {
		setMember("EnterID", newEnterID);
	}

	public String getCancelID() {
		return (getString("CancelID"));
	}

	public void setCancelID(String newCancelID) {
		setMember("CancelID", newCancelID);
	}

	/**
	 * Lower bound of the order-volume band in CreateSql. It is not a schema column, so
	 * assignParameters never binds it, and its toString must parse as an int.
	 */
	public BigDecimal getSplit_Volume_From() {
		return (getBigDecimal("Split_Volume_From"));
	}

	public void setSplit_Volume_From(BigDecimal newSplit_Volume_From) {
		setMember("Split_Volume_From", newSplit_Volume_From);
	}

	/**
	 * Upper bound of the volume band; CreateSql uses it with SQL between, so both bounds are
	 * inclusive, e.g. 100 to 500 keeps volumes of 100 and 500.
	 */
	public BigDecimal getSplit_Volume_To() {
		return (getBigDecimal("Split_Volume_To"));
	}

	public void setSplit_Volume_To(BigDecimal newSplit_Volume_To) {
		setMember("Split_Volume_To", newSplit_Volume_To);
	}

	/**
	 * OrderNo is the key that delete and retrieve select with setKeyField, and validateInsert
	 * rejects a null value.
	 */
	public BigDecimal getOrderno() {
		return (getBigDecimal("OrderNo"));
	}

	public void setOrderno(BigDecimal newOrderno) {
		setMember("OrderNo", newOrderno);
	}

	public int getOrderseqno() {
		return (getInt("OrderSeqNo"));
	}

	public void setOrderseqno(int newOrderseqno) {
		setMember("OrderSeqNo", newOrderseqno);
	}

	public String getSecsymbolfront() {
		return (getString("SecSymbolFront"));
	}

	public void setSecsymbolfront(String newSecsymbolfront) {
		setMember("SecSymbolFront", newSecsymbolfront);
	}

	public String getSecsymbolreport() {
		return (getString("SecSymbolReport"));
	}

	public void setSecsymbolreport(String newSecsymbolreport) {
		setMember("SecSymbolReport", newSecsymbolreport);
	}

	/**
	 * Holds either one order's side or, as a filter, a comma list such as B,S that CreateSql
	 * rewrites in place to B|S; A or * means no side filter.
	 */
	public String getSide() {
		return (getString("Side"));
	}

	public void setSide(String newSide) {
		setMember("Side", newSide);
	}

	public String getBoard() {
		return (getString("Board"));
	}

	public void setBoard(String newBoard) {
		setMember("Board", newBoard);
	}

	public BigDecimal getBrokerno() {
		return (getBigDecimal("BrokerNo"));
	}

	public void setBrokerno(BigDecimal newBrokerno) {
		setMember("BrokerNo", newBrokerno);
	}

	public BigDecimal getBrokerorderno() {
		return (getBigDecimal("BrokerOrderNo"));
	}

	public void setBrokerorderno(BigDecimal newBrokerorderno) {
		setMember("BrokerOrderNo", newBrokerorderno);
	}

	public String getAccountno() {
		return (getString("AccountNo"));
	}

	public void setAccountno(String newAccountno) {
		setMember("AccountNo", newAccountno);
	}

	public String getAcctype() {
		return (getString("AccType"));
	}

	public void setAcctype(String newAcctype) {
		setMember("AccType", newAcctype);
	}

	/**
	 * fetchResult fills this from the decimal column text, while fetchResult2 fills it from a
	 * double through riskutil.prettyPrint.
	 */
	public BigDecimal getVolume() {
		return (getBigDecimal("Volume"));
	}

	public void setVolume(BigDecimal newVolume) {
		setMember("Volume", newVolume);
	}

	/**
	 * Schema PubVolume member used by fetchResult and assignParameters; the query's published
	 * volume goes to the separate PUBLISH_VOLUME member instead.
	 */
	public BigDecimal getPubvolume() {
		return (getBigDecimal("PubVolume"));
	}

	public void setPubvolume(BigDecimal newPubvolume) {
		setMember("PubVolume", newPubvolume);
	}

	public BigDecimal getPrice() {
		return (getBigDecimal("Price"));
	}

	public void setPrice(BigDecimal newPrice) {
		setMember("Price", newPrice);
	}

	public String getMinorstatus() {
		return (getString("MinorStatus"));
	}

	public void setMinorstatus(String newMinorstatus) {
		setMember("MinorStatus", newMinorstatus);
	}

	/**
	 * update strips colons from this value, so it must be set before update runs; for example
	 * 09:30:15 is written as 093015.
	 */
	public String getOrdertime() {
		return (getString("OrderTime"));
	}

	public void setOrdertime(String newOrdertime) {
		setMember("OrderTime", newOrdertime);
	}

	public String getCanceltime() {
		return (getString("CancelTime"));
	}

	public void setCanceltime(String newCanceltime) {
		setMember("CancelTime", newCanceltime);
	}

	public BigDecimal getCancelvolume() {
		return (getBigDecimal("CancelVolume"));
	}

	public void setCancelvolume(BigDecimal newCancelvolume) {
		setMember("CancelVolume", newCancelvolume);
	}

	public String getApproveid() {
		return (getString("ApproveID"));
	}

	public void setApproveid(String newApproveid) {
		setMember("ApproveID", newApproveid);
	}

	public String getApprovetime() {
		return (getString("ApproveTime"));
	}

	public void setApprovetime(String newApprovetime) {
		setMember("ApproveTime", newApprovetime);
	}

	public String getConditionprice() {
		return (getString("ConditionPrice"));
	}

	public void setConditionprice(String newConditionprice) {
		setMember("ConditionPrice", newConditionprice);
	}

	/**
	 * Schema MatchValue; the matched price taken from the deal join is kept in MatchPrice, not
	 * here.
	 */
	public BigDecimal getMatchvalue() {
		return (getBigDecimal("MatchValue"));
	}

	public void setMatchvalue(BigDecimal newMatchvalue) {
		setMember("MatchValue", newMatchvalue);
	}

	public String getMarket() {
		return (getString("Market"));
	}

	public void setMarket(String newMarket) {
		setMember("Market", newMarket);
	}

	
	public String getTrusteeid() {
		return (getString("TrusteeID"));
	}

	public void setTrusteeid(String newTrusteeid) {
		setMember("TrusteeID", newTrusteeid);
	}

	public int getDealcount() {
		return (getInt("DealCount"));
	}

	public void setDealcount(int newDealcount) {
		setMember("DealCount", newDealcount);
	}

	public String getServicetype() {
		return (getString("ServiceType"));
	}

	public void setServicetype(String newServicetype) {
		setMember("ServiceType", newServicetype);
	}

	public String getChguserid() {
		return (getString("ChgUserID"));
	}

	public void setChguserid(String newChguserid) {
		setMember("ChgUserID", newChguserid);
	}

	public String getUpdateflag() {
		return (getString("UpdateFlag"));
	}

	public void setUpdateflag(String newUpdateflag) {
		setMember("UpdateFlag", newUpdateflag);
	}

	public String getDelflag() {
		return (getString("DelFlag"));
	}

	public void setDelflag(String newDelflag) {
		setMember("DelFlag", newDelflag);
	}

	public String getPutthroughflag() {
		return (getString("PutThroughFlag"));
	}

	public void setPutthroughflag(String newPutthroughflag) {
		setMember("PutThroughFlag", newPutthroughflag);
	}

	public String getBranchid() {
		return (getString("BranchID"));
	}

	public void setBranchid(String newBranchid) {
		setMember("BranchID", newBranchid);
	}

	public String getCusttype() {
		return (getString("CustType"));
	}

	public void setCusttype(String newCusttype) {
		setMember("CustType", newCusttype);
	}

	public String getShowprice() {
		return (getString("ShowPrice"));
	}

	public void setShowprice(String newShowprice) {
		setMember("ShowPrice", newShowprice);
	}

	public String getRekeytime() {
		return (getString("RekeyTime"));
	}

	public void setRekeytime(String newRekeytime) {
		setMember("RekeyTime", newRekeytime);
	}

	public String getBrkconfirmtime() {
		return (getString("BrkConfirmTime"));
	}

	public void setBrkconfirmtime(String newBrkconfirmtime) {
		setMember("BrkConfirmTime", newBrkconfirmtime);
	}

	public String getTraderid() {
		return (getString("TraderID"));
	}

	public void setTraderid(String newTraderid) {
		setMember("TraderID", newTraderid);
	}

	public String getForeignsymbol() {
		return (getString("ForeignSymbol"));
	}

	public void setForeignsymbol(String newForeignsymbol) {
		setMember("ForeignSymbol", newForeignsymbol);
	}

	public String getUselocalvol() {
		return (getString("UseLocalVol"));
	}

	public void setUselocalvol(String newUselocalvol) {
		setMember("UseLocalVol", newUselocalvol);
	}

	public String getUseforeignvol() {
		return (getString("UseForeignVol"));
	}

	public void setUseforeignvol(String newUseforeignvol) {
		setMember("UseForeignVol", newUseforeignvol);
	}

	public String getConfirmcanceltime() {
		return (getString("ConfirmCancelTime"));
	}

	public void setConfirmcanceltime(String newConfirmcanceltime) {
		setMember("ConfirmCancelTime", newConfirmcanceltime);
	}

	public String getBasketordno() {
		return (getString("BasketOrdNo"));
	}

	public void setBasketordno(String newBasketordno) {
		setMember("BasketOrdNo", newBasketordno);
	}

	public String getSpecialorderflag() {
		return (getString("SpecialOrderFlag"));
	}

	public void setSpecialorderflag(String newSpecialorderflag) {
		setMember("SpecialOrderFlag", newSpecialorderflag);
	}

	public String getMktordno() {
		return (getString("MktOrdNo"));
	}

	public void setMktordno(String newMktordno) {
		setMember("MktOrdNo", newMktordno);
	}

	public String getDueday() {
		return (getString("Dueday"));
	}

	public void setDueday(String newDueday) {
		setMember("Dueday", newDueday);
	}

	/**
	 * Integer sent as the second argument of the database function filterstock in CreateSql,
	 * together with FilterStockList.
	 */
	public int getFilterStockFlag() {
		return (getInt("FilterStockFlag"));
	}

	public void setFilterStockFlag(int stockflag) {
		setMember("FilterStockFlag",stockflag);
	}
	
	/**
	 * Escaped with sqlText and sent, quoted, as the third filterstock argument.
	 */
	public String getFilterStockList(){
		return (getString("FilterStockList"));
	}
	public void setFilterStockList(String stocklist){
		setMember("FilterStockList",stocklist);
	}
	
	/**
	 * When non-empty, CreateSql takes the branch that joins RMTGAC. The value is converted with
	 * unicodeToNative and matched with find_in_set, so it is a comma list whose entries must equal
	 * group names exactly.
	 */
	public String getFilterGroup(){
		return (getString("FilterGroup"));
	}
	public void setFilterGroup(String filtergroup){
		setMember("FilterGroup",filtergroup);
	}
	
	/**
	 * Stored under the key GROUPNAME. fetchResult2 fills it with the concatenated group names
	 * converted by nativeToUnicode, and update writes it back.
	 */
	public String getGroupName(){
		return(getString("GROUPNAME"));
	}
	public void setGroupName(String groupname){
		setMember("GROUPNAME",groupname);
	}
	public String getOriginalaccount() {
		return (getString("OriginalAccount"));
	}

	public void setOriginalaccount(String newOriginalaccount) {
		setMember("OriginalAccount", newOriginalaccount);
	}

	public String getRejectcode() {
		return (getString("RejectCode"));
	}

	public void setRejectcode(String newRejectcode) {
		setMember("RejectCode", newRejectcode);
	}

	public String getShortsaleflag() {
		return (getString("ShortSaleFlag"));
	}

	public void setShortsaleflag(String newShortsaleflag) {
		setMember("ShortSaleFlag", newShortsaleflag);
	}

	public String getSetconfirmtime() {
		return (getString("SETConfirmTime"));
	}

	public void setSetconfirmtime(String newSetconfirmtime) {
		setMember("SETConfirmTime", newSetconfirmtime);
	}

	public String getFiler() {
		return (getString("Filer"));
	}

	public void setFiler(String newFiler) {
		setMember("Filer", newFiler);
	}

	/**
	 * ModifiedTime is the only schema column held as a Timestamp.
	 */
	public Timestamp getModifiedtime() {
		return (getTimestamp("ModifiedTime"));
	}

	public void setModifiedtime(Timestamp newModifiedtime) {
		setMember("ModifiedTime", newModifiedtime);
	}

	/**
	 * Copies every schema column plus the two split-volume bounds from another bean, looking each
	 * field up under the name mapper returns, then lets the parent finish; a null bean skips the
	 * copying. SecSymbol, OrderStatus, OrderDate, OrderCondition and OrderType land in the
	 * stocksymbol, status, ORDER_DATE, ORDER_CONDITION and Order_Type members, the keys their
	 * getters read.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null) {
			return super.obtain(bean);
		}

		setOrderno( bean.getFieldByName(mapper("OrderNo")).asBigDecimal());
		setOrderseqno( bean.getFieldByName(mapper("OrderSeqNo")).asInt());
		setStocksymbol( bean.getFieldByName(mapper("SecSymbol")).asString());
		setSecsymbolfront( bean.getFieldByName(mapper("SecSymbolFront")).asString());
		setSecsymbolreport( bean.getFieldByName(mapper("SecSymbolReport")).asString());
		setSide( bean.getFieldByName(mapper("Side")).asString());
		setBoard( bean.getFieldByName(mapper("Board")).asString());
		setBrokerno( bean.getFieldByName(mapper("BrokerNo")).asBigDecimal());
		setBrokerorderno( bean.getFieldByName(mapper("BrokerOrderNo")).asBigDecimal());
		setAccountno( bean.getFieldByName(mapper("AccountNo")).asString());
		setAcctype( bean.getFieldByName(mapper("AccType")).asString());
		setVolume( bean.getFieldByName(mapper("Volume")).asBigDecimal());
		setPubvolume( bean.getFieldByName(mapper("PubVolume")).asBigDecimal());
		setPrice( bean.getFieldByName(mapper("Price")).asBigDecimal());
		setStatus( bean.getFieldByName(mapper("OrderStatus")).asString());
		setMinorstatus( bean.getFieldByName(mapper("MinorStatus")).asString());
		setOrder_Date( bean.getFieldByName(mapper("OrderDate")).asString());
		setOrdertime( bean.getFieldByName(mapper("OrderTime")).asString());
		setEnterID( bean.getFieldByName(mapper("EnterID")).asString());
		setCancelID( bean.getFieldByName(mapper("CancelID")).asString());
		setCanceltime(bean.getFieldByName(mapper("CancelTime")).asString());
		setCancelvolume(bean.getFieldByName(mapper("CancelVolume")).asBigDecimal());
		setApproveid( bean.getFieldByName(mapper("ApproveID")).asString());
		setApprovetime( bean.getFieldByName(mapper("ApproveTime")).asString());
		setConditionprice( bean.getFieldByName(mapper("ConditionPrice")).asString());
		setOrder_Condition( bean.getFieldByName(mapper("OrderCondition")).asString());
		setMatchVolume ( bean.getFieldByName(mapper("MatchVolume")).asBigDecimal());
		setMatchvalue( bean.getFieldByName(mapper("MatchValue")).asBigDecimal());
		setMarket( bean.getFieldByName(mapper("Market")).asString());
		setTrusteeid( bean.getFieldByName(mapper("TrusteeID")).asString());
		setOrder_Type( bean.getFieldByName(mapper("OrderType")).asString());
		setDealcount( bean.getFieldByName(mapper("DealCount")).asInt());
		setServicetype( bean.getFieldByName(mapper("ServiceType")).asString());
		setChguserid( bean.getFieldByName(mapper("ChgUserID")).asString());
		setUpdateflag( bean.getFieldByName(mapper("UpdateFlag")).asString());
		setDelflag( bean.getFieldByName(mapper("DelFlag")).asString());
		setPutthroughflag( bean.getFieldByName(mapper("PutThroughFlag")).asString());
		setBranchid( bean.getFieldByName(mapper("BranchID")).asString());
		setCusttype( bean.getFieldByName(mapper("CustType")).asString());
		setShowprice( bean.getFieldByName(mapper("ShowPrice")).asString());
		setRekeytime( bean.getFieldByName(mapper("RekeyTime")).asString());
		setBrkconfirmtime( bean.getFieldByName(mapper("BrkConfirmTime")).asString());
		setTraderid( bean.getFieldByName(mapper("TraderID")).asString());
		setForeignsymbol( bean.getFieldByName(mapper("ForeignSymbol")).asString());
		setUselocalvol( bean.getFieldByName(mapper("UseLocalVol")).asString());
		setUseforeignvol( bean.getFieldByName(mapper("UseForeignVol")).asString());
		setConfirmcanceltime( bean.getFieldByName(mapper("ConfirmCancelTime")).asString());
		setBasketordno( bean.getFieldByName(mapper("BasketOrdNo")).asString());
		setSpecialorderflag( bean.getFieldByName(mapper("SpecialOrderFlag")).asString());
		setMktordno( bean.getFieldByName(mapper("MktOrdNo")).asString());
		setDueday( bean.getFieldByName(mapper("Dueday")).asString());
		setOriginalaccount( bean.getFieldByName(mapper("OriginalAccount")).asString());
		setRejectcode( bean.getFieldByName(mapper("RejectCode")).asString());
		setShortsaleflag( bean.getFieldByName(mapper("ShortSaleFlag")).asString());
		setSetconfirmtime( bean.getFieldByName(mapper("SETConfirmTime")).asString());
		setFiler( bean.getFieldByName(mapper("Filer")).asString());
		setModifiedtime( bean.getFieldByName(mapper("ModifiedTime")).asTimestamp());
		setSplit_Volume_From(bean.getFieldByName(mapper("Split_Volume_From")).asBigDecimal());
		setSplit_Volume_To(bean.getFieldByName(mapper("Split_Volume_To")).asBigDecimal());

		return (super.obtain(bean));
	}

	/**
	 * Fills the bean from a full RMTORD row, as retrieve returns. Decimal columns are read as text
	 * and converted with stringToBigDecimal; integer columns use getInt, which JDBC defines to
	 * give 0 for SQL NULL.
	 */
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);

		setOrderno(stringToBigDecimal(rs.getString("OrderNo")));
		setOrderseqno(rs.getInt("OrderSeqNo"));
		setStocksymbol(rs.getString("SecSymbol"));
		setSecsymbolfront(rs.getString("SecSymbolFront"));
		setSecsymbolreport(rs.getString("SecSymbolReport"));
		setSide(rs.getString("Side"));
		setBoard(rs.getString("Board"));
		setBrokerno(stringToBigDecimal(rs.getString("BrokerNo")));
		setBrokerorderno(stringToBigDecimal(rs.getString("BrokerOrderNo")));
		setAccountno(rs.getString("AccountNo"));
		setAcctype(rs.getString("AccType"));
		setVolume(stringToBigDecimal(rs.getString("Volume")));
		setPubvolume(stringToBigDecimal(rs.getString("PubVolume")));
		setPrice(stringToBigDecimal(rs.getString("Price")));
		setStatus(rs.getString("OrderStatus"));
		setMinorstatus(rs.getString("MinorStatus"));
		setOrder_Date(rs.getString("OrderDate"));
		setOrdertime(rs.getString("OrderTime"));
		setEnterID(rs.getString("EnterID"));
		setCancelID(rs.getString("CancelID"));
		setCanceltime(rs.getString("CancelTime"));
		setCancelvolume(stringToBigDecimal(rs.getString("CancelVolume")));
		setApproveid(rs.getString("ApproveID"));
		setApprovetime(rs.getString("ApproveTime"));
		setConditionprice(rs.getString("ConditionPrice"));
		setOrder_Condition(rs.getString("OrderCondition"));
		setMatchVolume(stringToBigDecimal(rs.getString("MatchVolume")));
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
		// The only column read with getTimestamp.
		setModifiedtime(rs.getTimestamp("ModifiedTime"));
	}

	/**
	 * Binds each schema column by name from its member. Where the member key differs from the
	 * column, it goes through that key's getter, such as getStocksymbol for SecSymbol and
	 * getStatus for OrderStatus; a null statement binds nothing.
	 */
	protected void assignParameters(ExecuteStatement sql) throws Exception {
		if (sql == null) {
			return;
		}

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
		sql.setParameter("Volume", getVolume());
		sql.setParameter("PubVolume", getPubvolume());
		sql.setParameter("Price", getPrice());
		sql.setParameter("OrderStatus", getStatus());
		sql.setParameter("MinorStatus", getMinorstatus());
		sql.setParameter("OrderDate", getOrder_Date());
		sql.setParameter("OrderTime", getOrdertime());
		sql.setParameter("EnterID", getEnterID());
		sql.setParameter("CancelID", getCancelID());
		sql.setParameter("CancelTime", getCanceltime());
		sql.setParameter("CancelVolume", getCancelvolume());
		sql.setParameter("ApproveID", getApproveid());
		sql.setParameter("ApproveTime", getApprovetime());
		sql.setParameter("ConditionPrice", getConditionprice());
		sql.setParameter("OrderCondition", getOrder_Condition());
		sql.setParameter("MatchVolume", getMatchVolume());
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
	 * Writes an OSSArchiveData record with the rule's archive settings, trader and split-volume
	 * bounds through that bean's own insert, on the first connection only. The other connections
	 * and transientVar are not used; an exception from the archive insert propagates, and
	 * otherwise the result is 0.
	 */
	public int insert(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		ExecuteStatement sql = createQueryForInsert(connection);

		// Values are copied field by field, so a new archive setting needs its own setter call
		// here.
		OSSArchiveData arc = new OSSArchiveData();
		arc.setARCHIVE_NO(getARCHIVE_NO());
		arc.setOSS_SEQNO(getOSS_SEQNO());
		arc.setMKT_PREOPEN(getMKT_PREOPEN());
		arc.setMKT_PRECLOSE(getMKT_PRECLOSE());
		arc.setMKT_OPEN(getMKT_OPEN());
		arc.setOSS_TYPE(getOSS_TYPE());
		arc.setCONDITION_NAME(getCONDITION_NAME());
		arc.setSIDE(getSIDE());
		// The repeated-order threshold travels into the archive as NO_SAME_PRICE_ORDER.
		arc.setNO_SAME_PRICE_ORDER(getNo_same_price_order());
		arc.setSAVE_DATETIME(getSAVE_DATETIME());
		arc.setSAVETIME(getSAVETIME());
		arc.setSAVEDATE(getSAVEDATE());
		arc.setEXPORT_TIME(getEXPORT_TIME());
		arc.setTRADERID( getTraderid());
		arc.setENABLE_EXPORT(getENABLE_EXPORT());
		arc.setSplit_Volume_From(getSplit_Volume_From());
		arc.setSplit_Volume_To(getSplit_Volume_To());
		
		arc.insert(connection);
		
		assignParameters(sql);

		return 0;
	}

	/**
	 * Deletes by OrderNo alone. The key field is set before the statement is built, OrderNo is the
	 * only bound parameter, and the executeUpdate count is returned, so 0 means no row had that
	 * number.
	 */
	public int delete(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		setKeyField( "OrderNo");
		ExecuteStatement sql = createQueryForDelete(connection);

		sql.setParameter("OrderNo", getOrderno());

		return (sql.executeUpdate(connection));
	}

	/**
	 * Despite its name, this appends one row describing this order to RM_ACR_SP. The statement is
	 * literal text: numbers are appended as they are, and text is quoted after sqlText escaping.
	 * It returns the executeUpdate count.
	 */
	public int update(Connection connection) throws Exception {
		setKeyField( "OrderNo");
		KnSQL sql = new KnSQL();
		
		// A zero archive number triggers the lookup of both archive and OSS sequence numbers; when
		// RM_ACR has no row for the condition name, both keep their values.
		if (getARCHIVE_NO() ==0) getArcSeqno(connection);

		Trace.info(this, "Prepared to update.");

		sql.clear();
		sql.append(" INSERT INTO RM_ACR_SP");
		sql.append(" (");
		sql.append(" ArcSeqNo, OSSSeqNo, ");
		sql.append(" AccountNo, CustName, ");
		sql.append(" TraderID, TraderName, ");
		sql.append(" OrderNo, Side, ");
		sql.append(" SecSymbol, Volume, ");
		sql.append(" PubVolume, PubFlag, ");
		sql.append(" OrderCondition, Price, ");
		sql.append(" OrderType, Amount, ");
		sql.append(" OrderStatus, MktStatus, ");
		sql.append(" OrderTime, DealNo, ");
		sql.append(" MatchVolume, MatchPrice, ");
		sql.append(" MatchTime, OrderDate, ");
		sql.append(" ExportDate, ExportTime, ");
		sql.append(" ExpireDate, EnterID, ");
		sql.append(" CancelID, GroupName ");
		sql.append(" )");
		sql.append(" VALUES (");
		// Archive and OSS sequence numbers are ints and go in unquoted.
		sql.append(getARCHIVE_NO() + ", ");
		sql.append(getOSS_SEQNO() + ", ");
		sql.append("'"+sqlText(getAccountno()) + "', ");
		// Customer and trader names are converted with unicodeToNative before escaping, as
		// getArcSeqno and CreateSql do with condition and group names.
		sql.append("'"+sqlText(BeanUtility.unicodeToNative(getAccount_name())) + "', ");
		sql.append("'"+sqlText(getTraderid()) + "', ");
		sql.append("'"+sqlText(BeanUtility.unicodeToNative(getTrader_Name())) + "', ");
		// A null BigDecimal, such as an unset OrderNo, is appended as the bare word null, which
		// SQL reads as NULL.
		sql.append(getOrderno() + ", ");
		sql.append("'"+sqlText(getSide()) + "', ");
		sql.append("'"+sqlText(getStocksymbol()) + "', ");
		sql.append(getVolume() + ", ");
		// Published volume here comes from the PUBLISH_VOLUME member that fetchResult2 fills, not
		// from the schema PubVolume.
		sql.append(getPublish_Volume() + ", ");
		sql.append("'"+sqlText(getPublish_Flag()) + "', ");
		sql.append("'"+sqlText(getOrder_Condition()) + "', ");
		sql.append(getPrice() + ", ");
		sql.append("'"+sqlText(getOrder_Type()) + "', ");
		sql.append(getAmount() + ", ");
		sql.append("'"+sqlText(getStatus()) + "', ");
		sql.append("'"+sqlText(getMktstatus()) + "', ");
		sql.append("'"+sqlText(getOrdertime().replace(":","")) + "', ");
		// DEALNO is an int but is written inside quotes.
		sql.append("'"+getDEALNO() + "', ");
		sql.append(getMatchVolume() + ", ");
		sql.append(getMatchPrice() + ", ");
		// ConfirmTime holds the latest deal time from fetchResult2. With no deal it is null and
		// written as SQL null; otherwise its colons are removed like the order time's.
		sql.append((getConfirmTime() == null ? "null" : "'"+sqlText(getConfirmTime().replace(":",""))+"'") + ", ");
		sql.append("'"+sqlText(getOrder_Date()) + "', ");
		// Export date is today's date with dashes removed, reformatted by getDMY and stripped of
		// slashes; the export time on the next line is the current time without colons.
		sql.append("'"+BeanUtility.getDMY(BeanUtility.getCurrentDate().toString().replace("-","")).replace("/","") + "', ");
		sql.append("'"+BeanUtility.getCurrentTime().toString().replace(":","") + "', ");
		sql.append("'"+sqlText(getExpire_Date()) + "', ");
		sql.append("'"+sqlText(getEnterID()) + "', ");
		sql.append("'"+sqlText(getCancelID()) + "', ");
		sql.append("'"+sqlText(getGroupName()) + "'");
		sql.append(")");

		return sql.executeUpdate(connection);
	}

	/**
	 * Finds the row by OrderNo and copies only the first returned row through fetchResult. It
	 * returns 1 when a row was found and 0 otherwise, then closes the result set.
	 */
	public int retrieve(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		setKeyField( "OrderNo");
		ExecuteStatement sql = createQueryForRetrieve(connection);
		ResultSet rs;
		int result = 0;

		rs = sql.executeQuery(connection);

		if (rs.next()) {
			result++;
			fetchResult(rs);
		}

		close(rs);

		return (result);
	}

	/**
	 * The only insert check is that OrderNo is present; a null throws SQLException with SQLState
	 * OrderNo and vendor code -2008.
	 */
	public boolean validateInsert(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		if (getOrderno() == null)
			throw new SQLException("Orderno is undefined", "OrderNo", -2008);
		return (true);
	}

	/**
	 * Accepts every update without checks.
	 */
	public boolean validateUpdate(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		return (true);
	}

	/**
	 * Accepts every delete without checks.
	 */
	public boolean validateDelete(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		return (true);
	}

	/**
	 * Runs the query from CreateSql and replaces the bean list with one new OSSSPData per row,
	 * each filled by fetchResult2, then returns the row count. removeAlls runs before CreateSql,
	 * so a filter that fails to parse still leaves the list empty.
	 */
	public int collect(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		removeAlls();

		int result = 0;
		OSSSPData aOSS006Data;
		ResultSet rs = CreateSql().executeQuery(connection);

		// Each row gets a fresh bean, so list entries share no member state, and the filter bean
		// itself is never added.
		while (rs.next()) {
			result++;
			aOSS006Data = new OSSSPData();
			aOSS006Data.fetchResult2(rs);
			add(aOSS006Data);
		}
		Trace.info(this,"Connection : " + connection.toString());
		close(rs);
		return (result);
	}
	  /**
	   * Returns the inherited beanlist itself rather than a copy, so the caller's changes reach
	   * this bean's list.
	   */
	  public Vector getBeanList()
	  {
	    return beanlist;
	  }
	/**
	 * Reports failure through GetErrorCode and GetErrorDetail instead of throwing. It empties
	 * beanlist, runs the one-connection collect, and returns its row count, or 0 when collection
	 * failed before the assignment.
	 */
	public int GetUpdateResult(Connection Conn){
		int result = 0;
		
		try{
			try{
			
			// The null check lets this run before any list has been created.
			if (beanlist != null && beanlist.size() > 0){
				beanlist.clear();	
			}
			
			// No one-argument collect is declared in this class, so this call resolves to the
			// parent's overload.
			result = collect(Conn);
		
	   }catch (Exception ex){
           		// Any Exception, including a NumberFormatException from a non-numeric filter in
           		// CreateSql, is printed and recorded as ERROR_SQL with its message.
           		ex.printStackTrace();
           		errorcode = ErrorStucture.ErrorType.ERROR_SQL;
           		errordetail = ex.getMessage();
           }
	
         }catch (Throwable te){}
		return result;
	}
    public ErrorStucture.ErrorType GetErrorCode(){
    	return errorcode;
    }
    public String GetErrorDetail(){
    	return errordetail;
    }
	/**
	 * Maps one row of the CreateSql query, whose aliases differ from the RMTORD column names, into
	 * the members that update and list views read. Quantities and prices arrive through getDouble
	 * and riskutil.prettyPrint, and getDouble gives 0 for SQL NULL, so an order with no deals gets
	 * match values built from 0.
	 */
	public void fetchResult2(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		setOrderno(stringToBigDecimal(rs.getString("OrderNo")));
		setSide(rs.getString("Side"));
		setStocksymbol(rs.getString("secsymbol"));
		setVolume(riskutil.prettyPrint(rs.getDouble("Volume")));
		setPrice(stringToBigDecimal(rs.getString("Price")));
		// Amount is the query's volume times price, e.g. 1000 shares at 2.50 gives 2500.
		setAmount(riskutil.prettyPrint(rs.getDouble("Amount")));
		
		setStatus(rs.getString("OrderStatus"));
		// Session label derived by the query, such as PO1 or O2.
		setMktstatus(rs.getString("Mktstatus"));
		setOrder_Type(rs.getString("OrderType"));
		setOrdertime(rs.getString("orderTime"));
		// The latest deal time for the order and price is kept as ConfirmTime; it is null when the
		// order has no deals.
		setConfirmTime(rs.getString("MatchTime"));
		setMatchVolume(riskutil.prettyPrint(rs.getDouble("MatchVolume")));
		setMatchPrice(riskutil.prettyPrint(rs.getDouble("MatchPrice")));
		
		setAccountno(rs.getString("accountno"));
		setAccount_name(rs.getString("custname"));
		setTrader_Name(rs.getString("tradername"));
		setTraderid(rs.getString("traderid"));
		setEnterID(rs.getString("EnterID"));
		setCancelID(rs.getString("CancelID"));	
		
		setPublish_Flag(rs.getString("pubflag"));
		// Published volume is read with getInt into PUBLISH_VOLUME; the query already returns 0
		// when pubflag is N.
		setPublish_Volume(rs.getInt("pubvolume"));
		// OrdCondition is one of the decoded labels IOC, FOK, GTD, GTC or -.
		setOrder_Condition(rs.getString("OrdCondition"));
		setExpire_Date(rs.getString("ExpireDate"));
		setSec_Name(rs.getString("secname"));
		setOrder_Date(rs.getString("orderdate"));
		// Group names are converted back with nativeToUnicode, the inverse direction of the
		// conversion applied to FilterGroup when querying.
		setGroupName(BeanUtility.nativeToUnicode(rs.getString("groupname")));
		}

	/**
	 * The symbol lives under the member key stocksymbol rather than SecSymbol. obtain,
	 * fetchResult, fetchResult2, assignParameters and update all go through this pair.
	 */
	public void setStocksymbol(String newStocksymbol) {
		setMember("stocksymbol", newStocksymbol);
	}

	public String getStocksymbol() {
		return (getString("stocksymbol"));
	}
	/**
	 * Customer name from RMTCM's custname column, written to RM_ACR_SP by update.
	 */
	public void setAccount_name(String newAccount_name){
		setMember("Account_name",newAccount_name);
	}
	public String getAccount_name(){
		return getString("Account_name");
	}
	public void setTrader_Name(String newTrader_Name){
		setMember("Trader_Name",newTrader_Name);
	}
	public String getTrader_Name(){
		return getString("Trader_Name");
	}
	public void setAmount(BigDecimal newAmt){
		setMember("Amount",newAmt);
	}
	public BigDecimal getAmount(){
		return getBigDecimal("Amount");
	}
	/**
	 * As a filter this is a comma list of session labels. CreateSql may add a prefix to it, so
	 * after a query it no longer equals the value that was set.
	 */
	public void setMktstatus(String newMktstatus) {
		setMember("mktstatus", newMktstatus);
	}

	public String getMktstatus() {
		return (getString("mktstatus"));
	}	

	/**
	 * Order status uses the key status rather than the OrderStatus column name; assignParameters
	 * and update read it through getStatus.
	 */
	public String getStatus() {
		return (getString("status"));
	}
	public void setStatus(String newStatus) {
		setMember("status", newStatus);
	}
	public String getConfirmTime(){
		return (getString("ConfirmTime"));
	}
	public void setConfirmTime(String newConfirmTime){
		setMember("ConfirmTime",newConfirmTime);
	}
	
	/**
	 * Minimum count of same-account, same-symbol, same-price, same-side orders within the volume
	 * band. It is kept as text, checked with parseInt and placed in the HAVING clause, e.g. 3
	 * keeps only groups of three or more orders.
	 */
	public String getNo_same_price_order() {
		return (getString("No_same_price_order"));
	}

	public void setNo_same_price_order(String newNo_same_price_order) {
		setMember("No_same_price_order", newNo_same_price_order);
	}
	/**
	 * Shared by fetchResult, which sets the row's decimal text, and fetchResult2, which sets the
	 * summed deal volume per price.
	 */
	public BigDecimal getMatchVolume(){
		return getBigDecimal("MatchVolume") ;
	}
	public void setMatchVolume(BigDecimal newMatchVolume){
		setMember("MatchVolume",newMatchVolume) ;
	}
	public BigDecimal getMatchPrice(){
		return getBigDecimal("MatchPrice") ;
	}
	public void setMatchPrice(BigDecimal newMatchPrice){
		setMember("MatchPrice",newMatchPrice) ;
	}

	/**
	 * Archive sequence number from RM_ACR; update looks it up only while it is 0, and
	 * insertRM_ACR_SP looks it up every time.
	 */
	public int getARCHIVE_NO() {
		return (getInt("ARCHIVE_NO"));
	}

	public void setARCHIVE_NO(int newARCHIVE_NO) {
		setMember("ARCHIVE_NO", newARCHIVE_NO);
	}

	/**
	 * getArcSeqno sets this only when the OSSSeqNo column is not NULL, otherwise it keeps its
	 * earlier value.
	 */
	public int getOSS_SEQNO() {
		return (getInt("OSS_SEQNO"));
	}

	public void setOSS_SEQNO(int newOSS_SEQNO) {
		setMember("OSS_SEQNO", newOSS_SEQNO);
	}

	public int getOSS_TYPE() {
		return (getInt("OSS_TYPE"));
	}
	
	public void setOSS_TYPE(int newOSS_TYPE) {
		setMember("OSS_TYPE", newOSS_TYPE);
	}
	
	/**
	 * Condition name keys the RM_ACR lookup in getArcSeqno, after unicodeToNative conversion and
	 * escaping.
	 */
	public String getCONDITION_NAME() {
		return (getString("CONDITION_NAME"));
	}

	public void setCONDITION_NAME(String newCONDITION_NAME) {
		setMember("CONDITION_NAME", newCONDITION_NAME);
	}

	public String getMKT_PREOPEN() {
		return (getString("MKT_PREOPEN"));
	}

	public void setMKT_PREOPEN(String newMKT_PREOPEN) {
		setMember("MKT_PREOPEN", newMKT_PREOPEN);
	}
	public String getMKT_PRECLOSE() {
		return (getString("MKT_PRECLOSE"));
	}

	public void setMKT_PRECLOSE(String newMKT_PRECLOSE) {
		setMember("MKT_PRECLOSE", newMKT_PRECLOSE);
	}
	public String getMKT_OPEN() {
		return (getString("MKT_OPEN"));
	}

	public void setMKT_OPEN(String newMKT_OPEN) {
		setMember("MKT_OPEN", newMKT_OPEN);
	}
	/**
	 * SIDE is a separate member from Side: insert copies SIDE into the archive record, while
	 * CreateSql filters on Side.
	 */
	public String getSIDE() {
		return (getString("SIDE"));
	}

	public void setSIDE(String newSIDE) {
		setMember("SIDE", newSIDE);
	}

	public String getSECTYPE_NORMAL() {
		return (getString("SECTYPE_NORMAL"));
	}

	public void setSECTYPE_NORMAL(String newSECTYPE_NORMAL) {
		setMember("SECTYPE_NORMAL", newSECTYPE_NORMAL);
	}
	public String getSECTYPE_FOREIGN() {
		return (getString("SECTYPE_FOREIGN"));
	}

	public void setSECTYPE_FOREIGN(String newSECTYPE_FOREIGN) {
		setMember("SECTYPE_FOREIGN", newSECTYPE_FOREIGN);
	}
	
	public String getSECTYPE_IPO() {
		return (getString("SECTYPE_IPO"));
	}

	public void setSECTYPE_IPO(String newSECTYPE_IPO) {
		setMember("SECTYPE_IPO", newSECTYPE_IPO);
	}
	public int getPER_PRICE_CHANGE() {
		return (getInt("PER_PRICE_CHANGE"));
	}

	public void setPER_PRICE_CHANGE(int newPER_PRICE_CHANGE) {
		setMember("PER_PRICE_CHANGE", newPER_PRICE_CHANGE);
	}
	public String getTIMEDIFF() {
		return (getString("TIMEDIFF"));
	}

	public void setTIMEDIFF(String newTIMEDIFF) {
		setMember("TIMEDIFF", newTIMEDIFF);
	}
	public int getNOOFCANCEL() {
		return (getInt("NOOFCANCEL"));
	}

	public void setNOOFCANCEL(int newNOOFCANCEL) {
		setMember("NOOFCANCEL", newNOOFCANCEL);
	}
	public String getORDTYPE_LIMIT() {
		return (getString("ORDTYPE_LIMIT"));
	}

	public void setORDTYPE_LIMIT(String newORDTYPE_LIMIT) {
		setMember("ORDTYPE_LIMIT", newORDTYPE_LIMIT);
	}
	public String getORDTYPE_ATOATC() {
		return (getString("ORDTYPE_ATOATC"));
	}

	public void setORDTYPE_ATOATC(String newORDTYPE_ATOATC) {
		setMember("ORDTYPE_ATOATC", newORDTYPE_ATOATC);
	}
	public String getORDTYPE_MP() {
		return (getString("ORDTYPE_MP"));
	}

	public void setORDTYPE_MP(String newORDTYPE_MP) {
		setMember("ORDTYPE_MP", newORDTYPE_MP);
	}

	public String getSCOPE() {
		return (getString("SCOPE"));
	}

	public void setSCOPE(String newSCOPE) {
		setMember("SCOPE", newSCOPE);
	}
	public int getSPREAD_CHG() {
		return (getInt("SPREAD_CHG"));
	}

	public void setSPREAD_CHG(int newSPREAD_CHG) {
		setMember("SPREAD_CHG", newSPREAD_CHG);
	}

	
	public int getNO_DEAL_PER_ORDER() {
		return (getInt("NO_DEAL_PER_ORDER"));
	}

	public void setNO_DEAL_PER_ORDER(int newNO_DEAL_PER_ORDER) {
		setMember("NO_DEAL_PER_ORDER", newNO_DEAL_PER_ORDER);
	}

	
	/**
	 * update writes this value quoted, while insertRM_ACR_SP writes a fixed '0' instead.
	 */
	public int getDEALNO() {
		return (getInt("DEALNO"));
	}

	public void setDEALNO(int newDEALNO) {
		setMember("DEALNO", newDEALNO);
	}

	public int getNO_DEAL_PER_ACCOUNT() {
		return (getInt("NO_DEAL_PER_ACCOUNT"));
	}

	public void setNO_DEAL_PER_ACCOUNT(int newNO_DEAL_PER_ACCOUNT) {
		setMember("NO_DEAL_PER_ACCOUNT", newNO_DEAL_PER_ACCOUNT);
	}

	/**
	 * Copied into the archive record by insert.
	 */
	public String getSAVE_DATETIME() {
		return (getString("SAVE_DATETIME"));
	}

	public void setSAVE_DATETIME(String newSAVE_DATETIME) {
		setMember("SAVE_DATETIME", newSAVE_DATETIME);
	}
	public String getENABLE_EXPORT() {
		return (getString("ENABLE_EXPORT"));
	}

	public void setENABLE_EXPORT(String newENABLE_EXPORT) {
		setMember("ENABLE_EXPORT", newENABLE_EXPORT);
	}

	/**
	 * insertRM_ACR_SP writes SAVEDATE and SAVETIME as each row's exportDate and exportTime,
	 * whereas update uses the current clock.
	 */
	public String getSAVEDATE() {
		return (getString("SAVEDATE"));
	}

	public void setSAVEDATE(String newSAVEDATE) {
		setMember("SAVEDATE", newSAVEDATE);
	}

	public String getSAVETIME() {
		return (getString("SAVETIME"));
	}

	public void setSAVETIME(String newSAVETIME) {
		setMember("SAVETIME", newSAVETIME);
	}
	
	public String getEXPORT_TIME() {
		return (getString("EXPORT_TIME"));
	}

	public void setEXPORT_TIME(String newEXPORT_TIME) {
		setMember("EXPORT_TIME", newEXPORT_TIME);
	}
	/**
	 * Holds the raw OrderType column after fetchResult, but the decoded label such as ATO or Limit
	 * after fetchResult2.
	 */
	public String getOrder_Type(){
		return(getString("Order_Type"));
	}
	public void setOrder_Type(String newOrder_Type){
		setMember("Order_Type",newOrder_Type);
	}

	public String getPublish_Flag(){
		return(getString("PUBLISH_FLAG"));
	}
	public void setPublish_Flag(String publishflag){
		setMember("PUBLISH_FLAG",publishflag);
	}
	
	public int getPublish_Volume(){
		return(getInt("PUBLISH_VOLUME"));
	}
	public void setPublish_Volume(int publish_volume){
		setMember("PUBLISH_VOLUME",publish_volume);
	}
	
	public String getOrder_Condition(){
		return(getString("ORDER_CONDITION"));
	}
	public void setOrder_Condition(String ordercon){
		setMember("ORDER_CONDITION",ordercon);
	}
	
	/**
	 * The query shows - when the stored expiry date is empty.
	 */
	public String getExpire_Date(){
		return(getString("EXPIRE_DATE"));
	}
	public void setExpire_Date(String expiredate){
		setMember("EXPIRE_DATE",expiredate);
	}
	
	public String getSec_Name(){
		return(getString("SEC_NAME"));
	}
	public void setSec_Name(String secname){
		setMember("SEC_NAME",secname);
	}
	public String getOrder_Date(){
		return(getString("ORDER_DATE"));
	}
	public void setOrder_Date(String orderdate){
		setMember("ORDER_DATE",orderdate);
	}
	/**
	 * Sort selector as text: 1 sorts by trader, 2 by symbol, and any other integer by account.
	 * CreateSql parses it, so it must hold an integer string.
	 */
	public void setOrderby(String newOrderby){
		setMember("orderby",newOrderby);
	}
	public String getOrderby(){
		return getString("orderby");
	}
	/**
	 * Builds the query as literal SQL from this bean's filters, and needs Mktstatus, Side and the
	 * numeric filters set, since methods are called on each. Subquery b finds combinations with
	 * enough orders in the band, and each matching order is joined to customer, trader, stock and
	 * the session in force before it was entered, then to its deals. Example: band 100 to 500,
	 * threshold 3: three buys of 200, 300 and 400 at one price qualify, and a fourth of 600 is
	 * left out.
	 */
	public KnSQL CreateSql(){
		// fail early on non-numeric filter values before the SQL is built
		Integer.parseInt(getSplit_Volume_From().toString());
		Integer.parseInt(getSplit_Volume_To().toString());
		// The parsed values are discarded; the original text is what goes into the SQL.
		Integer.parseInt(getNo_same_price_order());
		// Only orderby keeps its parsed value, for the switch at the end.
		int orderby = Integer.parseInt(getOrderby());
		// A filter including PO1 also gets ST and I, e.g. PO1,O1 becomes ST,I,PO1,O1. The bean
		// keeps the changed value, so a second call adds the prefix again, which only repeats
		// entries in the IN list.
		if (getMktstatus().indexOf("PO1") >= 0){
			setMktstatus("ST,I," + getMktstatus());
		}
		// Commas become regexp alternation, e.g. B,S becomes B|S, matched with regexp against
		// ord.side. The change is stored back, so a repeat call finds no commas.
		setSide(getSide().replace(",","|"));
		Trace.info(this, "[Split] SQL generating . . .");
		KnSQL sql = new KnSQL();
		// A non-empty FilterGroup selects the branch that joins RMTGAC and keeps only accounts
		// found in a listed group. Otherwise every account qualifies, and its groups are looked up
		// per row, with - as the default.
		if(getFilterGroup() != null && !"".equals(getFilterGroup())){
			sql.append(" select oss6.*, del.MatchVolume,del.MatchPrice, del.MatchTime");
			// group_concat with the final group by ord.orderno folds the several group rows an
			// account can match into one order row.
			sql.append(" from (select ord.accountno, tcm.custName, ord.TraderID, trd.traderName, group_concat(distinct gac.group_name) as groupname,ord.orderno, stk.secname, ord.enterid ,");
			// A cancel ID of 0000 is shown as -, which insertRM_ACR_SP then writes as SQL null.
			sql.append(" if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,  ord.side, ord.secsymbol, ord.volume, ord.pubflag,");
			sql.append(" if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume, ord.price, ord.volume * ord.price as Amount,");
			// conditionprice codes become order-type labels, and any other code becomes Limit.
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			sql.append(" when ord.conditionprice  ='l' then 'MTL'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			// str_to_date with %H%i%s reads the stored hhmmss order time as a time of day.
			sql.append(" else 'Limit' end as OrderType,  ord.orderstatus, mktS.mktStatus, str_to_date(ord.ordertime,'%H%i%s') as orderTime, ord.orderdate,");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			sql.append(" else '-' end as OrdCondition, if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
			// b holds one row per account, symbol, price and side with at least the threshold
			// number of orders in the volume band.
			sql.append(" from  (select accountno, secsymbol, price, side");
			sql.append(" from RMTORD");
			sql.append(" where volume between " + getSplit_Volume_From() + " and " + getSplit_Volume_To());
			sql.append(" group by accountno, secsymbol, price, side");
			sql.append(" having COUNT(accountno) >= " + getNo_same_price_order() + " ) b , RMTORD ord, RMTCM tcm, RMTTRD trd, RMTSTK stk,");
			sql.append(" ");
			// mktS gives, per order, the market-control record of its security with the latest
			// timerecieve before the order time, turned into a session label. The codes p and o
			// append the session number, e.g. p with session 1 gives PO1.
			sql.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			sql.append(" case  when C.systemcode = 's' then 'St' /*Start*/");
			sql.append(" when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
			sql.append(" when C.systemcode = 'o' then concat('O',C.sessionnumber)");
			sql.append(" when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
			sql.append(" when C.systemcode = 'a' then 'PC'");
			sql.append(" when C.systemcode = 'i' then 'I' /*intermission*/");
			sql.append(" when C.systemcode = 'c' then 'C' /*Off hour*/");
			sql.append(" when C.systemcode = 'k' then 'K' /*Close*/");
			sql.append(" else 'Am' /*After market*/ end as Mktstatus");
			// ABC keeps each order's MAX timerecieve below the order time; the join back to RMTMKC
			// on secno and that time recovers the record's systemcode.
			sql.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno, AB.ordertime,MAX(C.timerecieve) as timerecieve");
			sql.append(" from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql.append(" from RMTORD A");
			sql.append(" inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB");
			sql.append(" inner join RMTMKC C  on  AB.secno = C.secno");
			// timerecieve is read from characters 1-2, 4-5 and 7-8, e.g. 09:30:00 becomes 093000,
			// and the comparison is strict.
			sql.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
			sql.append(" substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
			sql.append(" GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno");
			sql.append(" and ABC.timerecieve = C.timerecieve  ) mktS, RMTGAC gac");
			// Joining to b keeps only orders that belong to a qualifying combination.
			sql.append(" where ord.secsymbol = b.secsymbol");
			sql.append(" and ord.price = b.price");
			sql.append(" and ord.accountno = b.accountno");
			// A or * means both sides; any other value limits ord.side with the regexp built from
			// Side.
			if(!"A".equals(getSide())&&!"*".equals(getSide()))
			sql.append(" and ord.side regexp '" + sqlText(getSide()) + "'");
			sql.append(" and ord.side = b.side");
			// The band is applied again because b's key also matches orders of the same
			// combination whose volume lies outside the band.
			sql.append(" and ord.volume between " + getSplit_Volume_From() + " and " + getSplit_Volume_To());
			sql.append(" and ord.accountno = tcm.accountno");
			sql.append(" and ord.traderID = trd.traderID");
			// The status filter is skipped when the list contains * or A.
			if (getMktstatus().indexOf("*") < 0 && getMktstatus().indexOf("A") < 0){
				sql.append(" and mktS.mktstatus in (" + riskutil.fillSingleQuote(sqlText(getMktstatus())) + ")");
			}
			sql.append(" and ord.orderno = mktS.orderno");
			sql.append(" and ord.secsymbol = stk.secsymbol");
			// filterstock is a database function; an order passes only when it returns Y for the
			// symbol, flag and list.
			sql.append(" and filterstock(ord.secsymbol,"+getFilterStockFlag()+",'"+sqlText(getFilterStockList())+"') = 'Y'");
			// The account must be an entry of the group's comma-separated acc_list, and the
			// group's name must be an entry of the requested group list.
			sql.append(" and find_in_set(ord.accountno,gac.acc_list)");
			sql.append(" and find_in_set(gac.group_name, '" + sqlText(BeanUtility.unicodeToNative(getFilterGroup()))+ "')");
			// Deals are summed per order and price. An order filled at two prices appears twice,
			// and one with no deals appears once with null match columns.
			sql.append(" group by ord.orderno) oss6 left join (select orderno, secsymbol, sum(dealvolume) as MatchVolume, dealprice as MatchPrice, str_to_date(max(dealtime), '%H%i%s') as MatchTime");
			sql.append(" from RMTDEL");
			sql.append(" group by orderno, dealprice) del on oss6.orderno = del.orderno");
		}else{
			sql.append(" select oss6.*, del.MatchVolume,del.MatchPrice, del.MatchTime");
			// Without a group filter, groups come from a correlated subquery, and ifnull shows -
			// for an account in no group.
			sql.append(" from (select ord.accountno, tcm.custName, ord.TraderID, trd.traderName, ifnull((select group_concat(distinct group_name) from RMTGAC where find_in_set(ord.accountno,RMTGAC.acc_list)),'-') as groupname,");
			sql.append(" ord.orderno, stk.secname, ord.enterid ,");
			sql.append(" if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,  ord.side, ord.secsymbol, ord.volume, ord.pubflag,");
			sql.append(" if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume, ord.price, ord.volume * ord.price as Amount,");
			sql.append(" case  when ord.conditionprice  ='a' then 'ATO'");
			sql.append(" when ord.conditionprice  ='c' then 'ATC'");
			sql.append(" when ord.conditionprice  ='l' then 'MTL'");
			sql.append(" when ord.conditionprice  ='m' then 'MP'");
			sql.append(" when ord.conditionprice  ='k' then 'MKT'");
			sql.append(" else 'Limit' end as OrderType,  ord.orderstatus, mktS.mktStatus, str_to_date(ord.ordertime,'%H%i%s') as orderTime, ord.orderdate,");
			sql.append(" case when ord.ordercondition = 'I' then 'IOC'");
			sql.append(" when ord.ordercondition = 'F' then 'FOK'");
			sql.append(" when ord.ordercondition = 'D' then 'GTD'");
			sql.append(" when ord.ordercondition = 'E' then 'GTC'");
			sql.append(" else '-' end as OrdCondition, if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
			sql.append(" from  (select accountno, secsymbol, price, side");
			sql.append(" from RMTORD");
			sql.append(" where volume between " + getSplit_Volume_From() + " and " + getSplit_Volume_To());
			sql.append(" group by accountno, secsymbol, price, side");
			sql.append(" having COUNT(accountno) >= " + getNo_same_price_order() + " ) b , RMTORD ord, RMTCM tcm, RMTTRD trd, RMTSTK stk,");
			sql.append(" (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve,  C.systemcode, C.sessionnumber ,");
			sql.append(" case  when C.systemcode = 's' then 'St' /*Start*/");
			sql.append(" when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
			sql.append(" when C.systemcode = 'o' then concat('O',C.sessionnumber)");
			sql.append(" when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
			sql.append(" when C.systemcode = 'a' then 'PC'");
			sql.append(" when C.systemcode = 'i' then 'I' /*intermission*/");
			sql.append(" when C.systemcode = 'c' then 'C' /*Off hour*/");
			sql.append(" when C.systemcode = 'k' then 'K' /*Close*/");
			sql.append(" else 'Am' /*After market*/ end as Mktstatus");
			sql.append(" FROM (select AB.orderno, AB.secsymbol, AB.secno, AB.ordertime,MAX(C.timerecieve) as timerecieve");
			sql.append(" from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
			sql.append(" from RMTORD A");
			sql.append(" inner join RMTSTK B  on A.secsymbol = B.secsymbol ) AB");
			sql.append(" inner join RMTMKC C  on  AB.secno = C.secno");
			sql.append(" where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
			sql.append(" substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
			sql.append(" GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
			sql.append(" INNER JOIN RMTMKC C  ON ABC.secno = C.secno");
			sql.append(" and ABC.timerecieve = C.timerecieve  ) mktS");
			sql.append(" where ord.secsymbol = b.secsymbol");
			sql.append(" and ord.price = b.price");
			sql.append(" and ord.accountno = b.accountno");
			// Same side, band, session and stock conditions as the group branch, with no RMTGAC
			// condition narrowing the accounts.
			if(!"A".equals(getSide())&&!"*".equals(getSide()))
				sql.append(" and ord.side regexp '" + sqlText(getSide()) + "'");
			sql.append(" and ord.side = b.side");
			sql.append(" and ord.volume between " + getSplit_Volume_From() + " and " + getSplit_Volume_To());
			sql.append(" and ord.accountno = tcm.accountno");
			sql.append(" and ord.traderID = trd.traderID");
			if (getMktstatus().indexOf("*") < 0 && getMktstatus().indexOf("A") < 0){
				sql.append(" and mktS.mktstatus in (" + riskutil.fillSingleQuote(sqlText(getMktstatus())) + ")");
			}
			sql.append(" and ord.orderno = mktS.orderno");
			sql.append(" and ord.secsymbol = stk.secsymbol");
			sql.append(" and filterstock(ord.secsymbol,"+getFilterStockFlag()+",'"+sqlText(getFilterStockList())+"') = 'Y'");
			// Deals are joined the same way as in the group branch.
			sql.append(" group by ord.orderno) oss6 left join (select orderno, secsymbol, sum(dealvolume) as MatchVolume, dealprice as MatchPrice, str_to_date(max(dealtime), '%H%i%s')as MatchTime");
			sql.append(" from RMTDEL");
			sql.append(" group by orderno, dealprice) del on oss6.orderno = del.orderno");
		}
		// orderby 1 sorts by trader, security name, side and order, and 2 by symbol and order. Any
		// other value sorts by account, security name, side and order.
		switch (orderby) {
		case 1:
			sql.append(" order by traderid,secname, side, orderno");
			break;
		case 2:
			sql.append(" order by secsymbol, orderno");
			break;
		default:
			sql.append(" order by accountno, secname, side, orderno");
		}
		return sql ;
	}
	/**
	 * Prepares text for a single-quoted literal: each backslash is doubled and each quote is
	 * doubled, so a'b becomes a''b. A null comes back as null, and concatenation then puts the
	 * text null between the quotes.
	 */
	private static String sqlText(String value) {
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	/**
	 * Reads the archive and OSS sequence numbers for the RM_ACR row whose condName equals
	 * CONDITION_NAME. Only the first row is used, and when none exists neither member changes.
	 */
	private void getArcSeqno(Connection connection)throws Exception{
		KnSQL sql = new KnSQL() ;
		sql.append("select arcSeqno,OSSSeqNo from RM_ACR where condName='"+sqlText(BeanUtility.unicodeToNative(getCONDITION_NAME()))+"'");
		ResultSet rs = sql.executeQuery(connection) ;
		if (rs.next()) {
			setARCHIVE_NO(rs.getInt("arcSeqno"));
			// The NULL check is needed because getInt would turn a NULL OSSSeqNo into 0.
			if (rs.getString("OSSSeqNo")!=null) setOSS_SEQNO(rs.getInt("OSSSeqNo"));
		}
		close(rs);
	}
	/**
	 * Runs the query and writes each result row into RM_ACR_SP under the archive number from
	 * getArcSeqno, with dealNo fixed at 0. Unlike update, it reads values straight from the result
	 * set and leaves the bean list untouched; one KnSQL is cleared and reused for each row.
	 */
	public void insertRM_ACR_SP(Connection connection)throws Exception{
		getArcSeqno(connection) ;
		ResultSet rs = CreateSql().executeQuery(connection);
		KnSQL sql = new KnSQL();
		String enterid,cancelid;
		while(rs.next()){
			// Missing IDs come back from the query as -; they become an unquoted null, and other
			// values a quoted escaped literal. Both columns must be non-NULL, since equals is
			// called on them.
			enterid = rs.getString("EnterID").equals("-") ? null : ("'"+sqlText(rs.getString("EnterID"))+"'");
			cancelid = rs.getString("CancelID").equals("-") ? null : ("'"+sqlText(rs.getString("CancelID"))+"'");
			sql.clear();
			sql.append(" insert into RM_ACR_SP ( ");
			sql.append(" arcSeqno, ");
			sql.append(" AccountNo, CustName,  ");
			sql.append(" traderID, traderName, orderNo,  ");
			sql.append(" side, secSymbol, volume,  ");
			sql.append(" price, amount, orderStatus,  ");
			sql.append(" mktStatus, orderTime, dealNo,  ");
			sql.append(" matchVolume, matchPrice, matchTime,  ");
			sql.append(" orderDate, exportDate, exportTime, enterid, cancelid ");
			sql.append(" ) VALUES ( ");
			// The archive number is written as a quoted value here, while update writes it
			// unquoted.
			sql.append(" '"+getARCHIVE_NO()+"',");
			sql.append(" '"+sqlText(rs.getString("accountno"))+"','"+sqlText(rs.getString("custname"))+"',  ");
			// OrderNo, Price and Amount are appended without escaping, as numbers.
			sql.append(" '"+sqlText(rs.getString("traderid"))+"','"+sqlText(rs.getString("tradername"))+"',"+rs.getString("OrderNo")+", ");
			sql.append(" '"+sqlText(rs.getString("Side"))+"','"+sqlText(rs.getString("secsymbol"))+"','"+sqlText(rs.getString("Volume"))+"',");
			sql.append(" "+rs.getString("Price")+","+rs.getString("Amount")+",'"+sqlText(rs.getString("OrderStatus"))+"',  ");
			// Market status goes through MsgRule.ConvertSendRuleMsg before it is stored, and the
			// order time loses its colons.
			sql.append(" '"+sqlText(MsgRule.ConvertSendRuleMsg(rs.getString("Mktstatus")))+"','"+sqlText(rs.getString("ordertime").replace(":",""))+"','0', ");
			// A null Matchtime, meaning the order has no deals, is written as SQL null rather than
			// quoted text.
			sql.append(" '"+sqlText(rs.getString("MatchVolume"))+"','"+sqlText(rs.getString("MatchPrice"))+"',"+(rs.getString("Matchtime") == null ? "null" : "'"+sqlText(rs.getString("Matchtime").replace(":",""))+"'")+",  ");
			sql.append(" '"+sqlText(rs.getString("OrderDate"))+"','"+sqlText(getSAVEDATE())+"','"+sqlText(getSAVETIME())+"',"+enterid+","+cancelid);
			sql.append(" )");
			// Each row is executed as soon as it is built, so rows written before a failure stay
			// written unless the connection's transaction is rolled back.
			sql.executeUpdate(connection) ;
		}
		close(rs);
	}
}
