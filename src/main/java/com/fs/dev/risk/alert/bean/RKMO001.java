/*
 * Holds one row of a sell simulation for a single security, and also runs that simulation and
 * collects its rows. A caller sets the account, symbol, shortage amount, stored code and, for GL
 * mode, the GL value, then calls collect. collect picks a stored procedure by stored code,
 * executes it on the first connection and builds one child bean per returned row. Each child gets
 * the parent's stored code before fetchResult, because that code decides which result columns are
 * read. Fields live in the inherited member map under upper-case keys; obtain fills them from
 * another schema bean instead of the database.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.Trace;
import com.fs.dev.risk.alert.util.ErrorStucture;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Map;
import java.util.Vector;

/**
 * this is RKMO001 bean by one security Information.
 *
 */
public class RKMO001 extends BeanData {
	/**
	 * Starts as NONE_ERROR and changes only when closing the query statement in collect throws;
	 * collect never resets it, so a failure stays visible after later successful calls.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private String errordetail = null;

	/**
	 * define bean structure.
	 */
	protected void initialize() {
		// Registers the schema names that obtain resolves through mapper; the setters below store
		// under their own upper-case keys, and some of those differ from these names, such as
		// SIM_SELLVALUE and GAIN_LOSS.
		super.initialize();
		addSchema("sectype", Types.VARCHAR, "sectype");
		addSchema("tradeevent", Types.VARCHAR, "tradeevent");
		addSchema("stocksymbol", Types.VARCHAR, "stocksymbol");
		addSchema("grade", Types.VARCHAR, "grade");
		addSchema("lastsale", Types.VARCHAR, "lastsale");
		addSchema("value", Types.VARCHAR, "value");
		addSchema("simsellvalue", Types.VARCHAR, "simsellvalue");
		addSchema("gainloss", Types.VARCHAR, "gainloss");
		addSchema("pctgainloss", Types.VARCHAR, "pctgainloss");
		addSchema("simshorthage", Types.VARCHAR, "simshorthage");
	}

	/**
	 * Version Information
	 */
	public String fetchVersion() {
		return super.fetchVersion() + RKMO001.class
				+ "=$Revision: 154 $\n";
	}

	/**
	 * Account number has no schema entry, so it is set only through this setter before collect,
	 * which passes it as the first procedure parameter.
	 */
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

	public int getActual_Volumn() {
		return (getInt("ACTUAL_VOLUME"));
	}

