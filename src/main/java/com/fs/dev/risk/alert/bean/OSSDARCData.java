/*
 * Loads archived alert rows for one archive number and one type code from 1 to 6, where each code
 * reads its own RM_ACR_ table, and turns each row into a child OSSDARCData. A caller first sets
 * ARCHIVE_NO and OSS_TYPE, either directly or through obtain from a schema bean, and then calls
 * GetUpdateResult or collect. collect builds the query for the type and runs it, and for each row
 * makes a child, fills it with fetchResult(rs, type) and adds it to the inherited bean list. Row
 * values live in BeanData members keyed by string names. A failure to close the statement is kept
 * in errorcode and errordetail, which GetErrorCode and GetErrorDetail return.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.RiskAlertUtility;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

/**
 * An instance plays two roles: the parent, whose ARCHIVE_NO and OSS_TYPE drive collect, and each
 * child, which holds the mapped columns of one fetched row.
 */
public class OSSDARCData extends BeanData
{

	private BeanUtility beanutil = new BeanUtility();
	private RiskAlertUtility riskutil = new RiskAlertUtility();


	/**
	 * Starts as NONE_ERROR, and only the statement-close catch in collect sets it to ERROR_SQL;
	 * nothing shown resets it, so a later successful collect on the same instance still reports
	 * the earlier error.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	/**
	 * Holds the message of the Throwable caught while closing the statement in collect; it stays
	 * null until that happens.
	 */
	private String errordetail = null;




	/**
	 * Only ARCHIVE_NO and OSS_TYPE are schema fields, each mapped to a field of the same name,
	 * which is the name obtain resolves through mapper; every other getter and setter here uses
	 * plain members that the schema does not declare.
	 */
	protected void initialize()
	{

		super.initialize();

		setTable("RM_SCD");

		addSchema("ARCHIVE_NO", Types.INTEGER);
		addSchema("OSS_TYPE", Types.INTEGER);

		map("ARCHIVE_NO", "ARCHIVE_NO");
		map("OSS_TYPE", "OSS_TYPE");

	}

	public String getEnterID()
	{
		return getString("EnterID");
	}
	public void setEnterID(String newEnterID)
	{
		setMember("EnterID", newEnterID);
	}

	public String getCancelID()
	{
		return getString("CancelID");
	}
	public void setCancelID(String newCancelID)
	{
		setMember("CancelID", newCancelID);
	}


	public int getOSS_SEQNO()
	{
		return getInt("OSS_SEQNO");
	}
	public void setOSS_SEQNO(int newOSS_SEQNO)
	{
		setMember("OSS_SEQNO", newOSS_SEQNO);
	}

	/**
	 * Reads the same AccountNo member as getAccountno, so either getter or setter pair sees what
	 * the other wrote.
	 */
	public String getAccountNo()
	{
		return getString("AccountNo");
	}

	public void setAccountNo(String newAccountNo)
	{
		setMember("AccountNo", newAccountNo);
	}

	public int getARCHIVE_NO()
	{
		return getInt("ARCHIVE_NO");
	}
	public void setARCHIVE_NO(int newARCHIVE_NO)
	{
		setMember("ARCHIVE_NO", newARCHIVE_NO);
	}

	public int getOSS_TYPE()
	{
		return getInt("OSS_TYPE");
	}

	public void setOSS_TYPE(int newOSS_TYPE)
	{
		setMember("OSS_TYPE", newOSS_TYPE);
	}

	public BigDecimal getOrderno()
	{
		return getBigDecimal("OrderNo");
	}
	public void setOrderno(BigDecimal newOrderno)
	{
		setMember("OrderNo", newOrderno);
	}

	public String getStocksymbol()
	{
		return getString("StockSymbol");
	}
	public void setStocksymbol(String newStocksymbol)
	{
		setMember("StockSymbol", newStocksymbol);
	}

	public String getSide()
	{
		return getString("Side");
	}
	public void setSide(String newSide)
	{
		setMember("Side", newSide);
	}

	public String getAccountno()
	{
		return getString("AccountNo");
	}

