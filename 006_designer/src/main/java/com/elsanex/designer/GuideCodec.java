package com.elsanex.designer;

/**
 * Static string helpers. The private constructor blocks instantiation.
 */
public final class GuideCodec {
	/**
	 * Constructs a new GuideCodec instance.
	 */
	private GuideCodec() {
		super();
	}
	
	/**
	 * Joins with commas and no spaces, e.g. {1, 20, 3} gives "1,20,3". A null or empty array gives
	 * "".
	 */
	public static String intArrayToString(int[] intArray) {
		StringBuffer stringBuffer = new StringBuffer();
		int i;
		
		if (intArray != null) {
			for (i = 0; i < intArray.length; i++) {
				stringBuffer.append(java.lang.Integer.toString(intArray[i]));
				if (i < intArray.length - 1) {
					stringBuffer.append(',');
				}
			}
		}
		
		return stringBuffer.toString();
	}
	
	public static int[] parseIntArray(String stringArray) {
		java.util.StringTokenizer tokenizer;
		int[] intArray;
		
		if (stringArray == null) {
			intArray = new int[0];
		} else {
			// Separators are semicolon, comma and whitespace, and empty tokens are skipped, so
			// "1,,2; 3" gives {1, 2, 3}.
			intArray = new int[(tokenizer =
								new java.util.StringTokenizer(
										stringArray,
										";, \t\r\n"))
									.countTokens()];
			// One unparsable token discards the whole result, giving an empty array rather than a
			// partial one.
			try {
				for (int i = 0; tokenizer.hasMoreTokens(); i++) {
					intArray[i] =
							java.lang.Integer.parseInt(tokenizer.nextToken());
				}
			} catch (NumberFormatException e) {
				// invalid number: return an empty array
				intArray = new int[0];
			}
		}
		
		return intArray;
	}
	
	/**
	 * <p>Converts a <code>null</code> string to an empty one. Otherwise,
	 * returns the original string.</p>
	 */
	public static String nullToEmpty(String nullable) {
		return nullToDefault(nullable, "");
	}
	
	/**
	 * <p>Converts a <code>null</code> string to the specified default string.
	 * Otherwise, returns the original string.</p>
	 */
	public static String nullToDefault(String nullable, String defaultString) {
		return nullable == null ? defaultString : nullable;
	}
	
	/**
	 * Whitespace-only input gives null. Any other input comes back untrimmed.
	 */
	public static String blankToNull(String blankable) {
		if (blankable == null)
			return null;
		else
			return blankable.trim().equals("") ? null : blankable;
	}
	
	/**
	 * Replaces non-overlapping matches from left to right. The pattern must not be empty, or start
	 * never advances.
	 */
	public static String replaceAll(String source, String pattern, String replacement) {
		StringBuffer buff = new StringBuffer();
		int start = 0;
		int ix;
		while ((ix = source.indexOf(pattern, start)) != -1) {
			buff.append(source.substring(start, ix));
			buff.append(replacement);
			start = ix + pattern.length();
		}
		buff.append(source.substring(start));
		return buff.toString();
	}
	
	/**
	 * Only backslash-r, backslash-n and backslash-t are converted. Other backslash sequences stay as
	 * written.
	 */
	public static String unescapeText(String escapedText) {
		if (escapedText == null)
			return null;
		
		// replace \r with carriage return
		String s = replaceAll(escapedText, "\\r", "\r");
		
		// replace \n with new line
		s = replaceAll(s, "\\n", "\n");
		
		// replace \t with tab
		s = replaceAll(s, "\\t", "\t");
		
		return s;
	}

	public static String escapeQuotes(String text) {
		if (text == null)
			return "";
		
		char[] c = text.toCharArray();
		// The capacity covers the worst case, where every character gets a backslash.
		StringBuffer b = new StringBuffer(c.length << 1);
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '"' || c[i] == '\\')
				b.append('\\');
			b.append(c[i]);
		}
		
		return b.toString();
	}
}
