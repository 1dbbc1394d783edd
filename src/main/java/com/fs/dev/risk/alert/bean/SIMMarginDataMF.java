/*
 * Holds one account's open stock positions, one child bean per security. The caller sets the
 * account number, then calls collect. collect clears earlier children and queries positions with a
 * positive volume, joined to stock data. It builds each child through fetchResult, logs and
 * returns the row count, and records a failed statement close in the error code instead of
 * throwing.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchema;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.interfaces.RelatableInterface;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SIMMarginDataMF
    extends BeanData {

    private BeanUtility beanutil = new BeanUtility();
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    private String errordetail = null;

    public SIMMarginDataMF() {
    }

    public SIMMarginDataMF(BeanSchema schema) {
        super(schema);
    }

    public SIMMarginDataMF(RelatableInterface parent) {
        super(parent);
    }

    public SIMMarginDataMF(RelatableInterface parent, BeanSchema schema) {
        super(parent, schema);
    }

    public String getAccountNo() {
        return getString("ACCOUNTNO");
    }

    public void setAccountNo(String newAccountNo) {
        setMember("ACCOUNTNO", newAccountNo);
    }

    public String getSecsymbol() {
        return getString("STOCKSYMBOL");
    }

    public void setSecsymbol(String newSecsymbol) {
        setMember("STOCKSYMBOL", newSecsymbol);
    }

    public String getSectype() {
        return getString("SECTYPE");
    }

    public void setSectype(String newSectype) {
        setMember("SECTYPE", newSectype);
    }

    /**
     * Stored under the lowercase key "grade", unlike the uppercase keys used elsewhere; readers of
     * the member map must use the same case.
     */
    public String getGrade() {
        return getString("grade");
    }

    public void setGrade(String newGrade) {
        setMember("grade", newGrade);
    }

    /**
     * Stored under IM; fetchResult fills it from the query's im alias of todaymargin.
     */
    public BigDecimal getTodaymargin() {
        return getBigDecimal("IM");
    }

    public void setTodaymargin(BigDecimal newTodaymargin) {
        setMember("IM", newTodaymargin);
    }

    /**
     * Read through getInt, so the value is whatever the base bean returns for the ACTUAL_VOLUME
     * key.
     */
    public int getActualvolume() {
        return getInt("ACTUAL_VOLUME");
    }

    public void setActualvolume(int newActualvolume) {
        setMember("ACTUAL_VOLUME", newActualvolume);
    }

    public BigDecimal getCost() {
        return getBigDecimal("COST");
    }

    public void setCost(BigDecimal newCost) {
        setMember("COST", newCost);
    }

    public BigDecimal getAmount() {
        return getBigDecimal("AMOUNT");
    }

    public void setAmount(BigDecimal newAmount) {
        setMember("AMOUNT", newAmount);
    }

    public BigDecimal getLastsale() {
        return getBigDecimal("LASTSALE");
    }

    public void setLastsale(BigDecimal newLastsale) {
        setMember("LASTSALE", newLastsale);
    }

    public BigDecimal getValue() {
        return getBigDecimal("VALUE");
    }

    public void setValue(BigDecimal newValue) {
        setMember("VALUE", newValue);
    }

    public BigDecimal getUnrealgainloss() {
        return getBigDecimal("UNREALGAINLOSS");
    }

    public void setUnrealgainloss(BigDecimal newUnrealgainloss) {
        setMember("UNREALGAINLOSS", newUnrealgainloss);
    }

    public BigDecimal getMR() {
        return getBigDecimal("MR");
    }

    public void setMR(BigDecimal newMR) {
        setMember("MR", newMR);
    }    

    /**
     * Column labels must match the aliases in collect's select list. The account number is not
     * copied into the row bean.
     */
    public void fetchResult(ResultSet rs)
        throws SQLException {
        super.fetchResult(rs);
        setSecsymbol(rs.getString("secsymbol"));
        setSectype(rs.getString("sectype"));
        setGrade(rs.getString("grade"));
        setTodaymargin(rs.getBigDecimal("im", 6));
        // JDBC getInt returns 0 for an SQL NULL volume.
        setActualvolume(rs.getInt("actualvolume"));
        setCost(rs.getBigDecimal("cost", 6));
        setAmount(rs.getBigDecimal("amount", 6));
        setLastsale(rs.getBigDecimal("lastsale", 6));
        setValue(rs.getBigDecimal("value", 6));
        setUnrealgainloss(rs.getBigDecimal("unrealgainloss", 6));
        setMR(rs.getBigDecimal("MR", 6));
    }

    /**
     * Returns the number of positions read. With no positions of positive volume, this bean is
     * left empty and 0 is returned.
     */
    public int collect(Connection connection)
        throws Exception {

        this.removeAlls();

        KnSQL sql = new KnSQL();

        // marketprice is exposed as lastsale, and todaymargin as im.
        sql.append(" Select a.secsymbol, a.sectype, b.grade, a.todaymargin as im, a.actualvolume,a.cost,a.amount, a.marketprice as lastsale,");
        // value = volume × price; unrealgainloss = value − amount; MR = value × todaymargin / 100,
        // treating todaymargin as a percentage. For example, 1000 shares at 12.50 with amount
        // 10000 and todaymargin 50 give value 12500, gain 2500 and MR 6250.
        sql.append("        (a.actualvolume*a.marketprice) as value, ((a.actualvolume*a.marketprice)-a.amount) as unrealgainloss,((a.actualvolume*a.marketprice)*a.todaymargin)/100 as MR ");
        // The inner join drops any position whose symbol has no RMTSTK row.
        sql.append("   From RMTCPS a inner join RMTSTK b  on a.secsymbol = b.secsymbol ");
        // Only positions with a volume above zero are returned.
        sql.append("   Where accountno = ?Paccount and a.actualvolume > 0");

        // Binds the parent's account number, so setAccountNo must be called before collect.
        sql.setParameter("Paccount", this.getAccountNo());

        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        while (rs.next()) {
            result++;
            SIMMarginDataMF simMarginDataMF = new SIMMarginDataMF();
            simMarginDataMF.fetchResult(rs);
            this.add(simMarginDataMF);
        }
        
        Trace.info("[SIMMARGINDATA MF] " + result + " row(s) queried.");

        // A throwable while closing the statement is kept in errorcode and errordetail; the result
        // set is still closed in finally.
        try {
            Statement stm = rs.getStatement();
            if (stm != null) {
                stm.close();
            }
        } catch (Throwable ex) {
            errorcode = ErrorStucture.ErrorType.ERROR_SQL;
            errordetail = ex.getMessage();
        } finally {
            rs.close();
        }

        // The count is returned even when closing failed, so callers should also check
        // GetErrorCode.
        return result;
    }
    
    public ErrorStucture.ErrorType GetErrorCode() {
        return errorcode;
    }

    public Vector getBeanList() {
        return this.beanlist;
    }


}
