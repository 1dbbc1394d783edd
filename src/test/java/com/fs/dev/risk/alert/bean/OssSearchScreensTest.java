/*
 * Runs the intervening-order (OSSIQ), wash-sale (OSSWS) and split-order (OSSSP) search screens
 * against the test database through TestDb.reply, which takes tag/value pairs and returns one
 * comma-separated reply. Each test calls market() first to clear the searched tables and seed one
 * stock, its session events, two accounts, their traders and two brokers, then adds orders with
 * order(). A list request (function A) is checked by its prefix and by tag pairs it must contain;
 * an update (function U) is checked by reading the archive table back with one().
 */
package com.fs.dev.risk.alert.bean;

import static com.fs.dev.risk.alert.TestDb.exec;
import static com.fs.dev.risk.alert.TestDb.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.dev.risk.alert.TestDb;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.MsgType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

public class OssSearchScreensTest {

	/** The first column of the first row of a query. */
	private static String one(String sql) throws Exception {
		// Closing the statement and result set leaves the shared connection open for later calls;
		// a query with no rows gives null.
		try (Statement st = TestDb.connection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Clears the tables the searches read and adds one stock, its market events and two accounts. */
	private static void market() throws Exception {
		// Clearing before inserting gives every test the same rows whatever ran earlier, and
		// leaves the archive numbers each test inserts as the only ones an update can find.
		for (String table : new String[] { "RMTORD", "RMTDEL", "RMTSTK", "RMTMKC", "RMTCM", "RMTTRD", "RM_BRK", "RMTCID",
				"RMTGAC", "RMTCUSTRELATION", "RMTOSSCTRL", "RM_ACR", "RM_ACR_IV", "RM_ACR_WS", "RM_ACR_SP" })
			exec("delete from " + table);
		exec("insert into RMTSTK(SecSymbol,SecNo,SecName,SecType,IPOFlag) values('PTT',1,'PTT PCL','S','N')");
		// open session 1 from 09:00, intermission from 12:30
		exec("insert into RMTMKC(SecNo, TimeRecieve, SystemCode, SessionNumber) values(1,'09:00:00','o','1'),(1,'12:30:00','i','')");
		exec("insert into RMTCM(AccountNo, CustName, CustCode, TraderID) values('0000001','Cust One','C1','T001'),('0000002','Cust Two','C2','T002')");
		exec("insert into RMTTRD(TraderID, TraderName, TraderGroup) values('T001','Trader One','G1'),('T002','Trader Two','G2')");
		exec("insert into RM_BRK(BrokerNo, BrokerName) values(13,'Our Broker'),(5,'Other Broker')");
	}

	/**
	 * Inserts an open PTT order through broker 13 with the time as HHmmss; the trader is T001 for
	 * account 0000001 and T002 for any other, matching the RMTCM rows.
	 */
	private static void order(int orderNo, String account, String side, int volume, double price, String time)
			throws Exception {
		exec("insert into RMTORD(OrderNo,AccountNo,SecSymbol,Side,Volume,Price,PubFlag,PubVolume,OrderStatus,OrderDate,"
				+ "OrderTime,EnterID,CancelID,TraderID,BrokerNo) values(?,?,'PTT',?,?,?,'N',0,'O','20240105',?,'E1','0000',?,13)",
				orderNo, account, side, volume, price, time, account.equals("0000001") ? "T001" : "T002");
	}

	@Test
	public void interveningOrdersAreCollectedAndArchived() throws Exception {
		market();
		order(1, "0000001", "B", 1000, 36.00, "093000"); // +20% in O1
		order(2, "0000001", "B", 500, 30.50, "093100"); // +1.67%
		order(3, "0000001", "S", 100, 24.00, "124000"); // -20% in the intermission
		// Each control gives a reference price of 30: order 1 at 36 is 36/30 = +20%, order 2 at
		// 30.50 is only +1.67%, under the 5% asked below, and order 3 is -20% but entered at
		// 12:40, after the 12:30 intermission, so O1 keeps only order 1.
		exec("insert into RMTOSSCTRL(OrderNo,TypeChkIntervening,PriceChkIntervening) values(1,'PR',30),(2,'PR',30),(3,'LT',30)");

		String collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSIQ", MsgType.SUBSCREENID, "1",
				MsgType.SIDE, "B,S", MsgType.ASSET_TYPE, "A", MsgType.SECTYPE_IPO, "A", MsgType.PER_PRICE_CHANGE, "5",
				MsgType.MKT_STATUS, "O1", MsgType.ORDERBY, "0");
		// The row shows 1000 × 36 = 36000, the time 093000 as 09:30:00, and the PR control as
		// Prior with its 30.
		assertTrue(collected.startsWith("77=R,93=OSSIQ,171=1,69=N,186=,0=,56=1,0=,"), collected);
		for (String pair : new String[] { ",107=1,", ",1=0000001,", ",2=Cust One,", ",254=20.0,", ",249=O1,",
				",252=Prior,", ",253=30,", ",8=36000,", ",108=09:30:00,", ",184=-," })
			assertTrue(collected.contains(pair), pair + " in " + collected);

		// the update saves the row under the archive number of its condition
		exec("insert into RM_ACR(ArcSeqNo,OSSType,CondName) values(7,'1','IQ')");
		// The apostrophe must reach the table unchanged, 09:30:00 is stored as 093000 and Normal
		// as N; RM_ACR gives archive number 7 for type 1 and name IQ.
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSIQ", MsgType.SUBSCREENID, "1",
				MsgType.CONDITION_NAME, "IQ", MsgType.ACCOUNT, "0000001", MsgType.ACCOUNT_NAME, "Cust O'Neil",
				MsgType.TRADERID, "T001", MsgType.TRADER_NAME, "Trader One", MsgType.ORDERNO, "1",
				MsgType.SIDE, "B", MsgType.STOCKSYMBOL, "PTT", MsgType.SECTYPE, "Normal", MsgType.VOLUME, "1000",
				MsgType.PRICE, "36", MsgType.ORDERTIME, "09:30:00", MsgType.CANCELTIME, "-");
		assertEquals("77=C,93=OSSIQ,171=1,69=N,186=,0=,56=0,0=", updated);
		assertEquals("7 0000001 Cust O'Neil T001 Trader One N 093000", one("select concat_ws(' ',ArcSeqNo,AccountNo,"
				+ "CustName,TraderID,TraderName,SecType,OrderTime) from RM_ACR_IV where OrderNo=1"));
	}

