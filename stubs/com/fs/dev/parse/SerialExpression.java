/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): a parsed statement. verify
 * checks that every name is a known command, translate gives each name its value (see Function),
 * and evaluate computes the statement: numbers as BigDecimal, comparisons and AND/OR as Boolean; a
 * missing value makes arithmetic null and a comparison false.
 */
package com.fs.dev.parse;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;
import java.util.Map;

public class SerialExpression extends Expression {

	private List<String> tokens;
	private int position;

	public SerialExpression(String text, List<String> tokens) {
		super(text);
		this.tokens = tokens;
	}

	public void verify(Map commands) throws Exception {
		for (String token : tokens)
			if (isName(token))
				new Function(token).verify(commands);
	}

	public void translate(Map inputVar, Map transientVar) throws Exception {
		for (String token : tokens)
			if (isName(token) && !inputVar.containsKey(token))
				new Function(token).translate(inputVar, transientVar);
	}

	public synchronized Object evaluate(Map inputVar, Map transientVar) throws Exception {
		translate(inputVar, transientVar);
		position = 0;
		Object result = or(inputVar);
		if (position < tokens.size())
			throw new Exception("Unexpected " + tokens.get(position) + " in " + text);
		return result;
	}

	private String peek() {
		return position < tokens.size() ? tokens.get(position).toUpperCase() : "";
	}

	private Object or(Map values) throws Exception {
		Object result = and(values);
		while (peek().equals("OR") || peek().equals("||")) {
			position++;
			Object right = and(values);
			result = Boolean.TRUE.equals(result) || Boolean.TRUE.equals(right);
		}
		return result;
	}

	private Object and(Map values) throws Exception {
		Object result = compare(values);
		while (peek().equals("AND") || peek().equals("&&")) {
			position++;
			Object right = compare(values);
			result = Boolean.TRUE.equals(result) && Boolean.TRUE.equals(right);
		}
		return result;
	}

	private Object compare(Map values) throws Exception {
		Object left = add(values);
		String op = peek();
		if (!(op.equals(">") || op.equals("<") || op.equals(">=") || op.equals("<=") || op.equals("=") || op.equals("==") || op.equals("!=") || op.equals("<>")))
			return left;
		position++;
		Object right = add(values);
		if (left == null || right == null)
			return Boolean.FALSE;
		if (!(left instanceof BigDecimal && right instanceof BigDecimal)) {
			boolean equal = left.toString().equals(right.toString());
			return op.equals("=") || op.equals("==") ? equal : (op.equals("!=") || op.equals("<>")) && !equal;
		}
		int order = ((BigDecimal) left).compareTo((BigDecimal) right);
		if (op.equals(">")) return order > 0;
		if (op.equals("<")) return order < 0;
		if (op.equals(">=")) return order >= 0;
		if (op.equals("<=")) return order <= 0;
		if (op.equals("!=") || op.equals("<>")) return order != 0;
		return order == 0;
	}

	private Object add(Map values) throws Exception {
		Object result = multiply(values);
		while (peek().equals("+") || peek().equals("-")) {
			String op = tokens.get(position++);
			BigDecimal right = number(multiply(values));
			BigDecimal left = number(result);
			result = left == null || right == null ? null : (op.equals("+") ? left.add(right) : left.subtract(right));
		}
		return result;
	}

	private Object multiply(Map values) throws Exception {
		Object result = unary(values);
		while (peek().equals("*") || peek().equals("/")) {
			String op = tokens.get(position++);
			BigDecimal right = number(unary(values));
			BigDecimal left = number(result);
			result = left == null || right == null ? null
					: (op.equals("*") ? left.multiply(right) : left.divide(right, MathContext.DECIMAL64));
		}
		return result;
	}

	private Object unary(Map values) throws Exception {
		if (peek().equals("-")) {
			position++;
			BigDecimal value = number(unary(values));
			return value == null ? null : value.negate();
		}
		if (peek().equals("(")) {
			position++;
			Object result = or(values);
			if (!peek().equals(")"))
				throw new Exception("Missing ) in " + text);
			position++;
			return result;
		}
		if (position >= tokens.size())
			throw new Exception("Unexpected end of " + text);
		String token = tokens.get(position++);
		if (isNumeric(token))
			return new BigDecimal(token);
		if (!isName(token))
			throw new Exception("Unexpected " + token + " in " + text);
		Object value = values.get(token);
		return number(value) != null ? number(value) : value;
	}

	private static BigDecimal number(Object value) {
		if (value instanceof BigDecimal)
			return (BigDecimal) value;
		if (value instanceof Number || (value instanceof String && isNumeric((String) value)))
			return new BigDecimal(value.toString().trim().replace(",", ""));
		return null;
	}
}
