/*
 * Turns an exception and its causes into user-facing text, either as one string joined with
 * "Caused by:" or as a list of error statuses. Both walkers pass through InvocationTargetException
 * wrappers without reporting them. They skip a message equal to the one just reported, and they
 * follow causes only for the exception types they name.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ExceptionMessages {
	private ExceptionMessages() {
		// utils class
	}
	
	/**
	 * Example: a DesignerException "Save failed" caused by a JRException "Bad field" gives "Save
	 * failed\nCaused by: Bad field"; when no message is found, the root message is used instead.
	 */
	public static String getMessageText(Throwable error) {
		StringBuffer msg = new StringBuffer();
		appendMessages(msg, null, error);
		// if no error message could be collected, fall back to the root error message
		return msg.length() == 0 ? getRootMessage(error) : msg.toString();
	}
	
	/**
	 * Unwraps nested InvocationTargetExceptions to their target, then uses toString when the
	 * message is null.
	 */
	public static String getRootMessage(Throwable error) {
		if (error instanceof InvocationTargetException && 
				((InvocationTargetException) error).getTargetException() != null) {
			return getRootMessage(((InvocationTargetException) error).getTargetException());
		} else {
			// use the exception toString() if message is null
			return error.getMessage() == null ? error.toString() : error.getMessage();
		}
	}
	
	private static void appendMessages(StringBuffer sb, String lastMsg, Throwable error) {
		if (error instanceof InvocationTargetException) {
			if (((InvocationTargetException) error).getTargetException() != null) {
				appendMessages(sb, lastMsg, ((InvocationTargetException) error).getTargetException());
			}
			return;
		}

		String msg = error.getMessage();
		// don't show duplicate messages next to each other
		if (msg != null && (lastMsg == null || !lastMsg.equals(msg))) {
			if (sb.length() > 0) sb.append("\nCaused by: ");
			sb.append(msg);
			lastMsg = msg;
		}
		
		// Only these three types are followed to their cause; for any other type the chain stops
		// here.
		if (error instanceof DesignerException) {
			if (((DesignerException) error).getCause() != null) {
				appendMessages(sb, lastMsg, ((DesignerException) error).getCause());
			}
		} else if (error instanceof PropertyAccessException) {
			if (((PropertyAccessException) error).getCause() != null) {
				appendMessages(sb, lastMsg, ((PropertyAccessException) error).getCause());
			}
		} else if (error instanceof JRException) {
			if (((JRException) error).getCause() != null) {
				appendMessages(sb, lastMsg, ((JRException) error).getCause());
			}
		}
	}
	
	/**
	 * The first status carries the plain message and later ones get the "Caused by: " prefix; the
	 * array is empty when no message was found.
	 */
	public static IStatus[] getStatuses(Throwable error) {
		List list = new ArrayList();

		collectStatuses(list, null, error);

		return (IStatus[]) list.toArray(new IStatus[list.size()]);
	}

	private static void collectStatuses(List list, String lastMsg, Throwable error) {
		if (error instanceof InvocationTargetException) {
			if (((InvocationTargetException) error).getTargetException() != null) {
				collectStatuses(list, lastMsg, ((InvocationTargetException) error).getTargetException());
			}
			return;
		}

		String msg = error.getMessage();
		// don't show duplicate messages next to each other
		if (msg != null && (lastMsg == null || !lastMsg.equals(msg))) {
			if (list.size() > 0) {
				list.add(createMessageStatus("Caused by: " + msg));
			} else {
				list.add(createMessageStatus(msg));
			}
			lastMsg = msg;
		}
		
		// Unlike appendMessages, only DesignerException and JRException causes are followed here.
		if (error instanceof DesignerException) {
			if (((DesignerException) error).getCause() != null) {
				collectStatuses(list, lastMsg, ((DesignerException) error).getCause());
			}
		} else if (error instanceof JRException) {
			if (((JRException) error).getCause() != null) {
				collectStatuses(list, lastMsg, ((JRException) error).getCause());
			}
		}
	}
	
	/**
	 * Builds an error-severity status with code OK and no exception attached; a null message
	 * becomes empty text.
	 */
	public static IStatus createMessageStatus(String msg) {
		return new Status(IStatus.ERROR, "com.elsanex.designer", 
				IStatus.OK, TextUtils2.emptyIfNull(msg), null);
	}
	
	/**
	 * Works like createMessageStatus but keeps the throwable, and uses its toString when it has no
	 * message.
	 */
	public static IStatus createErrorStatus(Throwable error) {
		return new Status(IStatus.ERROR, "com.elsanex.designer", 
				IStatus.OK, TextUtils2.emptyIfNull(error.getMessage() == null ? error.toString() : 
					error.getMessage()), error);
	}
}
