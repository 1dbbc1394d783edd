/*
 * Checks, against rows written to RMTCCR through TestDb, that getCommrate takes the higher of
 * MinCommDay and commrate divided by 100, uses the default when both are zero and gives zero for
 * an absent account, and that convertFormatNumber formats each comma-separated piece alone.
 */
package com.fs.dev.risk.alert.util;

import static com.fs.dev.risk.alert.TestDb.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fs.dev.risk.alert.TestDb;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

public class RiskAlertUtilityTest {

	@Test
	public void commissionIsTheHigherRateOrTheDefault() throws Exception {
		exec("delete from RMTCCR");
		exec("insert into RMTCCR(accountno, MinCommDay, commrate) values('11111', 0.3, 0.2), ('22222', 0.1, 0.2), ('33333', 0, 0)");
		RiskAlertUtility util = new RiskAlertUtility();
		// BigDecimal equality counts scale, so the higher rate 0.3 must come back as exactly
		// 0.003, not 0.0030.
		assertEquals(new BigDecimal("0.003"), util.getCommrate("11111", TestDb.connection()));
		assertEquals(new BigDecimal("0.002"), util.getCommrate("22222", TestDb.connection()));
		// commrate.default is 0.25
		assertEquals(new BigDecimal("0.0025"), util.getCommrate("33333", TestDb.connection()));
		assertEquals(BigDecimal.ZERO, util.getCommrate("44444", TestDb.connection()));
		assertEquals(new BigDecimal("0.07"), util.getVatrate());
	}

	@Test
	public void eachPieceIsFormattedAlone() {
		RiskAlertUtility util = new RiskAlertUtility();
		// default.decimal is 2
		assertEquals("1.50,11.50", util.convertFormatNumber("1.5,11.5"));
		// The quotes, the brackets and the text piece "x" stay as they are; only the numeric
		// pieces gain a second decimal.
		assertEquals("[\"x\",\"1.50\",\"2.50\"]", util.convertFormatNumber("[\"x\",\"1.5\",\"2.5\"]"));
	}
}
