/*
 * Maps rows of table RM_TRM onto a BeanData record and runs its SQL through KnSQL with named ?NAME
 * placeholders. Each row is keyed by an integer ITEMNO and holds a risk name, a category,
 * expression text and an expression array. insert and update first call retrieve to see whether
 * the current ITEMNO exists, write, and then call GetUpdateResult, which reloads the rows for that
 * ITEMNO into the inherited beanlist and returns their count. delete removes matching rows from
 * four other tables before RM_TRM. collect fills beanlist with every row that matches the optional
 * name and category filters.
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

public class rkfe006 extends BeanData {

    /**
     * Only collect sets this, to ERROR_SQL, when closing its statement throws; no method in this
     * class resets it.
     */
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    private String errordetail = null;

    /**
     * Registers the five RM_TRM columns plus CANVIEWGROUP, and each map pairs a field with the
     * name that obtain looks up through mapper(). CANVIEWGROUP is carried only through obtain and
     * its accessors, because no SQL here reads or writes it.
     */
    protected void initialize() {
        super.initialize();
        setTable("RM_TRM");
        addSchema("ITEMNO", Types.INTEGER);
        addSchema("RISKNAME", Types.CHAR);
        addSchema("CATEGORY", Types.CHAR);
        addSchema("EXPRESSION", Types.CHAR);
        addSchema("EXPRESSIONARRY", Types.CHAR);
        map("EXPRESSION", "EXPRESSION");
        map("RISKNAME", "RISKNAME");
        map("EXPRESSIONARRY", "EXPRESSIONARRY");
        map("CATEGORY", "CATEGORY");
        map("ITEMNO", "ITEMNO");
        addSchema("CANVIEWGROUP", Types.CHAR);
        map("CANVIEWGROUP", "CANVIEWGROUP");
    }

    /**
     * Returns the inherited list itself rather than a copy, so it reflects the last fill by
     * GetUpdateResult or collect.
     */
    public Vector getBeanList() {
        return beanlist;
    }

    public int getItemno() {
        return getInt("ITEMNO");
    }

    public void setItemno(int newItemno) {
        setMember("ITEMNO", newItemno);
    }

    public String getRiskname() {
        return getString("RISKNAME");
    }

    public void setRiskname(String newRiskname) {
        setMember("RISKNAME", newRiskname);
    }

    public String getCategory() {
        return getString("CATEGORY");
    }

    public void setCategory(String newCategory) {
        setMember("CATEGORY", newCategory);
    }

    public String getExpression() {
        return getString("EXPRESSION");
    }

    public void setExpression(String newExpression) {
        setMember("EXPRESSION", newExpression);
    }

    public String getExpressionarry() {
        return getString("EXPRESSIONARRY");
    }

    public void setExpressionarry(String newExpressionarry) {
        setMember("EXPRESSIONARRY", newExpressionarry);
    }

    /**
     * A null source skips the field copying and goes straight to the base class; otherwise each
     * field is read by its mapped name before delegating.
     */
    public boolean obtain(BeanSchemaInterface bean) throws Exception {
        if (bean == null) {
            return super.obtain(bean);
        }
        setItemno(bean.getFieldByName(mapper("ITEMNO")).asInt());
        setRiskname(bean.getFieldByName(mapper("RISKNAME")).asString());
        setCategory(bean.getFieldByName(mapper("CATEGORY")).asString());
        setExpression(bean.getFieldByName(mapper("EXPRESSION")).asString());
        setExpressionarry(bean.getFieldByName(mapper("EXPRESSIONARRY")).asString());
        setCanviewgroup(bean.getFieldByName(mapper("CANVIEWGROUP")).asString());      // Viewpoint
        return super.obtain(bean);
    }

    public void fetchResult(ResultSet rs) throws SQLException {
        // The base class handles the row first, then the five table columns are read by name.
        super.fetchResult(rs);
        setItemno(rs.getInt("ITEMNO"));
        setRiskname(rs.getString("RISKNAME"));
        setCategory(rs.getString("CATEGORY"));
        setExpression(rs.getString("EXPRESSION"));
        setExpressionarry(rs.getString("EXPRESSIONARRY"));
    }

    /**
     * Columns whose getter returns null are left out of both the column list and the value list,
     * so the database supplies their values. The result is the row count that GetUpdateResult
     * reloads for the final ITEMNO.
     */
    public int insert(Connection connection) throws Exception {
        System.out.println("INSERT");
        KnSQL sql2;
        ResultSet rs2;
        int result2;
        // ITEMNO already taken: move to the next number after the current maximum
        if (retrieve(connection) > 0) {
            sql2 = new KnSQL();
            sql2.append("select max(ITEMNO) as ITEMNO from " + getTable() + " ");
            rs2 = sql2.executeQuery(connection);
            // Because retrieve found a row with this ITEMNO, the maximum is at least that value.
            // For example, ITEMNO 3 with a maximum of 7 gives 8, and the row is inserted as 8.
            if (rs2.next()) {
                result2 = rs2.getInt("ITEMNO");
                result2++;
                if (result2 > getItemno()) {
                    setItemno(result2);
                }
            }

        }

        // The column list, the value list and the bindings use the same null checks in the same
        // order, so each ?NAME lines up with its column.
        KnSQL sql = new KnSQL();
        sql.clear();
        sql.append("insert into " + getTable() + "(");
        sql.append("ITEMNO");
        if (getRiskname() != null) {
            sql.append(",");
            sql.append("RISKNAME");
        }
        if (getCategory() != null) {
            sql.append(",");
            sql.append("CATEGORY");
        }
        if (getExpression() != null) {
            sql.append(",");
            sql.append("EXPRESSION");
        }
        if (getExpressionarry() != null) {
            sql.append(",");
            sql.append("EXPRESSIONARRY");
        }
        sql.append(") values(");
        sql.append("?ITEMNO");
        if (getRiskname() != null) {
            sql.append(",?RISKNAME");
        }
        if (getCategory() != null) {
            sql.append(",?CATEGORY");
        }
        if (getExpression() != null) {
            sql.append(",?EXPRESSION");
        }
        if (getExpressionarry() != null) {
            sql.append(",?EXPRESSIONARRY");
        }
        sql.append(") ");

        sql.setParameter("ITEMNO", getItemno());
        if (getRiskname() != null) {
            sql.setParameter("RISKNAME", getRiskname());
        }
        if (getCategory() != null) {
            sql.setParameter("CATEGORY", getCategory());
        }
        if (getExpression() != null) {
            sql.setParameter("EXPRESSION", getExpression());
        }
        if (getExpressionarry() != null) {
            // EXPRESSIONARRY is trimmed before it is bound here, while update binds it as given.
            sql.setParameter("EXPRESSIONARRY", getExpressionarry().trim());
        }
        sql.executeUpdate(connection);

        return GetUpdateResult(connection);
    }

    /**
     * Clears beanlist and reloads every RM_TRM row with the current ITEMNO as new records, then
     * returns how many were read. It returns 0 for a null or closed connection or a null result
     * set. Any other Throwable is swallowed and the count so far is returned, and an
     * AbstractMethodError is also printed.
     */
    public int GetUpdateResult(Connection Conn) {
        ResultSet rs = null;
        rkfe006 arkfe006AData = null;
        KnSQL Sql = null;
        Statement stm = null;
        int RowCount = 0;
        try {
            try {
                if (Conn == null || Conn.isClosed()) {
                    return 0;
                }
                Sql = new KnSQL();
                Sql.append(" SELECT * ");
                Sql.append(" FROM  " + getTable());
                Sql.append(" WHERE ITEMNO=?ITEMNO ");
                Sql.setParameter("ITEMNO", getItemno());
                rs = Sql.executeQuery(Conn);
                if (rs == null) {
                    return 0;
                }
                if (beanlist != null) {
                    beanlist.clear();
                }
                // add() runs after each loop body, so it always receives the record just built and
                // never the initial null.
                for (; rs.next(); add(arkfe006AData)) {
                    arkfe006AData = new rkfe006();
                    arkfe006AData.fetchResult(rs);
                    RowCount++;
                }

                // Under JDBC, closing the owning Statement also closes this result set.
                stm = rs.getStatement();
                if (stm != null) {
                    stm.close();
                    stm = null;
                }
            } catch (AbstractMethodError ex) {
                ex.printStackTrace();
            }
        } catch (Throwable e) {
            return RowCount;
        } finally {
            rs = null;
            arkfe006AData = null;
            stm = null;
        }
            return RowCount;
    }

    /**
     * Returns 0 without deleting anything when no row has this ITEMNO. GetUpdateResult runs first,
     * so beanlist holds the rows as they were before removal. The return value is the count from
     * the final RM_TRM delete only, not from the four dependent tables.
     */
    public int delete(Connection connection) throws Exception {
        if (retrieve(connection) <= 0) {
            return 0;
        }
        GetUpdateResult(connection);
        KnSQL sql = new KnSQL();
        // clear() empties the text before each statement, and ITEMNO is bound again every time.
        sql.clear();
        sql.append("delete From RM_TCTRL Where ITEMNO=?ITEMNO ");
        sql.setParameter("ITEMNO", getItemno());
        sql.executeUpdate(connection);

        sql.clear();
        sql.append("delete From RM_TEVENT Where ITEMNO=?ITEMNO ");
        sql.setParameter("ITEMNO", getItemno());
        sql.executeUpdate(connection);

        sql.clear();
        sql.append("delete From RM_TMSG Where ITEMNO=?ITEMNO ");
        sql.setParameter("ITEMNO", getItemno());
        sql.executeUpdate(connection);

        sql.clear();
        sql.append("delete From RM_TRSLT Where ITEMNO=?ITEMNO ");
        sql.setParameter("ITEMNO", getItemno());
        sql.executeUpdate(connection);

        sql.clear();
        sql.append("delete From RM_TRM Where ITEMNO=?ITEMNO ");
        sql.setParameter("ITEMNO", getItemno());
        return sql.executeUpdate(connection);
    }

    /**
     * When no row has this ITEMNO the call falls through to insert, so update also creates rows.
     * Only EXPRESSION and EXPRESSIONARRY are written, and name and category stay as stored.
     */
    public int update(Connection connection) throws Exception {
        if (retrieve(connection) <= 0) {
            System.out.println(" Less Thean 0 ");
            return insert(connection);

        }
        KnSQL sql = new KnSQL();
        sql.clear();
        sql.append("update " + getTable() + " set ");
        if (getExpression() != null) {
            sql.append("EXPRESSION=?EXPRESSION ");
        }

        if (getExpressionarry() != null) {
            sql.append(",");
            sql.append("EXPRESSIONARRY=?EXPRESSIONARRY ");
        }

        sql.append("where ");
        sql.append("ITEMNO=?ITEMNO ");

        if (getExpression() != null) {
            sql.setParameter("EXPRESSION", getExpression());
        }
        if (getExpressionarry() != null) {
            sql.setParameter("EXPRESSIONARRY", getExpressionarry());
        }
        sql.setParameter("ITEMNO", getItemno());
        sql.executeUpdate(connection);
        return GetUpdateResult(connection);
    }

    /**
     * Returns 1 if at least one row has the current ITEMNO and 0 otherwise, without loading the
     * row into this bean. The result set is closed in every case, and a failure while closing the
     * statement still returns the count.
     */
    public int retrieve(Connection connection) throws Exception {
        KnSQL sql = new KnSQL();
        sql.append("select * from " + getTable() + " where ");
        sql.append("ITEMNO=?ITEMNO ");

        sql.setParameter("ITEMNO", getItemno());
        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        if (rs.next()) {
            ++result;
        }
        try {
            Statement stm = rs.getStatement();
            if (stm != null) {
                stm.close();
            }
        } catch (Throwable e) {
            return result;
        } finally {
            rs.close();
        }
        return result;
    }

    /**
     * A negative ITEMNO is rejected with SQL state "ITEMNO" and vendor code -2008; zero and
     * positive values pass.
     */
    public boolean validateInsert(Connection connection) throws Exception {
        if (getItemno() < 0) {
            throw new SQLException("Itemno is invalid", "ITEMNO", -2008);
        }
        return true;
    }

    public boolean validateUpdate(Connection connection) throws Exception {
        return true;
    }

    public boolean validateDelete(Connection connection) throws Exception {
        return true;
    }

    /**
     * Empties the list and loads RM_TRM rows ordered by item number and then name. A set RISKNAME
     * or CATEGORY narrows the query, with AND joining the two. For example, name "A" with a null
     * category yields WHERE RISKNAME=?RISKNAME. Returns the number of rows loaded.
     */
    public int collect(Connection connection) throws Exception {
        removeAlls();
        KnSQL sql = new KnSQL();

        sql.append("select * from " + getTable());
        // clear() discards the select text appended just above, so only the statement built below
        // runs.
        sql.clear();
        sql.append("SELECT ITEMNO, ");
        sql.append("RISKNAME, CATEGORY, ");
        sql.append("EXPRESSION, EXPRESSIONARRY ");
        sql.append("FROM RM_TRM ");

        if (getRiskname() != null || getCategory() != null) {
            sql.append("WHERE ");
        }
        if (getRiskname() != null) {
            sql.append(" RISKNAME=?RISKNAME ");
        }
        if (getRiskname() != null && getCategory() != null) {
            sql.append(" AND ");
        }
        if (getCategory() != null) {
            sql.append(" CATEGORY=?CATEGORY ");
        }

        sql.append(" Order By ItemNo, RiskName ");
        sql.setParameter("RISKNAME", getRiskname());
        sql.setParameter("CATEGORY", getCategory());
        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        while (rs.next()) {
            ++result;
            rkfe006 arkfe006AData = new rkfe006();
            arkfe006AData.fetchResult(rs);
            add(arkfe006AData);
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

    public String getCanviewgroup() {
        return getString("CANVIEWGROUP");
    }

    public void setCanviewgroup(String newCanviewgroup) {
        setMember("CANVIEWGROUP", newCanviewgroup);
    }

    /**
     * Reports the error code that collect records, or NONE_ERROR if it never recorded one.
     */
    public ErrorStucture.ErrorType GetErrorCode() {
        return errorcode;
    }

    public String GetErrorDetail() {
        return errordetail;
    }
}
