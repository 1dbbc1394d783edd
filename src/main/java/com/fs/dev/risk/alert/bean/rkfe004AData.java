/*
 * Keeps one row of the RM_TRL table, keyed by the three text columns ACTIONTYPE, DESCRIPTIONTYPE
 * and RISKUSER, with TRANSACTIONTIME stamped by the database through NOW(). Values enter the bean
 * through the setters, through obtain() from another schema bean, or through fetchResult() from a
 * ResultSet row. update() and delete() first call retrieve() with the same three-column key, so
 * the key setters must be filled before either runs, and update() falls back to insert() when no
 * row matches. collect() loads every row of the table as separate rkfe004AData beans, and the two
 * error fields record only a failure while closing its statement.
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
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

public class rkfe004AData extends BeanData
{
	/**
	 * Starts as NONE_ERROR and is changed only by collect() when closing its statement throws;
	 * nothing resets it, so a later successful collect() leaves an earlier ERROR_SQL in place.
	 */
	private ErrorStucture.ErrorType errorcode=ErrorStucture.ErrorType.NONE_ERROR;
	/**
	 * Holds the message of the Throwable caught in collect() and stays null until such a failure.
	 */
	private String errordetail=null;
    
	/**
     * Initialize global variables
     */
    protected void initialize()
    {
        super.initialize();
        // Each statement built below takes its table name from getTable(), so this value decides
        // where inserts, updates, deletes and reads go.
        setTable("RM_TRL");
        // TRANSACTIONTIME is the only TIMESTAMP member, and neither insert() nor update() writes
        // the bean's own value for it.
        addSchema("ACTIONTYPE"               , Types.VARCHAR);
        addSchema("DESCRIPTIONTYPE"          , Types.VARCHAR);
        addSchema("RISKUSER"                 , Types.VARCHAR);
        addSchema("TRANSACTIONTIME"          , Types.TIMESTAMP);

        // Relation map from Bean to table field name
        map("RISKUSER"                    , "RISKUSER");
        map("ACTIONTYPE"                  , "ACTIONTYPE");
        map("DESCRIPTIONTYPE"             , "DESCRIPTIONTYPE");
        map("TRANSACTIONTIME"             , "TRANSACTIONTIME");
    }

    // Below are member access methods
    public String getActiontype()
    {
        return getString("ACTIONTYPE");
    }
    public void setActiontype(String newActiontype)
    {
        setMember("ACTIONTYPE",newActiontype);
    }
    public String getDescriptiontype()
    {
        return getString("DESCRIPTIONTYPE");
    }
    public void setDescriptiontype(String newDescriptiontype)
    {
        setMember("DESCRIPTIONTYPE",newDescriptiontype);
    }
    public String getRiskuser()
    {
        return getString("RISKUSER");
    }
    public void setRiskuser(String newRiskuser)
    {
        setMember("RISKUSER",newRiskuser);
    }
    public Timestamp getTransactiontime()
    {
        return getTimestamp("TRANSACTIONTIME");
    }
    public void setTransactiontime(Timestamp newTransactiontime)
    {
        setMember("TRANSACTIONTIME",newTransactiontime);
    }

    public boolean obtain(BeanSchemaInterface bean) throws Exception
    {
        // A null source skips the field copying and leaves all work to the superclass.
        if ( bean == null ) return super.obtain(bean);
        // < To get values from KnBean, use bean.getFieldByName(fieldname).(asInt/asString) >
        setActiontype(bean.getFieldByName(mapper("ACTIONTYPE")).asString());
        setDescriptiontype(bean.getFieldByName(mapper("DESCRIPTIONTYPE")).asString());
        setRiskuser(bean.getFieldByName(mapper("RISKUSER")).asString());
        
        return super.obtain(bean);
    }

    /**
     * Reads all four columns by name, so the ResultSet must carry each of them; collect() selects
     * * and calls this once per row.
     */
    public void fetchResult(ResultSet rs) throws SQLException
    {
        // Get call to super object first
        super.fetchResult(rs);

        // Bind each field to member object
        setActiontype(rs.getString("ACTIONTYPE"));
        setDescriptiontype(rs.getString("DESCRIPTIONTYPE"));
        setRiskuser(rs.getString("RISKUSER"));
        setTransactiontime(rs.getTimestamp("TRANSACTIONTIME"));
        
    }

    /**
     * No existence check is made here, unlike the other write methods, and the return value is the
     * count from executeUpdate.
     */
    public int insert(Connection connection) throws Exception
    {
        KnSQL sql = new KnSQL();
        sql.append("insert into "+getTable()+"(");
        sql.append(" ACTIONTYPE");
        sql.append(",DESCRIPTIONTYPE");
        sql.append(",RISKUSER");
        sql.append(",TRANSACTIONTIME)");
        // TRANSACTIONTIME gets the database's NOW() instead of a parameter, so
        // setTransactiontime() has no effect on the stored row.
        sql.append(" values(?ACTIONTYPE,?DESCRIPTIONTYPE,?RISKUSER,NOW()");
        sql.append(") ");
        sql.setParameter("ACTIONTYPE",getActiontype());
        sql.setParameter("DESCRIPTIONTYPE",getDescriptiontype());
        sql.setParameter("RISKUSER",getRiskuser());

        return sql.executeUpdate(connection);
    }
    
    public int delete(Connection connection) throws Exception
    {
        // 1. Retrive original record from DB
        int exists = retrieve(connection);
        // 2. No existing record exists, return
        if ( exists <= 0 ) return 0;

        // 3. Build SQL statement and execute
        KnSQL sql = new KnSQL();
        // The WHERE clause uses the same three-column key as retrieve(), so the delete targets the
        // rows that check found.
        sql.append("delete from "+getTable()+" where ");
        sql.append("ACTIONTYPE=?ACTIONTYPE ");
        sql.append("and ");
        sql.append("DESCRIPTIONTYPE=?DESCRIPTIONTYPE ");
        sql.append("and ");
        sql.append("RISKUSER=?RISKUSER ");
        sql.setParameter("ACTIONTYPE",getActiontype());
        sql.setParameter("DESCRIPTIONTYPE",getDescriptiontype());
        sql.setParameter("RISKUSER",getRiskuser());
        sql.clear();

        return sql.executeUpdate(connection);
    }

    public int update(Connection connection) throws Exception
    {
        // 1. Retrive original record from DB
        int exists = retrieve(connection);
        // 2. call insert() to insert new record and return result if no existing record exists
        if ( exists <= 0 ) return insert(connection);

        // 3. Update table by bean & return result
        KnSQL sql = new KnSQL();
        sql.append("update "+getTable()+" set ");
        // Only the timestamp changes: the key columns serve as the match, and the result is the
        // count of rows whose TRANSACTIONTIME was reset to NOW().
        sql.append("TRANSACTIONTIME=NOW() ");
        sql.append("where ");
        sql.append("ACTIONTYPE=?ACTIONTYPE ");
        sql.append("and ");
        sql.append("DESCRIPTIONTYPE=?DESCRIPTIONTYPE ");
        sql.append("and ");
        sql.append("RISKUSER=?RISKUSER ");
        sql.setParameter("ACTIONTYPE",getActiontype());
        sql.setParameter("DESCRIPTIONTYPE",getDescriptiontype());
        sql.setParameter("RISKUSER",getRiskuser());

        return sql.executeUpdate(connection);
    }

    /**
     * Counts at most one match: result is 1 when the key finds any row and 0 otherwise, even if
     * several rows share the key, and the row's values are not copied into the bean.
     */
    public int retrieve(Connection connection) throws Exception
    {
        KnSQL sql = new KnSQL(); 
        sql.append("select * from "+getTable()+" where ");
        sql.append("ACTIONTYPE=?ACTIONTYPE ");
        sql.append("and ");
        sql.append("DESCRIPTIONTYPE=?DESCRIPTIONTYPE ");
        sql.append("and ");
        sql.append("RISKUSER=?RISKUSER ");
        sql.setParameter("ACTIONTYPE",getActiontype());
        sql.setParameter("DESCRIPTIONTYPE",getDescriptiontype());
        sql.setParameter("RISKUSER",getRiskuser());

        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        if ( rs.next() ) result ++;

        // Release resource
        try
        {
            // The statement is closed before the ResultSet; any failure there is ignored, and the
            // finally block still closes rs.
            Statement stm = rs.getStatement();
            if ( stm != null ) stm.close();
        }
        catch(Throwable e){}
        finally
        {
            rs.close();
        }

        return result;
    }

    public boolean validateInsert(Connection connection) throws Exception
    {
        // Each key field must be non-null and non-blank after trim(); for example a Riskuser of "
        // " trims to "" and throws, with the column name as the SQLState and -2008 as the vendor
        // code.
        if( getActiontype() == null || getActiontype().trim().equals("") )
            throw new SQLException("Actiontype is unspecified","ACTIONTYPE",-2008);
        
        if( getDescriptiontype() == null || getDescriptiontype().trim().equals("") )
            throw new SQLException("Descriptiontype is unspecified","DESCRIPTIONTYPE",-2008);
        
        if( getRiskuser() == null || getRiskuser().trim().equals("") )
            throw new SQLException("Riskuser is unspecified","RISKUSER",-2008);
        
        return true;
    }

    /**
     * Update and delete checks accept any values; the non-blank key rule is applied only on
     * insert.
     */
    public boolean validateUpdate(Connection connection) throws Exception
    {
        return true;
    }

    public boolean validateDelete(Connection connection) throws Exception
    {
        return true;
    }

    //
    //Collect dynamic data from DBTABLE and put into beanlist
    public int collect(Connection connection) throws Exception
    {
        // 1. Clear previous collection
        removeAlls();

        // 2. Build SQL statement
        KnSQL sql = new KnSQL();
        sql.append("select * from "+getTable());

        // 3. Fetch records and cumulate them into autonomy BeanList
        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        // Each row becomes a fresh bean filled by fetchResult(); result counts the rows, so an
        // empty table returns 0 and adds nothing.
        while ( rs.next() )
        {
            result ++;
            rkfe004AData mybean = new rkfe004AData();
            mybean.fetchResult(rs);
            add(mybean);
        }
       // 4. Close ResultSet
        try
        {
            Statement stm = rs.getStatement();
            if ( stm != null ) stm.close();
        }
        catch(Throwable ex)
        {
        	// Unlike retrieve(), a failure while closing the statement is recorded here for
        	// GetErrorCode() and GetErrorDetail() instead of being ignored.
        	errorcode=ErrorStucture.ErrorType.ERROR_SQL;
        	errordetail=ex.getMessage();
        }
        finally
        {
            rs.close();
        }
        return result;
    }

    // Get returned ErrorCode
    public ErrorStucture.ErrorType GetErrorCode()
    {
        return errorcode;
    }

    public String GetErrorDetail()
    {
        return errordetail;
    }

    // Bean List
    public Vector getBeanList()
    {
        // Returns the inherited beanlist reference itself, not a copy.
        return beanlist;
    }
    
}