	@Test
	public void washSaleScopesCollectMatchedDeals() throws Exception {
		market();
		order(1, "0000001", "B", 1000, 36.00, "093000");
		order(2, "0000002", "S", 1000, 36.00, "093100");
		order(3, "0000001", "B", 200, 36.00, "100000");
		// D1 and D2 share market trade T1 between the two accounts; D3 alone has a contra broker,
		// broker 5.
		exec("insert into RMTCID(AccountNo, CardID) values('0000001','CID1'),('0000002','CID2')");
		exec("insert into RMTDEL(ConfirmNo, OrderNo, AccountNo, SecSymbol, Side, DealVolume, DealPrice, DealTime, MktTradeNo, MktOrdNo, MktConfirmNo, ContraBroke) values('D1',1,'0000001','PTT','B',1000,36,'093500','T1','M1','MC1',null),"
				+ "('D2',2,'0000002','PTT','S',1000,36,'093500','T1','M2','MC2',null),"
				+ "('D3',3,'0000001','PTT','B',200,36,'100500','T2','M3','MC3',5)");

		// BR: one row per trade crossed between two accounts of the broker
		String crossed = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSWS", MsgType.SUBSCREENID, "1",
				MsgType.SCOPE, "BR", MsgType.ORDTYPE_LIMIT, "Y", MsgType.MKT_STATUS, "O1");
		assertTrue(crossed.startsWith("77=R,93=OSSWS,171=1,69=N,186=,0=,56=1,0=,"), crossed);
		for (String pair : new String[] { ",333=T1,", ",89=36.00,", ",53=09:35:00,", ",302=Our Broker," })
			assertTrue(crossed.contains(pair), pair + " in " + crossed);

