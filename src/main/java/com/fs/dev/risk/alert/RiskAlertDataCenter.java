/*
 * Turns a table of message fields into reflective calls on a bean class. The lower-cased message
 * type is looked up as a property to get a bean class name; that class is instantiated and each
 * field is converted and passed to its matching setter. The action method is then invoked with a
 * database connection. Afterwards the bean's error code, error detail and bean list are read back
 * into a ResultMessage. Class lookups and per-class method tables are cached in static Hashtables,
 * and the last action's error state sits in static fields that the synchronized entry point reads
 * right after DoAction fills them.
 */
package com.fs.dev.risk.alert;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.misc.Trace;
import com.fs.dev.risk.alert.util.ActionList;
import com.fs.dev.risk.alert.util.ErrorStucture;
import com.fs.dev.risk.alert.util.GlobalProperties;
import com.fs.dev.risk.alert.util.MethologyCriteriaControl;
import com.fs.dev.risk.alert.util.MsgType;
import com.fs.dev.risk.alert.util.ResultMessage;
import com.fs.dev.risk.alert.util.SelfConnection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RiskAlertDataCenter {
	
	/**
	 * Shared connection for the "rmdb" database, used when a message type has no database property
	 * of its own; GetConnection replaces it once it is null or closed.
	 */
	private static Connection RMDBConn = null;
	
	/**
	 * Per bean class, its public methods keyed by upper-cased name, built once by InitailMethod;
	 * overloads sharing a name keep only one entry.
	 */
	private static Hashtable<Class, Hashtable<String, MethologyCriteriaControl>> MethodlogyPool = new Hashtable<Class, Hashtable<String, MethologyCriteriaControl>>();
	
	/**
	 * Trimmed bean names mapped to their loaded classes, so Class.forName runs once per name.
	 */
	private static Hashtable<String, Class> BeanPool = new Hashtable<String, Class>();
	
	/**
	 * Null until VerifyMessageError or DoAction's catch sets it; a null value makes
	 * ProcessCommnadData report FAIL.
	 */
	private static ErrorStucture.ErrorType LastActionErrorType = null;
	
	private static String LastActionErrorDetail = null;
	
	/**
	 * True only for a non-empty table that holds a FUNCTION key; a table missing that key logs the
	 * same warning as a null one.
	 */
	private static boolean CheckCommand(Hashtable<MsgType, String> CommandList){
		boolean Result = false;
		
		if(CommandList!=null && CommandList.size()>0 && CommandList.containsKey(MsgType.FUNCTION)){
			Result = true;
		}else{
			Trace.warning("Command list cannot be null value");
		}
		
		return Result;
	}
	
	/**
	 * Runs one action on the prepared bean: Act is mapped through ActionList to a pool key, the
	 * matching method is called with a connection as its first argument, error state is read back,
	 * and the result of the bean's no-argument getBeanList is copied and returned. The action
	 * method must take at least one parameter, the first accepting the Connection; any further
	 * arguments are passed as null.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private synchronized static Vector<BeanData> DoAction(String Act, 
			Class BeanClass, 
			Object Instance, 
			Hashtable<String, MethologyCriteriaControl> MethodPool,
			String MsgType){
		
		Trace.info("Process criteria from action = ["+Act+"]");
		
		Vector<BeanData> Result = null;
		
		if(Act==null || BeanClass==null){
			return null;
		}
		
		MethologyCriteriaControl tmp = null;
		ActionList.Action ACTION = ActionList.GetActionType(Act);
		
		Object InvokeResult = null;
		Method Func = null;
		

		try{
			
			tmp = null;
			Func = null;
			tmp = MethodPool.get(ACTION.toString());
			
			Func = BeanClass.getMethod(tmp._MethodName, tmp._ParamType);
			Trace.info("[RiskAlertDataCenter] : Return function getGenericParameterTypes = [" + Func.getGenericParameterTypes().toString() + "]");
			
			if(Func!=null){
				Trace.info("[RiskAlertDataCenter] : Found method name = [" + Func.getName() + "]");
				Object[] Value = new Object[tmp._ParamType.length];
				Trace.info("[RiskAlertDataCenter] : Param type : " + tmp._ParamType.length);
				Trace.info("[RiskAlertDataCenter] : Value : " + Value.toString());
				// The message type key picks the database, so a type with its own "<type>.db"
				// property gets that connection instead of the shared one.
				Value[0] = GetConnection(MsgType);
				Trace.info("Invoke method "+Func.getName());
				Func.invoke(Instance, Value);
				Value = null;
			}
			// Resets and refills the static error fields before the bean list is read, so the
			// status reported belongs to this action.
			VerifyMessageError(Instance, MethodPool, BeanClass);
			
			Trace.info("[RiskAlertDataCenter] : Get result queried data");
			
			tmp = MethodPool.get("GETBEANLIST");
			Trace.info("[RiskAlertDataCenter] : tmp GETBEANLIST : " + tmp);
			Trace.info("[RiskAlertDataCenter] : tmp _MethodName : " + tmp._MethodName);
			Trace.info("[RiskAlertDataCenter] : tmp _ParamType : " + tmp._ParamType);
		
			if(tmp!=null){
				Func = BeanClass.getMethod(tmp._MethodName, tmp._ParamType);
				Trace.info("[RiskAlertDataCenter] : tmp Func : " + Func.getName());
				// Called with no arguments; InitailMethod stores null parameter types for
				// no-argument methods, which getMethod treats as an empty list.
				InvokeResult = Func.invoke(Instance);
				Trace.info("[RiskAlertDataCenter] : InvokeResult instanceof Vector : " + (InvokeResult instanceof Vector));
				if(InvokeResult instanceof Vector){
					Vector BeanResult = (Vector)InvokeResult;
					Trace.info("[RiskAlertDataCenter] : BeanResult : " + BeanResult.size());
					if(BeanResult!=null){
						// clone gives a new Vector holding the same elements, so clearing the
						// returned vector leaves the bean's own list untouched.
						Result = (Vector<BeanData>)BeanResult.clone();
					}
					BeanResult = null;
				}
			}
			
		}catch(Exception ex){
			Trace.error(ex);
			// Every exception here is recorded as ERROR_SQL, including a failure thrown inside the
			// invoked method; invoke wraps those, so the cause is preferred for the detail text.
			LastActionErrorType = ErrorStucture.ErrorType.ERROR_SQL;
			LastActionErrorDetail = String.valueOf(ex.getCause() != null ? ex.getCause() : ex);
		}finally{
			tmp = null;
			Func = null;
			ACTION = null;
		}
		
		return Result;
	}
	
	/**
	 * Resolves a bare class name inside com.fs.dev.risk.alert.bean; returns null for a null or
	 * empty name or a class that cannot be found, and nothing is cached in those cases.
	 */
	private static Class GetBeanClass(String BeanName){
		Class BeanClass = null;
		
		try {
			if(BeanName!=null && BeanName.length()>0){
				BeanName = BeanName.trim();
				Trace.info(BeanName);
				if(BeanPool.containsKey(BeanName)){
					BeanClass = BeanPool.get(BeanName);
				}else{
					BeanClass = Class.forName("com.fs.dev.risk.alert.bean."+BeanName);
					BeanPool.put(BeanName, BeanClass);
				}
			}
			
		} catch (ClassNotFoundException ex) {
			Trace.error(ex);
		}
		
		return BeanClass;
	}
	
	/**
	 * Returns null for a null key, a key shorter than two characters, or any failure; that null is
	 * then passed to the action method as its connection.
	 */
	private static Connection GetConnection(String BeanKey){
		String DB = ".db";
		
		String DBName = null;
		
		try{
			if((BeanKey==null) || (BeanKey.length()<2))
				return null;
			
			// A "<msgtype>.db" property selects a separate database, whose connection SelfConnection
			// keeps by name. Otherwise the shared "rmdb" connection is reused and reopened only once
			// it is closed.
			DBName = GlobalProperties.getString(BeanKey+DB);

			if(DBName!=null)
				return SelfConnection.GetSelfConnection(DBName);
			
			if(RMDBConn==null || RMDBConn.isClosed()){
				RMDBConn = SelfConnection.GetSelfConnection("rmdb");
			}
			return RMDBConn;
		}catch(Exception ex){
			Trace.error(ex);
		}
		
		return null;
	}
	
	/**
	 * Converts a text value to the setter's parameter type, matched on class name: "int", "float",
	 * "double", BigDecimal and Timestamp. Any other type receives the text unchanged. A failed
	 * float, double, BigDecimal or Timestamp conversion is logged and the original String is
	 * returned, while a bad int becomes -999 through StrToInt. Example: "12.5" for double gives
	 * 12.5; "x" for int gives -999.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object GetRealValue(String Value, Class ClassType){
		
		Object Result = Value;
		String ClassName = null;
		
		try{
			ClassName = ClassType.getName();
			
			if(ClassName.equalsIgnoreCase("int"))
				Result = StrToInt(Value);
			
			if(ClassName.equalsIgnoreCase("float"))
				Result = Float.parseFloat(Value);
			
			if(ClassName.equalsIgnoreCase("java.math.BigDecimal"))
				Result = new BigDecimal(Value);
				
			if(ClassName.equalsIgnoreCase("double"))
				Result = new Double(Value);
			
			if(ClassName.equalsIgnoreCase("java.sql.Timestamp"))
				Result = Timestamp.valueOf(Value);
			
		}catch(Exception ex){
			Trace.error(ex);
		}finally{
			ClassName = null;
		}
		
		return Result;
	}
	
	
	
	/**
	 * Builds the method table for a class once and caches it in MethodlogyPool; later calls return
	 * the cached table. getMethods includes inherited public methods, so Object's methods are
	 * present as well. Example: setAccountNo(String) is stored under "SETACCOUNTNO" with parameter
	 * types [String].
	 */
	@SuppressWarnings("unchecked")
	private static Hashtable<String, MethologyCriteriaControl> InitailMethod(Class Clazz) throws Exception{
		Trace.info("Initial bean class method");
		
		Hashtable<String, MethologyCriteriaControl> MethodPool = null;
		
		try{
			if(!MethodlogyPool.containsKey(Clazz)){
				MethodPool = new Hashtable<String, MethologyCriteriaControl>();
				
				Class Func = Clazz;
				
				//check method of instance
				String MethodName = null;
				Class ReturnType = null;
				Class[] ParamType = null;
				for(Method M:Func.getMethods()){
					
					MethodName = M.getName();
					ReturnType = M.getReturnType();
					ParamType = null;
					
					if(!(MethodName.equalsIgnoreCase("delete") && (ReturnType.toString().equalsIgnoreCase("void")))){
						//skip only a void delete method
						
						if(M.getParameterTypes().length!=0)
							ParamType = M.getParameterTypes();
						
						MethodPool.put(MethodName.trim().toUpperCase(), new MethologyCriteriaControl(MethodName, ParamType, ReturnType));
					}
				}
				
				MethodlogyPool.put(Clazz, MethodPool);
				
				MethodName = null;
				ReturnType = null;
				ParamType = null;
				
				return MethodPool;
			}else{
				MethodPool = MethodlogyPool.get(Clazz);
			}
				
		}catch(Exception ex){
			Trace.error(ex);
		}
		
		return MethodPool;
		
	}
	
	/**
	 * Parses a decimal integer, returning -999 when the text is not a valid int (for example "12a"
	 * or an out-of-range value).
	 */
	private static int StrToInt(String Value){
		
		int Result = -999;
		try{
			Result = Integer.parseInt(Value);
		}catch(NumberFormatException ex){
			Trace.warning(ex);
			ex = null;
		}
		
		return Result;
	}
	
	/**
	 * Asks the bean for its error state: GETERRORCODE must return an ErrorStucture.ErrorType, and
	 * only when that is not NONE_ERROR is GETERRORDETAIL read. When the bean lacks GETERRORCODE or
	 * it returns another type, the error type stays null after the reset.
	 */
	private static void VerifyMessageError(Object Instance, 
			Hashtable<String, MethologyCriteriaControl> MethodPool,
			Class BeanClass){
		Trace.info("Verify message error");
		
		Method Function = null;
		Object InvokeResult = null;
		MethologyCriteriaControl MethodTmp = null;
		
		String FuncNameGetError = "GETERRORCODE";
		String FuncNameGetDetail = "GETERRORDETAIL";
		ErrorStucture.ErrorType ErrorTagResult = null;
		
		try{
			LastActionErrorDetail = null;
			LastActionErrorType = null;
			
			if((Instance==null) || (MethodPool==null) || (MethodPool.size()<=0))
				return ;
			
			if(MethodPool.containsKey(FuncNameGetError)){
				
				MethodTmp = MethodPool.get(FuncNameGetError);
				Function = BeanClass.getMethod(MethodTmp._MethodName, MethodTmp._ParamType);
				
				if(Function!=null){
					InvokeResult = Function.invoke(Instance);
					
					if(InvokeResult instanceof ErrorStucture.ErrorType){
						ErrorTagResult = (ErrorStucture.ErrorType)InvokeResult;
										
						LastActionErrorType = ErrorTagResult;
						Trace.info("Found error type=["+LastActionErrorType.toString()+"]");
						
						if(LastActionErrorType!=ErrorStucture.ErrorType.NONE_ERROR){
							InvokeResult = null;
							Function = null;
							MethodTmp = null;
							
							if(MethodPool.containsKey(FuncNameGetDetail)){
								MethodTmp = MethodPool.get(FuncNameGetDetail);
								Function = BeanClass.getMethod(MethodTmp._MethodName, MethodTmp._ParamType);
								
								if(Function!=null){
									InvokeResult = Function.invoke(Instance);
									// A null detail is stored as an empty string so the result
									// always carries text once an error type is found.
									LastActionErrorDetail = (InvokeResult==null)? "":InvokeResult.toString();
									Trace.info("Error detail=["+LastActionErrorDetail+"]");
								}
							}else{
								Trace.warning("Not have method name = [" + FuncNameGetDetail+"]" );
							}
						}
					}				
				}
				
				
			}else{
				Trace.warning("Not have method name = [" + FuncNameGetError+"]" );
			}
			
		}catch(IllegalAccessException ex){
			Trace.error(ex);
		}catch(InvocationTargetException ex){
			Trace.error(ex);
		}catch(NoSuchMethodException ex){
			Trace.error(ex);
		}finally{
			Function = null;
			InvokeResult = null;
			MethodTmp = null;
			
			FuncNameGetError = null;
			FuncNameGetDetail = null;
			ErrorTagResult = null;
		}
	}
	
	/**
	 * Entry point: validates the table, resolves the bean class, sets fields through setters, runs
	 * the action and packs status, bean list and error data into the result. Status starts as FAIL
	 * and becomes SUCCESSED only when the bean reports NONE_ERROR. Any exception is logged and the
	 * FAIL result returned.
	 */
	public synchronized static ResultMessage ProcessCommnadData(Hashtable<MsgType, String> CommandList){
		Trace.info("Processing command data.");
		ResultMessage Result = new ResultMessage();
		Result.setStatus(ActionList.Process.FAIL);
		Result.setCommandList(CommandList);
		
		MsgType Func = MsgType.FUNCTION;
		MsgType Type = MsgType.MSGTYPE;
		MsgType Action = MsgType.RISKEDITFLAG;
		
		String MethodAction = null;
		try{
			if(!CheckCommand(CommandList)){
				Result.setResult("Commnad was null");
				Trace.info("Commnad was null");
				return Result;
			}
		
			if(!CommandList.containsKey(Type)){
				Result.setResult("Cannot found parameter bean for determine class");
				Trace.info("Cannot found parameter bean for determine dlass");
				return Result;
			}
			
			
			// The lower-cased type is both the property key that names the bean class and the key
			// GetConnection uses to choose a database.
			String MsgType = CommandList.get(Type).toLowerCase();
			Class BeanClass = GetBeanClass(GlobalProperties.getString(MsgType));
			Trace.info("MsgType : [" + MsgType + "], ClassMap : [" + GlobalProperties.getString(MsgType) + "]");
			
			if(BeanClass!=null){
				
				if(CommandList.containsKey(Action))
					MethodAction = CommandList.get(Action);
						
				// A non-blank RISKEDITFLAG wins over FUNCTION as the action name; CheckCommand
				// guarantees FUNCTION exists, and Hashtable values cannot be null, so MethodAction
				// is set after this.
				if((MethodAction==null) || (MethodAction.trim().equals("")))
					MethodAction = CommandList.get(Func);
				
				Trace.info("Action method = ["+MethodAction+"]");
				Hashtable<String, MethologyCriteriaControl> MethodPool = InitailMethod(BeanClass);
				
				if(MethodPool!=null && MethodPool.size()>0){
					Trace.info("Set parameter values & invoke method");
					//check each method & value
					Enumeration<MsgType> ParamS = CommandList.keys();
					MethologyCriteriaControl tmp = null;
					
					String SET = "SET";
					String MethodName = null;
					MsgType Key = null; //curr. key
					Method KFunc = null; // curr. func
					Object Value = null;
					
					// Needs an accessible no-argument constructor; if that fails, the outer catch
					// returns the FAIL result.
					Object ClassInstance = BeanClass.newInstance();
					try{
						while(ParamS.hasMoreElements()){
							Key = ParamS.nextElement();
							
							// Pool keys are upper-cased, so a setter is found only when getDBField
							// yields upper-case text; for example "ACCOUNTNO" gives
							// "SETACCOUNTNO".
							MethodName = SET + Key.getDBField();
							
							if(MethodPool.containsKey(MethodName)){
								tmp = MethodPool.get(MethodName);
								KFunc = BeanClass.getMethod(tmp._MethodName, tmp._ParamType);
								// Setters are taken to have a single parameter, whose type drives
								// the conversion.
								Trace.info(tmp._MethodName + " ##### type : " + tmp._ParamType[0]);
								Value = GetRealValue(CommandList.get(Key), tmp._ParamType[0]);
								// For action "A", blank values are skipped so the bean keeps its
								// own defaults for those fields.
								if(MethodAction.equals("A")){
									if(Value.toString().trim().equals(""))
										continue;
								}
								KFunc.invoke(ClassInstance, Value);
								Trace.info("Invoke method [" + KFunc.getName() + "] , Value [" + Value.toString() + "], Class [" + Value.getClass().getCanonicalName() + "]");
							}
						}
					}catch(IllegalAccessException ex){
						//an inaccessible setter stops the parameter setting but the action still runs
						Trace.warning(ex);
					}
				
					
					ParamS = null;
					tmp = null;
					ParamS = null;
					MethodName = null;
					Key = null;
					KFunc = null;
					SET = null;
					
					
					//invoke function
					Vector<BeanData> ResultProcess = null;
					// Passing MsgType lets DoAction open the database configured for this message
					// type.
					ResultProcess = DoAction(MethodAction, BeanClass, ClassInstance, MethodPool, MsgType);
					
					Trace.info("Querying processing completed");
					
					// A null error type, from a bean without GETERRORCODE or after an exception in
					// DoAction, leaves the status as FAIL.
					if(LastActionErrorType==ErrorStucture.ErrorType.NONE_ERROR)
						Result.setStatus(ActionList.Process.SUCCESSED);
					
					if(ResultProcess!=null)
						Result.setBeanResult(ResultProcess);
					
					Result.setErrorDetail(LastActionErrorDetail);
					Result.setErrorTag(LastActionErrorType);
					
					
					BeanClass = null;
					if(ResultProcess!=null)
						ResultProcess.clear();
					ResultProcess = null;
				}else{
					Trace.warning("Did not have any method in "+BeanClass.getName());
				}
				
			}else{
				Trace.error("Cannot found bean class from = ["+CommandList.get(Type)+"]");
				Result.setResult("Cannot found bean class from = ["+CommandList.get(Type)+"]");
			}
		}catch(Exception ex){
			Trace.error(ex);
		}finally{
			    
			MethodAction = null;
			
			Action = null;
			Func = null;
			Type = null;
			
			// The caller's table is emptied on return, so callers must not rely on its contents
			// afterwards.
			if(CommandList!=null)
				CommandList.clear();
			CommandList = null;
		}
		
		return Result;
	}
	
	
	
}
