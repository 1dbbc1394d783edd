/*
 * Stores alert-condition settings in table RM_SCD and keeps an audit trail of every change in
 * LRM_SCD. Each setting lives as a named member in the BeanData store behind the getters and
 * setters, and is filled from another bean by obtain or from a query row by fetchResult. insert,
 * update and delete build KnSQL statements with ?NAME placeholders. The columns in each statement
 * depend on OSS_TYPE 1 to 6: -1 for numbers and null for strings mean the field was not supplied
 * and its column is left out. Each of these three methods writes an audit row through insertLog
 * with action 'A', 'E' or 'D', then refreshes beanlist through GetUpdateResult and collect.
 * Callers set SAVE_DATETIME and TRADERID first, because those become the audit time and user.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Types;

/**
 * Every getter and setter here reads and writes the base class member store, and collect fills the
 * inherited beanlist with one child bean per row.
 */
public class OSSERData extends com.fs.bean.ctrl.BeanData {

	public OSSERData(){
	}
	
	/**
	 * Shared helper that converts CondName between Unicode and the native encoding, and parses and
	 * compares times when insert chooses autoGenFlag.
	 */
	private BeanUtility beanutil = new BeanUtility();	

	/**
	 * Registers the table name and member schema with the base class. Only OSS_TYPE and
	 * CONDITION_NAME get a map entry, and obtain goes through mapper for every field it copies.
	 */
	protected void initialize() {
		super.initialize();
		setTable("RM_SCD");
		addSchema("OSS_TYPE", Types.INTEGER);
		addSchema("CONDITION_NAME", Types.VARCHAR);
		addSchema("OSS_SEQNO", Types.INTEGER);
		addSchema("MKT_PREOPEN", Types.VARCHAR);
		addSchema("MKT_PRECLOSE", Types.VARCHAR);
		addSchema("MKT_OPEN", Types.VARCHAR);
		addSchema("SIDE", Types.VARCHAR);
		addSchema("SECTYPE_NORMAL", Types.VARCHAR);
		addSchema("SECTYPE_FOREIGN", Types.VARCHAR);
		addSchema("SECTYPE_IPO", Types.VARCHAR);
		addSchema("PER_PRICE_CHANGE", Types.INTEGER);
		addSchema("TIMEDIFF", Types.VARCHAR);
		addSchema("NOOFCANCEL", Types.INTEGER);
		addSchema("ORDTYPE_LIMIT", Types.VARCHAR);
		addSchema("ORDTYPE_ATOATC", Types.VARCHAR);
		addSchema("ORDTYPE_MP", Types.VARCHAR);
		addSchema("SCOPE", Types.VARCHAR);
		addSchema("SPREAD_CHG", Types.INTEGER);
		addSchema("NO_DEAL_PER_ORDER", Types.INTEGER);
		addSchema("NO_DEAL_PER_ACCOUNT", Types.INTEGER);
		addSchema("NO_SAME_PRICE_ORDER", Types.INTEGER);
		addSchema("SAVE_DATETIME", Types.VARCHAR);
		addSchema("EXPORT_TIME", Types.VARCHAR);
		addSchema("ENABLE_EXPORT", Types.VARCHAR);
		addSchema("TRADERID", Types.VARCHAR);
	
		map("OSS_TYPE", "OSS_TYPE");
		map("CONDITION_NAME", "CONDITION_NAME");
	}
        
        /**
         * Volume bounds used only by type 6 conditions. fetchResult fills them from the
         * VolumeStart and VolumeEnd text columns through stringToBigDecimal, and insert, update
         * and insertLog splice them into the SQL text as numeric literals.
         */
        public BigDecimal getSplit_Volume_From()
        {
            return getBigDecimal("Split_Volume_From");
        }
        
        public void setSplit_Volume_From(BigDecimal newSplit_Volume_From)
        {
            setMember("Split_Volume_From", newSplit_Volume_From);
        }
        
        public BigDecimal getSplit_Volume_To()
        {
            return getBigDecimal("Split_Volume_To");
            
        }
        
        public void setSplit_Volume_To(BigDecimal newSplit_Volume_To)
        {
            setMember("Split_Volume_To",newSplit_Volume_To);
        }
	/**
	 * Chooses the branch in insert, update and insertLog. Values 1 to 6 each have their own column
	 * set, 0 makes collect read every row, and -1 makes countOSSSeqno skip its query.
	 */
	public int getOSS_TYPE() {
		return getInt("OSS_TYPE");
	}

	public void setOSS_TYPE(int newOSS_TYPE) {
		setMember("OSS_TYPE", newOSS_TYPE);
	}

	/**
	 * Kept in Unicode inside the bean. Every query converts it with unicodeToNative before
	 * binding, and fetchResult converts the stored value back with nativeToUnicode.
	 */
	public String getCONDITION_NAME() {
		return getString("CONDITION_NAME");
	}

	public void setCONDITION_NAME(String newCONDITION_NAME) {
		setMember("CONDITION_NAME", newCONDITION_NAME);
	}

	/**
	 * A value of -1 makes update find the row by CondName instead of seqno. insert always
	 * overwrites it through countOSSSeqno.
	 */
	public int getOSS_SEQNO() {
		return getInt("OSS_SEQNO");
	}

	public void setOSS_SEQNO(int newOSS_SEQNO) {
		setMember("OSS_SEQNO", newOSS_SEQNO);
	}

	/**
	 * The market-session flags are strings. Null leaves the column out of insert and insertLog and
	 * skips its comparison in update.
	 */
	public String getMKT_PREOPEN() {
		return getString("MKT_PREOPEN");
	}

	public void setMKT_PREOPEN(String newMKT_PREOPEN) {
		setMember("MKT_PREOPEN", newMKT_PREOPEN);
	}

	public String getMKT_PRECLOSE() {
		return getString("MKT_PRECLOSE");
	}

	public void setMKT_PRECLOSE(String newMKT_PRECLOSE) {
		setMember("MKT_PRECLOSE", newMKT_PRECLOSE);
	}

	public String getMKT_OPEN() {
		return getString("MKT_OPEN");
	}

	public void setMKT_OPEN(String newMKT_OPEN) {
		setMember("MKT_OPEN", newMKT_OPEN);
	}
	
	
	/**
	 * Written to MktOpen2 only by the type 2 branches of insert and update, and read back by
	 * fetchResult.
	 */
	public String getMKT_OPEN2() {
		return getString("MKT_OPEN2");
	}
	
	public void setMKT_OPEN2(String newMKT_OPEN2) {
		setMember("MKT_OPEN2", newMKT_OPEN2);
	}

	/**
	 * A value of "*" is stored as "A" by insert and update for every type, and by insertLog for
	 * every type except 3.
	 */
	public String getSIDE() {
		return getString("SIDE");
	}

	public void setSIDE(String newSIDE) {
		setMember("SIDE", newSIDE);
	}

	/**
	 * The security-type flags have columns only for types 1 and 4.
	 */
	public String getSECTYPE_NORMAL() {
		return getString("SECTYPE_NORMAL");
	}

	public void setSECTYPE_NORMAL(String newSECTYPE_NORMAL) {
		setMember("SECTYPE_NORMAL", newSECTYPE_NORMAL);
	}

	public String getSECTYPE_FOREIGN() {
		return getString("SECTYPE_FOREIGN");
	}

	public void setSECTYPE_FOREIGN(String newSECTYPE_FOREIGN) {
		setMember("SECTYPE_FOREIGN", newSECTYPE_FOREIGN);
	}

	public String getSECTYPE_IPO() {
		return getString("SECTYPE_IPO");
	}

	public void setSECTYPE_IPO(String newSECTYPE_IPO) {
		setMember("SECTYPE_IPO", newSECTYPE_IPO);
	}

	/**
	 * A value of -1 means not supplied, so types 1 and 4 leave PercentPriceChg out. Type 5 writes
	 * it in insert and insertLog whatever its value.
	 */
	public int getPER_PRICE_CHANGE() {
		return getInt("PER_PRICE_CHANGE");
	}

	public void setPER_PRICE_CHANGE(int newPER_PRICE_CHANGE) {
		setMember("PER_PRICE_CHANGE", newPER_PRICE_CHANGE);
	}

	/**
	 * Stored as CancelPeriod, and only for type 2 conditions.
	 */
	public String getTIMEDIFF() {
		return getString("TIMEDIFF");
	}

	public void setTIMEDIFF(String newTIMEDIFF) {
		setMember("TIMEDIFF", newTIMEDIFF);
	}

	/**
	 * Written as NumofCancel for type 2 only when it is not -1.
	 */
	public int getNOOFCANCEL() {
		return getInt("NOOFCANCEL");
	}

	public void setNOOFCANCEL(int newNOOFCANCEL) {
		setMember("NOOFCANCEL", newNOOFCANCEL);
	}

	/**
	 * The order-type flags and SCOPE have columns only for type 3 conditions.
	 */
	public String getORDTYPE_LIMIT() {
		return getString("ORDTYPE_LIMIT");
	}

	public void setORDTYPE_LIMIT(String newORDTYPE_LIMIT) {
		setMember("ORDTYPE_LIMIT", newORDTYPE_LIMIT);
	}

	public String getORDTYPE_ATOATC() {
		return getString("ORDTYPE_ATOATC");
	}

	public void setORDTYPE_ATOATC(String newORDTYPE_ATOATC) {
		setMember("ORDTYPE_ATOATC", newORDTYPE_ATOATC);
	}

