/*
 * Maps rows of table RM_TCMN, keyed by COMMAND, onto a bean whose members are registered in
 * initialize and filled from a result set by fetchResult or from another bean by obtain. insert,
 * update and delete each build a parameterised KnSQL statement from the current members. insert
 * and update then call GetUpdateResult, which runs collect to refill this bean's list with one new
 * bean per matching row. collect and retrieve both filter on COMMAND, so the COMMAND set
 * beforehand decides which rows they read. A failure while closing collect's statement is kept in
 * errorcode and errordetail instead of being thrown.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.misc.KnSQL;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class rkfq010Data extends BeanData  {
    
    /**
     * Starts as NONE_ERROR and is changed only by collect, to ERROR_SQL, when closing its
     * statement throws; nothing in this class sets it back, so a later successful call still
     * reports the old error.
     */
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    private String errordetail = null;

    /**
     * Registers nine CHAR members, each mapped to a column of the same name. CANVIEWGROUP is
     * registered like the rest, but only obtain fills it: fetchResult, insert, update and collect
     * never read or write it.
     */
    protected void initialize()
    {
        super.initialize();
        setTable("RM_TCMN");
        addSchema("COMMAND",Types.CHAR);
        addSchema("DESCRIPTION",Types.CHAR);
        addSchema("PRODUCTNAME",Types.CHAR);
        addSchema("MASTERTBL",Types.CHAR);
        addSchema("CMNTYPE",Types.CHAR);
        addSchema("CMNDATATYPE",Types.CHAR);
        addSchema("CMNLEVEL",Types.CHAR);
        addSchema("PARAMTYPE",Types.CHAR);
        map("PARAMTYPE","PARAMTYPE");
        map("DESCRIPTION","DESCRIPTION");
        map("CMNDATATYPE","CMNDATATYPE");
        map("COMMAND","COMMAND");
        map("CMNLEVEL","CMNLEVEL");
        map("PRODUCTNAME","PRODUCTNAME");
        map("MASTERTBL","MASTERTBL");
        map("CMNTYPE","CMNTYPE");
        addSchema("CANVIEWGROUP",Types.CHAR);
        map("CANVIEWGROUP","CANVIEWGROUP");
    }

    public String getCommand()
    {
        return getString("COMMAND");
    }

    public void setCommand(String newCommand)
    {
        setMember("COMMAND",newCommand);
    }

    public String getDescription()
    {
        return getString("DESCRIPTION");
    }

    public void setDescription(String newDescription)
    {
        setMember("DESCRIPTION",newDescription);
    }

    public String getProductname()
    {
        return getString("PRODUCTNAME");
    }

    public void setProductname(String newProductname)
    {
        setMember("PRODUCTNAME",newProductname);
    }

    public String getMastertbl()
    {
        return getString("MASTERTBL");
    }

    public void setMastertbl(String newMastertbl)
    {
        setMember("MASTERTBL",newMastertbl);
    }

    public String getCmntype()
    {
        return getString("CMNTYPE");
    }

    public void setCmntype(String newCmntype)
    {
        setMember("CMNTYPE",newCmntype);
    }

    public String getCmndatatype()
    {
        return getString("CMNDATATYPE");
    }

    public void setCmndatatype(String newCmndatatype)
    {
        setMember("CMNDATATYPE",newCmndatatype);
    }

    public String getCmnlevel()
    {
        return getString("CMNLEVEL");
    }

    public void setCmnlevel(String newCmnlevel)
    {
        setMember("CMNLEVEL",newCmnlevel);
    }

    public String getParamtype()
    {
        return getString("PARAMTYPE");
    }

    public void setParamtype(String newParamtype)
    {
        setMember("PARAMTYPE",newParamtype);
    }

    /**
     * A null source goes straight to the superclass. Otherwise COMMAND and CANVIEWGROUP are
     * copied, by the field names that mapper returns, before super.obtain runs; no other member is
     * copied here.
     */
    public boolean obtain(com.fs.bean.gener.BeanSchemaInterface bean)
        throws Exception
    {
        if(bean == null)
        return super.obtain(bean);
        setCommand(bean.getFieldByName(mapper("COMMAND")).asString());
        setCanviewgroup(bean.getFieldByName(mapper("CANVIEWGROUP")).asString());
        return super.obtain(bean);
    }

    /**
     * Reads the eight columns by name after the superclass has handled the row, so the result set
     * must carry all eight or getString throws SQLException.
     */
    public void fetchResult(java.sql.ResultSet rs)
        throws java.sql.SQLException
    {
        super.fetchResult(rs);
        setCommand(rs.getString("COMMAND"));
        setDescription(rs.getString("DESCRIPTION"));
        setProductname(rs.getString("PRODUCTNAME"));
        setMastertbl(rs.getString("MASTERTBL"));
        setCmntype(rs.getString("CMNTYPE"));
        setCmndatatype(rs.getString("CMNDATATYPE"));
        setCmnlevel(rs.getString("CMNLEVEL"));
        setParamtype(rs.getString("PARAMTYPE"));
    }

    /**
     * Returns the row count from GetUpdateResult, not the count from executeUpdate. The reload
     * lists only this bean's COMMAND, so a successful insert returns 1. If the reload fails, it
     * returns 0 even though the insert succeeded.
     */
    public int insert(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("insert into " + getTable() + "(");
        sql.append("COMMAND");
        sql.append(",");
        sql.append("DESCRIPTION");
        sql.append(",");
        sql.append("PRODUCTNAME");
        sql.append(",");
        sql.append("MASTERTBL");
        sql.append(",");
        sql.append("CMNTYPE");
        sql.append(",");
        sql.append("CMNDATATYPE");
        sql.append(",");
        sql.append("CMNLEVEL");
        sql.append(",");
        sql.append("PARAMTYPE");
        sql.append(") ");
        sql.append("values(?COMMAND,?DESCRIPTION,?PRODUCTNAME,?MASTERTBL,?CMNTYPE,?CMNDATATYPE,?CMNLEVEL,?PARAMTYPE");
        sql.append(") ");
        sql.setParameter("COMMAND", getCommand());
        sql.setParameter("DESCRIPTION", getDescription());
        sql.setParameter("PRODUCTNAME", getProductname());
        sql.setParameter("MASTERTBL", getMastertbl());
        sql.setParameter("CMNTYPE", getCmntype());
        sql.setParameter("CMNDATATYPE", getCmndatatype());
        sql.setParameter("CMNLEVEL", getCmnlevel());                
        sql.setParameter("PARAMTYPE", getParamtype());
        sql.clear();
        int col = sql.executeUpdate(connection);
        col = GetUpdateResult(connection);
        return col;
    }

    /**
     * Reloads the list before deleting, so afterwards the list still holds the rows that matched
     * COMMAND before the delete. Unlike insert and update, it returns the value of executeUpdate
     * rather than a reload count.
     */
    public int delete(java.sql.Connection connection)
        throws java.sql.SQLException , Exception
    {
        GetUpdateResult(connection);
        KnSQL sql = new KnSQL();
        sql.append("delete from " + getTable() + " where ");
        sql.append("COMMAND=?COMMAND ");
        sql.setParameter("COMMAND", getCommand());

        sql.clear();
        return sql.executeUpdate(connection);
    }

    /**
     * Overwrites the seven non-key columns of each row whose COMMAND equals this bean's, then
     * returns the reload count; COMMAND appears only in the where clause, so it cannot be changed
     * here.
     */
    public int update(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("update " + getTable() + " set ");
        sql.append("DESCRIPTION=?DESCRIPTION ");
        sql.append(",");
        sql.append("PRODUCTNAME=?PRODUCTNAME ");
        sql.append(",");
        sql.append("MASTERTBL=?MASTERTBL ");
        sql.append(",");
        sql.append("CMNTYPE=?CMNTYPE ");
        sql.append(",");
        sql.append("CMNDATATYPE=?CMNDATATYPE ");
        sql.append(",");
        sql.append("CMNLEVEL=?CMNLEVEL ");
        sql.append(",");
        sql.append("PARAMTYPE=?PARAMTYPE ");
        
        sql.append("where ");
        sql.append("COMMAND=?COMMAND ");
        sql.setParameter("DESCRIPTION", getDescription());
        sql.setParameter("PRODUCTNAME", getProductname());
        sql.setParameter("MASTERTBL", getMastertbl());
        sql.setParameter("CMNTYPE", getCmntype());
        sql.setParameter("CMNDATATYPE", getCmndatatype());
        sql.setParameter("CMNLEVEL", getCmnlevel());                
        sql.setParameter("PARAMTYPE", getParamtype());
        sql.setParameter("COMMAND", getCommand());
        sql.clear();
        int col = sql.executeUpdate(connection);
        col = GetUpdateResult(connection);
        return col;
    }

    /**
     * Loads at most the first matching row into this bean, giving 1, or 0 when none matches. If
     * closing the statement throws, the catch returns the count already found and the finally
     * block still closes the result set.
     */
    public int retrieve(java.sql.Connection connection)
        throws Exception
    {
        KnSQL sql = new KnSQL();
     
        sql.append("select * from " + getTable() + " where ");
        sql.append("COMMAND=?COMMAND ");
        sql.setParameter("COMMAND", getCommand());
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
        // A null, empty or all-blank COMMAND, such as three spaces that trim to nothing, is
        // rejected with SQLState COMMAND and vendor code -2008. insert does not run this check
        // itself.
        if(getCommand() == null || getCommand().trim().equals(""))
        throw new SQLException("Command is unspecified", "COMMAND", -2008);
        else
        return true;
    }

    /**
     * Accepts every bean without checking, as validateDelete does too.
     */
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

    /**
     * Rebuilds this bean's list, adding one new rkfq010Data per row, and returns the row count.
     * With COMMAND null the WHERE clause is left out and the whole table is listed in COMMAND
     * order. The query names RM_TCMN directly rather than using getTable(), and its column list
     * leaves out CANVIEWGROUP.
     */
    public int collect(java.sql.Connection connection)
        throws java.sql.SQLException , Exception
    {
        removeAlls();
        KnSQL sql = new KnSQL();
        sql.append("select * from " + getTable());
        sql.clear();
                   sql.append("SELECT COMMAND, DESCRIPTION, PRODUCTNAME, ");
                   sql.append("MASTERTBL, CMNTYPE, CMNDATATYPE,  ");
                   sql.append("CMNLEVEL, PARAMTYPE ");
                
                   sql.append("FROM RM_TCMN ");
                   
                   if(getCommand() != null)
                   sql.append("WHERE COMMAND=?COMMAND ");
                   sql.append(" Order By Command ");

        // Bound whether or not the WHERE clause was added; with COMMAND null the text has no
        // placeholder for it.
        sql.setParameter("COMMAND", getCommand());
        int i = 0;
        java.sql.ResultSet rs = sql.executeQuery(connection);
        while(rs.next()) 
        {
            i++;
                rkfq010Data arkfq010Data = new rkfq010Data();
                arkfq010Data.fetchResult(rs);
                add(arkfq010Data);
        }
        // A failure while closing the statement is recorded in errorcode and errordetail, and the
        // count is still returned; the finally block closes the result set either way.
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

    public String getCanviewgroup()
    {
        return getString("CANVIEWGROUP");
    }

    public void setCanviewgroup(String newCanviewgroup)
    {
        setMember("CANVIEWGROUP",newCanviewgroup);
    }

    public Vector getBeanList(){
        return beanlist;
    }
    
    // Reloads the bean list from the table and returns the number of rows read.
    public int GetUpdateResult(java.sql.Connection Conn) {
        int result = 0;
        try {
            try {
                // Empties the list first, and collect also calls removeAlls. An Exception from
                // collect is printed and any other Throwable is dropped silently; either way the
                // method returns 0, so a caller cannot tell a failed reload from an empty result.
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