	public void setAccountno(String newAccountno)
	{
		setMember("AccountNo", newAccountno);
	}

	public BigDecimal getVolume()
	{
		return getBigDecimal("Volume");
	}

	public void setVolume(BigDecimal newVolume)
	{
		setMember("Volume", newVolume);
	}

	public BigDecimal getPrice()
	{
		return getBigDecimal("Price");
	}

	public void setPrice(BigDecimal newPrice)
	{
		setMember("Price", newPrice);
	}

	public String getStatus()
	{
		return getString("Status");
	}

	public void setStatus(String newStatus)
	{
		setMember("Status", newStatus);
	}

	public String getOrdertime()
	{
		return getString("OrderTime");
	}
	public void setOrdertime(String newOrdertime)
	{
		setMember("OrderTime", newOrdertime);
	}

	public String getCanceltime()
	{
		return getString("CancelTime");
	}
	public void setCanceltime(String newCanceltime)
	{
		setMember("CancelTime", newCanceltime);
	}

	public String getTraderid()
	{
		return getString("TraderID");
	}

	public void setTraderid(String newTraderid)
	{
		setMember("TraderID", newTraderid);
	}

	public String getAccount_Name()
	{
		return getString("Account_Name");
	}

	public void setAccount_Name(String newAccount_Name)
	{
		setMember("Account_Name", newAccount_Name);
	}

	public String getTrader_Name()
	{
		return getString("Trader_Name");
	}

	public void setTrader_Name(String newTrader_Name)
	{
		setMember("Trader_Name", newTrader_Name);
	}


	public String getMktStatus()
	{
		return getString("MktStatus");
	}

	public void setMktStatus(String newMktStatus)
	{
		setMember("MktStatus", newMktStatus);
	}

	public BigDecimal getAmount()
	{

		return getBigDecimal("Amount");
	}

	public void setAmount(BigDecimal newAmount)
	{
		setMember("Amount", newAmount);
	}


	public BigDecimal getPRICE_CHECK()
	{
		return getBigDecimal("PRICE_CHECK");
	}

	public void setPRICE_CHECK(BigDecimal newPRICE_CHECK)
	{
		setMember("PRICE_CHECK", newPRICE_CHECK);
	}



	public String getEXPORT_TIME()
	{
		return getString("EXPORT_TIME");
	}

	public void setEXPORT_TIME(String newEXPORT_TIME)
	{
		setMember("EXPORT_TIME", newEXPORT_TIME);
	}


	public String getPRICE_CHECK_TYPE()
	{
		return getString("PRICE_CHECK_TYPE");
	}

	public void setPRICE_CHECK_TYPE(String newPRICE_CHECK_TYPE)
	{
		setMember("PRICE_CHECK_TYPE", newPRICE_CHECK_TYPE);
	}



	public String getTimeDiff()
	{
		return getString("TimeDiff");
	}
	public void setTimeDiff(String newTimeDiff)
	{
		setMember("TimeDiff", newTimeDiff);
	}

	public BigDecimal getPer_Price_Change()
	{
		return getBigDecimal("Per_Price_Change");
	}
	public void setPer_Price_Change(BigDecimal newPer_Price_Change)
	{
		setMember("Per_Price_Change", newPer_Price_Change);
	}

	public BigDecimal getSpread_Chg()
	{

		return getBigDecimal("Spread_Chg");
	}
	public void setSpread_Chg(BigDecimal newSpread_Chg)
	{
		setMember("Spread_Chg", newSpread_Chg);
	}

	public BigDecimal getMatchPrice()
	{

		return getBigDecimal("MatchPrice");
	}
	public void setMatchPrice(BigDecimal newMatchPrice)
	{
		setMember("MatchPrice", newMatchPrice);
	}


	public String getConfirmNo()
	{
		return getString("ConfirmNo");
	}
	public void setConfirmNo(String newConfirmNo)
	{
		setMember("ConfirmNo", newConfirmNo);
	}

	public BigDecimal getMatchvolume()
	{
		return getBigDecimal("Matchvolume");
	}
	public void setMatchvolume(BigDecimal newMatchvolume)
	{
		setMember("Matchvolume", newMatchvolume);
	}


