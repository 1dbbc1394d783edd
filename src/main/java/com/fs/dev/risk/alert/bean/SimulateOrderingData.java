/*
 * Simulates an order for one security. collect reads the symbol, security type, volume and price
 * already set on this bean, queries RMTSTK left-joined to RMTGCTRL for that symbol, and adds one
 * child bean per row, each filled by fetchResult. A price of MARKET, MP or MTL becomes a
 * market-price expression chosen by the marketprice.default setting. Any other price is a numeric
 * limit price that is also passed to the pricecheck and spreadcheck database functions, whose
 * flags can replace the child's price.
 */
package com.fs.dev.risk.alert.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchema;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.interfaces.RelatableInterface;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SimulateOrderingData extends BeanData {
	private BeanUtility beanutil = new BeanUtility();
	/**
	 * Stays NONE_ERROR unless closing the statement in collect throws, and collect never sets it
	 * back.
	 */
	private ErrorStucture.ErrorType errorcode = ErrorStucture.ErrorType.NONE_ERROR;
	private String errordetail = null;
	
	public SimulateOrderingData(){
	}
	
	public SimulateOrderingData(BeanSchema schema){
		super(schema);
	}
	
	public SimulateOrderingData(RelatableInterface parent) {
		super(parent);
	}
	
	public SimulateOrderingData(RelatableInterface parent, BeanSchema schema) {
		super(parent, schema);
	}
	
	public String getStocksymbol(){
		return getString("STOCKSYMBOL");
	}	
	
	public void setStocksymbol(String newSecsymbol){
		this.setMember("STOCKSYMBOL", newSecsymbol);
	}
	
	public String getSectype(){
		return getString("SECTYPE");
	}
	
	public void setSectype(String newSectype){
		this.setMember("SECTYPE", newSectype);
	}
	
	public String getGrade(){
		return getString("GRADE");
	}
	
	public void setGrade(String newGrade){
		this.setMember("GRADE", newGrade);
	}
	
	/**
	 * Margin percentage kept under the IM member; collect fills it from the grade's
	 * Percent_port_for_group, or 0 when the grade has no RMTGCTRL row.
	 */
	public BigDecimal getTodaymargin() {
		return getBigDecimal("IM");
	}
	
	public void setTodaymargin(BigDecimal newTodaymargin) {
		this.setMember("IM", newTodaymargin);
	}
	
	public String getPrice(){
		return getString("PRICE");
	}
	
	public void setPrice(String price){
		this.setMember("PRICE", price);
	}

	public int getVolume() {
		return getInt("VOLUME");
	}

	public void setVolume(int volume) {
		this.setMember("VOLUME", volume);
	}

	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);	
		
		this.setStocksymbol(rs.getString("secsymbol"));
		this.setGrade(rs.getString("Grade"));
		this.setSectype(rs.getString("Type"));
		this.setVolume(rs.getInt("Volume"));
		// A null price column, for example a null market price, leaves the price unset.
		BigDecimal price = rs.getBigDecimal("Price", 2);
		this.setPrice(price == null ? null : price.toString());
		this.setTodaymargin(rs.getBigDecimal("Percent_port_for_group"));
	
		// The checks apply in the order U, L, then spread F, so only one flag is kept. For a
		// market order both columns are the constant 'P', so the numeric price stays.
		if (rs.getString("PriceCheck").equals("U"))
			this.setPrice("U");
		else if (rs.getString("PriceCheck").equals("L"))
			this.setPrice("L");
		else if (rs.getString("SpreadCheck").equals("F"))
			this.setPrice("F");
	}

	
	
	/**
	 * Price and security type must be set before the call, since both are upper-cased here.
	 */
	public int collect(Connection connection) throws Exception {
		ResultSet rs = null;
		this.removeAlls();
		String Price = "";
		String config_mktPrice = (String) GlobalVariable.getVariable("marketprice.default");
		String mktPrice = "";
		Boolean isLimitPrice = false; 
		String checkprice = ",\'P\' as PriceCheck, \'P\' as SpreadCheck ";
		
		// 0 = higher of bid and offer, otherwise last sale
		if ("0".equals(config_mktPrice))
			mktPrice = "case when stk.BID > stk.OFFER then stk.Bid else stk.Offer end";
		 else
			mktPrice = "LastSale";

		if ("MARKET".equalsIgnoreCase(this.getPrice().toUpperCase())) {
			Price = mktPrice;
		} else if ("MP".equalsIgnoreCase(this.getPrice().toUpperCase())) {
			Price = mktPrice;
		} else if ("MTL".equalsIgnoreCase(this.getPrice().toUpperCase())) {
			Price = mktPrice;
		} else {
			isLimitPrice = true;
			// a limit price must be numeric before it goes into the statement
			Price = new BigDecimal(this.getPrice()).toPlainString();
			checkprice = ", pricecheck(?pricesymbol," + Price + ") as PriceCheck, spreadcheck(" + Price + ") as SpreadCheck ";
		}

		{
			KnSQL sql = new KnSQL();
			sql.append("select stk.secsymbol, ifnull(stk.Grade,'') as Grade, ");
			// The volume goes in as a quoted literal, and fetchResult reads it back with getInt.
			sql.append("?sectype as Type, \'" + this.getVolume() + "\' as Volume, ");
			sql.append(Price + " as Price, ifnull(g.Percent_port_for_group, 0) as Percent_port_for_group ");
			sql.append(checkprice);
			sql.append("from RMTSTK stk ");
			sql.append("left join RMTGCTRL g on stk.Grade = g.Grade ");
			sql.append("where secsymbol = ?symbol");

			sql.setParameter("sectype", this.getSectype().toUpperCase());
			// pricesymbol is bound only for a limit price, the one case whose check clause names
			// it.
			if (isLimitPrice)
				sql.setParameter("pricesymbol", this.getStocksymbol());
			sql.setParameter("symbol", this.getStocksymbol());

			int result = 0;
			rs = sql.executeQuery(connection);
			while (rs.next()) {
				result++;			
				SimulateOrderingData aSimulatedOrderingData = new SimulateOrderingData();
				aSimulatedOrderingData.fetchResult(rs);
				this.add(aSimulatedOrderingData);
			}
			Trace.info("[Simulated Ordering] " + result + " order.");

			// A failure closing the statement records ERROR_SQL and errordetail but still returns
			// the row count. The result set is closed in either case.
			try {
				Statement stm = rs.getStatement();
				if (stm != null) {
					stm.close();
				}
			} catch (Throwable ex) {
				errorcode = ErrorStucture.ErrorType.ERROR_SQL;
				errordetail = ex.getMessage();
				return result;
			} finally {
				rs.close();
			}
			return result;
		}
	}
	
	public ErrorStucture.ErrorType GetErrorCode(){
		return errorcode;
	}
	
	public Vector getBeanList() {
		return beanlist;
	}
}
