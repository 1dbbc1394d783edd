/*
 * Holds the outcome of one request (status, result text, error tag and detail, command fields
 * keyed by MsgType and a vector of BeanData rows) and renders it as comma-separated tag=value
 * socket messages. getSocketMessage starts each message with the header from getMessageHeader,
 * then appends each bean's columns mapped to tags through MsgStucture, and opens a new message
 * when the "msg.size" capacity would be exceeded. Each header's %COUNTREPLACE% placeholder becomes
 * the number of beans in that message. CommandList starts null, so setCommandList must run before
 * the command getters, setFunction or the no-argument getSocketMessage.
 */
package com.fs.dev.risk.alert.util;

import com.fs.bean.ctrl.BeanData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResultMessage {
	private ActionList.Process Status;
	private String Result;
	private Hashtable<MsgType, String> CommandList;
	private Vector<BeanData> BeanResult ;
	private ErrorStucture.ErrorType ErrorTag;
	private String ErrorDetail;
	private boolean isDelete = false;
	/**
	 * Read once in the constructor; it sizes the message buffer and is the threshold for
	 * splitting.
	 */
	private int MsgCapacity ;
	
	public ResultMessage(){
		MsgCapacity = GlobalProperties.getInteger("msg.size") ;
	}
	
	public void setCommandList(Hashtable<MsgType, String> CommandList){
		// A shallow clone, so later changes to the caller's table do not reach this one.
		this.CommandList = (Hashtable<MsgType, String>) CommandList.clone();
	}
	
	
	public void setErrorTag(ErrorStucture.ErrorType ErrorTag){
		this.ErrorTag = ErrorTag;
	}
	
	public String getErrorDetail(){
		return ErrorDetail;
	}
	
	
	public ErrorStucture.ErrorType getErrorTag(){
		return ErrorTag ;
	}
	
	public void setErrorDetail(String ErrorDetail){
		this.ErrorDetail = ErrorDetail;
	}
	
	public void setBeanResult(Vector<BeanData> BeanResult){
		// Null or empty results mark the status FAIL; a non-empty vector leaves the status as it
		// was.
		if( BeanResult==null || BeanResult.size() <= 0 ) this.setStatus(ActionList.Process.FAIL);
		this.BeanResult = (BeanResult == null) ? null : (Vector<BeanData>) BeanResult.clone();
	}
	
	public void setResult(String Result){
		this.Result = Result;
	}
	
	public void setStatus(ActionList.Process Status){
		// Null is ignored here, so only Close can clear the status.
		if (Status != null) this.Status = Status;
	}
	
	public String getResult(){
		return Result;
	}
	
	
	public ActionList.Process getStatus(){
		return Status;
	}
	
	
	public String getFunction(){
		return CommandList.get(MsgType.FUNCTION);
	}
	
	public void setDelFlag(boolean Flag){
		isDelete = Flag;
	}
	
	public void setFunction(String Value){
		// Only single-character codes are accepted and stored upper-cased, so "u" is stored as
		// "U".
		if (Value == null || Value.length() != 1) return;
		CommandList.remove(MsgType.FUNCTION);
		CommandList.put(MsgType.FUNCTION,Value.trim().toUpperCase());
	}
	
	public String getSubScreen(){
		return CommandList.get(MsgType.SUBSCREENID);
	}
	
	public String getBean(){
		return CommandList.get(MsgType.MSGTYPE);
	}
	
	public String getIP(){
		return CommandList.get(MsgType.IP);
	}
	
	public Hashtable<MsgType, String> getCommandList(){
		return CommandList;
	}
	
	
	public void Close(){
		Status = null ;
		Result = null;
		// Clears the table in place before dropping it, which also empties any reference handed
		// out by getCommandList.
		if (CommandList != null) CommandList.clear() ;
		CommandList = null;
		if (BeanResult != null) BeanResult.clear();
		BeanResult = null;
	}
	
	
	public Vector<String> getSocketMessage(Hashtable<MsgType,String> CmdList){
		int CountResult = (BeanResult == null)?0:BeanResult.size();
		int CountTmpResult = 0;
		String Commar = ",";
		String Equal = "=";
		String Ending = Commar+"0"+Equal;
		String DbColumn = null;
		String eResult = null;
		String CountTagReplace = "%COUNTREPLACE%";
		MsgType DelFlag = MsgType.RISKEDITFLAG;
		MsgType Value = null;

		// The flag is sticky: once set, it stays true across calls until setDelFlag(false), and an
		// edit flag of "D" in CmdList sets it.
		if (!isDelete){
			boolean deltrue = (CmdList.get(DelFlag)==null)? false: CmdList.get(DelFlag).equalsIgnoreCase("D");
			this.setDelFlag(deltrue);
		}
			
		
		
		Enumeration<BeanData> BeanDataS = null;
		Enumeration<String> VResult = null;
		BeanData tmpData = null;
		Hashtable Key = null;
	
		
		Hashtable<String,MsgType> ResultPool = new Hashtable<String,MsgType> ();
		Vector<String> MsgPooling = new Vector<String>();
		
		
		StringBuffer msg = new StringBuffer(MsgCapacity);
		StringBuffer MsgTmp = new StringBuffer();
		
		
		msg.append(this.getMessageHeader(CmdList));
		
		
		if(CountResult>0){
			BeanDataS = BeanResult.elements();
			while(BeanDataS.hasMoreElements()){
				tmpData = BeanDataS.nextElement();
				Key = tmpData.datas();
				VResult = Key.keys();
				
				while(VResult.hasMoreElements()){
					DbColumn = VResult.nextElement();

					
					if( DbColumn == null || !Key.containsKey(DbColumn) ) continue;
					
					// Null column values become an empty string; other values are trimmed.
					eResult = (Key.get(DbColumn) ==null)?"":String.valueOf(Key.get(DbColumn)).trim();				
					
					DbColumn = DbColumn.trim().toUpperCase();


					// ResultPool caches column-to-tag lookups for this call; a column with no tag
					// is skipped and not cached, so it is looked up again for every bean.
					if (ResultPool.containsKey(DbColumn)){
						Value = ResultPool.get(DbColumn);
					}else{
						Value = MsgStucture.GetMsgTypeByDbFiled(DbColumn);
						
						if (Value==null) continue;

						ResultPool.put(DbColumn,Value);
					}
					
					
					// For example, a column whose tag is 12 with value "abc" adds ",12=" followed
					// by the converted value.
					MsgTmp.append(Commar+Value.getTagNumber()+Equal+MsgRule.ConvertSendRuleMsg(eResult));
					
					
					
				}

				// Each bean's fields end with ",0=" as a record terminator.
				MsgTmp.append(Ending);
				
				// Start a new message when the current one would exceed the capacity and already
				// holds a bean
				if ( CountTmpResult > 0 && (msg.length()+MsgTmp.length()) > MsgCapacity ){
					
					// Example: with capacity 100, a 60-character header and 30-character beans,
					// the second bean would reach 120, so each message carries one bean and count
					// 1. The CountTmpResult guard lets an oversized bean still go into a message
					// alone.
					MsgPooling.add(msg.toString().replace(CountTagReplace, String.valueOf(CountTmpResult)));
				
					msg.delete(0, msg.length());
					
					CountTmpResult = 0;
					
					msg.append(this.getMessageHeader(CmdList));
				}
				
				
				msg.append(MsgTmp);
				
				MsgTmp.delete(0, MsgTmp.length());
				
				CountTmpResult++;
			}
			
			
			MsgPooling.add(msg.toString().replace(CountTagReplace, String.valueOf(CountTmpResult)));
			
		}else{

			// With no beans there is one header-only message with count 0.
			MsgPooling.add(msg.toString().replace(CountTagReplace, String.valueOf(CountResult)));
		}
			
			
		DelFlag = null;
		Commar = null ;
		Equal = null ;
		Ending = null;
		DbColumn = null;
		eResult = null;
		Value = null;
		BeanDataS = null;
		VResult = null;
		tmpData = null;
		Key = null;
		ResultPool = null;
		MsgTmp = null;
		msg = null;
		CountTagReplace = null;
		
		return MsgPooling;
	}
	
	
	private StringBuffer getMessageHeader(Hashtable<MsgType,String> CmdList) { 
		String Commar = ",";
		String Equal = "=";
		String Ending = Commar+"0"+Equal;
		String CountTagReplace = "%COUNTREPLACE%";
		
		//Error flag ===================================
		String ErrorFlag = (this.getErrorTag() == ErrorStucture.ErrorType.NONE_ERROR)?"N":"Y";
		// ============================================
		
		// Function ===================================
		String FuncStr = GetFunctionResult(isDelete? "DEL":CmdList.get(MsgType.FUNCTION)) ;
		//======================================
		
		
		
		
		
		MsgType Type = MsgType.MSGTYPE;
		MsgType SubScr = MsgType.SUBSCREENID;
		MsgType Error = MsgType.ERRORFLAG;
		MsgType RefCode = MsgType.REFCODE;
		MsgType Count = MsgType.COUNT;
		MsgType Funct = MsgType.FUNCTION;
		
		StringBuffer msg = new StringBuffer();
		
		
		msg.append(Funct.getTagNumber()+Equal+FuncStr);
		// Missing command values are written as the text "null" by string concatenation.
		msg.append(Commar+Type.getTagNumber()+Equal+CmdList.get(Type));
		msg.append(Commar+SubScr.getTagNumber()+Equal+CmdList.get(SubScr));
		msg.append(Commar+Error.getTagNumber()+Equal+ErrorFlag);
		// The reference code is always sent empty.
		msg.append(Commar+RefCode.getTagNumber()+Equal);
		msg.append(Ending);
		msg.append(Commar+Count.getTagNumber()+Equal+CountTagReplace);
		msg.append(Ending);
		
		Commar = null ;
		Equal = null ;
		Ending = null;
		CountTagReplace = null;
		ErrorFlag = null;
		FuncStr = null;
		Type = null;
		SubScr = null;
		Error = null;
		RefCode = null;
		Count = null;
		Funct = null;
		
				
		return msg ;
	}
	
	
	public Vector<String> getSocketMessage(){
		// Uses the stored command table, so setCommandList must have been called.
		return this.getSocketMessage(CommandList);
	}
	
	
	/**
	 * Case-insensitive mapping: DEL to T, D to D, U to C, and anything else, including null or
	 * empty, to R.
	 */
	private String GetFunctionResult(String Value){
		if(Value!=null && Value.length()>0){
			if(Value.equalsIgnoreCase("DEL")){
				return "T";
			}else if(Value.equalsIgnoreCase("D")){
				return "D";
			}else if(Value.equalsIgnoreCase("U")){
				return "C";
			}
		}	
		return  "R";
	}
}
