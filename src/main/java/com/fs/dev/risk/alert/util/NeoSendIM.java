/*
 * Runs as a thread that renders one risk alert from a template and sends it to a list of IM
 * recipients, repeating up to a set count with a pause between sends. The constructor stores the
 * template and settings, and SetResult must supply the result maps before sending, because
 * GetNeoMsg reads them directly. Each round calls RiskAlertMonitor.sendIM for every recipient and
 * then writes a row to RM_TRSLT. StartSendIM, StopSendIM and Close steer the loop in run through
 * this object's monitor, and ThreadStop drops the held references when the loop ends.
 */
package com.fs.dev.risk.alert.util;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.risk.RiskMonitor;
import com.fs.dev.risk.alert.AlertThreading;
import com.fs.dev.risk.alert.RiskAlertMonitor;
import com.fs.smartneo.im.NEOSender;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class NeoSendIM extends Thread {
	private BeanUtility beanutil = new BeanUtility();
	private BeanFormat format = new BeanFormat();
	private RiskAlertUtility riskutil = new RiskAlertUtility();

	private RiskMonitor monitor = null;
	private AlertThreading alertThread = null;

	private String[] _ImList = null;
	/**
	 * _SendTime is the number of sends in one burst; _TimeDuration is the pause in milliseconds
	 * passed to sleep after each send.
	 */
	private int _SendTime;
	private int _TimeDuration;
	private String _MsgId = null;
	private String _MsgBody = null;
	private String _MsgType = null;
	private String _Project = null;
	private HashMap _CurrentResult;
	private HashMap _CurrentResultMethod;
	private String _Expression = null;
	private String _Desc = null;
	private String _RiskName = null;

	//Monitor Parameter
	private Connection _CurrentConnection = null;
	private int _ItemNo = 0;
	/**
	 * Holds the sends left in the current burst: run waits while it is zero or below, SendIm
	 * decrements it after each completed round, and SetTotalAlert resets it under the monitor.
	 */
	private int _TotalAlert = 0;

	//IM Message
	private String _MSG_NEO_TIMEOUT = null;
	/**
	 * Maps placeholder names to replacement text; a key K replaces %K% in the template.
	 */
	private HashMap<String,String> _FILLTER_DATA = null;

	//Logging
	private String LoggingInfo;
	private KnSQL Sql = null;
	private boolean Running;
	
	private String card; 
	
	public NeoSendIM(RiskMonitor monitor,AlertThreading alertThread
					,String ImList,int SendTime,int TimeDuration
					,String MsgId,String MsgBody,String MsgType,String EvalType,int ItemNo
					,String Expression,String RiskName,String Desc,HashMap FillterData
					,Connection connection) throws Exception
	{
		Sql = new KnSQL();
		this.monitor = monitor;
		this.alertThread = alertThread;
		_CurrentConnection = connection;
		_Project = GlobalProperties.getString("im.project");
		_MSG_NEO_TIMEOUT = GlobalProperties.getString("im.timeout");
		_MSG_NEO_TIMEOUT = (_MSG_NEO_TIMEOUT != null &&
							!_MSG_NEO_TIMEOUT.equalsIgnoreCase("")
							) ? _MSG_NEO_TIMEOUT : "100000000";
		// Recipients are comma-separated, e.g. "a,b" gives two entries; null or empty input leaves
		// the array null.
		_ImList = ImList != null && ImList.length() > 0 ? ImList.split(",") : null;
		_SendTime = SendTime;
		_TimeDuration = TimeDuration;
		_MsgBody = MsgBody == null ? "" : riskutil.Decode(MsgBody);
		_MsgId = MsgId;
		_MsgType = MsgType == null ? "" : MsgType.trim();
		_Expression = Expression;
		_RiskName = RiskName == null ? "" : RiskName.trim();
		_Desc = Desc == null ? "" : Desc.trim();
		_ItemNo = ItemNo;
		_FILLTER_DATA = FillterData;
		Trace.debug(this,"IM _MsgBody : " + MsgBody);
		LoggingInfo = "RiskClientName=" + "[" + _RiskName.trim() + "],ItemNo=" + "[" + _ItemNo + "] : ";
	}

	public void run() {
		try {
			_TotalAlert = _SendTime;
			Running = true;
			while(Running) {
				Trace.info(this,LoggingInfo + "Send Im To Neo {_TotalAlert:[" + _TotalAlert + "] _SendTime:[" + _SendTime + "]}");
				// wait() needs this monitor; the count and Running are checked again under it, so a
				// StartSendIM or Close that came after the first check is not lost, and continue
				// rechecks Running so Close can end the loop after notify.
				if(_TotalAlert <= 0) {
					synchronized(this) {
						Trace.info(this,LoggingInfo + "Total Alert is 0, Wait For Sending...");
						if(_TotalAlert <= 0 && Running)
							wait();
						continue;
					}
				}
				SendIm();
				Trace.info(this,LoggingInfo + "IM Sender Sleep " + _TimeDuration);
				// The pause follows every round, including one that threw inside SendIm, so a
				// failed round is retried after _TimeDuration milliseconds with the count
				// unchanged.
				sleep(_TimeDuration);
			}
		} catch(InterruptedException ie) {
			this.stop();
		}
		ThreadStop();
	}

	/**
	 * Callers already hold the monitor, which notify requires, and the wakeup lets a waiting run
	 * loop recheck the new count.
	 */
	private synchronized void SetTotalAlert(int AlertTime) {
		_TotalAlert = AlertTime;
		this.notify();
	}

	/**
	 * Ends the current burst: with the count at 0, the loop waits after its current sleep instead
	 * of sending again.
	 */
	public synchronized void StopSendIM() {
		SetTotalAlert(0);
	}

	/**
	 * Restarts only an exhausted burst; a call while sends remain leaves the count alone, so
	 * repeated triggers do not lengthen a running burst.
	 */
	public synchronized void StartSendIM() {
		if(_TotalAlert <= 0) {
			SetTotalAlert(_SendTime);
		}
	}
	
	/**
	 * notify comes before Running is cleared, but the waiting loop cannot resume until this method
	 * releases the monitor, so it then sees Running as false.
	 */
	public synchronized void Close() {
		this.notify();
		Running = false;
		Trace.info(this,LoggingInfo + "IM Stop Running...");
	}
	
	private void ThreadStop() {
		Trace.info(this,LoggingInfo + "IM Clear Resource Spending...");
		_ImList = null;
		_MsgId = null;
		_MsgBody = null;
		_MsgType = null;
		_Project = null;
		_CurrentResult = null;
		_CurrentResultMethod = null;
		_Expression = null;
		_Desc = null;
		_RiskName = null;
		_MSG_NEO_TIMEOUT = null;
		_FILLTER_DATA = null;
		Trace.info(this,LoggingInfo + "IM Stop Successed");
		LoggingInfo = null;
	}

	private String EncodeIM(String Data) {
		if(Data != null) {
			Data = Data.replace("],", "],@lt;br/@gt;");
			Data = Data.replace("&", "@");
			Data = Data.replace("\\r\\n", "|");
			Data = Data.replace("null", "");
			Data = Data.replace("<br/>", "\n");
			Data = Data.replaceAll("<br/>", "\n");
			return Data;
		}
		return null;
	}

	/**
	 * Synchronized with SetResult and the control methods, so the result maps cannot be swapped
	 * mid-message. An exception while building or sending is logged and skips both the RM_TRSLT
	 * row and the decrement, so recipients already reached in that round get the message again on
	 * the retry.
	 */
	private synchronized void SendIm() {
		String MSG = null;
		try {
			MSG = GetNeoMsg();
			for(String IM : _ImList) {
				Trace.info(this,LoggingInfo + "Send IM To " + "[" + IM + "]");
				((RiskAlertMonitor)monitor).sendIM(alertThread, IM, MSG);
			}
			
			DumpActionLog();
			_TotalAlert--;
			Trace.info(this,LoggingInfo + "IM Total Send Remain = " + _TotalAlert);

		} catch(Exception ex){
			Trace.error(this, ex);
		}
	}
	
	private String GetNeoMsg() throws Exception{
		String NewLine = " \n ";
		String Equals = " = ";
		String Percent = "%";
		String MessageForSending = null;
		String Result = null;
		String MULTI_ACCOUNT = "MULTI_ACCOUNT";
		String MULTI_SYMBOL = "MULTI_SYMBOL";
		String MULTI_VALUE = "MULTI_VALUE";
		NEOSender NeoGen = new NEOSender();
		NeoGen.setMSG_msgType(NEOSender.ALERTTYPE);
		NeoGen.setMSG_timeout(_MSG_NEO_TIMEOUT);
		NeoGen.setMSG_msgID(_MsgId);
		NeoGen.setMSG_progName("");
		NeoGen.setMSG_createNewInstance(false);
		NeoGen.setMSG_progModule("");
		NeoGen.setMSG_body("");
		NeoGen.setMSG_project(_Project);
		NeoGen.setMSG_sender("RiskAlertSystem");
		
		
		Trace.info(this,LoggingInfo + " Preparing msg...  ");
		String MSG = _MsgBody;
		
		// INST_EXPRESSION must be present in the result map: it is dereferenced here and below
		// without a null check, so if it is missing this throws and SendIm logs the exception.
		Trace.debug(this,_CurrentResult.get("INST_EXPRESSION").toString().trim());
		Trace.debug(this,"Message template : "+MSG);
		MSG = MSG.replace("%RISKNAME%", _RiskName);
		MSG = MSG.replace("%RISKTYPE%", _MsgType);
		MSG = MSG.replace("%RISKDESC%", _Desc);
		MSG = MSG.replace("%RISK_EXP%", _Expression);
		MSG = MSG.replace("%RISKRESULT%", _CurrentResult.get("INST_EXPRESSION").toString().trim());
		MSG = MSG.replace("%TITLE%", ((String)(_CurrentResult.get("TITLE") == null ? "" : _CurrentResult.get("TITLE"))).trim());
		MSG = MSG.replace("%SENDTIME%", format.formatDecimal(beanutil.getCurrentTime().getHours(),"00") + ":" + 
				format.formatDecimal(beanutil.getCurrentTime().getMinutes(),"00") + ":" +
				format.formatDecimal(beanutil.getCurrentTime().getSeconds(),"00"));
		Trace.info(this,LoggingInfo + " IM MsgBody...  ");
		// A table placeholder is filled only when both the result key and its %...% token exist;
		// the Vector is rendered as an HTML table and then encoded.
		if(_CurrentResult.containsKey(MULTI_ACCOUNT)) {
			Vector obj = ((Vector)_CurrentResult.get(MULTI_ACCOUNT));
			if(MSG.indexOf("%MULTI_ACCOUNT%") >= 0)
				MSG = MSG.replace("%MULTI_ACCOUNT%", riskutil.Encode(riskutil.resultTableHTML(obj)));
		}
		 
		 
		if(_CurrentResult.containsKey(MULTI_SYMBOL)) {
			Vector obj = ((Vector)_CurrentResult.get(MULTI_SYMBOL));
			if(MSG.indexOf("%MULTI_SYMBOL%") >= 0)
				MSG = MSG.replace("%MULTI_SYMBOL%", riskutil.Encode(riskutil.resultTableHTML(obj)));
		}

		if(_CurrentResult.containsKey(MULTI_VALUE)) {
			Vector obj = ((Vector)_CurrentResult.get(MULTI_VALUE));
			if(MSG.indexOf("%MULTI_VALUE%") >= 0)
				MSG = MSG.replace("%MULTI_VALUE%", riskutil.Encode(riskutil.resultTableHTML(obj)));
		}

		StringBuffer MethodDetail = null;
		Collection<String> MethodNames = _CurrentResultMethod.keySet();
		for(String MethodName : MethodNames) {
			if(MethodName != null) {
				Result = (String)_CurrentResultMethod.get(MethodName);
				if(Result == null)
					continue;
				if(MethodDetail == null)
					MethodDetail = new StringBuffer();
				MethodDetail.append(MethodName + Equals + Result + NewLine);
			}
		}

		// Filter entries are applied after the fixed placeholders, so a filter key such as
		// RISKNAME finds no %RISKNAME% token left; null keys and null values are skipped.
		if(_FILLTER_DATA != null && _FILLTER_DATA.size() > 0) {
			Collection<String> FilterS = _FILLTER_DATA.keySet();
			for(String Filter : FilterS) {
				if(Filter != null) {
					Result = _FILLTER_DATA.get(Filter);
					if(Result == null)
						continue;
					MSG = MSG.replace(Percent + Filter + Percent, Result);
				}
			}
		}
		Trace.debug(this,"MSG for Alert : "+MSG);

		Trace.info(this,LoggingInfo + " Preparing param... ");
		Hashtable<String,String> param = new Hashtable<String,String>();
		param.put("MSG", MSG);
		param.put("subject", _RiskName + _CurrentResult.get("DateOption"));
		Trace.info(this,"Subject : "+param.get("subject"));
		NeoGen.setMSG_param(param);
		
		MessageForSending = NeoGen.genNEOMsg().toString();
		MessageForSending = EncodeIM(MessageForSending);
		Trace.info(this,LoggingInfo + "MSG = [" + MessageForSending + "]");
		
		MSG = null;
		NewLine = null;
		Equals = null;
		Percent = null;
		MethodDetail = null;
		param.clear();
		param = null;
		NeoGen.clearMsg();
		NeoGen = null;
		return MessageForSending;
	}

	/**
	 * Must be called before the first send; both maps are held by reference, so later changes the
	 * caller makes show up in the next message.
	 */
	public synchronized void SetResult(HashMap<String,String> Result,HashMap<String,String> Method) {
		_CurrentResult = Result;
		_CurrentResultMethod = Method;
	}
	
	private void DumpActionLog() {
		Trace.info(this,LoggingInfo + "Dumping Action Log");
		// The same KnSQL object is reused for every send, so its text and parameters are cleared
		// first.
		Sql.clear();
		Sql.clearParameters();
		// The column list and the VALUES list grow in the same order, one pair for each optional
		// key present. With only ACCOUNTLIST, the statement is INSERT INTO
		// RM_TRSLT(ITEMNO,TRANSACTIONTIME,ACTIONFLAG,ACCOUNTLIST,RESULT)
		// VALUES(?ITEMNO,NOW(),?ACTIONFLAG,?ACCOUNTLIST,?RESULT); keep the two lists aligned when
		// adding a column.
		Sql.append("INSERT INTO RM_TRSLT" + "(ITEMNO,TRANSACTIONTIME,ACTIONFLAG");
		String List = "";
		if(_CurrentResult.containsKey("ACCOUNTLIST")) {
			List += ",?ACCOUNTLIST";
			Sql.append(",ACCOUNTLIST");
			Sql.setParameter("ACCOUNTLIST",_CurrentResult.get("ACCOUNTLIST"));
		}
		if(_CurrentResult.containsKey("TRADERLIST")) {
			List += ",?TRADERLIST";
			Sql.append(",TRADERLIST");
			Sql.setParameter("TRADERLIST",_CurrentResult.get("TRADERLIST"));
		}
		if(_CurrentResult.containsKey("STOCKLIST")) {
			List += ",?STOCKLIST";
			Sql.append(",STOCKLIST");
			Sql.setParameter("STOCKLIST",_CurrentResult.get("STOCKLIST"));
		}
		List += ",?RESULT";
		Sql.append(",RESULT");
		Sql.setParameter("RESULT",_CurrentResult.get("INST_EXPRESSION"));
		Sql.append(") VALUES(?ITEMNO,NOW(),?ACTIONFLAG" + List + ")");
		Sql.setParameter("ITEMNO", _ItemNo);
		Sql.setParameter("ACTIONFLAG", "I");
		try {
			// Success means exactly one affected row; an SQLException is logged and not rethrown,
			// so SendIm still counts the send.
			if(Sql.executeUpdate(_CurrentConnection) == 1)
				Trace.info(this,LoggingInfo + "Dump Log RM_TRSLT Success");
			else
				Trace.warning(this,LoggingInfo + "Cannot Dump Log Table RM_TRSLT");
		} catch(SQLException ex) {
			Trace.error(this, ex);
		}
		List = null;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}
	
	
}
