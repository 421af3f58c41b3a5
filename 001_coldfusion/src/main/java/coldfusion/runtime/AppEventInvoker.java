/*
 * Runs the event handlers an Application.cfc may define, on top of the CFCProxy base, which is
 * built from the file name and a map of default application settings. Handlers called with a
 * FusionContext go through the private invoke, which turns remoting off for the call and restores
 * it afterwards. A handler that is absent, returns null or returns an unconvertible value counts
 * as true. Most public handlers wrap failures in EventHandlerException tagged with the event name.
 * The end-of-life events and the context-free onError instead use the inherited six-argument
 * invoke.
 */
package coldfusion.runtime;

import coldfusion.cfc.CFCProxy;
import coldfusion.filter.FusionContext;
import coldfusion.log.CFLogs;
import coldfusion.util.FastHashtable;

import java.util.Map;


/**
*  Invokes the application event handler methods (onApplicationStart,
*  onRequest, onSessionEnd, ...) defined in an Application.cfc.
*/
public class AppEventInvoker extends CFCProxy
{
   /**
   *  Build the default values for the application settings that the user
   *  can access (this.xxxx).
   */
   static Map getAppThisDefaults()
   {
      // Keys are lowercase setting names. The timeout, client storage and script-protect values
      // come from AppHelper, and the rest are fixed literals.
      FastHashtable defaults = new FastHashtable(10);
      defaults.put("applicationtimeout", new Integer(AppHelper.getDefaultApplicationTimeout()));
      defaults.put("sessionmanagement", new Boolean(false));
      defaults.put("sessiontimeout", new Integer(AppHelper.getDefaultSessionTimeout()));
      defaults.put("setdomaincookies", new Boolean(false));
      defaults.put("clientmanagement", new Boolean(false));
      defaults.put("clientstorage", AppHelper.getDefaultClientStorage());
      defaults.put("setclientcookies", new Boolean(true));
      defaults.put("loginstorage", "cookie");
      defaults.put("scriptprotect", AppHelper.getScriptProtectList());
      return defaults;
   }

   public AppEventInvoker(String filename) throws Throwable
   {
      super(filename, AppEventInvoker.getAppThisDefaults());
      this.setApplicationExecution(false);
   }

   private boolean invoke(String methodName, Object[] args, FusionContext c) throws Throwable
   {
      boolean rc = false;
      // The previous remoting flag is kept so the finally block can restore it, even when the
      // handler throws.
      boolean oldRemoting = c.setIsRemoting(false);

      try
      {
         if ( isMethodPresent(methodName) )
         {
            Object retval = template.invoke(methodName, args, c.pageContext);
            try
            {
               // A null return is mapped to TRUE, so a handler with no return value yields true.
               // Any other value goes through Cast._boolean.
               rc = Cast._boolean((retval == null) ? Boolean.TRUE : retval);
            }
            catch ( Cast.BooleanConversionException e )
            {
               // An unconvertible return value is logged as a warning and treated as true rather
               // than failing the event.
               CFLogs.APPLICATION_LOG.warn("Error processing the return value from " +methodName+": " +e.getMessage(), e);
               rc = true;
            }
         }
         else
         {
            // An undefined handler gives the same result as one that returned nothing.
            rc = true;
         }
      }
      finally
      {
         c.setIsRemoting(oldRemoting);
      }

      return rc;
   }

   public boolean isMethodPresent(String methodName)
   {
      UDFMethod method = super.getMethod(methodName);
      return (method != null);
   }

   // --------------------------- event handler methods ---------------------------

   public boolean onApplicationStart(Object[] args, FusionContext c) throws Throwable
   {
      try
      {
         // Any throwable, including failures inside the handler, is rethrown wrapped with the
         // event name.
         return invoke("onApplicationStart", args, c);
      }
      catch ( Throwable t )
      {
         throw new EventHandlerException(t, "onApplicationStart");
      }
   }

   public void onApplicationEnd(Object[] args) throws Throwable
   {
      try
      {
         // This path does not use the private invoke, so the presence check must happen here
         // before the inherited invoke is called without a context.
         if (isMethodPresent("onApplicationEnd"))
            invoke("onApplicationEnd", args, null, null, null, this);
      }
      catch ( Throwable t )
      {
         throw new EventHandlerException(t, "onApplicationEnd");
      }
   }

   public boolean onRequestStart(Object[] args, FusionContext c) throws Throwable
   {
      try
      {
         return invoke("onRequestStart", args, c);
      }
      catch ( Throwable t )
      {
         throw new EventHandlerException(t, "onRequestStart");
      }
   }

   public void onRequest(Object[] args, FusionContext c) throws Throwable
   {
      try
      {
         invoke("onRequest", args, c);
      }
      catch (AbortException a) {
        throw a;
      }
      catch ( Throwable t )
      {
         throw new EventHandlerException(t, "onRequest");
      }
   }

   public void onRequestEnd(Object[] args, FusionContext c) throws Throwable
   {
      try
      {
         invoke("onRequestEnd", args, c);
      }
      catch ( Throwable t )
      {
         throw new EventHandlerException(t, "onRequestEnd");
      }
   }

   public void onSessionStart(Object[] args, FusionContext c) throws Throwable
   {
      try
      {
         invoke("onSessionStart", args, c);
      }
      catch ( Throwable t )
      {
         throw new EventHandlerException(t, "onSessionStart");
      }
   }

   public void onSessionEnd(Object[] args) throws Throwable
   {
      try
      {
         // The presence check is needed here for the same reason as in onApplicationEnd.
         if (isMethodPresent("onSessionEnd"))
            invoke("onSessionEnd", args, null, null, null, this);
      }
      catch ( Throwable t )
      {
         throw new EventHandlerException(t, "onSessionEnd");
      }
   }

   public void onError(Object[] args) throws Throwable
   {
      // Errors from this overload are not wrapped in EventHandlerException, unlike most other
      // events.
      if (isMethodPresent("onError"))
         invoke("onError", args, null, null, null, this);
   }

   public void onError(Object[] args, FusionContext c) throws Throwable
   {
      // Presence is checked inside the private invoke. Any failure propagates unwrapped.
      invoke("onError", args, c);
   }

} // class
