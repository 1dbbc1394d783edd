package com.fs.dev.risk.alert.bean;

import static com.fs.dev.risk.alert.TestDb.exec;
import static com.fs.dev.risk.alert.TestDb.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.dev.risk.alert.TestDb;
import com.fs.dev.risk.alert.util.MsgType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The order screening screens OSSES, OSSIM and OSSINF. */
public class OssOrderScreensTest {

	/** Stock AAA (open from 10:00), account A1 of trader T1 in group G1; empty screening tables. */
	@BeforeEach
	public void market() throws Exception {
		// Every table the screens read or archive into is emptied, so row counts such as 56=2
		// depend only on this test's data.
		for (String table : new String[] { "RMTORD", "RMTDEL", "RMTSTK", "RMTMKC", "RMTCM", "RMTTRD", "RMTGAC",
				"RMTOSSCTRL", "RM_ACR", "RM_ACR_EC", "RM_ACR_IP", "RM_ACR_IF" })
			exec("delete from " + table);
		// SecNo 1 ties stock AAA to the market row below.
		exec("insert into RMTSTK (SecSymbol,SecNo,SecName,SecType,IPOFlag) values ('AAA',1,'AAA Co','S','N')");
		// The market row is given a receive time of 10:00:00, system code 'o' and session 1.
		exec("insert into RMTMKC (SecNo,TimeRecieve,SystemCode,SessionNumber) values (1,'10:00:00','o','1')");
		exec("insert into RMTCM (AccountNo,CustName) values ('A1','Cust One')");
		exec("insert into RMTTRD (TraderID,TraderName) values ('T1','Trader One')");
		// Group G1 lists A1, so A1's rows show 184=G1 until the groups are removed.
		exec("insert into RMTGAC (Group_Name,Acc_List) values ('G1','A1')");
	}

	/**
	 * An empty canceltime gives a live order (status M, cancel id 0000, cancel volume 0);
	 * otherwise the order is cancelled (status C, id C1, volume 100). Times are HHmmss, the date
	 * is 05012024 and the volume 100.
	 */
	private static void order(int orderno, String side, String price, String time, String canceltime, int matched)
			throws Exception {
		exec("insert into RMTORD (OrderNo,SecSymbol,Side,AccountNo,TraderID,Volume,PubFlag,PubVolume,Price,"
				+ "OrderStatus,OrderDate,OrderTime,EnterID,CancelID,CancelTime,CancelVolume,ConditionPrice,"
				+ "OrderCondition,ExpireDate,MatchVolume) values (?,'AAA',?,'A1','T1',100,'N',0,?,?,'05012024',?,"
				+ "'E1',?,?,?,'','','',?)", orderno, side, price, canceltime.isEmpty() ? "M" : "C", time,
				canceltime.isEmpty() ? "0000" : "C1", canceltime, canceltime.isEmpty() ? 0 : 100, matched);
		// Each order also gets a control row with reference prices 9.50 for the PR checks and
		// 10.00 for the LT impulsion check.
		exec("insert into RMTOSSCTRL (OrderNo,TypeChkEnterCancel,PriceChkEnterCancel,TypeChkImpulsion,"
				+ "PriceChkImpulsion,TypeChkInfluencing,PriceChkInfluencing) values (?,'PR',9.50,'LT',10.00,'PR',9.50)",
				orderno);
	}

	/** The i-th row (from 1) of a reply, framed by commas. */
	private static String row(String reply, int i) {
		// Splitting "77=R,...,186=,0=,56=2,0=,ROW1,0=,ROW2" on ",0=," gives the header, then
		// "56=2", then the rows, so row i is piece i+1. The added commas let each tag=value be
		// matched whole.
		return "," + reply.split(",0=,")[i + 1] + ",";
	}