	public String getORDTYPE_MP() {
		return getString("ORDTYPE_MP");
	}

	public void setORDTYPE_MP(String newORDTYPE_MP) {
		setMember("ORDTYPE_MP", newORDTYPE_MP);
	}

	public String getSCOPE() {
		return getString("SCOPE");
	}

	public void setSCOPE(String newSCOPE) {
		setMember("SCOPE", newSCOPE);
	}

	/**
	 * SpreadChg for type 4, skipped when -1. The type 5 branch of update uses getSpread_Chg
	 * instead.
	 */
	public int getSPREAD_CHG() {
		return getInt("SPREAD_CHG");
	}

	public void setSPREAD_CHG(int newSPREAD_CHG) {
		setMember("SPREAD_CHG", newSPREAD_CHG);
	}

	/**
	 * Type 5 always writes this as OrdPair and NO_DEAL_PER_ACCOUNT as NumofOrd in insert and
	 * insertLog, with no -1 check.
	 */
	public int getNO_DEAL_PER_ORDER() {
		return getInt("NO_DEAL_PER_ORDER");
	}

	public void setNO_DEAL_PER_ORDER(int newNO_DEAL_PER_ORDER) {
		setMember("NO_DEAL_PER_ORDER", newNO_DEAL_PER_ORDER);
	}

	public int getNO_DEAL_PER_ACCOUNT() {
		return getInt("NO_DEAL_PER_ACCOUNT");
	}

	public void setNO_DEAL_PER_ACCOUNT(int newNO_DEAL_PER_ACCOUNT) {
		setMember("NO_DEAL_PER_ACCOUNT", newNO_DEAL_PER_ACCOUNT);
	}

	/**
	 * NumofSameOrd for type 6, left out when -1.
	 */
	public int getNO_SAME_PRICE_ORDER() {
		return getInt("NO_SAME_PRICE_ORDER");
	}

	public void setNO_SAME_PRICE_ORDER(int newNO_SAME_PRICE_ORDER) {
		setMember("NO_SAME_PRICE_ORDER", newNO_SAME_PRICE_ORDER);
	}

	/**
	 * insert leaves saveDate out when this is null or a single space. SAVETIME follows the same
	 * rule for saveTime.
	 */
	public String getSAVEDATE() {
		return getString("SAVEDATE");
	}

	public void setSAVEDATE(String newSAVE_DATE) {
		setMember("SAVEDATE", newSAVE_DATE);
	}
	
	public String getSAVETIME() {
		return getString("SAVETIME");
	}
	

	public void setSAVETIME(String newSAVETIME) {
		setMember("SAVETIME",newSAVETIME);
	}

	/**
	 * Audit timestamp that insertLog passes through MySQL date_format with %Y%m%d%H%i%s, giving
	 * fourteen digits with no separators. Callers copy SAVE_DATETIME into it before each insertLog
	 * call.
	 */
	public String getLOG_DATETIME() {
		return getString("LOG_DATETIME");
	}

	public void setLOG_DATETIME(String newLOG_DATETIME) {
		setMember("LOG_DATETIME", newLOG_DATETIME);
	}

	/**
	 * insert parses this to choose autoGenFlag, and time_format stores it as six digits of hours,
	 * minutes and seconds. A null value leaves ExportTime out.
	 */
	public String getEXPORT_TIME() {
		return getString("EXPORT_TIME");
	}

	public void setEXPORT_TIME(String newEXPORT_TIME) {
		
		setMember("EXPORT_TIME", newEXPORT_TIME);
	}

	/**
	 * Null or a single space counts as blank, and EnableExport is then neither inserted, logged
	 * nor updated.
	 */
	public String getENABLE_EXPORT() {
		return getString("ENABLE_EXPORT");
	}

	public void setENABLE_EXPORT(String newENABLE_EXPORT) {
		setMember("ENABLE_EXPORT", newENABLE_EXPORT);
	}

	/**
	 * The same single-space rule as ENABLE_EXPORT decides whether TraderID is written. insert,
	 * update and delete also copy this value into LOG_TRADERID.
	 */
	public String getTRADERID() {
		return getString("TRADERID");
	}

	public void setTRADERID(String newTRADERID) {
		setMember("TRADERID", newTRADERID);
	}

	/**
	 * Written to logUserID in the audit row.
	 */
	public String getLOG_TRADERID() {
		return getString("LOG_TRADERID");
	}

	public void setLOG_TRADERID(String newLOG_TRADERID) {
		setMember("LOG_TRADERID", newLOG_TRADERID);
	}
	
	/**
	 * insert always writes filterStockFlag, and update compares it with the stored value with no
	 * -1 guard.
	 */
	public int getFilterStockFlag() {
		return getInt("FilterStockFlag");
	}
	
	public void setFilterStockFlag(int stockflag) {
		setMember("FilterStockFlag", stockflag);
	}
	
	/**
	 * A null value leaves filterStockList out of insert and skips it in update. FilterGroup
	 * follows the same rule.
	 */
	public String getFilterStockList() {
		return getString("FilterStockList");
	}
	
	public void setFilterStockList(String stocklist) {
		setMember("FilterStockList", stocklist);
	}
	
	public String getFilterGroup() {
		return getString("FilterGroup");
	}
	
	public void setFilterGroup(String filtergroup) {
		setMember("FilterGroup", filtergroup);
	}
	
	/**
	 * Read from the trademethod column, and written back as TradeMethod only for type 1.
	 */
	public void setAssetType(String assettype) {
		setMember("AssetType",assettype);
	}
	
	public String getAssetType() {
		return getString("AssetType");
	}
	
	/**
	 * For type 2 a value of -1 means not supplied. The type 5 update compares it with numOfGroup
	 * directly.
	 */
	public int getNoOfGroup() {
		return getInt("NoOfGroup");
	}
	
	public void setNoOfGroup(int noofgroup) {
		setMember("NoOfGroup",noofgroup);
	}
	
	/**
	 * Used only by the type 5 branch of update, which compares it with numofOrd. fetchResult fills
	 * it from numOford.
	 */
	public void setNumOfOrder(int numoforder) {
		setMember("NumOfOrder",numoforder);
	}
	
	public int getNumOfOrder() {
		return getInt("NumOfOrder");
	}
	
	/**
	 * setImpulsionType and getImpulstionType share the ImpulsionType member, which only the type 5
	 * branch of update compares and writes.
	 */
	public void setImpulsionType(int type) {
		setMember("ImpulsionType",type);
	}
	
	public int getImpulstionType() {
		return getInt("ImpulsionType");
	}
	
	/**
	 * Compared and written only by the type 5 branch of update.
	 */
	public void setNumOfPrice(int numofprice) {
		setMember("NumOfPrice", numofprice);
	}
	
	public int getNumOfPrice() {
		return getInt("NumOfPrice");
	}
	
	/**
	 * Read only by the type 5 branch of update. The other types use getSPREAD_CHG.
	 */
	public int getSpread_Chg()
	{
		return getInt("Spread_CHG");
	}
	
	public void setSpread_Chg(int spread)
	{
		setMember("Spread_Chg",spread);
	}

