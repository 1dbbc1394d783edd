/*
 * Tests the socket server that TestDb starts on PORT, over real sockets, each from its own
 * loopback host. Frames are written with RiskClient.printOut and read with RiskClient.receive. The
 * tests cover a plain collect, pushes to a subscriber until it unsubscribes, a closing host that
 * leaves another host's subscription in place, and the check-active mark of a client driven
 * directly.
 */
package com.fs.dev.risk.alert;

import static com.fs.dev.risk.alert.TestDb.exec;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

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

	@Test
	public void updatesArePushedToSubscribersUntilTheyUnsubscribe() throws Exception {
		exec("delete from RM_TCMN");
		exec("insert into RM_TCMN(COMMAND, DESCRIPTION) values(?, ?)", "DEBT", "Debt");
		try (Socket subscriber = TestDb.connect(); Socket updater = TestDb.connect()) {
			// Tag 63=1 subscribes to RKFQ010, and the first frame back is the collect reply.
			RiskClient.printOut(subscriber.getOutputStream(), "77=A,93=RKFQ010,171=1,63=1");
			assertTrue(RiskClient.receive(subscriber.getInputStream()).contains(",134=Debt,"));

			// An update from another host gets a 77=C confirmation, and the subscriber gets a 77=D
			// push that carries its own 171=1.
			RiskClient.printOut(updater.getOutputStream(), "77=U,93=RKFQ010,171=2,133=DEBT,134=Debt owed");
			assertTrue(RiskClient.receive(updater.getInputStream()).startsWith("77=C,93=RKFQ010,171=2,69=N,"));
			String pushed = RiskClient.receive(subscriber.getInputStream());
			assertTrue(pushed.startsWith("77=D,93=RKFQ010,171=1,69=N,186=,0=,56=1,0=,"), pushed);
			assertTrue(pushed.contains(",134=Debt owed,"), pushed);

			// Tag 63=2 unsubscribes. Its reply is read and dropped, so the next receive can only
			// be a push.
			RiskClient.printOut(subscriber.getOutputStream(), "77=A,93=RKFQ010,171=1,63=2");
			RiskClient.receive(subscriber.getInputStream());
			RiskClient.printOut(updater.getOutputStream(), "77=U,93=RKFQ010,171=2,133=DEBT,134=Debt paid");
			RiskClient.receive(updater.getInputStream());
			// With no push after unsubscribing, receive must time out after 1.5 seconds.
			subscriber.setSoTimeout(1500);
			assertThrows(SocketTimeoutException.class, () -> RiskClient.receive(subscriber.getInputStream()));
		}
	}

	/** A host whose address begins another's (127.0.0.2 and 127.0.0.20) closes: the other keeps its subscription. */
	@Test
	public void closingAHostLeavesTheSubscriptionsOfOtherHosts() throws Exception {
		exec("delete from RM_TCMN");
		exec("insert into RM_TCMN(COMMAND, DESCRIPTION) values(?, ?)", "DEBT", "Debt");
		try (Socket first = TestDb.connect(); Socket updater = TestDb.connect();
				Socket subscriber = new Socket("127.0.0.1", TestDb.PORT, InetAddress.getByName(first.getLocalAddress().getHostAddress() + "0"), 0)) {
			subscriber.setSoTimeout(20000);
			RiskClient.printOut(subscriber.getOutputStream(), "77=A,93=RKFQ010,171=1,63=1");
			RiskClient.receive(subscriber.getInputStream());
			first.close();
			// The pause lets the server handle first's close before the update is sent.
			Thread.sleep(500);
			RiskClient.printOut(updater.getOutputStream(), "77=U,93=RKFQ010,171=2,133=DEBT,134=Debt owed");
			RiskClient.receive(updater.getInputStream());
			assertTrue(RiskClient.receive(subscriber.getInputStream()).startsWith("77=D,93=RKFQ010,171=1,"));
		}
	}

	/** A data-screen command with an item number but no expression or flags does not mark the client to recheck the item. */
	@Test
	public void plainCommandWithAnItemDoesNotMarkTheClient() throws Exception {
		// No server thread runs here. The listener hands the accepted end to a
		// RiskAlertSocketClient, whose doCommand is called directly.
		try (ServerSocket listener = new ServerSocket(0); Socket socket = new Socket("127.0.0.1", listener.getLocalPort()); Socket peer = listener.accept()) {
			RiskAlertSocketClient client = new RiskAlertSocketClient(new ThreadGroup("test"), peer, new RiskAlertSocketServer());
			// Tag 152 gives item 7 with no expression or flags.
			client.doCommand("77=A,93=RKFQ010,171=1,152=7");
			assertFalse(client.getCheckActive());
		}
	}
}
