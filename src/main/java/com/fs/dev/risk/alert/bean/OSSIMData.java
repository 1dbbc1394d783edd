/*
 * Reads order-and-deal rows for surveillance reports and copies the matched rows into the
 * RM_ACR_IP table, keeping every value in the inherited member map that the BeanData framework
 * binds to the RMTORD columns registered in initialize. CreateSQL builds one of several report
 * queries. Which one it builds depends on the bean's filter members: NumOfOrder, FilterGroup,
 * ImpulsionType, NumOfPrice and Per_Price_Change. It then appends an ordering clause chosen by the
 * orderby member. collect runs that query and turns each row into a new OSSIMData through
 * fetchResult2. insertRM_ACR_IP and update both write RM_ACR_IP rows stamped with the archive
 * number that getArcSeqno looks up in RM_ACR by condition name, so that lookup must run before any
 * row is written. collect records statement-closing failures in errorcode and errordetail, which
 * callers read afterwards through GetErrorCode and GetErrorDetail.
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
 * Every value lives in the inherited member map under the exact key given to setMember and
 * getString or getInt, so a getter and a setter only share a value when both use the same key
 * text. Members beyond the registered schema, such as EnterID, the filter values and the archive
 * fields, are stored the same way but are not bound as RMTORD columns.
 */
public class OSSIMData extends BeanData {

    /**
     * Shared helper for the text conversion applied to names before they are quoted into SQL, and
     * for the current date and time written as the export stamp in update.
     */
    private BeanUtility beanutil = new BeanUtility();
    /**
     * Starts at NONE_ERROR and changes only when collect fails to close the statement behind its
     * result set; nothing in this class resets it, so a later successful collect still reports the
     * earlier error.
     */
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    /**
     * Message of the Throwable caught while closing the statement in collect; it stays null until
     * such a failure happens.
     */
    private String errordetail = null;
    private RiskAlertUtility riskutil = new RiskAlertUtility();
    int conditionType = 0;

    /**
     * Registers RMTORD as the table and declares each column name with its java.sql.Types code,
     * which the framework uses when it generates insert, update, delete and retrieve statements.
     * The name DealPerOrder registered here matches the parameter name that assignParameters fills
     * from the NO_DEAL_PER_ORDER member.
     */
    protected void initialize() {
        super.initialize();
        setTable("RMTORD");
        addSchema("OrderNo", Types.DECIMAL);
        addSchema("StockSymbol", Types.VARCHAR);
        addSchema("Side", Types.CHAR);
        addSchema("AccountNo", Types.CHAR);
        addSchema("Volume", Types.DECIMAL);
        addSchema("Price", Types.DECIMAL);
        addSchema("Status", Types.CHAR);
        addSchema("OrderTime", Types.CHAR);
        addSchema("TraderID", Types.CHAR);
        addSchema("Amount", Types.DECIMAL);
        addSchema("MktStatus", Types.CHAR);
        addSchema("Account_Name", Types.CHAR);
        addSchema("Trader_Name", Types.CHAR);
        addSchema("DealPerOrder", Types.INTEGER);
        addSchema("No_deal_per_account", Types.INTEGER);
        addSchema("ConfirmNo", Types.DECIMAL);
        addSchema("MatchVolume", Types.DECIMAL);
        addSchema("MatchPrice", Types.DECIMAL);
        addSchema("ConfirmTime", Types.CHAR);
    }

    /**
     * Appends this class's name and revision marker to the chain built by the superclass, so each
     * level of the hierarchy adds one line.
     */
    public String fetchVersion() {
        return super.fetchVersion() + OSSIMData.class + "=$Revision$\n";
    }

    /**
     * Numeric threshold for the price-change query in CreateSQL. It is also copied into the
     * archive record by insert and written as percentPriceChg by update. fetchResult2 fills it
     * from the PercentPriceChange column when that column is present.
     */
    public void setPer_Price_Change(double newPer_Price_Change) {
        setMember("Per_Price_Change", newPer_Price_Change);
    }

    public double getPer_Price_Change() {
        return getDouble("Per_Price_Change");
    }

    /**
     * A value of "-" is written as SQL null by update, and any other value is written as a quoted
     * literal; update calls equals on this value, so it must not be null at that point.
     */
    public String getEnterID() {
        return getString("EnterID");
    }

    public void setEnterID(String newEnterID) {
        setMember("EnterID", newEnterID);
    }

    /**
     * Filled from the query's cancelID column, which the SQL already turns into "-" when the
     * stored value is '0000'; update then writes that "-" as SQL null.
     */
    public String getCancelID() {
        return getString("CancelID");
    }

    public void setCancelID(String newCancelID) {
        setMember("CancelID", newCancelID);
    }

    /**
     * OrderNo is the key field that delete, update and retrieve set before asking the framework
     * for their statements.
     */
    public BigDecimal getOrderno() {
        return getBigDecimal("OrderNo");
    }

    public void setOrderno(BigDecimal newOrderno) {
        setMember("OrderNo", newOrderno);
    }

    public String getStocksymbol() {
        return getString("StockSymbol");
    }

    public void setStocksymbol(String newStocksymbol) {
        setMember("StockSymbol", newStocksymbol);
    }

    /**
     * CreateSQL rewrites a stored "A" to "B|S" on this bean itself, so after the first call the
     * member keeps "B|S" rather than "A". In the price-change query the value is used as a regexp
     * pattern, where "B|S" matches either side letter.
     */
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

    /**
     * update strips the colons before writing, so "09:30:15" is stored as "093015"; the value must
     * be non-null there because replace is called on it.
     */
    public String getOrdertime() {
        return getString("OrderTime");
    }

    public void setOrdertime(String newOrdertime) {
        setMember("OrderTime", newOrdertime);
    }

    /**
     * fetchResult2 fills this from the MatchTime column, and update writes it, with colons
     * removed, into RM_ACR_IP's matchTime column.
     */
    public String getConfirmTime() {
        return getString("ConfirmTime");
    }

    public void setConfirmTime(String newConfirmTime) {
        setMember("ConfirmTime", newConfirmTime);
    }

    public String getTraderid() {
        return getString("TraderID");
    }

    public void setTraderid(String newTraderid) {
        setMember("TraderID", newTraderid);
    }

    /**
     * Passed unquoted as the second argument of the database function filterstock in every query
     * branch; only rows for which filterstock returns 'Y' are kept.
     */
    public int getFilterStockFlag() {
        return getInt("StockFlag");
    }

    public void setFilterStockFlag(int stockflag) {
        setMember("StockFlag", stockflag);
    }

    /**
     * Quoted after escaping and passed as the third argument of filterstock, next to the numeric
     * StockFlag.
     */
    public String getFilterStockList() {
        return getString("StockList");
    }

    public void setFilterStockList(String stocklist) {
        setMember("StockList", stocklist);
    }

    /**
     * Comma-separated list of group names matched with find_in_set against RMTGAC.group_name. A
     * non-null, non-empty value makes CreateSQL pick the group-filtered union query, or add the
     * group join in the price-change query.
     */
    public String getFilterGroup() {
        return getString("FilterGroup");
    }

    public void setFilterGroup(String filtergroup) {
        setMember("FilterGroup", filtergroup);
    }

    /**
     * Copies each field from another bean, looking it up under the name that mapper returns for
     * the column, and then lets the superclass finish. A null bean skips the copy and goes
     * straight to the superclass. The source bean must supply a field under each mapped name,
     * because getFieldByName is used without a null check.
     */
    public boolean obtain(BeanSchemaInterface bean) throws Exception {
        if (bean == null) {
            return super.obtain(null);
        }
        setOrderno(bean.getFieldByName(mapper("OrderNo")).asBigDecimal());
        setStocksymbol(bean.getFieldByName(mapper("StockSymbol")).asString());
        setSide(bean.getFieldByName(mapper("Side")).asString());
        setAccountno(bean.getFieldByName(mapper("AccountNo")).asString());
        setVolume(bean.getFieldByName(mapper("Volume")).asBigDecimal());
        setPrice(bean.getFieldByName(mapper("Price")).asBigDecimal());
        setStatus(bean.getFieldByName(mapper("Status")).asString());
        setOrdertime(bean.getFieldByName(mapper("OrderTime")).asString());
        setTraderid(bean.getFieldByName(mapper("TraderID")).asString());
        setAmount(bean.getFieldByName(mapper("Amount")).asBigDecimal());
        setMktStatus(bean.getFieldByName(mapper("MktStatus")).asString());
        setNo_deal_per_order(bean.getFieldByName(mapper("No_deal_per_order")).asInt());
        setNo_deal_per_account(bean.getFieldByName(mapper("No_deal_per_account")).asInt());
        setAccount_Name(bean.getFieldByName(mapper("Account_Name")).asString());
        setTrader_Name(bean.getFieldByName(mapper("Trader_Name")).asString());
        setConfirmTime(bean.getFieldByName(mapper("ConfirmTime")).asString());
        setConfirmNo(bean.getFieldByName(mapper("ConfirmNo")).asBigDecimal());
        setMatchVolume(bean.getFieldByName(mapper("MatchVolume")).asBigDecimal());
        setMatchPrice(bean.getFieldByName(mapper("MatchPrice")).asBigDecimal());

        // The superclass is called last, so any member it sets for the same key overwrites the
        // values copied above.
        return super.obtain(bean);
    }

