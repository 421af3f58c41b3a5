/*
 * Static string helpers: joining and parsing separated int lists, null and blank handling, literal
 * substring replacement, and backslash escaping and unescaping of control characters and quotes.
 */
package com.elsanex.designer;

import java.util.StringTokenizer;

public class ViewerPathUtil
{
    private ViewerPathUtil()
    {
    }
    
    /**
     * A null or empty array gives an empty string; {3, 0, 7} gives "3,0,7" with no trailing comma.
     */
    public static String joinInts(int[] intArray)
    {
        StringBuffer str = new StringBuffer();
        if(intArray != null)
        {
            for(int i = 0; i < intArray.length; i++)
            {
                str.append(Integer.toString(intArray[i]));
                if(i < intArray.length - 1) str.append(',');
            }
        }
        return str.toString();
    }
    
    public static int[] parseInts(String intStr)
    {
        if(intStr == null) return new int[0];
        // Semicolons, commas and whitespace all separate tokens, so "1; 2,3" parses to {1, 2, 3}.
        // A single bad token discards everything and returns an empty array.
        StringTokenizer tokenizer = new StringTokenizer(intStr, ";, \t\r\n");
        int arr[] = new int[tokenizer.countTokens()];
        int i = 0;
        try
        {
            while(tokenizer.hasMoreTokens())
            {
                arr[i++] = Integer.parseInt(tokenizer.nextToken());
            }
            return arr;
        }
        catch(NumberFormatException nfe)
        {
            return new int[0];
        }
    }
  
    public static String emptyIfNull(String value)
    {
        return valueOrDefault(value, "");
    }

    public static String valueOrDefault(String value, String defaultValue)
    {
        return value == null ? defaultValue : value;    
    }
    
    /**
     * Whitespace-only text such as "  " becomes null; any other text is returned untrimmed.
     */
    public static String nullIfBlank(String value)
    {
        if(value == null) return null;
        if(value.trim().equals("")) return null;
        return value;
    }
    
    /**
     * Matches are replaced left to right without overlap, and the scan resumes after each replaced
     * match, so "aXbXc" with "X" replaced by "--" gives "a--b--c".
     */
    public static String replaceAll(String text, String original, String replacement)
    {
        StringBuffer formattedText = new StringBuffer();
        int currentPos = 0;
        int i = 0;
        while((i = text.indexOf(original, currentPos)) != -1)
        {           
            formattedText.append(text.substring(currentPos, i));
            formattedText.append(replacement);
            currentPos = i + original.length();
        }
        formattedText.append(text.substring(currentPos));
        return formattedText.toString(); 
    }

    /**
     * Only the two-character sequences \r, \t and \n are turned into a carriage return, a tab and
     * a newline.
     */
    public static String unescape(String text)
    {
        if(text == null) return null;
        String unescaped = replaceAll(text, "\\r", "\r");
        unescaped = replaceAll(unescaped, "\\t", "\t");
        unescaped = replaceAll(unescaped, "\\n", "\n");        
        return unescaped;
    }
    
    /**
     * Quotes and backslashes get a leading backslash, so a"b becomes a\"b. Null gives an empty
     * string rather than null as unescape does. The buffer is sized for the case where every
     * character is escaped.
     */
    public static String escape(String text)
    {
        if(text == null) return "";
        char[] chars = text.toCharArray();
        StringBuffer buff = new StringBuffer(chars.length * 2);
        for(int i = 0; i < chars.length; i++)
        {
            if(chars[i] == '"' || chars[i] == '\\')
            {
                buff.append('\\');
            }
            buff.append(chars[i]);
        }        
        return buff.toString();
    }
    
}