	public String getConfirmTime()
	{
		return getString("ConfirmTime");
	}

	public void setConfirmTime(String newConfirmTime)
	{
		setMember("ConfirmTime", newConfirmTime);
	}


	public String getBrokerno()
	{
		return getString("Brokerno");
	}
	public void setBrokerno(String newBrokerno)
	{
		setMember("Brokerno", newBrokerno);
	}

	public void setSecType(String newSecType)
	{
		setMember("SecType", newSecType);
	}

	public String getSecType()
	{
		return getString("SecType");

	}

	public void setSecType_IPO(String ipo)
	{
		setMember("SecType_IPO", ipo);
	}

	public String getSecType_IPO()
	{
		return getString("SecType_IPO");
	}

	public void setMatchWithOrder(String newMatchWithOrder)
	{
		setMember("MatchWithOrder", newMatchWithOrder);
	}

	/**
	 * Reads the MatchWithOrder member, which fetchResult fills from the matchWith column only for
	 * type 3 rows.
	 */
	public String getMatchWithOrderString()
	{
		return getString("MatchWithOrder");
	}


	public void setOrdType_LIMIT(String newOrdType_LIMIT)
	{
		setMember("OrdType_LIMIT", newOrdType_LIMIT);
	}

	public String getOrdType_LIMIT()
	{
		return getString("OrdType_LIMIT");
	}



	public void setOrdType_ATOATC(String newOrdType_ATOATC)
	{
		setMember("OrdType_ATOATC", newOrdType_ATOATC);
	}

	public String getOrdType_ATOATC()
	{

		return getString("OrdType_ATOATC");
	}

	public void setOrdType_MP(String newOrdType_MP)
	{
		setMember("OrdType_MP", newOrdType_MP);
	}

	public String getOrdType_MP()
	{

		return getString("OrdType_MP");
	}


	public void setBrokername(String newBrokername)
	{
		setMember("Brokername", newBrokername);
	}

	public String getBrokername()
	{

		return getString("Brokername");
	}

	public void setCustCode(String newCustCode)
	{
		setMember("CustCode", newCustCode);
	}

	public String getCustCode()
	{

		return getString("CustCode");
	}

	public BigDecimal getBuy_CancelVolume()
	{
		return getBigDecimal("Buy_CancelVolume");
	}

	public void setBuy_CancelVolume(BigDecimal newBuy_CancelVolume)
	{
		setMember("Buy_CancelVolume", newBuy_CancelVolume);
	}

    public void setOrder_Type(String newOrder_Type)
    {
        setMember("Order_Type", newOrder_Type);
    }

    public String getOrder_Type()
    {
        return getString("Order_Type");
    }


	public void setLast_AccNo(String newLast_AccNo)
	{
		setMember("Last_AccNo", newLast_AccNo);
	}

	public String getLast_AccNo()
	{

		return getString("Last_AccNo");
	}

	public void setLast_OrdNo(String newLast_OrdNo)
	{
		setMember("Last_OrdNo", newLast_OrdNo);
	}

	public String getLast_OrdNo()
	{

		return getString("Last_OrdNo");
	}


	public void setLast_DealNo(String newLast_DealNo)
	{
		setMember("Last_DealNo", newLast_DealNo);
	}

	public String getLast_DealNo()
	{

		return getString("Last_DealNo");
	}

	public String getSec_Name()
	{
		return getString("SEC_NAME");
	}


	public void setSec_Name(String secname)
	{
		setMember("SEC_NAME", secname);
	}

	/**
	 * The member key is GROUPNAME, while fetchResult fills it from the groupname column for every
	 * type and again from GroupName for type 6.
	 */
	public String getGroup_Name()
	{
		return getString("GROUPNAME");
	}

	public void setGroup_Name(String groupname)
	{
		setMember("GROUPNAME", groupname);
	}

	public void setTimes(int times)
	{
		setMember("Times", times);
	}

	public int getTimes()
	{
		return getInt("Times");
	}

	public void setRelationType(String relationtype)
	{
		setMember("RelationType", relationtype);
	}

