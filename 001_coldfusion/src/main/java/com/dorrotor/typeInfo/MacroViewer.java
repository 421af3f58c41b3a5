package com.dorrotor.typeInfo;

/**
 * This is an implementation of the wrapper class for the com.dorrotor.typeInfo.IMacroViewer interface.
 * It acts as a wrapper class to the proxy.
 */
public class MacroViewer implements com.linar.jintegra.RemoteObjRef, IMacroViewer
{

    /**
     * Class id of the viewer server object, used by every constructor and by getActiveObject.
     */
    private final static java.lang.String CLSID = "f74f7c81-e3b7-4974-95c6-e487390cce48";
    /**
     * Returns the Jintegra version string.
     */
    protected String getJintegraVersion()
    {
         // Same version string as the other generated wrappers.
         return "1.4.1 SB001";
    }
    /**
     * The reference to the communications proxy.
     */
    private IMacroViewerProxy d_IMacroViewerProxy = null;

    /**
     * Returns a handle to the proxy as a com.dorrotor.typeInfo.IMacroViewer interface.
     */
    public IMacroViewer getAsIMacroViewer()
    {
        // The same proxy returned by getJintegraDispatch, typed as the interface.
        return d_IMacroViewerProxy;
    }

    /**
     * Determines whether the specified reference represents the same Java object
     *         as the current instance of this class.
     */
    public boolean equals(java.lang.Object obj)
    {
        // Equality and hash follow the proxy, so two wrappers over one proxy compare equal.
        return this.getJintegraDispatch() != null ? this.getJintegraDispatch().equals(obj) : false;
    }
    public int hashCode()
    {
        return this.getJintegraDispatch() != null ? this.getJintegraDispatch().hashCode() : 0;
    }
    /**
     * Returns an instance of the MacroViewer class
     * for the active COM object of the specified type, which is running on the default host.
     */
    public static MacroViewer getActiveObject() throws com.linar.jintegra.AutomationException, java.io.IOException
    {
        // Looks up an already running viewer by CLSID instead of starting one.
        return new MacroViewer(com.linar.jintegra.Dispatch.getActiveObject(CLSID));

    }

    /**
     * Returns an instance of the MacroViewer class
     * for the COM object bound through the specified moniker.
     */
    public static MacroViewer bindUsingMoniker(java.lang.String strmoniker) throws com.linar.jintegra.AutomationException, java.io.IOException
    {
        // The moniker is resolved by the library, and the result is wrapped like any raw object.
        return new MacroViewer(com.linar.jintegra.Dispatch.bindUsingMoniker(strmoniker));
    }

   /**
    * Returns the Jintegra Dispatch instance which represents the COM object
    */
    public com.linar.jintegra.Dispatch getJintegraDispatch()
    {
        return d_IMacroViewerProxy;
    }

   /**
    * Creates a new instance of the MacroViewer class. The COM object
    * is instantiated on the default host - <b>localhost</b>.
    */
    public MacroViewer()   throws java.io.IOException, java.net.UnknownHostException
    {
        // Default host is localhost with null authentication.
        this("localhost", null);
    }

   /**
    * Creates a new instance of the MacroViewer class. The COM object is instantiated on the specified host.
    */
    public MacroViewer(java.lang.String theServer)   throws java.io.IOException, java.net.UnknownHostException
    {
        this(theServer, null);
    }

   /**
    * Creates a new instance of the MacroViewer class.  The COM object
    * is instantiated on the default host - <b>localhost</b>.
    */
    public MacroViewer(com.linar.jintegra.AuthInfo authinfo)   throws java.io.IOException, java.net.UnknownHostException
    {
        this("localhost", authinfo);
    }

   /**
    * Creates a new instance of the MacroViewer class.  The COM object is instantiated on the specified host.
    */
    public MacroViewer(java.lang.String theServer, com.linar.jintegra.AuthInfo authinfo)   throws java.io.IOException, java.net.UnknownHostException
    {
       // Every creating constructor funnels here with this class's CLSID.
       d_IMacroViewerProxy  = new IMacroViewerProxy(CLSID, theServer, authinfo);
    }

