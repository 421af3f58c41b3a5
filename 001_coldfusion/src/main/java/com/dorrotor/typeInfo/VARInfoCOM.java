/*
 * Implements the property description by forwarding every call to a proxy around the server's
 * object, passing results and exceptions through unchanged. release gives the proxy to the
 * bridge's cleaner.
 */
package com.dorrotor.typeInfo;

import com.linar.jintegra.AutomationException;
import java.io.IOException;

/** Wraps one property description returned by the server. */
public class VARInfoCOM implements IVARInfoCOM
{
    private final IVARInfoCOMProxy proxy;

    public VARInfoCOM(Object obj) throws IOException
    {
        // Binding happens at construction, so an IOException from the proxy comes out here.
        proxy = new IVARInfoCOMProxy(obj);
    }

    public String getName() throws IOException, AutomationException { return proxy.getName(); }
    public int getFlag() throws IOException, AutomationException { return proxy.getFlag(); }
    public String asString() throws IOException, AutomationException { return proxy.asString(); }
    public int getJFlag() throws IOException, AutomationException { return proxy.getJFlag(); }

    public void release()
    {
        com.linar.jintegra.Cleaner.release(proxy);
    }
}