	/**
	 * Copies the condition fields, the save date and time, the export settings, the trader and the
	 * volume bounds from another bean, finding each one by the name mapper returns. The base class
	 * then finishes the copy. A null bean skips the copying and goes straight to the base class.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null)  return super.obtain(bean);
		setOSS_TYPE(bean.getFieldByName(mapper("OSS_TYPE")).asInt());
		setCONDITION_NAME(bean.getFieldByName(mapper("CONDITION_NAME")).asString());
		setOSS_SEQNO(bean.getFieldByName(mapper("OSS_SEQNO")).asInt());
		setMKT_PREOPEN(bean.getFieldByName(mapper("MKT_PREOPEN")).asString());
		setMKT_PRECLOSE(bean.getFieldByName(mapper("MKT_PRECLOSE")).asString());
		setMKT_OPEN(bean.getFieldByName(mapper("MKT_OPEN")).asString());
		setSIDE(bean.getFieldByName(mapper("SIDE")).asString());
		setSECTYPE_NORMAL(bean.getFieldByName(mapper("SECTYPE_NORMAL")).asString());
		setSECTYPE_FOREIGN(bean.getFieldByName(mapper("SECTYPE_FOREIGN")).asString());
		setSECTYPE_IPO(bean.getFieldByName(mapper("SECTYPE_IPO")).asString());
		setPER_PRICE_CHANGE(bean.getFieldByName(mapper("PER_PRICE_CHANGE")).asInt());
		setTIMEDIFF(bean.getFieldByName(mapper("TIMEDIFF")).asString());
		setNOOFCANCEL(bean.getFieldByName(mapper("NOOFCANCEL")).asInt());
		setORDTYPE_LIMIT(bean.getFieldByName(mapper("ORDTYPE_LIMIT")).asString());
		setORDTYPE_ATOATC(bean.getFieldByName(mapper("ORDTYPE_ATOATC")).asString());
		setORDTYPE_MP(bean.getFieldByName(mapper("ORDTYPE_MP")).asString());
		setSCOPE(bean.getFieldByName(mapper("SCOPE")).asString());
		setSPREAD_CHG(bean.getFieldByName(mapper("SPREAD_CHG")).asInt());
		setNO_DEAL_PER_ORDER(bean.getFieldByName(mapper("NO_DEAL_PER_ORDER")).asInt());
		setNO_DEAL_PER_ACCOUNT(bean.getFieldByName(mapper("NO_DEAL_PER_ACCOUNT")).asInt());
		setNO_SAME_PRICE_ORDER(bean.getFieldByName(mapper("NO_SAME_PRICE_ORDER")).asInt());
		setSAVEDATE(bean.getFieldByName(mapper("SAVEDATE")).asString());
		setSAVETIME(bean.getFieldByName(mapper("SAVETIME")).asString());
		setEXPORT_TIME(bean.getFieldByName(mapper("EXPORT_TIME")).asString());
		setENABLE_EXPORT(bean.getFieldByName(mapper("ENABLE_EXPORT")).asString());
		setTRADERID(bean.getFieldByName(mapper("TRADERID")).asString());
		setSplit_Volume_From(bean.getFieldByName(mapper("Split_Volume_From")).asBigDecimal());
		setSplit_Volume_To(bean.getFieldByName(mapper("Split_Volume_To")).asBigDecimal());
		return super.obtain(bean);
	}

	/**
	 * The base class reads its part of the row first. With selectAll false, only OSSType and
	 * CondName are read, which matches the two-column query collect runs for a non-zero type. With
	 * selectAll true, every column of a select * row is expected.
	 */
	public void fetchResult(java.sql.ResultSet rs,boolean selectAll) throws java.sql.SQLException {
		super.fetchResult(rs);
		setOSS_TYPE(rs.getInt("OSSType"));
		setCONDITION_NAME(beanutil.nativeToUnicode(rs.getString("CondName")));
		
		if (selectAll) { 
			setOSS_SEQNO(rs.getInt("OSSSeqNo"));
			// The trademethod column feeds AssetType, which insert writes back as TradeMethod for
			// type 1.
			setAssetType(rs.getString("trademethod"));
			setFilterStockFlag(rs.getInt("FilterStockFlag"));
			setFilterStockList(rs.getString("FilterStockList"));
			setFilterGroup(rs.getString("FilterGroup"));
			setMKT_PREOPEN(rs.getString("MKTPREOPEN"));
			setMKT_PRECLOSE(rs.getString("MKTPRECLOSE"));
			setMKT_OPEN(rs.getString("MKTOPEN"));
			setMKT_OPEN2(rs.getString("MKTOPEN2"));
			setSIDE(rs.getString("SIDE"));
			setSECTYPE_NORMAL(rs.getString("SECTYPENORMAL"));
			setSECTYPE_FOREIGN(rs.getString("SECTYPEFOREIGN"));
			setSECTYPE_IPO(rs.getString("IPO"));
			setPER_PRICE_CHANGE(rs.getInt("PERCENTPRICECHG"));
			setTIMEDIFF(rs.getString("CANCELPERIOD"));
			setNOOFCANCEL(rs.getInt("NUMOFCANCEL"));
			setNoOfGroup(rs.getInt("NUMOFGROUP"));
			setORDTYPE_LIMIT(rs.getString("ORDTYPELIMITPRICE"));
			setORDTYPE_ATOATC(rs.getString("ORDTYPEATOATC"));
			setORDTYPE_MP(rs.getString("ORDTYPEMP"));
			setSCOPE(rs.getString("SCOPE"));
			setSPREAD_CHG(rs.getInt("SPREADCHG"));
			// ORDPAIR and NUMOFORD feed the per-order and per-account deal counts that type 5
			// writes back as OrdPair and NumofOrd.
			setNO_DEAL_PER_ORDER(rs.getInt("ORDPAIR"));
			setNO_DEAL_PER_ACCOUNT(rs.getInt("NUMOFORD"));
			setNO_SAME_PRICE_ORDER(rs.getInt("NUMOFSAMEORD"));
			setSAVETIME(rs.getString("saveTime"));
			setSAVEDATE(rs.getString("saveDate"));
			setEXPORT_TIME(rs.getString("EXPORTTIME"));
			setENABLE_EXPORT(rs.getString("ENABLEEXPORT"));
			setTRADERID(rs.getString("TRADERID"));
			// The volume bounds are read as text and converted to BigDecimal.
			setSplit_Volume_From(stringToBigDecimal(rs.getString("VolumeStart")));
			setSplit_Volume_To(stringToBigDecimal(rs.getString("VolumeEnd")));
			setNumOfPrice(rs.getInt("numOfPrice"));
			setNumOfOrder(rs.getInt("numOford"));
			setImpulsionType(rs.getInt("impulsiontype"));
                        setNoOfGroup(rs.getInt("numOfGroup"));
		}
	}

	/**
	 * Sets OSS_SEQNO to one more than the highest OSSSeqNo for this type. With no rows, MAX
	 * returns NULL, NULL+1 stays NULL, and JDBC getInt returns 0, so the first condition of a type
	 * gets 1. With seqnos 1 to 4 already stored, the next is 5. A type of -1 leaves OSS_SEQNO
	 * unchanged.
	 */
	public void countOSSSeqno(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		if (getOSS_TYPE() != -1) {
			sql.append("SELECT MAX(OSSSeqNo)+1 as seqno FROM " + getTable() + " where OSSType = ?OSS_TYPE");
			sql.setParameter("OSS_TYPE", getOSS_TYPE());
			ResultSet rs = sql.executeQuery(connection);
			// The aggregate query returns a single row, so the loop body runs once.
			while (rs.next()) {
				int seqno = rs.getInt("seqno");
				if (seqno == 0) {
					seqno = 1;
				}
				setOSS_SEQNO(seqno);
			}
		}
	}
        
	/**
	 * Writes one audit row to LRM_SCD with the action code, the log user, the log time, the seqno,
	 * the type, the name and the same type-dependent columns insert uses. insert logs 'A', update
	 * logs 'E' and delete logs 'D'. The caller must set LOG_DATETIME and LOG_TRADERID first. The
	 * column list and the values list come from two parallel if-chains, so a column added to one
	 * chain needs the same condition in the other or the counts will differ.
	 */
	public int insertLog(Connection connection, char act) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("insert into LRM_SCD(");
		sql.append("logUserID");
		sql.append(",");
		sql.append("logAction");
		sql.append(",");
		sql.append("logSysDate");
		sql.append(",");
		sql.append("OSSSeqno");
		sql.append(",");
		sql.append("OSSType");
		sql.append(",");
		sql.append("CondName");

