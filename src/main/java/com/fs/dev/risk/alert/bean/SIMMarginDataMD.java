/*
 * Holds one account's margin summary, loaded from three joined tables. The getter and setter pairs
 * map each property onto a named member key in the inherited bean storage. The caller must set the
 * account number before calling collect. collect clears earlier children, queries by that account,
 * builds one child bean per row through fetchResult and adds it to this bean. It then logs the row
 * count, closes the statement and returns the count. A failure while closing is recorded in the
 * error code rather than thrown.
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

/**
 * An instance has two roles: as the parent, it carries the account number and receives the
 * children; as a child, it holds one result row filled by fetchResult.
 */
public class SIMMarginDataMD
    extends BeanData {

    private BeanUtility beanutil = new BeanUtility();
    /**
     * Starts as NONE_ERROR and is changed only by collect, to ERROR_SQL, when closing the
     * statement fails.
     */
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    private String errordetail = null;

    public SIMMarginDataMD() {
    }

    public SIMMarginDataMD(BeanSchema schema) {
        super(schema);
    }

    public SIMMarginDataMD(RelatableInterface parent) {
        super(parent);
    }

    public SIMMarginDataMD(RelatableInterface parent, BeanSchema schema) {
        super(parent, schema);
    }

    /**
     * The customer name is stored under the ACCOUNT_NAME key, while fetchResult reads it from the
     * custname column.
     */
    public String getCustName() {
        return getString("ACCOUNT_NAME");
    }

    public void setCustName(String newCustName) {
        setMember("ACCOUNT_NAME", newCustName);
    }

    public String getTraderID() {
        return getString("TRADERID");
    }

    public void setTraderID(String newTraderID) {
        setMember("TRADERID", newTraderID);
    }

    public String getTraderName() {
        return getString("TRADER_NAME");
    }

    public void setTraderName(String newTraderName) {
        setMember("TRADER_NAME", newTraderName);
    }

    public String getAccountNo() {
        return getString("ACCOUNTNO");
    }

    public void setAccountNo(String newAccountNo) {
        setMember("ACCOUNTNO", newAccountNo);
    }

    public BigDecimal getCash_balance() {
        return getBigDecimal("CASH_BALANCE");
    }

    public void setCash_balance(BigDecimal newCash_balance) {
        setMember("CASH_BALANCE", newCash_balance);
    }

    public BigDecimal getLmv() {
        return getBigDecimal("LMV");
    }

    public void setLmv(BigDecimal newLmv) {
        setMember("LMV", newLmv);
    }

    public BigDecimal getCollat() {
        return getBigDecimal("COLLAT");
    }

    public void setCollat(BigDecimal newCollat) {
        setMember("COLLAT", newCollat);
    }

    public BigDecimal getLiability() {
        return getBigDecimal("LIABILITY");
    }

    public void setLiability(BigDecimal newLiability) {
        setMember("LIABILITY", newLiability);
    }

    public BigDecimal getDebt() {
        return getBigDecimal("DEBT");
    }

    public void setDebt(BigDecimal newDebt) {
        setMember("DEBT", newDebt);
    }

    public BigDecimal getSmv() {
        return getBigDecimal("SMV");
    }

    public void setSmv(BigDecimal newSmv) {
        setMember("SMV", newSmv);
    }

    public BigDecimal getBmv() {
        return getBigDecimal("BMV");
    }

    public void setBmv(BigDecimal newBmv) {
        setMember("BMV", newBmv);
    }

    public BigDecimal getEquity() {
        return getBigDecimal("EQUITY");
    }

    public void setEquity(BigDecimal newEquity) {
        setMember("EQUITY", newEquity);
    }

    public BigDecimal getEe() {
        return getBigDecimal("EE");
    }

    public void setEe(BigDecimal newEe) {
        setMember("EE", newEe);
    }

    public BigDecimal getPp() {
        return getBigDecimal("PP");
    }

    public void setPp(BigDecimal newPp) {
        setMember("PP", newPp);
    }

    /**
     * Stored under HC_LMV; fetchResult fills it from the lmv_haircut column.
     */
    public BigDecimal getLmv_haircut() {
        return getBigDecimal("HC_LMV");
    }

    public void setLmv_haircut(BigDecimal newLmv_haircut) {
        setMember("HC_LMV", newLmv_haircut);
    }

    public BigDecimal getEquity_haircut() {
        return getBigDecimal("HC_EQUITY");
    }

    public void setEquity_haircut(BigDecimal newEquity_haircut) {
        setMember("HC_EQUITY", newEquity_haircut);
    }

    /**
     * Holds equity divided by asset, as computed and formatted by the query in collect.
     */
    public BigDecimal getMarginratio() {
        return getBigDecimal("MARGINRATIO");
    }

    public void setMarginratio(BigDecimal newMarginratio) {
        setMember("MARGINRATIO", newMarginratio);
    }

    public BigDecimal getMR() {
        return getBigDecimal("MR");
    }

    public void setMR(BigDecimal newMR) {
        setMember("MR", newMR);
    }

    public BigDecimal getBuyMR() {
        return getBigDecimal("BUYMR");
    }

    public void setBuyMR(BigDecimal newBuyMR) {
        setMember("BUYMR", newBuyMR);
    }

    public BigDecimal getSellMR() {
        return getBigDecimal("SELLMR");
    }

    public void setSellMR(BigDecimal newSellMR) {
        setMember("SELLMR", newSellMR);
    }

    public BigDecimal getCall_margin() {
        return getBigDecimal("CALL_MARGIN");
    }

    public void setCall_margin(BigDecimal newCall_margin) {
        setMember("CALL_MARGIN", newCall_margin);
    }

    public BigDecimal getBrk_call_lmv() {
        return getBigDecimal("BRK_CALL_LMV");
    }

    public void setBrk_call_lmv(BigDecimal newBrk_call_lmv) {
        setMember("BRK_CALL_LMV", newBrk_call_lmv);
    }

    public BigDecimal getBrk_call_smv() {
        return getBigDecimal("BRK_CALL_SMV");
    }

    public void setBrk_call_smv(BigDecimal newBrk_call_smv) {
        setMember("BRK_CALL_SMV", newBrk_call_smv);
    }

    public BigDecimal getCalllmv_value() {
        return getBigDecimal("CALLLMV_VALUE");
    }

    public void setCalllmv_value(BigDecimal newCalllmv_value) {
        setMember("CALLLMV_VALUE", newCalllmv_value);
    }

    public BigDecimal getCallsmv_value() {
        return getBigDecimal("CALLSMV_VALUE");
    }

    public void setCallsmv_value(BigDecimal newCallsmv_value) {
        setMember("CALLSMV_VALUE", newCallsmv_value);
    }

    public BigDecimal getShortagecall() {
        return getBigDecimal("SHORTAGECALL");
    }

    public void setShortagecall(BigDecimal newShortagecall) {
        setMember("SHORTAGECALL", newShortagecall);
    }

    public BigDecimal getCall_force() {
        return getBigDecimal("CALL_FORCE");
    }

    public void setCall_force(BigDecimal newCall_force) {
        setMember("CALL_FORCE", newCall_force);
    }

    public BigDecimal getBrk_sell_lmv() {
            return getBigDecimal("BRK_SELL_LMV");
        }

    public void setBrk_sell_lmv(BigDecimal newBrk_sell_lmv) {
         setMember("BRK_SELL_LMV", newBrk_sell_lmv);
         }

    public BigDecimal getBrk_sell_smv() {
        return getBigDecimal("BRK_SELL_SMV");
    }

    public void setBrk_sell_smv(BigDecimal newBrk_sell_smv) {
         setMember("BRK_SELL_SMV", newBrk_sell_smv);
             }


    /**
     * Stored under VALUEFORCESELL; fetchResult fills it from the shortageforce column.
     */
    public BigDecimal getShortageforce() {
        return getBigDecimal("VALUEFORCESELL");
    }

    public void setShortageforce(BigDecimal newShortageforce) {
        setMember("VALUEFORCESELL", newShortageforce);
    }

    public BigDecimal getWithdrawal() {
        return getBigDecimal("WITHDRAWAL");
    }

    public void setWithdrawal(BigDecimal newWithdrawal) {
        setMember("WITHDRAWAL", newWithdrawal);
    }

    public BigDecimal getAsset() {
        return getBigDecimal("ASSET");
    }
    
    public void setAsset(BigDecimal newAsset) {
        setMember("ASSET", newAsset);
    }


    public BigDecimal getSellLMV_Value() {
        return getBigDecimal("SELL_LMV");
    }

    public void setSellLMV_Value(BigDecimal newSellLMV_Value) {
         setMember("SELL_LMV", newSellLMV_Value);
    }
    

    public BigDecimal getSellSMV_Value() {
        return getBigDecimal("SELL_SMV");
    }

    public void setSellSMV_Value(BigDecimal newSellSMV_Value) {
         setMember("SELL_SMV", newSellSMV_Value);
    }
    

    public BigDecimal getCallBMV_Value() {
            return getBigDecimal("CALL_BMV");
        }

    public void setCallBMV_Value(BigDecimal newCallBMV_Value) {
         setMember("CALL_BMV", newCallBMV_Value);
         }

    public BigDecimal getSellBMV_Value() {
        return getBigDecimal("SELL_BMV");
    }

    public void setSellBMV_Value(BigDecimal newSellBMV_Value) {
         setMember("SELL_BMV", newSellBMV_Value);
             }

    /**
     * Copies every column named by the query in collect into this bean, so the select list and
     * these column labels must stay in step. The account number is not copied here.
     */
    public void fetchResult(ResultSet rs)
        throws SQLException {
        // The base-class fetch runs first, so the explicit setters below overwrite any same-key
        // value it may have set.
        super.fetchResult(rs);
        setCustName(rs.getString("custname"));
        setTraderID(rs.getString("traderid"));
        setTraderName(rs.getString("tradername"));
        // The JDBC scale argument returns each decimal with six fractional digits.
        setCash_balance(rs.getBigDecimal("cash_balance", 6));
        setLmv(rs.getBigDecimal("lmv", 6));
        setCollat(rs.getBigDecimal("collat", 6));
        setLiability(rs.getBigDecimal("liability", 6));
        setDebt(rs.getBigDecimal("debt", 6));
        setSmv(rs.getBigDecimal("smv", 6));
        setBmv(rs.getBigDecimal("bmv", 6));
        setEquity(rs.getBigDecimal("equity", 6));
        setEe(rs.getBigDecimal("ee", 6));
        setPp(rs.getBigDecimal("pp", 6));
        setLmv_haircut(rs.getBigDecimal("lmv_haircut", 6));
        setEquity_haircut(rs.getBigDecimal("equity_haircut", 6));
        setMarginratio(rs.getBigDecimal("marginratio", 6));
        setMR(rs.getBigDecimal("MR", 6));
        setBuyMR(rs.getBigDecimal("BuyMR", 6));
        setSellMR(rs.getBigDecimal("SellMR", 6));
        setCall_margin(rs.getBigDecimal("call_margin", 6));
        setBrk_call_lmv(rs.getBigDecimal("brk_call_lmv", 6));
        setBrk_call_smv(rs.getBigDecimal("brk_call_smv", 6));
        setCalllmv_value(rs.getBigDecimal("calllmv_value", 6));
        setCallsmv_value(rs.getBigDecimal("callsmv_value", 6));
        setShortagecall(rs.getBigDecimal("shortagecall", 6));
        setCall_force(rs.getBigDecimal("call_force", 6));
        setBrk_sell_lmv(rs.getBigDecimal("brk_sell_lmv", 6));
        setBrk_sell_smv(rs.getBigDecimal("brk_sell_smv", 6));
        setShortageforce(rs.getBigDecimal("shortageforce", 6));
        setWithdrawal(rs.getBigDecimal("withdrawal", 6));
        setAsset(rs.getBigDecimal("asset", 6));
        setSellLMV_Value(rs.getBigDecimal("selllmv_value", 6));
        setSellSMV_Value(rs.getBigDecimal("sellsmv_value", 6));
        setCallBMV_Value(rs.getBigDecimal("callbmv_value", 6));
        setSellBMV_Value(rs.getBigDecimal("sellbmv_value", 6));

    }

    /**
     * Returns the number of rows read. With no matching rows, this bean is left empty and 0 is
     * returned.
     */
    public int collect(Connection connection)
        throws Exception {

        // Clearing first keeps repeated calls from piling children from earlier runs onto this
        // bean.
        this.removeAlls();

        KnSQL sql = new KnSQL();

        // Columns not qualified by a table alias must be unique across the three joined tables, or
        // the query is ambiguous.
        sql.append(" select custname, a.traderid, tradername, cash_balance, lmv, collat, liability, debt, smv,bmv, equity, ee, pp, lmv_haircut, equity_haircut, ");
        // A zero asset yields 0 instead of a division by zero. Otherwise, for example, equity 500
        // and asset 2000 give 0.2500, rounded to four places by Format.
        sql.append("        Format(if(asset=0, 0,(equity/asset)),4) as marginratio,  MR, BuyMR, SellMR, call_margin, brk_call_lmv, ");
        // Each call value is a rate times a market value; for example, brk_call_lmv 0.5 and lmv
        // 1000 give calllmv_value 500.
        sql.append("        brk_call_smv,  (brk_call_lmv*lmv) as calllmv_value, (brk_call_smv*smv) as callsmv_value, ");
        // A shortfall comes out negative; for example, equity 800 and call_margin 1000 give
        // shortagecall -200. shortageforce works the same way against call_force.
        sql.append("        (equity-call_margin) as shortagecall, call_force, brk_sell_lmv, brk_sell_smv, (equity-call_force) as shortageforce, withdrawal,asset, ");
        // The two bmv products reuse the brk_call_smv and brk_sell_smv rates, applied to bmv.
        sql.append("        (brk_sell_lmv*lmv) as selllmv_value, (brk_sell_smv*smv) as sellsmv_value, (brk_call_smv*bmv) as callbmv_value, (brk_sell_smv*bmv) as sellbmv_value ");
        // Inner joins by where clause: if there is no matching RMTCD row or no matching trader in
        // RMTTRD, the account returns no row.
        sql.append("   from RMTCCB a, RMTCD b, RMTTRD c ");
        sql.append("  where a.accountno = ?Paccount");
        sql.append("    and a.accountno = b.accountno ");
        sql.append("    and a.traderid  = c.traderid ");

        // Binds the parent's own account number to ?Paccount, so setAccountNo must be called
        // before collect.
        sql.setParameter("Paccount", this.getAccountNo());

        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        // Each row becomes a fresh child bean, filled by fetchResult and appended to this bean.
        while (rs.next()) {
            result++;
            SIMMarginDataMD simMarginDataMD = new SIMMarginDataMD();
            simMarginDataMD.fetchResult(rs);
            this.add(simMarginDataMD);
        }
        
        Trace.info("[SIMMARGINDATA MD] " + result + " row(s) queried.");

        // The statement is taken from the result set and closed; any throwable here is kept in
        // errorcode and errordetail and is not rethrown.
        try {
            Statement stm = rs.getStatement();
            if (stm != null) {
                stm.close();
            }
        } catch (Throwable ex) {
            errorcode = ErrorStucture.ErrorType.ERROR_SQL;
            errordetail = ex.getMessage();
        } finally {
            // The result set is closed whether or not closing the statement succeeded.
            rs.close();
        }

        // The count is returned even when closing failed, so callers should also check
        // GetErrorCode.
        return result;
    }

    /**
     * Reports ERROR_SQL after a failed statement close in collect, otherwise NONE_ERROR.
     */
    public ErrorStucture.ErrorType GetErrorCode() {
        return errorcode;
    }

    /**
     * Returns the inherited beanlist field itself, not a copy, so a caller's changes to it affect
     * this bean.
     */
    public Vector getBeanList() {
        return this.beanlist;
    }

}