	public void setActual_Volumn(int newActual_Volumn) {
		setMember("ACTUAL_VOLUME", newActual_Volumn);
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

	public BigDecimal getSimshorthage() {
		return (getBigDecimal("SIMSHORTHAGE"));
	}

	public void setSimshorthage(BigDecimal newSimshorthage) {
		setMember("SIMSHORTHAGE", newSimshorthage);
	}
	public String getValue_PriceChange() {
		return (getString("VALUE_PRICECHANGE"));
	}
	public void setValue_PriceChange(BigDecimal newValuePriceChange) {
		setMember("VALUE_PRICECHANGE", newValuePriceChange);
	}

	public String getStoredcode() {
		return (getString("STOREDCODE"));
	}

	public void setStoredcode(String newStoredcode){
		setMember("STOREDCODE",newStoredcode);
	}

	public String getGl() {
		return (getString("GL"));
	}

	public void setGl(String newGL) {
		setMember("GL", newGL);
	}

	/**
	 * Copies twelve fields from another schema bean, each found through mapper, before the
	 * inherited obtain runs; account, actual volume and price-change value are not copied. A null
	 * bean goes straight to the inherited obtain.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null) {
			return super.obtain(bean);
		}
		setSectype(bean.getFieldByName(mapper("sectype")).asString());
		setTradeevent(bean.getFieldByName(mapper("tradeevent")).asString());
		setStocksymbol(bean.getFieldByName(mapper("STOCKSYMBOL")).asString());
		setGrade(bean.getFieldByName(mapper("grade")).asString());
		setLastsale(bean.getFieldByName(mapper("lastsale")).asBigDecimal());
		setValue(bean.getFieldByName(mapper("value")).asBigDecimal());
		setSimsellvalue(bean.getFieldByName(mapper("simsellvalue")).asBigDecimal());
		setGainloss(bean.getFieldByName(mapper("gainloss")).asBigDecimal());
		setPctgainloss(bean.getFieldByName(mapper("pctgainloss")).asBigDecimal());
		setSimshorthage(bean.getFieldByName(mapper("SIMSHORTHAGE")).asBigDecimal());
		setStoredcode(bean.getFieldByName(mapper("STOREDCODE")).asString());
		setGl(bean.getFieldByName(mapper("GL")).asString());
		return (super.obtain(bean));
	}
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		// Both logged columns are read before the stored-code check, so every result set passed in
		// must have Event and SecSymbol columns or getString throws SQLException.
		Trace.info("Display data Event =======>" + rs.getString("Event"));
		Trace.info("Display data Stoclsymbol =======>" + rs.getString("SecSymbol"));
		// With no stored code only the inherited fetchResult applies and none of the fields below
		// are set.
		if(getStoredcode() != null){
			// PC rows reach collect's price-change procedure and use sellVolume, gainloss,
			// perGainloss and t_shortage, plus Valueprice_chg; every other code reads sellVol,
			// t_gainloss, t_perGainloss and shortage instead, and sets no price-change value.
			if(getStoredcode().equalsIgnoreCase("PC")){
				setStocksymbol(rs.getString("SecSymbol"));
				setSectype(rs.getString("secType"));
				setTradeevent(rs.getString("Event"));
				setGrade(rs.getString("grade"));
				// The scale argument 6 gives six decimal places, so a market price of 12.5 is held
				// as 12.500000.
				setLastsale(rs.getBigDecimal("MktPrice",6));
				setValue(rs.getBigDecimal("MktValue",6));
				setActual_Volumn(rs.getInt("sellVolume"));
				setSimsellvalue(rs.getBigDecimal("sellValue",6));
				setGainloss(rs.getBigDecimal("gainloss",6));
				setPctgainloss(rs.getBigDecimal("perGainloss",6));
				setSimshorthage(rs.getBigDecimal("t_shortage",6));
				setValue_PriceChange(rs.getBigDecimal("Valueprice_chg",6));
				setStoredcode(getStoredcode());
			}else{
				setSectype(rs.getString("secType"));
				setTradeevent(rs.getString("Event"));
				setStocksymbol(rs.getString("SecSymbol"));
				setGrade(rs.getString("grade"));
				setLastsale(rs.getBigDecimal("MktPrice",6));
				setValue(rs.getBigDecimal("MktValue",6));
				setActual_Volumn(rs.getInt("sellVol"));
				setSimsellvalue(rs.getBigDecimal("sellValue",6));
				setGainloss(rs.getBigDecimal("t_gainloss",6));
				setPctgainloss(rs.getBigDecimal("t_perGainloss",6));
				setSimshorthage(rs.getBigDecimal("shortage",6));
				setStoredcode(getStoredcode());
			}
		}
	}

	/**
	 * Runs the simulation procedure chosen by the stored code and loads one bean per returned row.
	 */
	public int collect(Connection rkm1, Connection center, Connection auth,Map transientVar)
			throws Exception {
		// Clears rows from any earlier call so the returned count matches the list. The stored
		// code must be set first: a null code throws NullPointerException at the first comparison
		// below.
		removeAlls();
		String call;
		Trace.info("get Store code : =========>"+getStoredcode());
		// GL, GD and QK each select their own procedure, compared case-insensitively; any other
		// code, PC included, runs the price-change procedure.
		if(getStoredcode().equalsIgnoreCase("GL")){
			call = " call cbsim_GLmode(?,?,?,?)";
		}else if(getStoredcode().equalsIgnoreCase("GD")){
			call = " call cbsim_grademode(?,?,?)";
		}else if(getStoredcode().equalsIgnoreCase("QK")){
			call = " call cbsim_quickmode(?,?,?)";
		}else{
			call = " call cbsim_pricechangeMode(?,?,?)";
		}
		PreparedStatement statement = rkm1.prepareStatement(call);
		statement.setString(1, getAccountNo());
		statement.setBigDecimal(2, getSimshorthage());
		statement.setString(3, getStocksymbol());
		// Only the GL procedure takes a fourth parameter, the GL value; the other three procedures
		// take account, shortage and symbol only.
		if(getStoredcode().equalsIgnoreCase("GL")){
			statement.setString(4, getGl());
		}
		int result = 0;
		ResultSet rs = statement.executeQuery();
		while (rs.next()) {
			result++;
			RKMO001 aRKMO001 = new RKMO001();
			// Copied before fetchResult because fetchResult chooses its column set from the stored
			// code; without it the child would load no fields.
			aRKMO001.setStoredcode(getStoredcode());
			aRKMO001.fetchResult(rs);
			Trace.info("====================================> :"+aRKMO001.getSectype());
			Trace.info("====================================> :"+aRKMO001.getGrade());
			add(aRKMO001);
		}
		Trace.info("===================== > WRB print result : " + rs);
		Trace.info("[RKMO001] " + result + " row(s) queried.");
		// A failure closing the statement is recorded in errorcode and errordetail rather than
		// thrown, so callers check GetErrorCode after collect; the result set is closed either way
		// and the row count is still returned.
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
	 * Returns the inherited list that collect fills with one child bean per row.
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
