/*
 * Keeps message rows of RM_TMSG keyed by ITEMNO and lists them joined to RM_TRM, where RISKNAME is
 * read. insert(), update() and delete() each call retrieve() on ITEMNO first: insert() skips an
 * existing item, update() falls back to insert() for a missing one, and delete() does nothing when
 * none exists. After writing, insert() and update() return the row count of GetUpdateResult(),
 * which reruns collect() with the bean's own RISKNAME and ITEMNO filters, so the caller gets the
 * refreshed joined rows in the bean list instead of an update count. Failures closing the
 * collect() statement are kept in the two error fields.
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

public class rkfe005AData extends BeanData
{
	private ErrorStucture.ErrorType errorcode=ErrorStucture.ErrorType.NONE_ERROR;
	private String errordetail=null;
    /**
     * Initialize global variables
     */
    protected void initialize()
    {
        super.initialize();
        setTable("RM_TMSG");
        // fetchResult() reads ITEMNO with ResultSet.getInt, which gives 0 for SQL NULL, and
        // collect() treats 0 as no item filter.
        addSchema("ITEMNO"              , Types.INTEGER);
        addSchema("MSGBODY"             , Types.VARCHAR);
        
        // Relation map from Bean to table field name
        map("MSGBODY"                    , "MSGBODY");
        map("ITEMNO"                  , "ITEMNO");
        // No statement below writes RISKNAME; it comes from RM_TRM through the join in collect()
        // and is used there as a filter.
        addSchema("RISKNAME"             , Types.VARCHAR);
        map("RISKNAME", "RISKNAME");
        
        addSchema("MSGTYPE"             , Types.CHAR);
        map("MSGTYPE", "MSGTYPE");
        addSchema("FILENAME"             , Types.VARCHAR);
        map("FILENAME", "FILENAME");
    }

    // Below are member access methods
    public int getItemno()
    {
        return getInt("ITEMNO");
    }
    public void setItemno(int newItemno)
    {
        setMember("ITEMNO",newItemno);
    }
    public String getMsgbody()
    {
        return getString("MSGBODY");
    }
    public void setMsgbody(String newMsgbody)
    {
        setMember("MSGBODY",newMsgbody);
    }

    public boolean obtain(BeanSchemaInterface bean) throws Exception
    {
        if ( bean == null ) return super.obtain(bean);
        // < To get values from KnBean, use bean.getFieldByName(fieldname).(asInt/asString) >
        setItemno(bean.getFieldByName(mapper("ITEMNO")).asInt());
        setMsgbody(bean.getFieldByName(mapper("MSGBODY")).asString());
        setMsgtype(bean.getFieldByName(mapper("MSGTYPE")).asString());
        setRiskname(bean.getFieldByName(mapper("RISKNAME")).asString());
        setFilename(bean.getFieldByName(mapper("FILENAME")).asString());
        
        return super.obtain(bean);
    }

    public void fetchResult(ResultSet rs) throws SQLException
    {
        // Get call to super object first
        super.fetchResult(rs);

        // Bind each field to member object
        setItemno(rs.getInt("ITEMNO"));
        setMsgbody(rs.getString("MSGBODY"));
        setMsgtype(rs.getString("MSGTYPE"));
        setRiskname(rs.getString("RISKNAME"));
        setFilename(rs.getString("FILENAME"));
        
    }

    public int insert(Connection connection) throws Exception
    {
    	// 1. Retrive original record from DB
        int exists = retrieve(connection);
        // 2. Record already exists, nothing to insert
        if ( exists > 0 ) return 0;
    	
        KnSQL sql = new KnSQL();
        sql.append("insert into "+getTable()+"(");
        sql.append("ITEMNO");
        sql.append(",");
        sql.append("MSGTYPE");
        sql.append(",");
        sql.append("MSGBODY");
        sql.append(",");
        sql.append("FILENAME");
        sql.append(") ");
        // MSGTYPE is always written as the literal 'W', so setMsgtype() has no effect on inserted
        // rows, and RISKNAME is not stored.
        sql.append("values(?ITEMNO,'W',?MSGBODY,?FILENAME) ");
        sql.setParameter("ITEMNO",getItemno());
        sql.setParameter("MSGBODY",getMsgbody());
        sql.setParameter("FILENAME",getFilename());
       
        sql.executeUpdate(connection);
        // Returns the number of rows collect() finds for this bean's filters, not the insert
        // count; for example, with ITEMNO 7 and RISKNAME null it is the number of joined rows for
        // item 7.
        return GetUpdateResult(connection);
    }
    
    public int delete(Connection connection) throws Exception
    {
        // 1. Retrive original record from DB
        int exists = retrieve(connection);
        // 2. No existing record exists, return
        if ( exists <= 0 ) return 0;

        // The bean list is refreshed before the delete, so it holds the joined rows as they were
        // before removal, while the method returns the delete count.
        GetUpdateResult(connection);
        // 3. Build SQL statement and execute
        KnSQL sql = new KnSQL();
        sql.append("delete from "+getTable()+" where ");
        sql.append("ITEMNO=?ITEMNO ");
        sql.setParameter("ITEMNO",getItemno());
        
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
        // Only MSGBODY and FILENAME change; MSGTYPE keeps its stored value.
        sql.append("MSGBODY=?MSGBODY, ");
        sql.append("FILENAME=?FILENAME ");
        sql.append("where ");
        sql.append("ITEMNO=?ITEMNO ");
        
        sql.setParameter("MSGBODY",getMsgbody());
        sql.setParameter("ITEMNO",getItemno());
        sql.setParameter("FILENAME",getFilename());
        
        sql.executeUpdate(connection);
        // As in insert(), the result is the collect() row count rather than the number of rows
        // updated.
        return GetUpdateResult(connection);
    }

    public int retrieve(Connection connection) throws Exception
    {
        KnSQL sql = new KnSQL(); 
        sql.append("select * from "+getTable()+" where ");
        sql.append("ITEMNO=?ITEMNO ");
        sql.setParameter("ITEMNO",getItemno());
        
        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        // result is 1 when any row has this ITEMNO and 0 otherwise; the row's values are not
        // loaded into the bean.
        if ( rs.next() ) result ++;

        // Release resource
        try
        {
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
        // Only negative numbers fail, so 0 passes even though collect() ignores an ITEMNO of 0 as
        // a filter.
        if( getItemno() < 0 )
            throw new SQLException("Itemno is invalid","ITEMNO",-2008);
        
        return true;
    }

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
        sql.clear();
        sql.append("SELECT A.ITEMNO, A.RISKNAME, ");
        sql.append("B.MSGTYPE, B.MSGBODY,B.FILENAME ");
        sql.append("FROM RM_TRM A ");
        sql.append("LEFT JOIN RM_TMSG B ON A.ITEMNO=B.ITEMNO ");
        // WHERE 1=1 lets each optional filter start with AND: a non-null RISKNAME and an ITEMNO
        // above 0 each add one condition, and with neither the query lists every RM_TRM item.
        sql.append(" WHERE 1=1 ");
        if(getRiskname() != null) sql.append(" AND A.RISKNAME=?RISKNAME ");
        if(getItemno() > 0) sql.append(" AND A.ITEMNO=?ITEMNO ");
        
        sql.setParameter("RISKNAME",getRiskname());
        sql.setParameter("ITEMNO",getItemno());

        // 3. Fetch records and cumulate them into autonomy BeanList
        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        while ( rs.next() )
        {
            result ++;
            rkfe005AData mybean = new rkfe005AData();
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
        	// A failure while closing the statement is recorded for GetErrorCode() and
        	// GetErrorDetail(), while retrieve() ignores the same failure.
        	errorcode=ErrorStucture.ErrorType.ERROR_SQL;
        	errordetail=ex.getMessage();
        }
        finally
        {
            rs.close();
        }
        return result;
    }
    
    public String getRiskname()
    {
        return getString("RISKNAME");
    }
    public void setRiskname(String newRiskname)
    {
        setMember("RISKNAME",newRiskname);
    }
    
    public String getMsgtype()
    {
        return getString("MSGTYPE");
    }
    public void setFilename(String newFilename)
    {
        setMember("FILENAME",newFilename);
    }
    public String getFilename()
    {
        return getString("FILENAME");
    }
    
    public void setMsgtype(String newMsgtype)
    {
        setMember("MSGTYPE",newMsgtype);
    }

    //Get returned BeanList
    public Vector getBeanList()
    {
        return beanlist;
    }
    
    public int GetUpdateResult(Connection Conn)
    {
        int result = 0;
        try
        {
            
            try
            {
                // The list is cleared here when non-empty, and collect() then calls removeAlls()
                // as well before filling it again.
                if ( beanlist != null ) if ( beanlist.size() > 0 ) beanlist.clear();
                
                result = collect(Conn);
            }
            catch(Exception ex)
            {
                // Any exception from collect() is printed and swallowed, so the caller sees 0 rows
                // instead of a failure; insert() also returns 0 when the item already exists, so a
                // 0 can mean either.
                ex.printStackTrace();
            }
        }
        catch(Throwable e){}
        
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
    
}
