package com.fs.dev.risk.alert;

import static com.fs.dev.risk.alert.TestDb.exec;
import static com.fs.dev.risk.alert.TestDb.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.dev.risk.alert.util.MsgType;

import org.junit.jupiter.api.Test;

public class RiskAlertDataCenterTest {

	@Test
	public void insertedCommandIsCollectedBack() throws Exception {
		exec("delete from RM_TCMN");
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ010", MsgType.SUBSCREENID, "1",
				MsgType.RISKCOMMAND, "DEBT", MsgType.RISKCOMMANDDESCRIPTION, "Debt, total");
		assertTrue(inserted.contains(",133=DEBT"), inserted);

		String collected = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFQ010", MsgType.SUBSCREENID, "1");
		assertTrue(collected.startsWith("77=R,93=RKFQ010,171=1,69=N,186=,0=,56=1,0=,"), collected);
		assertTrue(collected.contains(",133=DEBT"), collected);
		// the comma of the value goes out escaped
		assertTrue(collected.contains(",134=Debt&#44; total"), collected);
	}

	@Test
	public void unknownMessageTypeFails() {
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "NOSUCH", MsgType.SUBSCREENID, "1");
		assertEquals("77=R,93=NOSUCH,171=1,69=Y,186=,0=,56=0,0=", text);
	}
}
