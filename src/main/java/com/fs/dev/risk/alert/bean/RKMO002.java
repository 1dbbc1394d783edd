/*
 * Holds one row of a portfolio balance simulation and runs that simulation for an account. collect
 * passes the account, shortage amount, symbol and three integer percentages to cbsim_PortBLmode on
 * the first connection and discards what the call returns. It then selects every row of
 * tmp_ResultPortBL on that same connection and builds one child bean per row through fetchResult,
 * so rows come from that table rather than from the call's own result set. obtain fills the schema
 * fields from another bean instead of the database.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Map;
import java.util.Vector;

public class RKMO002 extends BeanData{

	/**
	 * Starts as NONE_ERROR and changes only when closing the select statement in collect throws;
	 * collect never resets it.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private String errordetail = null;

	/**
	 * define bean structure.
	 */
	protected void initialize() {
		super.initialize();

		// Thirteen schema names, adding actual_volume, valuepricechange and simscore to those of
		// RKMO001; account number and the three percentages have no schema entry and are set only
		// through their setters.
		addSchema("sectype", Types.VARCHAR, "sectype");
		addSchema("tradeevent", Types.VARCHAR, "tradeevent");
		addSchema("stocksymbol", Types.VARCHAR, "stocksymbol");
		addSchema("grade", Types.VARCHAR, "grade");
		addSchema("lastsale", Types.VARCHAR, "lastsale");
		addSchema("value", Types.VARCHAR, "value");
		addSchema("actual_volume",Types.VARCHAR,"actual_volume");
		addSchema("simsellvalue", Types.VARCHAR, "simsellvalue");
		addSchema("gainloss", Types.VARCHAR, "gainloss");
		addSchema("pctgainloss", Types.VARCHAR, "pctgainloss");
		addSchema("valuepricechange", Types.VARCHAR, "valuepricechange");
		addSchema("simshorthage", Types.VARCHAR, "simshorthage");
		addSchema("simscore", Types.VARCHAR, "simscore");

	}

	/**
  	 * Version Information
  	 */
  	public String fetchVersion() {
  		return(
  		 	super.fetchVersion() + RKMO002.class  + "=$Revision: 154 $\n");
  	}
  	public String getAccountNo() {
		return (getString("ACCOUNTNO"));
	}
	public void setAccountNo(String newAccountNo) {
		setMember("ACCOUNTNO", newAccountNo);
	}
	public String getSectype() {
		return (getString("SECTYPE"));
	}
	public void setSectype(String newSectype) {
		setMember("SECTYPE", newSectype);
	}
  	public String getTradeevent() {
		return (getString("TRADEEVENT"));
	}
	public void setTradeevent(String newTradeevent) {
		setMember("TRADEEVENT", newTradeevent);
	}
	public String getStocksymbol() {
		return (getString("STOCKSYMBOL"));
	}
	public void setStocksymbol(String newStocksymbol) {
		setMember("STOCKSYMBOL", newStocksymbol);
	}
	public String getGrade() {
		return (getString("GRADE"));
	}
	public void setGrade(String newGrade) {
		setMember("GRADE", newGrade);
	}
	public BigDecimal getLastsale() {
		return (getBigDecimal("LASTSALE"));
	}
	public void setLastsale(BigDecimal newLastsale) {
		setMember("LASTSALE", newLastsale);
	}

	public BigDecimal getValue() {
		return (getBigDecimal("VALUE"));
	}
	public void setValue(BigDecimal newValue) {
		setMember("VALUE", newValue);
	}
	public int getActual_volume() {
		return (getInt("ACTUAL_VOLUME"));
	}
	public void setActual_volume(int newActual_volume) {
		setMember("ACTUAL_VOLUME", newActual_volume);
	}
	public BigDecimal getSimsellvalue() {
		return (getBigDecimal("SIM_SELLVALUE"));
	}
	public void setSimsellvalue(BigDecimal newSimsellvalue) {
		setMember("SIM_SELLVALUE", newSimsellvalue);
	}
	public BigDecimal getGainloss() {
		return (getBigDecimal("GAIN_LOSS"));
	}
	public void setGainloss(BigDecimal newGainloss) {
		setMember("GAIN_LOSS", newGainloss);
	}
	public BigDecimal getPctgainloss() {
		return (getBigDecimal("PCT_GAINLOSS"));
	}
	public void setPctgainloss(BigDecimal newPctgainloss) {
		setMember("PCT_GAINLOSS", newPctgainloss);
	}
	public BigDecimal getValuepricechange() {
		return (getBigDecimal("VALUE_PRICECHANGE"));
	}
	public void setValuepricechange(BigDecimal newValuepricechange) {
		setMember("VALUE_PRICECHANGE", newValuepricechange);
	}
	public BigDecimal getSimshorthage() {
		return (getBigDecimal("SIMSHORTHAGE"));
	}
	public void setSimshorthage(BigDecimal newSimshorthage) {
		setMember("SIMSHORTHAGE", newSimshorthage);
	}
	public BigDecimal getSimscore() {
		return (getBigDecimal("SIM_SCORE"));
	}
	public void setSimscore(BigDecimal newSimscore) {
		setMember("SIM_SCORE", newSimscore);
	}

	/**
	 * These three integers go to the procedure as parameters 4 to 6 in the order grade, GL, price
	 * change; they are neither in the schema nor copied by obtain.
	 */
	public int getPercentGrade() {
		return (getInt("PERCENT_GRADE"));
	}
	public void setPercent_Grade(int newPercentGrade) {
		setMember("PERCENT_GRADE", newPercentGrade);
	}
	public int getPercentGL() {
		return (getInt("PERCENT_GL"));
	}
	public void setPercent_GL(int newPercentGL) {
		setMember("PERCENT_GL", newPercentGL);
	}
	public int getPercentPCH() {
		return (getInt("PERCENT_PRICECHANGE"));
	}
	public void setPercent_PriceChange(int newPercentPCH) {
		setMember("PERCENT_PRICECHANGE", newPercentPCH);
	}


	/**
	 * Copies all thirteen schema fields from another bean through mapper, then runs the inherited
	 * obtain; a null bean skips the copy.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null) {
			return super.obtain(bean);
		}
		setSectype(bean.getFieldByName(mapper("sectype")).asString());
		setTradeevent(bean.getFieldByName(mapper("tradeevent")).asString());
		setStocksymbol(bean.getFieldByName(mapper("stocksymbol")).asString());
		setGrade(bean.getFieldByName(mapper("grade")).asString());
		setLastsale(bean.getFieldByName(mapper("lastsale")).asBigDecimal());
		setValue(bean.getFieldByName(mapper("value")).asBigDecimal());
		setActual_volume(bean.getFieldByName(mapper("actual_volume")).asInt());
		setSimsellvalue(bean.getFieldByName(mapper("simsellvalue")).asBigDecimal());
		setGainloss(bean.getFieldByName(mapper("gainloss")).asBigDecimal());
		setPctgainloss(bean.getFieldByName(mapper("pctgainloss")).asBigDecimal());
		setValuepricechange(bean.getFieldByName(mapper("valuepricechange")).asBigDecimal());
		setSimshorthage(bean.getFieldByName(mapper("simshorthage")).asBigDecimal());
		setSimscore(bean.getFieldByName(mapper("simscore")).asBigDecimal());

		return (super.obtain(bean));
	}

	/**
	 * Every column here carries an r_ prefix and is read unconditionally, with no stored-code
	 * branch; decimals are read at scale 6, so a score of 3 becomes 3.000000.
	 */
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		setStocksymbol(rs.getString("r_SecSymbol"));
		setSectype(rs.getString("r_secType"));
		setTradeevent(rs.getString("r_Event"));
		setGrade(rs.getString("r_grade"));
		setLastsale(rs.getBigDecimal("r_MktPrice",6));
		setValue(rs.getBigDecimal("r_MktValue",6));
		setActual_volume(rs.getInt("r_sellVol"));
		setSimsellvalue(rs.getBigDecimal("r_SellValue",6));
		setGainloss(rs.getBigDecimal("r_gainloss",6));
		setPctgainloss(rs.getBigDecimal("r_perGainloss",6));
		setValuepricechange(rs.getBigDecimal("r_priceChange",6));
		setSimshorthage(rs.getBigDecimal("r_shortage",6));
		setSimscore(rs.getBigDecimal("r_score",6));
	}

	/**
	 * Runs the portfolio balance procedure, then reads its results from the temporary result table.
	 */
	public int collect(Connection rkm1, Connection center, Connection auth,Map transientVar)
			throws Exception {
		// Clears earlier rows so the list and the returned count reflect only this run.
		removeAlls();
		PreparedStatement callStatement = rkm1.prepareStatement(" call cbsim_PortBLmode(?,?,?,?,?,?)");
		callStatement.setString(1, getAccountNo());
		callStatement.setBigDecimal(2, getSimshorthage());
		callStatement.setString(3, getStocksymbol());
		callStatement.setInt(4, getPercentGrade());
		callStatement.setInt(5, getPercentGL());
		callStatement.setInt(6, getPercentPCH());
		int result = 0;
		// The call's own result is ignored and its statement closed before the select, so the rows
		// the caller sees come only from tmp_ResultPortBL.
		callStatement.executeQuery();
		callStatement.close();
		KnSQL knsql = new KnSQL();
		knsql.append("select * from tmp_ResultPortBL");
		// The select runs on rkm1, the connection that executed the procedure.
		ResultSet rs = knsql.executeQuery(rkm1);
		ResultSetMetaData rsmd = rs.getMetaData();
		rsmd.getColumnCount();

		while (rs.next()) {
			result++;
			RKMO002 aRKMO002 = new RKMO002();
			// Logs the names of columns 1 and 3 once per row; the metadata is fetched once before
			// the loop and does not change between rows.
			Trace.info("===========================> "+rsmd.getColumnName(1));
			Trace.info("===========================> "+rsmd.getColumnName(3));
			aRKMO002.fetchResult(rs);
			add(aRKMO002);
		}

		Trace.info("[RKMO002] " + result + " row(s) queried.");
		// A failure closing the select statement is stored in errorcode and errordetail instead of
		// propagating; the result set is closed either way, and the returned count is still the
		// number of rows read.
		try {
			Statement stm = rs.getStatement();
			if (stm != null) {
				stm.close();
			}
		} catch (Throwable ex) {
			errorcode = ErrorStucture.ErrorType.ERROR_SQL;
			errordetail = ex.getMessage();
		} finally {
			rs.close();
		}


		return (result);

	}
	/**
	 * Returns the inherited list that collect fills with one child bean per table row.
	 */
	public Vector getBeanList() {
		return (beanlist);
	}
	public ErrorStucture.ErrorType GetErrorCode() {
		return (errorcode);
	}

	public String GetErrorDetail() {
		return (errordetail);
	}

}