	public String getRelationType()
	{
		return getString("RelationType");
	}


	public void setCardID(String cardid)
	{
		setMember("CardID", cardid);
	}

	public String getCardID()
	{
		return getString("CardID");
	}



	public void setMatchCardID(String cardid)
	{
		setMember("MatchCardID", cardid);
	}

	public String getMatchCardID()
	{
		return getString("MatchCardID");
	}



	public void setMatchTraderID(String traderid)
	{
		setMember("MatchTraderID", traderid);
	}

	public String getMatchTraderID()
	{
		return getString("MatchTraderID");
	}

	public void setMatchCustCode(String custcode)
	{
		setMember("MatchCustCode", custcode);
	}

	public String getMatchCustCode()
	{

		return getString("MatchCustCode");
	}

	public void setMatchAccountName(String accname)
	{
		setMember("MatchAccountName", accname);
	}


	public String getMatchAccountName()
	{
		return getString("MatchAccountName");
	}

	public void setMatchAccount(String account)
	{
		setMember("MatchAccount", account);
	}

	public String getMatchAccount()
	{
		return getString("MatchAccount");
	}


	/**
	 * A null bean goes straight to super.obtain; otherwise ARCHIVE_NO and OSS_TYPE are read from
	 * the bean's fields, named through mapper, and set before the inherited obtain runs, so
	 * collect later sees the archive number and type the caller supplied.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception
	{


		if (bean == null)
			return super.obtain(bean);

		setARCHIVE_NO(bean.getFieldByName(mapper("ARCHIVE_NO")).asInt());

        setOSS_TYPE(bean.getFieldByName(mapper("OSS_TYPE")).asInt());

		return super.obtain(bean);
	}

	//后台查询时候的调用
    public void fetchResult(ResultSet rs,int osstype) throws SQLException
    {


    	// The inherited fetch runs first, so the explicit setters below take precedence for every
    	// member they touch.
    	super.fetchResult(rs);


		// ResultSet.getInt returns 0 for an SQL NULL, so a missing archive or sequence number
		// shows up as 0 rather than null.
		setARCHIVE_NO(rs.getInt("arcSeqno"));

		setOSS_SEQNO(rs.getInt("OSSSeqNo"));

		// AccountNo, CustName, OrderCondition, ExpireDate and orderdate fall back to "-" when the
		// column is null; the other columns keep null as read.
		setAccountNo(rs.getString("AccountNo")!=null?rs.getString("AccountNo"):"-");

		setAccount_Name(rs.getString("CustName")!=null?BeanUtility.nativeToUnicode(rs.getString("CustName")):"-");


		setTraderid(rs.getString("TraderID"));

		setTrader_Name(BeanUtility.nativeToUnicode(rs.getString("TraderName")));


		// Volume, Price and OrderNo are read as strings and converted with stringToBigDecimal,
		// while Amount below is read directly as a BigDecimal, which JDBC returns as null for an
		// SQL NULL.
		setOrderno(stringToBigDecimal(rs.getString("OrderNo")));

		setSide(rs.getString("Side"));

		setStocksymbol(rs.getString("SecSymbol"));

		setVolume(stringToBigDecimal(rs.getString("Volume")));

		setPrice(stringToBigDecimal(rs.getString("Price")));


		setAmount(rs.getBigDecimal("Amount"));



		setStatus(rs.getString("OrderStatus"));

		setMktStatus(rs.getString("MktStatus"));





		setOrdertime(rs.getString("OrderTime"));


		setEXPORT_TIME(rs.getString("ExportTime"));


		setOrder_Type(rs.getString("orderType"));

		// Fills PUBLISH_FLAG, PUBLISH_VOLUME, ORDER_CONDITION, EXPIRE_DATE and ORDER_DATE from
		// differently named columns; pubvolume goes through getInt, so a null volume becomes 0.
		setPublish_Flag(rs.getString("pubflag"));

		setPublish_Volume(rs.getInt("pubvolume"));

		setOrder_Condition(rs.getString("OrderCondition")!=null?rs.getString("OrderCondition"):"-");

		setExpire_Date(rs.getString("ExpireDate")!=null?rs.getString("ExpireDate"):"-");

		setOrder_Date(rs.getString("orderdate")!=null?rs.getString("orderdate"):"-");

		setGroup_Name(rs.getString("groupname"));

		// The branch chosen by the osstype argument decides which extra columns are read, and each
		// branch also stores its own code in OSS_TYPE. A value outside 1 to 6 leaves OSS_TYPE
		// unset on the child and fills only the common fields above.
		if (osstype == 1)//IV
		{



			setOSS_TYPE(1);

			// lastaccount and lastorder come from the single-row temp2 subquery in collect, so
			// every row of one result carries the same values. For rows (A1,10), (A2,5) and
			// (A2,7), temp2 orders by account then order number descending, so each row gets
			// lastaccount A2 and lastorder 7.
			setLast_AccNo(rs.getString("lastaccount"));

			setLast_OrdNo(rs.getString("lastorder"));

			setPer_Price_Change(rs.getBigDecimal("PercentPriceChg"));

			setSecType(rs.getString("secType"));

			setPRICE_CHECK_TYPE(rs.getString("PriceCheckType"));

			setPRICE_CHECK(rs.getBigDecimal("PriceCheck"));

			setCanceltime(rs.getString("CancelTime"));



			setEnterID(rs.getString("EnterID"));

			setCancelID(rs.getString("CancelID"));

			setSecType_IPO(rs.getString("IPOFlag"));



		} else if (osstype == 2)//EC
		{
			setOSS_TYPE(2);

			setLast_AccNo(rs.getString("lastaccount"));

			setLast_OrdNo(rs.getString("lastorder"));

			// The timeDiff column is kept as a string, and CancelVolume is converted from a string
			// into Buy_CancelVolume.
			setTimeDiff(rs.getString("timeDiff"));


			setCanceltime(rs.getString("CancelTime"));

			setBuy_CancelVolume(stringToBigDecimal(rs.getString("CancelVolume")));

			setEnterID(rs.getString("EnterID"));

			setCancelID(rs.getString("CancelID"));


		} else if (osstype == 3)//WS
		{
			setOSS_TYPE(3);

			setLast_AccNo(rs.getString("lastaccount"));

			setLast_OrdNo(rs.getString("lastorder"));

			// Types 3, 5 and 6 also carry lastdeal, the third key of their temp2 ordering:
			// matchwith for type 3 and dealno for types 5 and 6.
			setLast_DealNo(rs.getString("lastdeal"));

			setMatchWithOrder(rs.getString("matchWith"));


			// For type 3 ConfirmTime comes from dealTime, whereas types 5 and 6 fill the same
			// member from MatchTime.
			setConfirmTime(rs.getString("dealTime"));

			setCardID(rs.getString("cardid"));

			setMatchAccount(rs.getString("match_account"));

			setMatchAccountName(rs.getString("match_custname"));


			setMatchTraderID(rs.getString("match_traderid"));

			setMatchCustCode(rs.getString("match_custcode"));

			setMatchCardID(rs.getString("match_cardid"));

			setRelationType(rs.getString("relation_type"));

			setTimes(rs.getInt("times"));

			

			// Mkt_OrderNo is filled only in this branch, from the mktordno column.
			setMkt_OrderNo(rs.getString("mktordno"));


			setBrokerno(rs.getString("Brokerid"));

			setBrokername(rs.getString("BrokerName"));

			setCustCode(rs.getString("CustCode"));

			setMatchvolume(stringToBigDecimal(rs.getString("MatchVolume")));

			setMatchPrice(stringToBigDecimal(rs.getString("MatchPrice")));



		} else if (osstype == 4)//IF
		{
			setOSS_TYPE(4);

			setLast_AccNo(rs.getString("lastaccount"));

			setLast_OrdNo(rs.getString("lastorder"));

			setSecType(rs.getString("secType"));

			setPer_Price_Change(rs.getBigDecimal("PercentPriceChg"));

			setSpread_Chg(rs.getBigDecimal("spreadChange"));

			setPRICE_CHECK_TYPE(rs.getString("PriceCheckType"));

			setPRICE_CHECK(rs.getBigDecimal("PriceCheck"));


			setEnterID(rs.getString("EnterID"));

			setCancelID(rs.getString("CancelID"));

			setSecType_IPO(rs.getString("IPOFlag"));


		} else if (osstype == 5)//IP
		{
			setOSS_TYPE(5);

			setLast_AccNo(rs.getString("lastaccount"));

			setLast_OrdNo(rs.getString("lastorder"));

			setLast_DealNo(rs.getString("lastdeal"));

			setMatchPrice(stringToBigDecimal(rs.getString("MatchPrice")));

			setConfirmTime(rs.getString("MatchTime"));

			// Types 5 and 6 put DealNo into ConfirmNo and MatchTime into ConfirmTime, both from
			// the same columns.
			setConfirmNo(rs.getString("DealNo"));

			setMatchvolume(stringToBigDecimal(rs.getString("MatchVolume")));

			
			setEnterID(rs.getString("EnterID"));

			setCancelID(rs.getString("CancelID"));
			
            setPer_Price_Change(rs.getBigDecimal("PercentPriceChg"));

			setPRICE_CHECK_TYPE(rs.getString("PriceCheckType"));

			setPRICE_CHECK(rs.getBigDecimal("PriceCheck"));



		} else if (osstype == 6)//SP
		{
			
			setOSS_TYPE(6);

			setLast_AccNo(rs.getString("lastaccount"));

			setLast_OrdNo(rs.getString("lastorder"));

			setLast_DealNo(rs.getString("lastdeal"));

			setMatchPrice(stringToBigDecimal(rs.getString("MatchPrice")));

			setConfirmTime(rs.getString("MatchTime"));

			setConfirmNo(rs.getString("DealNo"));

			setMatchvolume(stringToBigDecimal(rs.getString("MatchVolume")));

			

			setEnterID(rs.getString("EnterID"));

			setCancelID(rs.getString("CancelID"));
			
			// This second write of the group name, from GroupName, overwrites the value set from
			// groupname before the branch.
			setGroup_Name(rs.getString("GroupName"));

		}

	}

    /* 插入操作 */
    public int insert(Connection con) throws Exception
    {
        KnSQL sql = new KnSQL();

        return sql.executeUpdate(con);
    }

