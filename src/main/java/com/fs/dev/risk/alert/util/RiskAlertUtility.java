/*
 * Helper for a risk-alert module that runs KnSQL queries against the RM tables to resolve traders,
 * viewed groups, accounts, commission rates and business-unit names, and reads numeric and text
 * settings from GlobalProperties. Lookup methods either join their rows into a comma-separated
 * string or hand back the open ResultSet, in which case the caller must pass it to close.
 * Comma-joined results are built to feed fillSingleQuote in a following query, as in
 * getAllAcctofTraderGroup calling getTraderGroupByMktid. The rest formats text: quoted SQL lists,
 * decimal-formatted numbers in comma-separated text, HTML tables and entities, padding and account
 * masks. The variable table is filled once in the constructor and afterwards only read by
 * getVariable.
 */
package com.fs.dev.risk.alert.util;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanFormat;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class RiskAlertUtility {
	
	/**
	 * Turns percent settings into fractions, e.g. a stored 7 becomes 0.07; dividing by 100 always
	 * terminates, so divide without a scale cannot throw here.
	 */
	private static final BigDecimal HUNDRED = new BigDecimal(100);
	/**
	 * Two-way code table read by getVariable: keys are display words, values are short codes;
	 * "IPO" maps to a value with a trailing space, so a reverse lookup must include that space.
	 */
	private Hashtable<String,String> variable = new Hashtable<String,String>();

	public RiskAlertUtility() {
		variable.put("Normal","N");
		variable.put("Foreign","F");
		variable.put("IPO","IPO ");
		variable.put("last","lt");
		variable.put("prior","pr");
		variable.put("prj-c","pc");
		variable.put("prj-o2","po2");
		variable.put("prj-o1","po1");	
		variable.put("Limit","L");
		variable.put("mp","mp");
		variable.put("mtl","mtl");
		variable.put("mkt","mkt");
		variable.put("ato","ato");
		variable.put("atc","atc");
	}
	/**
	 * Splits on commas, trims each token, doubles embedded single quotes and wraps it, e.g. "A01,
	 * B'2" gives "'A01','B''2'"; returns null for null input.
	 */
	public String fillSingleQuote(String data){
		if(data == null){
			return null;
		}
		String result = "";
		
		StringTokenizer strtok = new StringTokenizer(data, ",");
		while(strtok.hasMoreTokens()){
			result += "'" + strtok.nextToken().trim().replace("'", "''") + "',";
		}
		
		// With no tokens (input "" or ",,"), result stays empty and substring(0, -1) throws, so
		// the catch quotes the raw text, giving "''" or "',,'".
		try {
			result = result.substring(0, result.length() - 1);
		} catch (Exception ex) {
			// no tokens: quote the raw input as a single value
			result = "'" + data.replace("'", "''") + "'";
		}
		return result;
		
	}
	
	public String getAllAcctofTraderGroup(String traderid,Connection conn) throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		knsql.append("select accountno ");
		knsql.append("  from RMTCM ");
			// A "*" anywhere in traderid drops the where clause, so every RMTCM account is listed;
			// otherwise the traders are first widened to everyone sharing their viewed groups.
			if (!traderid.contains("*")) {
				knsql.append(" where traderid in ("
						+ fillSingleQuote(getTraderGroupByMktid(traderid, conn)) + ") ");
				
			}
		knsql.setDebugging(true);
		ResultSet rs = knsql.executeQuery(conn);
		String acct = "";
		while(rs.next()){
			acct += rs.getString("accountno")+",";
		}
		close(rs);
		// Returns "" when no account matched; otherwise the trailing comma is cut.
		if(!"".equals(acct)){
		acct = acct.substring(0, acct.length()-1);
		}
		return acct;
	}
	
	/**
	 * Returns the open ResultSet; the caller owns it and should release it with close.
	 */
	public ResultSet getAllAcctofTrader(String traderid,Connection conn) throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		knsql.append("select * ");
		knsql.append("  from RMTCM ");
		knsql.append(" where traderid in ("
					+ fillSingleQuote(traderid) + ") ");
		knsql.setDebugging(false);
		return knsql.executeQuery(conn);
	}
	
	/**
	 * Runs two queries: first the viewed groups of the given traders, then every trader in any of
	 * those groups; e.g. T1 views G1 and G1 also covers T2, giving "T1,T2". A trader reached
	 * through two groups appears twice.
	 */
	public String getTraderGroupByMktid(String traderid,Connection conn)throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		knsql.append("select t.traderid , v.viewedgroup ");
		knsql.append(" from RMTTVG as v , RMTTRD as t ");
		knsql.append(" where traderid in ("+fillSingleQuote(traderid)+")");
		knsql.append(" and t.tradergroup = v.tradergroup ");
		knsql.append(" group by t.traderid,v.viewedgroup ");
		ResultSet rs = knsql.executeQuery(conn);
		String group = "";
		while(rs.next()){
			group += rs.getString("viewedgroup")+",";
		}
		close(rs);
		if(!"".equals(group)){
			group = group.substring(0, group.length()-1);
		}
		
		// When the first query finds no group, fillSingleQuote("") yields "''", so the second
		// query only matches rows whose viewedgroup is empty.
		knsql.clear();
		knsql.append("select t.traderid , v.viewedgroup ");
		knsql.append(" from RMTTVG as v , RMTTRD as t ");
		knsql.append(" where v.viewedgroup in ("+fillSingleQuote(group)+") ");
		knsql.append(" and t.tradergroup = v.tradergroup ");
		knsql.append(" group by t.traderid,v.viewedgroup ");
		rs = knsql.executeQuery(conn);
		String traderall ="";
		while(rs.next()){
			traderall += rs.getString("traderid")+",";
		}
		close(rs);
		if(!"".equals(traderall)){
			traderall = traderall.substring(0, traderall.length()-1);
		}
		Trace.debug("Trader all in group : ["+traderall+"]");
		return traderall;
	}
	
	/**
	 * Same join as getTraderGroupByMktid for one bound trader id, but returns the viewed group
	 * names instead of expanding them to traders.
	 */
	public String getGroupByMktid(String traderid,Connection conn)throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		knsql.append("select t.traderid , v.viewedgroup ");
		knsql.append(" from RMTTVG as v , RMTTRD as t ");
		knsql.append(" where traderid=?traderid ");
		knsql.append(" and t.tradergroup = v.tradergroup ");
		knsql.append(" group by t.traderid,v.viewedgroup ");
		knsql.setParameter("traderid",traderid);
		knsql.setDebugging(false);
		ResultSet rs = knsql.executeQuery(conn);
		String traderall ="";
		while(rs.next()){
			traderall += rs.getString("viewedgroup")+",";
		}
		close(rs);
		if(!"".equals(traderall)){
			traderall = traderall.substring(0, traderall.length()-1);
		}
		Trace.debug("Viewed Group of Trader "+traderid+" : ["+traderall+"]");
		return traderall;
	}
	
	/**
	 * Lists the "trader" column of RMTTVH rows whose supertrader is the given id, comma-joined, or
	 * "" when none.
	 */
	public String getTraderHierarchyByMktid(String traderid,Connection conn)throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		knsql.append(" SELECT * FROM RMTTVH R ");
		knsql.append(" where supertrader = ?traderid ");
		knsql.setParameter("traderid",traderid);
		knsql.setDebugging(false);
		ResultSet rs = knsql.executeQuery(conn);
		String traderall ="";
		while(rs.next()){
			traderall += rs.getString("trader")+",";
		}
		close(rs);
		if(!"".equals(traderall)){
			traderall = traderall.substring(0, traderall.length()-1);
		}
		Trace.debug("Trader all in group : ["+traderall+"]");
		return traderall;
	}
	
	public boolean chkTraderGroupByMktid(String filter,String traderid,String group,Connection conn)throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		knsql.append("select t.traderid , v.viewedgroup ");
		knsql.append(" from RMTTVG as v , RMTTRD as t ");
		knsql.append(" where traderid=?filter ");
		knsql.append(" and t.tradergroup = v.tradergroup ");
		knsql.append(" and v.viewedgroup = ?viewedgroup ");
		knsql.append(" group by t.traderid,v.viewedgroup ");
		knsql.setParameter("filter",filter);
		knsql.setParameter("viewedgroup",group);
		knsql.setDebugging(false);
		ResultSet rs = knsql.executeQuery(conn);
		boolean chk = false;
		// Only the first row is checked; no row or a null group column gives false.
		if(rs.next()){
			if(rs.getString("viewedgroup")!=null){
				chk = rs.getString("viewedgroup").equals(group);
			}
		}
		close(rs);
		return chk;
	}
	/**
	 * Joins RMTCCB with RMTCM for the listed accounts, keeping only acctype 'B'; the caller closes
	 * the returned set.
	 */
	public ResultSet getRMTCCBByAcct(String accountno,Connection conn) throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		knsql.append("select a.*,b.* ");
		knsql.append(" from RMTCCB a,RMTCM b ");
		knsql.append(" where a.accountno=b.accountno ");
		knsql.append(" and b.acctype='B' ");
		knsql.append(" and a.accountno in ("+fillSingleQuote(accountno)+")");
		return knsql.executeQuery(conn);
	}
	
	public ResultSet getFilter(String command, int itemno , Connection conn) throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		knsql.append("select * ");
		knsql.append("  from RM_TCMNFTR ");
		knsql.append(" where command =?command");
		knsql.append("   and itemno  =?itemno");
		knsql.setParameter("command",command);
		// itemno is bound as its decimal text.
		knsql.setParameter("itemno",String.valueOf(itemno));
		knsql.setDebugging(false);
		ResultSet rs = knsql.executeQuery(conn);
		return rs;
	}
	/**
	 * Returns acctype of the first matching row, "" when there is none, and null when that column
	 * is null.
	 */
	public String getAccType(String card,Connection conn) throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		knsql.append("select * ");
		knsql.append("  from RMTCM ");
		knsql.append(" where accountno =?accountno");
		knsql.setParameter("accountno",card);
		knsql.setDebugging(false);
		ResultSet rs = knsql.executeQuery(conn);
		String result = "";
		if(rs.next()){
			result = rs.getString("acctype");
		}
		close(rs);
		return result;
	}
	
	/**
	 * Returns ZERO when the account has no RMTCCR row; with several rows the last row decides.
	 */
	public BigDecimal getCommrate(String acct,Connection conn)throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		BigDecimal commrate = BigDecimal.ZERO;
		knsql.append(" select * ");
		knsql.append("  from RMTCCR ");
		knsql.append(" where accountno =?accountno");
		knsql.setParameter("accountno",acct);
		knsql.setDebugging(false);
		ResultSet rs = knsql.executeQuery(conn);
		while(rs.next()){
			// A null column falls back to commrate, which is ZERO on the first row but the
			// previous row's already divided result on later rows.
			BigDecimal mincomm = rs.getBigDecimal("MinCommDay")==null?commrate:rs.getBigDecimal("MinCommDay");
			commrate = rs.getBigDecimal("commrate")==null?commrate:rs.getBigDecimal("commrate");
			// BigDecimal.equals also compares scale, so a stored 0.00 does not take this branch
			// and goes to the else branch instead.
			if(mincomm.equals(BigDecimal.ZERO)&&commrate.equals(BigDecimal.ZERO)){
				// get default value 
				Trace.info("wrb========================================== mincom and comrate is null");
				// Both values zero: commrate.default is parsed as a percent, e.g. "0.2" becomes
				// 0.002; a non-numeric setting throws NumberFormatException.
				commrate = new BigDecimal(GlobalProperties.getString("commrate.default"));
				Trace.info("wrb comrate : "+commrate);
				commrate = commrate.divide(HUNDRED);
				
			} else {
				// The larger of the two wins, e.g. MinCommDay 0.25 and commrate 0.15 give 0.0025.
				if(mincomm.compareTo(commrate)>0){
					commrate = mincomm.divide(HUNDRED);
					Trace.info("wrb use mincom : "+commrate);
				} else {
					commrate = commrate.divide(HUNDRED);
					Trace.info("wrb use commrate : "+commrate);
				}
			}
		}
		close(rs);
		return commrate;
	}
	/**
	 * The result comes only from vatrate.default, e.g. "7" gives 0.07; neither argument is read.
	 */
	public BigDecimal getVatrate(String acct,Connection conn)throws Exception{
		KnSQL knsql = new KnSQL();
		knsql.clear();
		// get default value
		BigDecimal vatrate = new BigDecimal(GlobalProperties.getString("vatrate.default"));
		vatrate =vatrate.divide(HUNDRED);
		return vatrate;
	}
	public BigDecimal getVatrate()throws Exception{
		BigDecimal vatrate = new BigDecimal(GlobalProperties.getString("vatrate.default"));
		vatrate =vatrate.divide(HUNDRED);
		return vatrate;
	}
	public int getDefaultDeCimalScale(){
		// Throws NumberFormatException when default.decimal is missing or not an integer.
		int decimalScale = Integer.parseInt(GlobalProperties.getString("default.decimal"));
		return decimalScale;
	}
	public String getSectype(){
		String sectype = GlobalProperties.getString("sectype.default");
		return sectype;
	}
	public String getConfig(String key){
		String value = GlobalProperties.getString(key);
		return value;
	}
	/**
	 * When the account appears in several rows, the last BU_Name wins. Returns "-" when there are
	 * no rows or the name is null.
	 */
	public String getBUName(String account,Connection conn) throws Exception{
		KnSQL knsql = new KnSQL();
		// ifnull turns a BU missing anywhere along the left joins into "-".
		knsql.append("select ifnull(buc.BU_Name,'-') as BU_Name, buc.bu_desc ");
		knsql.append("from RMTCCB ccb left join RMTTRD trd on ccb.traderid = trd.traderid ");
		knsql.append("left join RMTBUTEAM but on trd.tradergroup = but.tradergroup ");
		knsql.append("left join RMTBUCTRL buc on but.bu_id = buc.bu_id ");
		knsql.append("where ccb.accountno = ?account");
		knsql.setParameter("account",account);
		String BU_Name = "-";
		
		ResultSet rs = knsql.executeQuery(conn);
		if(rs!=null){
			while(rs.next()){
				BU_Name = rs.getString("BU_Name");
			}
		}
		close(rs);
			
		return BU_Name == null?"-":BU_Name;
	}
	
	/**
	 * Shared formatter used by convertFormatNumber for every piece it rewrites.
	 */
	private BeanFormat format = new BeanFormat();
	/**
	 * Builds a pattern with one "0" per decimal place, e.g. scale 2 gives "#,##0.00", so
	 * "1234.5,x" becomes "1,234.50,x"; the output's grouping commas mean splitting it again yields
	 * different pieces.
	 */
	public String convertFormatNumber(String str){
		int scale = getDefaultDeCimalScale();
		String template = "";
		for(int i=0;i<scale;i++){
			template+="0";
		}
		StringBuffer buf = new StringBuffer();
		// Limit -1 keeps trailing empty pieces, so the join below restores the same count of
		// commas.
		String[] strary = str.split(",", -1);
		boolean jsontype = false;
		for(int i=0;i<strary.length;i++){
			// indexOf > 0 skips a piece that starts with ".". A piece containing a quote is
			// treated as a JSON value: the text between its first and last quote is parsed.
			if (strary[i].indexOf(".") > 0) {
				jsontype = false;
				if (strary[i].indexOf("\"") >= 0) {
					jsontype = true;
				}
				try {
					Trace.debug("before str sub  " + strary[i]);
					if(jsontype){
						// A piece like "\"1234.5\"" becomes "\"1,234.50\""; with a single quote
						// mark, or non-numeric text between the marks, parsing throws and the
						// piece stays as it was.
						BigDecimal value = new BigDecimal(strary[i].substring(strary[i].indexOf("\"")+1, strary[i].lastIndexOf("\"")));
						// Only this piece changes, not the same text in the other pieces.
						strary[i] = strary[i].replace(strary[i].substring(strary[i].indexOf("\"")+1, strary[i].lastIndexOf("\"")), format.formatDecimal(value, "#,##0." + template));	
					}else{
						// The whole piece must be a number; "12.5 " with a trailing space fails
						// and is left unchanged.
						BigDecimal value = new BigDecimal(strary[i].substring(0, strary[i].length()));
						strary[i] = strary[i].replace(strary[i].substring(0, strary[i].length()), format.formatDecimal(value, "#,##0." + template));
					}
					Trace.debug("afer str sub  " + strary[i]);
					
				} catch (Exception e) {
					// Any failure leaves this piece untouched and moves on to the next.
					continue;
				}
			}
		}
		buf.append(String.join(",", strary));
		return buf.toString();
	}
	
	/**
	 * Each element goes into its own row through string concatenation, without entity escaping; an
	 * empty vector gives a table with an empty body.
	 */
	public String resultTableHTML(Vector result){
		String strhtml = "<table border=\"0\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 100%\"><tbody>";
		for(int i=0;i<result.size();i++){
			strhtml += "<tr><td>"+result.get(i)+"</td></tr>";
		}
		strhtml += "</tbody></table>";
		return strhtml;
	}
	
	/**
	 * Closes the statement that produced the set, then the set itself; null is ignored and every
	 * Throwable is swallowed, so it never throws.
	 */
	public static void close(ResultSet rs) {
		if (rs != null) {
			try {
				Statement stm = rs.getStatement();
				if (stm != null) {
					stm.close();
				}
			} catch (Throwable e) {

			} finally {
				try {
					rs.close();

				} catch (Throwable e) {

				}
			}
		}
	}

    /**
     * Escapes only < and >; to escape & as well, call EncodeAmp first, since running it afterwards
     * would turn "&lt;" into "&amp;lt;".
     */
    public String Encode(String Data) {
        if (Data != null) {
            Data = Data.replace("<", "&lt;");
            Data = Data.replace(">", "&gt;");
            return Data;
        }
        return null;
    }

    public String EncodeAmp(String Data) {
        if (Data != null) {
            Data = Data.replace("&", "&amp;");
            return Data;
        }
        return null;
    }

    public String DecodeAmp(String Data) {
        if (Data != null) {
            Data = Data.replace("&amp;", "&");
            return Data;
        }
        return null;
    }

    /**
     * Reverses Encode; call it before DecodeAmp, since decoding & first would turn an encoded
     * literal "&lt;" back into "<".
     */
    public String Decode(String Data) {
        if (Data != null) {
            Data = Data.replace("&lt;", "<");
            Data = Data.replace("&gt;", ">");
            return Data;
        }
        return null;
    }
    /**
     * Appends spaces after str, one more than the gap, e.g. "ab" with length 5 gets 4 spaces;
     * nothing is added when str is longer than length.
     */
    public String LPad(String str, Integer length) {
        String strtabs = "";
        for (int len = length - str.length(); len >= 0; len--) {
            strtabs += " ";
        }
        return  str +strtabs;
    }
    
    /**
     * Each loop step appends cha twice, e.g. "ab", 5, '0' gives "ab" plus eight zeros.
     */
    public String LPad(String str, Integer length,char cha) {
        String strtabs = "";
        for (int len = length - str.length(); len >= 0; len--) {
            strtabs += "" + cha + cha;
        }
        return  str +strtabs;
    }
    
    /**
     * Appends exactly len spaces; a len of zero or less adds nothing.
     */
    public String RFill(String str, int len) {
        String strtab = "";
        for (int i = 0; i < len; i++) {
            strtab += " ";
        }
        return  str +strtab;
    }
    
    /**
     * Same count as LPad, but the spaces go before str, e.g. "ab" with length 5 gives four spaces
     * then "ab".
     */
    public String RPad(String str, Integer length) {
        String strtabs = "";
        for (int len = length - str.length(); len >= 0; len--) {
            strtabs += " ";
        }
        return  strtabs + str;
    }
    
    /**
     * Prepends cha twice per loop step, e.g. "ab", 5, '0' gives eight zeros then "ab".
     */
    public String RPad(String str, Integer length,char cha) {
        String strtabs = "";
        for (int len = length - str.length(); len >= 0; len--) {
            strtabs += "" + cha + cha;
        }
        return  strtabs + str;
    }
    
    /**
     * Prepends exactly len spaces; a len of zero or less adds nothing.
     */
    public String LFill(String str, int len) {
        String strtab = "";
        for (int i = 0; i < len; i++) {
            strtab +=" " ;
        }
        return  strtab + str;
    }

	/**
	 * Builds "title name surname" from tcust, with each part trimmed and null parts turned into
	 * ''. When conn is null, a "refdb" connection is used, and that connection is closed after the
	 * query, also on SQLException, even when conn was supplied. Returns " " when there is no row or
	 * on SQLException.
	 */
	public String getFullname(Connection conn, String account){
		Trace.debug("conn : "+conn);
		KnSQL knsql = new KnSQL();
		knsql.setDebugging(false);
		knsql.setLogging(false);
		String fullname = "";
		knsql.append("select (((CASE  ");
		knsql.append("	    WHEN (a.ttitle IS NULL )  THEN ''  ELSE TRIM ( BOTH ' ' FROM  ");
		knsql.append("	    a.ttitle )  END || ' ' ) || CASE WHEN (a.tname IS NULL )  ");
		knsql.append("	     THEN ''  ELSE TRIM ( BOTH ' ' FROM a.tname )  END ) || ' ' ");
		knsql.append("	     ) || CASE WHEN (a.tsurname IS NULL )  THEN ''  ELSE TRIM  ");
		knsql.append("	    ( BOTH ' ' FROM a.tsurname )  END as fullname ");
		knsql.append("	 from tcust a, tacc b ");
		knsql.append("	 where a.cardid = b.cardid  ");
		knsql.append("	and b.frontaccount=?account ");
		knsql.setParameter("account", account);
		Trace.debug("knsql : param{"+account+"} : "+knsql.getSQL());
		if(conn == null){
			conn = SelfConnection.GetSelfConnection("refdb");
		}
		
		try {
			// Only SQLException is caught; other failures propagate, though the finally block
			// still closes the "refdb" connection.
			ResultSet rs = knsql.executeQuery(conn);
			if(rs.next()){
				fullname = rs.getString("fullname");
			}else{
				fullname = " ";
			}
			close(rs);
		} catch (SQLException e) {
			fullname = " ";
			e.printStackTrace();
		} finally {
			SelfConnection.CloseConnection("refdb");
		}
		
		return fullname;
	}

	/**
	 * Tries the key as given, lowercased, then uppercased, and finally a reverse match on values
	 * ignoring case: "Normal" gives "N", "MP" gives "mp", "n" gives "Normal", "Po2" gives
	 * "prj-o2", and "LIMIT" gives null.
	 */
	public String getVariable(String key) {
		if (variable.containsKey(key)) {
			return variable.get(key).toString();
		}else if(variable.containsKey(key.toLowerCase())){
			return variable.get(key.toLowerCase()).toString();
		}else if(variable.containsKey(key.toUpperCase())){
			return variable.get(key.toUpperCase()).toString();
		}else if(variable.containsValue(key) ||
				variable.containsValue(key.toLowerCase()) ||
				variable.containsValue(key.toUpperCase())){
			// reverse lookup: find the key whose value matches
			for (Map.Entry<String, String> entry : variable.entrySet()) {
				if (entry.getValue().toString().equalsIgnoreCase(key)) {
					return entry.getKey().toString();
				}
			}
		}
		return null;
	}

	/**
	 * Manual check that opens a MySQL connection through DriverManager and prints commrate and
	 * vatrate for one account.
	 */
	public static void main(String[] args) {
		RiskAlertUtility riskutil = new RiskAlertUtility();
		Connection conn = null;
		String url = "jdbc:mysql://localhost:3306/";
		String dbName = "test";
		
		String driver = "com.mysql.jdbc.Driver";
		String userName = "root";
		String password = "<db-password>";
		try {
			Class.forName(driver).newInstance();
			conn = DriverManager.getConnection(url + dbName, userName, password);
		
			System.out.println("  commrate "+riskutil.getCommrate("11111", conn));
			System.out.println("  vatrate "+riskutil.getVatrate("11111", conn));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Whole values drop the ".0", e.g. 5.0 gives 5 and 5.25 stays 5.25; values outside int range
	 * fail the equality test and go through String.valueOf, e.g. 1.0E10.
	 */
	public BigDecimal prettyPrint(double d){
		int i=(int)d;
		return d==i?new BigDecimal(String.valueOf(i)):new BigDecimal(String.valueOf(d));
	}
	
	/**
	 * Each 'x' in acc.pattern takes the next account character and each '-' is copied, e.g.
	 * pattern "xxx-x-xxxxx-x" turns "1234567890" into "123-4-56789-0"; any other pattern character
	 * also consumes an account character.
	 */
	public String formatAccount(String account){
		int CharCount = 0;
		StringBuffer acc = new StringBuffer();
		String pattern = GlobalProperties.getString("acc.pattern");
		
		for(char c : pattern.toCharArray()){
			if('x'==c)CharCount++;
		}
		
		int i = 0;
		// An account whose length differs from the count of 'x' is returned unchanged.
		if(account.length()==CharCount){
			account=account.substring(account.length()-CharCount);
			for(char c : pattern.toCharArray()){
				if('-'==c)acc.append("-");
				else acc.append(account.charAt(i++));
			}
		}else{
			acc.append(account);
		}
		return acc.toString();
	}
}
