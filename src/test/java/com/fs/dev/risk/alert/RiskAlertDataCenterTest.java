/*
 * Runs data-screen commands through RiskAlertDataCenter.ProcessCommnadData by way of TestDb.reply,
 * which joins the reply's socket messages with "|". It checks an RKFQ010 insert and the collect
 * that reads it back, one oversize OSSARCHIVE row, and an unknown message type.
 */
package com.fs.dev.risk.alert;

import static com.fs.dev.risk.alert.TestDb.exec;
import static com.fs.dev.risk.alert.TestDb.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.dev.risk.alert.util.MsgType;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

public class RiskAlertDataCenterTest {

	@Test
	public void insertedCommandIsCollectedBack() throws Exception {
		exec("delete from RM_TCMN");
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ010", MsgType.SUBSCREENID, "1",
				MsgType.RISKCOMMAND, "DEBT", MsgType.RISKCOMMANDDESCRIPTION, "Debt, total");
		assertTrue(inserted.contains(",133=DEBT"), inserted);

		String collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ010", MsgType.SUBSCREENID, "1");
		// The header ends with 69=N and 56=1, one row, before that row's pairs.
		assertTrue(collected.startsWith("77=R,93=RKFQ010,171=1,69=N,186=,0=,56=1,0=,"), collected);
		assertTrue(collected.contains(",133=DEBT"), collected);
		// the comma of the value goes out escaped
		assertTrue(collected.contains(",134=Debt&#44; total"), collected);
	}

	@Test
	public void loneRowOverMsgSizeGoesOutInOneMessage() throws Exception {
		exec("delete from RM_ACR");
		// with its commas escaped the list is longer than msg.size (8192)
		String stocks = IntStream.rangeClosed(1, 1000).mapToObj(i -> "S" + i).collect(Collectors.joining(","));
		exec("insert into RM_ACR(OSSType, CondName, ExportDate, ExportTime, FilterStockList) values(1, 'All', '15012024', '090000', ?)", stocks);
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSARCHIVE", MsgType.SUBSCREENID, "1",
				MsgType.SAVE_DATETIME, "01012024-31012024", MsgType.OSS_TYPE, "1");
		// No "|" means the reply came back as a single socket message, even though it is longer
		// than msg.size.
		assertTrue(text.startsWith("77=R,93=OSSARCHIVE,171=1,69=N,186=,0=,56=1,0=,") && !text.contains("|"), text.substring(0, 100));
	}

	@Test
	public void unknownMessageTypeFails() {
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "NOSUCH", MsgType.SUBSCREENID, "1");
		// An unknown type answers with 69=Y, 56=0 and no rows.
		assertEquals("77=R,93=NOSUCH,171=1,69=Y,186=,0=,56=0,0=", text);
	}
}