    /* 删除数据 */
    public int delete(Connection con) throws Exception
    {
        // 执行查询
        if (retrieve(con) <= 0)
            return 0;

        KnSQL sql = new KnSQL();

        return sql.executeUpdate(con);
    }

    public int update(Connection con) throws Exception
    {
        KnSQL sql = new KnSQL();


        return sql.executeUpdate(con);
    }

    public int retrieve(Connection con) throws Exception
    {
        KnSQL sql = new KnSQL();


        int result = 0;

        return result;
    }


    /* 校验插入数据 */
    public boolean validateInsert(Connection con) throws Exception
    {

        return true;
    }

    /* 校验更新数据 */
    public boolean validateUpdate(Connection con) throws Exception
    {
        return true;
    }

    /* 校验删除数据 */
    public boolean validateDelete(Connection con) throws Exception
    {

        return true;
    }

  public int collect(Connection con) throws Exception
    {




        int result = 0;



        // Clears children left by an earlier call so the list holds only this query's rows.
        removeAlls();

        KnSQL sql = new KnSQL();
        // The type is read once here and passed to each child's fetchResult, so every child is
        // mapped with the parent's type even though the branches below call getOSS_TYPE again.
        int type = getOSS_TYPE();

        if (getOSS_TYPE()==1)
        {

        	// DISTINCT over all columns drops duplicate rows. The query cross-joins the archive's
        	// ordered rows (temp1) with a one-row subquery (temp2) holding the highest account and
        	// order keys, so each row also carries lastaccount and lastorder. If the archive has
        	// no rows, temp2 is empty and the join returns nothing.
        	sql.append("SELECT distinct * from ");


        	 // ?ARCHIVE_NO appears in both subqueries, and the single setParameter call below
        	 // binds both of them.
        	 sql.append("(SELECT * FROM RM_ACR_IV R where arcseqno = ?ARCHIVE_NO ORDER BY accountno,orderno)temp1, ");

	          sql.append("(SELECT accountno as lastaccount ,orderno as lastorder FROM ");

	          sql.append("(SELECT * FROM RM_ACR_IV  where arcseqno = ?ARCHIVE_NO ORDER BY accountno DESC,orderno DESC ");

	          sql.append("LIMIT 1)TEMP )temp2");

        } else if (getOSS_TYPE()==2)
        {

        	sql.append("SELECT distinct * from ");


       	 sql.append("(SELECT * FROM RM_ACR_EC R where arcseqno = ?ARCHIVE_NO ORDER BY accountno,orderno)temp1, ");

	          sql.append("(SELECT accountno as lastaccount ,orderno as lastorder FROM ");

	          sql.append("(SELECT * FROM RM_ACR_EC  where arcseqno = ?ARCHIVE_NO ORDER BY accountno DESC,orderno DESC ");

	          sql.append("LIMIT 1)TEMP )temp2");


        } else if (getOSS_TYPE()==3)
        {


        	sql.append("SELECT distinct * from ");


          	 // Type 3 adds matchwith to both orderings and exposes it as lastdeal, so ties on
          	 // account and order are broken by match.
          	 sql.append("(SELECT * FROM RM_ACR_WS R where arcseqno = ?ARCHIVE_NO ORDER BY accountno,orderno,matchwith)temp1, ");

   	          sql.append("(SELECT accountno as lastaccount ,orderno as lastorder,matchwith as lastdeal FROM ");

   	          sql.append("(SELECT * FROM RM_ACR_WS  where arcseqno = ?ARCHIVE_NO ORDER BY accountno DESC,orderno DESC,matchwith DESC ");

   	          sql.append("LIMIT 1)TEMP )temp2");



        } else if (getOSS_TYPE()==4)
        {

        	sql.append("SELECT distinct * from ");

       	 sql.append("(SELECT * FROM RM_ACR_IF R where arcseqno = ?ARCHIVE_NO ORDER BY accountno,orderno)temp1, ");

	          sql.append("(SELECT accountno as lastaccount ,orderno as lastorder FROM ");

	          sql.append("(SELECT * FROM RM_ACR_IF  where arcseqno = ?ARCHIVE_NO ORDER BY accountno DESC,orderno DESC ");

	          sql.append("LIMIT 1)TEMP )temp2");


        } else if (getOSS_TYPE()==5)
        {

        	sql.append("SELECT distinct * from ");

          	 // Types 5 and 6 order by DEALNO as the third key and expose it as lastdeal, in the
          	 // same way type 3 uses matchwith.
          	 sql.append("(SELECT * FROM RM_ACR_IP R where arcseqno = ?ARCHIVE_NO ORDER BY accountno,orderno,DEALNO)temp1, ");

   	          sql.append("(SELECT accountno as lastaccount ,orderno as lastorder,dealno as lastdeal FROM ");

   	          sql.append("(SELECT * FROM RM_ACR_IP  where arcseqno = ?ARCHIVE_NO ORDER BY accountno DESC,orderno DESC,DEALNO DESC ");

   	          sql.append("LIMIT 1)TEMP )temp2");



        } else if (getOSS_TYPE() == 6)
        {


        	sql.append("SELECT distinct * from ");

          	 sql.append("(SELECT * FROM RM_ACR_SP R where arcseqno = ?ARCHIVE_NO ORDER BY accountno,orderno,DEALNO)temp1, ");

   	          sql.append("(SELECT accountno as lastaccount ,orderno as lastorder,dealno as lastdeal FROM ");

   	          sql.append("(SELECT * FROM RM_ACR_SP  where arcseqno = ?ARCHIVE_NO ORDER BY accountno DESC,orderno DESC,DEALNO DESC ");

   	          sql.append("LIMIT 1)TEMP )temp2");

        }



        // 设置参数 ?OSS_TYPE
        sql.setParameter("OSS_TYPE", getOSS_TYPE());
        sql.setParameter("ARCHIVE_NO", getARCHIVE_NO());

        // 执行查询
        ResultSet rs = sql.executeQuery(con);




        // 按row读取结果


        while (rs.next())
        {

				// result counts the rows read, which equals the number of children added.
				result++;

            OSSDARCData aOSSDARCData = new OSSDARCData();
            // fetchResult reads the current row, so it has to be called before the next rs.next
            // moves the cursor.
            aOSSDARCData.fetchResult(rs, type);
            add(aOSSDARCData);


        }

        Trace.info("[OSSDARC] "+result + " row(s) queried from archived data.");
        // statement必须跟随resultset关闭
        try
        {
            // Closing the statement also closes its result set under JDBC, and the rs.close in
            // finally then has no effect. If closing fails, the error is recorded, and the count
            // so far is returned after finally has run.
            Statement stm = rs.getStatement();
            if (stm != null)
                stm.close();

        }
        catch (Throwable t)
        {

        	errorcode = ErrorStucture.ErrorType.ERROR_SQL;

			errordetail = t.getMessage();

			return result;

		} finally
        {
        	rs.close();
        }

        return result;
    }

