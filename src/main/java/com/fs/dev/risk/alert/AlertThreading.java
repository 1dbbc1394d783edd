/*
 * Evaluates one risk expression and, for each person it yields, assembles alert data and sends it
 * by IM and mail. The constructor names the instance after the item number and calls initialize,
 * which loads message templates and mail settings from GlobalProperties, with fallbacks.
 * finishEvaluate is the main path: it reads command names from RM_TCMN and keeps those found in
 * the statement. For each person it then loads the message type, recipients and filter data, and
 * gathers each command's value into mail and IM maps. When the activation row has a non-zero
 * TOTALALERT, it flags the item and calls sendImAndEmail. The underscore fields are shared state
 * that finishEvaluate rewrites per person and getMsg reads, while validResult stores accepted
 * results in hashresult for finishEvaluate to expand into tables.
 */
package com.fs.dev.risk.alert;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.parse.Operatable;
import com.fs.dev.parse.PersonalInterface;
import com.fs.dev.parse.Reference;
import com.fs.dev.parse.ReferenceInterface;
import com.fs.dev.risk.RiskMonitor;
import com.fs.dev.risk.alert.monitor.ContentType;
import com.fs.dev.risk.alert.monitor.CreditContent;
import com.fs.dev.risk.alert.monitor.EvaluateContent;
import com.fs.dev.risk.alert.monitor.MultipleContent;
import com.fs.dev.risk.alert.util.GlobalProperties;
import com.fs.dev.risk.alert.util.NeoSendIM;
import com.fs.dev.risk.alert.util.RiskAlertUtility;
import com.fs.dev.risk.bean.ExpressionBean;
import com.fs.smarte.xml.MessageStd;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AlertThreading extends AlertExpress {

	public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
	public static final Charset UTF_8 = Charset.forName("UTF-8");
	/**
	 * Shared by every instance: maps an Integer item number to the last Operatable accepted for an
	 * "AR" bean, so validResult can reject an identical repeat of that item's result.
	 */
	private static Map mapresult = new HashMap();
	public static String[] SINGLE_PARAM_CMD = { "PER_BRK_LOAN_AVAIL",
			"PER_GRP_LOAN_AVAIL", "STOCK_EXPOSURE" };
	private BeanFormat format = new BeanFormat();
	public BeanUtility beanutil = new BeanUtility();
	/**
	 * Filter data for the current person's item, from getFillterData; copied to _FILLTER_DATA for
	 * getMsg and passed to NeoSendIM. When the load throws, it keeps the previous person's value.
	 */
	private HashMap<String, String> FillterData = null;
    /**
     * Read once per instance. It is true only when the mailfeature property is exactly "true",
     * which makes finishEvaluate merge the getMailDetail map into the mail result.
     */
    private Boolean mailfeature = "true".equals(GlobalProperties.getString("mailfeature"));

	/**
	 * Per-alert settings: initialize gives them defaults, finishEvaluate overwrites the list,
	 * body, attachment and filter fields for each person, and getMsg and sendImAndEmail read them,
	 * so they reflect the person being processed.
	 */
	private String _TODO_ID = null;
	private String _TODO_TYPE = null;
	private String _DEFAULT_MSGBODY = null;
	private String _EvalType = null;
	private String _ImList = null;
	private String _attachfilemail = null;
	/**
	 * Set only when the person's joined mail list is non-empty, otherwise it keeps its earlier
	 * value; sendImAndEmail sends mail whenever it is non-null.
	 */
	private String[] _MailList = null;
	private String _MAIL_EVENT = null;
	private String _MsgBody = null;
	private String _ImMsgBody = null;
	private String _MAIL_BODY_PARAM = null;
	private String _MAIL_ID = null;
	private String _MAIL_REFER = null;
	private HashMap<String,String> _FILLTER_DATA = null;


    /**
     * Accepted results keyed by person, filled by validResult and by getPersons in testing mode;
     * finishEvaluate reads a MultipleContent from it to build the multi-row tables.
     */
    private HashMap hashresult = new HashMap();
    /**
     * Set by main before finishEvaluate; switches getPersons to fixed test data and makes
     * finishEvaluate write the serialized content to testing.html.
     */
    private boolean testing = false;
    /**
     * A person whose identity prints as this text gets no ACCOUNTLIST entry in the mail result.
     */
    private String refer = "refer";
    private RiskAlertUtility riskutil= new RiskAlertUtility();
	
	/**
	 * Names the instance after its item, so item 7 gives "AlertThreading-7", and fills the
	 * settings through initialize once the superclass holds monitor, bean and list.
	 */
	public AlertThreading( RiskMonitor monitor , ExpressionBean bean , Collection list ){
		super(monitor,bean,list);
		this.setName("AlertThreading-"+bean.getItem());
		initialize();
	}
	
	/**
	 * Any symbol other than +, - or * divides. A non-terminating quotient, for example 1 / 3, is
	 * rounded to 34 significant digits; a zero divisor throws an ArithmeticException.
	 */
	public static String calculate(BigDecimal n1, BigDecimal n2, String sym) {
        // The symbol is compared with equals on each literal, so a null sym also reaches the
        // division branch. Example: 6 and 4 with "*" return "24".
        if ("+".equals(sym))
            return String.valueOf(n1.add(n2));
        else if ("-".equals(sym))
            return String.valueOf(n1.subtract(n2));
        else if ("*".equals(sym))
            return String.valueOf(n1.multiply(n2));
        else
            return String.valueOf(n1.divide(n2, MathContext.DECIMAL128));
    }

	
	/**
	 * Runs one evaluation in testing mode: a bean for item 1 with statement "ACC_LOAN > 100" and a
	 * monitor on the RMDB connection. finishEvaluate is called directly on the calling thread.
	 */
	public static void main( String[] args ){
		try{
			ExpressionBean bean = new ExpressionBean();
			bean.setActive(true);
			bean.setItem(1);
			bean.setDescription("RISK Testing");
			bean.setStatement("ACC_LOAN > 100");
			
			RiskMonitor monitor = new RiskMonitor();
			monitor.setConnection( RiskMonitor.getNewConnection("RMDB") );
			System.out.println("connection = "+monitor.getConnection());
			
			AlertThreading at = new AlertThreading( monitor , bean , new Vector() );
			// Must be set before finishEvaluate, since getPersons checks it to return the single
			// test person.
			at.testing = true;
			at.printConfig();
			
			at.finishEvaluate();
		}catch( Exception ex ){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shifts each character from 0xA1 to 0xFB up by 0x0D60, so 0xA1 becomes 0x0E01 and 0xFB
	 * becomes 0x0E5B. Other characters stay as they are, and null or blank input is returned
	 * unchanged.
	 */
	public static String ms874ToUnicode(String str){
		
		if( str == null || str.trim().equals("") ) return str;
		
		int code;
		StringBuffer strTemp = new StringBuffer(str);
		
		for(int i=0; i<str.length(); i++){
			code = strTemp.charAt(i);
			if( 0xA1 <= code && code <= 0xFB ){
				strTemp.setCharAt(i,(char)(code + 0x0D60));
			}
		}
		
		return strTemp.toString();
	}
	
	/**
	 * Reverses ms874ToUnicode: characters from 0x0E01 to 0x0E5B move down by 0x0D60, so 0x0E01
	 * becomes 0xA1 and a round trip gives back the input. Null or blank input is returned
	 * unchanged.
	 */
	public static String unicodeToMS874(String str){
		
		if( str == null || str.trim().equals("") ) return str;
		
		int code;
		StringBuffer strTemp = new StringBuffer(str);
		
		for(int i=0; i<str.length(); i++){
			code = strTemp.charAt(i);
			if( 0x0E01 <= code && code <= 0x0E5B ){
				strTemp.setCharAt(i,(char)(code - 0x0D60));
			}
		}
		
		return strTemp.toString();
	}
	
	/**
	 * Returns the distinct non-empty values of column Type for users in the given groups, joined
	 * by commas. Null means no group was given or the query gave no ResultSet; an empty string
	 * means no values were found. Type is both the selected column and the name it is read by.
	 */
	private String getList( String GroupList , String Type ) throws Exception {
		
		int CheckingList = checkGroupList(GroupList);
		
		if (CheckingList==-1) 
			return null;
		
		Trace.info( this , "Retrieving "+Type+"list.");
		
		KnSQL sql = new KnSQL(this);
		String ImList="";
		
		sql.clear(); sql.clearParameters();
		sql.append("SELECT distinct i."+Type+"  ");
		sql.append("FROM tuserinfo as i , tusergrp as g ");
		sql.append("WHERE g.groupname in (");
		
		// A comma in the list (checkGroupList gives 1) makes one quoted item per group, so "G1,G2"
		// gives IN ('G1','G2'); a single group is quoted whole.
		if(CheckingList==1){
			String[] GroupS = GroupList.split(",");
			for(int x=0; x < GroupS.length ;x++){
				if(x!=0) sql.append(",");
				sql.append("'"+GroupS[x]+"'");
			}
			GroupS=null;
		}else{
			sql.append("'"+GroupList+"'");
		}
		
		sql.append(") AND ");
		sql.append("g.userid=i.userid");
		sql.setDebugging(false);
		
		
		// Users and groups are read on the global connection, not the monitor's own connection.
		Connection conn=monitor.getGlobalConnection();
		ResultSet rs = performQuery(conn,sql);
		if(rs != null){
			while( rs.next() ) 
			{
				String atype = rs.getString(Type);
				if( atype != null && !"".equals(atype) ){
				    ImList +=atype+",";
				}
			}//End Loop
			
			close(rs);
			// Each value was appended with a trailing comma, which is cut here: "u1,u2," gives
			// "u1,u2". A list that starts with a comma yields an empty string.
			if(ImList.length() <=0)
				return "";
			else if(ImList.indexOf(",")==0)
			    return "";
			else 
				return ImList.substring(0 , (ImList.length()-1) );
		}
		else {
			return null;
		}
	}
	
	/**
	 * Reads loan_available from the first row of RMTPCTRL, or null when there is none.
	 * finishEvaluate uses it for BRK_LOANAVAIL when the person has no value.
	 */
	private synchronized BigDecimal getLoanAvail(Connection conn) throws Exception{
		
		BigDecimal result = null;
		
		KnSQL knsql = new KnSQL(this);
		knsql.clear();
		
		knsql.append("select loan_available ");
		knsql.append("  from RMTPCTRL ");
		
		ResultSet rs = performQuery(conn ,knsql);
		
		if(rs.next()){
			result = rs.getBigDecimal("loan_available");
		}
		
		close(rs);
		rs = null;
		
		return result;
	}
	
	/**
	 * Sums debt over RMTCCB rows whose account has type 'B' in RMTCM. The SUM query returns one
	 * row, whose value is null when no row matches; finishEvaluate uses it for BRK_CBLOAN.
	 */
	private synchronized BigDecimal getLoanCB(Connection conn) throws Exception{
		
		BigDecimal result = null;
		
		KnSQL knsql = new KnSQL(this);
		knsql.clear();
		
		knsql.append(" select sum(a.debt) sumcbloan ");
		knsql.append(" from RMTCCB a,RMTCM b ");
		knsql.append(" where a.accountno=b.accountno ");
		knsql.append(" and b.acctype='B' ");
		
		ResultSet rs = performQuery(conn ,knsql);
		
		if(rs.next()){
			result = rs.getBigDecimal("sumcbloan");
		}
		
		close(rs);
		rs = null;
		
		return result;
	}
	
	/**
	 * Reads loan_limit from the first row of RMTPCTRL, or null when there is none; it is the
	 * fallback for BRK_LOANLIMIT in finishEvaluate.
	 */
	private synchronized BigDecimal getLoanLimit(Connection conn) throws Exception{
		
		BigDecimal result = null;
		
		KnSQL knsql = new KnSQL(this);
		knsql.clear();
		
		knsql.append("select loan_limit ");
		knsql.append("  from RMTPCTRL ");
		
		ResultSet rs = performQuery(conn ,knsql);
		
		if(rs.next()){
			result = rs.getBigDecimal("loan_limit");
		}
		
		close(rs);
		rs = null;
		
		return result;
	}
	
	
	/**
	 * Fills the %...% placeholders of the current body template from the result map and the shared
	 * fields. It then packs event, program id, subject, sender, recipients, body, attachments and
	 * TEXT01 into a table for MessageStd.createMessageStd.
	 */
	private String getMsg( HashMap Result , HashMap Method ) throws Exception {
		
		String 		MessageForSending  = null;
		String 		Event 		= "event",
                    ProgramID 	= "programid",
                    RISKRESULT 	= "%RISKRESULT%",
                    RISKNAME 	= "RISKNAME",
                    RISKDESC 	= "RISKDESC",
                    RISK_EXP 	= "RISK_EXP",
                    RISKTYPE 	= "%RISKTYPE%",
                    INST_EXPRESS= "INST_EXPRESSION",
                    MULTI_ACCOUNT= "MULTI_ACCOUNT",
                    MULTI_SYMBOL = "MULTI_SYMBOL",
                    MULTI_VALUE = "MULTI_VALUE",


		Value       = null;

		// Hashtable throws NullPointerException on a null value, so every value put here must be
		// non-null; the sender, CC and receiver entries are put only when present.
		Hashtable<String,String>  paramResult = new Hashtable<String,String>();


		paramResult.put(  Event ,_MAIL_EVENT );
		
		// _MAIL_ID is read from mail.id, with its fallback, once in initialize.
		paramResult.put(  ProgramID , _MAIL_ID );

		
		// Replacing on a local copy leaves the _MsgBody template with its placeholders for the
		// next person.
		String MsgBody = _MsgBody;
		Trace.debug(this,"Mail MsgBody[before translate] : "+MsgBody );

        // The expression result, name and description each pass twice through EncodeAmp. The name
        // and description also go through Encode, and the description through ms874ToUnicode. A
        // missing entry becomes an empty string.
        MsgBody = MsgBody.replace(RISKRESULT,( Result.get(INST_EXPRESS) == null?"":riskutil.EncodeAmp(riskutil.EncodeAmp(((String)Result.get(INST_EXPRESS)).trim())) ) );

        MsgBody = MsgBody.replace("%RISKNAME%" , ( Result.get(RISKNAME) == null?"": riskutil.EncodeAmp(riskutil.EncodeAmp(riskutil.Encode(((String)Result.get(RISKNAME)).trim())) ) ) );
        MsgBody = MsgBody.replace("%RISKDESC%" , ( Result.get(RISKDESC) == null?"":ms874ToUnicode( riskutil.EncodeAmp(riskutil.EncodeAmp(riskutil.Encode(((String)Result.get(RISKDESC)).trim())) ) ) ) );
        // A Result without "Subject" (mail feature off) or without RISKDESC logs "" for it.
        Trace.info(this,"Mail Description : "+( Result.get(RISKDESC) == null?"":ms874ToUnicode( riskutil.EncodeAmp(riskutil.EncodeAmp(riskutil.Encode(((String)Result.get(RISKDESC)).trim())) ) ) ));
        Trace.info(this,"Mail Subject : "+( Result.get("Subject") == null?"":ms874ToUnicode( riskutil.EncodeAmp(riskutil.EncodeAmp(riskutil.Encode(((String)Result.get("Subject")).trim())) ) ) ));
    	 
        

		// The expression text is inserted trimmed but not encoded.
		MsgBody = MsgBody.replace("%RISK_EXP%", Result.get(RISK_EXP) == null?"": ((String)Result.get(RISK_EXP)).trim());
		
        
		// Time of sending as two-digit hours, minutes and seconds; for example 9, 5 and 3 give
		// "09:05:03".
		MsgBody = MsgBody.replace( "%SENDTIME%", format.formatDecimal(BeanUtility.getCurrentTime().getHours(),"00")+ ":"+ format.formatDecimal(BeanUtility.getCurrentTime().getMinutes(),"00") +":"+format.formatDecimal(BeanUtility.getCurrentTime().getSeconds(),"00"));
		// _EvalType is set only by initialize, to an empty string, so this removes %RISKTYPE% from
		// the body.
		MsgBody = MsgBody.replace( RISKTYPE , _EvalType);

		// Each MULTI entry is a Vector that finishEvaluate built from a MultipleContent; its
		// placeholder is replaced by the HTML table resultTableHTML makes of it.
		if (Result.containsKey(MULTI_ACCOUNT)) {
		    Vector obj = (Vector) Result.get(MULTI_ACCOUNT);

            if(MsgBody.indexOf("%MULTI_ACCOUNT%")>0)
                MsgBody = MsgBody.replace(  "%MULTI_ACCOUNT%" ,riskutil.resultTableHTML(obj));

        }

        if (Result.containsKey(MULTI_SYMBOL)) {
            Vector obj = (Vector) Result.get(MULTI_SYMBOL);

            if(MsgBody.indexOf("%MULTI_SYMBOL%")>0)
                MsgBody = MsgBody.replace(  "%MULTI_SYMBOL%" ,riskutil.resultTableHTML(obj));
        }

        if (Result.containsKey(MULTI_VALUE)) {
            Vector obj = (Vector) Result.get(MULTI_VALUE);

            if(MsgBody.indexOf("%MULTI_VALUE%")>0)
            MsgBody = MsgBody.replace(  "%MULTI_VALUE%" ,riskutil.resultTableHTML(obj));
        }



		// Each filter entry K with a non-null value replaces "%K%" in the body with the trimmed
		// value; lookups use the trimmed key.
		if( _FILLTER_DATA != null ){
			Collection<String> FilterS = _FILLTER_DATA.keySet();
			for( String Filter : FilterS ){
				if( Filter!=null && (Value = _FILLTER_DATA.get(Filter.trim())) != null )
					MsgBody = MsgBody.replace(  "%"+Filter.trim()+"%",  Value.trim());
			}
		}
		
		// The @lt; and @gt; markers become entities before the two XML passes, notWellFormMSGXML
		// first and then wellFormMSGXML.
		MsgBody =MsgBody.replace("@lt;","&lt;").replace("@gt;","&gt;");
		MsgBody = notWellFormMSGXML(MsgBody);
		MsgBody = wellFormMSGXML(MsgBody);

		// A "Subject" entry in the result wins; without one, the encoded risk name is the subject.
		if( Result.containsKey("Subject") )
		    paramResult.put( "subject" , BeanUtility.nativeToUnicode(riskutil.EncodeAmp((String)Result.get("Subject")).trim()));
		else
		    paramResult.put( "subject" , riskutil.EncodeAmp(riskutil.EncodeAmp(riskutil.Encode(((String)Result.get(RISKNAME)).trim()))) );

		if(Result.get("Sender") != null)
		    paramResult.put(  "fromother" , Result.get("Sender").toString());

        if(Result.get("CC") != null)
		    paramResult.put(  "mailcc" , Result.get("CC").toString());

	    if(Result.get("Receiver") != null)
			paramResult.put(  "mailto" , Result.get("Receiver").toString());
		
		// The body goes under the configured parameter name, "txtMSG" by default, after passing
		// through DecodeAmp.
		paramResult.put( _MAIL_BODY_PARAM , riskutil.DecodeAmp(MsgBody));

        paramResult.put(  "attachfiles" , _attachfilemail);
		paramResult.put(  "TEXT01" ,(Result.get(RISKNAME) == null?"":riskutil.EncodeAmp(riskutil.Encode((String)Result.get(RISKNAME)).trim())) );

		Trace.debug(this,"MsgBody : "+MsgBody );
		Trace.debug(this,"Mail refer : "+_MAIL_REFER );
        Trace.debug(this,"ParamResult : "+paramResult );
	    
		MessageForSending = MessageStd.createMessageStd( _MAIL_REFER , _MAIL_REFER , paramResult );
		
		paramResult.clear();
		paramResult   = null;
		Event 		  = null;
		ProgramID 	  = null;
		RISKRESULT 	  = null;
		RISKTYPE 	  = null;
		INST_EXPRESS  = null;
		MsgBody 	  = null;
		Value         = null;
		
		Trace.debug(this,"Return Message : "+MessageForSending );
		return MessageForSending;
	}
	


	private String[] getMsgType( int ItemNo , Connection conn ) throws Exception{
		
		StringBuffer sql = new StringBuffer();
		
		sql.append("SELECT * FROM RM_TMSG ");
		sql.append("WHERE ITEMNO=");
		sql.append(ItemNo);
		
		Statement stm = conn.createStatement();
		ResultSet rs = stm.executeQuery(sql.toString());
		
		String Result[] = null;
		
		// Null columns become empty strings, so every element in this branch is non-null. Only the
		// default branch can carry a null body, when mail.msgdefault is unset.
		if( rs != null && rs.next() ){
			String msgtype  = rs.getString("MSGTYPE");
			if(msgtype==null) msgtype="";
			
			String msgbody = rs.getString("MSGBODY");
			if(msgbody==null) msgbody="";
			
			String attachfile = rs.getString("FILENAME");
			if(attachfile==null) attachfile="";
			
			Result = new String[]{ _TODO_ID, (msgtype==null?"":msgtype), (msgbody==null?"":riskutil.Encode(msgbody) ), attachfile};
			
		}else{
			Result = new String[]{ _TODO_ID, _TODO_TYPE, _DEFAULT_MSGBODY, "" };
		}
		
		close(rs);
		
		return Result;
	}
	
	/**
	 * The first three fields are still null when the constructor calls this, so they become
	 * "K0001", "W" and "". The IM body copies the mail property before the built-in mail default
	 * is applied, so with both properties unset it takes the unset value.
	 */
	private void initialize(){
		_TODO_ID = (_TODO_ID == null?"K0001":_TODO_ID);
		_TODO_TYPE = (_TODO_TYPE == null?"W":_TODO_TYPE);
		_EvalType = (_EvalType != null?_EvalType:"");
		_MsgBody = GlobalProperties.getString("mail.msgbody");
		_ImMsgBody = GlobalProperties.getString("im.msgbody");
		if(_ImMsgBody == null || "".equalsIgnoreCase(_ImMsgBody)) _ImMsgBody = _MsgBody;
		_DEFAULT_MSGBODY = GlobalProperties.getString("mail.msgdefault");

        // This default body uses the five basic placeholders; getMsg also fills %SENDTIME%, the
        // %MULTI_...% tables and the filter keys.
        if(_MsgBody==null || _MsgBody.equalsIgnoreCase("") ) _MsgBody = "Riskname : %RISKNAME%<br/>TYPE : %RISKTYPE%<br/>Description : %RISKDESC%<br/>Expression : %RISK_EXP%<br/>Result : %RISKRESULT%";
		_MAIL_EVENT = ((_MAIL_EVENT != null && _MAIL_EVENT.length() > 0)? _MAIL_EVENT: "WARNNING");
		_MAIL_ID = (_MAIL_ID!=null && !_MAIL_ID.equalsIgnoreCase(""))?_MAIL_ID:"RiskAlertMonitor";
		_MAIL_BODY_PARAM = GlobalProperties.getString("mail.param.body");
		_MAIL_BODY_PARAM = ((_MAIL_BODY_PARAM != null && _MAIL_BODY_PARAM.length() > 0)? _MAIL_BODY_PARAM: "txtMSG");
		
		// These reads set the final values: mail.event falls back to "WARNNING", mail.id to
		// "RiskAlertMonitor" and mail.refer to a fixed reference.
		_MAIL_EVENT = GlobalProperties.getString("mail.event");
		_MAIL_EVENT = ((_MAIL_EVENT != null && _MAIL_EVENT.length() > 0)? _MAIL_EVENT: "WARNNING");
		_MAIL_ID = GlobalProperties.getString("mail.id");
		_MAIL_ID = (_MAIL_ID!=null && !_MAIL_ID.equalsIgnoreCase(""))?_MAIL_ID:"RiskAlertMonitor";
		_MAIL_REFER = GlobalProperties.getString("mail.refer");
		_MAIL_REFER  = (_MAIL_REFER != null && !_MAIL_REFER.equalsIgnoreCase(""))?_MAIL_REFER:"0MUSDML001";
		
	}
	
    private String mailFilter(String maillist){
		StringBuffer str = new StringBuffer();
		
    	try{
    		for(String s:maillist.split(",")){
    			if(isValidMailType(s)){
    				str.append(s+",");
    			}
    		}
    	}catch(Exception e){
    		return "";
    	}
    	
    	return str.toString();
    }

    /**
     * Builds the message with getMsg and hands it to the monitor, which must be a RiskAlertMonitor
     * for the cast to succeed.
     */
    private synchronized void sendEmail(HashMap Result,HashMap Method) throws Exception {
    	String msg = getMsg(Result,Method);
    	((RiskAlertMonitor)monitor).sendMail( this , msg);
    	Trace.info(this,"Send mail to ["+Result.get("Receiver")+"]");
    	msg=null;
    }

    /**
     * IM and mail are independent. IM needs a non-empty _ImList and mail a non-null _MailList;
     * finishEvaluate sets both for the current person.
     */
    private void sendImAndEmail(HashMap Result,HashMap Method , NeoSendIM neoim) throws Exception {
        
        Trace.info(this," Preparing to send IM and mail");
        
    	if(_ImList!=null && !_ImList.equalsIgnoreCase("") ){
            sendNeoMsg(neoim);
        }

        if(_MailList!=null)
        	sendEmail(Result,Method);

    }

    /**
     * A live IM thread is told to send again; otherwise the thread is started. finishEvaluate
     * makes a new NeoSendIM per person and calls this only under the same activation-row condition
     * that created it.
     */
    private synchronized void sendNeoMsg(NeoSendIM neoim) throws Exception{
            
            Trace.info(this,this+"Neoim is Alive : "+neoim.isAlive());
            if(neoim!=null && neoim.isAlive()){
                neoim.StartSendIM();
            }else{
                neoim.start();
            }
    }
	/**
	 * Returns -1 for null or empty, 1 when the list has a comma and 0 for a single group; for
	 * example "G1,G2" gives 1 and "G1" gives 0.
	 */
	protected int checkGroupList(String GroupList){
		
		if (GroupList == null || GroupList.equalsIgnoreCase("") ) 
			return -1;
		
		if ( GroupList.indexOf(",")!=-1 )
			return 1;
		else
			return 0;
	}

	/**
	 * Accepts a true Boolean, or an Operatable whose serialize text is non-empty; anything else,
	 * including null, is rejected. An accepted Operatable is stored in hashresult under the
	 * person.
	 */
	protected boolean validResult(Object result,PersonalInterface person) {
		Trace.debug( this , "valid result =" + result +", @person=" +person );
		if( result != null ){
			if (result instanceof Boolean)
				return ((Boolean)result).booleanValue();
			if (result instanceof Operatable) {
				Operatable current = ( Operatable ) result;
				String resultSerialize = current.serialize();
				if (resultSerialize != null && resultSerialize.length() > 0) {
					AlertBean abean = (AlertBean) this.getBean();
					// For "AR" beans, a result equal to the item's stored one is rejected, so the
					// same result is not alerted twice in a row. A different result replaces the
					// stored one.
					if("AR".equals(abean.getType())){
						Operatable keepset = (Operatable)mapresult.get(new Integer(getBean().getItem()));
						if (keepset != null) {
							if (keepset.equals(current)) {
								return false;
							} else {
								mapresult.put(new Integer(getBean().getItem()), result);
							}
						} else {
							mapresult.put(new Integer(getBean().getItem()), result);
						}
					}
					hashresult.put(person, result);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String fetchVersion() {
		// Appends this class and its revision tag to the version lines from the superclass.
		return super.fetchVersion()+ AlertThreading.class+"=$Revision: FS-20120120-101010 $\n";
	}
	
	

	/**
	 * Stops on an evaluation error or a null person list. Otherwise it gathers alert data for each
	 * person with references and may send IM and mail. Synchronized, so the helpers it calls run
	 * under this instance's lock.
	 */
	@Override
	public synchronized void finishEvaluate() throws Exception {
		
		
		// eHashMethod and iHashMethod live for the whole call, so earlier persons' values stay in
		// them; MailDetails is replaced per person only when mailfeature is on.
		HashMap MailDetails = new HashMap(); 
		HashMap eHashMethod = new HashMap();
		HashMap iHashMethod = new HashMap();
		
		String[] ListResult=null;		
		Connection monitorConn=monitor.getConnection();
		
		
		// command maps each known command name to its row number; commandInStm numbers from 1 the
		// commands in the order they appear in the statement.
		Hashtable<String,Integer> command = new Hashtable<String,Integer>();
		Hashtable<Integer,String> commandInStm = new Hashtable<Integer,String>();
        command = getCommand(monitorConn);
		Trace.info(this,"command size  : "+command.size());
		Object brk_avail = null;
        String stm = getBean().getStatement();
		// The replace calls remove the two-character texts backslash-r and backslash-n, not real
		// line breaks.
		String expression = getBean().getExpressionary().replace("\\r","").replace("\\n","");
		Trace.info(this,"Expressionary : "+expression.trim());
		
        // Only whitespace-separated tokens equal to a command name are collected. "ACC_LOAN > 100"
        // yields ACC_LOAN, while "ACC_LOAN>100" yields none; a command that occurs twice is
        // collected twice.
        String[] splitedStm = stm.split("\\s+");
		
		// The part before the first non-word character, for example "ACC_LOAN" from "ACC_LOAN >
		// 100"; it is only logged.
		String cmdName = stm.split("\\W")[0];
		Trace.info(this,"CMD name : "+cmdName);
		
		boolean chk = false;
		
		int count = 1;
		
		// From here stm holds the expression text; it becomes RISK_EXP and is passed to NeoSendIM.
		stm = expression;
        for(String d:splitedStm ){
			
			if( command.containsKey(d) ){
			    Trace.info(this,"put command : "+d);
			    commandInStm.put(count++ , d );
			}
		}
		
		
			Trace.info(this,"Evaluated principle "+getBean().getItem()+" "+(isError()?"failure":"success"));
			if( isError() == false ){
				List<PersonalInterface> persons = getPersons();
				if( persons == null ) return;
				int jsz = persons.size();
				for( int j=0; j<jsz; j++ ){
					PersonalInterface person = persons.get(j);
		            Trace.info(this,"person identity : "+person.getIdentity());
					if(person!=null){
						NeoSendIM neoim=null;
						HashMap eHashResult = new HashMap();
						Map refmap = person.getReferences();
		                // A person with no reference map is skipped and gets no alert.
		                if( refmap != null ) {
		                	// The message type, risk name and recipient groups are reloaded from
		                	// the database for every person.
		                	String[] MsgTypeList= getMsgType( getBean().getItem() , monitorConn );
                            String[] TRM_Result = getExpression(getBean().getItem(),monitorConn)  ;
                            Trace.info(this,"ItemNo : "+getBean().getItem());
                            Trace.info(this,"RISKNAME : "+TRM_Result[0]);
		                    
		                    // ListResult[0] holds the IM groups, resolved to user ids.
		                    // ListResult[1] holds the mail groups, resolved to email addresses and
		                    // filtered by mailFilter.
		                    ListResult = getImAndMailList( getBean().getItem(),monitorConn);
		                    Trace.info("ListResult[0] : " + ListResult[0].toString());
                            Trace.info("ListResult[1] : " + ListResult[1].toString());

                            String MailList=null;
                            String MailCC=null;
							String ImList=null;
				        	
				        	if( ListResult != null ){ 
								MailList=mailFilter(getList(ListResult[1],"email1"));
								ImList=getList(ListResult[0] ,"userid");
							}
				        	
				        	Trace.info("Custom mail subject asignment : " + mailfeature);
                            if(mailfeature){
                                MailDetails = getMailDetail( getBean().getItem(),monitorConn);

                                if(MailDetails.containsKey("Receiver"))
                                    MailList=MailList+MailDetails.get("Receiver").toString().replace("|",", ");

                                if(MailDetails.containsKey("CC"))
                                    MailCC=MailDetails.get("CC").toString().replace("|",",");
                            }

				        	// Receiver and CC are always overwritten with the computed values, so
				        	// getMsg sees the merged list; CC is null when the feature is off.
				        	MailDetails.put("Receiver",MailList);
				        	MailDetails.put("CC",MailCC);
							Trace.info("All receiver : " + MailList);

							eHashResult.putAll(MailDetails);
							_ImList=ImList;
							_MAIL_EVENT = ((_MAIL_EVENT != null && _MAIL_EVENT.length() > 0)? _MAIL_EVENT: "WARNNING");
							
							if(MailList!=null && MailList.length() > 0 )
						    	_MailList=MailList.split(",");
							
                            Trace.info("RiskName: " + TRM_Result[0]);

					    	// A body from RM_TMSG replaces the template field itself, so it stays
					    	// in effect for later persons; splitTag then keeps the text inside the
					    	// body tag.
					    	if(MsgTypeList[2]!=null && MsgTypeList[2].length() > 0 ){	
					    		_MsgBody = MsgTypeList[2];
								Trace.info("New message assigned : " + _MsgBody);
                            }

							_MsgBody= splitTag(_MsgBody,"body");
							Trace.info("Msg body : " + _MsgBody);
							_attachfilemail=MsgTypeList[3];


                            // The filter data loaded here fills this person's IM and mail.
                            try{
                                FillterData = getFillterData(getBean().getItem(),monitorConn);
                            }catch(Exception e){
                            }
							_FILLTER_DATA = FillterData;
                            
					    	Trace.info(this," commandInStm size "+commandInStm.size());
					    	
					    	// Collect the person's result for every command found in the statement
					    	if( commandInStm.size() > 0 ){
					    	    // Commands are handled in statement order. Each puts its value
					    	    // under the command name in both method maps, overwriting any
					    	    // value an earlier person left there.
					    	    for (int i=1; i<= commandInStm.size(); i++) {
					    	        String commandWithParams = commandInStm.get(i) ;
								    Trace.info(this,commandWithParams+" contain in statement");
								    // A missing value becomes an empty string here, which triggers
								    // the loan fallbacks below.
								    Object result = ( person.getAccordingWith( commandWithParams ) == null?"":person.getAccordingWith( commandWithParams ));
								    Trace.info(this,commandWithParams+" result is : "+person.getAccordingWith( commandWithParams ));
								    // Keep value to IM Send
									    Trace.info(this,"Insert result into result container.");
									    // The raw value is the default expression result; below,
									    // it may be replaced by a formatted number or a filled
									    // statement.
									    eHashResult.put( "INST_EXPRESSION" , person.getAccordingWith( commandWithParams ) );
									    
	                                    if(result.equals("")){
	                                        Trace.info(this, commandWithParams+" result NULL : "+person.getAccordingWith( commandWithParams ));
	                                        
	                                        // Only these three broker commands have a database
	                                        // fallback; any other missing command keeps the empty
	                                        // string and is stored as "".
	                                        if(commandWithParams.equals("BRK_LOANLIMIT")){
	                                            result = getLoanLimit(monitorConn);
	                                        }else if(commandWithParams.equals("BRK_LOANAVAIL")){
	                                            result = getLoanAvail(monitorConn);
	                                        }else if(commandWithParams.equals("BRK_CBLOAN")){
	                                            result = getLoanCB(monitorConn);
	                                        }
	                                     }
	                                    
									    if( result != null ){
									    // A MultipleContent is serialized plainly for mail and as
									    // JSON for IM; with result.fullname true, both calls also
									    // get the global connection.
									    if( result instanceof MultipleContent ){
											    if(Boolean.parseBoolean(riskutil.getConfig("result.fullname"))){
											        eHashMethod.put( commandWithParams , ((MultipleContent)result).serialize(monitor.getGlobalConnection()) );
											        iHashMethod.put( commandWithParams , ((MultipleContent)result).serialize(ContentType.JSON,monitor.getGlobalConnection()) );
								                }else{
								                    eHashMethod.put( commandWithParams , ((MultipleContent)result).serialize() );
								                    iHashMethod.put( commandWithParams , ((MultipleContent)result).serialize(ContentType.JSON) );
								                }
								        }else{
								        	eHashMethod.put( commandWithParams , result.toString() );
								        	iHashMethod.put( commandWithParams , result.toString() );

								        }
									    // The identity is turned into text by concatenation, so a
									    // null identity compares as "null".
									    if(!refer.equals(person.getIdentity()+""))
									        eHashResult.put("ACCOUNTLIST" , person.getIdentity());
                                        eHashResult.put( "ITEMNO" , getBean().getItem());
                                        eHashResult.put( "TRADERLIST" , ImList);
                                        eHashResult.put( "RISKDESC" , getBean().getDescription());
                                        eHashResult.put( "RISK_EXP" , stm);
                                        
                                        try{
                                            // The value is also stored under its class name, for
                                            // example java.math.BigDecimal.
                                            eHashResult.put( result.getClass().getName() , result);
                                        }catch(Exception e){}
                                        
                                        // When setINST_EXPRESSION leaves the statement unchanged
                                        // and the value is a BigDecimal, the expression result
                                        // becomes that value in number format.
                                        if(getBean().getStatement().toString().equals(setINST_EXPRESSION(person,getBean().getStatement()).toString()) && result instanceof BigDecimal ){
                                            Trace.info("Convert to number");
                                            
                                            if(commandWithParams.equals("BRK_LOANAVAIL")){
                                              brk_avail = result;
                                            }
                                            
                                            if(chk){
                                                            result = (brk_avail == null?result:brk_avail); 
                                            }
                                            
                                            eHashResult.put( "INST_EXPRESSION" , riskutil.convertFormatNumber(result.toString())  );
                                        }
									    }
					    	    }
                            }
                            
                            Trace.info(this," eHashResult.get INST_EXPRESSION "+eHashResult.get( "INST_EXPRESSION" ));
				        	// Keep value to IM Send		
                            eHashResult.put( "RISKNAME", (TRM_Result==null?"":TRM_Result[0]) );
                            

                            // The IM map starts as a copy, so IM-only keys such as TITLE and the
                            // JSON expression do not reach the mail map.
                            HashMap iHashResult = new HashMap();
                            iHashResult.putAll(eHashResult);
                            
			            	// A MultipleContent stored by validResult turns the result into row
			            	// tables for both channels.
			            	if( hashresult.get( person ) instanceof MultipleContent){
			                	StringBuffer estr = new StringBuffer();
			                	StringBuffer istr = new StringBuffer();
                                Vector key = new Vector();
                                Vector variant = new Vector();
                                Vector value = new Vector();
                                String identifier = null;

			                	Trace.info("get Multicon");
			                	
                                MultipleContent multicon = ((MultipleContent)hashresult.get(person));

                                iHashResult.put("TITLE",multicon.serializeToTitles(ContentType.JSON));

                                // An empty multi result skips the person through continue, so
                                // nothing is sent for that person.
                                if(multicon==null || multicon.isEmpty())
									continue;

								List list = multicon.getList();

                                for(int i=0;i<list.size();i++){
                                    
                                    EvaluateContent content = (EvaluateContent)list.get(i);
                                    identifier = content.getIdentifier();
                                    Object[] obj = content.getContents();
                                    
                                    // Two-part contents give key and value, and three-part
                                    // contents give key, variant and value; contents of any other
                                    // length are left out.
                                    if(obj.length==2){
                                        key.add(obj[0]);
                                        value.add(obj[1]);
                                    }else if(obj.length==3){
                                        key.add(obj[0]);
                                        variant.add(obj[1]);
                                        value.add(obj[2]);
                                    }
                                }
                                
                                estr.append(multicon.serialize());
                                
			                    if(Boolean.parseBoolean(riskutil.getConfig("result.fullname"))){
			                        istr.append(multicon.serialize(ContentType.JSON,monitor.getGlobalConnection()));
				                }else{
				                    istr.append(multicon.serialize(ContentType.JSON));
                                }
                                
                                // Three-part rows fill the account, symbol and value tables.
                                // Two-part rows fill the value table, plus the account table when
                                // the last row's identifier is "account-share" and the symbol
                                // table otherwise.
                                if(variant.size()>0){
                                    eHashResult.put("MULTI_ACCOUNT",key);
                                    iHashResult.put("MULTI_ACCOUNT",key);

                                    eHashResult.put("MULTI_SYMBOL",variant);
                                    iHashResult.put("MULTI_SYMBOL",variant);

                                    eHashResult.put("MULTI_VALUE",value);
                                    iHashResult.put("MULTI_VALUE",value);

                                }else if(key.size()>0){
                                    if("account-share".equalsIgnoreCase(identifier)){
                                        eHashResult.put("MULTI_ACCOUNT",key);
                                        iHashResult.put("MULTI_ACCOUNT",key);
                                    }else{
                                        eHashResult.put("MULTI_SYMBOL",key);
                                        iHashResult.put("MULTI_SYMBOL",key);
                                    }
                                    eHashResult.put("MULTI_VALUE",value);
                                    iHashResult.put("MULTI_VALUE",value);
                                }
				            	
				            	Trace.info(this,"Insert Expression to IM & Mail container.");
                                // The statement is filled with the plain serialization for mail
                                // and the JSON one for IM, replacing the earlier expression
                                // result.
                                eHashResult.put("INST_EXPRESSION",setINST_EXPRESSION(person,getBean().getStatement(),estr.toString()) );
                                iHashResult.put("INST_EXPRESSION",setINST_EXPRESSION(person,getBean().getStatement(),istr.toString()));

                                // In testing mode both serializations are written to testing.html
                                // in the working directory, replaced for each person.
                                if(testing){
                                    FileOutputStream fos = new FileOutputStream("testing.html");
                                    PrintStream ps = new PrintStream(fos);
                                    ps.println(estr.toString());
                                    ps.println(istr.toString());
                                    fos.close();
                                }
				            }


                            // The item's activation row supplies TOTALALERT and ALERTTIME. neoim
                            // is always null here, so an IM sender is built only when that row
                            // exists and a risk name row was found.
                            ResultSet rs = performQuery(monitorConn, getRiskActivationSQL( getBean().getItem() ) );
			            	if( neoim == null && rs.next() && TRM_Result != null ){
			            	   neoim=new NeoSendIM( monitor , this , ImList , rs.getInt("TOTALALERT") , rs.getInt("ALERTTIME") , MsgTypeList[0] , _ImMsgBody , MsgTypeList[1] , ""  , getBean().getItem(), stm , ms874ToUnicode(TRM_Result[0]), ms874ToUnicode(getBean().getDescription()) , FillterData , monitorConn );
                               neoim.SetResult(iHashResult,iHashMethod);
			            	   neoim.setCard(person.getIdentity());
			            	}
			            	
			            	// Rewinds to read the same row again, which needs a scrollable
			            	// ResultSet from performQuery.
			            	rs.beforeFirst();
					    	if( rs.next() && TRM_Result != null ){
					    		Trace.info(this,person.getIdentity()+" - ImList  : "+ImList);
					    		Trace.info(this,person.getIdentity()+" - MailList : "+MailList);
					    		Trace.info(this,person.getIdentity()+" - TotalAlert  : "+rs.getInt("TOTALALERT"));
					    		Trace.info(this,person.getIdentity()+" - TimeAlert  : "+rs.getInt("ALERTTIME"));
					    		Trace.info(this,person.getIdentity()+" - TRM_Result[0]  : "+TRM_Result[0]);
					    		Trace.info(this,person.getIdentity()+" - MsgTypeList[0]  : "+MsgTypeList[0]);

					    		Trace.info(this,person.getIdentity()+" - MsgTypeList[1]  : "+MsgTypeList[1]);
					    		Trace.info(this,person.getIdentity()+" - MsgTypeList[2]  : "+MsgTypeList[2]);
					    		Trace.info(this,person.getIdentity()+" - Item  : "+getBean().getItem());
					    		Trace.info(this,person.getIdentity()+" - RISKNAME  : "+TRM_Result[0]);
					    		Trace.info(this,person.getIdentity()+" - TimeAlert  : "+rs.getInt("ALERTTIME"));
					    		Trace.info(this,person.getIdentity()+" - TimeAlert  : "+rs.getInt("ALERTTIME"));
					    		Trace.info(this,person.getIdentity()+" - Statement  : "+getBean().getStatement());
					    		Trace.info(this,person.getIdentity()+" - Description  : "+ms874ToUnicode(getBean().getDescription()));

						    	// A zero TOTALALERT sends nothing; otherwise the item's status
						    	// flag is set to "Y" before IM and mail go out.
						    	if(rs.getInt("TOTALALERT")!=0){
						    		updateStatusFlag( getBean().getItem() , "Y" , monitorConn);
									sendImAndEmail(eHashResult,eHashMethod,neoim);
						    	}
                           
					    	}
                            close(rs);
                            rs = null;
		                }
					
					}
				}//end for
				
			}
		
	}
	
	/**
	 * The passed connection is replaced by the monitor's connection. Names are trimmed, null
	 * becomes "", and numbers start at 1; a repeated name keeps the later number.
	 */
	public Hashtable<String,Integer> getCommand(Connection conn) throws Exception {
		
		conn=monitor.getConnection();
		Trace.info(this,"getCommand connection : "+conn);
		Hashtable<String,Integer> command = new Hashtable<String,Integer>();
		
		KnSQL sql = new KnSQL();
		int i=1;
		sql.append("SELECT Command ");
		sql.append("FROM RM_TCMN ");

		ResultSet rs= sql.executeQuery(conn);

		while(rs.next()) {
			String value = rs.getString("Command");
			command.put( (value==null?"":value.trim())  , i++ );
		}
		close(rs);
		return command;
	}

	/**
	 * In testing mode, returns one person "TEST" whose ACC_LOAN() value is 1000. It also places a
	 * four-row credit MultipleContent in hashresult, so finishEvaluate takes the multi-row path.
	 */
	@Override
	public List<PersonalInterface> getPersons() {
		if(testing){
			Trace.info( "In testing mode");
			String command = "ACC_LOAN";
			String commandWithParams = "ACC_LOAN()";
			MultipleContent<CreditContent> result = new MultipleContent<CreditContent>();
			result.addElement(new CreditContent("1-1-0001",new BigDecimal(1000)));
			result.addElement(new CreditContent("1-1-0002",new BigDecimal(2000)));
			result.addElement(new CreditContent("1-1-0003",new BigDecimal(3000)));
			result.addElement(new CreditContent("1-1-0004",new BigDecimal(4000)));
			AlertPerson person = new AlertPerson( new AlertCard("TEST") );
			ReferenceInterface ref = person.addReference(command, new Reference( new Long(System.nanoTime()) , "1-1-0001" , new BigDecimal(1000)) );
			person.addAccordingReference(commandWithParams, ref);
			person.setAccordingTo(commandWithParams, new BigDecimal(1000) );
			Vector<PersonalInterface> vec = new Vector<PersonalInterface>();
			vec.addElement(person);
			hashresult.put(person,result);
			return vec;
		}else
			return super.getPersons();
	}

	/**
	 * Prints the settings initialize produced to standard output; main calls it in testing mode.
	 */
	public void printConfig() {
		System.out.println("TODO_ID="+_TODO_ID);
		System.out.println("TODO_TYPE="+_TODO_TYPE);
		System.out.println("EvalType="+_EvalType);
		System.out.println("MsgBody="+_MsgBody);
		System.out.println("DEFAULT_MSGBODY="+_DEFAULT_MSGBODY);
		System.out.println("MAIL_EVENT="+_MAIL_EVENT);
		System.out.println("MAIL_ID="+_MAIL_ID);
		System.out.println("MAIL_BODY_PARAM="+_MAIL_BODY_PARAM);
		System.out.println("MAIL_REFER="+_MAIL_REFER);
	}
	
	/**
	 * Evaluates the last-opened parenthesised group and writes its formatted result back into stm
	 * until no "(" is left. For example, "( 1 + ( 2 * 3 ) )" first reduces "( 2 * 3 )". Without
	 * parentheses the whole text is evaluated once. Thousands commas in operands are removed
	 * before parsing.
	 */
	public String replaceFormula(String stm){
	    
        String[] sym = {"*","/","+","-"};

        int lastIdxO = stm.lastIndexOf("(");
        
        String str = stm;
        do{

            // The first ")" after the last "(" closes a group that has no nested parentheses.
            if(lastIdxO != -1)
                str = stm.substring(lastIdxO, stm.indexOf(")",lastIdxO)+1);
            
            String[] splited = str.replace("(", " ").replace(")", " ").trim().split("\\s+");
              String result="";
            
            // Operators are applied in the order *, /, +, -, and each operator is applied left to
            // right. So "2 + 3 * 4" becomes "2 + 12" and then "14". The group's parentheses are
            // dropped first; operands and operators must be separated by whitespace, or no symbol
            // token is matched.
            for(String sym1:sym){
                for(int j=0;j<splited.length;j++){
                    if(splited[j].equals(sym1)){
                        
                        // Example: ["2","*","3"] with j=1 computes "6". Adding it at j-1 gives
                        // ["6","2","*","3"], and removing index j three times leaves ["6"]. j--
                        // makes the loop recheck position j, which now holds the token after the
                        // consumed operand.
                        result = calculate(new BigDecimal(splited[j-1].replace(",", "")), new BigDecimal(splited[j+1].replace(",", "")), sym1);

                        List<String> list = new ArrayList<String>(Arrays.asList(splited));
                        // Calculation
                        list.add((j-1),result);
                        // Remove used parameter
                        list.remove(j);
                        list.remove(j);
                        list.remove(j);
                        // Reset split
                        splited = list.toArray(new String[list.size()]);
                        
                        j--;
                    }
                }
            }
            
            // A group with no operator leaves result empty and is replaced by its content, so "( 5 )"
            // becomes "5" and the next pass takes the next group.
            if(!result.equals(""))
               stm = stm.replace(str, riskutil.convertFormatNumber(result));
            else if(lastIdxO != -1)
               stm = stm.replace(str, str.substring(1, str.length()-1).trim());
            
            // The loop continues while any "(" remains. It ends only when every group has been
            // replaced by its formatted number or its content.
            lastIdxO = stm.lastIndexOf("(");
            
        }while(lastIdxO != -1);
	    
	    return stm;
	}
	
	/**
	 * Keeps only the first argument inside the parentheses, so "CMD(1,2)" becomes "CMD(1)". The
	 * replace acts on every occurrence of the argument text, and the text needs both "(" and ")".
	 */
	public synchronized String singleParam(String cmd){
	    
	    int start = cmd.indexOf('(')+1;
	    int end = cmd.indexOf(')');
        
        String RealParam = cmd.substring(start, end);
        String[] Num = RealParam.split(",");
        
        return cmd.replace(RealParam, Num[0]);
	}
	
	/**
	 * Decodes &lt;, &gt; and &nbsp;, turns "/"+Tag into Tag, and returns the text between the
	 * first and second opening tag. So with "body", "&lt;body&gt;Hi&lt;/body&gt;" gives "Hi".
	 * Without the tag, the whole decoded text is returned.
	 */
	public synchronized String splitTag( String html , String Tag ){
	    
	    String Buff = html;
	    Buff = Buff.replace("&lt;" , "<").replace("&gt;" , ">").replace("/"+Tag,Tag);
	    Buff = Buff.replace("&nbsp;", " ");
	    String[] group=Buff.split("<"+Tag+">");
	    
	    if(group.length > 1 )
	    return group[1];
	    else
	    return group[0];
	            
	}

}
