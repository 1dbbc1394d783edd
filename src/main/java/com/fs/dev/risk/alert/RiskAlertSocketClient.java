package com.fs.dev.risk.alert;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.dev.risk.alert.util.ActionList;
import com.fs.dev.risk.alert.util.GlobalProperties;
import com.fs.dev.risk.alert.util.MsgRule;
import com.fs.dev.risk.alert.util.MsgStucture;
import com.fs.dev.risk.alert.util.MsgType;
import com.fs.dev.risk.alert.util.ResultMessage;
import com.fs.interfaces.VersionInterface;

import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class RiskAlertSocketClient extends SocketClient implements VersionInterface{

	private RiskAlertSocketServer server;
	private boolean checkupdate = false;
	private boolean checkActive = false; //for evaluate active flag
	private String riskseq = null;	
	
	/**
	 * Creates a new SocketClient using the ThreadGroup 'group' for the new thread and using
	 * 'socket' for the communicating.
	 *
	 * @param group the ThreadGroup in which this thread belongs to.
	 * @param socket the Socket needed for comunication.
	 */
	public RiskAlertSocketClient(ThreadGroup group, Socket socket, RiskAlertSocketServer server) {
		super(group, socket, server);
		this.server = server;
		String encoding = GlobalProperties.getString("socket.encode");
		// A missing "socket.encode" setting falls back to UTF-8.
		setEncoding(encoding==null?"UTF-8":encoding);
	}

	@Override
	protected synchronized void doCommand(String command) throws Exception {
		ResultMessage result = null;
		Trace.info(this,getInfo()+"Command received = [" + command+"]");
		if (command != null && command.length() > 0) {
			Hashtable commandList = this.getParameter(command);
			if(commandList == null) {
				return;
			}
			server.setClientCommand(commandList, getIP());
			result = this.doRiskAlertAction(commandList);
			// doRiskAlertAction always returns a non-null result, so this dereference is sound.
			Trace.debug(this,"close result : "+result.getSocketMessage());
			printOutPut(result.getSocketMessage());
			server.sendBroadCastMessage(null,result);
			Trace.debug(this,"close result message");
			result.Close();
			result = null;
		}else{
			Trace.error(this,getInfo()+"RSK0031 - Command cannot be null value");
		}
	}

	/**
	 * This class is doing server action by command
	 * @param commandList
	 * @return ResultMessage
	 * @see Process,MsgType
	 */
	private synchronized ResultMessage doRiskAlertAction(Hashtable<MsgType,String> commandList) {
		ResultMessage result = new ResultMessage();
		/**	 
		 * ACTION 不可為空
		 */
		if(commandList==null || !commandList.containsKey(MsgType.FUNCTION)){
			result.setStatus(ActionList.Process.FAIL);
			result.setResult("Cannot found action" );
			Trace.error(this,getInfo()+"RSK0032 - Cannot found action");
			return result;
		}else{
			// A command without MSGTYPE goes on to the data center, which answers that it has no bean.
			if("RK".equalsIgnoreCase(commandList.get(MsgType.MSGTYPE)))
			{
				ActionList.GetActionType(commandList.get(MsgType.RISKALERTACTION));
				result = server.doRiskAlertAction(commandList);
			}else{
				// A missing expression stays null and counts as blank.
				String exp = commandList.get(MsgType.RISKEXPRESSION);
				// An edit, delete or insert flag, a non-blank expression or any alert flag,
				// together with a RISKSEQ, marks this client to recheck the active flag for that
				// sequence.
				if( ( "E".equals(commandList.get(MsgType.RISKEDITFLAG)) 				//edit flag
						|| "D".equals(commandList.get(MsgType.RISKEDITFLAG)) 		//delete = flag
						|| "I".equals(commandList.get(MsgType.RISKEDITFLAG))		//insert flag
						|| (exp!=null && !"".equals(exp.trim()) ) ||  commandList.get(MsgType.RISKALERTFLAG)!=null ) && commandList.get(MsgType.RISKSEQ) !=null )
				{  
					setCheckActive(true);
					setRiskSeq(commandList.get(MsgType.RISKSEQ));
					Trace.info(this,getInfo()+"Stop_Thread - "+commandList.get(MsgType.RISKSEQ));

				} 
				result = RiskAlertDataCenter.ProcessCommnadData(commandList);
			}
		}

		return result;
	}

	/**
	* get all parameters from command
	* @param commnad
	* @return Hashtable
	* @see Process,MsgType
	*/
	private synchronized Hashtable<MsgType,String> getParameter(String commnad){

	if(commnad==null || commnad.length()<=0){ return null; }

	String paramDelimiter 	= ",";
	String valueDelimiter 	= "=";
	StringTokenizer separater = new StringTokenizer(commnad, paramDelimiter);
	String[] parameter	= new String[2];		//split
	StringBuffer fullLine	= new StringBuffer();
	Hashtable<MsgType,String> listCommand = new Hashtable<MsgType,String>(separater.countTokens());	//key, value
	MsgType tagType  = null;

	MsgType undefined = MsgType.UNDEFINED;   

	//read	command parameter list
	while(separater.hasMoreTokens()){

		fullLine.delete(0,fullLine.length());
		fullLine.append(separater.nextToken());

	  // A token with no '=' is stored under UNDEFINED with an empty value; repeated ones overwrite
	  // each other.
	  if(fullLine.toString().indexOf(valueDelimiter)==-1){
		listCommand.put(undefined, "" );
	 }
	else{
		parameter = fullLine.toString().split(valueDelimiter);

	   // Tokens with more than one '=' split into more than two parts and are dropped without
	   // notice.
	   if(parameter.length==2 && parameter[0]!=null && parameter[1]!=null ){
		   // Tag numbers are numeric; a non-numeric tag becomes -999, and tokens whose number maps
		   // to no MsgType are skipped.
		   tagType = MsgStucture.GetMsgType(strToInteger(parameter[0]));

		   if(tagType==null){
			   continue;
		   }
		   listCommand.put(tagType, MsgRule.ConvertReceiveRuleMsg(parameter[1]));
		   Trace.info(this,getInfo()+"parameter = ["+tagType.toString()+"("+parameter[0]+")],value=["+parameter[1]+"]");
		}
	}
 }
	   paramDelimiter 	= null;				//delimier
	   valueDelimiter 	= null;				//delimier
	   undefined		= null;
	   tagType 			= null;
	   separater		= null;				//split command
	   fullLine 		= null;				//stringbuffer
	   parameter		= null;				//split
	   commnad 			= null;				//input command parameter

	   // Returns null rather than an empty table, and doCommand takes null as "ignore this
	   // command".
	   if(listCommand.size()>0){
		   return listCommand;
	   }else{
		listCommand = null;
		return null;
	  }
	}
	
	/*
	 * Convert String to int, -999 if it is not a number
	 */
	private int strToInteger(String Value) {
		// -999 stands for "not a number"; callers see it as an ordinary int.
		int result = -999;
		try{
			result = Integer.parseInt(Value.trim());
		}catch(NumberFormatException ex){
			Trace.warning(this,getInfo()+ex.getMessage());
		}
		return result;
	}
	
	/**
	 * 狀態旗標：
	 * N:Run
	 * T:stop at first
	 * D:stop in database
	 * @param Status
	 *
	 */
	void updateStatusFlag(int ItemNo,String Status)throws Exception{
		KnSQL sql = new KnSQL();
		sql.clear();
		sql.clearParameters();
		sql.append("UPDATE RM_TCTRL ");
		sql.append("SET STATUSFLAG=?STATUS ");
		
		// An ItemNo of -1 leaves out the WHERE clause, so the status is set on every RM_TCTRL row.
		if(ItemNo!=-1){
			sql.append("WHERE ITEMNO=?ITEMNO");
			sql.setParameter("ITEMNO", ItemNo);
		}
		
		sql.setParameter("STATUS", Status);
		sql.setDebugging(false);
		
		try{
			int Result = sql.executeUpdate(server.getMonitor().getConnection());
			// Zero rows updated is only logged; the caller is not told.
			if(Result==0){
				Trace.error(this,getInfo()+" RSK0034 - Cannot update status flag ITEMNO = "+ItemNo);				
			}else{
				Trace.info(this,getInfo()+" Update ITEMNO[ "+(ItemNo==-1?"All":ItemNo)+" ], status flag = ["+Status+"]");
			}
		}catch(Exception ex){
			Trace.error(this,ex);
			Trace.error(this,"RSK0035 - Cannot update status flag ITEMNO = "+ItemNo+" , connection = "+server.getMonitor().getConnection());
		}
	}

	@Override
	public String fetchVersion() {
		return super.fetchVersion()+RiskAlertSocketClient.class+"=$Revision: FS-20120120-101010 $\n";
	}

	//Client Checkbox
	public boolean getCheckupdate(){
		return checkupdate;
	}
	public void setCheckupdate(boolean check){
		this.checkupdate=check;
	}
	
	//ITEMNO active flag to evaluate
	public boolean getCheckActive(){
		return checkActive;
	}
	public void setCheckActive( boolean checkActive ){

		this.checkActive=checkActive;
	}

	//update Risk Alert TCTRL itemno value to Control Status Flag
	public String getRiskSeq(){
		return this.riskseq;
	}
	public void setRiskSeq(String riskseq){
		this.riskseq=riskseq;
	}
	
}
