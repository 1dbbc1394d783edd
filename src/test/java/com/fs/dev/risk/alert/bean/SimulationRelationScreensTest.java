package com.fs.dev.risk.alert.bean;

import static com.fs.dev.risk.alert.TestDb.exec;
import static com.fs.dev.risk.alert.TestDb.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.dev.risk.alert.TestDb;
import com.fs.dev.risk.alert.util.MsgType;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

/**
 * The simulation margin and position screens, the simulated order check, and the account relation
 * and group screens, driven through TestDb.reply.
 */
public class SimulationRelationScreensTest {

	/**
	 * This is a plain substring check, so callers wrap each pair in commas to keep "2=" from
	 * matching inside "92=".
	 */
	private static void assertPairs(String text, String... pairs) {
		for (String pair : pairs)
			assertTrue(text.contains(pair), pair + " in " + text);
	}

	@Test
	public void marginSummaryOfAnAccount() throws Exception {
		exec("delete from RMTCCB");
		exec("delete from RMTCD");
		exec("delete from RMTTRD");
		exec("insert into RMTCCB(accountno,traderid,lmv,smv,bmv,equity,asset,call_margin,call_force,brk_call_lmv,brk_call_smv,lmv_haircut)"
				+ " values('0001','T1',1000,200,300,800,1000,1000,600,0.35,0.5,900)");
		exec("insert into RMTCD(ACCOUNTNO, CUSTNAME) values('0001','Somchai')");
		exec("insert into RMTTRD(TRADERID, TRADERNAME) values('T1','Trader One')");
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "SIMMARGINDATAMD", MsgType.SUBSCREENID, "1",
				MsgType.ACCOUNT, "0001");
		assertTrue(text.startsWith("77=R,93=SIMMARGINDATAMD,171=1,69=N,186=,0=,56=1,0=,"), text);
		// ratio 800/1000, call lmv 0.35*1000, shortage 800-1000, force shortage 800-600, call bmv 0.5*300
		assertPairs(text, ",2=Somchai,", ",173=T1,", ",174=Trader One,", ",360=0.800000,", ",365=350.000000,",
				",367=-200.000000,", ",178=200.000000,", ",315=900.000000,", ",376=150.000000,");
	}

	@Test
	public void positionsOfAnAccount() throws Exception {
		exec("delete from RMTCPS");
		exec("delete from RMTSTK");
		exec("insert into RMTSTK(secsymbol,grade) values('AAA','A'),('BBB','B')");
		// BBB of 0001 has an actual volume of 0 and is not listed, and 0002 is another account, so
		// the count is 1.
		exec("insert into RMTCPS(ACCOUNTNO, SECSYMBOL, SECTYPE, TODAYMARGIN, ACTUALVOLUME, COST, AMOUNT, MARKETPRICE) values('0001','AAA','S',50,100,12,1000,12.5),('0001','BBB','S',50,0,1,1,1),"
				+ "('0002','BBB','S',50,5,1,1,1)");
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "SIMMARGINDATAMF", MsgType.SUBSCREENID, "1",
				MsgType.ACCOUNT, "0001");
		assertTrue(text.startsWith("77=R,93=SIMMARGINDATAMF,171=1,69=N,186=,0=,56=1,0=,"), text);
		// value 100*12.5, gain 1250-1000, MR 1250*50/100
		assertPairs(text, ",169=AAA,", ",371=A,", ",372=50.000000,", ",4=100,", ",177=1250.000000,",
				",373=250.000000,", ",92=625.000000,");
	}

	@Test
	public void simulatedOrderPriceChecks() throws Exception {
		exec("delete from RMTSTK");
		exec("delete from RMTGCTRL");
		exec("delete from RMTSPREAD");
		exec("insert into RMTSTK(SECSYMBOL, GRADE, BID, OFFER, LASTSALE, CEILING, FLOOR) values('AAA','A',12.4,12.6,12.3,16,9)");
		exec("insert into RMTGCTRL(GRADE, PERCENT_PORT_FOR_GROUP) values('A',60)");
		exec("insert into RMTSPREAD(PRICEFROM, PRICETO, SPREAD) values(10,25,0.1)");
		// Ticks are 0.1 between 10 and 25, so 12.5 is accepted as 12.50 and 12.55 gives F. 17 is
		// above the ceiling of 16 and gives U, 8.5 is below the floor of 9 and gives L, and MP
		// takes the last sale 12.30.
		String[][] cases = { { "12.5", "12.50" }, { "12.55", "F" }, { "17", "U" }, { "8.5", "L" }, { "MP", "12.30" } };
		for (String[] c : cases) {
			String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "SIMULATEORDERING", MsgType.SUBSCREENID, "1",
					MsgType.STOCKSYMBOL, "AAA", MsgType.SECTYPE, "s", MsgType.PRICE, c[0], MsgType.VOLUME, "100");
			assertTrue(text.startsWith("77=R,93=SIMULATEORDERING,171=1,69=N,186=,0=,56=1,0=,"), text);
			// The sectype is sent as "s" and comes back as S. The 60 is grade A's
			// PERCENT_PORT_FOR_GROUP.
			assertPairs(text, ",110=" + c[1] + ",", ",169=AAA,", ",170=S,", ",371=A,", ",179=100,", ",372=60.000000,");
		}
	}

	@Test
	public void simulatedMarketOrderWithoutALastSale() throws Exception {
		exec("delete from RMTSTK");
		exec("delete from RMTGCTRL");
		exec("insert into RMTSTK(SECSYMBOL, GRADE, LASTSALE) values('AAA','A',null)");
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "SIMULATEORDERING", MsgType.SUBSCREENID, "1",
				MsgType.STOCKSYMBOL, "AAA", MsgType.SECTYPE, "s", MsgType.PRICE, "MP", MsgType.VOLUME, "100");
		assertTrue(text.startsWith("77=R,93=SIMULATEORDERING,171=1,69=N,186=,0=,56=1,0=,"), text);
		// A market order on a stock without a last sale still replies with a row, but without a
		// price pair.
		assertFalse(text.contains(",110="), text);
	}

	@Test
	public void relatedAccountsByAccountOrCard() throws Exception {
		exec("delete from RMTCUSTRELATION");
		exec("delete from RMRelationtype");
		exec("delete from RMTCID");
		exec("delete from RMTCM");
		exec("insert into RMRelationtype(CodeType, Description) values('A','Family'),('B','Business')");
		exec("insert into RMTCM(ACCOUNTNO, CUSTNAME) values('0001','Somchai'),('0002','Somsri'),('0003','Somsak')");
		exec("insert into RMTCID(ACCOUNTNO, CARDID) values('0001','C1'),('0003','C1')");
		exec("insert into RMTCUSTRELATION(ACCOUNTNO, ACCOUNTNO_RELATED, RELATIONTYPE) values('0001','0002','A'),('0001','0003','B'),('0003','0002','A'),('0002','0001','A')");
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "ACCOUNTRELATED", MsgType.SUBSCREENID, "1",
				MsgType.ACCOUNT, "0001", MsgType.RELATION_TYPE, "A");
		assertTrue(text.startsWith("77=R,93=ACCOUNTRELATED,171=1,69=N,186=,0=,56=1,0=,"), text);
		// The 0001-0003 relation is type B, so only 0002 is related to 0001 under type A.
		assertPairs(text, ",334=A,", ",1=0001,", ",2=Somchai,", ",338=0002,", ",339=Somsri,");

		text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "ACCOUNTRELATED", MsgType.SUBSCREENID, "1",
				MsgType.CARDID, "C1");
		// C1 is held by 0001 and 0003, giving their three relations. 0002 holds no card, so its
		// own relation to 0001 is not listed.
		assertTrue(text.contains(",56=3,0=,"), text);
		assertFalse(text.contains(",1=0002,"), text);
	}

	@Test
	public void groupAccountsInsertUpdateDelete() throws Exception {
		exec("delete from RMTGAC");
		exec("delete from RMTCM");
		exec("insert into RMTCM(ACCOUNTNO, CUSTNAME) values('0001','Somchai'),('0002','Somsri')");
		String thai = "\u0e01\u0e25\u0e38\u0e48\u0e21";
		String text = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "GROUPACCOUNT", MsgType.SUBSCREENID, "1",
				MsgType.RISKGROUPNAME, thai, MsgType.ACC_LIST, "0001,0002", MsgType.RELATION_TYPE, "A", MsgType.SOURCE, "M");
		assertTrue(text.startsWith("77=R,93=GROUPACCOUNT,171=1,69=N,186=,0=,56=2,0=,"), text);
		// The comma inside the account list is sent as "&#44;" because commas separate the reply's
		// pairs.
		assertPairs(text, ",184=" + thai + ",", ",1=0001,", ",2=Somchai,", ",1=0002,", ",335=0001&#44;0002,", ",334=A,");

		text = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "GROUPACCOUNT", MsgType.SUBSCREENID, "1",
				MsgType.RISKGROUPNAME, thai, MsgType.ACC_LIST, "0002");
		// The update replaces the list with 0002 alone, so the reply has one row.
		assertTrue(text.startsWith("77=C,93=GROUPACCOUNT,171=1,69=N,186=,0=,56=1,0=,"), text);
		assertPairs(text, ",1=0002,", ",2=Somsri,");

		// the Thai name is found in its stored form
		text = reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "GROUPACCOUNT", MsgType.SUBSCREENID, "1",
				MsgType.RISKGROUPNAME, thai);
		assertTrue(text.startsWith("77=D,93=GROUPACCOUNT,171=1,69=N,186=,0=,56=0,0="), text);
	}

	@Test
	public void relatedGroupsByCardId() throws Exception {
		exec("delete from RMTGAC");
		exec("delete from RMTCID");
		exec("delete from RMTCM");
		exec("insert into RMTCM(ACCOUNTNO, CUSTNAME) values('0001','Somchai'),('0002','Somsri'),('0003','Somsak')");
		exec("insert into RMTCID(ACCOUNTNO, CARDID) values('0001','C1'),('0002','C2')");
		exec("insert into RMTGAC(GROUP_NAME, ACC_LIST, RELATION_TYPE, SOURCE) values('G2','0003','A',null)");
		// searched by card ID alone: the account tag is not sent
		String text = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "GROUPRELATED", MsgType.SUBSCREENID, "1",
				MsgType.RISKGROUPNAME, "G1", MsgType.ACC_LIST, "0001,0002", MsgType.RELATION_TYPE, "A", MsgType.CARDID, "C2");
		assertTrue(text.startsWith("77=R,93=GROUPRELATED,171=1,69=N,186=,0=,56=2,0=,"), text);
		// G2 is in the table before the insert, but the reply lists only G1's two accounts.
		assertPairs(text, ",184=G1,", ",1=0001,", ",2=Somchai,", ",1=0002,", ",334=A,");

		text = reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "GROUPRELATED", MsgType.SUBSCREENID, "1",
				MsgType.RISKGROUPNAME, "G1", MsgType.CARDID, "C2");
		assertTrue(text.startsWith("77=D,93=GROUPRELATED,171=1,69=N,186=,0=,56=0,0="), text);
	}

	@Test
	public void relationTypeQuotedOncePerSearch() throws Exception {
		AccountRelatedData bean = new AccountRelatedData();
		bean.setRelationType("A");
		// CreateSQL is called twice, and the relation type must still be quoted only once in the
		// second SQL.
		bean.CreateSQL();
		String sql = bean.CreateSQL().getSQL();
		assertTrue(sql.endsWith(",'\"A\"')"), sql);
	}

	@Test
	public void groupListKeepsTheSharedConnectionOpen() throws Exception {
		exec("delete from RMTGAC");
		Connection connection = TestDb.connection();
		reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "GROUPACCOUNT", MsgType.SUBSCREENID, "1");
		// Listing groups must leave the connection returned by TestDb.connection() open.
		assertFalse(connection.isClosed());
	}

	@Test
	public void groupRetrievedByName() throws Exception {
		exec("delete from RMTGAC");
		exec("insert into RMTGAC(GROUP_NAME, ACC_LIST, RELATION_TYPE, SOURCE) values('G1','0001,0002','A','M'),('G2','0003','B',null)");
		GroupRelatedData related = new GroupRelatedData();
		related.setGroupName("G2");
		// Both beans read RMTGAC by group name; G2's null SOURCE still retrieves one row.
		assertEquals(1, related.retrieve(TestDb.connection()));
		assertEquals("0003", related.getAccountList());
		GroupAccountData group = new GroupAccountData();
		group.setGroupName("G1");
		assertEquals(1, group.retrieve(TestDb.connection()));
		assertEquals("0001,0002", group.getAccountList());
	}
}
