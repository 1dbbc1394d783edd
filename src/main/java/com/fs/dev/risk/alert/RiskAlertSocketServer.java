/*
 * Runs a socket server that starts a risk alert monitor and lets connected clients start, stop or
 * restart monitored items by item number, then sends update results to clients that registered
 * matching criteria. setClientCommand stores a copy of a client's command list in MSG_POOL under
 * its message type and an "ip#subscreen" key; the public sendBroadCastMessage later compares
 * update results against those stored lists and writes to connections from the matching IP.
 * removeClient drops a departing IP's entries. main resets all status flags to "N", then starts
 * the reaper, the monitor and the listener; criteria actions call the monitor, so
 * startRiskAlertSystem must have run first.
 */
package com.fs.dev.risk.alert;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.dev.risk.alert.util.ActionList;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.GlobalProperties;
import com.fs.dev.risk.alert.util.MsgType;
import com.fs.dev.risk.alert.util.ResultMessage;
import com.fs.interfaces.VersionInterface;

import java.io.File;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class RiskAlertSocketServer extends SocketServer implements
		VersionInterface {
	// message pool<message type, Hashtable<ip#subscreen, dynamic criteria>>
	private Hashtable<String,Hashtable<String, Hashtable<MsgType, String>>> MSG_POOL = null;

	/**
	 * Stays null until startRiskAlertSystem builds it; startRiskCriteria and stopRiskCriteria call
	 * it directly.
	 */
	private RiskAlertMonitor monitor = null;

	public RiskAlertSocketServer() {
		initialization();
	}

	public static void main(String[] args) throws Exception {
		// Both default to true, so "-risk" or "-server" only change anything when a value follows,
		// e.g. "-risk false"; Boolean.valueOf gives false for any text other than "true" in any
		// case.
		boolean runRisk = true;
		boolean runServer = true;

		RiskAlertSocketServer server = new RiskAlertSocketServer();

		if (args.length > 0) {
			int isz = args.length;
			for (int i = 0; i < isz; i++) {
				String para = args[i];
				// The constructor already set a port from properties, so "-port" given here
				// overrides it; a non-numeric value makes parseInt throw out of main.
				if (para.equalsIgnoreCase("-port")) {
					if (args.length > i + 1)
						server.setPort(Integer.parseInt(args[i + 1]));
				} else if (para.equalsIgnoreCase("-ms")) {
					if (args.length > i + 1)
						server.setSection(args[i + 1]);
				} else if (para.equalsIgnoreCase("-risk")) {
					runRisk = true;
					if (args.length > i + 1 && args[i + 1].charAt(0) != '-')
						runRisk = Boolean.valueOf(args[i + 1]);
				} else if (para.equalsIgnoreCase("-server")) {
					runServer = true;
					if (args.length > i + 1 && args[i + 1].charAt(0) != '-')
						runServer = Boolean.valueOf(args[i + 1]);
				}
			}
		}

		// An item number of -1 adds no WHERE clause, so every RM_TCTRL row is set to "N" before
		// anything starts.
		server.updateStatusFlag(-1, "N");

		server.startReaper();

		if (runRisk)
			server.startRiskAlertSystem();

		if (runServer)
			server.startServer();
	}

	/**
	 * Check item no string not to be null
	 * 
	 * @param itemNo
	 * @return boolean whether item no is set or not
	 */
	private boolean checkItemNo(String itemNo) {
		// An empty string is rejected the same way as null.
		if (itemNo == null || itemNo.length() <= 0) {
			Trace.warning(this, "ITEMNO cannot be null value");
			return false;
		}
		return true;
	}

	/**
	 * Initialization global variable
	 */
	private void initialization() {
		int port = GlobalProperties.getInteger("socket.port");
		// A missing, zero or negative "socket.port" falls back to 5555.
		setPort((port <= 0) ? 5555 : port);

		MSG_POOL = new Hashtable<String,Hashtable<String, Hashtable<MsgType, String>>>();

		Trace.info(this, "Risk alert server initailizing...");
	}

	/** Remove dynamic content value */

	private void removeDynamicCriteria(String type, String ip, String source) {
		// The key must be built as ip + "#" + subscreen, the same way setClientCommand builds it,
		// or nothing is removed.
		String keyPool = ip + "#" + source;

		if (MSG_POOL.containsKey(type)
				&& MSG_POOL.get(type).containsKey(keyPool)) {
			MSG_POOL.get(type).remove(keyPool);
		}

        keyPool = null;
	}

	/**
	 * Restart Criteria from server
	 * 
	 * @param itemNo
	 * @return ResultMessage object
	 */
	private ResultMessage restartRiskCriteria(String itemNo) {
		Trace.info(this, "Restart risk criteria item no. = [" + itemNo + "]");
		// A restart is a stop followed by a start; the stop result is returned if it fails,
		// otherwise the start result.
		ResultMessage result = stopRiskCriteria(itemNo);
		if (result.getStatus() == ActionList.Process.SUCCESSED) {
			result = startRiskCriteria(itemNo);
			if (result.getStatus() == ActionList.Process.SUCCESSED)
				return result;
		}

		return result;
	}

	/**
	 * Send message to other client
	 */
	private void sendBroadCastMessage(SocketClient client,
			Hashtable<MsgType, String> commnadList, ResultMessage result) {
		Trace.info(this, "Send broadcast message");
		// With a client given, only that connection gets the reply; otherwise every connection
		// whose IP equals the IP stored in the criteria gets it, including several connections
		// from one host.
		if (client != null) {
			client.printOutPut(result.getSocketMessage(commnadList));
			return;
		}

		List<SocketClient> clients = this.getClients();

		if (clients == null)
			return;

		MsgType ipTag = MsgType.IP;
		String ip = commnadList.get(ipTag);

		for (SocketClient c : clients) {
			if (c != null) {
				if (c.getIP().equals(ip)) {
					Trace.info(
							this,
							"Braodcast"
									+ " message"
									+ " to IP=[" + ip + "/" + c.getPort() + "]"
									+ ", type=["
									+ commnadList.get(MsgType.MSGTYPE)
									+ "], screen=["
									+ commnadList.get(MsgType.SUBSCREENID) + "]");

					c.printOutPut(result.getSocketMessage(commnadList));
				}
			}
		}
	}

	/**
	 * Returns -999 for null, empty or non-numeric input, so callers use -999 as the invalid marker
	 * and a real item number of -999 cannot be told apart.
	 */
	private int stringToInteger(String value) {
		int result = -999;
		if (value == null || value.length() <= 0)
			return result;
		try {
			result = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			Trace.warning(this, ex.getMessage());
		}
		return result;
	}

	/**
	 * Each accepted socket gets a RiskAlertSocketClient that holds a reference back to this
	 * server.
	 */
	@Override
	protected SocketClient createClient(ThreadGroup threadGroup, Socket client) {
		return new RiskAlertSocketClient(threadGroup, client, this);
	}

	/**
	 * Process risk alert actions to server
	 * 
	 * @param commandList
	 * @return ResultMessage object
	 */
	public ResultMessage doRiskAlertAction(Hashtable<MsgType, String> commandList) {
		Trace.info(this, "Processing risk alert action");
		ResultMessage result = new ResultMessage();

		// Starts as FAIL so every early return reports failure.
		result.setStatus(ActionList.Process.FAIL);

		if (commandList == null) {
			result.setResult("Commnad list is null");
			return result;
		}
		// log command list
		for (Object key : commandList.keySet()) {
			Trace.info(this, "Command List : " + key.toString() + " = "
					+ commandList.get(key).toString());
		}

		if (!commandList.containsKey(MsgType.RISKALERTACTION)) {
			result.setResult("Cannot Found RISKALERTACTION");
			return result;
		}

		// The action text from RISKALERTACTION picks the branch; the item number for every
		// criteria action comes from RISKSEQ.
		ActionList.Action actionKey = ActionList.GetActionType(commandList
				.get(MsgType.RISKALERTACTION));
		Trace.info(this, "Action key = [" + actionKey.toString() + "]");

		switch (actionKey) {
		case START_CRITERIA: // Start risk criteria
			result = startRiskCriteria(commandList.get(MsgType.RISKSEQ));
			break;
		case STOP_CRITERIA: // Stop risk criteria
			result = stopRiskCriteria(commandList.get(MsgType.RISKSEQ));
			break;
		case RESTART_CRITERTIA: // Restart risk criteria
			result = restartRiskCriteria(commandList.get(MsgType.RISKSEQ));
			break;
		default:
			result.setResult("Cannot found action to process");
			Trace.warning(this, "Cannot found action to process");

		}

		result.setCommandList(commandList);
		// The error tag is NONE_ERROR only on success and is left null otherwise.
		result.setErrorTag(result.getStatus() == ActionList.Process.SUCCESSED ? ErrorStucture.ErrorType.NONE_ERROR : null);

		return result;
	}

	@Override
	public String fetchVersion() {
		return RiskAlertSocketServer.class + "="
				+ "$Revision: FS-20120120-101010 $\n";
	}

	public RiskAlertMonitor getMonitor() {
		return monitor;
	}

	@Override
	public synchronized void removeClient(SocketClient client, String ip) {
		super.removeClient(client, ip);

		if (this.getClients() != null && MSG_POOL != null
				&& MSG_POOL.size() > 0) {

			Enumeration<Hashtable<String, Hashtable<MsgType, String>>> ele = MSG_POOL.elements();
			Enumeration<String> tmpPool = null;
			Hashtable<String, Hashtable<MsgType, String>> tmpMsg = null;
			String IPSUb = null;

			// drop every criteria whose ip#subscreen key is of the client ip
			while (ele.hasMoreElements()) {
				tmpMsg = ele.nextElement();
				tmpPool = tmpMsg.keys();
				while (tmpPool.hasMoreElements()) {
					IPSUb = tmpPool.nextElement();
					if (IPSUb.startsWith(ip + "#"))
						tmpMsg.remove(IPSUb);
				}
			}

			IPSUb = null;
		}
	}

	/**
	 * Send message to all client received some value
	 * 
	 * @param client
	 * @param result
	 */
	public void sendBroadCastMessage(SocketClient client, ResultMessage result) {
		// Only results with function "U" are sent. For each criteria list stored under the
		// result's bean, the result's keys are checked one by one with control keys skipped: the
		// list is sent as soon as a key present in both has equal values ignoring case, e.g.
		// stored K=A1 matches result K=a1; a list that shares no key with the result is always
		// sent.
		Trace.info(this, "Sending broadcast message ");
		String dValue = null; // destination type value

		Hashtable<String, Hashtable<MsgType, String>> tmpBean = null;

		Hashtable<MsgType, String> cmd = null;
		Enumeration<Hashtable<MsgType, String>> tmpCmd = null;
		Enumeration<MsgType> Key = null;
		MsgType getType = null;
		boolean conNext = false;
		boolean everChecking = false;

		MsgType delFlag = MsgType.RISKEDITFLAG;

		if (result == null)
			return;

		Trace.info(this, "function = [" + result.getFunction() + "]");
		if (result.getFunction().equalsIgnoreCase("U")) {
			String bean = result.getBean();

			// RISKEDITFLAG "D" marks the result as a delete before it is sent.
			if (result.getCommandList().containsKey(delFlag)) {
				if (result.getCommandList().get(delFlag)
						.equalsIgnoreCase("D")) {
					result.setDelFlag(true);
				}
			}

			if (MSG_POOL.containsKey(bean)) {
				// Get Message pool from destination bean
				Trace.info(this, "Message pool founded, process bean = ["
						+ bean + "]");
				tmpBean = MSG_POOL.get(bean);

				tmpCmd = tmpBean.elements();

				while (tmpCmd.hasMoreElements()) {

					cmd = tmpCmd.nextElement();

					Key = result.getCommandList().keys();

					conNext = false;
					while (Key.hasMoreElements() && conNext == false) {
						getType = Key.nextElement();

						// These control keys are left out of the comparison, so they never select
						// or reject a criteria list.
						if (getType == MsgType.FUNCTION)
							continue;
						else if (getType == MsgType.COUNT)
							continue;
						else if (getType == MsgType.MSGTYPE)
							continue;
						else if (getType == MsgType.REFCODE)
							continue;
						else if (getType == MsgType.SUBSCREENID)
							continue;
						else if (getType == MsgType.DYNAMICFLAG)
							continue;
						else if (getType == MsgType.RISKEDITFLAG)
							continue;

						if (cmd.containsKey(getType)) {
							String bValue = cmd.get(getType);
							dValue = result.getCommandList().get(getType);

							Trace.info(this, "Comparing valued between ["
									+ dValue + "]==[" + bValue + "]");
							if (bValue.equalsIgnoreCase(dValue)) {

								sendBroadCastMessage(client, cmd, result);
								conNext = true;
							}

							// Set once any key is shared, so a list that shared keys but matched
							// none is not sent below.
							everChecking = true;
						}
					}

					if ( !everChecking)
						sendBroadCastMessage(client, cmd, result);

					everChecking = false;
				}
			}
		}

		tmpBean = null;
		cmd = null;
		tmpCmd = null;
		Key = null;
		getType = null;
	}

	/**
	 * Set commandList from client
	 */
	public void setClientCommand(Hashtable<MsgType, String> commandList,
			String ip) {
		MsgType dynamicTag = MsgType.DYNAMICFLAG;
		String dynamicValue = null;

		// DYNAMICFLAG "2" removes this client's criteria for the type and subscreen; "1" with
		// FUNCTION "A" registers them; any other value leaves the pool unchanged.
		if (commandList.containsKey(dynamicTag)) {

			dynamicValue = commandList.get(dynamicTag);

			if (dynamicValue.equalsIgnoreCase("2"))
				removeDynamicCriteria(commandList.get(MsgType.MSGTYPE), ip,
						commandList.get(MsgType.SUBSCREENID));
			else if (dynamicValue.equalsIgnoreCase("1") && commandList != null
					&& commandList.get(MsgType.FUNCTION).equalsIgnoreCase("A")) {
				Trace.info(this, "Set message criteria for braodcasting from IP=["
						+ ip + "]");
				String bean = null;
				String keyPool = null;
				String sharp = "#";

				MsgType type = MsgType.MSGTYPE;
				MsgType iptag = MsgType.IP;
				MsgType func = MsgType.FUNCTION;

				Hashtable<MsgType, String> cmd = null;
				Hashtable<String, Hashtable<MsgType, String>> vec = null;

				Trace.info(this, "Started to set broadcasting");
				// A copy is stored, so the IP and FUNCTION edits below do not change the caller's
				// list.
				cmd = (Hashtable<MsgType, String>) commandList.clone();

				if (cmd.containsKey(type)) {
					bean = cmd.get(type);

					Trace.info(this, "Message bean = [" + bean + "]");

					if (!MSG_POOL.containsKey(bean))
						MSG_POOL.put(bean, new Hashtable<String,Hashtable<MsgType,String>>());

					vec = MSG_POOL.get(bean);
					// IP is overwritten with the connection's address, which the private
					// sendBroadCastMessage later compares with each client's IP.
					cmd.put(iptag, ip);

					keyPool = cmd.get(iptag) + sharp
							+ cmd.get(MsgType.SUBSCREENID);

					Trace.info(this, "Message from client @subscreen = ["
							+ keyPool + "] ");

					// A second registration from the same IP and subscreen replaces the earlier
					// criteria rather than adding to them.
					if (vec.containsKey(keyPool)) {
						vec.remove(keyPool);
					}

					cmd.remove(func);
					// FUNCTION is among the keys skipped during matching, so this value does not
					// affect which clients are chosen.
					cmd.put(func, "D");
					vec.put(keyPool, cmd);
				}

				sharp = null;
				bean = null;
				keyPool = null;
				type = null;
				iptag = null;
			}
		}

		dynamicTag = null;
		dynamicValue = null;
	}

	/**
	 * Exceptions are logged and not thrown, so a failed start leaves the server running with the
	 * monitor unusable.
	 */
	public void startRiskAlertSystem() {
		Trace.info(this, "Risk alert monitor starting ...");
		try {
			monitor = new RiskAlertMonitor();
			monitor.setPersistence(false);
			monitor.setCubic(false);
			monitor.setClearing(false);
			monitor.setDirectory(GlobalProperties.getString("globol.path"));
			// Without "globol.path" the monitor works in the JVM's current directory, which new
			// File("").getAbsolutePath() yields.
			if (monitor.getDirectory() == null) {
				File fd = new File("");
				monitor.setDirectory(fd.getAbsolutePath());
			}

			Trace.info(this, "Working directory is " + monitor.getDirectory());

			monitor.setGlobalSection(GlobalProperties
					.getString("globol.globalsection"));
			monitor.setCenterSection(GlobalProperties
					.getString("globol.centersection"));
			// When the "test.alert" system property is set, the "noneacctfilter" card is added
			// before start.
			if (System.getProperty("test.alert") != null)
				monitor.addCard("noneacctfilter");
			monitor.start();
			Trace.info(this, "Risk alert monitor started");
		} catch (Exception ex) {
			Trace.error(this, ex);
		}
	}

	/**
	 * Start risk criteria
	 * 
	 * @param itemNo
	 * @return ResultMessage object
	 */
	public ResultMessage startRiskCriteria(String itemNo) {
		Trace.info("Start risk criteria item no = [" + itemNo + "]");

		ResultMessage result = new ResultMessage();

		result.setStatus(ActionList.Process.FAIL);

		if (!checkItemNo(itemNo)) {
			result.setResult("ITEMNO cannot be null value");
			return result;
		}

		int item = stringToInteger(itemNo);

		if (item != -999) {
			// Stopping first means starting an item that is already running restarts it; a null
			// response from startAlertClient counts as success and any other text is kept as the
			// error.
			monitor.stopAlertClient(item);
			String Response = monitor.startAlertClient(item);

			if (Response == null)
				result.setStatus(ActionList.Process.SUCCESSED);

			result.setResult(Response);
			Response = null;
		} else {
			// A non-numeric item number gets the same message as a missing one.
			result.setStatus(ActionList.Process.FAIL);
			result.setResult("ITEMNO cannot be null value");
		}

		return result;
	}

	/**
	 * Stop risk criteria
	 * 
	 * @param itemNo
	 * @return ResultMessage object
	 */
	public ResultMessage stopRiskCriteria(String itemNo) {
		Trace.info(this, "Stop risk criteria item no =[" + itemNo + "]");

		ResultMessage result = new ResultMessage();

		result.setStatus(ActionList.Process.FAIL);

		if (!checkItemNo(itemNo)) {
			result.setResult("ITEMNO cannot be null value");
			return result;
		}

		int item = stringToInteger(itemNo);
		if (item != -999) {
			// A numeric item always reports success, with a null response turned into an empty
			// string.
			String response = monitor.stopAlertClient(item);
			response = (response == null) ? "" : response;

			result.setStatus(ActionList.Process.SUCCESSED);
			result.setResult(response);
			response = null;
		} else {
			result.setStatus(ActionList.Process.FAIL);
			result.setResult("ITEMNO cannot be null value");
		}

		return result;
	}

	/**
	 * ItemNo -1 updates every row; database exceptions are logged here rather than thrown.
	 */
	public void updateStatusFlag(int ItemNo, String Status) throws Exception {

		KnSQL sql = new KnSQL();
		sql.clear();
		sql.clearParameters();
		sql.append("UPDATE RM_TCTRL ");
		sql.append("SET STATUSFLAG=?STATUS ");

		if (ItemNo != -1) {
			sql.append("WHERE ITEMNO=?ITEMNO");
			sql.setParameter("ITEMNO", ItemNo);
		}

		sql.setParameter("STATUS", Status);

		try {
			int Result = 0;
			Result = sql.executeUpdate(RiskAlertMonitor
					.getNewConnection(GlobalProperties
							.getString("globol.centersection")));
			// Zero affected rows, e.g. an item number with no RM_TCTRL row, is logged as an error.
			if (Result == 0) {
				Trace.error(this, "Cannot update status flag ITEMNO = "
						+ ItemNo);
			} else {
				Trace.info(this,
						"Update ITEMNO[ "
								+ ((ItemNo == -1) ? "All" : ItemNo)
								+ " ], status flag = [" + Status + "]");
			}

		} catch (Exception ex) {
			Trace.error(this, ex);
		}
	}
}
