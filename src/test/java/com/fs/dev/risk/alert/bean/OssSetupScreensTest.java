/*
 * Runs the OSS setup screens through TestDb.reply: condition descriptions (OSSDESC), report setup
 * (OSSRS), the conditions with their log (OSSER), the archive list (OSSARCHIVE) and archived
 * orders per condition type (OSSDARC), plus OSSArchiveData's check for a running report process.
 * Each test clears the tables it reads, sends tag/value requests and checks the comma-separated
 * reply, reading a table back with query() where the reply does not show a stored column.
 */
package com.fs.dev.risk.alert.bean;

import static com.fs.dev.risk.alert.TestDb.exec;
import static com.fs.dev.risk.alert.TestDb.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.dev.risk.alert.TestDb;
import com.fs.dev.risk.alert.util.MsgType;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

public class OssSetupScreensTest {

	private static String query(String sql) throws Exception {
		// Only the statement and result set are closed, since TestDb.connection() is shared; a
		// query with no rows gives null.
		try (Statement st = TestDb.connection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void descriptionsAreCollected() throws Exception {
		exec("delete from RM_OSS");
		exec("insert into RM_OSS(OSSNo, OSSDescription) values(1, 'Invalid price'), (2, 'Excessive cancel')");
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSDESC", MsgType.SUBSCREENID, "1");
		// Both description rows are counted in 56=2; the pairs check the second one's number and
		// text.
		assertTrue(text.startsWith("77=R,93=OSSDESC,171=1,69=N,186=,0=,56=2,0=,"), text);
		assertTrue(text.contains(",258=2") && text.contains(",311=Excessive cancel"), text);
	}

	@Test
	public void reportSetupIsUpdatedAndSentBack() throws Exception {
		exec("delete from RM_REPORTSETUP");
		exec("insert into RM_REPORTSETUP(SAVENAMETYPE, IV_NAME, EXPORTTIME, ENABLEEXPORT) values(1, 'iv', '000000', 'N')");
		// EXPORT_TIME 08:05:30 must come back as 080530; the two export-format flags are not among
		// the checked pairs, so the query below reads them from the table.
		String text = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSRS", MsgType.SUBSCREENID, "1",
				MsgType.SAVENAME_TYPE, "2", MsgType.IV_NAME, "invalid", MsgType.EC_NAME, "cancel",
				MsgType.EXPORT_TIME, "08:05:30", MsgType.ENABLE_EXPORT, "Y", MsgType.IV_EXCEL, "Y", MsgType.SP_PDF, "Y");
		assertTrue(text.startsWith("77=C,93=OSSRS,171=1,69=N,186=,0=,56=1,0=,"), text);
		for (String pair : new String[] { ",276=2", ",277=invalid", ",278=cancel", ",273=080530", ",274=Y" })
			assertTrue(text.contains(pair), pair + " in " + text);
		assertEquals("YY", query("select concat(IV_EXCEL, SP_PDF) from RM_REPORTSETUP"));
	}

	@Test
	public void conditionIsInsertedEditedAndDeletedWithLog() throws Exception {
		exec("delete from RM_SCD");
		exec("delete from LRM_SCD");
		// RM_SCD is empty, so the new condition gets sequence number 1, which the edit and list
		// below rely on; the Thai name checks that non-ASCII text survives the round trip.
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1",
				MsgType.OSS_TYPE, "1", MsgType.CONDITION_NAME, "ราคา", MsgType.MKT_PREOPEN, "Y",
				MsgType.MKT_PRECLOSE, "N", MsgType.MKT_OPEN, "Y", MsgType.SIDE, "*", MsgType.SECTYPE_NORMAL, "Y",
				MsgType.SECTYPE_FOREIGN, "N", MsgType.SECTYPE_IPO, "N", MsgType.PER_PRICE_CHANGE, "10",
				MsgType.EXPORT_TIME, "16:00:00", MsgType.ENABLE_EXPORT, "Y", MsgType.TRADERID, "T01");
		assertTrue(inserted.startsWith("77=R,93=OSSER,171=1,69=N,186=,0=,56=1,0=,"), inserted);
		assertTrue(inserted.contains(",259=ราคา"), inserted);

		String edited = reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1",
				MsgType.OSS_TYPE, "1", MsgType.OSS_SEQNO, "1", MsgType.CONDITION_NAME, "ราคาสูง",
				MsgType.PER_PRICE_CHANGE, "15", MsgType.TRADERID, "T01");
		assertTrue(edited.contains(",56=1,0=,") && edited.contains(",259=ราคาสูง"), edited);

		// no type: every condition with all its columns
		String all = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1");
		assertTrue(all.contains(",56=1,0=,"), all);
		// The edited name and 15 sit beside the export time 160000 and flag Y kept from the
		// insert, so the edit left unsent columns alone.
		for (String pair : new String[] { ",257=1", ",259=ราคาสูง", ",166=A", ",254=15", ",273=160000", ",274=Y" })
			assertTrue(all.contains(pair), pair + " in " + all);

