/*
 * Keeps a list of sector symbols from table RMTSCT, where SECTORSYMBOL is the only member and the
 * only column read or written. insert, update and delete each run one parameterised statement on
 * that column. Each then returns the count from GetUpdateResult, which refills this bean's list
 * through collect, filtered by the current symbol when one is set. retrieve instead loads the
 * first matching row into this bean itself. A failure while closing collect's statement is kept in
 * errorcode and errordetail rather than thrown.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.misc.KnSQL;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class rkfq012AData extends BeanData {
    
    /**
     * Set to ERROR_SQL only by collect; nothing in this class resets it.
     */
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    private String errordetail = null;

    protected void initialize()
    {
        super.initialize();
        setTable("RMTSCT");
        addSchema("SECTORSYMBOL",Types.CHAR);
        map("SECTORSYMBOL","SECTORSYMBOL");
    }

    public String getSectorsymbol()
    {
        return getString("SECTORSYMBOL");
    }

    public void setSectorsymbol(String newSectorsymbol)
    {
        setMember("SECTORSYMBOL",newSectorsymbol);
    }

    /**
     * Copies only SECTORSYMBOL, by the field name mapper returns, before the superclass call; a
     * null source goes straight to the superclass.
     */
    public boolean obtain(com.fs.bean.gener.BeanSchemaInterface bean)
        throws Exception
    {
        if(bean == null)
        return super.obtain(bean);
        setSectorsymbol(bean.getFieldByName(mapper("SECTORSYMBOL")).asString());
        return super.obtain(bean);
    }

    public void fetchResult(java.sql.ResultSet rs)
        throws java.sql.SQLException
    {
        super.fetchResult(rs);
        setSectorsymbol(rs.getString("SECTORSYMBOL"));
    }

    public int insert(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("insert into " + getTable() + "(");
        sql.append("SECTORSYMBOL");
        sql.append(") ");
        sql.append("values(?SECTORSYMBOL");
        sql.append(") ");
        sql.setParameter("SECTORSYMBOL", getSectorsymbol());
        sql.clear();
        sql.executeUpdate(connection);
        // The reload is filtered by the new symbol, so one inserted row gives 1; rows already
        // holding the same symbol are counted too.
        return GetUpdateResult(connection);
    }

    /**
     * Every row with an equal SECTORSYMBOL is removed; the count returned is that of the reloaded
     * list.
     */
    public int delete(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("delete from " + getTable() + " where ");
        sql.append("SECTORSYMBOL=?SECTORSYMBOL ");
        sql.setParameter("SECTORSYMBOL", getSectorsymbol());
        sql.clear();
        sql.executeUpdate(connection);
        return GetUpdateResult(connection);
    }

    public int update(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("update " + getTable() + " set ");
        // One parameter fills both the set and the where clause, so each matching row gets its own
        // symbol written back; the return is the reload count.
        sql.append("SECTORSYMBOL=?SECTORSYMBOL ");
        sql.append("where ");
        sql.append("SECTORSYMBOL=?SECTORSYMBOL ");
        sql.setParameter("SECTORSYMBOL", getSectorsymbol());
        sql.clear();
        sql.executeUpdate(connection);
        return GetUpdateResult(connection);
    }

    /**
     * Loads at most the first matching row into this bean, giving 1 or 0. If closing the statement
     * throws, the count found so far is returned and the finally block still closes the result
     * set.
     */
    public int retrieve(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("select * from " + getTable() + " where ");
        sql.append("SECTORSYMBOL=?SECTORSYMBOL ");
        sql.setParameter("SECTORSYMBOL", getSectorsymbol());
        int i = 0;
        java.sql.ResultSet rs = sql.executeQuery(connection);
        if(rs.next())
        {
            i++;
            fetchResult(rs);
        }
        try
        {
            java.sql.Statement stm = rs.getStatement();
            if(stm != null)
            stm.close();
        }
        catch(Throwable e) { return i; }
        finally
        {
            rs.close();
        }
        return i;
    }

    public boolean validateInsert(java.sql.Connection connection)
        throws Exception
    {
        // Null, empty or all-blank symbols are rejected with SQLState SECTORSYMBOL and vendor code
        // -2008; validateUpdate and validateDelete accept anything.
        if(getSectorsymbol() == null || getSectorsymbol().trim().equals(""))
        throw new SQLException("Sectorsymbol is unspecified", "SECTORSYMBOL", -2008);
        else
        return true;
    }

    public boolean validateUpdate(java.sql.Connection connection)
        throws Exception
    {
        return true;
    }

    public boolean validateDelete(java.sql.Connection connection)
        throws Exception
    {
        return true;
    }

    public int collect(java.sql.Connection connection)
       throws Exception
    {
        removeAlls();
        KnSQL sql = new KnSQL();
        // Only SECTORSYMBOL is selected, which is all fetchResult reads. A null symbol leaves out
        // the WHERE clause, so the whole table is listed in symbol order.
        sql.append("select SECTORSYMBOL from " + getTable());
        if(getSectorsymbol() != null)
        sql.append(" WHERE SECTORSYMBOL=?SECTORSYMBOL ");
        sql.append(" Order By SectorSymbol ");
        sql.setParameter("SECTORSYMBOL", getSectorsymbol());
        int i = 0;
        java.sql.ResultSet rs = sql.executeQuery(connection);
        while(rs.next()) 
        {
            i++;
                rkfq012AData arkfq012AData = new rkfq012AData();
                arkfq012AData.fetchResult(rs);
                add(arkfq012AData);
        }
        // A failure closing the statement is recorded in errorcode and errordetail, and the row
        // count is still returned.
        try
        {
            java.sql.Statement stm = rs.getStatement();
            if(stm != null)
            stm.close();
        }
        catch(Throwable ex)
        {
            errorcode = ErrorStucture.ErrorType.ERROR_SQL;
            errordetail = ex.getMessage();
        }
        finally
        {
            rs.close();
        }
        return i;
    }

    public Vector getBeanList(){
        return beanlist;
    }
    
    // Reloads the bean list from the table and returns the number of rows read.
    public int GetUpdateResult(java.sql.Connection Conn) {
        int result = 0;
        try {
            try {
                // Any failure in collect is printed or swallowed, and the method then returns 0.
                if(beanlist != null && beanlist.size() > 0)
                    beanlist.clear();
                result = this.collect(Conn);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return result;
    }
    
        public ErrorStucture.ErrorType GetErrorCode(){
        return errorcode;
    }
    
    public String GetErrorDetail(){
        return errordetail;
    }
}
