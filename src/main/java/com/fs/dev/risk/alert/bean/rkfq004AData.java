/*
 * Manages groups in table tgroup, each with a name and a description, and lists the group names
 * linked to a product through tprodgrp. insert, update and delete build KnSQL statements keyed by
 * GROUPNAME. insert and update end by calling GetUpdateResult, which clears beanlist and reruns
 * collect, so the list shows the product's groups after the change. delete runs that listing
 * before it deletes. collect filters on the SWPRODUCT and GROUPNAME values held in this bean, so
 * SWPRODUCT must be set before any write if the reloaded list is to be useful.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class rkfq004AData extends BeanData {

    /**
     * No method here assigns errorcode or errordetail, so the getters return NONE_ERROR and null.
     */
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    private String errordetail = null;

    protected void initialize() {
        super.initialize();
        setTable("tgroup");

        addSchema("GROUPNAME", Types.CHAR);
        addSchema("DESCRIPTION", Types.CHAR);
        map("DESCRIPTION", "DESCRIPTION");
        map("GROUPNAME", "GROUPNAME");
        addSchema("SWPRODUCT", Types.CHAR);
        map("SWPRODUCT", "SWPRODUCT");

        addSchema("CANVIEWGROUP", Types.CHAR);
        map("CANVIEWGROUP", "CANVIEWGROUP");

    }

    public String getGroupname() {
        return getString("GROUPNAME");
    }

    public void setGroupname(String newGroupname) {
        setMember("GROUPNAME", newGroupname);
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public void setDescription(String newDescription) {
        setMember("DESCRIPTION", newDescription);
    }

    // override function
    public boolean obtain(BeanSchemaInterface bean) throws Exception {
        if (bean == null) {
            return super.obtain(bean);
        }
        setGroupname(bean.getFieldByName(mapper("GROUPNAME")).asString());
        //Viewpoint
        setCanviewgroup(bean.getFieldByName(mapper("CANVIEWGROUP")).asString());

        return super.obtain(bean);
    }

    /**
     * Only GROUPNAME is read, matching the single column that collect selects.
     */
    public void fetchResult(ResultSet rs) throws SQLException {
        super.fetchResult(rs);
        setGroupname(rs.getString("GROUPNAME"));
    }

    /**
     * Both columns are always written, including a null DESCRIPTION. Returns the size of the
     * product listing that GetUpdateResult reloads, not the number of rows inserted.
     */
    public int insert(Connection connection) throws Exception {
        KnSQL sql = new KnSQL();
        sql.append("insert into " + getTable() + "(");
        sql.append("GROUPNAME");
        sql.append(",");
        sql.append("DESCRIPTION");
        sql.append(") ");
        sql.append("values(?GROUPNAME,?DESCRIPTION) ");
        sql.setParameter("GROUPNAME", getGroupname());
        sql.setParameter("DESCRIPTION", getDescription());
        sql.executeUpdate(connection);
        return GetUpdateResult(connection);
    }

    /**
     * The listing is reloaded before the delete, so it still includes the group being removed.
     * Returns the number of tgroup rows deleted.
     */
    public int delete(Connection connection) throws Exception {

        GetUpdateResult(connection);
        KnSQL sql = new KnSQL();
        sql.append("delete from " + getTable() + " where ");
        sql.append("GROUPNAME=?GROUPNAME ");
        sql.setParameter("GROUPNAME", getGroupname());
        return sql.executeUpdate(connection);
    }

    /**
     * Changes only DESCRIPTION for the given GROUPNAME. Like insert, it returns the reloaded
     * listing's size.
     */
    public int update(Connection connection) throws Exception {
        KnSQL sql = new KnSQL();
        sql.append("update " + getTable() + " set ");
        sql.append("DESCRIPTION=?DESCRIPTION ");
        sql.append("where ");
        sql.append("GROUPNAME=?GROUPNAME ");
        sql.setParameter("DESCRIPTION", getDescription());
        sql.setParameter("GROUPNAME", getGroupname());
        sql.executeUpdate(connection);
        return GetUpdateResult(connection);

    }

    /**
     * Loads the first matching row into this bean through fetchResult, which sets only GROUPNAME,
     * and returns 1. Returns 0 when no group matches.
     */
    public int retrieve(Connection connection) throws Exception {
        KnSQL sql = new KnSQL();
        sql.append("select * from " + getTable() + " where ");
        sql.append("GROUPNAME=?GROUPNAME ");
        sql.setParameter("GROUPNAME", getGroupname());
        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        if (rs.next()) {
            ++result;
            fetchResult(rs);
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
     * A null or blank group name fails with SQL state "GROUPNAME" and vendor code -2008.
     */
    public boolean validateInsert(Connection connection) throws Exception {
        if (getGroupname() == null || getGroupname().trim().equals("")) {
            throw new SQLException("Groupname is unspecified", "GROUPNAME", -2008);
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
     * Lists groups joined to the product in SWPRODUCT through tprodgrp, sorted by name. A
     * GROUPNAME other than null, "" or "ALL" narrows the list to that single group. For example,
     * "ALL" lists every group of the product. Returns the count.
     */
    public int collect(Connection connection) throws Exception {
        removeAlls();

        String GroupName = (String) GlobalVariable.getVariable("RISK_GROUP_NAME");
        if(GroupName == null){
            GroupName = "%";
        }

        KnSQL sql = new KnSQL();
        sql.append("select * from " + getTable());
        // clear() discards the select text appended just above.
        sql.clear();
        System.out.println(getGroupname());
        sql.append("select a.groupname ");
        sql.append("from tgroup a,tprodgrp b ");
        sql.append("where a.groupname = b.groupname and b.product = ?SWPRODUCT ");
        sql.setParameter("SWPRODUCT", getSwproduct());
        try   {
            if(getGroupname() != null && (!getGroupname().equals("ALL") && !getGroupname().equals("")) )   {
                sql.append(" AND a.GROUPNAME=?GROUPNAME ");
                sql.setParameter("GROUPNAME", getGroupname());
            }
            }catch(Exception e)
            {}
           
        sql.append(" Order By GroupName ");


        int result = 0;
        ResultSet rs = sql.executeQuery(connection);
        while (rs.next()) {
            ++result;
            rkfq004AData arkfq004AData = new rkfq004AData();
            arkfq004AData.fetchResult(rs);
            add(arkfq004AData);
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

    public String getCanviewgroup() {
        return getString("CANVIEWGROUP");
    }

    public void setCanviewgroup(String newCanviewgroup) {
        setMember("CANVIEWGROUP", newCanviewgroup);
    }

    public Vector getBeanList() {
        return beanlist;
    }

    /**
     * Returns collect's count after clearing any earlier rows. An exception is printed and 0 is
     * returned instead. The return in finally also ends any other throwable with that result.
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

    public String getSwproduct() {
        return getString("SWPRODUCT");
    }

    public void setSwproduct(String newSwproduct) {
        setMember("SWPRODUCT", newSwproduct);
    }

    public ErrorStucture.ErrorType GetErrorCode() {
        return errorcode;
    }

    public String GetErrorDetail() {
        return errordetail;
    }
}
