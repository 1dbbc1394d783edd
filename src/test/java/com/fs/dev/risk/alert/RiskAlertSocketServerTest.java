package com.fs.dev.risk.alert;

import static com.fs.dev.risk.alert.TestDb.exec;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;

import org.junit.jupiter.api.Test;

public class RiskAlertSocketServerTest {

	@Test
	public void framedCollectIsAnsweredOverTheSocket() throws Exception {
		exec("delete from RM_TCMN");
		exec("insert into RM_TCMN(COMMAND, DESCRIPTION) values(?, ?)", "DEBT", "Debt");
		try (Socket socket = TestDb.connect()) {
			RiskClient.printOut(socket.getOutputStream(), "77=A,93=RKFQ010,171=1");
			String reply = RiskClient.receive(socket.getInputStream());
			assertTrue(reply.startsWith("77=R,93=RKFQ010,171=1,69=N,186=,0=,56=1,0=,"), reply);
			assertTrue(reply.contains(",133=DEBT"), reply);
		}
	}
}
