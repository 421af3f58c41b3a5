/*
 * Implements the method description by forwarding each call unchanged to a proxy built around the
 * object the server returned, so results and exceptions pass straight through. release hands the
 * proxy to the bridge's cleaner; the wrapper keeps no other state.
 */
package com.dorrotor.typeInfo;

import com.linar.jintegra.AutomationException;
import java.io.IOException;

/** Wraps one method description returned by the server. */
public class MethodInfoCOM implements IMethodInfoCOM
{
    private final IMethodInfoCOMProxy proxy;

    /**
     * The proxy is made here, so a failure to bind the server object comes out of this constructor
     * as an IOException.
     */
    public MethodInfoCOM(Object obj) throws IOException
    {
        proxy = new IMethodInfoCOMProxy(obj);
    }

    public String getName() throws IOException, AutomationException { return proxy.getName(); }
    public int getFlag() throws IOException, AutomationException { return proxy.getFlag(); }
    public Object getParams() throws IOException, AutomationException { return proxy.getParams(); }
    public String asString() throws IOException, AutomationException { return proxy.asString(); }
    public int getReturnType() throws IOException, AutomationException { return proxy.getReturnType(); }
    public Object getJParams() throws IOException, AutomationException { return proxy.getJParams(); }
    public int getJReturnType() throws IOException, AutomationException { return proxy.getJReturnType(); }
    public Object getDefaultValues() throws IOException, AutomationException { return proxy.getDefaultValues(); }

    public void release()
    {
        // Freeing is explicit: nothing else in this class hands the proxy back.
        com.linar.jintegra.Cleaner.release(proxy);
    }
}
