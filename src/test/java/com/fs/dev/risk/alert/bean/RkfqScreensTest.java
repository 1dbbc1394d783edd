package com.fs.dev.risk.alert.bean;

import static com.fs.dev.risk.alert.TestDb.exec;
import static com.fs.dev.risk.alert.TestDb.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.dev.risk.alert.TestDb;
import com.fs.dev.risk.alert.util.MsgType;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The lookup and simulation screens (RKFQ004A to RKFQ015, RKMO001, RKMO002) through
 * RiskAlertDataCenter.ProcessCommnadData.
 */
public class RkfqScreensTest {

	/** The reply's row (its ",tag=value" pairs and a closing comma) that holds the pair. */
	private static String row(String reply, String pair) {
		// The reply is split on ",0=", so every row after the header starts with a comma. The
		// appended comma lets the row's last pair match as ",pair,". The header segment has no
		// leading comma, so its first pair can never match.
		for (String row : reply.split(",0="))
			if ((row + ",").contains("," + pair + ","))
				return row + ",";
		// A missing row fails the test, so a bare call to row() asserts that the row exists.
		throw new AssertionError("no row with " + pair + " in " + reply);
	}

	private static void assertCount(int count, String reply) {
		// The row count is the "56=" pair that follows the header's ",0=" and ends with its own
		// ",0=".
		assertTrue(reply.contains(",56=" + count + ",0="), reply);
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query finds no rows.
	 */
	private static String value(String sql, Object... values) throws Exception {
		try (PreparedStatement ps = TestDb.connection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	@Test
	public void rkfq000ListsTheAccountInsertedWithAViewGroup() throws Exception {
		exec("delete from RMTCM");
		rkfq000Data bean = new rkfq000Data();
		bean.setAccountno("1000001");
		bean.setCanviewgroup("G1");
		assertEquals(1, bean.insert(TestDb.connection()));
	}

	@Test
	public void rkfq004aListsTheProductsGroups() throws Exception {
		exec("delete from tgroup");
		exec("delete from tprodgrp");
		exec("insert into tprodgrp(PRODUCT, GROUPNAME) values('RISK','G1'),('RISK','G2')");
		exec("insert into tgroup(GROUPNAME, DESCRIPTION) values('G2','two'),('G3','three')");
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ004A", MsgType.SUBSCREENID, "1",
				MsgType.RISKGROUPNAME, "G1", MsgType.RISKCOMMANDDESCRIPTION, "one", MsgType.SOFTWAREPRODUCT, "RISK");
		// The insert reply lists only the inserted group, not every group of the product.
		assertEquals("77=R,93=RKFQ004A,171=1,69=N,186=,0=,56=1,0=,184=G1,0=", inserted);
		// G3 has no product row
		String all = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ004A", MsgType.SUBSCREENID, "1",
				MsgType.SOFTWAREPRODUCT, "RISK", MsgType.RISKGROUPNAME, "ALL");
		assertEquals("77=R,93=RKFQ004A,171=1,69=N,186=,0=,56=2,0=,184=G1,0=,184=G2,0=", all);
		String one = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ004A", MsgType.SUBSCREENID, "1",
				MsgType.SOFTWAREPRODUCT, "RISK", MsgType.RISKGROUPNAME, "G2");
		assertEquals("77=R,93=RKFQ004A,171=1,69=N,186=,0=,56=1,0=,184=G2,0=", one);

		// The update reply is not checked; the new description is read back from tgroup.
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFQ004A", MsgType.SUBSCREENID, "1",
				MsgType.RISKGROUPNAME, "G1", MsgType.RISKCOMMANDDESCRIPTION, "first", MsgType.SOFTWAREPRODUCT, "RISK");
		assertEquals("first", value("select DESCRIPTION from tgroup where GROUPNAME='G1'"));
		// the reply of a delete lists the rows read before the delete
		String deleted = reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFQ004A", MsgType.SUBSCREENID, "1",
				MsgType.RISKGROUPNAME, "G1", MsgType.SOFTWAREPRODUCT, "RISK");
		assertEquals("77=D,93=RKFQ004A,171=1,69=N,186=,0=,56=1,0=,184=G1,0=", deleted);
		assertEquals("0", value("select count(*) from tgroup where GROUPNAME='G1'"));
	}

	@Test
	public void rkfq008aListsTraderGroupsOrTheGroupsATraderViews() throws Exception {
		exec("delete from RMTTRG");
		exec("delete from RMTTVG");
		exec("delete from RMTTRD");
		exec("insert into RMTTRD(TRADERID, TRADERGROUP) values('T1','GA')");
		exec("insert into RMTTVG(TRADERGROUP, VIEWEDGROUP) values('GA','GB'),('GA','GC'),('GX','GD')");
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ008A", MsgType.SUBSCREENID, "1",
				MsgType.TRADER_GROUP, "GA");
		// An insert replies with 77=R, and an update with 77=C on the next call.
		assertEquals("77=R,93=RKFQ008A,171=1,69=N,186=,0=,56=1,0=,175=GA,0=", inserted);
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFQ008A", MsgType.SUBSCREENID, "1",
				MsgType.TRADER_GROUP, "GA");
		assertEquals("77=C,93=RKFQ008A,171=1,69=N,186=,0=,56=1,0=,175=GA,0=", updated);
		// Filtering by trader ID lists the groups that T1's group GA views: GB and GC, but not
		// GX's GD.
		String viewed = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ008A", MsgType.SUBSCREENID, "1",
				MsgType.TRADERID, "T1");
		assertEquals("77=R,93=RKFQ008A,171=1,69=N,186=,0=,56=2,0=,175=GB,0=,175=GC,0=", viewed);

		reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFQ008A", MsgType.SUBSCREENID, "1", MsgType.TRADER_GROUP, "GA");
		// GA was the only group inserted, so deleting it leaves an unfiltered list with a count of
		// 0.
		assertCount(0, reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ008A", MsgType.SUBSCREENID, "1"));
	}

	@Test
	public void rkfq009aListsEachItemsLatestResult() throws Exception {
		exec("delete from RM_TRM");
		exec("delete from RM_TCTRL");
		exec("delete from RM_TRSLT");
		exec("delete from RM_TACTFLG");
		exec("insert into RM_TRM(ITEMNO, RISKNAME, CATEGORY) values(1,'RISK1','CALL'),(2,'RISK2','FORCE')");
		exec("insert into RM_TCTRL(ITEMNO, STATUSFLAG) values(1,'A')");
		exec("insert into RM_TACTFLG(ACTIONFLAG, DESCRIPTION) values('I','Informed'),('C','Closed')");
		exec("insert into RM_TRSLT(ITEMNO,RISKNAME,TRANSACTIONTIME,ACTIONFLAG) values"
				+ "(1,'RISK1','2024-01-02 10:00:00','I'),(1,'RISK1','2024-01-03 09:00:00','I')");
		String risk1 = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ009A", MsgType.SUBSCREENID, "1",
				MsgType.RISKNAME, "RISK1");
		// Item 1 has two results, but RISK1 still gives one row, carrying the later time
		// 2024-01-03.
		assertCount(1, risk1);
		String row = row(risk1, "150=RISK1");
		// The stored timestamp comes back with a trailing ".0".
		for (String pair : new String[] { "152=1", "154=CALL", "151=A", "127=Informed", "128=2024-01-03 09:00:00.0" })
			assertTrue(row.contains("," + pair + ","), risk1);

		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ009A", MsgType.SUBSCREENID, "1",
				MsgType.RISKNAME, "RISK2", MsgType.RISKSEQ, "2", MsgType.RISKACTION, "I", MsgType.RISKACTIONTIME, "2026-12-01 10:00:00");
		assertCount(1, inserted);
		// The inserted result is listed with its action's description from RM_TACTFLG ("I" gives
		// Informed).
		assertTrue(row(inserted, "150=RISK2").contains(",128=2026-12-01 10:00:00.0,152=2,127=Informed,"), inserted);
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFQ009A", MsgType.SUBSCREENID, "1",
				MsgType.RISKNAME, "RISK2", MsgType.RISKSEQ, "2", MsgType.RISKACTION, "C");
		assertTrue(row(updated, "150=RISK2").contains(",127=Closed,"), updated);
		reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFQ009A", MsgType.SUBSCREENID, "1", MsgType.RISKNAME, "RISK2");
		// the item stays, without results
		String risk2 = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ009A", MsgType.SUBSCREENID, "1",
				MsgType.RISKNAME, "RISK2");
		assertCount(1, risk2);
		assertFalse(risk2.contains(",127="), risk2);
		// two actions without a description give one row with the later time
		exec("insert into RM_TRSLT(ITEMNO,RISKNAME,TRANSACTIONTIME,ACTIONFLAG) values"
				+ "(2,'RISK2','2024-01-03 09:00:00','A'),(2,'RISK2','2024-01-02 10:00:00','B')");
		risk2 = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ009A", MsgType.SUBSCREENID, "1",
				MsgType.RISKNAME, "RISK2");
		assertTrue(row(risk2, "150=RISK2").contains(",128=2024-01-03 09:00:00.0,"), risk2);
	}

	@Test
	public void rkfq010UpdatesAndDeletesACommand() throws Exception {
		exec("delete from RM_TCMN");
		exec("insert into RM_TCMN(COMMAND,DESCRIPTION) values('DEBT','Debt'),('EE','Excess equity')");
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFQ010", MsgType.SUBSCREENID, "1",
				MsgType.RISKCOMMAND, "DEBT", MsgType.RISKCOMMANDDESCRIPTION, "Total debt");
		assertCount(1, updated);
		assertTrue(row(updated, "133=DEBT").contains(",134=Total debt,"), updated);
		String deleted = reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFQ010", MsgType.SUBSCREENID, "1",
				MsgType.RISKCOMMAND, "DEBT");
		// The delete reply still counts and lists the deleted DEBT row.
		assertTrue(deleted.startsWith("77=D,93=RKFQ010,171=1,69=N,186=,0=,56=1,0=,"), deleted);
		String left = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ010", MsgType.SUBSCREENID, "1");
		assertCount(1, left);
		row(left, "133=EE");
	}

	@Test
	public void rkfq011aListsCustomerCodes() throws Exception {
		exec("delete from RMTCM");
		exec("insert into RMTCM(CUSTCODE,CUSTNAME) values('C002','Anan'),('C001','Somchai')");
		// Rows are inserted as C002 and then C001 but listed by code, so C001 comes first.
		assertEquals("77=R,93=RKFQ011A,171=1,69=N,186=,0=,56=2,0=,199=C001,0=,199=C002,0=",
				reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ011A", MsgType.SUBSCREENID, "1"));
		// The CUSTNAME tag carries the customer code as the filter value.
		assertEquals("77=R,93=RKFQ011A,171=1,69=N,186=,0=,56=1,0=,199=C002,0=",
				reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ011A", MsgType.SUBSCREENID, "1", MsgType.CUSTNAME, "C002"));
		reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ011A", MsgType.SUBSCREENID, "1", MsgType.CUSTNAME, "C009");
		assertEquals("77=R,93=RKFQ011A,171=1,69=N,186=,0=,56=1,0=,199=C009,0=",
				reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ011A", MsgType.SUBSCREENID, "1", MsgType.CUSTNAME, "C009"));
		reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFQ011A", MsgType.SUBSCREENID, "1", MsgType.CUSTNAME, "C009");
		assertEquals("0", value("select count(*) from RMTCM where CUSTCODE='C009'"));
	}

	@Test
	public void rkfq012aListsSectors() throws Exception {
		exec("delete from RMTSCT");
		exec("insert into RMTSCT(SECTORSYMBOL) values('ENERG'),('BANK')");
		// The insert reply lists only the new sector COMM.
		assertEquals("77=R,93=RKFQ012A,171=1,69=N,186=,0=,56=1,0=,200=COMM,0=",
				reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ012A", MsgType.SUBSCREENID, "1", MsgType.SECTORSYMBOL, "COMM"));
		reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFQ012A", MsgType.SUBSCREENID, "1", MsgType.SECTORSYMBOL, "ENERG");
		assertEquals("77=R,93=RKFQ012A,171=1,69=N,186=,0=,56=2,0=,200=BANK,0=,200=COMM,0=",
				reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ012A", MsgType.SUBSCREENID, "1"));
	}

	@Test
	public void rkfq013aListsDistinctGrades() throws Exception {
		exec("delete from RMTSCTRL");
		exec("insert into RMTSCTRL(GRADE) values('B'),('A'),('B'),(''),('D')");
		reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ013A", MsgType.SUBSCREENID, "1", MsgType.SHAREGROUP, "C");
		reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFQ013A", MsgType.SUBSCREENID, "1", MsgType.SHAREGROUP, "D");
		// The two B rows give one grade. The empty grade is not listed, D was deleted and C was
		// inserted, so 3 grades remain.
		assertEquals("77=R,93=RKFQ013A,171=1,69=N,186=,0=,56=3,0=,201=A,0=,201=B,0=,201=C,0=",
				reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ013A", MsgType.SUBSCREENID, "1"));
		assertEquals("77=R,93=RKFQ013A,171=1,69=N,186=,0=,56=1,0=,201=B,0=",
				reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ013A", MsgType.SUBSCREENID, "1", MsgType.SHAREGROUP, "B"));
		rkfq013AData grade = new rkfq013AData();
		grade.setGroup("B");
		// Two rows hold grade B, yet retrieve returns 1.
		assertEquals(1, grade.retrieve(TestDb.connection()));
		assertEquals("B", grade.getGroup());
	}

	@Test
	public void rkfq014ListsTradersByIdOrGroups() throws Exception {
		exec("delete from RMTTRD");
		exec("insert into RMTTRD(TRADERID, TRADERGROUP) values('T1','GA'),('T2','GB'),('T3','GC')");
		reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ014", MsgType.SUBSCREENID, "1", MsgType.TRADERID, "T4");
		reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFQ014", MsgType.SUBSCREENID, "1", MsgType.TRADERID, "T2");
		String groups = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ014", MsgType.SUBSCREENID, "1",
				MsgType.TRADER_GROUP, "GA, GB,GC");
		// T2 of GB was deleted, so only T1 (GA) and T3 (GC) match the group list.
		assertCount(2, groups);
		assertTrue(row(groups, "173=T1").contains(",175=GA,"), groups);
		assertTrue(row(groups, "173=T3").contains(",175=GC,"), groups);
		// T4 has no group
		assertEquals("77=R,93=RKFQ014,171=1,69=N,186=,0=,56=1,0=,173=T4,0=",
				reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ014", MsgType.SUBSCREENID, "1", MsgType.TRADERID, "T4"));
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFQ014", MsgType.SUBSCREENID, "1", MsgType.TRADERID, "T1",
				MsgType.TRADER_GROUP, "GB");
		assertEquals("GB", value("select TRADERGROUP from RMTTRD where TRADERID='T1'"));
	}

	@Test
	public void rkfq015ListsStocks() throws Exception {
		exec("delete from RMTSTK");
		exec("insert into RMTSTK(SECSYMBOL) values('PTT'),('AOT')");
		reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ015", MsgType.SUBSCREENID, "1", MsgType.STOCKSYMBOL, "BBL");
		reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFQ015", MsgType.SUBSCREENID, "1", MsgType.STOCKSYMBOL, "PTT");
		// PTT was deleted and BBL inserted; the list is sorted by symbol.
		assertEquals("77=R,93=RKFQ015,171=1,69=N,186=,0=,56=2,0=,169=AOT,0=,169=BBL,0=",
				reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ015", MsgType.SUBSCREENID, "1"));
		rkfq015 stock = new rkfq015();
		stock.setStocksymbol("AOT");
		assertEquals(1, stock.retrieve(TestDb.connection()));
		assertEquals("AOT", stock.getStocksymbol());
	}

	/** Account 0001: AAA gains 20% and rose 20%, BBB loses 10% and fell 10%, CCC loses 1/6. */
	private static void positions() throws Exception {
		exec("delete from RMTSTK");
		exec("delete from RMTCPS");
		// With PRIOR as the prior close: AAA 12 against 10 rose 20%, BBB 18 against 20 fell 10%,
		// and CCC 5 against 5 is unchanged.
		exec("insert into RMTSTK(SECSYMBOL, GRADE, PRIOR) values('AAA','A',10),('BBB','C',20),('CCC','B',5)");
		// AAA 100*12=1200 against 1000 gains 200, BBB 200*18=3600 against 4000 loses 400, and CCC
		// 50*5=250 against 300 loses 50. The account 0002 row must not appear in 0001's results.
		exec("insert into RMTCPS(ACCOUNTNO, SECSYMBOL, SECTYPE, ACTUALVOLUME, AMOUNT, MARKETPRICE) values('0001','AAA','',100,1000,12),('0001','BBB','',200,4000,18),"
				+ "('0001','CCC','',50,300,5),('0002','AAA','',100,1000,12)");
	}

	@Test
	public void rkmo001SellsUntilTheShortageIsCovered() throws Exception {
		positions();
		// largest loss first: all of CCC (250), then 98 of BBB at 18 for the 1750 left
		String loss = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKMO001", MsgType.SUBSCREENID, "1",
				MsgType.ACCOUNT, "0001", MsgType.SIM_SHORTHAGE, "2000", MsgType.STORED_CODE, "GL", MsgType.GL, "L");
		assertCount(3, loss);
		// The loss on CCC is 250-300=-50. After it sells, 2000-250=1750 of the shortage is still
		// uncovered.
		for (String pair : new String[] { "379=S", "4=50", "380=250.000000", "78=-50.000000", "378=1750.000000", "381=GL" })
			assertTrue(row(loss, "169=CCC").contains("," + pair + ","), loss);
		// 1750/18 is about 97.2, rounded up to 98 shares, and 98*18=1764 covers the rest.
		for (String pair : new String[] { "4=98", "380=1764.000000", "378=0.000000" })
			assertTrue(row(loss, "169=BBB").contains("," + pair + ","), loss);
		// AAA is still listed, with 0 shares sold, once the shortage is covered.
		assertTrue(row(loss, "169=AAA").contains(",4=0,"), loss);

		// largest fall first, with the change in value since the prior close
		String fall = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKMO001", MsgType.SUBSCREENID, "1",
				MsgType.ACCOUNT, "0001", MsgType.SIM_SHORTHAGE, "5000", MsgType.STORED_CODE, "PC");
		// All 200 BBB shares sell for 3600, and the change is 200*(18-20)=-400. That leaves
		// 5000-3600=1400 uncovered.
		for (String pair : new String[] { "4=200", "387=-400.000000", "378=1400.000000", "243=-10.000000" })
			assertTrue(row(fall, "169=BBB").contains("," + pair + ","), fall);
		// Unchanged CCC sells next for 250, leaving 1150, and 1150/12 is about 95.8, rounded up to
		// 96 AAA shares.
		assertTrue(row(fall, "169=AAA").contains(",4=96,"), fall);
	}

	@Test
	public void rkmo002SellsByTheWeightedScore() throws Exception {
		positions();
		// scores: BBB 50*1 + 30*0.5 + 20*1 = 85, CCC 25 + 0 + 10 = 35, AAA 0 + 30 + 0 = 30
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKMO002", MsgType.SUBSCREENID, "1",
				MsgType.ACCOUNT, "0001", MsgType.SIM_SHORTHAGE, "1300", MsgType.PERCENT_GRADE, "50",
				MsgType.PERCENT_GL, "30", MsgType.PERCENT_PRICECHANGE, "20");
		assertCount(3, text);
		// BBB scores highest and sells first: 1300/18 is about 72.2, rounded up to 73 shares, and
		// 73*18=1314 covers the shortage.
		for (String pair : new String[] { "382=85.000000", "4=73", "380=1314.000000", "378=0.000000", "387=-400.000000" })
			assertTrue(row(text, "169=BBB").contains("," + pair + ","), text);
		assertTrue(row(text, "169=CCC").contains(",382=35.000000,"), text);
		assertTrue(row(text, "169=AAA").contains(",382=30.000000,"), text);
	}

	@Test
	public void rkmo002ClosesTheStatementsItOpens() throws Exception {
		positions();
		Connection connection = TestDb.connection();
		List<PreparedStatement> opened = new ArrayList<PreparedStatement>();
		// The proxy records every PreparedStatement the bean prepares on this connection and
		// passes each call through unchanged.
		Connection spy = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class },
				(proxy, method, args) -> {
					Object result = method.invoke(connection, args);
					if (result instanceof PreparedStatement)
						opened.add((PreparedStatement) result);
					return result;
				});
		RKMO002 bean = new RKMO002();
		bean.setAccountNo("0001");
		bean.setSimshorthage(new BigDecimal("1300"));
		assertEquals(3, bean.collect(spy, null, null, null));
		// collect prepares exactly two statements, and both must be closed after it returns.
		assertEquals(2, opened.size());
		for (PreparedStatement statement : opened)
			assertTrue(statement.isClosed());
	}
}
