/*
 * Exception that keeps its own cause field, using the object itself as a marker for "no cause",
 * and prints the cause's stack trace after its own under a "Caused by:" line.
 */
package com.elsanex.designer;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ChainedException extends Exception
{
   public ChainedException()
   {
      cause = this;
   }
   
   public ChainedException(String message)
   {
      super(message);
      cause = this;
   }

   public ChainedException(String message, Throwable cause)
   {
      super(message);
      this.cause = cause;
   }

   public ChainedException(Throwable cause)
   {
      // Takes the cause's message as its own; a null cause gives a null message.
      super(cause == null ? null : cause.getMessage());
      this.cause = cause;

   }
   
   public Throwable getCause()
   {
      // Turns the self-reference set by the no-cause constructors into null, so a self-reference
      // reads as "no cause".
      return cause != this ? cause : null;
   }

   public void printStackTrace()
   {
      printStackTrace(System.err);
   }

   public void printStackTrace(PrintStream stream)
   {
      super.printStackTrace(stream);
      Throwable cause = getCause();
      if (cause != null)
      {
         stream.println("Caused by:");
         cause.printStackTrace(stream);
      }
   }

   public void printStackTrace(PrintWriter writer)
   {
      super.printStackTrace(writer);
      Throwable cause = getCause();
      if (cause != null)
      {
         writer.println("Caused by:");
         cause.printStackTrace(writer);
      }
   }

   /**
    * Separate from Throwable's own cause; it is set once in a constructor and never changed
    * afterwards.
    */
   private Throwable cause;
}
