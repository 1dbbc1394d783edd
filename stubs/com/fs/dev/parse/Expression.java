/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): the plain expressions of the
 * risk items. A statement is made of command names (optionally called, NAME() or NAME(args)),
 * numbers, + - * /, comparisons (> < >= <= = == != <>), AND/OR (also && ||) and parentheses.
 */
package com.fs.dev.parse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Expression {

	private static final List<String> OPERATORS = Arrays.asList("+", "-", "*", "/", ">", "<", ">=", "<=", "=", "==", "!=", "<>", "AND", "OR", "&&", "||");
	private static final Pattern TOKEN = Pattern.compile("\\s*(\\d+(?:\\.\\d+)?|[A-Za-z_][A-Za-z0-9_]*(?:\\s*\\([^()]*\\))?|>=|<=|<>|!=|==|&&|\\|\\||[-+*/><=()])");

	protected String text;

	public Expression(String text) {
		this.text = text;
	}

	public static boolean isNumeric(String token) {
		return token != null && token.trim().replace(",", "").matches("-?\\d+(\\.\\d+)?");
	}

	public static boolean isOperator(String token) {
		return token != null && OPERATORS.contains(token.trim().toUpperCase());
	}

	/** A command name token: neither a number, an operator nor a parenthesis. */
	public static boolean isName(String token) {
		return !isNumeric(token) && !isOperator(token) && !"(".equals(token) && !")".equals(token);
	}

	/** Splits the text into tokens; text that is not a token is an error. */
	protected static List<String> tokenize(String text) throws Exception {
		List<String> tokens = new ArrayList<String>();
		Matcher matcher = TOKEN.matcher(text);
		int position = 0;
		while (position < text.length() && text.substring(position).trim().length() > 0) {
			if (!matcher.find(position) || matcher.start() != position)
				throw new Exception("Invalid expression at " + position + ": " + text);
			tokens.add(matcher.group(1).replaceAll("\\s+", ""));
			position = matcher.end();
		}
		return tokens;
	}

	public String toString() {
		return text;
	}
}