	/**
	 * Returns the inherited beanlist vector itself, so changes made by the caller show up in this
	 * bean's list.
	 */
	public Vector getBeanList()
	{
		return beanlist;
	}

    /**
     * Clears the list, then delegates to collect. An Exception is printed and a Throwable is
     * caught silently, and either leaves result at 0, so a 0 return can mean no rows or a failure.
     * errorcode reports only statement-close failures.
     */
    public int GetUpdateResult(Connection Conn)
    {
		int result = 0;
		try
		{
			if(beanlist!=null&&beanlist.size()>0)
				beanlist.clear();

			result = collect(Conn);



		} catch (Exception ex) {

			ex.printStackTrace();


		} catch (Throwable e) {

		}


		return result;
	}


	public ErrorStucture.ErrorType GetErrorCode()
	{
		return errorcode;
	}

	public String GetErrorDetail()
	{
		return errordetail;
	}





	  public String getSAVE_DATETIME()
	  {
	    return getString("SAVE_DATETIME");
	  }

	  public void setSAVE_DATETIME(String newSAVE_DATETIME)
	  {
	    setMember("SAVE_DATETIME", newSAVE_DATETIME);
	  }

	  public String getPublish_Flag() {
			return getString("PUBLISH_FLAG");
		}

		public void setPublish_Flag(String publishflag)
		{
			setMember("PUBLISH_FLAG", publishflag);
		}


