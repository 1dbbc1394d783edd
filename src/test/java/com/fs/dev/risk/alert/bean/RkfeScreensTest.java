/*
 * Checks the risk-item screens RKFE001 to RKFE006 and RKFQ000 by sending tag/value requests
 * through TestDb.reply and comparing the parsed reply rows. rows() turns a reply into one map per
 * row, row() builds an expected map from alternating tag and value, and assertRows checks the
 * header, the row count in tag 56, then every row in order. A tag left out of an expected row must
 * also be absent from the reply, so blank or null columns are checked by omitting their tags.
 */
package com.fs.dev.risk.alert.bean;

import static com.fs.dev.risk.alert.TestDb.exec;
import static com.fs.dev.risk.alert.TestDb.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.dev.risk.alert.util.MsgType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The risk-item setup screens, run through RiskAlertDataCenter as a client runs them. */
public class RkfeScreensTest {

	/** The rows of a reply after its header, each as tag number to value. */
	private static List<Map<String, String>> rows(String reply) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		// Splitting on ,0= leaves the header and the count as the first two parts, so rows start
		// at index 2; a reply ending in ,0= with no rows yields nothing more, since split drops
		// trailing empty strings.
		String[] parts = reply.split(",0=");
		for (int i = 2; i < parts.length; i++) {
			Map<String, String> row = new HashMap<String, String>();
			// substring(1) drops the comma left before each row, and each pair splits at its first
			// '=', so a value may contain '=' but not a raw comma; commas arrive escaped as &#44;.
			for (String pair : parts[i].substring(1).split(","))
				row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			result.add(row);
		}
		return result;
	}

	private static Map<String, String> row(String... pairs) {
		Map<String, String> result = new HashMap<String, String>();
		// Pairs alternate tag then value; an odd count throws when pairs[i + 1] runs past the end.
		for (int i = 0; i < pairs.length; i += 2)
			result.put(pairs[i], pairs[i + 1]);
		return result;
	}

	private static void assertRows(String reply, String header, List<Map<String, String>> expected) {
		assertTrue(reply.startsWith(header + ",56=" + expected.size() + ",0="), reply);
		// Map equality ignores tag order within a row, but List equality keeps row order.
		assertEquals(expected, rows(reply), reply);
	}

	@Test
	public void riskItemTakesNextFreeNumberAndIsFoundByThaiName() throws Exception {
		exec("delete from RM_TRM");
		exec("insert into RM_TRM(ITEMNO, RISKNAME) values(7, 'A')");
		String header = "77=R,93=RKFE001,171=1,69=N,186=,0=";
		// Item 7 is taken, so the requested RISKSEQ 7 is replaced by the next free number 8; the
		// comma in the description comes back escaped.
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFE001", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "7", MsgType.RISKNAME, "ความเสี่ยง", MsgType.RISKTYPE, "C",
				MsgType.RISKDESCRIPTION, "หนี้, รวม");
		assertRows(inserted, header, List.of(row("152", "8", "150", "ความเสี่ยง", "154", "C", "135", "หนี้&#44; รวม")));

		String found = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFE001", MsgType.SUBSCREENID, "1",
				MsgType.RISKNAME, "ความเสี่ยง");
		assertRows(found, header, List.of(row("152", "8", "150", "ความเสี่ยง", "154", "C", "135", "หนี้&#44; รวม")));

		// The delete answers with the removed row, and the list afterwards holds only item 7,
		// without tag 154 because it has no category.
		String deleted = reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFE001", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "8");
		assertRows(deleted, "77=D,93=RKFE001,171=1,69=N,186=,0=", List.of(row("152", "8", "150", "ความเสี่ยง", "154", "C", "135", "หนี้&#44; รวม")));
		String left = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFE001", MsgType.SUBSCREENID, "1");
		assertRows(left, header, List.of(row("152", "7", "150", "A")));
	}

	@Test
	public void itemControlIsInsertedByUpdateAndListedWithEveryItem() throws Exception {
		exec("delete from RM_TRM");
		exec("delete from RM_TCTRL");
		exec("insert into RM_TRM(ITEMNO, RISKNAME, CATEGORY) values(3, 'R3', 'C')");
		exec("insert into RM_TRM(ITEMNO, RISKNAME) values(4, 'R4')");
		String header = "77=C,93=RKFE002A,171=1,69=N,186=,0=";
		// RM_TCTRL is empty, so the update has to insert the control row for item 3 and return it
		// in a 77=C reply.
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFE002A", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "3", MsgType.RISKACTIVETIME, "60000", MsgType.RISKTOTALALERT, "5",
				MsgType.RISKALERTTIME, "10", MsgType.RISKALERTFLAG, "Y", MsgType.RISKALERTTYPE, "M");
		Map<String, String> three = row("152", "3", "150", "R3", "154", "C", "129", "60000", "153", "5", "131", "10",
				"130", "Y", "132", "M");
		assertRows(updated, header, List.of(three));

		String all = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFE002A", MsgType.SUBSCREENID, "1");
		// Item 4 has no control row, yet the list shows it with zeros in three numeric tags and no
		// category or flags.
		assertRows(all, "77=R,93=RKFE002A,171=1,69=N,186=,0=",
				List.of(three, row("152", "4", "150", "R4", "129", "0", "153", "0", "131", "0")));
	}

	@Test
	public void itemFilterIsInsertedThenUpdatedThroughItsAliasTag() throws Exception {
		exec("delete from RM_TRM");
		exec("delete from RM_TCMNFTR");
		exec("insert into RM_TRM(ITEMNO, RISKNAME) values(5, 'R5')");
		// The customer group * comes back empty in 140, and the stock type S appears both in 147
		// and its alias 308.
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFE003A", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "5", MsgType.RISKCOMMAND, "DEBT", MsgType.SOFTWAREPRODUCT, "SW",
				MsgType.RISKFILTERCUSTGROUP, "*", MsgType.RISKFILTERACCTYPE, "A", MsgType.RISKFILTERSTOCKTYPE, "S");
		assertRows(inserted, "77=R,93=RKFE003A,171=1,69=N,186=,0=", List.of(row("152", "5", "150", "R5", "133", "DEBT",
				"190", "SW", "140", "", "139", "A", "147", "S", "308", "S")));

		// Only the side B is sent; it replaces the shared value of 147 and 308 while 140 and 139
		// keep their inserted values.
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFE003A", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "5", MsgType.RISKCOMMAND, "DEBT", MsgType.SOFTWAREPRODUCT, "SW",
				MsgType.RISKFILTERSIDE, "B");
		assertRows(updated, "77=C,93=RKFE003A,171=1,69=N,186=,0=", List.of(row("152", "5", "150", "R5", "133", "DEBT",
				"190", "SW", "140", "", "139", "A", "147", "B", "308", "B")));
	}

	@Test
	public void itemFilterRowSentBackWithItsAliasTagsIsInsertedAndUpdated() throws Exception {
		exec("delete from RM_TRM");
		exec("delete from RM_TCMNFTR");
		exec("insert into RM_TRM(ITEMNO, RISKNAME) values(5, 'R5')");
		// Each tag pair, 147/308, 146/309 and 142/310, is sent with one value, so the row keeps a
		// single value per pair.
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFE003A", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "5", MsgType.RISKCOMMAND, "DEBT", MsgType.SOFTWAREPRODUCT, "SW",
				MsgType.RISKFILTERSTOCKTYPE, "S", MsgType.RISKFILTERSIDE, "S", MsgType.RISKFILTERSHAREGROUP, "G",
				MsgType.RISKFILTERBOARDFLAG, "G", MsgType.RISKFILTERMARKET, "M", MsgType.RISKFILTERMKTSTATUS, "M");
		assertRows(inserted, "77=R,93=RKFE003A,171=1,69=N,186=,0=", List.of(row("152", "5", "150", "R5", "133", "DEBT",
				"190", "SW", "147", "S", "308", "S", "146", "G", "309", "G", "142", "M", "310", "M")));

		// The update sends only the 147/308 pair, so the 146/309 and 142/310 values from the
		// insert must survive.
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFE003A", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "5", MsgType.RISKCOMMAND, "DEBT", MsgType.SOFTWAREPRODUCT, "SW",
				MsgType.RISKFILTERSTOCKTYPE, "B", MsgType.RISKFILTERSIDE, "B");
		assertRows(updated, "77=C,93=RKFE003A,171=1,69=N,186=,0=", List.of(row("152", "5", "150", "R5", "133", "DEBT",
				"190", "SW", "147", "B", "308", "B", "146", "G", "309", "G", "142", "M", "310", "M")));
	}

	@Test
	public void alertGroupMailFlagIsUpdatedAlone() throws Exception {
		exec("delete from RM_TRM");
		exec("delete from RM_TEVENT");
		exec("insert into RM_TRM(ITEMNO, RISKNAME) values(6, 'R6')");
		exec("insert into RM_TEVENT(ITEMNO, GROUPNAME, IMFLAG, MAILFLAG) values(6, 'OPS', 'Y', 'N')");
		// Only the mail flag is sent: it changes from N to Y in 185 while the IM flag Y in 196
		// stays, and the unset broadcast and view flags are omitted.
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFE003B", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "6", MsgType.RISKGROUPNAME, "OPS", MsgType.RISKMAILFLAG, "Y");
		assertRows(updated, "77=C,93=RKFE003B,171=1,69=N,186=,0=",
				List.of(row("152", "6", "150", "R6", "184", "OPS", "196", "Y", "185", "Y")));
	}

	@Test
	public void alertGroupIsInsertedAndDeleted() throws Exception {
		exec("delete from RM_TRM");
		exec("delete from RM_TEVENT");
		exec("insert into RM_TRM(ITEMNO, RISKNAME) values(6, 'R6')");
		Map<String, String> ops = row("152", "6", "150", "R6", "184", "OPS", "196", "Y", "185", "N", "197", "N", "198", "Y");
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFE003B", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "6", MsgType.RISKGROUPNAME, "OPS", MsgType.RISKIMFLAG, "Y", MsgType.RISKMAILFLAG, "N",
				MsgType.RISKBROADCASTFLAG, "N", MsgType.RISKVIEWFLAG, "Y");
		assertRows(inserted, "77=R,93=RKFE003B,171=1,69=N,186=,0=", List.of(ops));

		// The delete echoes the removed row, and the item's list then has 56=0.
		String deleted = reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "RKFE003B", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "6", MsgType.RISKGROUPNAME, "OPS");
		assertRows(deleted, "77=D,93=RKFE003B,171=1,69=N,186=,0=", List.of(ops));
		String left = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFE003B", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "6");
		assertRows(left, "77=R,93=RKFE003B,171=1,69=N,186=,0=", List.of());
	}

	@Test
	public void mailOptionsAreInsertedThenRewritten() throws Exception {
		exec("delete from RM_EMAIL_OPT");
		// The single-blank CC is not stored as a value, so tag 324 is absent until the update sets
		// c@x.
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFE003C", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "9", MsgType.MAIL_SUBJECT, "แจ้งเตือน", MsgType.MAIL_SENDER, "a@x",
				MsgType.MAIL_CC, " ", MsgType.MAIL_RECEIVER, "b@x", MsgType.MAIL_DATEFLAG, "Y");
		assertRows(inserted, "77=R,93=RKFE003C,171=1,69=N,186=,0=",
				List.of(row("152", "9", "322", "แจ้งเตือน", "326", "a@x", "325", "b@x", "323", "Y")));

		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFE003C", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "9", MsgType.MAIL_SUBJECT, "S", MsgType.MAIL_SENDER, "a@x",
				MsgType.MAIL_CC, "c@x", MsgType.MAIL_RECEIVER, "b@x", MsgType.MAIL_DATEFLAG, "N");
		assertRows(updated, "77=C,93=RKFE003C,171=1,69=N,186=,0=",
				List.of(row("152", "9", "322", "S", "326", "a@x", "324", "c@x", "325", "b@x", "323", "N")));

		// A row inserted straight into the table joins item 9 in the full list, 56=2.
		exec("insert into RM_EMAIL_OPT(ITEMNO, SENDTO) values(5, 'd@x')");
		String all = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFE003C", MsgType.SUBSCREENID, "1");
		assertTrue(all.startsWith("77=R,93=RKFE003C,171=1,69=N,186=,0=,56=2,0="), all);
	}

	@Test
	public void mailReceiverIsUpdatedWithABlankDateFlagAndCopiedWithItsSubject() throws Exception {
		exec("delete from RM_EMAIL_OPT");
		exec("insert into RM_EMAIL_OPT(ITEMNO, SENDTO, DATEFLAG) values(5, 'a@x', 'Y')");
		// The empty date flag leaves the stored Y in place while the receiver changes from a@x to
		// b@x.
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFE003C", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "5", MsgType.MAIL_RECEIVER, "b@x", MsgType.MAIL_DATEFLAG, "");
		assertRows(updated, "77=C,93=RKFE003C,171=1,69=N,186=,0=", List.of(row("152", "5", "325", "b@x", "323", "Y")));

		// obtain copies the subject from another bean; only the subject is checked.
		rkfe003CData source = new rkfe003CData();
		source.setItemno(5);
		source.setEmail_Subject("S");
		rkfe003CData copy = new rkfe003CData();
		copy.obtain(source);
		assertEquals("S", copy.getEmail_Subject());
	}

	@Test
	public void lastActionIsRecordedAndCollected() throws Exception {
		exec("delete from RM_TRL");
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFE004A", MsgType.SUBSCREENID, "1",
				MsgType.RISKACTIONTYPE, "LOGIN", MsgType.RISKDESCRIPTIONTYPE, "screen", MsgType.RISKUSER, "u1");
		// An insert answers 77=R with no rows.
		assertRows(inserted, "77=R,93=RKFE004A,171=1,69=N,186=,0=", List.of());

		String all = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFE004A", MsgType.SUBSCREENID, "1");
		assertTrue(all.startsWith("77=R,93=RKFE004A,171=1,69=N,186=,0=,56=1,0="), all);
		Map<String, String> logged = rows(all).get(0);
		// Tag 128 is only checked for being non-empty, then removed so the remaining three tags
		// can be compared exactly.
		assertTrue(logged.remove("128").length() > 0, all);
		assertEquals(row("194", "LOGIN", "195", "screen", "193", "u1"), logged);

		// the bean's validateInsert rejects blanks: nothing is stored
		String rejected = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFE004A", MsgType.SUBSCREENID, "1",
				MsgType.RISKACTIONTYPE, "", MsgType.RISKDESCRIPTIONTYPE, "", MsgType.RISKUSER, "");
		// 69=Y marks the rejection, and the count of 1 that follows shows no second row was
		// stored.
		assertTrue(rejected.startsWith("77=R,93=RKFE004A,171=1,69=Y,"), rejected);
		assertTrue(reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFE004A", MsgType.SUBSCREENID, "1").contains(",56=1,"));
	}

	@Test
	public void messageTemplateIsInsertedThenUpdated() throws Exception {
		exec("delete from RM_TRM");
		exec("delete from RM_TMSG");
		exec("insert into RM_TRM(ITEMNO, RISKNAME) values(11, 'R11')");
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFE005A", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "11", MsgType.RISKMESSAGETEMPLATE, "Debt over", MsgType.ATTACH_FILE_MAIL, "f.txt");
		assertRows(inserted, "77=R,93=RKFE005A,171=1,69=N,186=,0=",
				List.of(row("152", "11", "150", "R11", "149", "Debt over", "242", "f.txt")));

		// The update sends no attachment, and tag 242 is absent from its reply.
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFE005A", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "11", MsgType.RISKMESSAGETEMPLATE, "New");
		assertRows(updated, "77=C,93=RKFE005A,171=1,69=N,186=,0=", List.of(row("152", "11", "150", "R11", "149", "New")));
	}

	@Test
	public void expressionIsUpdatedAndItemFoundByCategory() throws Exception {
		exec("delete from RM_TRM");
		exec("insert into RM_TRM(ITEMNO, RISKNAME, CATEGORY) values(1, 'A', 'X')");
		exec("insert into RM_TRM(ITEMNO, RISKNAME, CATEGORY) values(2, 'B', 'Y')");
		Map<String, String> two = row("152", "2", "150", "B", "154", "Y", "137", "DEBT > 0", "189", "DEBT|>|0");
		String updated = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "RKFE006", MsgType.SUBSCREENID, "1",
				MsgType.RISKSEQ, "2", MsgType.RISKEXPRESSION, "DEBT > 0", MsgType.RISKEXPRESSIONARRY, "DEBT|>|0");
		assertRows(updated, "77=C,93=RKFE006,171=1,69=N,186=,0=", List.of(two));

		// RISKTYPE Y selects by category, so item 1 in category X is left out.
		String found = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "RKFE006", MsgType.SUBSCREENID, "1",
				MsgType.RISKTYPE, "Y");
		assertRows(found, "77=R,93=RKFE006,171=1,69=N,186=,0=", List.of(two));
	}

	@Test
	public void accountIsInsertedAndReadBack() throws Exception {
		exec("delete from RMTCM");
		// The account inserted into the emptied RMTCM is echoed as tag 1.
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "RKFQ000", MsgType.SUBSCREENID, "1",
				MsgType.ACCOUNT, "1000001");
		assertRows(inserted, "77=R,93=RKFQ000,171=1,69=N,186=,0=", List.of(row("1", "1000001")));
	}
}