   /**
    * Creates a new instance of the MacroViewer class.
    */
    public MacroViewer(Object obj)   throws  java.io.IOException
    {
       // Wraps an already obtained reference; no new object is created.
       d_IMacroViewerProxy  = new IMacroViewerProxy(obj);
    }

    /**
     * Disconnects the COM object from the Java proxy.
     */
    public void release()
    {
        // Releases through the library cleaner. The proxy field is not cleared.
        com.linar.jintegra.Cleaner.release(d_IMacroViewerProxy);
    }

    /**
     * Returns a property of the server object as an Object.
     * @param        PropertyName is the name of the property to retrieve.
     * @return  The property value.
     */
    public java.lang.Object getPropertyByName(String PropertyName)  throws NoSuchFieldException, java.io.IOException, com.linar.jintegra.AutomationException
    {
        try 
        {
           return d_IMacroViewerProxy.getPropertyByName(PropertyName);
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            // Same exception object, with its trace reset to this frame; only AutomationException
            // and NoSuchFieldException are touched.
            exp.fillInStackTrace();
            throw  exp;
        }
        catch(NoSuchFieldException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    
    }
        
    /**
     * Returns a property of the server object as an Object.
     * @param        propertyName is the name of the property to retrieve.
     * @param property is passed on to the proxy as the "rhs" argument.
     * @return  The property value.
     */
    public java.lang.Object getPropertyByName(String propertyName, java.lang.Object property)  throws NoSuchFieldException, java.io.IOException, com.linar.jintegra.AutomationException
    {
        try
        {
            return d_IMacroViewerProxy.getPropertyByName(propertyName, property);
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
        catch(NoSuchFieldException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    
    }

    /**
     * Invokes an IDispatch method on the server object.
     * @param        methodName is the name of the method to invoke.
     * @param        parameters represents the parameters of the method, in the sequential order of the method signature.
     * @return  The return value of the method. If the method did not return a value then this value is null.
     */
    public java.lang.Object invokeMethodByName(String methodName, Object[] parameters)  throws NoSuchMethodException, java.io.IOException, com.linar.jintegra.AutomationException
    {
        // Delegates directly; null parameters fail in the proxy with NullPointerException.
        return d_IMacroViewerProxy.invokeMethodByName(methodName, parameters);
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IMacroViewerProxy} implementation
    */
    public Object getInfoGivenCLSID(String pCLSID)  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           // Returns an untyped result; callers must cast it.
           return d_IMacroViewerProxy.getInfoGivenCLSID(pCLSID);
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IMacroViewerProxy} implementation
    */
    public Object getInfoGivenProgID(String pProgId)  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           return d_IMacroViewerProxy.getInfoGivenProgID(pProgId);
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IMacroViewerProxy} implementation
    */
    public Object getInfoGivenProdIdAndCLSID(String pProgId, String pCLSID)  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           // The method name and its argument order, progId then CLSID, are used as they stand.
           return d_IMacroViewerProxy.getInfoGivenProdIdAndCLSID(pProgId, pCLSID);
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IMacroViewerProxy} implementation
    */
    public Object getInfoGivenIDispatch(Object pDisp)  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           // Passes the given dispatch object through unchanged.
           return d_IMacroViewerProxy.getInfoGivenIDispatch(pDisp);
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IMacroViewerProxy} implementation
    */
    public String getProgIdGivenClsid(String clsid)  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           // Maps a CLSID string to its ProgId on the server.
           return d_IMacroViewerProxy.getProgIdGivenClsid(clsid);
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IMacroViewerProxy} implementation
    */
    public String getClsidAsStringGivenProgId(String ProgId)  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           // Inverse lookup, from ProgId to a CLSID string.
           return d_IMacroViewerProxy.getClsidAsStringGivenProgId(ProgId);
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }


}
