/*
 * Holds one problem found while compiling a report: its kind, the report element it concerns and a
 * message. All three are fixed at construction because there are no setters.
 */
package com.elsanex.designer;

public class CompileProblem
{
	public static final int KIND_ERROR = 0;
	
	public static final int KIND_WARNING = 1;
	
	
	private int kind;
	
	private ReportElementNode target;
	
	private String message;
	
	
	public CompileProblem(int kind, ReportElementNode target, String message)
	{
		this.kind = kind;
		this.target = target;
		this.message = message;
	}

	/**
	 * @return The kind
	 */
	public int getKind()
	{
		return kind;
	}

	/**
	 * @return The target
	 */
	public ReportElementNode getTarget()
	{
		return target;
	}

	/**
	 * @return The message
	 */
	public String getMessage()
	{
		return message;
	}
}