	/** The first column of the first row of a query, or null. */
	private static String value(String sql) throws Exception {
		// The statement and result set are closed when the value has been read.
		try (PreparedStatement ps = TestDb.connection().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void enterCancelGroupsAreCollectedAndArchived() throws Exception {
		// 1001 is cancelled 30 seconds after entry, 1002 and 1003 after 60 seconds, and 1004 is
		// matched, never cancelled.
		order(1001, "B", "10.00", "100500", "100530", 0);
		order(1002, "B", "10.10", "100600", "100700", 0);
		order(1003, "S", "10.20", "100600", "100700", 0);
		order(1004, "B", "10.20", "100800", "", 100);
		// Condition D with an expiry date comes back on 1001's row as 329=GTD and 330=31012024.
		exec("update RMTORD set OrderCondition='D', ExpireDate='31012024' where OrderNo=1001");
		String collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSES", MsgType.SUBSCREENID, "1",
				MsgType.ORDERBY, "0", MsgType.MKT_STATUS, "O,PC", MsgType.NO_CANCEL_ORDER, "2",
				MsgType.NO_OF_GROUP, "0", MsgType.SIDE, "A", MsgType.FILTER_STOCK_FLAG, "0");
		// Two rows come back, 1001 then 1002; neither the sell 1003 nor the uncancelled 1004
		// appears.
		assertTrue(collected.startsWith("77=R,93=OSSES,171=1,69=N,186=,0=,56=2,0=,"), collected);
		assertTrue(row(collected, 1).contains(",107=1001,") && row(collected, 2).contains(",107=1002,"), collected);
		// Row 1 shows 250 as 10:05:30 minus 10:05:00, that is 00:00:30, and 254 as (10.00 - 9.50)
		// / 9.50 = 5.26%. Times are shown with colons.
		for (String pair : new String[] { ",1=A1,", ",2=Cust One,", ",169=AAA,", ",166=B,", ",359=1,", ",184=G1,",
				",108=10:05:00,", ",39=10:05:30,", ",250=00:00:30,", ",249=O1,", ",254=5.26,", ",329=GTD,",
				",330=31012024," })
			assertTrue(row(collected, 1).contains(pair), pair + " in " + collected);

		reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "OSSES", MsgType.SUBSCREENID, "1", MsgType.OSS_TYPE, "2",
				MsgType.CONDITION_NAME, "EC1", MsgType.ORDERNO, "1001", MsgType.MKT_OPEN, "Y", MsgType.NO_CANCEL_ORDER, "2",
				MsgType.CANCEL_PERIOD, "00:01:00", MsgType.SAVEDATE, "05012024", MsgType.TRADERID, "T1");
		// The period 00:01:00 is stored without colons as 000100 and AutoExportFlag as 'N'; arc
		// keeps the row's arcSeqno.
		String arc = value("select arcSeqno from RM_ACR where CondName='EC1' and NumOfCancel='2'"
				+ " and CancelPeriod='000100' and MktOpen='Y' and AutoExportFlag='N'");
		assertTrue(arc != null);

		// Function U archives order 1001 under EC1.
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSES", MsgType.SUBSCREENID, "1",
				MsgType.CONDITION_NAME, "EC1", MsgType.ORDERNO, "1001", MsgType.ACCOUNT, "A1", MsgType.SIDE, "B",
				MsgType.STOCKSYMBOL, "AAA", MsgType.VOLUME, "100", MsgType.PRICE, "10.00", MsgType.AMOUNT, "1000",
				MsgType.ORDERTIME, "10:05:00", MsgType.CANCELTIME, "10:05:30", MsgType.CANCEL_PERIOD, "00:00:30",
				MsgType.MKT_STATUS, "O1", MsgType.EXPIRE_DATE, "-");
		// The row is stored under EC1's arcSeqno, with its times without colons (10:05:00 becomes
		// 100500). The expiry "-" is kept as "-".
		assertEquals(arc + ",1001,100500,100530,000030,-",
				value("select concat_ws(',',arcSeqno,OrderNo,OrderTime,CancelTime,TimeDiff,ExpireDate)"
						+ " from RM_ACR_EC"));
		// ExportTime is six digits, HHmmss.
		assertTrue(value("select ExportTime from RM_ACR_EC").matches("\\d{6}"), "export time HHmmss");

		// the condition's archive run keeps the orders its search finds
		OSSESData ec = new OSSESData();
		// The bean is given the same conditions as the collect above, with save time 120000.
		ec.setCONDITION_NAME("EC1");
		ec.setMKT_OPEN("Y");
		ec.setNoofCancel(2);
		ec.setSide("A");
		ec.setOrderby("0");
		ec.setSAVETIME("120000");
		// insertRM_ACR_EC archives the rows its own search finds.
		ec.insertRM_ACR_EC(TestDb.connection());
		// Orders 1001 and 1002 are archived with customer, trader and symbol names and a cancel
		// volume of 100.
		assertEquals("1001 Cust One Trader One AAA 100,1002 Cust One Trader One AAA 100",
				value("select group_concat(concat_ws(' ',OrderNo,CustName,TraderName,SecSymbol,CancelVolume)"
						+ " order by OrderNo) from RM_ACR_EC where ExportTime='120000'"));

