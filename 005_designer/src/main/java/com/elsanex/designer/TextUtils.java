package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods for editing textual documents.
 */
public class TextUtils
{
	private TextUtils()
	{
	}
	
	/**
	 * Returns the index of the first line that contains the provided substring.
	 * 
	 * @param lines the lines
	 * @param findText the substring
	 * @return the index of the line or <code>-1</code> if none found
	 */
	public static int indexOfContaining(String[] lines, String findText)
	{
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].indexOf(findText) != -1)
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Splits a string into lines.
	 * 
	 * @param str the string
	 * @return the lines of the string
	 */
	public static String[] splitLines(String str)
	{
		// Initial capacity guesses about ten characters per line; it only avoids resizing and does
		// not limit the result.
		List<String> lines = new ArrayList<String>(str.length() / 10);
		int strLen = str.length();
		int i = 0;
		int eol;
		
		// Splits on '\n' only, so a '\r' stays at the end of each line. A trailing newline adds no
		// empty last line, and an empty string gives an empty array. For example, "a\n\nb\n" gives
		// ["a", "", "b"].
		while (i < strLen) {
			eol = str.indexOf('\n', i);
			if (eol == -1)
				eol = strLen;
			lines.add(str.substring(i, eol));
			i = eol + 1;
		}
		
		return lines.toArray(new String[lines.size()]);
	}
}
