/*
 * Stand-in for the maker's risk engine (com.fs.dev.risk.RiskMonitor), a plain replacement for a
 * whole engine. Connections are opened by section from config.properties (keys
 * <section>.driver/.url/.user/.password, lower-cased). loading() reads the commands (fetchCommand)
 * and the risk items (fetchExpression) from the reference tables, reading() the cards (RMTCM
 * accounts plus addCard; read again by createExpression, so each item started watches the accounts
 * of that moment), building() the watched tables (the commands' master tables);
 * runApplication runs beforeRun, that cycle, an ExpressThreading (createExpressThreading) for
 * every active item, and afterRun, in the caller's thread; start() does the same in a thread of
 * its own. A command's value for an account is the column of the command's name in its master
 * table's row of that ACCOUNTNO.
 */
package com.fs.dev.risk;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.GlobalConfig;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.parse.Card;
import com.fs.dev.parse.CardInterface;
import com.fs.dev.parse.PersonalInterface;
import com.fs.dev.parse.Structure;
import com.fs.dev.parse.StructureManager;
import com.fs.dev.risk.bean.CommandBean;
import com.fs.dev.risk.bean.ExpressionBean;
import com.fs.interfaces.VersionInterface;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class RiskMonitor extends MonitorConcrete implements VersionInterface {

	protected Map<String, CommandBean> cmdmap = new Hashtable<String, CommandBean>();
	protected Map<Integer, ExpressionBean> expmap = new Hashtable<Integer, ExpressionBean>();
	protected List<MonitorTable> monitors = new Vector<MonitorTable>();

	public long starttime = System.currentTimeMillis();

	private List<CardInterface> cards = null;
	private List<String> addedCards = new Vector<String>();
	private List<ExpressThreading> evaluateExpressions = new Vector<ExpressThreading>();
	private String directory = null;
	private boolean connectionPool = false;
	private boolean persistence, cubic, clearing, principleCollections;

	/** The settings: the -Dconfigpath file when it exists, else config.properties on the class path. */
	public static Properties getSettings() {
		return GlobalVariable.getVariables();
	}

	public static InputStream getResource(String name) {
		return GlobalConfig.getInputStream(name, null);
	}

	public static Connection getNewConnection(String section) throws Exception {
		return getNewConnection(section, false);
	}

	public static Connection getNewConnection(String section, boolean pooled) throws Exception {
		String prefix = section == null || section.length() == 0 ? "" : section.toLowerCase() + ".";
		Properties settings = getSettings();
		String driver = settings.getProperty(prefix + "driver");
		if (driver == null)
			throw new Exception("No connection settings for section " + section);
		Class.forName(driver);
		return DriverManager.getConnection(settings.getProperty(prefix + "url"),
				settings.getProperty(prefix + "user"), settings.getProperty(prefix + "password"));
	}

	/** A table or column name from the settings tables, checked before it goes into SQL text. */
	static String identifier(String name) throws Exception {
		if (name == null || !name.trim().matches("[A-Za-z_][A-Za-z0-9_]*"))
			throw new Exception("Invalid name " + name);
		return "`" + name.trim() + "`";
	}

	public String fetchVersion() {
		return new Version().fetchVersion();
	}

	public Properties getProperties() {
		return getSettings();
	}

	public void readArguments(String[] args) throws Exception {
		for (int i = 0; i + 1 < args.length; i++)
			if (args[i].equalsIgnoreCase("-ms"))
				setSection(args[i + 1]);
	}

	public void setPersistence(boolean persistence) { this.persistence = persistence; }
	public void setCubic(boolean cubic) { this.cubic = cubic; }
	public void setClearing(boolean clearing) { this.clearing = clearing; }
	public void setPrincipleCollections(boolean principleCollections) { this.principleCollections = principleCollections; }
	public void setDirectory(String directory) { this.directory = directory; }
	public String getDirectory() { return directory; }
	public void setConnectionPool(boolean connectionPool) { this.connectionPool = connectionPool; }
	public boolean isConnectionPool() { return connectionPool; }
	public boolean isForceNewConnection() { return false; }

	protected Map getReferenceTables() {
		Map<String, String> tables = new Hashtable<String, String>();
		tables.put("TCMN", "RM_TCMN");
		tables.put("TCDDM", "RM_TRM");
		return tables;
	}

	protected void close(ResultSet rs) {
		try {
			Statement stm = rs.getStatement();
			rs.close();
			if (stm != null)
				stm.close();
		} catch (Exception ex) {
		}
	}

	private ResultSet select(String table, String where, Object value) throws Exception {
		KnSQL sql = new KnSQL(this);
		sql.append("select * from " + identifier((String) getReferenceTables().get(table)) + (where == null ? "" : " where " + where));
		sql.setParameter("VALUE", value);
		return sql.executeQuery(getConnection());
	}

	protected CommandBean fetchCommand(ResultSet rs) throws Exception {
		CommandBean cb = new CommandBean();
		cb.setName(rs.getString("COMMAND").trim());
		cb.setMasterTable(rs.getString("MASTERTBL"));
		return cb;
	}

	protected ExpressionBean createExpressionBean() {
		return new ExpressionBean();
	}

	protected ExpressionBean fetchExpression(ResultSet rs) throws Exception {
		ExpressionBean eb = createExpressionBean();
		eb.setItem(rs.getInt("ITEMNO"));
		eb.setStatement(rs.getString("EXPRESSION"));
		eb.setDescription(rs.getString("DESCRIPTION"));
		eb.setExpressionary(rs.getString("EXPRESSIONARRY"));
		return eb;
	}

	/** Reads the commands and the risk items. */
	public void loading() throws Exception {
		ResultSet rs = select("TCMN", null, null);
		cmdmap.clear();
		while (rs.next()) {
			CommandBean cb = fetchCommand(rs);
			if (cb != null) {
				cmdmap.put(cb.getName(), cb);
				StructureManager.register(new Structure(cb.getName(), null));
			}
		}
		close(rs);
		rs = select("TCDDM", null, null);
		expmap.clear();
		while (rs.next()) {
			ExpressionBean eb = fetchExpression(rs);
			if (eb != null)
				expmap.put(eb.getItem(), eb);
		}
		close(rs);
	}

	public void addCard(String card) {
		addedCards.add(card);
	}

	/** Reads the cards: every RMTCM account, then the added ones. */
	public void reading() throws Exception {
		List<CardInterface> result = new Vector<CardInterface>();
		KnSQL sql = new KnSQL(this);
		sql.append("select ACCOUNTNO from RMTCM where ACCOUNTNO is not null order by ACCOUNTNO");
		ResultSet rs = sql.executeQuery(getConnection());
		while (rs.next())
			result.add(new Card(rs.getString("ACCOUNTNO").trim()));
		close(rs);
		for (String card : addedCards)
			result.add(new Card(card));
		cards = result;
	}

	/** Builds the watched tables: the master table of every command. */
	public void building() throws Exception {
		for (MonitorTable m : monitors)
			m.closeConnections();
		monitors.clear();
		Set<String> tables = new LinkedHashSet<String>();
		for (CommandBean cb : cmdmap.values())
			if (cb.getMasterTable() != null && cb.getMasterTable().trim().length() > 0)
				tables.add(cb.getMasterTable().trim().toUpperCase());
		for (String table : tables) {
			MonitorTable m = new MonitorTable(table);
			assignedConnection(m);
			m.load();
			monitors.add(m);
		}
	}

	public void assignedConnection(MonitorConcrete monitor) throws Exception {
		monitor.setSection(getSection());
		monitor.setCenterSection(getCenterSection());
		monitor.setGlobalSection(getGlobalSection());
		monitor.setConnection(getConnection());
	}

	public Object getMonitorByTable(String table) {
		for (MonitorTable m : monitors)
			if (m.getTable().equalsIgnoreCase(table))
				return m;
		return null;
	}

	public Collection<CardInterface> getCards() {
		return cards == null || cards.isEmpty() ? null : cards;
	}

	public List getEvaluateExpressions() {
		return evaluateExpressions;
	}

	/**
	 * The risk item of that number, read again from its table; null when there is none. The cards
	 * are read again too, so an item started later watches the accounts in RMTCM at that moment.
	 */
	public ExpressionBean createExpression(int item) throws Exception {
		reading();
		ResultSet rs = select("TCDDM", "ITEMNO=?VALUE", item);
		ExpressionBean eb = rs.next() ? fetchExpression(rs) : null;
		close(rs);
		if (eb != null)
			expmap.put(item, eb);
		return eb;
	}

	public boolean validExpression(ExpressionBean bean) {
		return bean != null && bean.isActive() && bean.getStatement() != null && bean.getStatement().trim().length() > 0;
	}

	protected ExpressThreading createExpressThreading(ExpressionBean bean, Collection cards) {
		return new ExpressThreading(this, bean, cards);
	}

	protected PersonalInterface createPerson(Card card) {
		return new RiskPerson(card);
	}

	protected PersonalInterface createPerson(String card) {
		return new RiskPerson(card);
	}

	/** The command's value for the account: its column in the master table's row of the account. */
	public Object getCommandValue(String command, String account) throws Exception {
		CommandBean cb = cmdmap.get(command);
		if (cb == null || cb.getMasterTable() == null || account == null)
			return null;
		KnSQL sql = new KnSQL(this);
		sql.append("select " + identifier(cb.getName()) + " from " + identifier(cb.getMasterTable()) + " where ACCOUNTNO=?ACCOUNTNO");
		sql.setParameter("ACCOUNTNO", account);
		ResultSet rs = sql.executeQuery(getConnection());
		Object value = rs.next() ? rs.getObject(1) : null;
		close(rs);
		return value;
	}

	/** Starts an evaluation thread for each of the items that is valid. */
	public void startEvaluate(int[] itemIndexs) throws Exception {
		for (int item : itemIndexs) {
			ExpressionBean bean = createExpression(item);
			if (validExpression(bean)) {
				ExpressThreading t = createExpressThreading(bean, getCards());
				evaluateExpressions.add(t);
				t.start();
			}
		}
	}

	/** Loads, reads and builds; when run is true, starts every active item. */
	public void execute(boolean run) throws Exception {
		loading();
		reading();
		building();
		if (run) {
			List<Integer> items = new ArrayList<Integer>();
			for (ExpressionBean eb : expmap.values())
				if (eb.isActive())
					items.add(eb.getItem());
			int[] indexes = new int[items.size()];
			for (int i = 0; i < indexes.length; i++)
				indexes[i] = items.get(i);
			startEvaluate(indexes);
		}
	}

	protected void beforeRun(Map transientVar) throws Exception {
	}

	protected void afterRun(Map transientVar) throws Exception {
	}

	public void runApplication(String[] args) throws Exception {
		starttime = System.currentTimeMillis();
		Map transientVar = new HashMap();
		beforeRun(transientVar);
		execute(true);
		afterRun(transientVar);
	}

	public void start() {
		new Thread("RiskMonitor") {
			public void run() {
				try {
					runApplication(new String[0]);
				} catch (Exception ex) {
					Trace.error(RiskMonitor.this, ex);
				}
			}
		}.start();
	}

	public void track() {
		Trace.info(this, "commands " + cmdmap.values());
		Trace.info(this, "tables " + monitors + ", cards " + (cards == null ? 0 : cards.size()) + ", threads " + evaluateExpressions.size());
	}
}
