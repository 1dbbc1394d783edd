/*
 * Keeps a list of customer codes from table RMTCM through one bean member, CUSTNAME, whose value
 * is written to and matched against the CUSTCODE column. insert, update and delete each run one
 * parameterised statement and then return the count from GetUpdateResult, which refills this
 * bean's list through collect. A failure while closing collect's statement is kept in errorcode
 * and errordetail rather than thrown.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.misc.KnSQL;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class rkfq011AData extends BeanData {
    
    /**
     * Set to ERROR_SQL only by collect; nothing in this class resets it.
     */
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    private String errordetail = null;

    protected void initialize()
    {
        super.initialize();
        // The only member this bean maps is CUSTNAME on table RMTCM; it holds the customer code,
        // the CUSTCODE column that the list reads and the writes change.
        setTable("RMTCM");
        addSchema("CUSTNAME",Types.CHAR);
        map("CUSTNAME","CUSTNAME");
    }

    public String getCustname()
    {
        return getString("CUSTNAME");
    }

    public void setCustname(String newCustname)
    {
        setMember("CUSTNAME",newCustname);
    }

    /**
     * Copies only CUSTNAME, by the field name mapper returns, before the superclass call; a null
     * source goes straight to the superclass.
     */
    public boolean obtain(com.fs.bean.gener.BeanSchemaInterface bean)
        throws Exception
    {
        if(bean == null)
        return super.obtain(bean);
        setCustname(bean.getFieldByName(mapper("CUSTNAME")).asString());
        return super.obtain(bean);
    }

    public void fetchResult(java.sql.ResultSet rs)
        throws java.sql.SQLException
    {
        super.fetchResult(rs);
        setCustname(rs.getString("CUSTNAME"));
    }

    public int insert(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("insert into " + getTable() + "(");
        sql.append("CUSTCODE");
        sql.append(") ");
        sql.append("values(?CUSTNAME");
        sql.append(") ");
        sql.setParameter("CUSTNAME", getCustname());
        sql.clear();
        sql.executeUpdate(connection);
        // Returns the reload count, not the insert count. collect filters by the same code, so one
        // new row gives 1.
        return GetUpdateResult(connection);
    }

    public int delete(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("delete from " + getTable() + " where ");
        sql.append("CUSTCODE=?CUSTNAME ");
        sql.setParameter("CUSTNAME", getCustname());
        sql.clear();
        sql.executeUpdate(connection);
        // The reload is filtered by the deleted code, so deleting a code that existed returns 0
        // even on success.
        return GetUpdateResult(connection);
    }

    public int update(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("update " + getTable() + " set ");
        // One parameter supplies both the new value and the match, so each matching row gets its
        // own code written back; the return is the reload count.
        sql.append("CUSTCODE=?CUSTNAME ");
        sql.append("where ");
        sql.append("CUSTCODE=?CUSTNAME ");
        sql.setParameter("CUSTNAME", getCustname());
        sql.clear();
        sql.executeUpdate(connection);
        return GetUpdateResult(connection);
    }

    /**
     * Filters on a column named CUSTNAME rather than CUSTCODE. It loads at most the first row into
     * this bean, giving 1 or 0, and still closes the result set if closing the statement fails.
     */
    public int retrieve(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("select * from " + getTable() + " where ");
        sql.append("CUSTNAME=?CUSTNAME ");
        sql.setParameter("CUSTNAME", getCustname());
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
        // Null, empty or all-blank values are rejected with SQLState CUSTNAME and vendor code
        // -2008; validateUpdate and validateDelete accept anything.
        if(getCustname() == null || getCustname().trim().equals(""))
        throw new SQLException("Custname is unspecified", "CUSTNAME", -2008);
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
        // The alias lets fetchResult read the CUSTCODE value through getString of CUSTNAME.
        sql.append("select CUSTCODE as CUSTNAME from " + getTable());
        // With no code set, every row is listed in code order; with one set, only rows with that
        // code are listed.
        if(getCustname() != null)
        sql.append(" WHERE CUSTCODE=?CUSTCODE ");
        sql.append(" Order By CustCode ");
        sql.setParameter("CUSTCODE", getCustname());
        int i = 0;
        java.sql.ResultSet rs = sql.executeQuery(connection);
        while(rs.next()) 
        {
            i++;
                rkfq011AData arkfq011AData = new rkfq011AData();
                arkfq011AData.fetchResult(rs);
                add(arkfq011AData);
        }
        // A failure closing the statement is recorded rather than thrown, and the count is still
        // returned.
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
                // Reload failures are printed or swallowed, leaving a result of 0.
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
