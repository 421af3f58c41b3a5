/*
 * Unchecked exception that can wrap another throwable and prints the wrapped trace after its own,
 * under a "Caused by:" line. The cause field holds the exception itself as a marker for "no
 * cause", and getCause turns that marker into null.
 */
package com.elsanex.designer;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class ChainedRuntimeException
	extends RuntimeException
{
	/**
	 * Starts as this, meaning no cause; only the two cause-taking constructors replace it.
	 */
	private Throwable cause = this;

	public ChainedRuntimeException()
	{}
	
	public ChainedRuntimeException(String message)
	{
		super(message);
	}
	
	private ChainedRuntimeException(String message, Throwable cause)
	{
		super(message);
		this.cause = cause;
	}
	
	public ChainedRuntimeException(Throwable cause)
	{
		super(cause.toString());
		this.cause = cause;
	}
	
	public Throwable getCause()
	{
		return this.cause == this ? null : this.cause;
	}
	
	public void printStackTrace()
	{
		this.printStackTrace(System.err);
	}
	
	public void printStackTrace(PrintStream stream)
	{
		super.printStackTrace(stream);

		Throwable cause;
		if ((cause = getCause()) != null)
		{
			stream.println("Caused by:");
			cause.printStackTrace(stream);
		}
	}

	public void printStackTrace(PrintWriter writer)
	{
		super.printStackTrace(writer);

		Throwable cause;
		if ((cause = getCause()) != null)
		{
			writer.println("Caused by:");
			cause.printStackTrace(writer);
		}
	}
}