		String deleted = reply(MsgType.FUNCTION, "D", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1",
				MsgType.OSS_TYPE, "1", MsgType.CONDITION_NAME, "ราคาสูง", MsgType.TRADERID, "T01");
		assertEquals("77=D,93=OSSER,171=1,69=N,186=,0=,56=0,0=", deleted);
		assertEquals("0", query("select count(*) from RM_SCD"));
		// Ordering by logAction='D' then logAction='E' sorts A as (0,0), E as (0,1) and D as
		// (1,0), so AED means the log holds one row each for the insert, edit and delete.
		assertEquals("AED", query("select group_concat(logAction order by logAction='D', logAction='E' separator '') from LRM_SCD"));
	}

	@Test
	public void conditionWithSomeSessionsAndBlankExportFlagIsInsertedWithLog() throws Exception {
		exec("delete from RM_SCD");
		exec("delete from LRM_SCD");
		// Only the open session and normal type are sent, and the export flag and trader are
		// single blanks; the insert must still succeed and write the same values to RM_SCD and
		// LRM_SCD.
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1",
				MsgType.OSS_TYPE, "1", MsgType.CONDITION_NAME, "Open", MsgType.MKT_OPEN, "Y", MsgType.SECTYPE_NORMAL, "Y",
				MsgType.EXPORT_TIME, "16:00:00", MsgType.ENABLE_EXPORT, " ", MsgType.TRADERID, " ");
		assertTrue(inserted.startsWith("77=R,93=OSSER,171=1,69=N,186=,0=,56=1,0=,"), inserted);
		assertEquals("Y Y 160000", query("select concat_ws(' ', MktOpen, SecTypeNormal, ExportTime) from RM_SCD"));
		assertEquals("Y Y 160000", query("select concat_ws(' ', MktOpen, SecTypeNormal, ExportTime) from LRM_SCD"));
	}

	@Test
	public void editOfOneSettingIsSaved() throws Exception {
		exec("delete from RM_SCD");
		// Both rows share OSSSeqNo 1 and differ in OSSType, so each update must pick its row by
		// type as well; the type 2 row starts with nulls in most settings.
		exec("insert into RM_SCD(OSSSeqNo, OSSType, CondName, NumOfOrd, ImpulsionType, NumOfPrice, NumOfGroup, Side,"
				+ " PercentPriceChg, SpreadChg, FilterStockFlag) values(1, 5, 'Pump', 3, 1, 2, 1, 'B', 5, 0, 0),"
				+ " (1, 2, 'Cancels', null, null, null, 1, 'B', null, null, 0)");
		// type 5: the spread alone, then the export time, which the row has none of yet
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1", MsgType.OSS_TYPE, "5",
				MsgType.OSS_SEQNO, "1", MsgType.CONDITION_NAME, "Pump", MsgType.NO_OF_ORDER, "3",
				MsgType.IMPULSION_TYPE_TAG, "1", MsgType.NO_OF_PRICE, "2", MsgType.NO_OF_GROUP, "1", MsgType.SIDE, "B",
				MsgType.PER_PRICE_CHANGE, "5", MsgType.SPREAD_CHG, "2");
		assertEquals("2", query("select SpreadChg from RM_SCD where OSSType=5"));
		// Sent again with an export time, the same edit fills ExportTime as 160000 on a row that
		// had none.
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1", MsgType.OSS_TYPE, "5",
				MsgType.OSS_SEQNO, "1", MsgType.CONDITION_NAME, "Pump", MsgType.NO_OF_ORDER, "3",
				MsgType.IMPULSION_TYPE_TAG, "1", MsgType.NO_OF_PRICE, "2", MsgType.NO_OF_GROUP, "1", MsgType.SIDE, "B",
				MsgType.PER_PRICE_CHANGE, "5", MsgType.SPREAD_CHG, "2", MsgType.EXPORT_TIME, "16:00:00");
		assertEquals("160000", query("select ExportTime from RM_SCD where OSSType=5"));
		// type 2: the group count alone
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1", MsgType.OSS_TYPE, "2",
				MsgType.OSS_SEQNO, "1", MsgType.CONDITION_NAME, "Cancels", MsgType.NO_OF_GROUP, "3", MsgType.SIDE, "B");
		assertEquals("3", query("select NumOfGroup from RM_SCD where OSSType=2"));
	}

	@Test
	public void impulsionEditWritesSpreadChange() throws Exception {
		exec("delete from RM_SCD");
		exec("insert into RM_SCD(OSSSeqNo, OSSType, CondName, NumOfOrd, ImpulsionType, NumOfPrice, NumOfGroup, Side,"
				+ " PercentPriceChg, SpreadChg, FilterStockFlag) values(1, 5, 'Pump', 3, 1, 2, 1, 'B', 5, 0, 0)");
		reply(MsgType.FUNCTION, "U", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1", MsgType.OSS_TYPE, "5",
				MsgType.OSS_SEQNO, "1", MsgType.CONDITION_NAME, "Pump", MsgType.NO_OF_ORDER, "4",
				MsgType.IMPULSION_TYPE_TAG, "1", MsgType.NO_OF_PRICE, "2", MsgType.NO_OF_GROUP, "1", MsgType.SIDE, "B",
				MsgType.PER_PRICE_CHANGE, "5", MsgType.SPREAD_CHG, "2");
		String all = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSER", MsgType.SUBSCREENID, "1");
		// The order count raised from 3 to 4 and the spread from 0 to 2 must both appear in the
		// list.
		assertTrue(all.contains(",346=4") && all.contains(",270=2"), all);
	}

	@Test
	public void archiveIsInsertedAndCollectedByDateRangeAndTypes() throws Exception {
		exec("delete from RM_ACR");
		// SAVEDATE in ddMMyyyy and SAVETIME join into 15012024101500, the cancel period 00:30
		// loses its colon, and 10 comes back as 10.0.
		String inserted = reply(MsgType.FUNCTION, "I", MsgType.MSGTYPE, "OSSARCHIVE", MsgType.SUBSCREENID, "1",
				MsgType.OSS_TYPE, "1", MsgType.CONDITION_NAME, "Big move", MsgType.SIDE, "B",
				MsgType.PER_PRICE_CHANGE, "10", MsgType.CANCEL_PERIOD, "00:30", MsgType.SAVEDATE, "15012024",
				MsgType.SAVETIME, "101500", MsgType.TRADERID, "T01");
		assertTrue(inserted.startsWith("77=R,93=OSSARCHIVE,171=1,69=N,186=,0=,56=1,0=,"), inserted);
		for (String pair : new String[] { ",259=Big move", ",272=15012024101500", ",250=0030", ",254=10.0" })
			assertTrue(inserted.contains(pair), pair + " in " + inserted);

		exec("insert into RM_ACR(OSSType, CondName, ExportDate, ExportTime) values(2, 'Cancels', '20022024', '090000'),"
				+ " (2, 'Cancels', '20012024', '090000'), (3, 'Wash', '15012024', '090000')");
		// OSS_TYPE 12 with the range 1 to 31 January 2024 matches the type 1 row of 15 January and
		// the type 2 row of 20 January; the 20 February row is out of range and the type 3 Wash
		// row is excluded, giving 56=2.
		String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSARCHIVE", MsgType.SUBSCREENID, "1",
				MsgType.SAVE_DATETIME, "01012024-31012024", MsgType.OSS_TYPE, "12");
		assertTrue(text.contains(",56=2,0=,") && text.contains(",272=20012024090000") && !text.contains("Wash"), text);
	}

	@Test
	public void runningReportProcessIsFound() throws Exception {
		// exec -a names the sleeping process report.OSSAutoGenReport, so checkProcess sees a
		// running report and sets status 1; it needs bash and lives at most 30 seconds.
		Process report = new ProcessBuilder("bash", "-c", "exec -a report.OSSAutoGenReport sleep 30").start();
		try {
			OSSArchiveData archive = new OSSArchiveData();
			archive.checkProcess();
			assertEquals(1, archive.getReportStatus());
		} finally {
			report.destroy();
		}
	}

	@Test
	public void archivedOrdersAreCollectedPerType() throws Exception {
		String[] tables = { "IV", "EC", "WS", "IF", "IP", "SP" };
		// Type i + 1 maps the tables in order, IV as 1 through SP as 6; each table gets two rows
		// of archive 9 and one of archive 8, which must not appear.
		for (int i = 0; i < tables.length; i++) {
			exec("delete from RM_ACR_" + tables[i]);
			exec("insert into RM_ACR_" + tables[i] + "(arcSeqno, AccountNo, OrderNo, SecSymbol) values(9, 'A100', 5, 'PTT'),"
					+ " (9, 'A200', 7, 'AOT'), (8, 'A300', 1, 'SCB')");
			String text = reply(MsgType.FUNCTION, "A", MsgType.MSGTYPE, "OSSDARC", MsgType.SUBSCREENID, "1",
					MsgType.ARCHIVE_NO, "9", MsgType.OSS_TYPE, String.valueOf(i + 1));
			assertTrue(text.contains(",56=2,0=,") && text.contains(",169=PTT") && !text.contains("SCB"), text);
			// every row carries the last account and order of the archive
			assertEquals(2, text.split(",305=A200").length - 1, text);
			assertTrue(text.contains(",306=7") && text.contains(",258=" + (i + 1)), text);
		}
	}
}