		// Function D removes order 1001 from RMTORD, leaving the other three.
		reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "OSSES", MsgType.SUBSCREENID, "1", MsgType.ORDERNO, "1001");
		assertEquals("1002,1003,1004", value("select group_concat(OrderNo order by OrderNo) from RMTORD"));
	}

	@Test
	public void impulsionPairsAreCollectedAndArchived() throws Exception {
		// Three matched orders are built; 1004 is filled by two deals of 40 and 60, the others by
		// one deal each.
		order(1004, "B", "10.20", "100800", "", 100);
		order(1005, "B", "10.30", "100900", "", 100);
		order(1006, "S", "10.40", "101000", "", 100);
		exec("insert into RMTDEL (ConfirmNo,OrderNo,AccountNo,SecSymbol,Side,DealVolume,DealPrice,DealTime) values"
				+ " (1,1004,'A1','AAA','B',40,10.20,'100810'),(2,1004,'A1','AAA','B',60,10.20,'100820'),"
				+ " (3,1005,'A1','AAA','B',100,10.30,'100910'),(4,1006,'A1','AAA','S',100,10.40,'101010')");
		// one way: the two buys; two way: the first buy paired with the sell, and the sell; no groups defined
		exec("delete from RMTGAC");
		// With no groups defined, the pair search runs with two orders and impulsion type 1.
		String collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSIM", MsgType.SUBSCREENID, "1",
				MsgType.ORDERBY, "0", MsgType.SIDE, "A", MsgType.NO_OF_ORDER, "2", MsgType.IMPULSION_TYPE_TAG, "1",
				MsgType.FILTER_STOCK_FLAG, "0");
		// Four rows come back: 1004 twice, then 1005 and 1006.
		assertTrue(collected.startsWith("77=R,93=OSSIM,171=1,69=N,186=,0=,56=4,0=,"), collected);
		assertTrue(row(collected, 1).contains(",107=1004,") && row(collected, 2).contains(",107=1004,")
				&& row(collected, 3).contains(",107=1005,") && row(collected, 4).contains(",107=1006,"), collected);
		// Row 1 shows 1004's second deal, at 10:08:20. Its 254 is (10.20 - 10.00) / 10.00 = 2.0%,
		// against the 10.00 LT reference price.
		for (String pair : new String[] { ",90=100,", ",89=10.20,", ",53=10:08:20,", ",249=O1,", ",252=Last,",
				",253=10.00,", ",254=2.0,", ",314=-," })
			assertTrue(row(collected, 1).contains(pair), pair + " in " + collected);

		// a group filter keeps only its accounts' orders, in the pair and the %-change searches
		exec("insert into RMTGAC (Group_Name,Acc_List) values ('G1','A1'),('G2','A9')");
		// G2 lists only A9, so the pair search with group G2 finds no rows (56=0).
		collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSIM", MsgType.SUBSCREENID, "1",
				MsgType.ORDERBY, "0", MsgType.SIDE, "A", MsgType.NO_OF_ORDER, "2", MsgType.IMPULSION_TYPE_TAG, "1",
				MsgType.FILTER_STOCK_FLAG, "0", MsgType.FILTER_GROUP, "G2");
		assertTrue(collected.startsWith("77=R,93=OSSIM,171=1,69=N,186=,0=,56=0,"), collected);
		// The %-change search runs with counts of -1 and a 0% change, limited to group G1. It
		// returns one row each for 1004, 1005 and 1006.
		collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSIM", MsgType.SUBSCREENID, "1",
				MsgType.ORDERBY, "0", MsgType.SIDE, "A", MsgType.NO_OF_ORDER, "-1", MsgType.NO_OF_PRICE, "-1",
				MsgType.PER_PRICE_CHANGE, "0", MsgType.FILTER_STOCK_FLAG, "0", MsgType.FILTER_GROUP, "G1");
		assertTrue(collected.startsWith("77=R,93=OSSIM,171=1,69=N,186=,0=,56=3,0=,"), collected);
		assertTrue(row(collected, 1).contains(",107=1004,") && row(collected, 3).contains(",107=1006,"), collected);

		// This RM_ACR row gives condition IM1 an arcSeqno for the U archive below.
		exec("insert into RM_ACR (OSSType,CondName) values ('5','IM1')");
		// Function U archives 1004's deal 2 under IM1.
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSIM", MsgType.SUBSCREENID, "1",
				MsgType.CONDITION_NAME, "IM1", MsgType.ORDERNO, "1004", MsgType.ACCOUNT, "A1", MsgType.SIDE, "B",
				MsgType.STOCKSYMBOL, "AAA", MsgType.VOLUME, "100", MsgType.PRICE, "10.20", MsgType.AMOUNT, "1020",
				MsgType.ORDERTIME, "10:08:00", MsgType.CONFIRMNO, "2", MsgType.MATCHVOLUME, "100",
				MsgType.MATCHPRICE, "10.20", MsgType.CONFIRMTIME, "10:08:20", MsgType.ENTERID, "E1",
				MsgType.CANCELID, "-", MsgType.PRICE_CHECK, "10", MsgType.PER_PRICE_CHANGE, "2");
		// PRICE_CHECK 10 is stored as 10.00 and the 2 as 2.00. concat_ws skips nulls, and the
		// eight values for nine columns show that CancelID "-" was stored as null.
		assertEquals(value("select arcSeqno from RM_ACR") + ",1004,100800,2,100820,E1,10.00,2.00",
				value("select concat_ws(',',arcSeqno,OrderNo,OrderTime,DealNo,MatchTime,EnterID,CancelID,PriceCheck,"
						+ "PercentPriceChg) from RM_ACR_IP"));

		// the condition's archive run keeps the pairs its search finds
		OSSIMData im = new OSSIMData();
		// Pair search for IM1 at save time 120000.
		im.setCONDITION_NAME("IM1");
		im.setNumOfOrder(2);
		im.setImpulsionType(1);
		im.setSide("A");
		im.setOrderby("0");
		im.setSAVETIME("120000");
		// The pair run archives deal 1 of 1004 twice, then 1005's deal 3 and 1006's deal 4.
		im.insertRM_ACR_IP(TestDb.connection());
		// and the orders of its %-change search
		im.setNumOfOrder(-1);
		// The same bean then runs the %-change search at 120100, archiving 1004's deal 2, 1005 and
		// 1006.
		im.setNumOfPrice(-1);
		im.setPer_Price_Change(0);
		im.setSAVETIME("120100");
		im.insertRM_ACR_IP(TestDb.connection());
		assertEquals("120000 1004 AAA 1,120000 1004 AAA 1,120000 1005 AAA 3,120000 1006 AAA 4,"
				+ "120100 1004 AAA 2,120100 1005 AAA 3,120100 1006 AAA 4",
				value("select group_concat(concat_ws(' ',ExportTime,OrderNo,SecSymbol,DealNo) order by ExportTime, OrderNo, DealNo)"
						+ " from RM_ACR_IP where ExportTime like '12%'"));
	}

	@Test
	public void influencingOrdersAreCollectedAndArchived() throws Exception {
		// A second market row at 09:30:00 with code 'p'. Order 1009 at 09:45 falls in it and is
		// reported as PO1.
		exec("insert into RMTMKC (SecNo,TimeRecieve,SystemCode,SessionNumber) values (1,'09:30:00','p','1')");
		// 1007 at 9.60 moves (9.60 - 9.50) / 9.50 = 1.05%, under the 3% line. 1008 at 10.00 moves
		// 5.26%, over it.
		order(1007, "B", "9.60", "100500", "", 0);
		order(1008, "B", "10.00", "100600", "", 0);
		order(1009, "S", "10.00", "094500", "", 0);
		// The search asks for a 3% change or a spread change of 5, over the O1 and PO1 statuses.
		String collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSINF", MsgType.SUBSCREENID, "1",
				MsgType.ORDERBY, "0", MsgType.MKT_STATUS, "O1,PO1", MsgType.SECTYPE_IPO, "N", MsgType.SECTYPE, "Normal",
				MsgType.SPREAD_CHG, "5", MsgType.PER_PRICE_CHANGE, "3", MsgType.FILTER_STOCK_FLAG, "0");
		// 1007 moved 1.05% from its reference price 9.50, 1008 5.26%; 1009 (pre-open) 10 spreads
		assertTrue(collected.startsWith("77=R,93=OSSINF,171=1,69=N,186=,0=,56=2,0=,"), collected);
		// Row 1 is 1008, with 253 as the reference price 9.5 and 252=Prior.
		for (String pair : new String[] { ",107=1008,", ",249=O1,", ",254=5.26,", ",270=0,", ",252=Prior,", ",253=9.5,",
				",170=Normal,", ",265=N,", ",184=G1," })
			assertTrue(row(collected, 1).contains(pair), pair + " in " + collected);
		// Row 2 is the pre-open 1009, with no price change (254=0) but 10 spreads (270=10).
		for (String pair : new String[] { ",107=1009,", ",249=PO1,", ",254=0,", ",270=10," })
			assertTrue(row(collected, 2).contains(pair), pair + " in " + collected);
		// a group filter keeps the same reference price
		collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSINF", MsgType.SUBSCREENID, "1",
				MsgType.ORDERBY, "0", MsgType.MKT_STATUS, "O1", MsgType.SECTYPE_IPO, "N", MsgType.SECTYPE, "Normal",
				MsgType.PER_PRICE_CHANGE, "3", MsgType.FILTER_STOCK_FLAG, "0", MsgType.FILTER_GROUP, "G1");
		// With group G1 and no spread limit, only 1008 remains, at the same 5.26%.
		assertTrue(collected.contains(",56=1,0=,") && row(collected, 1).contains(",107=1008,")
				&& row(collected, 1).contains(",254=5.26,"), collected);
		// with no groups defined, the search without a group finds the same orders
		exec("delete from RMTGAC");
		// After the groups are deleted, the search without a group still finds 1008, now showing
		// 184=-.
		collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSINF", MsgType.SUBSCREENID, "1",
				MsgType.ORDERBY, "0", MsgType.MKT_STATUS, "O1", MsgType.SECTYPE_IPO, "N", MsgType.SECTYPE, "Normal",
				MsgType.PER_PRICE_CHANGE, "3", MsgType.FILTER_STOCK_FLAG, "0");
		assertTrue(collected.contains(",56=1,0=,") && row(collected, 1).contains(",184=-,"), collected);

		// the cancel id "-" (none) is archived as null
		exec("insert into RM_ACR (OSSType,CondName) values ('4','IF1')");
		// The archive stores SECTYPE Normal as N, the spread change "-" as 0 and the order time as
		// 100600.
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSINF", MsgType.SUBSCREENID, "1",
				MsgType.CONDITION_NAME, "IF1", MsgType.ORDERNO, "1008", MsgType.ACCOUNT, "A1", MsgType.SIDE, "B",
				MsgType.STOCKSYMBOL, "AAA", MsgType.SECTYPE, "Normal", MsgType.VOLUME, "100", MsgType.PRICE, "10.00",
				MsgType.AMOUNT, "1000", MsgType.MKT_STATUS, "O1", MsgType.PRICE_CHECK, "9.5",
				MsgType.PER_PRICE_CHANGE, "5.26", MsgType.SPREAD_CHG, "-", MsgType.ORDERTIME, "10:06:00",
				MsgType.ENTERID, "E1", MsgType.CANCELID, "-");
		assertEquals(value("select arcSeqno from RM_ACR") + ",1008,N,10.00,5.26,0,100600,E1,null",
				value("select concat_ws(',',arcSeqno,OrderNo,SecType,Price,PercentPriceChg,SpreadChange,OrderTime,"
						+ "EnterID,ifnull(CancelID,'null')) from RM_ACR_IF"));
		assertTrue(value("select ExportTime from RM_ACR_IF").matches("\\d{6}"), "export time HHmmss");

		// the condition's archive run keeps the orders its search finds and leaves no statement open
		OSSINFData inf = new OSSINFData();
		// The bean asks for normal, non-IPO stocks, a 3% change or a spread change of 5, saved at
		// 120000.
		inf.setCONDITION_NAME("IF1");
		inf.setSECTYPE_NORMAL("Y");
		inf.setSECTYPE_IPO("N");
		inf.setOrderby("0");
		inf.setPer_Price_Change("3");
		inf.setSpread_chg("5");
		inf.setSAVETIME("120000");
		com.mysql.jdbc.Connection connection = (com.mysql.jdbc.Connection) TestDb.connection();
		// The connection's active statement count is taken before the run; an equal count
		// afterwards shows insertRM_ACR_INF closed its statements.
		int open = connection.getActiveStatementCount();
		inf.insertRM_ACR_INF(connection);
		assertEquals(open, connection.getActiveStatementCount());
		// The archive run keeps both orders its search finds, 1008 and 1009.
		assertEquals("1008,1009", value("select group_concat(OrderNo order by OrderNo) from RM_ACR_IF where ExportTime='120000'"));
	}
}