    /**
     * Loads one RMTORD row shaped like the registered schema; column values that hold numbers are
     * read as text and converted to BigDecimal through stringToBigDecimal.
     */
    public void fetchResult(ResultSet rs) throws SQLException {
        super.fetchResult(rs);
        // AccountNo is read inside its own try so that a failed read stores an empty string at
        // this step rather than aborting immediately.
        try {
            setAccountno(rs.getString("AccountNo"));
        } catch (SQLException e) {
            setAccountno("");
        }
        setOrderno(stringToBigDecimal(rs.getString("OrderNo")));
        setStocksymbol(rs.getString("StockSymbol"));
        setSide(rs.getString("Side"));
        setAccountno(rs.getString("AccountNo"));
        setVolume(stringToBigDecimal(rs.getString("Volume")));
        setPrice(stringToBigDecimal(rs.getString("Price")));
        setStatus(rs.getString("Status"));
        setOrdertime(rs.getString("OrderTime"));
        setTraderid(rs.getString("TraderID"));
        setAccount_Name(rs.getString("Account_Name"));
        setTrader_Name(rs.getString("Trader_Name"));
        setAmount(stringToBigDecimal(rs.getString("Amount")));
        setMktStatus(rs.getString("MktStatus"));
        setConfirmTime(rs.getString("ConfirmTime"));
        setConfirmNo(stringToBigDecimal(rs.getString("ConfirmNo")));
        setMatchVolume(stringToBigDecimal(rs.getString("MatchVolume")));
        setMatchPrice(stringToBigDecimal(rs.getString("MatchPrice")));
    }

    /**
     * Binds each named parameter of a framework-generated statement from the current members; a
     * null statement is ignored. Each parameter name must match a name registered in initialize,
     * which is why DealPerOrder is bound from getNo_deal_per_order.
     */
    protected void assignParameters(ExecuteStatement sql) throws Exception {
        if (sql == null) {
            return;
        }
        sql.setParameter("OrderNo", getOrderno());
        sql.setParameter("StockSymbol", getStocksymbol());
        sql.setParameter("Side", getSide());
        sql.setParameter("AccountNo", getAccountno());
        sql.setParameter("Volume", getVolume());
        sql.setParameter("Price", getPrice());
        sql.setParameter("Status", getStatus());
        sql.setParameter("OrderTime", getOrdertime());
        sql.setParameter("TraderID", getTraderid());
        sql.setParameter("MktStatus", getMktStatus());
        sql.setParameter("DealPerOrder", getNo_deal_per_order());
        sql.setParameter("No_deal_per_account", getNo_deal_per_account());
        sql.setParameter("Account_Name", getAccount_Name());
        sql.setParameter("Trader_Name", getTrader_Name());
        sql.setParameter("ConfirmTime", getConfirmTime());
        sql.setParameter("ConfirmNo", getConfirmNo());
        sql.setParameter("MatchVolume", getMatchVolume());
        sql.setParameter("MatchPrice", getMatchPrice());
    }

    /**
     * Copies the archive-related members into a new OSSArchiveData and inserts it through the
     * primary connection; the other two connections and transientVar are not used. The return
     * value is always 0.
     */
    public int insert(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar)
            throws Exception {
        // Debug traces of the three thresholds that are copied into the archive record below.
        Trace.debug("####################### getNo_deal_per_order  [" + getNo_deal_per_order() + "]");
        Trace.debug("#######################getNo_deal_per_account   [" + getNo_deal_per_account() + "]");
        Trace.debug("#######################getPer_Price_change   [" + getPer_Price_Change() + "]");
        ExecuteStatement sql = createQueryForInsert(connection);
        OSSArchiveData arc = new OSSArchiveData();
        arc.setARCHIVE_NO(getARCHIVE_NO());
        arc.setOSS_SEQNO(getOSS_SEQNO());
        arc.setOSS_TYPE(getOSS_TYPE());
        arc.setCONDITION_NAME(getCONDITION_NAME());
        arc.setSIDE(getSIDE());
        // The deal counts are stored as text in the archive, so an int 3 becomes "3" through the
        // empty-string concatenation.
        arc.setNO_DEAL_PER_ORDER(getNo_deal_per_order() + "");
        arc.setNO_DEAL_PER_ACCOUNT(getNo_deal_per_account() + "");
        arc.setPER_PRICE_CHANGE(getPer_Price_Change());
        arc.setSAVE_DATETIME(getSAVE_DATETIME());
        arc.setSAVETIME(getSAVETIME());
        arc.setSAVEDATE(getSAVEDATE());
        arc.setEXPORT_TIME(getEXPORT_TIME());
        arc.setTRADERID(getTRADERID());
        arc.setENABLE_EXPORT(getENABLE_EXPORT());
        arc.insert(connection);
        assignParameters(sql);
        return 0;
    }

    /**
     * Deletes the RMTORD row whose OrderNo equals this bean's order number and returns the JDBC
     * update count, which is 0 when no row matched.
     */
    public int delete(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar)
            throws Exception {
        setKeyField("OrderNo");
        ExecuteStatement sql = createQueryForDelete(connection);
        sql.setParameter("OrderNo", getOrderno());
        return sql.executeUpdate(connection);
    }

    /**
     * Does not change RMTORD. Instead it discards the framework's statement text and inserts one
     * RM_ACR_IP row built from this bean's members, using the archive number looked up first. The
     * 31 listed columns are filled in the same order by the 31 values appended below, so any added
     * column needs a value at the same position. The result is the JDBC update count.
     */
    public int update(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar)
            throws Exception {
        setKeyField("OrderNo");
        ExecuteStatement sql = createQueryForUpdate(connection);
        String enterid = "";
        String cancelid = "";
        // Sets ARCHIVE_NO and, when present, OSS_SEQNO from RM_ACR for this bean's condition name;
        // the first value below depends on it.
        getArcSeqno(connection);
        Trace.info("######## arc seq :" + getARCHIVE_NO());
        Trace.info("######## getPrice_check_type :" + getPrice_check_type());
        // A "-" placeholder becomes an unquoted SQL null; any other value is escaped and quoted,
        // so an ID a'b is written as 'a''b'.
        enterid = getEnterID().equals("-") ? "null" : "'" + escapeLiteral(getEnterID()) + "'";
        cancelid = getCancelID().equals("-") ? "null" : "'" + escapeLiteral(getCancelID()) + "'";
        // Clearing drops the text that createQueryForUpdate generated, so the statement object is
        // reused only as a buffer and executor for the hand-built insert.
        sql.clear();
        sql.append(
                " insert into RM_ACR_IP (  arcSeqno,  AccountNo, CustName,   traderID, traderName, orderNo,   side, secSymbol, volume,");
        sql.append(
                " price, orderType, amount, orderStatus,  mktStatus, orderTime, dealNo,   matchVolume, matchPrice, matchTime,  orderDate,");
        sql.append(
                " exportDate, exportTime, enterid, cancelid, priceCheckType, priceCheck, percentPriceChg,  pubvolume, pubflag, orderCondition, expireDate )");
        sql.append(" VALUES (");
        // The archive number is written as quoted text even though it is an int member.
        sql.append(" '" + getARCHIVE_NO() + "', '" + escapeLiteral(getAccountno()) + "',");
        // Names go through BeanUtility.unicodeToNative before escaping and quoting, the same
        // treatment the condition name gets in getArcSeqno.
        sql.append("'" + escapeLiteral(beanutil.unicodeToNative(getAccount_Name())) + "',");
        sql.append(" '" + escapeLiteral(getTraderid()) + "','" + escapeLiteral(beanutil.unicodeToNative(getTrader_Name())) + "',");
        // Numeric members are appended unquoted through string concatenation.
        sql.append(getOrderno() + ",");
        sql.append(" '" + escapeLiteral(getSide()) + "','" + escapeLiteral(getStocksymbol()) + "',");
        // toPlainString keeps a value such as 1E+3 written as 1000, so the SQL never receives
        // exponent notation for volume or amount.
        sql.append(getVolume().toPlainString() + ",");
        sql.append(" " + getPrice() + ", '" + escapeLiteral(getOrder_Type()) + "', ");
        sql.append(getAmount().toPlainString() + ",");
        // Order time loses its colons, for example "09:30:15" becomes "093015", matching the
        // digit-only form RMTORD's ordertime uses in the queries.
        sql.append(" '" + escapeLiteral(getStatus()) + "','" + escapeLiteral(getMktStatus()) + "','" + escapeLiteral(getOrdertime().replace(":", "")) + "',");
        // ConfirmNo fills the dealNo column, because fetchResult2 stores the query's dealNo there.
        sql.append(" " + getConfirmNo() + ", " + getMatchVolume() + "," + getMatchPrice() + ",");
        // The export date comes from the current date with hyphens removed before getDMY and
        // slashes removed after it, so only digits reach the column.
        sql.append(" '" + escapeLiteral(getConfirmTime().replace(":", "")) + "','" + escapeLiteral(getOrder_Date()) + "', '" + beanutil
                .getDMY(beanutil.getCurrentDate().toString().replace("-", "")).replace("/", "") + "', ");
        // The export time is the current time with colons removed, and it is followed by the enter
        // and cancel IDs chosen above, which are either null or quoted.
        sql.append(" '" + beanutil.getCurrentTime().toString().replace(":", "") + "', " + enterid + "," + cancelid + ", ");
        // The three price-check values come from fetchResult2's optional columns; the type is
        // quoted, and the check value and percentage are unquoted numbers.
        sql.append(
                " '" + escapeLiteral(getPrice_check_type()) + "'," + getPrice_check() + "," + getPer_Price_Change() + ",");
        sql.append(" " + getPublish_Volume() + ", '" + escapeLiteral(getPublish_Flag()) + "', '" + escapeLiteral(getOrder_Condition()) + "',");
        sql.append(" '" + escapeLiteral(getExpire_Date()) + "'");
        sql.append(" )");
        return sql.executeUpdate(connection);
    }

    /**
     * <P>
     * retrieve : retrieve the data object from DBMS
     *
     * @param connection   JDBC DBMS connection controller
     * @param transientVar Object pointer to pass through
     * @return 1 when a record is found, otherwise 0
     * @exception SQLException when underlying databse is out-of-service, or underlying JDBC-API has exception occurrs
     */
    public int retrieve(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar)
            throws Exception {
        // The key field must be set before the framework builds the retrieve statement so that the
        // WHERE clause uses OrderNo.
        setKeyField("OrderNo");
        ExecuteStatement sql = createQueryForRetrieve(connection);
        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        // Only the first matching row is read, so result can be at most 1 even when OrderNo is not
        // unique.
        if (rs.next()) {
            result++;
            fetchResult(rs);
        }
        close(rs);
        return result;
    }