		/**
		 * getInt reads PUBLISH_VOLUME, which fetchResult fills from pubvolume, so a null column
		 * reads back as 0 here.
		 */
		public int getPublish_Volume() {
			return getInt("PUBLISH_VOLUME");
		}

		public void setPublish_Volume(int publish_volume)
		{
			setMember("PUBLISH_VOLUME", publish_volume);
		}

		public String getOrder_Condition() {
			return getString("ORDER_CONDITION");
		}

		public void setOrder_Condition(String ordercon)
		{
			setMember("ORDER_CONDITION", ordercon);
		}

		public String getExpire_Date() {
			return getString("EXPIRE_DATE");
		}

		public void setExpire_Date(String expiredate)
		{
			setMember("EXPIRE_DATE", expiredate);
		}


		public String getOrder_Date() {
			return getString("ORDER_DATE");
		}

		public void setOrder_Date(String orderdate)
		{
			setMember("ORDER_DATE", orderdate);
		}

		public void setMkt_TradeNo(String 	mkttradeno )
		{
			setMember("MKT_TRADENO", mkttradeno  );

		}

		public String getMkt_TradeNo() {
			return getString("MKT_TRADENO");
		}





		 /**
		  * The key is Mkt_OrderNo, which differs in case from MKT_TRADENO above; only the type 3
		  * branch of fetchResult fills it.
		  */
		 public String getMkt_OrderNo() {

		      return getString("Mkt_OrderNo");

		    }

		    public void setMkt_OrderNo(String newMktordno) {

		      setMember("Mkt_OrderNo", newMktordno);

		    }
		
		

		
}
