/*
 * Runs a risk monitor that raises alerts for rule items: the engine parses and evaluates rule
 * expressions, and alerts go out through pooled IM and mail senders. One instance is created
 * lazily and kept in a static field, and main configures it from properties and arguments before
 * running it. Before a run, beforeRun fills two pools of connected senders, and sendIM and
 * sendMail pick from them in turn. Each rule item runs as its own expression thread, indexed by
 * item number so it can later be stopped by that number. The three connection getters retry their
 * superclass call before failing.
 */
package com.fs.dev.risk.alert;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.dev.parse.Card;
import com.fs.dev.parse.CardInterface;
import com.fs.dev.parse.Function;
import com.fs.dev.parse.PersonalInterface;
import com.fs.dev.parse.RecordSetInterface;
import com.fs.dev.parse.RegularExpression;
import com.fs.dev.parse.SerialExpression;
import com.fs.dev.parse.Structure;
import com.fs.dev.parse.StructureManager;
import com.fs.dev.parse.Term;
import com.fs.dev.risk.ExpressThreading;
import com.fs.dev.risk.MonitorConcrete;
import com.fs.dev.risk.MonitorTable;
import com.fs.dev.risk.RiskMonitor;
import com.fs.dev.risk.alert.util.GlobalProperties;
import com.fs.dev.risk.bean.CommandBean;
import com.fs.dev.risk.bean.ExpressionBean;
import com.fs.smarte.im.IMSender;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RiskAlertMonitor extends RiskMonitor {
	static int counter				= 0;
	private static RiskAlertMonitor 	_monitor			= null;

	 /**
	  * Maps an Integer item number to the ExpressThreading started for it, filled by
	  * startAlertClient and startEvaluate and read by stopAlertClient.
	  */
	 private Map threadspool = new HashMap();
	private Map tables = null;

	private int defaultMaxThread = 10;  //defualt thread

	private int maxIMThread;
	private int maxMailThread;

	/**
	 * Keys have the form "n-NEOIM" with n from 1 to maxIMThread, matching the names
	 * getIMSenderName produces.
	 */
	private Hashtable<String, IMSender> imThreadList	= new Hashtable<String, IMSender>();
	private Hashtable<String, IMSender> mailThreadList	= new Hashtable<String, IMSender>();


	private String _ImInterface = null;
	private String _RiskAlertMonitor = null;

	/**
	 * One-based index of the next sender name to hand out; initialize sets both indexes to 1 so
	 * they line up with the pool keys.
	 */
	private int imIdx;
	private int mailIdx;

	private final String suffixIMUser = "-NEOIM";
	private final String suffixMailUser = "-MAIL";

	/**
	 * Number of attempts each connection getter makes; main can change it through the "-retry"
	 * argument.
	 */
	private int retryConnected = 3;

	/**
	 * When true, beforeRun skips building the sender pools.
	 */
	private boolean testing = false; //debugging
	
	private RiskConnection riskConnection = null;

	public RiskAlertMonitor() {
		setPrincipleCollections(true);
		initialize();
	}

	
	public static RiskAlertMonitor getInstance(){
		if(_monitor==null){
			try{
				_monitor = new RiskAlertMonitor();
			}catch(Exception ex){
				ex.printStackTrace(System.err);
			}
		}
		return _monitor;
	}
	
	public static void main(String[] args) {
		try { 
			if(_monitor==null) 
				_monitor = new RiskAlertMonitor();
			// readArguments runs after the path and section setters, so a "-retry" value is in
			// place before runApplication opens connections.
			_monitor.setPersistence(false);
			_monitor.setCubic(false); 
			_monitor.setClearing(false);
			_monitor.setDirectory(GlobalProperties.getString("globol.path"));
			_monitor.setGlobalSection(
					GlobalProperties.getString("globol.globalsection"));
			_monitor.readArguments(args);
			_monitor.runApplication(args);
		} catch(SQLException ex) { 
			ex.printStackTrace(System.err);
			System.err.println("ERROR CODE : " + ex.getErrorCode());
		} catch(Exception ex) { 
			ex.printStackTrace(System.err);
		} 
	}

	/**
	 * create im pool, retrying each sender until it connects
	 */
	private void createIMPool(){
		// i only advances after a sender connects, so a failed attempt is retried under the same
		// user name rather than skipped.
		int i = 1;
		
		while(i <= this.maxIMThread){
			try{
				IMSender sender = new IMSender(this._ImInterface);  
				String user = i+this.suffixIMUser;			
				sender.setUser(user);
				if(sender.isConnectIM()){
					imThreadList.put(user,sender);
					i++;
				}else
					Trace.error(this,"Connect To IM Fail");
			}catch(Exception ex){
				Trace.error(this,ex);
			}			
		}
	}
	
	/**
	 * create mail pool, retrying each sender until it connects
	 */
	private void createMailPool(){
		int i = 1;	
		
		while( i <= this.maxMailThread){
			try{
				IMSender sender = new IMSender(this._RiskAlertMonitor);
				String user = i+this.suffixMailUser;
			
				sender.setUser(user);		
				sender.isConnectIM();
				if(sender.isConnectIM()){
					mailThreadList.put(user,sender);
					i++;
				}else
					Trace.error(this,"Connect To IM Fail");
			}catch(Exception ex){
				Trace.error(this,ex);
			}
		}
	}

	/**
	 * Get IM sender name
	 */
	private String getIMSenderName(){
		// Hands out names in rotation and wraps after the maximum; with maxIMThread 3 the sequence
		// is 1, 2, 3, 1, and so on.
		String user = ""+imIdx+this.suffixIMUser;
		if(imIdx<maxIMThread)
			imIdx++;
		else
			imIdx=1;
		return user;
	}


	private String getMailSenderName(){
		String user = ""+mailIdx+this.suffixMailUser;
		if(mailIdx<maxMailThread)
			mailIdx++;
		else
			mailIdx=1;
		return user;
	}

	private void initialize(){
		setConnectionPool(false); 
		imIdx 	= 1;
		mailIdx = 1;
		_RiskAlertMonitor = "RiskAlertMonitor";
		
		_ImInterface = GlobalProperties.getString("im.interfacelink");
		
		//get im max thread
		try{
			// A missing or non-numeric property makes parseInt throw, so the pool size falls back
			// to defaultMaxThread (10).
			maxIMThread = Integer.parseInt(GlobalProperties.getString("im.maxthread"));
		}catch(Exception ex){
			maxIMThread = defaultMaxThread;
		}

		//get mail max thread
		try{
			maxMailThread = Integer.parseInt(GlobalProperties.getString("mail.maxthread"));
		}catch(Exception ex){
			maxMailThread = defaultMaxThread;
		}
	}

	protected void afterRun(Map transientVar) throws Exception {
		System.out.println("\n\n\n\n>>>>>>>>>>>>>>>> after run : "+this);
		return;
	}

	protected void beforeRun(Map transientVar) throws Exception {
		System.out.println("before run : "+this);
		if(testing)
			return;
			// The pools must be filled before a run, because sendIM and sendMail only look senders
			// up by name.
			createIMPool();
			createMailPool();
	}

	protected ExpressionBean createExpressionBean(){
		return new AlertBean();
	}

	protected ExpressThreading createExpressThreading(ExpressionBean ieb, Collection ic){
		return new AlertThreading(this, ieb, ic);
	}	   

	protected PersonalInterface createPerson(Card ic){ 
		AlertPerson pi = new AlertPerson(ic);

		// Trader id and group come from the RMTCM record set keyed by card identity. A card
		// missing from that set gives a null lookup, the call throws, and both values fall back to
		// empty strings.
		RecordSetInterface rs = (RecordSetInterface)getMonitorByTable("RMTCM");
		if(rs!=null){
			Map rcs = rs.getRecordSet();
			if(rcs!=null){
				AlertCard acard = (AlertCard)rcs.get(ic.getIdentity());
				try{
					pi.setMaketing(acard.getTraderid());
					pi.setGroup(acard.getTradergroup());
				}catch(Exception ex){
					pi.setMaketing("");
					pi.setGroup("");
				}
			}
		} 

		return pi;
	}
	
	protected PersonalInterface createPerson(String card){ 
		AlertPerson pi = new AlertPerson(card);

		// Same lookup as the Card overload, keyed directly by the card string.
		RecordSetInterface rs = (RecordSetInterface)getMonitorByTable("RMTCM");
		if(rs!=null){
			Map rcs = rs.getRecordSet();
			if(rcs!=null){
				AlertCard acard = (AlertCard)rcs.get(card);
				try{
					pi.setMaketing(acard.getTraderid());
					pi.setGroup(acard.getTradergroup());
				}catch(Exception ex){
					pi.setMaketing("");
					pi.setGroup("");
				}
			}
		} 
		return pi;
	} 	

	@Override
	protected CommandBean fetchCommand(ResultSet rs) throws Exception { 
		if(rs==null)
			return null;
		CommandBean cb = super.fetchCommand(rs);

		// Only "1", or "Y" or "T" in any case, switches multiplicity on; any other value keeps
		// what the superclass set.
		String mpt = rs.getString("multiplicity");
		if(mpt!=null)
		 if( "1".equals(mpt) || "Y".equalsIgnoreCase(mpt) || "T".equalsIgnoreCase(mpt)){
			cb.setMultiplicity(true);
		} 
		return cb;
	} 	
	
	@Override
	protected ExpressionBean fetchExpression(ResultSet rs) throws Exception { 
		if(rs==null)
			return null;
		ExpressionBean eb = super.fetchExpression(rs);
		// Each fetched expression costs one extra query, made to RM_TCTRL with the row's ITEMNO.
		eb.setActive(checkAcitveFlag(rs.getString("ITEMNO")));
		return eb;
	}

	protected Map getReferenceTables(){
		// Built once on first call, mapping short table keys to their RM_ table names.
		if(tables==null){
			tables = new Hashtable();
			tables.put("TCMN","RM_TCMN");
			tables.put("TCMNPRM","RM_TCMNPRM");
			tables.put("TCMNFTR","RM_TCMNFTR");
			tables.put("TCDDM","RM_TRM");
		}
		return tables;
	}

	public void assignedConnection(MonitorConcrete monitor) throws Exception {
		if(monitor==null)
			return;
		Trace.debug(this,"assign connection to monitor : "+monitor
				+" of "+monitors.size());
		
		monitor.setSection(getSection());
		monitor.setCenterSection(getCenterSection());
		monitor.setGlobalSection(getGlobalSection());
		
		// Without forced new connections, the monitor shares this instance's connections through
		// the retrying getters. Otherwise it gets the single lazily created RiskConnection.
		if(!isForceNewConnection()){
			monitor.setConnection(getConnection());
			monitor.setCenterConnection(getCenterConnection());
			monitor.setGlobalConnection(getGlobalConnection());
		}else{
			monitor.setConnectionInterface(this.getRiskConnection());
		}
	}

	public boolean checkAcitveFlag(String itemno) throws Exception{
		KnSQL sql=new KnSQL();
		sql.clear();
		sql.clearParameters();
		sql.append("select ACTIVEFLAG from RM_TCTRL where itemno=?ITEMNO");
		sql.setParameter("ITEMNO", itemno);
		ResultSet rs = sql.executeQuery(getConnection());
		boolean result=false;
		// No matching row, or any ACTIVEFLAG other than Y or y, leaves the result false.
		if(rs.next()){
			if("Y".equalsIgnoreCase(rs.getString("ACTIVEFLAG")))
				result=true;
		}
		close(rs);
		return result;
	}

	 public  void clean()
	 {
		 if(monitors!=null)
		 {
			 for(MonitorTable m :monitors )
			 {
				 if(m!=null)
					 m.closeConnections();
			 }
		 }
	 }

	 public void evalExpress(String express) throws Exception{
		// The command map must be loaded, read and built before the expression can be verified
		// against cmdmap.
		loading();
		reading();
		building();
		RegularExpression exp = new RegularExpression(express);
		SerialExpression s = exp.parse(); 
		Trace.info("expression : "+s); 
		Map inputVar = new HashMap();
		Map transientVar = new HashMap();  
		transientVar.put("RiskMonitor",this);
 		transientVar.put("properties",getProperties());
 		
 		// verify, translate and evaluate must run in this order on the parsed expression.
 		s.verify(cmdmap);
		s.translate(inputVar,transientVar);
		Object result = s.evaluate(inputVar,transientVar);
		Trace.info("evaluate result = "+result);
	}
	 
	public void evalFnname(final String fnname,PersonalInterface person) throws Exception{
 		
		// Runs the monitor setup so that cmdmap and properties are ready before the function is
		// compiled against them.
		execute(false); 
		
		Map inputVar = new HashMap();
		Map transientVar = new HashMap();  
		transientVar.put("RiskMonitor",this);
 		transientVar.put("properties",getProperties());
 		transientVar.put("person",person);

 		Function fn = new Function(fnname);
 		fn.extract(cmdmap,getProperties());
 		fn.compile(cmdmap);
	    fn.verify(cmdmap);
 		fn.translate(null,transientVar); 
 		Structure struct = StructureManager.get(fn.getName());
 		if(struct==null)
 			throw new Exception(fn.getName()+" structure not found");
 		
 		List params = fn.getParameters();
 		Term[] terms = struct.terms();
 		// The argument count is checked only when the structure declares terms; with 2 terms and 3
 		// parameters it throws "expected 2 but found 3".
 		if(terms!=null)
 		 if(params==null || terms.length!=params.size()){
 			throw new Exception(fn.getName()+" structure mismatched error, expected "
 					+(terms==null?0:terms.length)+" but found "
 					+(params==null?0:params.size()));
 		} 
 		Object result = fn.evaluate(inputVar,transientVar); 
 		Trace.info("evaluate result = "+result);
 		Trace.info(person.getReferences());
	}



	@Override
	public String fetchVersion() {
		return super.fetchVersion()+RiskAlertMonitor.class
			+ "=$Revision$\n";
	}

	@Override
	public Connection getCenterConnection() throws Exception {
		Exception error = null;
		Connection result = null;
		int counter = 0;
		int max = this.getRetryConnected();
		// Tries up to getRetryConnected() times. With the default 3, if two calls throw and the
		// third succeeds, the connection is returned; if all three throw, the last exception is
		// rethrown. A null result without an exception ends with null.
		while(counter<max && result==null){
			counter++;
			try{
				result = super.getCenterConnection();
			}catch(Exception ex){
				error = ex;
				ex.printStackTrace();
			}
		}

		if(result==null && error != null){
			throw error;
		}

		return result;
	}

	@Override
	public Connection getConnection() throws Exception {
		Exception error = null;
		Connection result = null;
		int counter = 0;
		int max = this.getRetryConnected();
		// Same retry rule as getCenterConnection, applied to the main connection.
		while(counter<max && result==null){
			counter++;
			try{
				result = super.getConnection();
			}catch(Exception ex){
				error = ex;
				ex.printStackTrace();
			}
		}

		if(result==null && error != null){
			throw error;
		}

		return result;
	}

	@Override
	public Connection getGlobalConnection() throws Exception {
		Exception error = null;
		Connection result = null;
		int counter = 0;
		int max = this.getRetryConnected();
		// Same retry rule as getCenterConnection, applied to the global connection.
		while(counter<max && result==null){
			counter++;
			try{
				result = super.getGlobalConnection();
			}catch(Exception ex){
				error = ex;
				ex.printStackTrace();
			}
		}

		if(result==null && error != null){
			throw error;
		}

		return result;
	}	
	public int getRetryConnected() {
		return retryConnected;
	}
	public RiskConnection getRiskConnection(){
		if(riskConnection==null)
			riskConnection = new RiskConnection(this);
		return riskConnection;
	}
	public boolean isCacheConnections(){
		return true;
	}
	@Override
	public void readArguments(String[] args) throws Exception {

		super.readArguments(args);
		int isz = args.length;
		for(int i=0;i<isz;i++){
			String para = args[i];
			// "-retry 5" sets five attempts. A following value that starts with '-' is ignored,
			// and a non-numeric one is dropped silently.
			if(para.equalsIgnoreCase("-retry") && args.length > (i + 1)) {
				if(args[i+1].charAt(0) != '-') {
					try {
						setRetryConnected(Integer.parseInt(args[i+1]));
					} catch( Exception ex ) { }
				}
			}
		}
	}

	/**
	 * Synchronized so that choosing the next sender, setting its target and sending stay together
	 * while several expression threads send alerts.
	 */
	public synchronized void sendIM(Object caller,String user,String msg) throws Exception{
		String senderName = getIMSenderName(); 
		IMSender sender = imThreadList.get(senderName);
		sender.setTarget(user);
		Trace.info(caller,"["+senderName+"] MSG to sending : "+msg);
		sender.send(msg);
	}

	public synchronized void sendMail(Object caller,String msg) throws Exception{
		String senderName = getMailSenderName(); 
		IMSender sender = mailThreadList.get(senderName);
		// Mail senders get no target here; only the message is passed on.
		Trace.info(caller,"["+senderName+"] MSG to sending : "+msg);
		sender.send(msg);
	}
	public void setRetryConnected(int retryConnected) {
		this.retryConnected = retryConnected;
	}


	/**
	 * Start a threading Item No
	 * @param ItemNo Principle No.
	 * @return error message, or null
	 */
	public String startAlertClient(int ItemNo){
		String Responses=null;
		try{
			// A negative number is refused with a message; null comes back on success, on an
			// invalid expression, or when no thread is created.
			if(ItemNo<0){
				return "ITEMNO cannot be null values";
			}
			ExpressionBean bean = createExpression(ItemNo);
			
			if(validExpression(bean)){
				Collection<CardInterface> cards = getCards(); 
				// With no cards loaded, a single placeholder card is used so the thread still has
				// input to evaluate.
				if(cards==null){
					cards = new Vector<CardInterface>();
					cards.add(new AlertCard("refer")); 
				} 
				ExpressThreading t = createExpressThreading(bean, cards); 
				if(t!=null){ 
					if(this.getEvaluateExpressions()!=null)
						this.getEvaluateExpressions().add(t);
					// The thread is registered in the evaluation list and in threadspool before it
					// starts, so stopAlertClient can find it as soon as it is running.
					threadspool.put(new Integer(ItemNo),t);
					t.start();
				} 
			}			
		}catch(Exception ex){
			Responses = ex.getMessage();
			ex.printStackTrace();			
		}
		return Responses;
	}
	/* (non-Javadoc)
	 * @see com.fs.dev.risk.RiskMonitor#startEvaluate(int[])
	 */
	@Override
	public void startEvaluate(int[] itemIndexs) throws Exception {
		super.startEvaluate(itemIndexs);
		List explist = this.getEvaluateExpressions();
		if(explist!=null){
			int isz = explist.size();
			// Indexes every thread the superclass started by its bean's item number, so those
			// threads can also be stopped through stopAlertClient.
			for(int i=0;i<isz;i++){
				ExpressThreading t = (ExpressThreading)explist.get(i);
				if(t!=null){
					threadspool.put(new Integer(t.getBean().getItem()),t);
				}
			}
		}
		
	}

	/**
	 * Stop a threading Item No
	 * @param ItemNo
	 * @return
	 */
	public String stopAlertClient(int ItemNo){
		String Responses=null;
		try{

			if(ItemNo<0){
				return "Principle NO. is unspecified";
			}

			ExpressThreading t = (ExpressThreading)threadspool.get(new Integer(ItemNo));
			// Only threads recorded in threadspool can be stopped; an unknown number returns a
			// message without touching any thread.
			if(t==null){
				return "Threading of Principle NO. "+ItemNo+" was not started";
			}

			t.stop();
		}catch(Exception ex){
			Responses = ex.getMessage();
			ex.printStackTrace();
		}
		// Reached after a stop attempt, even one that threw; the early returns above skip this
		// log.
		Trace.info(this,"Thread ["+ItemNo+"] stopped.");
		return Responses;
	}
	 
	 
	@Override
	public void track() {
		super.track();
		// Logs each loaded expression bean by item number after the superclass tracking output.
		if(expmap!=null){
			Iterator it = expmap.values().iterator();
			while(it.hasNext()){
				ExpressionBean b = (ExpressionBean)it.next();
				if(b!=null)
					Trace.info(b.getItem()+"="+b.toString());
			} 
		}
	}

}
