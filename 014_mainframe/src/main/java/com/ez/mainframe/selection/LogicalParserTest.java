/*
 * Interactive check for LogicalParser that reads lines from standard input and evaluates each
 * against four fixed variables. It prints the result or the ParserException and stops at an empty
 * line or at end of input.
 */
package com.ez.mainframe.selection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

class LogicalParserTest {
	public static void main(String args[]) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

		String expr;
		Map variablesMap = new HashMap();
		// With these values "env & !lang" prints true and "lang | mapType" prints false.
		variablesMap.put("lang", Boolean.FALSE);
		variablesMap.put("env", Boolean.TRUE);
		variablesMap.put("dbType", Boolean.TRUE);
		variablesMap.put("mapType", Boolean.FALSE);
		LogicalParser p = new LogicalParser(variablesMap);

		System.out.println("Enter an empty expression to stop.");

		while (true) {

			System.out.print("Enter logical expression: ");
			expr = br.readLine();

			if (expr == null || expr.equals(""))
				break;
			try {
				System.out.println("logical Result : " + p.evaluate(expr));
				System.out.println();
			} catch (ParserException exc) {
				System.out.println(exc);
			}

		}

	}
}
