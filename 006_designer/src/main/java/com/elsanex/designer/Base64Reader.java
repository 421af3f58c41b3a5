/*
 * Reads Base64 text one 6-bit value at a time, looking each character up in
 * Base64Tables.DECODE_TABLE and skipping CR and LF wherever they appear. Every method works on one
 * shared cursor into the text, so nextSextet, skipLineBreaks and the end checks all advance or
 * test the same position.
 */
package com.elsanex.designer;

final class Base64Reader
{

    public Base64Reader(final String text)
    {
        this.text = text;
    }

    /**
     * Returns the next decoded 6-bit value, or -1 for padding.
     */
    public final int nextSextet() throws Base64Exception
    {
        final char c = nextChar();
    
        // Padding comes back as -1 rather than as an exception, so callers must tell it apart from
        // decoded values.
        if (c == '=')
        {
            return -1;
        }
		else if (c >= Base64Tables.DECODE_TABLE.length)
		{
			throw new Base64Exception("Illegal character: " + c);
		}
		else
		{
			final byte value;
			// A table entry of -1 marks a character that has no Base64 value.
			if ((value = Base64Tables.DECODE_TABLE[c]) == -1)
			{
				throw new Base64Exception("Illegal character: " + c);
			}
			else
			{
				return value;
			}
		}
    }

    private char nextChar() throws Base64Exception
    {
        char c;
        
        // The end check runs before each read, so running out in the middle of a value throws
        // instead of reading past the text.
        do
        {
            if (position >= text.length())
            {
                throw new Base64Exception("Unexpected end");
            }
        }
        while ((c = text.charAt(position++)) == '\n' || c == '\r');

        return c;
    }

    /**
     * Trailing CR or LF still counts as trailing characters unless skipLineBreaks has been called
     * first.
     */
    public final void checkTrailing() throws Base64Exception
    {
        if (!isAtEnd())
        {
            throw new Base64Exception("Trailing characters after " + position);
        }
    }

    public final void skipLineBreaks()
    {
        char c;

        while (!isAtEnd() && ((c = text.charAt(position)) == '\n' || c == '\r'))
        {
            position++;
        }
    }

    public final boolean isAtEnd()
    {
        return (position == text.length());
    }

    private final String text;

    private int position = 0;

}
