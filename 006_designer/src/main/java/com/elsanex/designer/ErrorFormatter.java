/*
 * Walks an exception chain and turns its messages into either one newline-joined string or an
 * array of Eclipse error statuses. Both walks unwrap InvocationTargetException to its target, skip
 * null messages and any message equal to the last one kept, and follow causes only for
 * ChainedException, ChainedRuntimeException and JRException. getMessageText falls back to the
 * innermost target's message or toString when the walk yields nothing, while toErrorStatus builds
 * a single status that keeps the throwable.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Formats an exception and any exceptions it contains into a single string or a list
 * of statuses.
 */
public final class ErrorFormatter
{
    private ErrorFormatter()
    {
    }


    /**
     * Returns the error message for this exception.
     * 
     * @return the error message
     */
    public static String getMessageText( Throwable throwable )
    {
        StringBuffer formattedMessage = new StringBuffer();

        // lastMessage starts null, so the first non-null message on the chain is always kept.
        appendMessages( formattedMessage, null, throwable );

        // Empty when every message on the followed chain is null; for a bare NullPointerException
        // the fallback gives its toString text, java.lang.NullPointerException.
        if ( formattedMessage.length() == 0 )
        {
            return getRootMessage( throwable );
        }

        return formattedMessage.toString();
    }


    private static String getRootMessage( Throwable throwable )
    {
        // Unwraps nested InvocationTargetExceptions until a different type or a null target is
        // reached; an invocation exception with a null target reports its own message or toString.
        if ( throwable instanceof InvocationTargetException &&
            ( ( InvocationTargetException )throwable ).getTargetException() != null )
        {
            return getRootMessage( ( ( InvocationTargetException )throwable ).getTargetException() );
        }

        return ( ( throwable.getMessage() == null ) ? throwable.toString() : throwable.getMessage() );
    }


    private static void appendMessages( StringBuffer formattedMessage, String lastMessage, Throwable throwable )
    {
        // An InvocationTargetException adds no message of its own; only its target is walked, and
        // a null target ends the walk.
        if ( throwable instanceof InvocationTargetException )
        {
            if ( ( ( InvocationTargetException )throwable ).getTargetException() != null )
            {
                appendMessages( formattedMessage, lastMessage,
                    ( ( InvocationTargetException )throwable ).getTargetException() );
            }

            return;
        }

        String message = throwable.getMessage();

        // Drops a message equal to the last kept one, so messages a, a, b, a give "a\nCaused by:
        // b\nCaused by: a"; only repeats of the last kept message are removed.
        if ( message != null && ( lastMessage == null || !lastMessage.equals( message ) ) )
        {
            if ( formattedMessage.length() > 0 )
            {
                formattedMessage.append( "\nCaused by: " );
            }

            formattedMessage.append( message );
            // Updated only when a message was kept, so a null-message link between two equal
            // messages does not defeat the duplicate check.
            lastMessage = message;
        }


        if ( throwable instanceof ChainedException )
        {
            if ( ( ( ChainedException )throwable ).getCause() != null )
            {
                appendMessages( formattedMessage, lastMessage, ( ( ChainedException )throwable ).getCause() );
            }
        }
        else if ( throwable instanceof ChainedRuntimeException )
        {
            if ( ( ( ChainedRuntimeException )throwable ).getCause() != null )
            {
                appendMessages( formattedMessage, lastMessage, ( ( ChainedRuntimeException )throwable ).getCause() );
            }
        }
        else
        {
            if ( throwable instanceof JRException )
            {
                if ( ( ( JRException )throwable ).getCause() != null )
                {
                    appendMessages( formattedMessage, lastMessage, ( ( JRException )throwable ).getCause() );
                }
            }
        }
    }


    /**
     * Returns an empty array when every message on the chain is null, unlike getMessageText, which
     * falls back to the root message.
     */
    public static IStatus[] toStatuses( Throwable throwable )
    {
        List statusList = new ArrayList();
        collectStatuses( statusList, null, throwable );
        return ( IStatus[] )statusList.toArray( new IStatus[statusList.size()] );
    }


    private static void collectStatuses( List statusList, String lastMessage, Throwable throwable )
    {
        if ( throwable instanceof InvocationTargetException )
        {
            if ( ( ( InvocationTargetException )throwable ).getTargetException() != null )
            {
                collectStatuses( statusList, lastMessage,
                    ( ( InvocationTargetException )throwable ).getTargetException() );
            }

            return;
        }

        String message = throwable.getMessage();

        if ( message != null && ( lastMessage == null || !lastMessage.equals( message ) ) )
        {
            // The first status holds the bare message and later ones get the "Caused by: " prefix,
            // matching the separator used by appendMessages.
            if ( statusList.size() > 0 )
            {
                statusList.add( createStatus( "Caused by: " + message ) );
            }
            else
            {
                statusList.add( createStatus( message ) );
            }

            lastMessage = message;
        }


        // Only ChainedException, ChainedRuntimeException and JRException causes are followed here;
        // any other type ends the chain.
        if ( throwable instanceof ChainedException )
        {
            if ( ( ( ChainedException )throwable ).getCause() != null )
            {
                collectStatuses( statusList, lastMessage, ( ( ChainedException )throwable ).getCause() );
            }
        }
        else if ( throwable instanceof ChainedRuntimeException )
        {
            if ( ( ( ChainedRuntimeException )throwable ).getCause() != null )
            {
                collectStatuses( statusList, lastMessage, ( ( ChainedRuntimeException )throwable ).getCause() );
            }
        }
        else
        {
            if ( throwable instanceof JRException )
            {
                if ( ( ( JRException )throwable ).getCause() != null )
                {
                    collectStatuses( statusList, lastMessage, ( ( JRException )throwable ).getCause() );
                }
            }
        }
    }


    private static IStatus createStatus( String msg )
    {
        // Status.OK is used as the code and the exception argument is null, so these statuses
        // carry text only.
        return new Status( IStatus.ERROR, "com.elsanex.designer", Status.OK,
            GuideCodec.nullToDefault( msg, "" ), null );
    }
    
    
    public static IStatus toErrorStatus( Throwable throwable )
    {
        // Same message-or-toString fallback as getRootMessage but without unwrapping
        // InvocationTargetException; the throwable itself is attached to the status.
        String message = ( throwable.getMessage() == null ) ? throwable.toString() : throwable.getMessage();
        return new Status( IStatus.ERROR, "com.elsanex.designer", Status.OK,
            GuideCodec.nullToDefault( message, "" ), throwable );
    }
}
