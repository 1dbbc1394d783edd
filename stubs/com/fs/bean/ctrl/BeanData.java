/*
 * Stand-in for the maker's data bean base class (com.fs.bean.ctrl.BeanData). A bean keeps its
 * schema (fields, SQL types, aliases), its table and key field, its members by name (names are
 * matched without regard to case) and the list of beans a collect fills. The insert, update,
 * delete and retrieve statements are built from the schema, the table and the key field. Each
 * action has a one-argument and a four-argument form that hand on to each other, so whichever form
 * a bean overrides is the one that runs; insert, update and delete first run the bean's
 * validateInsert, validateUpdate or validateDelete (in either form) and write nothing when it fails.
 */
package com.fs.bean.ctrl;

import com.fs.bean.gener.BeanSchema;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.ExecuteStatement;
import com.fs.bean.misc.KnSQL;
import com.fs.interfaces.RelatableInterface;
import com.fs.interfaces.VersionInterface;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BeanData implements BeanSchemaInterface, VersionInterface {

	protected Vector beanlist = new Vector();

	private BeanSchema schema = null;
	private String table = null;
	private String keyField = null;
	private Hashtable<String, Object> members = new Hashtable<String, Object>();

	public BeanData() {
		this(null, null);
	}

	public BeanData(BeanSchema schema) {
		this(null, schema);
	}

	public BeanData(RelatableInterface parent) {
		this(parent, null);
	}

	public BeanData(RelatableInterface parent, BeanSchema schema) {
		this.schema = schema == null ? new BeanSchema() : schema;
		initialize();
	}

	protected void initialize() {
	}

	public String fetchVersion() {
		return BeanData.class + "=$Revision$\n";
	}

	public void addSchema(String name, int type) {
		schema.addField(name, type);
	}

	public void addSchema(String name, int type, String alias) {
		schema.addField(name, type);
		schema.map(name, alias);
	}

	public void map(String name, String alias) {
		schema.map(name, alias);
	}

	public String mapper(String name) {
		return schema.mapper(name);
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getKeyField() {
		return keyField;
	}

	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}

	public void setMember(String name, Object value) {
		if (value == null)
			members.remove(name.toUpperCase());
		else
			members.put(name.toUpperCase(), value);
	}

	public Object getMember(String name) {
		return members.get(name.toUpperCase());
	}

	public String getString(String name) {
		Object value = getMember(name);
		return value == null ? null : value.toString();
	}

	public BigDecimal getBigDecimal(String name) {
		Object value = getMember(name);
		return value == null || value instanceof BigDecimal ? (BigDecimal) value : stringToBigDecimal(value.toString());
	}

	public int getInt(String name) {
		BigDecimal value = getBigDecimal(name);
		return value == null ? 0 : value.intValue();
	}

	public double getDouble(String name) {
		BigDecimal value = getBigDecimal(name);
		return value == null ? 0 : value.doubleValue();
	}

	public Timestamp getTimestamp(String name) {
		Object value = getMember(name);
		return value == null || value instanceof Timestamp ? (Timestamp) value : Timestamp.valueOf(value.toString());
	}

	/** A null or blank text gives null; thousands separators are ignored. */
	public BigDecimal stringToBigDecimal(String value) {
		if (value == null || value.trim().length() == 0)
			return null;
		return new BigDecimal(value.trim().replace(",", ""));
	}

	/** The members by field name. */
	public Hashtable datas() {
		return new Hashtable<String, Object>(members);
	}

	public Field getFieldByName(final String name) {
		return new Field() {
			public String asString() { return getString(name); }
			public int asInt() { return getInt(name); }
			public BigDecimal asBigDecimal() { return getBigDecimal(name); }
			public Timestamp asTimestamp() { return getTimestamp(name); }
		};
	}

	/** Fills this bean's schema fields from the record; false when there is no record. */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if (bean == null)
			return false;
		for (String field : schema.getFields())
			if (getMember(mapper(field)) == null)
				setMember(mapper(field), bean.getFieldByName(mapper(field)).asString());
		return true;
	}

	public void fetchResult(ResultSet rs) throws SQLException {
	}

	public void add(BeanData bean) {
		beanlist.add(bean);
	}

	public void removeAlls() {
		beanlist.removeAllElements();
	}

	protected void close(ResultSet rs) {
		if (rs == null)
			return;
		try {
			Statement stm = rs.getStatement();
			if (stm != null)
				stm.close();
		} catch (Throwable ex) {
		}
		try {
			rs.close();
		} catch (Throwable ex) {
		}
	}

	private Object fieldValue(String field) {
		Object value = getMember(mapper(field));
		return value == null ? getMember(field) : value;
	}

	private String keyCondition() {
		String key = keyField == null ? schema.getFields().get(0) : keyField;
		return " where " + key + "=?" + key;
	}

	protected ExecuteStatement createQueryForInsert(Connection connection) throws Exception {
		List<String> fields = schema.getFields();
		KnSQL sql = new KnSQL();
		sql.append("insert into " + getTable() + "(" + String.join(",", fields) + ") values(");
		for (int i = 0; i < fields.size(); i++)
			sql.append((i > 0 ? ",?" : "?") + fields.get(i));
		sql.append(")");
		return sql;
	}

	protected ExecuteStatement createQueryForUpdate(Connection connection) throws Exception {
		List<String> fields = schema.getFields();
		KnSQL sql = new KnSQL();
		sql.append("update " + getTable() + " set ");
		for (int i = 0; i < fields.size(); i++)
			sql.append((i > 0 ? "," : "") + fields.get(i) + "=?" + fields.get(i));
		sql.append(keyCondition());
		return sql;
	}

	protected ExecuteStatement createQueryForDelete(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("delete from " + getTable() + keyCondition());
		return sql;
	}

	protected ExecuteStatement createQueryForRetrieve(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable() + keyCondition());
		return sql;
	}

	/** Binds every schema field to its member value. */
	protected void assignParameters(ExecuteStatement sql) throws Exception {
		if (sql == null)
			return;
		for (String field : schema.getFields())
			sql.setParameter(field, fieldValue(field));
	}

	/** True when this bean's class, not BeanData, declares the named action form. */
	private boolean overrides(String action, Class<?>... types) {
		try {
			return getClass().getMethod(action, types).getDeclaringClass() != BeanData.class;
		} catch (NoSuchMethodException ex) {
			return false;
		}
	}

	private int execute(ExecuteStatement sql, Connection connection) throws Exception {
		assignParameters(sql);
		return sql.executeUpdate(connection);
	}

	private static final Class<?>[] FOUR = { Connection.class, Connection.class, Connection.class, Map.class };

	/** Throws when the bean's check of the action answers false; a check may also throw its own reason. */
	private void valid(boolean valid, String action) throws SQLException {
		if (!valid)
			throw new SQLException(action + " of " + getClass().getSimpleName() + " is not valid");
	}

	public boolean validateInsert(Connection connection) throws Exception {
		return validateInsert(connection, null, null, null);
	}

	public boolean validateInsert(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		return !overrides("validateInsert", Connection.class) || validateInsert(connection);
	}

	public boolean validateUpdate(Connection connection) throws Exception {
		return validateUpdate(connection, null, null, null);
	}

	public boolean validateUpdate(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		return !overrides("validateUpdate", Connection.class) || validateUpdate(connection);
	}

	public boolean validateDelete(Connection connection) throws Exception {
		return validateDelete(connection, null, null, null);
	}

	public boolean validateDelete(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		return !overrides("validateDelete", Connection.class) || validateDelete(connection);
	}

	/*
	 * Each write runs the bean's check first, in the form of the action that is reached from outside:
	 * the four-argument one, or the one-argument one when the bean overrides the four-argument one.
	 */
	public int insert(Connection connection) throws Exception {
		if (overrides("insert", FOUR))
			valid(validateInsert(connection), "insert");
		return insert(connection, null, null, null);
	}

	public int insert(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		valid(validateInsert(connection), "insert");
		if (overrides("insert", Connection.class))
			return insert(connection);
		return execute(createQueryForInsert(connection), connection);
	}

	public int update(Connection connection) throws Exception {
		if (overrides("update", FOUR))
			valid(validateUpdate(connection), "update");
		return update(connection, null, null, null);
	}

	public int update(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		valid(validateUpdate(connection), "update");
		if (overrides("update", Connection.class))
			return update(connection);
		return execute(createQueryForUpdate(connection), connection);
	}

	public int delete(Connection connection) throws Exception {
		if (overrides("delete", FOUR))
			valid(validateDelete(connection), "delete");
		return delete(connection, null, null, null);
	}

	public int delete(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		valid(validateDelete(connection), "delete");
		if (overrides("delete", Connection.class))
			return delete(connection);
		return execute(createQueryForDelete(connection), connection);
	}

	public int retrieve(Connection connection) throws Exception {
		return retrieve(connection, null, null, null);
	}

	public int retrieve(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		if (overrides("retrieve", Connection.class))
			return retrieve(connection);
		ExecuteStatement sql = createQueryForRetrieve(connection);
		assignParameters(sql);
		ResultSet rs = sql.executeQuery(connection);
		int result = 0;
		if (rs.next()) {
			result++;
			fetchResult(rs);
		}
		close(rs);
		return result;
	}

	public int collect(Connection connection) throws Exception {
		return collect(connection, null, null, null);
	}

	/** Fills the list with one bean of this class per row of the table. */
	public int collect(Connection connection, Connection centerConnection, Connection globalConnection, Map transientVar) throws Exception {
		if (overrides("collect", Connection.class))
			return collect(connection);
		removeAlls();
		KnSQL sql = new KnSQL();
		sql.append("select * from " + getTable());
		ResultSet rs = sql.executeQuery(connection);
		int result = 0;
		while (rs.next()) {
			result++;
			BeanData bean = getClass().getDeclaredConstructor().newInstance();
			bean.fetchResult(rs);
			add(bean);
		}
		close(rs);
		return result;
	}
}