		// CB: the deals whose other side was broker 5, through searchContraBroke
		String contra = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSWS", MsgType.SUBSCREENID, "1",
				MsgType.SCOPE, "CB", MsgType.CONTRABROKE_TAG, "5");
		// Only D3 matches; its row adds broker 5's name from RM_BRK, the 200 shares of order 3 and
		// the card ID of account 0000001 from RMTCID.
		assertTrue(contra.startsWith("77=R,93=OSSWS,171=1,69=N,186=,0=,56=1,0=,"), contra);
		for (String pair : new String[] { ",355=M3,", ",1=0000001,", ",301=5,", ",302=Other Broker,", ",356=1,",
				",357=200,", ",358=200,", ",337=CID1," })
			assertTrue(contra.contains(pair), pair + " in " + contra);

		// saving a deal looks up its condition's archive number and leaves no statement open
		exec("insert into RM_ACR(ArcSeqNo,OSSType,CondName) values(6,'3','WS')");
		// The cast needs the MySQL Connector/J driver class, whose getActiveStatementCount lets
		// the test compare open statements before and after the update.
		com.mysql.jdbc.Connection connection = (com.mysql.jdbc.Connection) TestDb.connection();
		int open = connection.getActiveStatementCount();
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSWS", MsgType.SUBSCREENID, "1", MsgType.CONDITION_NAME, "WS",
				MsgType.ACCOUNT, "0000001", MsgType.ORDERNO, "3");
		assertEquals(open, connection.getActiveStatementCount());
		assertEquals("6 0000001 3", one("select concat_ws(' ',ArcSeqNo,AccountNo,OrderNo) from RM_ACR_WS"));
	}

	@Test
	public void splitOrdersOfBothSidesAreCollectedAndArchived() throws Exception {
		market();
		order(1, "0000001", "B", 1000, 36.00, "093000");
		order(2, "0000001", "B", 1000, 36.00, "094000");
		order(3, "0000001", "B", 1000, 35.00, "095000"); // alone at its price

		Connection shared = TestDb.connection();
		// Orders 1 and 2 at 36 make the count of 2 same-price orders and the lone order at 35 does
		// not, so 56=2; ORDERBY 2 must list order 1 first.
		String collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSSP", MsgType.SUBSCREENID, "1",
				MsgType.SIDE, "B,S", MsgType.SPLIT_VOLUME_FROM, "100", MsgType.SPLIT_VOLUME_TO, "2000",
				MsgType.NO_SAME_PRICE_ORDER, "2", MsgType.ORDERBY, "2", MsgType.MKT_STATUS, "*");
		assertTrue(collected.startsWith("77=R,93=OSSSP,171=1,69=N,186=,0=,56=2,0=,"), collected);
		assertTrue(collected.indexOf(",107=1,") < collected.indexOf(",107=2,"), collected);
		assertFalse(collected.contains(",107=3,"), collected);
		// the list leaves the shared connection open
		assertFalse(shared.isClosed());

		exec("insert into RM_ACR(ArcSeqNo,OSSType,CondName) values(9,'6','SP')");
		// The confirm time 09:45:00 is stored as MatchTime 094500, beside OrderTime 094000 and
		// archive number 9 from RM_ACR.
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSSP", MsgType.SUBSCREENID, "1", MsgType.CONDITION_NAME, "SP",
				MsgType.ACCOUNT, "0000001", MsgType.ORDERNO, "2", MsgType.ORDERTIME, "09:40:00",
				MsgType.CONFIRMTIME, "09:45:00", MsgType.DEALNO, "0");
		assertEquals("9 0000001 094000 094500", one("select concat_ws(' ',ArcSeqNo,AccountNo,OrderTime,MatchTime)"
				+ " from RM_ACR_SP where OrderNo=2"));
		// The update stamps its own ExportTime, so only its HHmmss shape is checked.
		assertTrue(one("select ExportTime from RM_ACR_SP where OrderNo=2").matches("\\d{6}"), "export time HHmmss");
		// an order without deals has no match time
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSSP", MsgType.SUBSCREENID, "1", MsgType.CONDITION_NAME, "SP",
				MsgType.ACCOUNT, "0000001", MsgType.ORDERNO, "1", MsgType.ORDERTIME, "09:30:00", MsgType.DEALNO, "0");
		assertEquals("9 093000 null", one("select concat_ws(' ',ArcSeqNo,OrderTime,ifnull(MatchTime,'null'))"
				+ " from RM_ACR_SP where OrderNo=1"));

		// the condition's archive run keeps the orders its search finds, with their prices
		exec("update RMTORD set Price=36.50 where Price=36");
		// The bean repeats the split search itself; SAVETIME 120000 becomes the ExportTime that
		// separates this run's rows from those the updates above wrote.
		OSSSPData sp = new OSSSPData();
		sp.setCONDITION_NAME("SP");
		sp.setSide("B");
		sp.setSplit_Volume_From(new java.math.BigDecimal(100));
		sp.setSplit_Volume_To(new java.math.BigDecimal(2000));
		sp.setNo_same_price_order("2");
		sp.setMktstatus("*");
		sp.setSAVETIME("120000");
		// a search that cannot run (no order given) reports its error
		assertEquals(0, sp.GetUpdateResult(TestDb.connection()));
		// Failure returns 0 and keeps ERROR_SQL instead of throwing, so the same bean can run
		// again once the sort order is set.
		assertEquals(ErrorStucture.ErrorType.ERROR_SQL, sp.GetErrorCode());
		sp.setOrderby("0");
		sp.insertRM_ACR_SP(TestDb.connection());
		// Orders 1 and 2 come back at the 36.50 set just before the run, with no match time.
		assertEquals("1 36.50 null,2 36.50 null", one("select group_concat(concat_ws(' ',OrderNo,Price,ifnull(MatchTime,'null'))"
				+ " order by OrderNo) from RM_ACR_SP where ExportTime='120000'"));
	}
}