    /**
     * <P>
     * validateInsert : to validate the insert field before perform real fields insert (JDBC)
     *
     * @param connection   JDBC DBMS connection controller
     * @param transientVar Object pointer to pass through
     * @return true when the order number is defined
     * @exception SQLException when the order number is undefined
     */
    public boolean validateInsert(Connection connection, Connection centerConnection, Connection globalConnection,
                                  Map transientVar) throws Exception {
        // The SQLState argument carries the column name OrderNo and the vendor code -2008, which
        // callers can read from the exception.
        if (getOrderno() == null)
            throw new SQLException("Orderno is undefined", "OrderNo", -2008);
        return true;
    }

    /**
     * <P>
     * validateUpdate : to validate the modify field before perform real fields modify (JDBC)
     *
     * @param connection   JDBC DBMS connection controller
     * @param transientVar Object pointer to pass through
     * @return always true
     */
    public boolean validateUpdate(Connection connection, Connection centerConnection, Connection globalConnection,
                                  Map transientVar) throws Exception {
        return true;
    }

    /**
     * <P>
     * validateDelete : to validate the delete field before perform real fields delete (JDBC)
     *
     * @param connection   JDBC DBMS connection controller
     * @param transientVar Object pointer to pass through
     * @return always true
     */
    public boolean validateDelete(Connection connection, Connection centerConnection, Connection globalConnection,
                                  Map transientVar) throws Exception {
        return true;
    }

    /**
     * Runs the query from CreateSQL and appends one new OSSIMData per row to this bean's list,
     * returning the row count. Only the primary connection is used. Because CreateSQL may call a
     * stored procedure before its select, each collect can run that procedure again.
     */
    public int collect(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar)
            throws Exception {
        // Clears earlier results before the new rows are added, so repeated calls do not
        // accumulate rows.
        removeAlls();
        int result = 0;

        ResultSet rs = CreateSQL(connection).executeQuery(connection);
        while (rs.next()) {
            ++result;
            // Each row gets its own bean, so this bean's filter members are not overwritten by row
            // data.
            OSSIMData aOSS005Data = new OSSIMData();
            // fetchResult2 is used instead of fetchResult because the report queries return the
            // aliased column names such as custName and secsymbol rather than the RMTORD schema
            // names.
            aOSS005Data.fetchResult2(rs);
            add(aOSS005Data);
        }
        Trace.info(result + " row(s) found in query.");

        // The statement that produced the result set is closed first; any Throwable from
        // getStatement or close is recorded rather than thrown, and the result set is still closed
        // in the finally block.
        Statement stm = null;
        try {
            stm = rs.getStatement();
            if (stm != null) stm.close();
        } catch (Throwable ex) {
            errorcode = ErrorStucture.ErrorType.ERROR_SQL;
            errordetail = ex.getMessage();
        } finally {
            rs.close();
        }

        // The count reflects all rows read, even when closing the statement failed; callers must
        // check GetErrorCode separately.
        return result;
    }

    /**
     * Maps one row of a CreateSQL report query onto the members. The labels match every branch's
     * select list because JDBC looks labels up without regard to case, so custName and custname
     * resolve to the same column.
     */
    public void fetchResult2(ResultSet rs) throws SQLException {
        super.fetchResult(rs);
        // Lowercase labels such as accountno and custName name the report query's aliases, not the
        // RMTORD schema columns.
        setAccountno(rs.getString("accountno"));
        setAccount_Name(rs.getString("custName"));
        setTraderid(rs.getString("TraderID"));
        setTrader_Name(rs.getString("traderName"));
        setOrderno(stringToBigDecimal(rs.getString("OrderNo")));
        setSide(rs.getString("Side"));
        setStocksymbol(rs.getString("secsymbol"));
        setVolume(stringToBigDecimal(rs.getString("Volume")));
        setPrice(stringToBigDecimal(rs.getString("Price")));
        setAmount(stringToBigDecimal(rs.getString("Amount")));
        setMktStatus(rs.getString("MktStatus"));
        setOrdertime(rs.getString("OrderTime"));
        setMatchVolume(stringToBigDecimal(rs.getString("MatchVolume")));
        setMatchPrice(stringToBigDecimal(rs.getString("MatchPrice")));
        setOrder_Type(rs.getString("OrderType"));
        // The query's MatchTime, the latest deal time for the order and price, is kept in the
        // ConfirmTime member that update later writes as matchTime.
        setConfirmTime(rs.getString("MatchTime"));
        setStatus(rs.getString("orderstatus"));
        setEnterID(rs.getString("EnterID"));
        setCancelID(rs.getString("CancelID"));
        setPublish_Flag(rs.getString("pubflag"));
        // getInt returns 0 for an SQL NULL, so an order without a published volume shows 0, as
        // does a 'N' pubflag, which the query maps to 0.
        setPublish_Volume(rs.getInt("pubvolume"));
        setOrder_Condition(rs.getString("OrdCondition"));
        setExpire_Date(rs.getString("ExpireDate"));
        setSec_Name(rs.getString("secname"));
        setOrder_Date(rs.getString("orderdate"));
        // These three columns are optional. If reading any of them throws, the exception is
        // swallowed and the remaining ones in this block are skipped, so a missing PriceChkType
        // also leaves PriceChk and PercentPriceChange unset.
        try {
            setPrice_check_type(rs.getString("PriceChkType"));
            setPrice_check(rs.getBigDecimal("PriceChk"));
            setPer_Price_Change(rs.getDouble("PercentPriceChange"));
        } catch (Exception e) {
        }
    }

    /**
     * Holds the pricechkImpulsion value from RMTOSSCTRL as read by fetchResult2; update writes it
     * unquoted as priceCheck.
     */
    public void setPrice_check(BigDecimal newPrice_check) {
        setMember("Price_check", newPrice_check);
    }

    public BigDecimal getPrice_check() {
        return getBigDecimal("Price_check");
    }

    /**
     * Holds the label that the query derives from TypeChkImpulsion, for example 'Prj-O1' for 'PO1'
     * and 'IPO' for any unlisted code; update writes it quoted as priceCheckType.
     */
    public void setPrice_check_type(String newPrice_check_type) {
        setMember("Price_check_type", newPrice_check_type);
    }

    public String getPrice_check_type() {
        return getString("Price_check_type");
    }

    /**
     * Amount is computed in the queries as volume times price, for example 1000 × 2.50 = 2500.00;
     * update writes it through toPlainString.
     */
    public BigDecimal getAmount() {
        return getBigDecimal("Amount");
    }