		// A type outside 1 to 6 logs only the fixed columns plus the export and trader columns.
		if (getOSS_TYPE() == 1) {
			if (getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if (getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if (getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}
			if (getSIDE() != null) {
				sql.append(",Side");
			}
			if (getSECTYPE_NORMAL() != null) {
				sql.append(",SecTypeNormal");
			}

			if (getSECTYPE_FOREIGN() != null) {
				sql.append(",SecTypeForeign");
			}

			if (getSECTYPE_IPO() != null) {
				sql.append(",IPO");
			}
			if (getPER_PRICE_CHANGE() != -1) {
				sql.append(",PercentPriceChg");
			}
		}else if (getOSS_TYPE() == 2) { 
			if (getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if (getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if (getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}

			if (getSIDE() != null) {
				sql.append(",Side");
			}
			if (getTIMEDIFF() != null) {
				sql.append(",CancelPeriod");
			}
			if (getNOOFCANCEL() != -1) {
				sql.append(",NumofCancel");
			}
		} else if (getOSS_TYPE() == 3) { 
			if (getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if (getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if (getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}
			if (getORDTYPE_LIMIT() != null) {
				sql.append(",OrdTypeLimitPrice");
			}
			if (getORDTYPE_ATOATC() != null) {
				sql.append(",OrdTypeAtoAtc");
			}
			if (getORDTYPE_MP() != null) {
				sql.append(",OrdTypeMP");
			}
			if (getSCOPE() != null) {
				sql.append(",Scope");
			}
		} else if (getOSS_TYPE() == 4) { 
			if (getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if (getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if (getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}
			if (getSECTYPE_NORMAL() != null) {
				sql.append(",SecTypeNormal");
			}
			if (getSECTYPE_FOREIGN() != null) {
				sql.append(",SecTypeForeign");
			}
			if (getSECTYPE_IPO() != null) {
				sql.append(",IPO");
			}
			if (getSIDE() != null) {
				sql.append(",Side");
			}
			if (getSPREAD_CHG() != -1) {
				sql.append(",SpreadChg");
			}
			if (getPER_PRICE_CHANGE() != -1) {
				sql.append(",PercentPriceChg");
			}
		} else if (getOSS_TYPE() == 5) { 
			// Type 5 always logs these three columns, so their values go in even when they are -1.
			sql.append(",OrdPair");
			sql.append(",NumofOrd");
			sql.append(",PercentPriceChg");
			if (getSIDE() != null) {
				sql.append(",Side");
			}
		} else if(getOSS_TYPE() == 6) {
			if (getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if (getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if (getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}
			if (getNO_SAME_PRICE_ORDER() != -1) {
				sql.append(",NumofSameOrd");
			}
			if (getSIDE() != null) {
				sql.append(",Side");
			}
			// The values for these two columns are appended further down as literal numbers, not
			// named parameters.
			if(getSplit_Volume_From() != null) {
				sql.append(",volumeStart");
			}
			
			if(getSplit_Volume_To() != null) {
				sql.append(",volumeEnd");
			}	
		}
		
		if(getEXPORT_TIME() != null) {
			sql.append(",ExportTime");
		}
		if(getENABLE_EXPORT() != null && !getENABLE_EXPORT().equals(" ")) {
			sql.append(",EnableExport");
		}
		if(getTRADERID() != null && !getTRADERID().equals(" ")) {
			sql.append(",TraderID");
		}
		
		sql.append(") ");
		sql.append("values(");
		sql.append("?LOG_TRADERID");
		sql.append(",");
		// The action character goes into the SQL text as a quoted literal, for example 'A'.
		sql.append("'" + act + "'");
		sql.append(",");
		sql.append("date_format(?LOG_DATETIME,'%Y%m%d%H%i%s')");
		sql.append(",");
		sql.append("?OSS_SEQNO");
		sql.append(",");
		sql.append("?OSS_TYPE");
		sql.append(",");
		sql.append("?CONDITION_NAME");
			

		// Each value is added under the same condition as its column in the list above.
		if (getOSS_TYPE() == 1) {
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if (getSIDE() != null) {
				sql.append(",?SIDE");
			}
			if (getSECTYPE_NORMAL() != null)
				sql.append(",?SECTYPE_NORMAL");
			if (getSECTYPE_FOREIGN() != null)
				sql.append(",?SECTYPE_FOREIGN");
			// This placeholder is named IPO and is bound from SECTYPE_IPO below, whereas insert
			// names the same value SECTYPE_IPO.
			if (getSECTYPE_IPO() != null)
				sql.append(",?IPO");

			if (getPER_PRICE_CHANGE() != -1) {
				sql.append(",?PER_PRICE_CHANGE");
			}
		}else if (getOSS_TYPE() == 2) { 
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if (getSIDE() != null) {
				sql.append(",?SIDE");
			}
			if (getTIMEDIFF() != null) {
				sql.append(",?TIMEDIFF");
			}
			if (getNOOFCANCEL() != -1) {
				sql.append(",?NOOFCANCEL");
			}
		}else if (getOSS_TYPE() == 3) { 
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if (getORDTYPE_LIMIT() != null) {
				sql.append(",?ORDTYPE_LIMIT");
			}
			if (getORDTYPE_ATOATC() != null) {
				sql.append(",?ORDTYPE_ATOATC");
			}
			if (getORDTYPE_MP() != null) {
				sql.append(",?ORDTYPE_MP");
			}
			if (getSCOPE() != null) {
				sql.append(",?SCOPE");
			}
		} else if (getOSS_TYPE() == 4) { 
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if (getSECTYPE_NORMAL() != null)
				sql.append(",?SECTYPE_NORMAL");
			if (getSECTYPE_FOREIGN() != null)
				sql.append(",?SECTYPE_FOREIGN");
			if (getSECTYPE_IPO() != null)
				sql.append(",?IPO");
			if (getSIDE() != null) {
				sql.append(",?SIDE");
			}if (getSPREAD_CHG() != -1) {
				sql.append(",?SPREAD_CHG");
			}
			if (getPER_PRICE_CHANGE() != -1) {
				sql.append(",?PER_PRICE_CHANGE");
			}
		} else if (getOSS_TYPE() == 5) { 
			sql.append(",?NO_DEAL_PER_ORDER");
			sql.append(",?NO_DEAL_PER_ACCOUNT");
			sql.append(",?PER_PRICE_CHANGE");
			if (getSIDE() != null) {
				sql.append(",?SIDE");
			}
		} else if (getOSS_TYPE() == 6 ){
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if(getNO_SAME_PRICE_ORDER() != -1)
				sql.append(",?NO_SAME_PRICE_ORDER");
			if (getSIDE() != null) {
				sql.append(",?SIDE");
			}
			
			// The bound goes in through BigDecimal's string form, so a value of 1000 appends
			// ",1000" to the values list.
			if(getSplit_Volume_From() != null)
				sql.append("," + getSplit_Volume_From());
			if(getSplit_Volume_To() != null)
				sql.append("," + getSplit_Volume_To());
		}
		if(getEXPORT_TIME() != null) {
			// time_format with %H%i%s stores a time such as 09:30:00 as 093000.
			sql.append(",time_format(?EXPORT_TIME,'%H%i%s') ");
		}
		
		// A single-space ENABLE_EXPORT or TRADERID counts as blank: neither its column nor its value
		// is written.
		if (getENABLE_EXPORT() != null && !getENABLE_EXPORT().equals(" ")) {
			sql.append(",?ENABLE_EXPORT");
		}
		if(getTRADERID() != null && !getTRADERID().equals(" ")) {
			
			sql.append(",?TRADERID");
		}
		
		
		sql.append(") ");
		// Every field is bound here, whichever placeholders the branches above appended.
		sql.setParameter("LOG_DATETIME", getLOG_DATETIME());
		sql.setParameter("LOG_TRADERID", getLOG_TRADERID());
		sql.setParameter("OSS_SEQNO", getOSS_SEQNO());
		sql.setParameter("OSS_TYPE", getOSS_TYPE());
		sql.setParameter("CONDITION_NAME", getCONDITION_NAME());
		sql.setParameter("MKT_PREOPEN", getMKT_PREOPEN());
		sql.setParameter("MKT_PRECLOSE", getMKT_PRECLOSE());
		sql.setParameter("MKT_OPEN", getMKT_OPEN());
		sql.setParameter("MKT_OPEN2", getMKT_OPEN2());
		// For type 3, SIDE is never bound, which matches the type 3 branches above that add no
		// Side column.
		if(getOSS_TYPE() != 3) {
			// "*" (all sides) is stored as "A"
			if (getSIDE() != null && !getSIDE().equals("*")) {
				sql.setParameter("SIDE", getSIDE());		
			} else if("*".equals(getSIDE())) {
				sql.setParameter("SIDE", "A");
			}
		}
		sql.setParameter("SECTYPE_NORMAL", getSECTYPE_NORMAL());
		sql.setParameter("SECTYPE_FOREIGN", getSECTYPE_FOREIGN());
		sql.setParameter("IPO", getSECTYPE_IPO());
		sql.setParameter("PER_PRICE_CHANGE", getPER_PRICE_CHANGE());
		sql.setParameter("TIMEDIFF", getTIMEDIFF());
		sql.setParameter("NOOFCANCEL", getNOOFCANCEL());
		sql.setParameter("ORDTYPE_LIMIT", getORDTYPE_LIMIT());
		sql.setParameter("ORDTYPE_ATOATC", getORDTYPE_ATOATC());
		sql.setParameter("ORDTYPE_MP", getORDTYPE_MP());
		sql.setParameter("SCOPE", getSCOPE());
		sql.setParameter("SPREAD_CHG", getSPREAD_CHG());
		sql.setParameter("NO_DEAL_PER_ORDER", getNO_DEAL_PER_ORDER());
		sql.setParameter("NO_DEAL_PER_ACCOUNT", getNO_DEAL_PER_ACCOUNT());
		sql.setParameter("NO_SAME_PRICE_ORDER", getNO_SAME_PRICE_ORDER());
		sql.setParameter("SAVEDATE", getSAVEDATE());
		sql.setParameter("SAVETIME", getSAVETIME());
		sql.setParameter("EXPORT_TIME", getEXPORT_TIME());
		sql.setParameter("ENABLE_EXPORT", getENABLE_EXPORT());
		sql.setParameter("TRADERID", getTRADERID());
						
		return sql.executeUpdate(connection);
	}

	/**
	 * Assigns the next seqno and builds an insert for RM_SCD with the type-dependent columns plus
	 * the filter, save, export, trader and autoGenFlag columns. It writes the 'A' audit row, runs
	 * the insert, reloads beanlist, and returns the executeUpdate count.
	 */
	public int insert(Connection connection) throws Exception {
		// Must run before OSS_SEQNO is bound below, because it replaces that value.
		countOSSSeqno(connection);
		KnSQL sql = new KnSQL();
		sql.append("insert into " + getTable() + "(");
		sql.append("OSSSeqno");
		sql.append(",");
		sql.append("OSSType");
		sql.append(",");
		sql.append("CondName");
		if (getOSS_TYPE() == 1) { 
			// TradeMethod is written only for type 1 conditions.
			if (getAssetType() != null)
				sql.append(",TradeMethod");
			if (getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if (getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if (getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}
			if (getSECTYPE_NORMAL() != null) {
				sql.append(",SecTypeNormal");
			}
			if (getSECTYPE_FOREIGN() != null) {
				sql.append(",SecTypeForeign");
			}
			if (getSECTYPE_IPO() != null) {
				sql.append(",IPO");
			}
			if (getPER_PRICE_CHANGE() != -1) {
				sql.append(",PercentPriceChg");
			}
			if (getSIDE() != null) {
				sql.append(",Side");
			}

		}else if (getOSS_TYPE() == 2) { 
			if (getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if (getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if (getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}
			if (getMKT_OPEN2() != null) {
				sql.append(",MktOpen2");
			}
			if (getSIDE() != null) {
				sql.append(",Side");
			}
			if (getTIMEDIFF() != null) {
				sql.append(",CancelPeriod");
			}
			if (getNOOFCANCEL() != -1) {
				sql.append(",NumofCancel");
			}
			if ((getNoOfGroup() != -1))
				sql.append(", NumOfGroup");
		}else if (getOSS_TYPE() == 3) { 
			if (getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if (getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if (getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}
			if (getORDTYPE_LIMIT() != null) {
				sql.append(",OrdTypeLimitPrice");
			}
			if (getORDTYPE_ATOATC() != null) {
				sql.append(",OrdTypeAtoAtc");
			}
			if (getORDTYPE_MP() != null) {
				sql.append(",OrdTypeMP");
			}
			if (getSCOPE() != null) {
				sql.append(",Scope");
			}
		} else if (getOSS_TYPE() == 4) {
			if (getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if (getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if (getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}
			if (getSECTYPE_NORMAL() != null) {
				sql.append(",SecTypeNormal");
			}
			if (getSECTYPE_FOREIGN() != null) {
				sql.append(",SecTypeForeign");
			}
			if (getSECTYPE_IPO() != null) {
				sql.append(",IPO");
			}
			if (getSIDE() != null) {
				sql.append(",Side");
			}
			if (getSPREAD_CHG() != -1) {
				sql.append(",SpreadChg");
			}
			if(getPER_PRICE_CHANGE() != -1) {
				sql.append(",PercentPriceChg");
			}
		} else if (getOSS_TYPE() == 5) { 
			sql.append(",OrdPair");
			sql.append(",NumofOrd");
			sql.append(",PercentPriceChg");
			
			if(getSIDE() != null) {
				sql.append(",Side");
			}
		} else if (getOSS_TYPE() == 6) {
			if(getMKT_PREOPEN() != null) {
				sql.append(",MktPreOpen");
			}
			if(getMKT_PRECLOSE() != null) {
				sql.append(",MktPreClose");
			}
			if(getMKT_OPEN() != null) {
				sql.append(",MktOpen");
			}
			if(getNO_SAME_PRICE_ORDER() != -1) {
				sql.append(",NumofSameOrd");
			}
                        if(getSIDE() != null) {
                            sql.append(",Side");
			}

			if(getSplit_Volume_From() != null)
				sql.append(",VolumeStart");
			if(getSplit_Volume_To() != null)
				sql.append(",VolumeEnd");
		}
                
		// filterStockFlag is always in the column list, so its value is bound even when the flag
		// was never set.
		sql.append(",filterStockFlag");
		if(getFilterStockList() != null) {
			sql.append(",filterStockList");
		}
		if(getFilterGroup() != null ) {
			sql.append(",filterGroup");
		}
		if (getSAVEDATE() != null && !getSAVEDATE().equals(" ")) {
			sql.append(",saveDate");
		}
		if (getSAVETIME() != null && !getSAVETIME().equals(" ")) {
			sql.append(",saveTime");
		}
		if (getEXPORT_TIME() != null) {
			sql.append(",ExportTime");
		}
		if (getENABLE_EXPORT() != null && !getENABLE_EXPORT().equals(" ")) {
			sql.append(",EnableExport");
		}
		if (getTRADERID() != null && !getTRADERID().equals(" ")) {
			sql.append(",TraderID");
		}
		// autoGenFlag closes the column list. Its 'N' or 'Y' literal is appended last in the
		// values list.
		sql.append(",autoGenFlag) ");
		sql.append("values(");
		sql.append("?OSS_SEQNO");
		sql.append(",");
		sql.append("?OSS_TYPE");
		sql.append(",");
		sql.append("?CONDITION_NAME");

		if (getOSS_TYPE() == 1) {
			if(getAssetType() != null) {
				sql.append(",?TRADEMETHOD");
			}	
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if (getSECTYPE_NORMAL() != null)
				sql.append(",?SECTYPE_NORMAL");
			if (getSECTYPE_FOREIGN() != null)
				sql.append(",?SECTYPE_FOREIGN");
			if (getSECTYPE_IPO() != null)
				sql.append(",?SECTYPE_IPO");
			if (getPER_PRICE_CHANGE() != -1) {
				sql.append(",?PER_PRICE_CHANGE");
			}
			if (getSIDE() != null) {
				sql.append(",?SIDE");
			}
		}else if (getOSS_TYPE() == 2) { 
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if (getMKT_OPEN2() != null)
			{
				sql.append(",?MKT_OPEN2");
			}
			if (getSIDE() != null) {
				sql.append(",?SIDE");
			}
			if (getTIMEDIFF() != null) {
				sql.append(",?TIMEDIFF");
			}
			if (getNOOFCANCEL() != -1) {
				sql.append(",?NOOFCANCEL");
			}
			if ((getNoOfGroup() != -1))
				sql.append(",?NUMOFGROUP");
		}else if (getOSS_TYPE() == 3) { 
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if (getORDTYPE_LIMIT() != null) {
				sql.append(",?ORDTYPE_LIMIT");
			}
			if (getORDTYPE_ATOATC() != null) {
				sql.append(",?ORDTYPE_ATOATC");
			}
			if (getORDTYPE_MP() != null) {
				sql.append(",?ORDTYPE_MP");
			}
			if (getSCOPE() != null) {
				sql.append(",?SCOPE");
			}
		} else if (getOSS_TYPE() == 4) {
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if (getSECTYPE_NORMAL() != null)
				sql.append(",?SECTYPE_NORMAL");
			if (getSECTYPE_FOREIGN() != null)
				sql.append(",?SECTYPE_FOREIGN");
			if (getSECTYPE_IPO() != null)
				sql.append(",?SECTYPE_IPO");
			if (getSIDE() != null) {
				sql.append(",?SIDE");			
			}
			if(getSPREAD_CHG() != -1) {
				sql.append(",?SPREAD_CHG");
			}
			if (getPER_PRICE_CHANGE() != -1) {
				sql.append(",?PER_PRICE_CHANGE");
			}
		} else if (getOSS_TYPE() == 5) { 
			sql.append(",?NO_DEAL_PER_ORDER");
			sql.append(",?NO_DEAL_PER_ACCOUNT");
			sql.append(",?PER_PRICE_CHANGE");
			
			if(getSIDE() != null) {
				sql.append(",?SIDE");			
			}
		} else if(getOSS_TYPE() == 6) {
			if (getMKT_PREOPEN() != null)
				sql.append(",?MKT_PREOPEN");
			if (getMKT_PRECLOSE() != null)
				sql.append(",?MKT_PRECLOSE");
			if (getMKT_OPEN() != null)
				sql.append(",?MKT_OPEN");
			if(getNO_SAME_PRICE_ORDER() != -1 )
				sql.append(",?NO_SAME_PRICE_ORDER");
                        if(getSIDE()!= null) {
                            sql.append(",?SIDE");
			}
			// As in insertLog, the volume bounds go into the values list as literals, in the same
			// order as VolumeStart and VolumeEnd above.
			if(getSplit_Volume_From() != null)
				sql.append("," + getSplit_Volume_From());
			if(getSplit_Volume_To() != null)
				sql.append("," + getSplit_Volume_To());
		}
		sql.append(",?FILTERSTOCKFLAG");
		if(getFilterStockList() != null) {
			sql.append(",?FILTERSTOCKLIST");
		}
		if(getFilterGroup() != null) {
			sql.append(",?FILTERGROUP");
		}
		if (getSAVEDATE() != null && !getSAVEDATE().equals(" ")) {
			sql.append(",?SAVEDATE ");
		}
		if (getSAVETIME() != null && !getSAVETIME().equals(" ")) {
			sql.append(",?SAVETIME ");
		}
		if (getEXPORT_TIME() != null) {
			sql.append(",time_format(?EXPORT_TIME,'%H%i%s') ");
		}
		
		if (getENABLE_EXPORT() != null && !getENABLE_EXPORT().equals(" ")) {
			sql.append(",?ENABLE_EXPORT");
		}
		if(getTRADERID() != null && !getTRADERID().equals(" ")) {
			
			sql.append(",?TRADERID");
		}
		
		// autoGenFlag is 'N' while the export time is still ahead of the current time
		Time exporttime = beanutil.parseTime(getEXPORT_TIME());
		Time currentime = beanutil.getCurrentTime();
		// For example, an export time of 17:00 checked at 09:30 compares as positive and gives
		// 'N'. An export time of 08:00, or one equal to the current time, gives 'Y'.
		int compare = beanutil.compareTime(exporttime, currentime);
		if(compare > 0) {
			sql.append(",\'N\') ");
		} else {
			sql.append(",\'Y\') ");
		}	
		sql.setParameter("NUMOFGROUP", getNoOfGroup());	
		sql.setParameter("OSS_SEQNO", getOSS_SEQNO());
		sql.setParameter("OSS_TYPE", getOSS_TYPE());
		// CondName is bound in native encoding, like the lookups in retrieve, delete and collect.
		sql.setParameter("CONDITION_NAME", beanutil.unicodeToNative(getCONDITION_NAME()));
		sql.setParameter("MKT_PREOPEN", getMKT_PREOPEN());
		sql.setParameter("MKT_PRECLOSE", getMKT_PRECLOSE());
		sql.setParameter("MKT_OPEN", getMKT_OPEN());
		sql.setParameter("MKT_OPEN2", getMKT_OPEN2());
		// The same "*" to "A" conversion as insertLog, but here it applies to every type.
		if (getSIDE() != null && !getSIDE().equals("*")) {
			sql.setParameter("SIDE", getSIDE());
		} else if("*".equals(getSIDE())){
			sql.setParameter("SIDE", "A");
		}
		
		sql.setParameter("TRADEMETHOD", getAssetType());
		sql.setParameter("FILTERSTOCKFLAG", getFilterStockFlag());
		sql.setParameter("FILTERSTOCKLIST", getFilterStockList());
		sql.setParameter("FILTERGROUP", getFilterGroup());
		sql.setParameter("SECTYPE_NORMAL", getSECTYPE_NORMAL());
		sql.setParameter("SECTYPE_FOREIGN", getSECTYPE_FOREIGN());
		sql.setParameter("SECTYPE_IPO", getSECTYPE_IPO());
		sql.setParameter("PER_PRICE_CHANGE", getPER_PRICE_CHANGE());
		sql.setParameter("TIMEDIFF", getTIMEDIFF());
		sql.setParameter("NOOFCANCEL", getNOOFCANCEL());
		sql.setParameter("ORDTYPE_LIMIT", getORDTYPE_LIMIT());
		sql.setParameter("ORDTYPE_ATOATC", getORDTYPE_ATOATC());
		sql.setParameter("ORDTYPE_MP", getORDTYPE_MP());
		sql.setParameter("SCOPE", getSCOPE());
		sql.setParameter("SPREAD_CHG", getSPREAD_CHG());
		sql.setParameter("NO_DEAL_PER_ORDER", getNO_DEAL_PER_ORDER());
		sql.setParameter("NO_DEAL_PER_ACCOUNT", getNO_DEAL_PER_ACCOUNT());
		sql.setParameter("NO_SAME_PRICE_ORDER", getNO_SAME_PRICE_ORDER());
		sql.setParameter("SAVEDATE", getSAVEDATE());
		sql.setParameter("SAVETIME", getSAVETIME());
		sql.setParameter("EXPORT_TIME", getEXPORT_TIME());
		sql.setParameter("ENABLE_EXPORT", getENABLE_EXPORT());
		sql.setParameter("TRADERID", getTRADERID());
	
		// The audit row takes SAVE_DATETIME as its time and TRADERID as its user, and it is
		// written before the main insert executes.
		setLOG_DATETIME(getSAVE_DATETIME());
		setLOG_TRADERID(getTRADERID());
		insertLog(connection, 'A');

		int result = sql.executeUpdate(connection);
		// Reruns collect so that beanlist holds the rows that match this type and name, or every
		// row when the type is 0.
		GetUpdateResult(connection);
		return result;
	}

	/**
	 * Returns 0 when retrieve finds no row with this type and CondName. Otherwise each matching
	 * row is read into this bean and logged with 'D', the rows are deleted by type and name, and
	 * beanlist is refreshed. The delete parameters are bound before the loop, so fetchResult
	 * overwriting the bean's fields does not change which rows are removed.
	 */
	public int delete(Connection connection) throws Exception {
		if (retrieve(connection) <= 0)
			return 0;

		KnSQL sql = new KnSQL();
		sql.append("delete from " + getTable() + " where ");
		sql.append("OSSType=?OSS_TYPE ");
		sql.append("and ");
		sql.append("CondName = ?CONDITION_NAME ");
		sql.setParameter("OSS_TYPE", getOSS_TYPE());
		// CondName is stored in native encoding.
		sql.setParameter("CONDITION_NAME", beanutil.unicodeToNative(getCONDITION_NAME()));

		KnSQL sqlLog = new KnSQL();
		sqlLog.append("select * from " + getTable() + " where ");
		sqlLog.append("OSSType=?OSS_TYPE ");
		sqlLog.append("and ");
		sqlLog.append("CondName = ?COND_NAME ");
		sqlLog.setParameter("OSS_TYPE", getOSS_TYPE());
		sqlLog.setParameter("COND_NAME", beanutil.unicodeToNative(getCONDITION_NAME()));

		int result = 0;
		ResultSet rs = sqlLog.executeQuery(connection);
		while (rs.next()) {
			result++;
			// fetchResult never touches SAVE_DATETIME, so every pass logs the caller's time. It
			// does reload TRADERID from each row.
			setLOG_DATETIME(getSAVE_DATETIME());
			setLOG_TRADERID(getTRADERID());
			fetchResult(rs,true);
			insertLog(connection, 'D');
		}

		// Runs after all audit rows are written, so the log keeps the values being removed.
		int deleted = sql.executeUpdate(connection);
		GetUpdateResult(connection);
		return deleted;
	}

	/**
	 * With OSS_SEQNO at -1, the row is found by type and CondName, and it is inserted when none
	 * exists. Otherwise it is found by type and seqno, which also allows CondName to be renamed.
	 * For each matching row, only fields that differ from the stored values are added to the SET
	 * list. The update runs only if something differed, and the row is then reread and logged with
	 * 'E'. Returns the count from the last update that ran, or 0.
	 */
	public int update(Connection connection) throws Exception {
		if(getOSS_SEQNO() == -1){
			if (retrieve(connection) <= 0) {
				return insert(connection);
			}
		}
		Trace.info(this, "Update Auto report for id : " + getOSS_SEQNO());
		int resultUpdate = 0;
		
		// Declared outside the row loop, so once one row differs, every later row in the same call
		// also has its update run.
		boolean isUpdate = false;

		KnSQL sqlLog = new KnSQL();
		// select log data before update
		sqlLog.append("select * from " + getTable() + " where ");
		sqlLog.append("OSSType=?OSS_TYPE ");
		sqlLog.append("and ");
		if (getOSS_SEQNO() == -1) {
			sqlLog.append("CondName = ?CONDITION_NAME ");
		} else {
			sqlLog.append("OSSSeqNo = ?OSS_SEQNO ");
		}
		// All three parameters are bound, and the WHERE clause uses whichever ones were chosen
		// above.
		sqlLog.setParameter("OSS_SEQNO", getOSS_SEQNO());
		sqlLog.setParameter("OSS_TYPE", getOSS_TYPE());
		sqlLog.setParameter("CONDITION_NAME", beanutil.unicodeToNative(getCONDITION_NAME()));

		int result = 0;
		ResultSet rs = sqlLog.executeQuery(connection);

		while (rs.next()) { 
			result++;
			KnSQL sql = new KnSQL();
			// Each SET entry ends with a comma. The autoGenFlag assignment appended last closes
			// the list, so the statement stays valid even when no field changed.
			sql.append("update " + getTable() + " set ");

			// A changed CondName alone is enough to trigger the update. It is written by the
			// CondName assignment further down, which only applies on the seqno path.
			if (!getCONDITION_NAME().equals(rs.getString("CondName"))) {
				isUpdate = true;
			}

			if (getOSS_TYPE() == 1) {
				if(getAssetType() != null && !getAssetType().equals(rs.getString("TRADEMETHOD"))) {
					sql.append(" TradeMethod=?TRADEMETHOD,");
					isUpdate = true;
				}
				if (getMKT_PREOPEN() != null && !getMKT_PREOPEN().equals(rs.getString("MKTPREOPEN"))) {
					sql.append(" MktPreOpen=?MKT_PREOPEN,");
					isUpdate = true;
				}
				if (getMKT_PRECLOSE() != null && !getMKT_PRECLOSE().equals(rs.getString("MKTPRECLOSE"))) {
					sql.append(" MktPreClose=?MKT_PRECLOSE,");
					isUpdate = true;
				}
				if (getMKT_OPEN() != null && !getMKT_OPEN().equals(rs.getString("MKTOPEN"))) {
					sql.append(" MktOpen=?MKT_OPEN,");
					isUpdate = true;
				}
				if (getSIDE() != null && !getSIDE().equals(rs.getString("SIDE"))) {
					sql.append(" Side=?SIDE,");
					isUpdate = true;
				}

				if (getSECTYPE_NORMAL() != null && !getSECTYPE_NORMAL().equals(rs.getString("SECTYPENORMAL"))) {
					sql.append(" SecTypeNormal=?SECTYPE_NORMAL,");
					isUpdate = true;
				}

				if (getSECTYPE_FOREIGN() != null && !getSECTYPE_FOREIGN().equals(rs.getString("SECTYPEFOREIGN"))) {
					sql.append(" SecTypeForeign=?SECTYPE_FOREIGN,");
					isUpdate = true;
				}

				if (getSECTYPE_IPO() != null && !getSECTYPE_IPO().equals(rs.getString("IPO"))) {
					sql.append(" IPO=?SECTYPE_IPO,");
					isUpdate = true;
				}

				// Integer settings are compared with getInt of the stored column. A value of -1
				// means not supplied and skips the comparison.
				if (getPER_PRICE_CHANGE() != -1 && getPER_PRICE_CHANGE() != rs.getInt("PERCENTPRICECHG")) {
					sql.append(" PercentPriceChg=?PER_PRICE_CHANGE,");
					isUpdate = true;
				}
			}else if (getOSS_TYPE() == 2) { 
				if (getMKT_PREOPEN() != null && !getMKT_PREOPEN().equals(rs.getString("MKTPREOPEN"))) {
					sql.append(" MktPreOpen=?MKT_PREOPEN,");
					isUpdate = true;
				}
				if (getMKT_PRECLOSE() != null && !getMKT_PRECLOSE().equals(rs.getString("MKTPRECLOSE"))) {
					sql.append(" MktPreClose=?MKT_PRECLOSE,");
					isUpdate = true;
				}
				if (getMKT_OPEN() != null && !getMKT_OPEN().equals(rs.getString("MKTOPEN"))) {
					sql.append(" MktOpen=?MKT_OPEN,");
					isUpdate = true;
				}
				if(getMKT_OPEN2() != null && !getMKT_OPEN2().equals(rs.getString("MKTOPEN2"))) {
					sql.append(" MktOpen2=?MKT_OPEN2,");
					isUpdate = true;
				}
				if (getSIDE() != null && !getSIDE().equals(rs.getString("SIDE"))) {
					sql.append(" Side=?SIDE,");
					isUpdate = true;
				}
				if (getTIMEDIFF() != null && !getTIMEDIFF().equals(rs.getString("CANCELPERIOD"))) {
					sql.append(" CancelPeriod=?TIMEDIFF,");
					isUpdate = true;
				}
				if (getNOOFCANCEL() != -1 && getNOOFCANCEL() != rs.getInt("NUMOFCANCEL")) {
					sql.append(" NumofCancel=?NOOFCANCEL,");
					isUpdate = true;
				}
				if(getNoOfGroup() != -1 && getNoOfGroup() != rs.getInt("NUMOFGROUP")) {
					sql.append(" NumOfGroup=?NUMOFGROUP, ");
					isUpdate = true;
				}
			}else if (getOSS_TYPE() == 3) { 
				if (getMKT_PREOPEN() != null && !getMKT_PREOPEN().equals(rs.getString("MKTPREOPEN"))) {
					sql.append(" MktPreOpen=?MKT_PREOPEN,");
					isUpdate = true;
				}
				if (getMKT_PRECLOSE() != null && !getMKT_PRECLOSE().equals(rs.getString("MKTPRECLOSE"))) {
					sql.append(" MktPreClose=?MKT_PRECLOSE,");
					isUpdate = true;
				}
				if (getMKT_OPEN() != null && !getMKT_OPEN().equals(rs.getString("MKTOPEN"))) {
					sql.append(" MktOpen=?MKT_OPEN,");
					isUpdate = true;
				}
				if (getORDTYPE_LIMIT() != null && !getORDTYPE_LIMIT().equals(rs.getString("OrdTypeLimitPrice"))) {
					sql.append(" OrdTypeLimitPrice=?ORDTYPE_LIMIT,");
					isUpdate = true;
				}
				if (getORDTYPE_ATOATC() != null && !getORDTYPE_ATOATC().equals(rs.getString("OrdTypeAtoAtc"))) {
					sql.append(" OrdTypeAtoAtc=?ORDTYPE_ATOATC,");
					isUpdate = true;
				}

				if (getORDTYPE_MP() != null && !getORDTYPE_MP().equals(rs.getString("OrdTypeMP"))) {
					sql.append(" OrdTypeMP=?ORDTYPE_MP,");
					isUpdate = true;
				}
				if (getSCOPE() != null && !getSCOPE().equals(rs.getString("SCOPE"))) {
					sql.append(" Scope=?SCOPE,");
					isUpdate = true;
				}
			}
			
			if(getOSS_TYPE() == 4) {
				if (getMKT_PREOPEN() != null && !getMKT_PREOPEN().equals(rs.getString("MKTPREOPEN"))) {
					sql.append(" MktPreOpen=?MKT_PREOPEN,");
					isUpdate = true;
				}
				if (getMKT_PRECLOSE() != null && !getMKT_PRECLOSE().equals(rs.getString("MKTPRECLOSE"))) {
					sql.append(" MktPreClose=?MKT_PRECLOSE,");
					isUpdate = true;
				}
				if (getMKT_OPEN() != null && !getMKT_OPEN().equals(rs.getString("MKTOPEN"))) {
					sql.append(" MktOpen=?MKT_OPEN,");
					isUpdate = true;
				}
				if (getSIDE() != null && !getSIDE().equals(rs.getString("SIDE"))) {
					sql.append(" Side=?SIDE,");
					isUpdate = true;
				}

				if (getSECTYPE_NORMAL() != null && !getSECTYPE_NORMAL().equals(rs.getString("SECTYPENORMAL"))) {
					sql.append(" SecTypeNormal=?SECTYPE_NORMAL,");
					isUpdate = true;
				}

				if (getSECTYPE_FOREIGN() != null && !getSECTYPE_FOREIGN().equals(rs.getString("SECTYPEFOREIGN"))) {
					sql.append(" SecTypeForeign=?SECTYPE_FOREIGN,");
					isUpdate = true;
				}

				if (getSECTYPE_IPO() != null && !getSECTYPE_IPO().equals(rs.getString("IPO"))) {
					sql.append(" IPO=?SECTYPE_IPO,");
					isUpdate = true;
				}
				if (getPER_PRICE_CHANGE() != -1 && getPER_PRICE_CHANGE() != rs.getInt("PERCENTPRICECHG")) {
					sql.append(" PercentPriceChg=?PER_PRICE_CHANGE,");
					isUpdate = true;
				}
				if(getSPREAD_CHG() != -1 && getSPREAD_CHG() != rs.getInt("SpreadChg"))
				{
					sql.append(" SpreadChg=?SPREAD_CHG,");
					isUpdate = true;
				}
				
			}
		
			// The type 5 comparisons have no -1 guard, unlike the other types.
			if (getOSS_TYPE() == 5) { 
				if (getNumOfOrder() != rs.getInt("numofOrd")) {
					sql.append(" numOfOrd=?NUMOFORDER,");
					isUpdate = true;
				}
				if (getImpulstionType() != rs.getInt("impulsionType")) {
					sql.append(" impulsionType=?IMPULSIONTYPE,");
					isUpdate = true;
				}
				if (getNumOfPrice() != rs.getInt("numOfPrice")) {
					sql.append(" numofPrice=?NUMOFPRICE,");
					isUpdate = true;
				}
				if (getNoOfGroup() != rs.getInt("numOfGroup")) {
					sql.append(" numofGroup=?NUMOFGROUP,");
					isUpdate = true;
				}
				if(getSIDE() != null && !getSIDE().equals(rs.getString("SIDE")) ) {
					sql.append(" Side=?SIDE,");
					isUpdate = true;
				}
				if(getPER_PRICE_CHANGE() != -1 && getPER_PRICE_CHANGE() != rs.getInt("PERCENTPRICECHG")) {
					sql.append(" PercentPriceChg=?PER_PRICE_CHANGE,");
					isUpdate = true;
				}
				if(getSpread_Chg() != rs.getInt("SpreadCHG"))
				{
					sql.append(" SpreadChg=?SPREAD_CHG,");
					isUpdate = true;
				}
				
			}
			if(getOSS_TYPE() == 6) {
				if (getMKT_PREOPEN() != null && !getMKT_PREOPEN().equals(rs.getString("MKTPREOPEN"))) {
					sql.append(" MktPreOpen=?MKT_PREOPEN,");
					isUpdate = true;
				}
				if (getMKT_PRECLOSE() != null && !getMKT_PRECLOSE().equals(rs.getString("MKTPRECLOSE"))) {
					sql.append(" MktPreClose=?MKT_PRECLOSE,");
					isUpdate = true;
				}
				if (getMKT_OPEN() != null && !getMKT_OPEN().equals(rs.getString("MKTOPEN"))) {
					sql.append(" MktOpen=?MKT_OPEN,");
					isUpdate = true;
				}
				if(getNO_SAME_PRICE_ORDER() != -1 && getNO_SAME_PRICE_ORDER() != rs.getInt("NumofSameOrd")) {
					sql.append(" NumofSameOrd=?NO_SAME_PRICE_ORDER,");
					isUpdate = true;
				}
				if (getSIDE() != null && !getSIDE().equals(rs.getString("SIDE"))) {
					sql.append(" Side=?SIDE,");
					isUpdate = true;
				}
				// The volume bounds are spliced into the SET text as literals, the same way insert
				// writes them.
				if(getSplit_Volume_From() != null && !getSplit_Volume_From().equals(rs.getString("volumeStart"))) {
					sql.append(" volumeStart=" + getSplit_Volume_From() + ",");
					isUpdate = true;
				}
				if(getSplit_Volume_To() != null && !getSplit_Volume_To().equals(rs.getString("volumeEnd"))) {
					sql.append(" volumeEnd=" + getSplit_Volume_To() + ",");
					isUpdate = true;
				}
			}
			
			// FilterStockFlag is compared for every type, with no -1 guard.
			if(getFilterStockFlag() != rs.getInt("FILTERSTOCKFLAG")) {
				sql.append(" FilterStockFlag=?FILTERSTOCKFLAG,");
				isUpdate = true;
			}
			
			if(getFilterStockList() != null && !getFilterStockList().equals(rs.getString("FILTERSTOCKLIST"))) {
				sql.append(" FilterStockList=?FILTERSTOCKLIST,");
				isUpdate = true;
			}
			
			if(getFilterGroup() != null && !getFilterGroup().equals(rs.getString("FILTERGROUP"))) {
				sql.append(" FilterGroup=?FILTERGROUP,");
				isUpdate = true;
			}
			
			// The substring spans the full length, so this compares against the whole stored
			// ExportTime. A null ExportTime in the row counts as changed.
			if (getEXPORT_TIME() != null && (rs.getString("ExportTime") == null || !getEXPORT_TIME().equals(rs.getString("ExportTime").substring(0, rs.getString("ExportTime").length())))) {
				sql.append("ExportTime=time_format(?EXPORT_TIME,'%H%i%s')" + ",");
				isUpdate = true;
			}
			
			// A single-space ENABLE_EXPORT counts as blank and is never written here.
			if (getENABLE_EXPORT() != null && !getENABLE_EXPORT().equals(" ") && !getENABLE_EXPORT().equals(rs.getString("EnableExport"))) {
				sql.append("EnableExport=?ENABLE_EXPORT,");
				isUpdate = true;
			}
			
			// Every update resets autoGenFlag to 'N', while insert picks 'N' or 'Y' from the
			// export time.
			sql.append(" autoGenFlag=\'N\'");
			// With seqno -1, the row is matched by name, so the name cannot change. With a seqno,
			// CondName is always rewritten from this bean.
			if (getOSS_SEQNO() == -1) {
				sql.append(" where OSSType = ?OSS_TYPE and CondName = ?CONDITION_NAME ");
			} else {
				sql.append(" , CondName = ?CONDITION_NAME");
				sql.append(" where OSSType = ?OSS_TYPE and OSSSeqNo = ?OSS_SEQNO ");
			}
			sql.setParameter("NUMOFORDER", getNumOfOrder());
			sql.setParameter("IMPULSIONTYPE", getImpulstionType());
			sql.setParameter("NUMOFPRICE", getNumOfPrice());
			sql.setParameter("NUMOFGROUP", getNoOfGroup());
			sql.setParameter("TRADEMETHOD", getAssetType());
			sql.setParameter("FILTERSTOCKFLAG", getFilterStockFlag());
			sql.setParameter("FILTERSTOCKLIST", getFilterStockList());
			sql.setParameter("FILTERGROUP", getFilterGroup());
			sql.setParameter("OSS_SEQNO", getOSS_SEQNO());
			sql.setParameter("OSS_TYPE", getOSS_TYPE());
			sql.setParameter("CONDITION_NAME", beanutil.unicodeToNative(getCONDITION_NAME()));
			// Optional fields are bound only when they are set, following the same guards as their
			// SET entries.
			if(getMKT_PREOPEN() != null) {
				sql.setParameter("MKT_PREOPEN", getMKT_PREOPEN());
			}
			if(getMKT_PRECLOSE() != null) {
				sql.setParameter("MKT_PRECLOSE", getMKT_PRECLOSE());
			}
			if(getMKT_OPEN() != null) {
				sql.setParameter("MKT_OPEN", getMKT_OPEN());
			}
			if(getMKT_OPEN2() != null) {
				sql.setParameter("MKT_OPEN2", getMKT_OPEN2());
			}
			if (getSIDE() != null && !getSIDE().equals("*")) {
				sql.setParameter("SIDE", getSIDE());
				
			} else if("*".equals(getSIDE())) {
				sql.setParameter("SIDE", "A");
			}
			if(getSECTYPE_NORMAL() != null) {
				sql.setParameter("SECTYPE_NORMAL", getSECTYPE_NORMAL());
			}
			if(getSECTYPE_FOREIGN() != null) {
				sql.setParameter("SECTYPE_FOREIGN", getSECTYPE_FOREIGN());
			}
			if(getSECTYPE_IPO() != null) {
				sql.setParameter("SECTYPE_IPO", getSECTYPE_IPO());
			}
			
			if(getPER_PRICE_CHANGE() != -1) {
				sql.setParameter("PER_PRICE_CHANGE", getPER_PRICE_CHANGE());
			}
			if(getTIMEDIFF() != null) {
				sql.setParameter("TIMEDIFF", getTIMEDIFF());
			}
			if(getNOOFCANCEL() != -1) {
				sql.setParameter("NOOFCANCEL", getNOOFCANCEL());
			}
			if(getORDTYPE_LIMIT() != null) {
				sql.setParameter("ORDTYPE_LIMIT", getORDTYPE_LIMIT());
			}
			if(getORDTYPE_ATOATC() != null) {
				sql.setParameter("ORDTYPE_ATOATC", getORDTYPE_ATOATC());
			}
			if(getORDTYPE_MP() != null) {
				sql.setParameter("ORDTYPE_MP", getORDTYPE_MP());
			}
			if(getSCOPE() != null) {
				sql.setParameter("SCOPE", getSCOPE());
			}
			if(getSPREAD_CHG() != -1) {
				sql.setParameter("SPREAD_CHG", getSPREAD_CHG());
			}
			sql.setParameter("NO_DEAL_PER_ORDER", getNO_DEAL_PER_ORDER());
			sql.setParameter("NO_DEAL_PER_ACCOUNT", getNO_DEAL_PER_ACCOUNT());
			if(getNO_SAME_PRICE_ORDER() != -1 ) {
				sql.setParameter("NO_SAME_PRICE_ORDER", getNO_SAME_PRICE_ORDER());
			}
			
			if(getEXPORT_TIME() != null) {
				sql.setParameter("EXPORT_TIME", getEXPORT_TIME());
			}
			
			if (getENABLE_EXPORT() != null && !getENABLE_EXPORT().equals(" ")) {
				sql.setParameter("ENABLE_EXPORT", getENABLE_EXPORT());
			}
			
			// sqlLog is rerun after the update so the audit row records the stored values after
			// the change. fetchResult loads those values into this bean before each insertLog
			// call.
			if (isUpdate) {
				resultUpdate = sql.executeUpdate(connection);

				// The log time and user come from SAVE_DATETIME and TRADERID as they stand before
				// fetchResult reloads the row.
				setLOG_DATETIME(getSAVE_DATETIME());
				setLOG_TRADERID(getTRADERID()); 
							
				int result1 = 0;
				ResultSet rs1 = sqlLog.executeQuery(connection);
				while (rs1.next()) {
					result1++;
					fetchResult(rs1,true);
					insertLog(connection, 'E');
				}
			}

		}
		// beanlist is refreshed whether or not any update ran.
		GetUpdateResult(connection);
		return resultUpdate;
	}

	/**
	 * Checks whether a row exists with this type and the native-encoded CondName. Only the first
	 * row is looked at, so the result is 1 when any row matches and 0 otherwise. A failure while
	 * closing the statement is logged and does not propagate.
	 */
	public int retrieve(Connection connection) throws Exception {

		KnSQL sql = new KnSQL();

		sql.append("select OSSType as OSS_TYPE, CondName as CONDITION_NAME from " + getTable());
		sql.append(" where OSSType = ?OSS_TYPE and CondName = ?CONDITION_NAME ");

		sql.setParameter("OSS_TYPE", getOSS_TYPE());
		sql.setParameter("CONDITION_NAME", beanutil.unicodeToNative(getCONDITION_NAME()));

		int result = 0;

		java.sql.ResultSet rs = sql.executeQuery(connection);
		if (rs.next()) {
			result++;
		}

		try {
			// Under JDBC, closing the statement also closes its result set, and the close in
			// finally then has no further effect.
			java.sql.Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable ex) {
			Trace.info("ERROR : " + ex.getMessage());
		} finally {
			rs.close();
		}

		return result;
	}

	/**
	 * validateInsert, validateUpdate and validateDelete return true unconditionally, so no check
	 * runs before a change.
	 */
	public boolean validateInsert(Connection connection) throws Exception {
		return true;
	}

	public boolean validateUpdate(Connection connection) throws Exception {
		return true;
	}

	public boolean validateDelete(Connection connection) throws Exception {
		return true;
	}

	/**
	 * Empties the bean list and refills it with one new bean per matching row. Type 0 selects
	 * every row and column with full fetchResult. Any other type selects only OSSType and CondName
	 * for rows matching this type and name. Returns the number of rows read, and a failure while
	 * closing the statement is recorded in errorcode and errordetail.
	 */
	public int collect(Connection connection) throws Exception {
		removeAlls();
		KnSQL sql = new KnSQL();
		boolean selectAll = false;
		if(getOSS_TYPE() == 0) {
			sql.append("select * from " + getTable());
			selectAll = true;
		} else {
			sql.append("select OSSType , CondName from " + getTable());
			sql.append(" where OSSType = ?OSS_TYPE and CondName = ?CONDITION_NAME ");
		}
	
		sql.setParameter("OSS_TYPE", getOSS_TYPE());
		sql.setParameter("CONDITION_NAME", beanutil.unicodeToNative(getCONDITION_NAME()));

		int result = 0;

		java.sql.ResultSet rs = sql.executeQuery(connection);

		while (rs.next()) {
			result++;
			// Each row gets a fresh bean, so every list entry keeps its own values.
			OSSERData aOSSERData = new OSSERData();
			aOSSERData.fetchResult(rs,selectAll);
			add(aOSSERData);
		}

		try {
			java.sql.Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable ex) {
			errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			errordetail = ex.getMessage();
		} finally {
			rs.close();
		}

		return result;
	}

	public java.util.Vector getBeanList() {
		return beanlist;
	}

	/**
	 * Clears beanlist and reruns collect, returning its row count. Any exception from collect is
	 * printed and swallowed, so this returns 0 and insert, update and delete still return their
	 * own counts.
	 */
	public int GetUpdateResult(java.sql.Connection Conn) {
		int _result = 0;
		try {
			try {
				if (beanlist != null && beanlist.size() > 0)
					beanlist.clear();
				_result = collect(Conn);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Throwable e) {
		}
		return _result;
	}

	/**
	 * Starts as NONE_ERROR and is changed only by collect when closing its statement fails.
	 * Nothing here resets it.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;

	public ErrorStucture.ErrorType GetErrorCode() {
		return errorcode;
	}

	/**
	 * Holds the message of that same statement-closing failure in collect, and is otherwise null.
	 */
	private String errordetail = null;

	public String GetErrorDetail() {
		return errordetail;
	}
	
	/**
	 * Source of the audit timestamp: insert, update and delete copy it into LOG_DATETIME before
	 * logging. It is then passed through date_format, so it needs to be text that date_format
	 * accepts as a datetime.
	 */
	public String getSAVE_DATETIME()
	{
	return getString("SAVE_DATETIME");
	}
	
	public void setSAVE_DATETIME(String newSAVE_DATETIME)
	{
	setMember("SAVE_DATETIME", newSAVE_DATETIME);
	}
}
