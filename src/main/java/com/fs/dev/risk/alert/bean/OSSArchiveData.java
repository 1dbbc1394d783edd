/*
 * Maps rows of the RM_ACR table to beans and writes one row back to it. Each bean holds a named
 * condition: market session flags, side, security and order types, cancel and deal counts, a
 * volume range, stock filters and export settings. fetchResult fills one bean from a result row.
 * collect runs a filtered query and builds one child bean per row. insert writes this bean's
 * non-null members, then calls GetUpdateResult, which reloads the child list through collect with
 * the same filters. checkProcess sets a separate report status by scanning the system process
 * list.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OSSArchiveData extends BeanData {
  private BeanUtility beanutil = new BeanUtility();
  /**
   * Set only when closing the statement fails in collect; nothing in this class resets it to
   * NONE_ERROR, so a later successful collect still reports the earlier error.
   */
  private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
  private String errordetail = null;

  /**
   * Binds the bean to RM_ACR and declares schema types for only OSS_TYPE (INTEGER) and
   * SAVE_DATETIME (VARCHAR); every other member is created on first setMember.
   */
  protected void initialize() {
    super.initialize();
    setTable("RM_ACR");
    addSchema("OSS_TYPE", Types.INTEGER);
    addSchema("SAVE_DATETIME", Types.VARCHAR);
  }

  public BigDecimal getSplit_Volume_From() {
    return getBigDecimal("Split_Volume_From");
  }

  public void setSplit_Volume_From(BigDecimal newSplit_Volume_From) {
    setMember("Split_Volume_From", newSplit_Volume_From);
  }

  public BigDecimal getSplit_Volume_To() {
    return getBigDecimal("Split_Volume_To");
  }

  public void setSplit_Volume_To(BigDecimal newSplit_Volume_To) {
    setMember("Split_Volume_To", newSplit_Volume_To);
  }

  public int getARCHIVE_NO() {
    return getInt("ARCHIVE_NO");
  }

  public void setARCHIVE_NO(int newARCHIVE_NO) { //arcSeqno
    setMember("ARCHIVE_NO", newARCHIVE_NO);
  }

  public int getOSS_TYPE() {
    return getInt("OSS_TYPE");
  } //OSSTYPE

  public void setOSS_TYPE(int newOSS_TYPE) {
    setMember("OSS_TYPE", newOSS_TYPE);
  }

  public String getCONDITION_NAME() {
    return getString("CONDITION_NAME");
  } //CondName

  public void setCONDITION_NAME(String newCONDITION_NAME) {
    setMember("CONDITION_NAME", newCONDITION_NAME);
  }

  public int getOSS_SEQNO() {
    return getInt("OSS_SEQNO");
  } //OSSSeqno

  public void setOSS_SEQNO(int newOSS_SEQNO) {
    setMember("OSS_SEQNO", newOSS_SEQNO);
  }

  public String getMKT_PREOPEN() {
    return getString("MKT_PREOPEN");
  } //MktPreOpen

  public void setMKT_PREOPEN(String newMKT_PREOPEN) {
    setMember("MKT_PREOPEN", newMKT_PREOPEN);
  }

  public String getMKT_PRECLOSE() {
    return getString("MKT_PRECLOSE");
  } //MktPreClose

  public void setMKT_PRECLOSE(String newMKT_PRECLOSE) {
    setMember("MKT_PRECLOSE", newMKT_PRECLOSE);
  }

  public String getMKT_OPEN() {
    return getString("MKT_OPEN");
  } //MktOpen

  public void setMKT_OPEN(String newMKT_OPEN) {
    setMember("MKT_OPEN", newMKT_OPEN);
  }

  public String getSIDE() {
    return getString("SIDE");
  }

  public void setSIDE(String newSIDE) {
    setMember("SIDE", newSIDE);
  }

  public String getSECTYPE_NORMAL() {
    return getString("SECTYPE_NORMAL");
  } //SECTYPENORMAL

  public void setSECTYPE_NORMAL(String newSECTYPE_NORMAL) {
    setMember("SECTYPE_NORMAL", newSECTYPE_NORMAL);
  }

  public String getSECTYPE_FOREIGN() {
    return getString("SECTYPE_FOREIGN");
  } //SECTYPEFOREIGN

  public void setSECTYPE_FOREIGN(String newSECTYPE_FOREIGN) {
    setMember("SECTYPE_FOREIGN", newSECTYPE_FOREIGN);
  }

  public String getSECTYPE_IPO() {
    return getString("SECTYPE_IPO");
  } //IPO

  public void setSECTYPE_IPO(String newSECTYPE_IPO) {
    setMember("SECTYPE_IPO", newSECTYPE_IPO);
  }

  public String getPER_PRICE_CHANGE() {
    return getString("PER_PRICE_CHANGE");
  } //PERCENTPRICECHG

  public void setPER_PRICE_CHANGE(double newPER_PRICE_CHANGE) {
    setMember("PER_PRICE_CHANGE", newPER_PRICE_CHANGE);
  }

  public String getTIMEDIFF() {
    return getString("TIMEDIFF");
  } //CANCELPERIOD

  public void setTIMEDIFF(String newTIMEDIFF) {
    setMember("TIMEDIFF", newTIMEDIFF);
  }

  public String getNOOFCANCEL() {
    return getString("NOOFCANCEL");
  } //NUMOFCANCEL

  public void setNOOFCANCEL(String newNOOFCANCEL) {
    setMember("NOOFCANCEL", newNOOFCANCEL);
  }

  public String getORDTYPE_LIMIT() {
    return getString("ORDTYPE_LIMIT");
  } //ORDTYPELIMITPRICE

  public void setORDTYPE_LIMIT(String newORDTYPE_LIMIT) {
    setMember("ORDTYPE_LIMIT", newORDTYPE_LIMIT);
  }

  public String getORDTYPE_ATOATC() {
    return getString("ORDTYPE_ATOATC");
  } //ORDTYPEATOATC

  public void setORDTYPE_ATOATC(String newORDTYPE_ATOATC) {
    setMember("ORDTYPE_ATOATC", newORDTYPE_ATOATC);
  }

  public String getORDTYPE_MP() {
    return getString("ORDTYPE_MP");
  } //ORDTYPEMP

  public void setORDTYPE_MP(String newORDTYPE_MP) {
    setMember("ORDTYPE_MP", newORDTYPE_MP);
  }

  public String getSCOPE() {
    return getString("SCOPE");
  }

  public void setSCOPE(String newSCOPE) {
    setMember("SCOPE", newSCOPE);
  }

  public String getSPREAD_CHG() {
    return getString("SPREAD_CHG");
  }

  /**
   * A lone dash is stored as "0", so a dash read from the SPREADCHG column or given by a caller
   * reaches insert as zero rather than as text.
   */
  public void setSPREAD_CHG(String newSPREAD_CHG) {
    if ("-".equals(newSPREAD_CHG))
      newSPREAD_CHG = "0";
    setMember("SPREAD_CHG", newSPREAD_CHG);
  } //SPREADCHG

  public String getNO_DEAL_PER_ORDER() {
    return getString("NO_DEAL_PER_ORDER");
  } //ORDPAIR

  public void setNO_DEAL_PER_ORDER(String newNO_DEAL_PER_ORDER) {
    setMember("NO_DEAL_PER_ORDER", newNO_DEAL_PER_ORDER);
  }

  public String getNO_DEAL_PER_ACCOUNT() {
    return getString("NO_DEAL_PER_ACCOUNT");
  } //NUMOFORD

  public void setNO_DEAL_PER_ACCOUNT(String newNO_DEAL_PER_ACCOUNT) {
    setMember("NO_DEAL_PER_ACCOUNT", newNO_DEAL_PER_ACCOUNT);
  }

  public String getNO_SAME_PRICE_ORDER() {
    return getString("NO_SAME_PRICE_ORDER");
  } //NUMOFSAMEORD

  public void setNO_SAME_PRICE_ORDER(String newNO_SAME_PRICE_ORDER) {
    setMember("NO_SAME_PRICE_ORDER", newNO_SAME_PRICE_ORDER);
  }

  /**
   * Holds two formats: collect reads it as a "from-to" pair of ddmmyyyy dates, while fetchResult
   * stores the export date text followed directly by the export time text.
   */
  public String getSAVE_DATETIME() {
    return getString("SAVE_DATETIME");
  } //EXPORTDATE+EXPORTTIME

  public void setSAVE_DATETIME(String newSAVE_DATETIME) {
    setMember("SAVE_DATETIME", newSAVE_DATETIME);
  }

  public String getTRADERID() {
    return getString("TRADERID");
  } //TRADERID

  public void setTRADERID(String newTRADERID) {
    setMember("TRADERID", newTRADERID);
  }

  public String getENABLE_EXPORT() {
    return getString("ENABLE_EXPORT");
  } //AUTOEXPORTFLAG

  public void setENABLE_EXPORT(String newENABLE_EXPORT) {
    setMember("ENABLE_EXPORT", newENABLE_EXPORT);
  }

  public String getOrder_Type() {
    return getString("Order_Type");
  }

  public void setOrder_Type(String newOrder_type) {
    setMember("ORder_type", newOrder_type);
  }

  public int getFilterStockFlag() {
    return getInt("FilterStockFlag");
  }

  public void setFilterStockFlag(int stockflag) {
    setMember("FilterStockFlag", stockflag);
  }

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
   * With a null bean, this goes straight to the parent; otherwise it first copies the four typed
   * members through their mapped field names, then lets the parent copy the rest.
   */
  public boolean obtain(BeanSchemaInterface bean) throws Exception {

    if (bean == null) {
      return super.obtain(bean);
    }
    setOSS_TYPE(bean.getFieldByName(mapper("OSS_TYPE")).asInt());
    setSAVE_DATETIME(bean.getFieldByName(mapper("SAVE_DATETIME")).asString());
    setSplit_Volume_From(bean.getFieldByName(mapper("Split_Volume_From")).asBigDecimal());
    setSplit_Volume_To(bean.getFieldByName(mapper("Split_Volume_To")).asBigDecimal());
    return super.obtain(bean);
  }

  /**
   * Reads the parent's columns first, then overwrites members from RM_ACR column names, which
   * differ from the member names (for example ORDPAIR fills NO_DEAL_PER_ORDER).
   */
  public void fetchResult(ResultSet rs) throws SQLException {
    super.fetchResult(rs);

    setARCHIVE_NO(rs.getInt("arcSeqno"));
    setOSS_SEQNO(rs.getInt("OSSSeqNo"));
    setOSS_TYPE(rs.getInt("OSSType"));
    // Condition names are converted from native encoding to Unicode here, and insert applies the
    // reverse conversion before writing.
    setCONDITION_NAME(BeanUtility.nativeToUnicode(rs.getString("CondName")));
    setMKT_PREOPEN(rs.getString("MKTPREOPEN"));
    setMKT_PRECLOSE(rs.getString("MKTPRECLOSE"));
    setMKT_OPEN(rs.getString("MKTOPEN"));
    setSIDE(rs.getString("SIDE"));
    setSECTYPE_NORMAL(rs.getString("SECTYPENORMAL"));
    setSECTYPE_FOREIGN(rs.getString("SECTYPEFOREIGN"));
    setSECTYPE_IPO(rs.getString("IPO"));
    // The percent change column is read as an int, so any fraction in the database is dropped, and
    // JDBC returns 0 for SQL NULL.
    setPER_PRICE_CHANGE(rs.getInt("PERCENTPRICECHG"));
    setTIMEDIFF(rs.getString("CANCELPERIOD"));
    setNOOFCANCEL(rs.getString("NUMOFCANCEL"));
    setORDTYPE_LIMIT(rs.getString("ORDTYPELIMITPRICE"));
    setORDTYPE_ATOATC(rs.getString("ORDTYPEATOATC"));
    setORDTYPE_MP(rs.getString("ORDTYPEMP"));
    setSCOPE(rs.getString("SCOPE"));
    setSPREAD_CHG(rs.getString("SPREADCHG"));
    setNO_DEAL_PER_ORDER(rs.getString("ORDPAIR"));
    setNO_DEAL_PER_ACCOUNT(rs.getString("NUMOFORD"));
    setNO_SAME_PRICE_ORDER(rs.getString("NUMOFSAMEORD"));
    // Concatenation of two strings: a null column adds the literal text "null" to the stored
    // value.
    setSAVE_DATETIME(rs.getString("EXPORTDATE") + rs.getString("EXPORTTIME"));
    setTRADERID(rs.getString("TRADERID"));
    setENABLE_EXPORT(rs.getString("AUTOEXPORTFLAG"));
    setSplit_Volume_From(stringToBigDecimal(rs.getString("VolumeStart")));
    setSplit_Volume_To(stringToBigDecimal(rs.getString("VolumeEnd")));
    setFilterStockFlag(rs.getInt("filterstockflag"));
    setFilterStockList(rs.getString("filterstocklist"));
    setFilterGroup(rs.getString("filtergroup"));
  }

  /**
   * The column list and the placeholder list are built by matching conditions in the same order,
   * so the n-th column receives the n-th bound parameter. A change to one list needs the same
   * change to the other, or values shift into the wrong columns.
   */
  public int insert(Connection connection) throws Exception {
    StringBuilder sql = new StringBuilder();
    List<Object> params = new ArrayList<Object>();
    int maxSeq = 0;
    sql.append(" INSERT INTO RM_ACR ( ");
    sql.append(" OSSType, ");
    sql.append(" CondName, ");
    // Members that are null are left out of the statement entirely, so those columns get their
    // database defaults instead of NULL.
    if (getMKT_PREOPEN() != null) sql.append(" MktPreOpen, ");
    if (getMKT_PRECLOSE() != null) sql.append(" MktPreClose, ");
    if (getMKT_OPEN() != null) sql.append(" MktOpen, ");
    if (getSIDE() != null) sql.append(" side, ");
    if (getSECTYPE_NORMAL() != null) sql.append(" secTypeNormal, ");
    if (getSECTYPE_FOREIGN() != null) sql.append(" secTypeForeign, ");
    if (getSECTYPE_IPO() != null) sql.append(" IPO, ");
    if (getPER_PRICE_CHANGE() != null) sql.append(" PercentPriceChg, ");
    if (getTIMEDIFF() != null) sql.append(" cancelPeriod, ");
    if (getNOOFCANCEL() != null) sql.append(" numOfCancel, ");
    if (getORDTYPE_LIMIT() != null) sql.append(" OrdTypeLimitPrice, ");
    if (getORDTYPE_ATOATC() != null) sql.append(" OrdTypeAtoAtc, ");
    if (getORDTYPE_MP() != null) sql.append(" OrdTypeMP, ");
    if (getSCOPE() != null) sql.append(" scope, ");
    if (getSPREAD_CHG() != null) sql.append(" spreadChg, ");
    if (getNO_DEAL_PER_ORDER() != null) sql.append(" ordPair, ");
    if (getNO_DEAL_PER_ACCOUNT() != null) sql.append(" numOfOrd, ");
    if (getNO_SAME_PRICE_ORDER() != null) sql.append(" numOfSameOrd, ");
    // Export time and date come from the separate SAVETIME and SAVEDATE members, not from
    // SAVE_DATETIME.
    if (getSAVETIME() != null) sql.append(" exportTime, ");
    if (getSAVEDATE() != null) sql.append(" exportDate, ");
    if (getSplit_Volume_From() != null) sql.append(" volumeStart, ");
    if (getSplit_Volume_To() != null) sql.append(" volumeEnd, ");

    if (getFilterStockList() != null) sql.append("filterstocklist,");
    if (getFilterGroup() != null) sql.append("filtergroup,");
    // filterstockflag is always written; an unset int member is read through getInt.
    sql.append(" filterstockflag,");
    sql.append(" traderID, ");
    sql.append(" autoExportFlag  ");
    sql.append(" ) VALUES ( ");
    sql.append("? , ");
    // OSS type is bound as its decimal text, for example 3 becomes "3".
    params.add(String.valueOf(getOSS_TYPE()));
    sql.append("? , ");
    params.add(BeanUtility.unicodeToNative(getCONDITION_NAME()));
    if (getMKT_PREOPEN() != null) { sql.append("? , "); params.add(getMKT_PREOPEN()); }
    if (getMKT_PRECLOSE() != null) { sql.append("? , "); params.add(getMKT_PRECLOSE()); }
    if (getMKT_OPEN() != null) { sql.append("? , "); params.add(getMKT_OPEN()); }
    if (getSIDE() != null) { sql.append("? , "); params.add(getSIDE()); }
    if (getSECTYPE_NORMAL() != null) { sql.append("? , "); params.add(getSECTYPE_NORMAL()); }
    if (getSECTYPE_FOREIGN() != null) { sql.append("? , "); params.add(getSECTYPE_FOREIGN()); }
    if (getSECTYPE_IPO() != null) { sql.append("? , "); params.add(getSECTYPE_IPO()); }
    if (getPER_PRICE_CHANGE() != null) { sql.append("? , "); params.add(getPER_PRICE_CHANGE()); }
    // Colons are removed before binding, so "01:30" is written as "0130".
    if (getTIMEDIFF() != null) { sql.append("? , "); params.add(getTIMEDIFF().replace(":", "")); }
    if (getNOOFCANCEL() != null) { sql.append("? , "); params.add(getNOOFCANCEL()); }
    if (getORDTYPE_LIMIT() != null) { sql.append("? , "); params.add(getORDTYPE_LIMIT()); }
    if (getORDTYPE_ATOATC() != null) { sql.append("? , "); params.add(getORDTYPE_ATOATC()); }
    if (getORDTYPE_MP() != null) { sql.append("? , "); params.add(getORDTYPE_MP()); }
    if (getSCOPE() != null) { sql.append("? , "); params.add(getSCOPE()); }
    if (getSPREAD_CHG() != null) { sql.append("? , "); params.add(getSPREAD_CHG()); }
    if (getNO_DEAL_PER_ORDER() != null) { sql.append("? , "); params.add(getNO_DEAL_PER_ORDER()); }
    if (getNO_DEAL_PER_ACCOUNT() != null) { sql.append("? , "); params.add(getNO_DEAL_PER_ACCOUNT()); }
    if (getNO_SAME_PRICE_ORDER() != null) { sql.append("? , "); params.add(getNO_SAME_PRICE_ORDER()); }
    if (getSAVETIME() != null) { sql.append("? , "); params.add(getSAVETIME()); }
    if (getSAVEDATE() != null) { sql.append("? , "); params.add(getSAVEDATE()); }
    if (getSplit_Volume_From() != null) { sql.append("?, "); params.add(getSplit_Volume_From()); }
    if (getSplit_Volume_To() != null) { sql.append("?, "); params.add(getSplit_Volume_To()); }

    if (getFilterStockList() != null) {
      sql.append("?,");
      params.add(getFilterStockList());
    }

    if (getFilterGroup() != null) {
      sql.append("?,");
      params.add(getFilterGroup());
    }

    sql.append("?,");
    params.add(Integer.valueOf(getFilterStockFlag()));

    sql.append("? , ");
    params.add(getTRADERID());
    // autoExportFlag is written as a literal 'N' with no placeholder, so the bean's ENABLE_EXPORT
    // value is not used on insert.
    sql.append("'N'  ");
    sql.append(" ) ");

    if (getOSS_TYPE() != 1 && getOSS_TYPE() != 2 && getOSS_TYPE() != 3 && getOSS_TYPE() != 4 && getOSS_TYPE() != 5) {
      getOSS_TYPE();
    }
    PreparedStatement stmt = connection.prepareStatement(sql.toString());
    try {
      bindParameters(stmt, params);
      // After the row is written, the child list is reloaded through collect using this bean's
      // SAVE_DATETIME and OSS_TYPE as filters. The return value is still the insert count from
      // executeUpdate, not the number of rows reloaded.
      int result = stmt.executeUpdate();
      GetUpdateResult(connection);
      return result;
    } finally {
      stmt.close();
    }
  }

  /**
   * Returns 0 without updating when retrieve finds no row; otherwise returns the row count
   * reported by the KnSQL update.
   */
  public int delete(Connection connection) throws Exception {
    if (retrieve(connection) <= 0)
      return 0;
    KnSQL sql = new KnSQL();
    sql.clear();
    return sql.executeUpdate(connection);
  }

  public int update(Connection connection) throws Exception {
    KnSQL sql = new KnSQL();
    return sql.executeUpdate(connection);
  }

  /**
   * Counts at most one row, because only the first next() is checked. The result is 1 if the query
   * returns anything and 0 if it returns nothing.
   */
  public int retrieve(Connection connection) throws Exception {
    KnSQL sql = new KnSQL();
    int result = 0;
    ResultSet rs = sql.executeQuery(connection);
    if (rs.next()) {
      result++;
    }
    // The statement is closed before the result set, and any error from closing the statement is
    // ignored, so the count is still returned.
    try {
      Statement stm = rs.getStatement();
      if (stm != null)
        stm.close();
    } catch (Throwable e) {
    } finally {
      rs.close();
    }
    return result;
  }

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
   * Clears the stored child beans first, so each call replaces the previous result instead of
   * appending to it. It returns the number of rows loaded.
   */
  public int collect(Connection connection) throws Exception {
    removeAlls();
    StringBuilder sql = new StringBuilder();
    List<Object> params = new ArrayList<Object>();
    sql.append("select * from " + getTable());
    boolean hasWhere = false;
    // A null SAVE_DATETIME or a lone "-" means no date filter. Otherwise the value must hold a
    // hyphen: the text before it is the start date and the text after it is the end date, both as
    // ddmmyyyy. With no hyphen, splitDate has one element and reading index 1 throws
    // ArrayIndexOutOfBoundsException.
    if (getSAVE_DATETIME() != null && !(getSAVE_DATETIME().equals("-"))) {
      // STR_TO_DATE with a '%d%m%Y' pattern parses day, month and four-digit year written with no
      // separators, and the range includes both ends.
      sql.append(" where STR_TO_DATE(ExportDate, '%d%m%Y') between ");
      String[] splitDate = getSAVE_DATETIME().split("-");
      sql.append("STR_TO_DATE(?, '%d%m%Y')");
      params.add(splitDate[0]);
      sql.append(" and ");
      sql.append("STR_TO_DATE(?, '%d%m%Y')");
      params.add(splitDate[1]);
      hasWhere = true;
    }
    // -1 turns off the type filter. For example, 135 binds "1", "3" and "5" and produces OSSType
    // in (?,?,?). Because each digit is a separate type, only types 0 to 9 can be requested, and a
    // repeated digit just repeats a value in the list.
    if (getOSS_TYPE() != -1) {
      sql.append(hasWhere ? " and OSSType in (" : " where OSSType in (");
      // each digit of the type value is a separate OSS type
      String type = String.valueOf(getOSS_TYPE());
      for (int i = 0; i < type.length(); i++) {
        if (i != 0) sql.append(",");
        sql.append("?");
        params.add(type.substring(i, i + 1));
      }
      sql.append(") ");
    }
    int result = 0;
    PreparedStatement stmt = connection.prepareStatement(sql.toString());
    bindParameters(stmt, params);
    ResultSet rs = stmt.executeQuery();
    while (rs.next()) {
      result++;
      // Each row becomes its own OSSArchiveData filled by fetchResult; this bean only holds the
      // list and its own members are not changed by the rows.
      OSSArchiveData aOSSArchiveData = new OSSArchiveData();
      aOSSArchiveData.fetchResult(rs);
      add(aOSSArchiveData);
    }
    try {
      Statement stm = rs.getStatement();
      if (stm != null)
        stm.close();
    } catch (Throwable ex) {
      // A failure while closing the statement is recorded for GetErrorCode and GetErrorDetail
      // instead of being thrown, and the result set is still closed in finally.
      errorcode = ErrorStucture.ErrorType.ERROR_SQL;
      errordetail = ex.getMessage();
    } finally {
      rs.close();
    }
    return result;
  }

  /**
   * JDBC parameters are 1-based, so list entry i goes to placeholder i + 1. Null entries are bound
   * as VARCHAR NULL; the rest use setObject with their Java type, such as Integer for the stock
   * flag or BigDecimal for volumes.
   */
  private static void bindParameters(PreparedStatement stmt, List<Object> params) throws SQLException {
    for (int i = 0; i < params.size(); i++) {
      Object value = params.get(i);
      if (value == null) stmt.setNull(i + 1, Types.VARCHAR);
      else stmt.setObject(i + 1, value);
    }
  }

  /**
   * Returns the highest OSSSeqno for this bean's OSS type. If no row matches, MAX yields NULL and
   * getInt turns it into 0.
   */
  private int getMax(Connection conn) throws Exception {
    int max = 0;
    KnSQL sql = new KnSQL();
    sql.append("select max(OSSSeqno) as maxseq from RM_ACR where OSSType='" + getOSS_TYPE() + "'");
    ResultSet rs = sql.executeQuery(conn);
    while (rs.next()) {
      max = rs.getInt("maxseq");
    }
    return max;
  }

  public Vector getBeanList() {
    return beanlist;
  }

  /**
   * Empties the bean list before calling collect, which also clears its children. Any exception
   * from collect is printed and the method returns 0, so callers cannot tell a failure from an
   * empty result.
   */
  public int GetUpdateResult(Connection Conn) {

    int result = 0;
    try {
      try {
        if (beanlist != null) {
          if (beanlist.size() > 0) {
            beanlist.clear();
          }
        }
        result = collect(Conn);
      } catch (Exception ex) {
        ex.printStackTrace();
      }

    } catch (Throwable e) {
    }
    return result;
  }

  public ErrorStucture.ErrorType GetErrorCode() {
    return errorcode;
  }

  public String GetErrorDetail() {
    return errordetail;
  }

  /**
   * SAVEDATE and SAVETIME are set only by callers; fetchResult does not fill them. insert writes
   * them to exportDate and exportTime.
   */
  public String getSAVEDATE() {
    return getString("SAVEDATE");
  }

  public void setSAVEDATE(String newSAVEDATE) {
    setMember("SAVEDATE", newSAVEDATE);
  }

  public String getSAVETIME() {
    return getString("SAVETIME");
  }

  public void setSAVETIME(String newSAVETIME) {
    setMember("SAVETIME", newSAVETIME);
  }

  public String getEXPORT_TIME() {
    return getString("EXPORT_TIME");
  }

  public void setEXPORT_TIME(String newEXPORT_TIME) {
    setMember("EXPORT_TIME", newEXPORT_TIME);
  }

  /**
   * Stored under the member name STATUS; checkProcess sets it to 1 when a matching process is
   * listed and to 0 when none is.
   */
  public int getReportStatus() {
    return getInt("STATUS");
  }

  public void setReportStatus(int status) {
    setMember("STATUS", status);
  }

  /**
   * Sets the report status to 1 when any process line contains ".OSSAutoGenReport" and to 0
   * when none does.
   */
  public void checkProcess() {
    Trace.info(this, "Checking OSS Auto report process");
    try {
      // Runs the Unix "ps -ef" listing and reads its standard output line by line, so it depends
      // on a ps command being available on the host.
      Process p = Runtime.getRuntime().exec(new String[]{"ps", "-ef"});
      String out = "";
      BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
      String line;
      // The status is cleared before scanning, so only a match in this listing can set it to 1. If
      // exec itself throws, this line is never reached and the previous status stays.
      setReportStatus(0);
      while ((line = reader.readLine()) != null) {
        if (line.indexOf(".OSSAutoGenReport") > 0) {
          Trace.info(this, "Execute command 'ps -ef' : " + line);
          setReportStatus(1);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Trace.info(this, "Cannot execute command");
    }
  }
}