    public void setAmount(BigDecimal newAmount) {
        setMember("Amount", newAmount);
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

    public String getMktStatus() {
        return getString("MktStatus");
    }

    public void setMktStatus(String newMktStatus) {
        setMember("MktStatus", newMktStatus);
    }

    public BigDecimal getConfirmNo() {
        return getBigDecimal("ConfirmNo");
    }

    public void setConfirmNo(BigDecimal newConfirmNo) {
        setMember("ConfirmNo", newConfirmNo);
    }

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
     * Stored under NO_DEAL_PER_ORDER, which differs from the DealPerOrder schema column;
     * assignParameters bridges the two names.
     */
    public int getNo_deal_per_order() {
        return getInt("NO_DEAL_PER_ORDER");
    }

    public void setNo_deal_per_order(int newNo_deal_per_order) {
        setMember("NO_DEAL_PER_ORDER", newNo_deal_per_order);
    }

    public int getNo_deal_per_account() {
        return getInt("No_deal_per_account");
    }

    public void setNo_deal_per_account(int newNo_deal_per_account) {
        setMember("No_deal_per_account", newNo_deal_per_account);
    }

    /**
     * Returns the inherited list itself, not a copy, so changes made by the caller are visible to
     * this bean and the next collect clears them.
     */
    public Vector getBeanList() {
        return beanlist;
    }


    /**
     * Empties the inherited list and then calls the superclass's one-argument collect. Exceptions
     * are printed and swallowed, so a failure shows up only as a returned 0, which is
     * indistinguishable from an empty result.
     */
    public int GetUpdateResult(Connection Conn) {
        int result = 0;
        try {
            try {
                // The null and size checks only avoid calling clear on a missing or already empty
                // list.
                if ((this.beanlist != null) && (this.beanlist.size() > 0)) {
                    beanlist.clear();
                }
                result = collect(Conn);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Reports the state recorded by collect; it stays NONE_ERROR unless closing the statement
     * failed.
     */
    public ErrorStucture.ErrorType GetErrorCode() {
        return this.errorcode;
    }

    public String GetErrorDetail() {
        return this.errordetail;
    }

    /**
     * Set by getArcSeqno from RM_ACR.arcSeqno and written as the first value of every RM_ACR_IP
     * row; it is also copied into the archive record by insert.
     */
    public int getARCHIVE_NO() {
        return getInt("ARCHIVE_NO");
    }

    public void setARCHIVE_NO(int newARCHIVE_NO) {
        setMember("ARCHIVE_NO", newARCHIVE_NO);
    }

    /**
     * Only overwritten by getArcSeqno when RM_ACR.OSSSeqNo is not null; otherwise the previous
     * value stays.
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
     * Condition name used as the lookup key in RM_ACR; it is converted with unicodeToNative and
     * escaped before being quoted.
     */
    public String getCONDITION_NAME() {
        return getString("CONDITION_NAME");
    }

    public void setCONDITION_NAME(String newCONDITION_NAME) {
        setMember("CONDITION_NAME", newCONDITION_NAME);
    }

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
     * Separate member from Side, because the keys differ; insert copies this one into the archive,
     * while the queries use Side.
     */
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

    public String getPER_PRICE_CHANGE() {
        return getString("PER_PRICE_CHANGE");
    }

    public void setPER_PRICE_CHANGE(String newPER_PRICE_CHANGE) {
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

    public int getNO_SAME_PRICE_ORDER() {
        return getInt("NO_SAME_PRICE_ORDER");
    }

    public void setNO_SAME_PRICE_ORDER(int newNO_SAME_PRICE_ORDER) {
        setMember("NO_SAME_PRICE_ORDER", newNO_SAME_PRICE_ORDER);
    }

    /**
     * Copied unchanged into the archive record by insert.
     */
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

    /**
     * Copied into the archive record by insert; nothing in this class reads it otherwise.
     */
    public String getENABLE_EXPORT() {
        return getString("ENABLE_EXPORT");
    }

    public void setENABLE_EXPORT(String newENABLE_EXPORT) {
        setMember("ENABLE_EXPORT", newENABLE_EXPORT);
    }

    /**
     * insertRM_ACR_IP writes this as exportDate, whereas update computes its export date from the
     * current date instead.
     */
    public String getSAVEDATE() {
        return getString("SAVEDATE");
    }

    public void setSAVEDATE(String newSAVEDATE) {
        setMember("SAVEDATE", newSAVEDATE);
    }

    /**
     * insertRM_ACR_IP writes this as exportTime, quoted and escaped.
     */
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

    public String getOrder_Type() {
        return getString("Order_type");
    }

    public void setOrder_Type(String newOrder_Type) {
        setMember("Order_Type", newOrder_Type);
    }

    public String getPublish_Flag() {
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

    /**
     * Must hold integer text because CreateSQL parses it with Integer.parseInt; a null or
     * non-numeric value throws NumberFormatException before any SQL is built. The value 0 orders
     * by account, 1 by trader and 2 by symbol; any other number adds no ORDER BY.
     */
    public void setOrderby(String newOrderby) {
        setMember("orderby", newOrderby);
    }

    public String getOrderby() {
        return getString("orderby");
    }

    public int getNoOfGroup() {
        return getInt("NoOfGroup");
    }

    public void setNoOfGroup(int noofgroup) {
        setMember("NoOfGroup", noofgroup);
    }

    /**
     * Any value of 0 or more sends CreateSQL into the branch that first calls ordPair2way with
     * this number and the side.
     */
    public void setNumOfOrder(int numoforder) {
        setMember("NumOfOrder", numoforder);
    }

    public int getNumOfOrder() {
        return getInt("NumOfOrder");
    }

    /**
     * Inside the NumOfOrder branch and without a filter group, a value of 1 picks the unfiltered
     * union query; any other value picks the distinct-price query.
     */
    public void setImpulsionType(int type) {
        setMember("ImpulsionType", type);
    }

    public int getImpulstionType() {
        return getInt("ImpulsionType");
    }

    /**
     * Threshold in the distinct-price query: an account, symbol and side combination is kept only
     * when at least this many of its orders each matched at three or more distinct prices.
     */
    public void setNumOfPrice(int numofprice) {
        setMember("NumOfPrice", numofprice);
    }

    public int getNumOfPrice() {
        return getInt("NumOfPrice");
    }

    /**
     * In the price-change query, rows whose spreadChange is at least this value, or at most its
     * negative, pass the final filter.
     */
    public int getSpread_Chg() {
        return getInt("Spread_CHG");
    }

    public void setSpread_Chg(int spread) {
        setMember("Spread_Chg", spread);
    }

    /** Keeps the orders of the accounts listed in the filter group's RMTGAC rows, joined as gac. */
    private String groupCondition() {
        // With FilterGroup "G1,G2" the second find_in_set accepts gac rows named G1 or G2, and the
        // first requires ord.accountno to be one of the comma-separated entries in that row's
        // acc_list. The calling query must already list RMTGAC gac in its FROM clause, or the gac
        // alias is undefined.
        return " and find_in_set(ord.accountno,gac.acc_list) and find_in_set(gac.group_name, '" + escapeLiteral(beanutil.unicodeToNative(getFilterGroup())) + "')";
    }

    /**
     * Builds, and sometimes partly runs, the report query. When NumOfOrder is 0 or more it
     * executes ordPair2way and then picks the group-filtered union, the unfiltered union or the
     * distinct-price query. Otherwise, when Per_Price_Change is at least -1.0, it picks the
     * price-change query. The ordering clause is appended last, after whichever branch ran, so it
     * sorts the whole UNION.
     */
    public KnSQL CreateSQL(Connection connection) {
        // Parsed before anything else, so a bad orderby fails fast without calling the stored
        // procedure.
        int orderby = Integer.parseInt(getOrderby());
        new BigDecimal(getPer_Price_Change());
        // "A" is widened to the pattern "B|S" on this bean; see the Side getter for the lasting
        // effect.
        if ("A".equals(getSide())) {
            setSide("B|S");
        }
        KnSQL sql = new KnSQL();
        if (getNumOfOrder() >= 0) {
            try {
                // The stored procedure is called through the same KnSQL object, whose result is
                // not read. A failure is printed and ignored, so the select that follows still
                // runs, and the text is cleared either way.
                sql.append(" call ordPair2way(" + getNumOfOrder() + ",'" + escapeLiteral(getSide()) + "');");
                sql.executeQuery(connection);
                sql.clear();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A non-empty filter group makes both halves of the union join RMTGAC and apply
            // groupCondition.
            if ((getFilterGroup() != null) && (!"".equals(getFilterGroup()))) {
                sql.clear();
                // Both halves of the UNION list the same 32 columns in the same order, which SQL
                // requires; this half fills PairwithOrd with a blank.
                sql.append(
                        " select accountno, custName, traderID, traderName,groupName, orderno, ' ' as PairwithOrd, secsymbol, side, secname,volume, pubflag, pubvolume,");
                sql.append(
                        " price, amount, orderstatus, mktstatus, /*priceamount,*/ matchprice, dealNo, sum(matchvolume) as matchvolume, PriceChkType,");
                sql.append(
                        " PriceChk, PercentPriceChange, SpreadChange, orderTime, max(matchTime) as MatchTime, enterid, cancelID, OrderType,");
                sql.append(
                        " OrdCondition, OrderDate, ExpireDate");
                // groupname is the comma-joined list of every RMTGAC group whose acc_list contains
                // the account, or '-' when the account appears in none of the concatenated lists.
                sql.append(
                        " from (select ord.accountno, tcm.custName, ord.TraderID, trd.traderName, if(find_in_set(ord.accountno,(group_concat(distinct gac.acc_list))) > 0 ,");
                sql.append(
                        " (select group_concat(distinct group_name) from RMTGAC where find_in_set(ord.accountno,RMTGAC.acc_list)),'-') as groupname, ord.orderno,");
                sql.append(
                        " ord.secsymbol, ord.side, stk.secname, ord.volume, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
                // Amount is computed in SQL per order, for example volume 1000 at price 2.50 gives
                // 2500.00, and is not taken from a stored column.
                sql.append(
                        " ord.price, ord.volume * ord.price as Amount,  ord.orderstatus, mktS.mktStatus ,");
                sql.append(
                        " del.confirmno as dealNo, del.dealprice as MatchPrice, del.dealvolume as MatchVolume,");
                // Turns RMTOSSCTRL.TypeChkImpulsion codes into display labels; any code not
                // listed, including null, becomes 'IPO'.
                sql.append(
                        " case  when osct.TypeChkImpulsion = 'PO1' then 'Prj-O1'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PO2' then 'Prj-O2'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PC' then 'Prj-C'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PR' then 'Prior'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'LT' then 'Last'");
                sql.append(
                        " else 'IPO' end as PriceChkType ,osct.pricechkImpulsion as PriceChk, perPriceChange(ord.orderno,5) as PercentPriceChange,");
                sql.append(
                        " spreadChange(ord.orderno,5) as SpreadChange,");
                // str_to_date with '%H%i%s' reads six-digit time text such as 093015 as the time
                // 09:30:15.
                sql.append(
                        " str_to_date(ord.ordertime,'%H%i%s') as orderTime, str_to_date(del.dealtime,'%H%i%s') as matchTime,");
                // A cancel ID of '0000' is shown as '-', which update and insertRM_ACR_IP later
                // turn into SQL null.
                sql.append(
                        " ord.enterid, if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,");
                // Single-letter conditionprice codes become labels; any other value, including
                // null, is shown as 'Limit'.
                sql.append(
                        " case  when ord.conditionprice  ='a' then 'ATO'");
                sql.append(
                        " when ord.conditionprice  ='c' then 'ATC'");
                sql.append(
                        " when ord.conditionprice  ='l' then 'MTL'");
                sql.append(
                        " when ord.conditionprice  ='m' then 'MP'");
                sql.append(
                        " when ord.conditionprice  ='k' then 'MKT'");
                sql.append(
                        " else 'Limit' end as OrderType,");
                // ordercondition letters become labels, and anything else is shown as '-'.
                sql.append(
                        " case when ord.ordercondition = 'I' then 'IOC'");
                sql.append(
                        " when ord.ordercondition = 'F' then 'FOK'");
                sql.append(
                        " when ord.ordercondition = 'D' then 'GTD'");
                sql.append(
                        " when ord.ordercondition = 'E' then 'GTC'");
                sql.append(
                        " else '-' end as OrdCondition, ord.OrderDate,");
                // An empty expiredate is shown as '-' so the column never comes back as an empty
                // string.
                sql.append(
                        " if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
                // This half starts from the orders listed in O52temp7 and right-joins RMTDEL, so
                // every deal row is kept.
                sql.append(
                        " from RMTORD ord inner join O52temp7 t7 on ord.orderno = t7.orderno");
                sql.append(
                        " right join RMTDEL del on ord.OrderNo = del.orderno,");
                sql.append(
                        " ");
                // mktS finds, for each order, the market-status row in RMTMKC for the order's
                // security whose receive time is the latest one before the order time, and labels
                // it from systemcode and sessionnumber, for example 'p' with session 1 gives
                // 'PO1'.
                sql.append(
                        " (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve, C.systemcode, C.sessionnumber ,");
                sql.append(
                        " case  when C.systemcode = 's' then 'ST' /*Start*/");
                sql.append(
                        " when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'o' then concat('O',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
                sql.append(
                        " when C.systemcode = 'a' then 'PC'");
                sql.append(
                        " when C.systemcode = 'i' then 'I' /*intermission*/");
                sql.append(
                        " when C.systemcode = 'c' then 'C' /*Off hour*/");
                sql.append(
                        " when C.systemcode = 'k' then 'K' /*Close*/");
                sql.append(
                        " else 'Am' /*After market*/ end as Mktstatus");
                sql.append(
                        " FROM (select AB.orderno, AB.secsymbol, AB.secno, AB.ordertime,MAX(C.timerecieve) as timerecieve");
                sql.append(
                        " from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
                sql.append(
                        " from RMTORD A");
                sql.append(
                        " inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB");
                sql.append(
                        " inner join RMTMKC C  on  AB.secno = C.secno");
                // The receive time is read as text with separators at the third and sixth
                // characters; taking characters 1–2, 4–5 and 7–8 turns "09:45:00" into "094500" so
                // both sides are compared as times.
                sql.append(
                        " where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
                sql.append(
                        " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
                // MAX picks the latest qualifying receive time per order, and the join below
                // fetches the RMTMKC row with exactly that time to get its systemcode.
                sql.append(
                        " GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
                sql.append(
                        " INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve) as mktS,");
                // The remaining tables are joined by the WHERE conditions that follow; listing
                // RMTGAC here is what gives groupCondition its gac alias.
                sql.append(
                        " RMTCM tcm, RMTTRD trd, RMTSTK stk, RMTGAC gac, RMTOSSCTRL osct");
                sql.append(
                        " ");
                sql.append(
                        " where  ord.secsymbol = stk.secsymbol");
                sql.append(
                        " and ord.accountno = tcm.accountno");
                sql.append(
                        " and ord.orderno = osct.orderno");
                sql.append(
                        " and ord.traderID = trd.traderID");
                sql.append(
                        " and ord.orderno = mktS.orderno");
                // Restricts this half of the union to the accounts of the requested groups.
                sql.append(groupCondition());
                sql.append(
                        " and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'" + escapeLiteral(getFilterStockList()) + "') = 'Y'");
                // The inner grouping collapses to one row per deal and order; the outer grouping
                // then sums deal volumes per order and match price and keeps the latest match
                // time.
                sql.append(
                        " group by dealno , orderno");
                sql.append(
                        " ) oss5");
                sql.append(
                        " group by orderno, MatchPrice");
                // UNION, unlike UNION ALL, also drops rows that are identical in every column
                // across the two halves.
                sql.append(
                        " UNION");
                sql.append(
                        " select accountno, custName, traderID, traderName,groupName, orderno, pairwithOrd, secsymbol, side, secname,volume, pubflag, pubvolume,");
                sql.append(
                        " price, amount, orderstatus, mktstatus, /*priceamount,*/ matchprice, dealNo, sum(matchvolume) as matchvolume, PriceChkType,");
                sql.append(
                        " PriceChk, PercentPriceChange, SpreadChange, orderTime, max(matchTime) as MatchTime, enterid, cancelID, OrderType,");
                sql.append(
                        " OrdCondition, OrderDate, ExpireDate");
                sql.append(
                        " from (select ord.accountno, tcm.custName, ord.TraderID, trd.traderName, if(find_in_set(ord.accountno,(group_concat(distinct gac.acc_list))) > 0 ,");
                sql.append(
                        " (select group_concat(distinct group_name) from RMTGAC where find_in_set(ord.accountno,RMTGAC.acc_list)),'-') as groupname, ord.orderno,");
                // This half draws its orders from O52temp4 and shows each order's pairwithOrd.
                sql.append(
                        " t4.pairwithOrd, ord.secsymbol, ord.side, stk.secname, ord.volume, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
                sql.append(
                        " ord.price, ord.volume * ord.price as Amount,  ord.orderstatus, mktS.mktStatus ,");
                sql.append(
                        " del.confirmno as dealNo, del.dealprice as MatchPrice, del.dealvolume as MatchVolume,");
                sql.append(
                        " case  when osct.TypeChkImpulsion = 'PO1' then 'Prj-O1'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PO2' then 'Prj-O2'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PC' then 'Prj-C'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PR' then 'Prior'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'LT' then 'Last'");
                sql.append(
                        " else 'IPO' end as PriceChkType ,osct.pricechkImpulsion as PriceChk, perPriceChange(ord.orderno,5) as PercentPriceChange,");
                sql.append(
                        " spreadChange(ord.orderno,5) as SpreadChange,");
                sql.append(
                        " str_to_date(ord.ordertime,'%H%i%s') as orderTime, str_to_date(del.dealtime,'%H%i%s') as matchTime,");
                sql.append(
                        " ord.enterid, if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,");
                sql.append(
                        " case  when ord.conditionprice  ='a' then 'ATO'");
                sql.append(
                        " when ord.conditionprice  ='c' then 'ATC'");
                sql.append(
                        " when ord.conditionprice  ='l' then 'MTL'");
                sql.append(
                        " when ord.conditionprice  ='m' then 'MP'");
                sql.append(
                        " when ord.conditionprice  ='k' then 'MKT'");
                sql.append(
                        " else 'Limit' end as OrderType,");
                sql.append(
                        " case when ord.ordercondition = 'I' then 'IOC'");
                sql.append(
                        " when ord.ordercondition = 'F' then 'FOK'");
                sql.append(
                        " when ord.ordercondition = 'D' then 'GTD'");
                sql.append(
                        " when ord.ordercondition = 'E' then 'GTC'");
                sql.append(
                        " else '-' end as OrdCondition, ord.OrderDate,");
                sql.append(
                        " if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
                // This half uses a left join to RMTDEL, so orders without deals still appear, with
                // null deal columns.
                sql.append(
                        " from RMTORD ord inner join O52temp4 t4 on ord.orderno = t4.orderno");
                sql.append(
                        " left join RMTDEL del on ord.OrderNo = del.orderno,");
                sql.append(
                        " (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve, C.systemcode, C.sessionnumber ,");
                sql.append(
                        " case  when C.systemcode = 's' then 'ST' /*Start*/");
                sql.append(
                        " when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'o' then concat('O',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
                sql.append(
                        " when C.systemcode = 'a' then 'PC'");
                sql.append(
                        " when C.systemcode = 'i' then 'I' /*intermission*/");
                sql.append(
                        " when C.systemcode = 'c' then 'C' /*Off hour*/");
                sql.append(
                        " when C.systemcode = 'k' then 'K' /*Close*/");
                sql.append(
                        " else 'Am' /*After market*/ end as Mktstatus");
                sql.append(
                        " FROM (select AB.orderno, AB.secsymbol, AB.secno, AB.ordertime,MAX(C.timerecieve) as timerecieve");
                sql.append(
                        " from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
                sql.append(
                        " from RMTORD A");
                sql.append(
                        " inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB");
                sql.append(
                        " inner join RMTMKC C  on  AB.secno = C.secno");
                sql.append(
                        " where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
                sql.append(
                        " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
                sql.append(
                        " GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
                sql.append(
                        " INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve) as mktS,");
                sql.append(
                        " RMTCM tcm, RMTTRD trd, RMTSTK stk, RMTGAC gac, RMTOSSCTRL osct");
                sql.append(
                        " where  ord.secsymbol = stk.secsymbol");
                sql.append(
                        " and ord.accountno = tcm.accountno");
                sql.append(
                        " and ord.orderno = osct.orderno");
                sql.append(
                        " and ord.traderID = trd.traderID");
                sql.append(
                        " and ord.orderno = mktS.orderno");
                sql.append(groupCondition());
                sql.append(
                        " and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'" + escapeLiteral(getFilterStockList()) + "') = 'Y'");
                sql.append(
                        " group by dealno , orderno");
                sql.append(
                        " ) oss5");
                sql.append(
                        " group by orderno, MatchPrice");
            } else if (getImpulstionType() == 1) {
                sql.clear();
                sql.append(
                        " select accountno, custName, traderID, traderName,groupName, orderno, ' ' as PairwithOrd, secsymbol, side, secname,");
                sql.append(
                        "volume, pubflag, pubvolume,");
                sql.append(
                        " price, amount, orderstatus, mktstatus, /*priceamount,*/ matchprice, dealNo, sum(matchvolume) as matchvolume, PriceChkType,");
                sql.append(
                        " PriceChk, PercentPriceChange, SpreadChange, orderTime, max(matchTime) as MatchTime, enterid, cancelID, OrderType,");
                sql.append(
                        " OrdCondition, OrderDate, ExpireDate");
                sql.append(
                        " from (select ord.accountno, tcm.custName, ord.TraderID, trd.traderName, ifnull(");
                sql.append(
                        " (select group_concat(distinct group_name) from RMTGAC where find_in_set(ord.accountno,RMTGAC.acc_list)),'-') as groupname, ord.orderno,");
                sql.append(
                        " ord.secsymbol, ord.side, stk.secname, ord.volume, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
                sql.append(
                        " ord.price, ord.volume * ord.price as Amount,  ord.orderstatus, mktS.mktStatus ,");
                sql.append(
                        " del.confirmno as dealNo, del.dealprice as MatchPrice, del.dealvolume as MatchVolume,");
                sql.append(
                        " case  when osct.TypeChkImpulsion = 'PO1' then 'Prj-O1'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PO2' then 'Prj-O2'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PC' then 'Prj-C'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PR' then 'Prior'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'LT' then 'Last'");
                sql.append(
                        " else 'IPO' end as PriceChkType ,osct.pricechkImpulsion as PriceChk, perPriceChange(ord.orderno,5) as PercentPriceChange,");
                sql.append(
                        " spreadChange(ord.orderno,5) as SpreadChange,");
                sql.append(
                        " str_to_date(ord.ordertime,'%H%i%s') as orderTime, str_to_date(del.dealtime,'%H%i%s') as matchTime,");
                sql.append(
                        " ord.enterid, if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,");
                sql.append(
                        " case  when ord.conditionprice  ='a' then 'ATO'");
                sql.append(
                        " when ord.conditionprice  ='c' then 'ATC'");
                sql.append(
                        " when ord.conditionprice  ='l' then 'MTL'");
                sql.append(
                        " when ord.conditionprice  ='m' then 'MP'");
                sql.append(
                        " when ord.conditionprice  ='k' then 'MKT'");
                sql.append(
                        " else 'Limit' end as OrderType,");
                sql.append(
                        " case when ord.ordercondition = 'I' then 'IOC'");
                sql.append(
                        " when ord.ordercondition = 'F' then 'FOK'");
                sql.append(
                        " when ord.ordercondition = 'D' then 'GTD'");
                sql.append(
                        " when ord.ordercondition = 'E' then 'GTC'");
                sql.append(
                        " else '-' end as OrdCondition, ord.OrderDate,");
                sql.append(
                        " if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
                sql.append(
                        " from RMTORD ord inner join O52temp7 t7 on ord.orderno = t7.orderno");
                sql.append(
                        " right join RMTDEL del on ord.OrderNo = del.orderno,");
                sql.append(
                        " ");
                sql.append(
                        " (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve, C.systemcode, C.sessionnumber ,");
                sql.append(
                        " case  when C.systemcode = 's' then 'ST' /*Start*/");
                sql.append(
                        " when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'o' then concat('O',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
                sql.append(
                        " when C.systemcode = 'a' then 'PC'");
                sql.append(
                        " when C.systemcode = 'i' then 'I' /*intermission*/");
                sql.append(
                        " when C.systemcode = 'c' then 'C' /*Off hour*/");
                sql.append(
                        " when C.systemcode = 'k' then 'K' /*Close*/");
                sql.append(
                        " else 'Am' /*After market*/ end as Mktstatus");
                sql.append(
                        " FROM (select AB.orderno, AB.secsymbol, AB.secno, AB.ordertime,MAX(C.timerecieve) as timerecieve");
                sql.append(
                        " from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
                sql.append(
                        " from RMTORD A");
                sql.append(
                        " inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB");
                sql.append(
                        " inner join RMTMKC C  on  AB.secno = C.secno");
                sql.append(
                        " where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
                sql.append(
                        " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
                sql.append(
                        " GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
                sql.append(
                        " INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve) as mktS,");
                // RMTGAC is absent from the FROM list here, so groupCondition must not be appended
                // in this branch.
                sql.append(
                        " RMTCM tcm, RMTTRD trd, RMTSTK stk, RMTOSSCTRL osct");
                sql.append(
                        " ");
                sql.append(
                        " where  ord.secsymbol = stk.secsymbol");
                sql.append(
                        " and ord.accountno = tcm.accountno");
                sql.append(
                        " and ord.orderno = osct.orderno");
                sql.append(
                        " and ord.traderID = trd.traderID");
                sql.append(
                        " and ord.orderno = mktS.orderno");
                sql.append(
                        " and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'" + escapeLiteral(getFilterStockList()) + "') = 'Y'");
                sql.append(
                        " group by dealno , orderno");
                sql.append(
                        " ) oss5");
                sql.append(
                        " group by orderno, MatchPrice");
                sql.append(
                        " UNION");
                sql.append(
                        " select accountno, custName, traderID, traderName,groupName, orderno, pairwithOrd, secsymbol, side, secname,volume, pubflag, pubvolume,");
                sql.append(
                        " price, amount, orderstatus, mktstatus, /*priceamount,*/ matchprice, dealNo, sum(matchvolume) as matchvolume, PriceChkType,");
                sql.append(
                        " PriceChk, PercentPriceChange, SpreadChange, orderTime, max(matchTime) as MatchTime, enterid, cancelID, OrderType,");
                sql.append(
                        " OrdCondition, OrderDate, ExpireDate");
                sql.append(
                        " from (select ord.accountno, tcm.custName, ord.TraderID, trd.traderName, ifnull(");
                sql.append(
                        " (select group_concat(distinct group_name) from RMTGAC where find_in_set(ord.accountno,RMTGAC.acc_list)),'-') as groupname, ord.orderno,");
                sql.append(
                        " t4.pairwithOrd, ord.secsymbol, ord.side, stk.secname, ord.volume, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
                sql.append(
                        " ord.price, ord.volume * ord.price as Amount,  ord.orderstatus, mktS.mktStatus ,");
                sql.append(
                        " del.confirmno as dealNo, del.dealprice as MatchPrice, del.dealvolume as MatchVolume,");
                sql.append(
                        " case  when osct.TypeChkImpulsion = 'PO1' then 'Prj-O1'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PO2' then 'Prj-O2'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PC' then 'Prj-C'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PR' then 'Prior'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'LT' then 'Last'");
                sql.append(
                        " else 'IPO' end as PriceChkType ,osct.pricechkImpulsion as PriceChk, perPriceChange(ord.orderno,5) as PercentPriceChange,");
                sql.append(
                        " spreadChange(ord.orderno,5) as SpreadChange,");
                sql.append(
                        " str_to_date(ord.ordertime,'%H%i%s') as orderTime, str_to_date(del.dealtime,'%H%i%s') as matchTime,");
                sql.append(
                        " ord.enterid, if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,");
                sql.append(
                        " case  when ord.conditionprice  ='a' then 'ATO'");
                sql.append(
                        " when ord.conditionprice  ='c' then 'ATC'");
                sql.append(
                        " when ord.conditionprice  ='l' then 'MTL'");
                sql.append(
                        " when ord.conditionprice  ='m' then 'MP'");
                sql.append(
                        " when ord.conditionprice  ='k' then 'MKT'");
                sql.append(
                        " else 'Limit' end as OrderType,");
                sql.append(
                        " case when ord.ordercondition = 'I' then 'IOC'");
                sql.append(
                        " when ord.ordercondition = 'F' then 'FOK'");
                sql.append(
                        " when ord.ordercondition = 'D' then 'GTD'");
                sql.append(
                        " when ord.ordercondition = 'E' then 'GTC'");
                sql.append(
                        " else '-' end as OrdCondition, ord.OrderDate,");
                sql.append(
                        " if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
                sql.append(
                        " from RMTORD ord inner join O52temp4 t4 on ord.orderno = t4.orderno");
                sql.append(
                        " left join RMTDEL del on ord.OrderNo = del.orderno,");
                sql.append(
                        " (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve, C.systemcode, C.sessionnumber ,");
                sql.append(
                        " case  when C.systemcode = 's' then 'ST' /*Start*/");
                sql.append(
                        " when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'o' then concat('O',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
                sql.append(
                        " when C.systemcode = 'a' then 'PC'");
                sql.append(
                        " when C.systemcode = 'i' then 'I' /*intermission*/");
                sql.append(
                        " when C.systemcode = 'c' then 'C' /*Off hour*/");
                sql.append(
                        " when C.systemcode = 'k' then 'K' /*Close*/");
                sql.append(
                        " else 'Am' /*After market*/ end as Mktstatus");
                sql.append(
                        " FROM (select AB.orderno, AB.secsymbol, AB.secno, AB.ordertime,MAX(C.timerecieve) as timerecieve");
                sql.append(
                        " from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
                sql.append(
                        " from RMTORD A");
                sql.append(
                        " inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB");
                sql.append(
                        " inner join RMTMKC C  on  AB.secno = C.secno");
                sql.append(
                        " where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
                sql.append(
                        " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
                sql.append(
                        " GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
                sql.append(
                        " INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve) as mktS,");
                sql.append(
                        " RMTCM tcm, RMTTRD trd, RMTSTK stk, RMTOSSCTRL osct");
                sql.append(
                        " where  ord.secsymbol = stk.secsymbol");
                sql.append(
                        " and ord.accountno = tcm.accountno");
                sql.append(
                        " and ord.orderno = osct.orderno");
                sql.append(
                        " and ord.traderID = trd.traderID");
                sql.append(
                        " and ord.orderno = mktS.orderno");
                sql.append(
                        " and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'" + escapeLiteral(getFilterStockList()) + "') = 'Y'");
                sql.append(
                        " group by dealno , orderno");
                sql.append(
                        " ) oss5");
                sql.append(
                        " group by orderno, MatchPrice");
            } else {
                sql.clear();
                sql.append(
                        " select accountno, custName, traderID, traderName,groupName, orderno, secsymbol, side, secname,volume, pubflag, pubvolume,");
                sql.append(
                        " price, amount, orderstatus, mktstatus, priceamount, matchprice, dealNo, sum(matchvolume) as matchvolume, PriceChkType,");
                sql.append(
                        " PriceChk, PercentPriceChange, SpreadChange, orderTime, max(matchTime) as MatchTime, enterid, cancelID,");
                sql.append(
                        " OrderType,OrdCondition, OrderDate, ExpireDate");
                sql.append(
                        " from (select ord.accountno, tcm.custName, ord.TraderID, trd.traderName,ifnull((select group_concat(distinct group_name) from RMTGAC where find_in_set(ord.accountno,RMTGAC.acc_list)),'-') as groupname, ord.orderno,");
                // Symbol, side and the PriceAmount count come from D, the per-order distinct-price
                // summary, rather than from RMTORD.
                sql.append(
                        " D.secsymbol, D.side, stk.secname, ord.volume, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume,");
                sql.append(
                        " ord.price, ord.volume * ord.price as Amount,  ord.orderstatus, mktS.mktStatus , D.PriceAmount,");
                sql.append(
                        " del.confirmno as dealNo, del.dealprice as MatchPrice, del.dealvolume as MatchVolume,");
                sql.append(
                        " case  when osct.TypeChkImpulsion = 'PO1' then 'Prj-O1'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PO2' then 'Prj-O2'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PC' then 'Prj-C'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'PR' then 'Prior'");
                sql.append(
                        " when osct.TypeChkImpulsion = 'LT' then 'Last'");
                sql.append(
                        " else 'IPO' end as PriceChkType ,osct.pricechkImpulsion as PriceChk, perPriceChange(D.orderno,5) as PercentPriceChange,");
                sql.append(
                        " spreadChange(D.orderno,5) as SpreadChange,");
                sql.append(
                        " str_to_date(ord.ordertime,'%H%i%s') as orderTime, str_to_date(del.dealtime,'%H%i%s') as matchTime,");
                sql.append(
                        " ord.enterid, if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,");
                sql.append(
                        " case  when ord.conditionprice  ='a' then 'ATO'");
                sql.append(
                        " when ord.conditionprice  ='c' then 'ATC'");
                sql.append(
                        " when ord.conditionprice  ='l' then 'MTL'");
                sql.append(
                        " when ord.conditionprice  ='m' then 'MP'");
                sql.append(
                        " when ord.conditionprice  ='k' then 'MKT'");
                sql.append(
                        " else 'Limit' end as OrderType,");
                sql.append(
                        " case when ord.ordercondition = 'I' then 'IOC'");
                sql.append(
                        " when ord.ordercondition = 'F' then 'FOK'");
                sql.append(
                        " when ord.ordercondition = 'D' then 'GTD'");
                sql.append(
                        " when ord.ordercondition = 'E' then 'GTC'");
                sql.append(
                        " else '-' end as OrdCondition, ord.OrderDate,");
                sql.append(
                        " if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
                // C keeps each account, symbol and side combination that has at least NumOfPrice
                // qualifying orders in B.
                sql.append(
                        " from (select accountno, secsymbol, side");
                // Counting the rows of A per order gives the number of distinct deal prices; an
                // order dealt at 10.0, 10.1 and 10.2 counts 3 and passes the test of three or
                // more.
                sql.append(
                        " from (select * ,count(orderno) as PriceAmount");
                // A has one row per order and distinct deal price, so repeated deals at the same
                // price count once.
                sql.append(
                        " from (select orderno, accountno, secsymbol, side, dealprice from RMTDEL");
                sql.append(
                        " group by orderno, dealprice) A");
                sql.append(
                        " group by orderno");
                sql.append(
                        " having count(orderno) >=3) B");
                sql.append(
                        " group by accountno, secsymbol, side");
                // NumOfPrice is appended unquoted as an integer, for example 2 keeps combinations
                // with two or more qualifying orders.
                sql.append(
                        " having count(*) >=" + getNumOfPrice() + ") C left join");
                // D repeats B's calculation so that each qualifying order of a kept combination is
                // listed along with its PriceAmount.
                sql.append(
                        " (select * ,count(orderno) as PriceAmount");
                sql.append(
                        " from (select orderno, accountno, secsymbol, side, dealprice from RMTDEL");
                sql.append(
                        " group by orderno, dealprice) A");
                sql.append(
                        " group by orderno");
                sql.append(
                        " having count(orderno) >=3) D");
                // The left join matches on account, symbol and side, so every qualifying order in
                // D belonging to a kept combination in C is returned.
                sql.append(
                        " on C.accountno = D.accountno");
                sql.append(
                        " and C.secsymbol = D.secsymbol");
                sql.append(
                        " and C.side = D.side ,");
                sql.append(
                        " (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve, C.systemcode, C.sessionnumber ,");
                sql.append(
                        " case  when C.systemcode = 's' then 'St' /*Start*/");
                sql.append(
                        " when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'o' then concat('O',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
                sql.append(
                        " when C.systemcode = 'a' then 'PC'");
                sql.append(
                        " when C.systemcode = 'i' then 'I' /*intermission*/");
                sql.append(
                        " when C.systemcode = 'c' then 'C' /*Off hour*/");
                sql.append(
                        " when C.systemcode = 'k' then 'K' /*Close*/");
                sql.append(
                        " else 'Am' /*After market*/ end as Mktstatus");
                sql.append(
                        " FROM (select AB.orderno, AB.secsymbol, AB.secno, AB.ordertime,MAX(C.timerecieve) as timerecieve");
                sql.append(
                        " from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
                sql.append(
                        " from RMTORD A");
                sql.append(
                        " inner join RMTSTK B  on A.secsymbol = B.secsymbol) AB");
                sql.append(
                        " inner join RMTMKC C  on  AB.secno = C.secno");
                sql.append(
                        " where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
                sql.append(
                        " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
                sql.append(
                        " GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime ) ABC");
                sql.append(
                        " INNER JOIN RMTMKC C  ON ABC.secno = C.secno and ABC.timerecieve = C.timerecieve) as mktS,");
                // RMTORD, RMTDEL and the lookup tables are joined by the WHERE conditions that
                // follow, all keyed on the orders from D.
                sql.append(
                        " RMTDEL del, RMTORD ord ,RMTCM tcm, RMTTRD trd, RMTSTK stk, RMTOSSCTRL osct");
                sql.append(
                        " where  D.orderno = ord.orderno");
                sql.append(
                        " and D.orderno = del.orderno");
                sql.append(
                        " and D.secsymbol = stk.secsymbol");
                sql.append(
                        " and D.accountno = tcm.accountno");
                sql.append(
                        " and D.orderno = osct.orderno");
                sql.append(
                        " and ord.traderID = trd.traderID");
                sql.append(
                        " and ord.orderno = mktS.orderno");
                // Only orders whose side is 's' or 'b' are kept in this branch; the Side member is
                // not used here.
                sql.append(
                        " and ord.side in ('s','b')");
                sql.append(
                        " and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'" + escapeLiteral(getFilterStockList()) + "') = 'Y'");
                // The inner grouping is by deal only; the outer grouping gives one row per order
                // and match price, with volumes summed.
                sql.append(
                        " group by dealno ) oss5");
                sql.append(
                        " group by orderno, MatchPrice");
            }
        } else if (getNumOfPrice() >= 0) {
            if (getFilterGroup() != null) {
                "".equals(getFilterGroup());
            }
        } else if (getPer_Price_Change() >= -1.0d) {
            // With a group, RMTGAC is joined and only the group's accounts are kept.
            boolean filterGroup = (getFilterGroup() != null) && (!"".equals(getFilterGroup()));
            {
                // The outer select * passes every inner column through, so the labels fetchResult2
                // reads must all be named in the inner select.
                sql.append(
                        " select *");
                sql.append(
                        " from (select ord.accountno,  tcm.custname, ord.traderid, trd.tradername,ifnull(");
                // groupname lists every group containing the account, or '-' when there is none;
                // it is computed the same way whether or not a filter group is set.
                sql.append(
                        " (select group_concat(distinct group_name) from RMTGAC where find_in_set(ord.accountno,RMTGAC.acc_list)),'-') as groupname, ord.enterID,");
                sql.append(
                        " if (ord.cancelid = '0000','-', ord.cancelid) as cancelID,  ord.orderno, ord.side,ord.secsymbol, stk.secname,");
                sql.append(
                        " ord.volume, ord.price, ord.pubflag, if(ord.pubflag = 'N',0, ord.pubvolume) as pubvolume, ord.volume* ord.price as Amount,ord.orderstatus,");
                sql.append(
                        " mktS.mktstatus,str_to_date(ord.ordertime, '%H%i%s') as ordertime, ord.orderdate, del.dealvolume as matchvolume,");
                sql.append(
                        " del.dealprice as matchprice,str_to_date(del.dealtime, '%H%i%s') as MatchTime, del.confirmno as dealNo,");
                sql.append(
                        " case  when osct.typeChkImpulsion = 'PO1' then 'Prj-O1'");
                sql.append(
                        " when osct.typeChkImpulsion = 'PO2' then 'Prj-O2'");
                sql.append(
                        " when osct.typeChkImpulsion = 'PC' then 'Prj-C'");
                sql.append(
                        " when osct.typeChkImpulsion = 'PR' then 'Prior'");
                sql.append(
                        " when osct.typeChkImpulsion = 'LT' then 'Last'");
                sql.append(
                        " else 'IPO' end as PriceChkType ,  osct.priceChkImpulsion as PriceChk,");
                sql.append(
                        " perPriceChange(ord.orderno, 5) as PercentPriceChange, spreadChange(ord.orderno, 5) as spreadChange,");
                sql.append(
                        " case  when ord.conditionprice  ='a' then 'ATO'");
                sql.append(
                        " when ord.conditionprice  ='c' then 'ATC'");
                sql.append(
                        " when ord.conditionprice  ='l' then 'MTL'");
                sql.append(
                        " when ord.conditionprice  ='m' then 'MP'");
                sql.append(
                        " when ord.conditionprice  ='k' then 'MKT'");
                sql.append(
                        " else 'Limit' end as OrderType,");
                sql.append(
                        " case when ord.ordercondition = 'I' then 'IOC'");
                sql.append(
                        " when ord.ordercondition = 'F' then 'FOK'");
                sql.append(
                        " when ord.ordercondition = 'D' then 'GTD'");
                sql.append(
                        " when ord.ordercondition = 'E' then 'GTC'");
                sql.append(
                        " else '-' end as OrdCondition, if(ord.expiredate='','-',ord.expiredate) as ExpireDate");
                sql.append(
                        " from RMTORD ord,  RMTCM tcm, RMTTRD trd, RMTOSSCTRL osct, RMTSTK stk,");
                // del is pre-aggregated to one row per order and deal price, with summed volume,
                // latest deal time and highest confirm number, so the outer grouping yields one
                // row per order and price.
                sql.append(
                        " (select orderno, accountno, secsymbol, side, sum(dealvolume)as dealvolume, dealprice, max(dealtime) as dealtime, max(confirmno) as confirmno");
                sql.append(
                        " from RMTDEL del");
                sql.append(
                        " group by orderno, dealprice) del,");
                sql.append(
                        " (SELECT ABC.orderno, ABC.secsymbol, ABC.secno, ABC.ordertime, ABC.timerecieve, C.systemcode, C.sessionnumber ,");
                sql.append(
                        " case  when C.systemcode = 's' then 'ST' /*Start*/");
                sql.append(
                        " when C.systemcode = 'p' then concat('PO',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'o' then concat('O',C.sessionnumber)");
                sql.append(
                        " when C.systemcode = 'y' then 'OB' /*open1 buy in*/");
                sql.append(
                        " when C.systemcode = 'a' then 'PC'");
                sql.append(
                        " when C.systemcode = 'i' then 'I' /*intermission*/");
                sql.append(
                        " when C.systemcode = 'c' then 'C' /*Off hour*/");
                sql.append(
                        " when C.systemcode = 'k' then 'K' /*Close*/");
                sql.append(
                        " else 'Am' /*After market*/ end as Mktstatus");
                // Here the order time is converted in the inner select, while the comparison below
                // still converts the raw ordertime text.
                sql.append(
                        " FROM (select AB.orderno, AB.secsymbol, AB.secno, STR_TO_DATE(AB.ordertime, '%H%i%s')  as ordertime  ,");
                sql.append(
                        " MAX(C.timerecieve) as timerecieve");
                sql.append(
                        " from (select A.orderno, A.secsymbol, B.secno, A.ordertime");
                sql.append(
                        " from RMTORD A");
                sql.append(
                        " inner join RMTSTK B");
                sql.append(
                        " on A.secsymbol = B.secsymbol ) AB");
                sql.append(
                        " inner join RMTMKC C  on  AB.secno = C.secno");
                sql.append(
                        " where STR_TO_DATE(AB.ordertime, '%H%i%s') > STR_TO_DATE(concat(substring(C.timerecieve,1,2),");
                sql.append(
                        " substring(C.timerecieve,4,2), substring(C.timerecieve,7,2)), '%H%i%s')");
                sql.append(
                        " GROUP BY  AB.orderno, AB.secsymbol, AB.secno, AB.ordertime  ) ABC");
                sql.append(
                        " INNER JOIN RMTMKC C  ON ABC.secno = C.secno");
                // RMTGAC is added to the FROM list only when a group filter is active, which
                // matches the condition under which groupCondition is appended below.
                sql.append(
                        " and ABC.timerecieve = C.timerecieve  )mktS" + (filterGroup ? ", RMTGAC gac" : ""));
                sql.append(
                        " where ord.accountno = tcm.accountno");
                // Orders with a zero matchvolume in RMTORD are excluded, so only orders with deals
                // appear.
                sql.append(
                        " and ord.matchvolume != 0");
                sql.append(
                        " and ord.traderid = trd.traderid");
                sql.append(
                        " and ord.orderno = mktS.orderno");
                sql.append(
                        " and ord.orderno = osct.orderno");
                sql.append(
                        " and del.orderno = ord.orderno");
                sql.append(
                        " and ord.secsymbol = stk.secsymbol");
                // Orders without a price-check type in RMTOSSCTRL are left out.
                sql.append(
                        " and osct.typechkImpulsion != ''");
                if (filterGroup)
                    sql.append(groupCondition());
                // The side is matched as a regular expression, so "B|S", which CreateSQL
                // substitutes for "A", accepts either side, while a single letter matches only
                // that side.
                sql.append(
                        " and ord.side regexp '" + escapeLiteral(getSide()) + "'");
                sql.append(
                        " and filterstock(ord.secsymbol," + getFilterStockFlag() + ",'" + escapeLiteral(getFilterStockList()) + "') = 'Y'");
                sql.append(
                        " group by orderno, dealprice) oss5");
                // With Per_Price_Change 3.0 and Spread_Chg 2 the outer WHERE keeps rows whose
                // percentPriceChange is at most -3.0 or at least 3.0, or whose spreadChange is at
                // most -2 or at least 2; any one of the four conditions is enough.
                sql.append(
                        " where (oss5.percentPriceChange <= -" + getPer_Price_Change() + ") or (oss5.percentPriceChange >= " + getPer_Price_Change() + ")");
                sql.append(" or (oss5.spreadChange <= -" + getSpread_Chg() + ") or (oss5.spreadChange >= " + getSpread_Chg() + ")");
            }
        }
        // The ordering is appended after whichever branch ran; because the orderby member is
        // shared by all branches, the same sort keys must exist in every query's column list.
        switch (orderby) {
            case 0:
                sql.append(
                        " order by accountno, orderno");
                break;
            case 1:
                sql.append(
                        " order by traderid, orderno");
                break;
            case 2:
                sql.append(
                        " order by secsymbol, orderno");
                break;
            default:
                break;
        }

        return sql;
    }

    /**
     * Runs the report query and inserts one RM_ACR_IP row per result row, using the archive number
     * from RM_ACR and this bean's SAVEDATE and SAVETIME as the export stamp. The price-check
     * columns are included only when the row has a readable PercentPriceChange.
     */
    public void insertRM_ACR_IP(Connection connection) throws Exception {
        // The archive number has to be loaded before the loop because every inserted row starts
        // with it.
        getArcSeqno(connection);
        // Because CreateSQL is called again, ordPair2way runs again when NumOfOrder is 0 or more,
        // and a "A" side is widened to "B|S" on this bean.
        ResultSet rs = CreateSQL(connection).executeQuery(connection);
        KnSQL sql = new KnSQL();
        while (rs.next()) {
            String enterid = "";
            String cancelid = "";
            // The query has already turned '0000' cancel IDs into '-', and a '-' here becomes an
            // unquoted SQL null while other values are quoted; a null ID from the query would make
            // equals throw.
            enterid = rs.getString("EnterID").equals("-") ? "null" : "'" + escapeLiteral(rs.getString("EnterID")) + "'";
            cancelid = rs.getString("CancelID").equals("-") ? "null" : "'" + escapeLiteral(rs.getString("CancelID")) + "'";
            // This probe only logs when the column cannot be read; the real decision is made by
            // the probes below.
            try {
                rs.getDouble("PercentPriceChange");
            } catch (Exception e) {
                Trace.info("######## Exception Per_Price_Change");
            }
            // The same KnSQL buffer is cleared and refilled for every row, so each iteration
            // executes exactly one insert.
            sql.clear();
            sql.append(
                    " insert into RM_ACR_IP ( ");
            sql.append(
                    " arcSeqno, ");
            sql.append(
                    " AccountNo, CustName,  ");
            sql.append(
                    " traderID, traderName, orderNo,  ");
            sql.append(
                    " side, secSymbol, volume,  ");
            sql.append(
                    " price, amount, orderStatus,  ");
            sql.append(
                    " mktStatus, orderTime, dealNo,  ");
            sql.append(
                    " matchVolume, matchPrice, matchTime, ");
            sql.append(
                    " orderDate, exportDate, exportTime,enterid,cancelid ");
            // the price-check columns are only written when the query returned them
            try {
                // The probe that adds the price-check column names must succeed or fail in the
                // same way as the probe that adds their values, so the column and value counts
                // stay equal.
                rs.getDouble("PercentPriceChange");
                sql.append(
                        " ,priceCheckType, priceCheck, percentPriceChg ");
            } catch (Exception e) {
            }
            sql.append(
                    " ) VALUES ( ");

            // The archive number is quoted like text, as in update.
            sql.append(
                    " '" + getARCHIVE_NO() + "',");
            sql.append(
                    " '" + escapeLiteral(rs.getString("accountno")) + "','" + escapeLiteral(rs.getString("custname")) + "',  ");
            sql.append(
                    " '" + escapeLiteral(rs.getString("traderid")) + "','" + escapeLiteral(rs.getString("tradername")) + "'," + rs.getString("OrderNo") + ", ");
            sql.append(
                    " '" + escapeLiteral(rs.getString("side")) + "','" + escapeLiteral(rs.getString("secsymbol")) + "'," + rs.getInt("volume") + ",");
            sql.append(
                    " " + rs.getString("price") + "," + rs.getString("Amount") + ",'" + escapeLiteral(rs.getString("orderstatus")) + "',  ");
            // The market-status label from mktS passes through MsgRule.ConvertSendRuleMsg before
            // being stored, unlike in update, which writes the member unchanged.
            sql.append(
                    " '" + MsgRule.ConvertSendRuleMsg(rs.getString("Mktstatus")) + "','" + rs.getString("ordertime").replace(":", "") + "','" + rs.getString("dealNo") + "', ");

            // MatchTime comes back from str_to_date as time text, for example 09:30:15, and is
            // stored without colons as 093015.
            sql.append(
                    " " + rs.getString("MatchVolume") + "," + rs.getString("MatchPrice") + ",'" + rs.getString("MatchTime").replace(":", "") + "',  ");
            // OrderDate comes from the query, and the export date and time come from this bean's
            // SAVEDATE and SAVETIME members, not from the clock.
            sql.append(
                    " '" + escapeLiteral(rs.getString("OrderDate")) + "','" + escapeLiteral(getSAVEDATE()) + "','" + escapeLiteral(getSAVETIME()) + "'," + enterid + "," + cancelid);
            // Writes the price-check values only when PercentPriceChange can be read; PriceChkType
            // is quoted, while PriceChk and the percentage are numbers.
            try {
                rs.getDouble("PercentPriceChange");
                sql.append(
                        " ," + "'" + escapeLiteral(rs.getString("PriceChkType")) + "'," + rs.getBigDecimal("PriceChk") + "," + rs.getDouble("PercentPriceChange"));
            } catch (Exception e) {
            }
            sql.append(
                    " )");
            // Each insert is executed as soon as it is built; an exception stops the loop and
            // leaves rows already inserted in place, and close is then not reached.
            sql.executeUpdate(connection);
        }
        close(rs);
    }

    /**
     * Loads the archive number and OSS sequence number for the current CONDITION_NAME from RM_ACR.
     * Only the first matching row is used. When no row matches, neither member changes, so an
     * earlier value of ARCHIVE_NO is reused.
     */
    private void getArcSeqno(Connection connection)
            throws Exception {
        KnSQL sql = new KnSQL();
        // The condition name is converted with unicodeToNative and then escaped before quoting,
        // the same way names are treated in update.
        sql.append("select arcSeqno,OSSSeqNo from RM_ACR where condName='" + escapeLiteral(beanutil.unicodeToNative(getCONDITION_NAME())) + "'");
        ResultSet rs = sql.executeQuery(connection);
        if (rs.next()) {
            setARCHIVE_NO(rs.getInt("arcSeqno"));
            // OSSSeqNo is checked for null as text first, because getInt would return 0 for a null
            // and overwrite OSS_SEQNO.
            if (rs.getString("OSSSeqNo") != null) {
                setOSS_SEQNO(rs.getInt("OSSSeqNo"));
            }
        }
        close(rs);
    }

    /**
     * Prepares text for a single-quoted SQL literal by doubling each backslash and each single
     * quote, so a'b becomes a''b and a\b becomes a\\b. Backslashes are doubled first so that the
     * quotes added afterwards are not doubled again. A null input returns null, and concatenating
     * it yields the text 'null' inside the quotes.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
