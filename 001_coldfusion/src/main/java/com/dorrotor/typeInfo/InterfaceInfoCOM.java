package com.dorrotor.typeInfo;

/**
 * This is an implementation of the wrapper class for the com.dorrotor.typeInfo.IInterfaceInfoCOM interface.
 * It acts as a wrapper class to the proxy.
 */
public class InterfaceInfoCOM implements com.linar.jintegra.RemoteObjRef, IInterfaceInfoCOM
{

    /**
     * Class id used to create, find or register the server object.
     */
    private final static java.lang.String CLSID = "9993258b-70e7-41b1-a104-a627451b3e6f";
    /**
     * Returns the Jintegra version string.
     */
    protected String getJintegraVersion()
    {
         return "1.4.1 SB001";
    }
    /**
     * The reference to the communications proxy.
     */
    private IInterfaceInfoCOMProxy d_IInterfaceInfoCOMProxy = null;

    /**
     * Returns a handle to the proxy as a com.dorrotor.typeInfo.IInterfaceInfoCOM interface.
     */
    public IInterfaceInfoCOM getAsIInterfaceInfoCOM()
    {
        return d_IInterfaceInfoCOMProxy;
    }

    /**
     * Determines whether the specified reference represents the same Java object
     *         as the current instance of this class.
     */
    public boolean equals(java.lang.Object obj)
    {
        // Delegates to the proxy's equals; a wrapper with no proxy equals nothing, not even
        // itself.
        return this.getJintegraDispatch() != null ? this.getJintegraDispatch().equals(obj) : false;
    }
    public int hashCode()
    {
        // Returns 0 when there is no proxy, matching equals in that case.
        return this.getJintegraDispatch() != null ? this.getJintegraDispatch().hashCode() : 0;
    }
    /**
     * Returns an instance of the InterfaceInfoCOM class
     * for the active COM object of the specified type, which is running on the default host.
     */
    public static InterfaceInfoCOM getActiveObject() throws com.linar.jintegra.AutomationException, java.io.IOException
    {
        // Attaches to a running instance found by CLSID instead of creating a new one.
        return new InterfaceInfoCOM(com.linar.jintegra.Dispatch.getActiveObject(CLSID));

    }

    /**
     * Returns an instance of the InterfaceInfoCOM class
     * for the COM object bound through the specified moniker.
     */
    public static InterfaceInfoCOM bindUsingMoniker(java.lang.String strmoniker) throws com.linar.jintegra.AutomationException, java.io.IOException
    {
        return new InterfaceInfoCOM(com.linar.jintegra.Dispatch.bindUsingMoniker(strmoniker));
    }

   /**
    * Returns the Jintegra Dispatch instance which represents the COM object
    */
    public com.linar.jintegra.Dispatch getJintegraDispatch()
    {
        return d_IInterfaceInfoCOMProxy;
    }

   /**
    * Creates a new instance of the InterfaceInfoCOM class. The COM object
    * is instantiated on the default host - <b>localhost</b>.
    */
    public InterfaceInfoCOM()   throws java.io.IOException, java.net.UnknownHostException
    {
        // The no-argument constructors use localhost and null authentication.
        this("localhost", null);
    }

   /**
    * Creates a new instance of the InterfaceInfoCOM class. The COM object is instantiated on the specified host.
    */
    public InterfaceInfoCOM(java.lang.String theServer)   throws java.io.IOException, java.net.UnknownHostException
    {
        this(theServer, null);
    }

   /**
    * Creates a new instance of the InterfaceInfoCOM class.  The COM object
    * is instantiated on the default host - <b>localhost</b>.
    */
    public InterfaceInfoCOM(com.linar.jintegra.AuthInfo authinfo)   throws java.io.IOException, java.net.UnknownHostException
    {
        this("localhost", authinfo);
    }

   /**
    * Creates a new instance of the InterfaceInfoCOM class.  The COM object is instantiated on the specified host.
    */
    public InterfaceInfoCOM(java.lang.String theServer, com.linar.jintegra.AuthInfo authinfo)   throws java.io.IOException, java.net.UnknownHostException
    {
       // Creates a new server object of this CLSID on the given host.
       d_IInterfaceInfoCOMProxy  = new IInterfaceInfoCOMProxy(CLSID, theServer, authinfo);
    }

   /**
    * Creates a new instance of the InterfaceInfoCOM class.
    */
    public InterfaceInfoCOM(Object obj)   throws  java.io.IOException
    {
       // Wraps an existing reference without creating a new object.
       d_IInterfaceInfoCOMProxy  = new IInterfaceInfoCOMProxy(obj);
    }

    /**
     * Disconnects the COM object from the Java proxy.
     */
    public void release()
    {
        // Disconnects through the library cleaner; the proxy field is kept, so later calls go to a
        // released proxy.
        com.linar.jintegra.Cleaner.release(d_IInterfaceInfoCOMProxy);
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
           return d_IInterfaceInfoCOMProxy.getPropertyByName(PropertyName);
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            // fillInStackTrace resets the trace to this wrapper frame before the same exception
            // object is rethrown; IOException passes through unchanged.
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
            return d_IInterfaceInfoCOMProxy.getPropertyByName(propertyName, property);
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
        // No rethrow handling here; NoSuchMethodException comes from the proxy as is.
        return d_IInterfaceInfoCOMProxy.invokeMethodByName(methodName, parameters);
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IInterfaceInfoCOMProxy} implementation
    */
    public String asString( )  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           return d_IInterfaceInfoCOMProxy.asString();
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IInterfaceInfoCOMProxy} implementation
    */
    public String getProgId( )  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           return d_IInterfaceInfoCOMProxy.getProgId();
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IInterfaceInfoCOMProxy} implementation
    */
    public String getCLSID( )  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           return d_IInterfaceInfoCOMProxy.getCLSID();
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IInterfaceInfoCOMProxy} implementation
    */
    public Object getProperties( )  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           // Returns the raw array that InterfaceInfo casts to Object[].
           return d_IInterfaceInfoCOMProxy.getProperties();
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }
    /**
    * Passthrough method to {com.dorrotor.typeInfo.IInterfaceInfoCOMProxy} implementation
    */
    public Object getMethods( )  throws java.io.IOException, com.linar.jintegra.AutomationException
    {

        try  
        {
           return d_IInterfaceInfoCOMProxy.getMethods();
        }
        catch(com.linar.jintegra.AutomationException exp)
        {
            exp.fillInStackTrace();
            throw  exp;
        }
    

        
    }


}
