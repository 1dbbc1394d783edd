/*
 * Tests the alert monitor against the rmdb database, starting each time from item 8, which rows()
 * sets up. They drive RiskAlertMonitor, RiskAlertSocketServer and AlertThreading, then read back
 * RM_TRSLT, RM_TCTRL and the console output captured from System.out. The threaded tests poll the
 * database or that output for up to about ten seconds before asserting. After each test, quiet()
 * sets every item inactive and puts the real console back.
 */
package com.fs.dev.risk.alert;

import static com.fs.dev.risk.alert.TestDb.command;
import static com.fs.dev.risk.alert.TestDb.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.dev.risk.RiskMonitor;
import com.fs.dev.risk.alert.monitor.CreditContent;
import com.fs.dev.risk.alert.monitor.MultipleContent;
import com.fs.dev.risk.alert.util.ActionList;
import com.fs.dev.risk.alert.util.GlobalProperties;
import com.fs.dev.risk.alert.util.MsgType;
import com.fs.dev.risk.alert.util.ResultMessage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class AlertingTest {

	/**
	 * rows() saves the real System.out here and quiet() restores it; out gathers everything
	 * printed in between, for lines() and the assertions to search.
	 */
	private PrintStream console;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** Item 8: DEBT > 100 over RMTCCB, IM and mail to the RISKTEAM group (user u1). */
	@BeforeEach
	public void rows() throws Exception {
		// Every table the item touches is emptied first, so each test sees only the rows inserted
		// below and RM_TRSLT counts start at zero.
		for (String table : new String[] { "RM_TCMN", "RMTCCB", "RMTCM", "RM_TRM", "RM_TCTRL", "RM_TEVENT", "tusergrp", "tuserinfo", "RM_EMAIL_OPT", "RM_TMSG", "RM_TRSLT" })
			exec("delete from " + table);
		exec("insert into RM_TCMN(COMMAND, DESCRIPTION, MASTERTBL) values('DEBT', 'Debt', 'RMTCCB')");
		// A1's debt of 150 is over the item's line of 100 and A2's 50 is not, so only A1 should
		// ever be alerted.
		exec("insert into RMTCCB(ACCOUNTNO, DEBT) values('A1', 150), ('A2', 50)");
		exec("insert into RMTCM(ACCOUNTNO, CUSTNAME) values('A1', 'One'), ('A2', 'Two')");
		exec("insert into RM_TRM(ITEMNO, RISKNAME, EXPRESSION, DESCRIPTION) values(8, 'Debt over 100', 'DEBT > 100', 'Debt above the line')");
		// ACTIVEFLAG 'Y' makes item 8 one the monitor runs, and STATUSFLAG starts at 'N';
		// accountOverTheLineIsAlertedOnce expects 'Y' after the alert.
		exec("insert into RM_TCTRL(ITEMNO, ACTIVETIME, TOTALALERT, ALERTTIME, ACTIVEFLAG, STATUSFLAG) values(8, 60000, 1, 100, 'Y', 'N')");
		exec("insert into RM_TEVENT(ITEMNO, GROUPNAME, IMFLAG, MAILFLAG) values(8, 'RISKTEAM', 'Y', 'Y')");
		exec("insert into tusergrp(groupname, userid) values('RISKTEAM', 'u1')");
		// The user's email1 and the item's SENDTO together make the mail's recipient list, in that
		// order.
		exec("insert into tuserinfo(userid, email1) values('u1', 'u1@example.com')");
		exec("insert into RM_EMAIL_OPT(ITEMNO, EMAIL_SUBJECT, SENDTO) values(8, 'Debt alert', 'boss@example.com')");
		console = System.out;
		// Autoflush is on, so each println reaches out before a polling loop reads it.
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	public void quiet() throws Exception {
		// Every item is turned inactive here, not only item 8.
		exec("update RM_TCTRL set ACTIVEFLAG='N'");
		System.setOut(console);
	}

	/**
	 * Gives the first column of the first row as text, or null when the query returns no row.
	 */
	private static String value(String sql) throws Exception {
		ResultSet rs = TestDb.connection().createStatement().executeQuery(sql);
		return rs.next() ? rs.getString(1) : null;
	}

	/**
	 * Polls every 100 ms, at most 100 times (about ten seconds), and returns quietly on timeout,
	 * so only the assertion after it fails if the value never comes.
	 */
	private static void await(String sql, String expected) throws Exception {
		for (int i = 0; i < 100 && !expected.equals(value(sql)); i++)
			Thread.sleep(100);
	}

	/**
	 * Keeps the captured lines that contain part, each ending in a newline. It returns "" when
	 * none match, which the mail loop reads as "not sent yet".
	 */
	private String lines(String part) {
		StringBuilder result = new StringBuilder();
		for (String line : out.toString().split("\n"))
			if (line.contains(part))
				result.append(line).append("\n");
		return result.toString();
	}

	@Test
	public void accountOverTheLineIsAlertedOnce() throws Exception {
		RiskAlertMonitor monitor = new RiskAlertMonitor();
		// runApplication starts the item's thread. The test waits for its single RM_TRSLT row and
		// stops item 8 before asserting, so no further alert can arrive.
		monitor.runApplication(new String[0]);
		await("select count(*) from RM_TRSLT", "1");
		monitor.stopAlertClient(8);

		// The result row holds account A1, trader u1 (taken from group RISKTEAM) and the debt
		// printed with six decimals.
		assertEquals("A1 u1 150.000000", value("select concat(ACCOUNTLIST, ' ', TRADERLIST, ' ', RESULT) from RM_TRSLT where ITEMNO=8"));
		assertEquals("1", value("select count(*) from RM_TRSLT"));
		assertEquals("Y", value("select STATUSFLAG from RM_TCTRL where ITEMNO=8"));
		String text = out.toString();
		// Splitting on the IM marker gives one more piece than there are markers, so subtracting
		// one counts the IM messages; the count must be exactly one.
		assertEquals(1, text.split("-NEOIM -> ").length - 1, text);
		// The IM text is taken from its marker up to the next "subject=" after it.
		String im = text.substring(text.indexOf("-NEOIM -> "), text.indexOf("subject=", text.indexOf("-NEOIM -> ")));
		assertTrue(im.startsWith("-NEOIM -> u1 : ") && im.contains("Debt over 100") && im.contains("Result : 150.000000"), im);
		String mail = lines("-MAIL -> ");
		assertTrue(mail.contains("<param name=\"mailto\">u1@example.com,boss@example.com</param>"), mail);
		assertTrue(mail.contains("<param name=\"subject\">Debt alert</param>"), mail);
	}

	/** The mail goes out without mail.id, without the mail feature's subject and without a description, its template filled with the item's filter. */
	@Test
	public void mailIsBuiltFromTheDefaultsAndTheItemsFilter() throws Exception {
		// The filter row gives item 8 market SET, and its 'W' message template holds
		// %MARKETFILTER%. The item's description is set to null.
		exec("delete from RM_TCMNFTR");
		exec("insert into RM_TCMNFTR(ITEMNO, XCHGMKT) values(8, 'SET')");
		exec("insert into RM_TMSG(ITEMNO, MSGTYPE, MSGBODY) values(8, 'W', 'Market %MARKETFILTER%')");
		exec("update RM_TRM set DESCRIPTION=null where ITEMNO=8");
		// GlobalVariable is private and static, so it is read through reflection. The settings are
		// changed in place, for the monitor to see them.
		Field field = GlobalProperties.class.getDeclaredField("GlobalVariable");
		field.setAccessible(true);
		Properties settings = (Properties) field.get(null);
		// The previous mail.id and mailfeature values are kept in id and feature so the finally
		// block can restore them.
		Object id = settings.remove("mail.id");
		Object feature = settings.setProperty("mailfeature", "false");
		try {
			RiskAlertMonitor monitor = new RiskAlertMonitor();
			monitor.runApplication(new String[0]);
			// This waits for a MAIL line rather than an RM_TRSLT row, because the mail is what is
			// checked.
			for (int i = 0; i < 100 && lines("-MAIL -> ").isEmpty(); i++)
				Thread.sleep(100);
			monitor.stopAlertClient(8);
		} finally {
			// The saved settings are put back even when the run throws, so later tests see the
			// settings as they were.
			settings.put("mail.id", id);
			settings.put("mailfeature", feature);
		}
		String mail = lines("-MAIL -> ");
		// With no mail.id the programid is RiskAlertMonitor, and txtMSG is the template with
		// %MARKETFILTER% replaced by the item's XCHGMKT, giving "Market SET".
		assertTrue(mail.contains("<param name=\"programid\">RiskAlertMonitor</param>"), mail);
		assertTrue(mail.contains("<param name=\"txtMSG\">Market SET</param>"), mail);
	}

	@Test
	public void mailDetailAndCommandsCloseTheirStatements() throws Exception {
		// A RiskMonitor and an AlertThreading are built straight on the test connection, without
		// starting the monitor.
		Connection conn = TestDb.connection();
		RiskMonitor monitor = new RiskMonitor();
		monitor.setConnection(conn);
		AlertThreading thread = new AlertThreading(monitor, new AlertBean(), new Vector());
		// The connection's active statement count is read before the two calls. An equal count
		// afterwards shows that both calls closed their statements. The cast needs the MySQL
		// Connector/J driver.
		int open = ((com.mysql.jdbc.MySQLConnection) conn).getActiveStatementCount();
		assertEquals("Debt alert", thread.getMailDetail(8, conn).get("Subject"));
		assertEquals(1, thread.getCommand(conn).size());
		// getCommand returned the one RM_TCMN row (DEBT), and the statement count is back where it
		// was.
		assertEquals(open, ((com.mysql.jdbc.MySQLConnection) conn).getActiveStatementCount());
	}

	@Test
	public void criteriaAreStartedStoppedAndRestarted() throws Exception {
		// The server starts with every item inactive and RMTCM empty, then the test waits for
		// "after run : " in the output. The flag and the customers are restored only afterwards.
		RiskAlertSocketServer server = new RiskAlertSocketServer();
		exec("update RM_TCTRL set ACTIVEFLAG='N'");
		exec("delete from RMTCM");
		server.startRiskAlertSystem();
		for (int i = 0; i < 100 && !out.toString().contains("after run : "); i++)
			Thread.sleep(100);
		exec("update RM_TCTRL set ACTIVEFLAG='Y'");
		exec("insert into RMTCM(ACCOUNTNO, CUSTNAME) values('A1', 'One'), ('A2', 'Two')");

		// Stopping item 8 before it was ever started reports that it was not started.
		ResultMessage stop = server.doRiskAlertAction(command(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RK", MsgType.RISKALERTACTION, "S", MsgType.RISKSEQ, "8"));
		assertEquals("Threading of Principle NO. 8 was not started", stop.getResult());

		// Action B with subscreen 1 starts item 8.
		ResultMessage start = server.doRiskAlertAction(command(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RK", MsgType.SUBSCREENID, "1", MsgType.RISKALERTACTION, "B", MsgType.RISKSEQ, "8"));
		assertEquals(ActionList.Process.SUCCESSED, start.getStatus());
		// The reply's socket message begins with the header 77=R,93=RK,171=1 and 69=N; the failed
		// starts below carry 69=Y.
		assertTrue(start.getSocketMessage().get(0).startsWith("77=R,93=RK,171=1,69=N,"));
		// Once started, the item writes one RM_TRSLT row, for A1 only.
		await("select count(*) from RM_TRSLT", "1");
		assertEquals("A1", value("select group_concat(ACCOUNTLIST) from RM_TRSLT"));

		// Stopping a running item succeeds with an empty result.
		stop = server.doRiskAlertAction(command(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RK", MsgType.RISKALERTACTION, "S", MsgType.RISKSEQ, "8"));
		assertEquals(ActionList.Process.SUCCESSED, stop.getStatus());
		assertEquals("", stop.getResult());

		// Action R restarts the item. Its thread alerts A1 again, bringing RM_TRSLT to two rows.
		ResultMessage restart = server.doRiskAlertAction(command(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RK", MsgType.RISKALERTACTION, "R", MsgType.RISKSEQ, "8"));
		assertEquals(ActionList.Process.SUCCESSED, restart.getStatus());
		await("select count(*) from RM_TRSLT", "2");
		assertEquals("2", value("select count(*) from RM_TRSLT"));
		// The restarted thread is stopped before the checks of bad input.
		server.getMonitor().stopAlertClient(8);

		// Neither "x" nor "" is a number. Each fails with the same message and 69=Y in the reply.
		for (String seq : new String[] { "x", "" }) {
			ResultMessage bad = server.doRiskAlertAction(command(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RK", MsgType.SUBSCREENID, "1", MsgType.RISKALERTACTION, "B", MsgType.RISKSEQ, seq));
			assertEquals(ActionList.Process.FAIL, bad.getStatus());
			assertEquals("ITEMNO cannot be null value", bad.getResult());
			assertTrue(bad.getSocketMessage().get(0).startsWith("77=R,93=RK,171=1,69=Y,"));
		}
	}

	@Test
	public void monitorEvaluatesExpressionsAndFunctions() throws Exception {
		RiskAlertMonitor monitor = new RiskAlertMonitor();
		// ( 1 + 2 ) * 3 is 9, over 8, yet the whole expression prints false.
		monitor.evalExpress("( 1 + 2 ) * 3 > 8 AND DEBT < 5");
		assertTrue(out.toString().contains("evaluate result = false"));

		AlertPerson person = new AlertPerson("A1");
		// evalFnname stores A1's DEBT on the person under the key "DEBT()", as 150.000000.
		monitor.evalFnname("DEBT", person);
		assertEquals("150.000000", person.getAccordingWith("DEBT()"));
		assertTrue(lines("evaluate result = ").contains("evaluate result = 150.000000"));

		// track prints each active item, as "8=item 8 active : DEBT > 100".
		monitor.track();
		assertTrue(out.toString().contains("8=item 8 active : DEBT > 100"));
		monitor.clean();
		// After clean, A2 is evaluated. lines() collects every "evaluate result = " line, so the
		// contains check finds 50.000000 next to the earlier 150.000000.
		monitor.evalFnname("DEBT", new AlertPerson("A2"));
		assertTrue(lines("evaluate result = ").contains("evaluate result = 50.000000"));
	}

	@Test
	public void repeatedResultOfAnARItemIsNotAlertedAgain() throws Exception {
		// Item 99 has no type yet, so the repeated-result rule does not apply until setType("AR").
		AlertBean bean = new AlertBean();
		bean.setItem(99);
		AlertThreading thread = new AlertThreading(new RiskMonitor(), bean, new Vector());
		AlertPerson person = new AlertPerson("A1");
		// TRUE is a valid result, but null and a MultipleContent without rows are not.
		assertTrue(thread.validResult(Boolean.TRUE, person));
		assertFalse(thread.validResult(null, person));
		assertFalse(thread.validResult(new MultipleContent<CreditContent>(), person));

		MultipleContent<CreditContent> first = new MultipleContent<CreditContent>();
		first.addElement(new CreditContent("A1", new BigDecimal(10)));
		MultipleContent<CreditContent> same = new MultipleContent<CreditContent>();
		same.addElement(new CreditContent("A1", new BigDecimal(10)));
		// first and same hold equal rows; MultipleContent compares them by their HTML
		// serialization.
		assertTrue(thread.validResult(first, person));
		assertTrue(thread.validResult(same, person));
		// From here the item has type "AR". The first result is still valid, but a second with the
		// same rows is not.
		bean.setType("AR");
		assertTrue(thread.validResult(first, person));
		assertFalse(thread.validResult(same, person));
		// Adding A2's row changes the serialization, so the result counts as new and is valid
		// again.
		same.addElement(new CreditContent("A2", new BigDecimal(20)));
		assertTrue(thread.validResult(same, person));
	}

	@Test
	public void formulasParametersAndTagsAreReduced() throws Exception {
		AlertThreading thread = new AlertThreading(new RiskMonitor(), new AlertBean(), new Vector());
		// 3 * 4 is taken before the addition, giving 2 + 12 = 14.
		assertEquals("14", thread.replaceFormula("2 + 3 * 4"));
		// Subtraction runs left to right: (1 - 2) - 3 = -4.
		assertEquals("-4", thread.replaceFormula("1 - 2 - 3"));
		assertEquals("7", thread.replaceFormula("( 1 + ( 2 * 3 ) )"));
		// The bracket is reduced to 3.00, a two-decimal value, while the subtractions around it
		// are left as written.
		assertEquals("10 - 3.00 - 1", thread.replaceFormula("10 - ( 1.5 * 2 ) - 1"));
		assertEquals("7", thread.replaceFormula("(1 + (2 * 3))"));
		// A bracket holding a lone number must reduce to 6 within five seconds. The preemptive
		// timeout aborts a call that never returns.
		assertEquals("6", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> thread.replaceFormula("( 1 + ( 5 ) )")));
		// Division gives two decimals, 1 / 3 = 0.33.
		assertEquals("0.33", thread.replaceFormula("1 / 3"));
		AlertPerson person = new AlertPerson("A1");
		person.setAccordingTo("DEBT()", "150");
		person.setAccordingTo("DEBTX()", "7");
		// Each name is replaced by its stored "NAME()" value. DEBT is replaced without touching
		// the DEBT prefix of DEBTX, so the result is 150 and 7.
		assertEquals("150 > 100 AND 7 > 5", thread.setINST_EXPRESSION(person, "DEBT > 100 AND DEBTX > 5"));
		// Only the first parameter is kept: (5,10) becomes (5).
		assertEquals("PER_BRK_LOAN_AVAIL(5)", thread.singleParam("PER_BRK_LOAN_AVAIL(5,10)"));
		// splitTag returns the text inside the named tag.
		assertEquals("x", thread.splitTag("<html><body>x</body></html>", "body"));
		// Escaped markup is decoded and &nbsp; becomes a space before the tag is cut out.
		assertEquals("a b", thread.splitTag("&lt;body&gt;a&nbsp;b&lt;/body&gt;", "body"));
		// When the named tag is absent, the decoded text comes back whole.
		assertEquals("<p>x</p>", thread.splitTag("&lt;p&gt;x&lt;/p&gt;", "body"));
	}
}
