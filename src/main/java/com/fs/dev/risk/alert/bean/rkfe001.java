/*
 * Maps one RM_TRM risk entry, keyed by ITEMNO, to bean members and keeps it in the database.
 * retrieve checks whether the current ITEMNO exists, and insert, update and delete each call it
 * first; update falls back to insert when the row is missing. insert and update write only the
 * non-null name, category, description and INCPSN fields, then GetUpdateResult reloads the
 * affected row into the bean list. delete clears rows with the same ITEMNO from five related
 * tables before RM_TRM. Risk names and descriptions are shifted into the stored character range on
 * write and back on read by the static converters.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class rkfe001 extends BeanData {
    private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
    private String errordetail = null;        

    /**
     * Registers the RM_TRM schema and name pairs. DESCRIPTION is paired with DESCRIPTIONM, the
     * only pair whose names differ, and obtain looks fields up through mapper with these names.
     */
    protected void initialize() {
        super.initialize();
        this.setTable("RM_TRM");        
        this.addSchema("ITEMNO", Types.INTEGER);
        this.addSchema("RISKNAME", Types.CHAR);
        this.addSchema("CATEGORY", Types.CHAR);
        this.addSchema("DESCRIPTIONM", Types.VARCHAR);
        this.addSchema("EXPRESSION", Types.CHAR);
        this.addSchema("INCPSN", Types.CHAR);
        this.addSchema("EXPRESSIONARRY", Types.CHAR);
        
        this.map("EXPRESSION", "EXPRESSION");
        this.map("RISKNAME", "RISKNAME");
        this.map("EXPRESSIONARRY", "EXPRESSIONARRY");
        this.map("DESCRIPTION", "DESCRIPTIONM");
        this.map("CATEGORY", "CATEGORY");
        this.map("ITEMNO", "ITEMNO");
        this.map("INCPSN", "INCPSN"); 
        
        this.addSchema("CANVIEWGROUP", Types.CHAR);
        this.map("CANVIEWGROUP", "CANVIEWGROUP");
    }

    public Vector getBeanList() {
        return this.beanlist;
    }

    public int getItemno() {
        return this.getInt("ITEMNO");
    }

    public void setItemno(int newItemno) {
        this.setMember("ITEMNO", newItemno);
    }

    public String getRiskname() {
        return this.getString("RISKNAME");
    }

    public void setRiskname(String newRiskname) {
        this.setMember("RISKNAME", newRiskname);
    }

    public String getCategory() {
        return this.getString("CATEGORY");
    }

    public void setCategory(String newCategory) {
        this.setMember("CATEGORY", newCategory);
    }

    public String getDescriptionm() {
        return this.getString("DESCRIPTIONM");
    }

    public void setDescriptionm(String newDescriptionm) {
        this.setMember("DESCRIPTIONM", newDescriptionm);
    }
    
    public String getExpression() {
        return this.getString("EXPRESSION");
    }

    public void setExpression(String newExpression) {
        this.setMember("EXPRESSION", newExpression);
    }

    public String getIncpsn() {
        return this.getString("INCPSN");
    }

    public void setIncpsn(String newIncpsn) {
        this.setMember("INCPSN", newIncpsn);
    }
    
    public String getExpressionarry() {
        return this.getString("EXPRESSIONARRY");
    }

    public void setExpressionarry(String newExpressionarry) {
        this.setMember("EXPRESSIONARRY", newExpressionarry);
    }
    
    /**
     * Copies each field from the source bean, using mapper names, before handing the bean to the
     * base class's obtain. A null bean goes straight to the base class. Unlike fetchResult, this
     * path also sets CANVIEWGROUP.
     */
    public boolean obtain(BeanSchemaInterface bean)
    throws Exception {
    	if (bean == null){ 
    		return super.obtain(bean);
    	}
    	this.setItemno(bean.getFieldByName(this.mapper("ITEMNO")).asInt());
    	this.setRiskname(bean.getFieldByName(this.mapper("RISKNAME")).asString());
    	this.setCategory(bean.getFieldByName(this.mapper("CATEGORY")).asString());
    	this.setDescriptionm(bean.getFieldByName(this.mapper("DESCRIPTION")).asString());
    	this.setExpression(bean.getFieldByName(this.mapper("EXPRESSION")).asString());
    	this.setIncpsn(bean.getFieldByName(this.mapper("INCPSN")).asString());
    	this.setExpressionarry(bean.getFieldByName(this.mapper("EXPRESSIONARRY")).asString());    	
    	this.setCanviewgroup(bean.getFieldByName(this.mapper("CANVIEWGROUP")).asString());
    	return super.obtain(bean);
	}
    
    /**
     * Reads the DESCRIPTION column into the DESCRIPTIONM member. RISKNAME and DESCRIPTION are
     * converted back with ms874ToUnicode, the reverse of what insert and update apply.
     * CANVIEWGROUP is not read here.
     */
    public void fetchResult(java.sql.ResultSet rs) throws java.sql.SQLException {
        super.fetchResult(rs);
        this.setItemno(rs.getInt("ITEMNO"));
        this.setRiskname(ms874ToUnicode(rs.getString("RISKNAME")));
        this.setCategory(rs.getString("CATEGORY"));
        this.setDescriptionm(ms874ToUnicode(rs.getString("DESCRIPTION")));
        this.setExpression(rs.getString("EXPRESSION"));
        this.setIncpsn(rs.getString("INCPSN"));
        this.setExpressionarry(rs.getString("EXPRESSIONARRY"));
    }
    
    /**
     * Shifts each char in 0x0E01..0x0E5B down by 0x0D60, so 0x0E01 becomes 0x00A1 and 0x0E5B
     * becomes 0x00FB. Other chars are kept, and null or blank input is returned as is.
     */
    public static String unicodeToMS874(String str){
    	if (str == null || str.trim().equals(""))
    		return str;
    	StringBuffer strTemp = new StringBuffer(str);
    	int i=0;
    	for (i = 0; i< str.length(); i++) {
    		int code =(int) strTemp.charAt(i);
    		if (0x0E01 <= code && code <= 0x0E5B)
    			strTemp.setCharAt(i, (char) (code - 0x0D60));    			
    	}
    	return strTemp.toString();
    	
    }
    
    //TMS874ToUnicode
    public static String ms874ToUnicode(String str){
    	if (str == null || str.trim().equals(""))
    		return str;
    	// Reverse shift, up by 0x0D60; for example 0x00A1 becomes 0x0E01 and 0x00FB becomes
    	// 0x0E5B, while chars outside that range pass through.
    	StringBuffer strTemp = new StringBuffer(str);
    	int i=0;
    	for (i = 0; i< str.length(); i++) {
    		int code =(int) strTemp.charAt(i);
    		if (0x00A1 <= code && code <= 0x00FB)
    			strTemp.setCharAt(i, (char) (code + 0x0D60));
    	}
    	return strTemp.toString();
    }
    
    //Thai Unicode 0x0E01 - 0x0E5B  --> TMS 0x00A1 - 0x00FB
    public static String Unicode2ASCII(String unicode){
    	// Same shift as unicodeToMS874 but with no null or blank guard, so the input must be
    	// non-null.
    	StringBuffer ascii = new StringBuffer(unicode);
    	for (int i = 0; i< unicode.length();i++){
    		int code = (int) unicode.charAt(i);
    		if (0x0E01 <= code && code <= 0x0E5B)
    			ascii.setCharAt(i, (char) (code - 0x0D60));
    	}
    	return ascii.toString();
    }
    
    //TMS 0x00A1 - 0x00FB  --> Thai Unicode 0x0E01 - 0x0E5B
    public static String ASCII2Unicode(String ascii){
    	// Same shift as ms874ToUnicode but with no null or blank guard, so the input must be
    	// non-null.
    	StringBuffer unicode= new StringBuffer(ascii);
    	for (int i = 0;i < ascii.length(); i++){
    		int code = (int) ascii.charAt(i);
    		if (0x00A1 <= code && code <= 0x00FB)
    			unicode.setCharAt(i, (char) (code + 0x0D60));
    	}
    	return unicode.toString();
    }
    
    public int insert(Connection connection)
                  throws Exception {
    	System.out.println("INSERT");

    	
        // When the ITEMNO is already taken, the entry is renumbered to max(ITEMNO)+1. For example,
        // requesting 5 while the table's highest is 12 inserts it as 13. A free ITEMNO is used as
        // given.
        if (this.retrieve(connection) > 0) {
        	KnSQL sql2 = new KnSQL();
        	sql2.append("select max(ITEMNO) as ITEMNO from " + this.getTable() + " ");
        	
            ResultSet rs2 = sql2.executeQuery(connection);
            if(rs2.next()){
            	int result2 = 0;
	            result2 = rs2.getInt("ITEMNO");
	            
	            result2 ++;
	            
	    		if (result2 > this.getItemno()){
	    			this.setItemno(result2);
	    		}
            }
       
        }

        // The column list and the value list use the same four null checks, so each named column
        // has a matching placeholder. EXPRESSION, EXPRESSIONARRY and CANVIEWGROUP are not written.
        KnSQL sql = new KnSQL();
        sql.clear();
        sql.append("insert into " + this.getTable() + "(");
        sql.append("ITEMNO");
        if(getRiskname() != null){
	        sql.append(",");
	        sql.append("RISKNAME");
        }
        if(getCategory() != null){
	        sql.append(",");
	        sql.append("CATEGORY");
        }
        if(getDescriptionm() != null){
	        sql.append(",");
	        sql.append("DESCRIPTION");
        }
        if(getIncpsn() != null){
        sql.append(",");
        sql.append("INCPSN");
        }
        sql.append(") values(");
        sql.append("?ITEMNO");
        if(this.getRiskname()!=null){
        	sql.append(",?RISKNAME");
        }
        if(this.getCategory()!=null){
        	sql.append(",?CATEGORY");
        }
        if(this.getDescriptionm()!=null){
        	sql.append(",?DESCRIPTION");
        }
        if(this.getIncpsn()!=null){
        	sql.append(",?INCPSN");
        }
        sql.append(") ");
        
        // Risk name and description are stored after unicodeToMS874, and fetchResult converts them
        // back when read.
        sql.setParameter("ITEMNO", this.getItemno());
        if(this.getRiskname()!=null){
        	sql.setParameter("RISKNAME", unicodeToMS874(this.getRiskname()));
        }
        if(this.getCategory()!=null){
        	sql.setParameter("CATEGORY", this.getCategory());
        }
        if(this.getDescriptionm()!=null){
        	sql.setParameter("DESCRIPTION", unicodeToMS874(this.getDescriptionm()));
        }
        if(this.getIncpsn()!=null){
        	sql.setParameter("INCPSN", this.getIncpsn());
        }
        
        sql.executeUpdate(connection);
        // Returns the number of rows GetUpdateResult reloads for the final ITEMNO, not the
        // executeUpdate count.
        return GetUpdateResult(connection);
    }
    
    /**
     * Clears the bean list and refills it with each row matching the current ITEMNO, returning
     * that count. Any Throwable, including one from a null or closed connection leaving rs null,
     * is swallowed and the count reached so far is returned, so failures show only as a smaller
     * number.
     */
    public int GetUpdateResult(Connection Conn){
	  ResultSet rs = null;
	  int RowCount=0;
	  try {
	  try {
		  if (Conn != null){ 
			  if (!Conn.isClosed()){ 
					KnSQL Sql = new KnSQL();
					Sql.append(" SELECT * ");
					Sql.append( " FROM  " + this.getTable());
					Sql.append(" WHERE ITEMNO=?ITEMNO ");
					Sql.setParameter("ITEMNO", getItemno());
					rs = Sql.executeQuery(Conn);
					if (rs!= null){
						if (beanlist != null)
							beanlist.clear();
						while(rs.next()){
							rkfe001 arkfe001AData = new rkfe001();
							arkfe001AData.fetchResult(rs);
							this.add(arkfe001AData);
					        RowCount++;
						}
					}
				}
		  }
		  // Closes the statement behind the result set. An AbstractMethodError is printed, and
		  // other errors fall to the outer catch.
		  Statement stm = rs.getStatement();
		  
			if (stm != null){
			 stm.close();
			 stm=null;
			}
	  } catch (AbstractMethodError ex) {
			ex.printStackTrace();
	  }
	 }
	 catch (Throwable e) {
	 }
	 rs = null;
	 return RowCount;
	}

    public int delete(Connection connection)
                  throws Exception {
        // Returns 0 without deleting anything when the ITEMNO is absent.
        if (this.retrieve(connection) <= 0)
            return 0;

		// Reloads the row into the bean list before it is deleted, so the caller still holds its
		// values afterwards.
		GetUpdateResult(connection);
				
		// Dependent rows with this ITEMNO go from RM_TCTRL, RM_TEVENT, RM_TMSG, RM_TRSLT and
		// RM_TCMNFTR before RM_TRM itself. The value returned comes from the RM_TRM delete.
		KnSQL sql = new KnSQL();
		sql.clear();
		sql.append("delete From RM_TCTRL Where ITEMNO=?ITEMNO ");
		sql.setParameter("ITEMNO", this.getItemno());
		sql.executeUpdate(connection);

		sql.clear();
		sql.append("delete From RM_TEVENT Where ITEMNO=?ITEMNO ");
		sql.setParameter("ITEMNO", this.getItemno());
		sql.executeUpdate(connection);

		sql.clear();	
		sql.append("delete From RM_TMSG Where ITEMNO=?ITEMNO ");
		sql.setParameter("ITEMNO", this.getItemno());
		sql.executeUpdate(connection);

		sql.clear();
		sql.append("delete From RM_TRSLT Where ITEMNO=?ITEMNO ");
		sql.setParameter("ITEMNO", this.getItemno());
		sql.executeUpdate(connection);
		
		sql.clear();
		sql.append("delete From RM_TCMNFTR Where ITEMNO=?ITEMNO ");
		sql.setParameter("ITEMNO", this.getItemno());
		sql.executeUpdate(connection);
		
		sql.clear();
		sql.append("delete From RM_TRM Where ITEMNO=?ITEMNO ");
		sql.setParameter("ITEMNO", this.getItemno());
		return sql.executeUpdate(connection);
    }

    public int update(Connection connection)
                  throws Exception {
    	//if master data is exists in database (ITEMNO)
     	if (this.retrieve(connection) <= 0){
     		System.out.println(" Less Thean 0 ");
     		return this.insert(connection);
     	}
        KnSQL sql = new KnSQL();
        sql.clear();
        sql.append("update " + this.getTable() + " set ");
        // separator is only needed after the first assigned column
        String separator = "";
        if(getRiskname() != null){
        	sql.append("RISKNAME=?RISKNAME ");
        	separator = ",";
        }
        if(getCategory() != null){
	       sql.append(separator);
	       sql.append("CATEGORY=?CATEGORY ");
	       separator = ",";
        }
        if(getDescriptionm() != null){
	       sql.append(separator);
	       sql.append("DESCRIPTION=?DESCRIPTION ");	
	       separator = ",";
        }
        // INCPSN is the last optional column, so it leaves separator unchanged. For example, with
        // only category and INCPSN set, this gives CATEGORY=?CATEGORY ,INCPSN=?INCPSN.
        if(getIncpsn() != null){
           sql.append(separator);
           sql.append("INCPSN=?INCPSN ");
        }
        sql.append("where ");
        sql.append("ITEMNO=?ITEMNO ");
        
        if(this.getRiskname()!=null){
        	sql.setParameter("RISKNAME", unicodeToMS874(this.getRiskname()));
        }
        if(this.getCategory()!=null){
        	sql.setParameter("CATEGORY", this.getCategory());
        }
        if(this.getDescriptionm()!=null){
        	sql.setParameter("DESCRIPTION", unicodeToMS874(this.getDescriptionm()));
        }
        if(this.getIncpsn()!=null){
        	sql.setParameter("INCPSN", this.getIncpsn());
        }
        sql.setParameter("ITEMNO", this.getItemno());
        
        sql.executeUpdate(connection);
        return GetUpdateResult(connection);
    }

    /**
     * Returns 1 if any row has this ITEMNO, else 0, and loads no values into the bean.
     */
    public int retrieve(Connection connection)
                  throws Exception {
    	KnSQL sql = new KnSQL();
        sql.append("select * from " + this.getTable() + " where ");
        sql.append("ITEMNO=?ITEMNO ");
        sql.setParameter("ITEMNO", this.getItemno());
        int result = 0;

        ResultSet rs = sql.executeQuery(connection);
        if (rs.next())
            result++;
        try {
            Statement stm = rs.getStatement();
            if (stm != null)
                stm.close();
            } catch (Throwable ex) {
            }
            finally {
                rs.close();
            }

        return result;
    }

    public boolean validateInsert(Connection connection)
                       throws Exception {
        // Rejects a negative ITEMNO with an SQLException whose state is ITEMNO; zero is accepted.
        if (this.getItemno() < 0)
            throw new SQLException("Itemno is invalid", "ITEMNO", -2008);
        return true;
    }

    public boolean validateUpdate(Connection connection)
                       throws Exception {
        return true;
    }

    public boolean validateDelete(Connection connection)
                       throws Exception {
        return true;
    }

    public int collect(Connection connection)
                  throws Exception {
    	this.removeAlls();
    	
        KnSQL sql = new KnSQL();
	    sql.append("select * from " + this.getTable());		    
	    sql.clear();
		// Rows are ordered by ITEMNO then name and filtered by whichever of risk name and category
		// are set. With both set the clause is RISKNAME=?RISKNAME AND CATEGORY=?CATEGORY; with
		// neither there is no WHERE.
		sql.append("SELECT ITEMNO, ");
		sql.append(" RISKNAME, CATEGORY, DESCRIPTION, " );
		sql.append(" EXPRESSION,INCPSN,EXPRESSIONARRY "); 
		sql.append("FROM RM_TRM ");
		if (getRiskname() != null || getCategory() != null)
			sql.append(" WHERE ");
		
		if (getRiskname() != null)
			sql.append(" RISKNAME=?RISKNAME ");
		if (getRiskname() != null && getCategory() != null)
			sql.append(" AND ");
		if (getCategory() != null)
			sql.append(" CATEGORY=?CATEGORY ");
		sql.append(" Order By ItemNo, RiskName ");
		
		if (getRiskname() != null)
			sql.setParameter("RISKNAME", unicodeToMS874(this.getRiskname()));			
		if (getCategory() != null)
			sql.setParameter("CATEGORY", this.getCategory());
			
	  int result = 0;
	  ResultSet rs = sql.executeQuery(connection);
      while (rs.next()){
         result++;
         rkfe001 arkfe001AData = new rkfe001();
         arkfe001AData.fetchResult(rs);
         this.add(arkfe001AData);
      }
      // A close failure sets ERROR_SQL and errordetail, but the rows already added stay and their
      // count is returned.
      try {
      	Statement stm = rs.getStatement();
      	if (stm != null){
          stm.close();
          Trace.info("Connection closed");
      	}
      } catch (Throwable ex) {
      		errorcode = ErrorStucture.ErrorType.ERROR_SQL; 
      		errordetail = ex.getMessage();
      		return result;
      }
      finally {
      	rs.close();
      }
      return result;    	
   }
    
    public String getCanviewgroup() {
        return this.getString("CANVIEWGROUP");
    }

    public void setCanviewgroup(String newCanviewgroup) {
        this.setMember("CANVIEWGROUP", newCanviewgroup);
    }
    
    public ErrorStucture.ErrorType GetErrorCode(){
    	return errorcode;
    }
    
    /**
     * Message from the last statement-close failure in collect, or null if none has occurred.
     */
    public String GetErrorDetail(){
    	return errordetail;
    }

}
