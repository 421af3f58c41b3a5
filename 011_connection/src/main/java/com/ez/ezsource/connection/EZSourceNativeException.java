/*
 * Carries a native error code and an end-of-data flag alongside the message, and prints both in
 * toString for logs.
 */
package com.ez.ezsource.connection;

/**
 * Exceptions which are thrown by the DLL
 * 
 */
public class EZSourceNativeException extends EZSourceConnectionException {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 1L;

	/**
	 * The field starts at -1, but both constructors overwrite it with the supplied code.
	 */
	private int errorCode = -1;
	/**
	 * This stays false unless the three-argument constructor sets it.
	 */
	private boolean eof;
	

	public EZSourceNativeException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}
	
	public EZSourceNativeException(String message, int errorCode, boolean eof) {
		super(message);
		this.errorCode = errorCode;
		this.eof = eof;
	}
	
	public boolean isEof() {
		return eof;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	@Override
	public String toString() {
		getClass().getName();
		
		StringBuilder b = new StringBuilder();
		
		final String message = getLocalizedMessage();
		b.append(getClass().getName());
        // Without a message, the class name is followed directly by the parenthesised part.
        if (message != null) {
        	b.append(": ").append(message);
        }
        
        b.append(" (");
        b.append("eof: ").append(eof);
        // %H prints the Integer's hashCode, which is the int itself, in upper-case hex; negative
        // codes appear as 32-bit two's complement, so -1 prints 0xFFFFFFFF and 255 prints 0xFF.
        b.append(", ").append("errorCode: ").append(String.format("0x%H", errorCode));
        b.append(")");
        
        return b.toString();
    }
	
	public static void main(String[] args) {
		System.out.println(new EZSourceNativeException("naspa", 0x80040e21));
	}
}
