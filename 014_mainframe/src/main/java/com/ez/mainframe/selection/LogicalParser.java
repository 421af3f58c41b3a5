/*
 * Evaluates boolean expressions over named variables by recursive descent. evaluate resets the
 * cursor, getToken splits the text into delimiter, name and number tokens, and the eval methods
 * descend from '&'/'|' to '!' to parentheses to variables looked up in the map. The tokenizer
 * state lives in instance fields shared by every method, so one instance runs one evaluation at a
 * time. Every failure surfaces as a ParserException thrown by handleErr.
 */
package com.ez.mainframe.selection;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


class LogicalParser {
	private static final Logger	L	= LoggerFactory.getLogger(LogicalParser.class);

	/**
	 * Maps variable names to Boolean values; a value of any other type makes the cast in atom
	 * throw an uncaught ClassCastException.
	 */
	private Map					variablesMap;

	final int					NONE		= 0;

	final int					DELIMITER	= 1;

	final int					VARIABLE	= 2;

	final int					NUMBER		= 3;

	/**
	 * These three codes index the message array in handleErr, so their order must match it.
	 */
	final int					SYNTAX		= 0;

	final int					UNBALPARENS	= 1;

	final int					NOEXP		= 2;

	/**
	 * Marks the end of input. getToken also returns it for a character that is not a delimiter,
	 * letter or digit, without advancing, so everything from that character on is ignored: "env =
	 * x" evaluates as just env.
	 */
	final String				EOE			= "\0";

	private String				exp;

	private int					expIdx;

	private String				token;

	private int					tokType;

	public LogicalParser(Map variablesMap) {
		this.variablesMap = variablesMap;
	}

	public boolean evaluate(String expstr) throws ParserException {
		boolean result;
		exp = expstr;
		expIdx = 0;

		getToken();
		if (token.equals(EOE))
			handleErr(NOEXP);

		result = evalAndOr();

		if (!token.equals(EOE))
			handleErr(SYNTAX);

		return result;
	}

	// handles the binary '&' and '|' operators, evaluated left to right
	private boolean evalAndOr() throws ParserException {
		boolean result = evalNot();
		char op;

		// Both operators share one precedence level, so "a | b & c" means (a | b) & c. The right
		// operand is parsed before combining so that its tokens are always consumed.
		while ((op = token.charAt(0)) == '&' || op == '|') {
			getToken();
			boolean partialResult = evalNot();
			switch (op) {
				case '&':
					result = result && partialResult;
					break;
				case '|':
					result = result || partialResult;
					break;
			}
		}
		return result;
	}


	// handles the unary '!' operator
	private boolean evalNot() throws ParserException {
		boolean result;

		// The operand of '!' must be a parenthesized group or a variable, never another '!': "!!a"
		// is a syntax error, while "!(!a)" works.
		if (tokType == DELIMITER && token.equals("!")) {
			getToken();
			result = !evalParenthesized();
		} else
			result = evalParenthesized();
		return result;
	}

	// handles parenthesized sub-expressions
	private boolean evalParenthesized() throws ParserException {
		boolean result;

		if (token.equals("(")) {
			getToken();
			result = evalAndOr();
			if (!token.equals(")"))
				handleErr(UNBALPARENS);
			getToken();

		} else
			result = atom();
		return result;
	}

	private boolean atom() throws ParserException {
		boolean result = false;
		switch (tokType) {
			case VARIABLE:
				try {
					// A name missing from the map unboxes null; that is reported as a syntax
					// error.
					result = ((Boolean) variablesMap.get(token)).booleanValue();
					L.debug("===== " + token + " ===== " +result);
				} catch (NumberFormatException e) {
					handleErr(SYNTAX);
				} catch (NullPointerException e) {
					handleErr(SYNTAX);
				}
				getToken();
				break;
			default:
				handleErr(SYNTAX);
				break;
		}
		return result;
	}

	private void handleErr(int error) throws ParserException {
		String err[] = { "Syntax Error", "Unbalanced Parentheses", "No Expression Present" };

		throw new ParserException(err[error]);
	}

	private void getToken() {
		tokType = NONE;
		token = "";

		if (expIdx == exp.length()) {
			token = EOE;
			return;
		}

		while (expIdx < exp.length() && Character.isWhitespace(exp.charAt(expIdx)))
			++expIdx;

		if (expIdx == exp.length()) {
			token = EOE;
			return;
		}

		if (isDelim(exp.charAt(expIdx))) {
			token += exp.charAt(expIdx);
			expIdx++;
			tokType = DELIMITER;
		} else if (Character.isLetter(exp.charAt(expIdx))) {
			// A name starts with a letter and runs to the next delimiter, so "env.2x" is one
			// token. Number tokens are rejected by atom as syntax errors.
			while (!isDelim(exp.charAt(expIdx))) {
				token += exp.charAt(expIdx);
				expIdx++;
				if (expIdx >= exp.length())
					break;
			}
			tokType = VARIABLE;
		} else if (Character.isDigit(exp.charAt(expIdx))) {
			while (!isDelim(exp.charAt(expIdx))) {
				token += exp.charAt(expIdx);
				expIdx++;
				if (expIdx >= exp.length())
					break;
			}
			tokType = NUMBER;
		} else {
			token = EOE;
			return;
		}
	}

	private boolean isDelim(char c) {
		if ((" &|!()").indexOf(c) != -1)
			return true;
		return false;
	}
}
