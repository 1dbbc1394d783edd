/*
 * Inserts account numbers into table RMTCM and lists them back, using a BeanData record with
 * ACCOUNTNO and CANVIEWGROUP fields. insert sets the EverUpdate flag, writes the row, and calls
 * GetUpdateResult, which clears beanlist and runs collect. collect queries only while the flag is
 * set and clears it right after its query executes. Until the next insert, later collect calls
 * return 1 without touching the database.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class rkfq000Data extends BeanData {

    /**
     * Set by insert through SetUpdateData and cleared by collect through NoUpdate.
     */
    private boolean EverUpdate = false;
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    private String errordetail = null;

    protected void initialize() {
        super.initialize();
        setTable("RMTCM");

        addSchema("ACCOUNTNO", Types.CHAR);

        map("ACCOUNTNO", "ACCOUNTNO");

        addSchema("CANVIEWGROUP", Types.CHAR);
        map("CANVIEWGROUP", "CANVIEWGROUP");

    }

    public String getAccountno() {
        return getString("ACCOUNTNO");
    }

    public void setAccountno(String newAccountno) {
        setMember("ACCOUNTNO", newAccountno);
    }

    public boolean obtain(BeanSchemaInterface bean) throws Exception {
        if (bean == null) {
            return super.obtain(bean);
        }
        setAccountno(bean.getFieldByName(mapper("ACCOUNTNO")).asString());
        setCanviewgroup(bean.getFieldByName(mapper("CANVIEWGROUP")).asString());
        return super.obtain(bean);
    }

    public void fetchResult(ResultSet rs) throws SQLException {
        super.fetchResult(rs);
        // Only ACCOUNTNO is read, since collect selects no other column.
        setAccountno(rs.getString("ACCOUNTNO"));
    }

    public int insert(Connection connection) throws Exception {
        SetUpdateData();
        KnSQL sql = new KnSQL();
        sql.append("insert into " + getTable() + "(");
        sql.append("ACCOUNTNO");
        sql.append(") ");
        sql.append("values(?ACCOUNTNO) ");
        sql.setParameter("ACCOUNTNO", getAccountno());
        sql.executeUpdate(connection);
        return GetUpdateResult(connection);
    }

    /**
     * With ACCOUNTNO set, the listing is narrowed to that account. Otherwise every row is
     * returned, sorted by account number.
     */
    public int collect(Connection connection) throws Exception {
        // Only queries right after an insert; otherwise reports one row
        if (!EverUpdate) {
            return 1;
        }
        removeAlls();
        KnSQL sql = new KnSQL();
        sql.append("select * from " + getTable());
        sql.clear();
        sql.append("SELECT A.ACCOUNTNO ");
        sql.append("FROM " + getTable() + " AS A ");


        if (getAccountno() != null) {
            sql.append(" WHERE ");
            sql.append("A.ACCOUNTNO=?ACCOUNTNO ");
        }

        sql.append(" ORDER BY A.ACCOUNTNO ");

        sql.setParameter("ACCOUNTNO", getAccountno());
        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        // The flag is cleared only after the query succeeds, so an exception from executeQuery
        // leaves it set for the next call.
        NoUpdate();
        while (rs.next()) {
            ++result;
            rkfq000Data arkfq000Data = new rkfq000Data();
            arkfq000Data.fetchResult(rs);
            add(arkfq000Data);
        }
        try {
            Statement stm = rs.getStatement();
            if (stm != null) {
                stm.close();
            }
        } catch (Throwable ex) {
            errorcode = ErrorStucture.ErrorType.ERROR_SQL;
            errordetail = ex.getMessage();
            return result;
        } finally {
            rs.close();
        }
        return result;
    }

    private void SetUpdateData() {
        EverUpdate = true;
    }

    private void NoUpdate() {
        EverUpdate = false;
    }

    public String getCanviewgroup() {
        return getString("CANVIEWGROUP");
    }

    public void setCanviewgroup(String newCanviewgroup) {
        setMember("CANVIEWGROUP", newCanviewgroup);
    }

    public Vector getBeanList() {
        return beanlist;
    }

    public ErrorStucture.ErrorType GetErrorCode() {
        return errorcode;
    }

    public String GetErrorDetail() {
        return errordetail;
    }

    /**
     * Returns collect's count after clearing any earlier rows. An exception is printed and 0 is
     * returned instead. Because the return sits in finally, any other throwable from collect also
     * ends with result being returned.
     */
    public int GetUpdateResult(Connection Conn) {
        int result = 0;
        try {
            if (beanlist != null) {
                if (beanlist.size() > 0) {
                    beanlist.clear();
                }
            }
            result = collect(Conn);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            return result;
        }
    }
}
