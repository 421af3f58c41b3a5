package com.dorrotor.typeInfo;

import com.linar.jintegra.Dispatch;
import com.linar.jintegra.MemberDesc;
import com.linar.jintegra.Param;
import com.linar.jintegra.Variant;

import java.io.Serializable;

/**
 * This is an interface proxy that wraps the 'com.dorrotor.typeInfo.IVARInfoCOM' interface class on the server.
 */
public class IVARInfoCOMProxy extends Dispatch implements IVARInfoCOM, Serializable
{
    /**
     * Interface class this proxy stands for; set once in the static block from the cached
     * ivarInfoCOMClass.
     */
    public final static java.lang.Class targetClass;
    static final int xxDummy = 0;

    //fields - one for each class

    static java.lang.Class ivarInfoCOMClass;
    /**
     * Cached Class objects, loaded on first use so that each name goes through Class.forName only
     * once.
     */
    static java.lang.Class ivarInfoCOMProxyClass;

    //static initialization method
    static 
    {
        // Library setup runs before the interface is registered, so it is done before any proxy of
        // this class is made.
        JIntegraInit.init();

        // Class.forName failures come back as NoClassDefFoundError from loadClass, so a missing
        // interface class fails class initialisation.
        targetClass = ivarInfoCOMClass == null ? (ivarInfoCOMClass = loadClass("com.dorrotor.typeInfo.IVARInfoCOM")) : ivarInfoCOMClass;

        // Registers the IID with its member table; the table order must follow the vtable slots 7
        // to 10 used by the proxy methods, since vtblInvoke passes both a name and a slot index.
        com.linar.jintegra.InterfaceDesc.add("21e4ef1a-a780-4fad-829c-758a394081f7", ivarInfoCOMProxyClass == null ? (ivarInfoCOMProxyClass = loadClass("com.dorrotor.typeInfo.IVARInfoCOMProxy")) : ivarInfoCOMProxyClass, null, 7,
            new com.linar.jintegra.MemberDesc[] {
                new MemberDesc("getName", new Class[] {
                    }, new Param[] {
                        new Param("pName", 8, 20, 8, null, null)
                    }), 
                new MemberDesc("getFlag", new Class[] {
                    }, new Param[] {
                        new Param("pFlag", 3, 20, 8, null, null)
                    }), 
                new MemberDesc("asString", new Class[] {
                    }, new Param[] {
                        new Param("pString", 8, 20, 8, null, null)
                    }), 
                new MemberDesc("getJFlag", new Class[] {
                    }, new Param[] {
                        new Param("pFlag", 3, 20, 8, null, null)
                    })
            });
    }

    /**
     * Returns the Jintegra version string
     */
    protected String getJintegraVersion()
    {
         // Must match the version string returned by InterfaceInfoCOM and MacroViewer.
         return "1.4.1 SB001";
    }

    /**
     * Creates a new instance of IVARInfoCOMProxy for the default interface of a server object on the given host.
     */
    public IVARInfoCOMProxy(java.lang.String theServer, java.lang.String hostname, com.linar.jintegra.AuthInfo authinfo) throws java.net.UnknownHostException, java.io.IOException 
    {
        // Binds to the default interface by the fixed IID shared with the InterfaceDesc
        // registration above.
        super(theServer, "21e4ef1a-a780-4fad-829c-758a394081f7", hostname, authinfo);
    }

    /**
     * Internal constructor for the proxy
     */
    public IVARInfoCOMProxy()
    {
    }

    /**
     * Creates a new instance of IVARInfoCOMProxy from the specified IUnknown object.
     */
    public IVARInfoCOMProxy(Object obj)  throws java.io.IOException  
    {
        // Wraps an existing object as this interface; the IID is the same one registered in the
        // static block.
        super(obj, "21e4ef1a-a780-4fad-829c-758a394081f7");
    }

    /**
     * Creates a new instance of IVARInfoCOMProxy from the specified IUnknown object.
     */
    protected IVARInfoCOMProxy(Object obj, String iid)  throws java.io.IOException  
    {
        // Lets a subclass bind the same object through a different IID.
        super(obj, iid);
    }

    
    /**
     * Creates a new instance of IVARInfoCOMProxy for the default interface of a server object on the given host.
     */
    public IVARInfoCOMProxy(java.lang.String theServer, java.lang.String hostname, boolean deferActivation) throws java.net.UnknownHostException, java.io.IOException 
    {
        // deferActivation is ignored; this always connects at once with null authentication.
        super(theServer, "21e4ef1a-a780-4fad-829c-758a394081f7", hostname, (com.linar.jintegra.AuthInfo)null);
    }

    
    /**
     * Lets a subclass name its own interface instead of the fixed IID.
     */
    protected IVARInfoCOMProxy(java.lang.String theServer, java.lang.String theInterface, java.lang.String hostname, com.linar.jintegra.AuthInfo authinfo) throws java.io.IOException
    {
        super(theServer, theInterface, hostname, authinfo);
    }

    /**
     * Adds a listener for an event notification.
     * @param   interfaceID is the IID (or programmatic ID of the interface) of the event.
     * @param   theListener is the object which implements the event.
     * @param   theSource is an object describing the source of the event.
     */
    public void addListener(String interfaceID, Object theListener, Object theSource) throws java.io.IOException
    {
        super.addListener(interfaceID, theListener, theSource);
    }

    /**
     * Removes a listener which was added previously with addListener.
     * @see com.linar.jintegra.Dispatch#addListener 
     * @param        interfaceID is the IID (or programmatic ID)  of the interface.
     * @param        theListener is the object which implemented the interface.
     */
    public void removeListener(String interfaceID, Object theListener) throws java.io.IOException
    {
        super.removeListener(interfaceID, theListener);    
    }
    

    /**
     * Returns a property of the server object as an Object.
     * @param propertyName is the name of the property to retrieve.
     * @return The property value.
     */
    public Object getPropertyByName(String propertyName) throws NoSuchFieldException, java.io.IOException, com.linar.jintegra.AutomationException
    {

        // A property get with no arguments sends an empty argument array.
        Variant[] parameters = new Variant[0];

        // Flag 2L selects a property get; 1L in invokeMethodByName selects a method call. The
        // dispatch id is looked up by name on each call.
        return super.invoke(propertyName, super.getDispatchIdOfName(propertyName), 2L, parameters).getVARIANT();

    }
        
    /**
     * Returns a property of the server object as an Object.
     * @param propertyName is the name of the property to retrieve.
     * @param property is passed as the "rhs" argument; a missing-parameter marker is sent when it is null.
     * @return The property value.
     */
    public Object getPropertyByName(String propertyName, Object property) throws NoSuchFieldException, java.io.IOException, com.linar.jintegra.AutomationException
    {

        Variant[] parameters = new Variant[1];
               
        // A null property becomes a type-10 Variant holding the missing-parameter marker instead
        // of a type-12 Variant holding the value.
        parameters[0] = null == property ? new Variant("rhs", 10, 2147614724L) :new Variant("rhs", 12, property);
            
        return super.invoke(propertyName, super.getDispatchIdOfName(propertyName), 2L, parameters).getVARIANT();
    
    }

    /**
     * Invokes an IDispatch method on the server object.
     * @param methodName is the name of the method to invoke.
     * @param parameters represents the parameters of the method, in the sequential order of the
     *           the parameters in the method signature.
     * @return The return value of the method.  If the method did not return a value then this value is null.
     */
    public Object invokeMethodByName(String methodName, Object[] parameters) throws NoSuchMethodException, java.io.IOException, com.linar.jintegra.AutomationException
    {

        // A null parameters array throws NullPointerException here, before anything is sent.
        Variant[] variantParameters = new Variant[parameters.length];

        for (int i = 0; i < parameters.length; i++)
        {
            // Each argument is named "p" plus its index, so p0, p1 and so on follow array order;
            // null entries are sent as the missing-parameter marker.
            variantParameters[i] = parameters[i] != null ? new Variant("p" + i, 12, parameters[i]) : new Variant("p" + i, 10, 2147614724L);
        }
    
        try
        {

            // Flag 1L marks a method call.
            return super.invoke(methodName, super.getDispatchIdOfName(methodName), 1L, variantParameters).getVARIANT();
        
        }
        catch (NoSuchFieldException exp)
        {
            // An unknown name surfaces as NoSuchFieldException from the name lookup and is
            // rethrown as NoSuchMethodException to fit the method contract.
            throw new NoSuchMethodException("There is no method called " + methodName);
        }

    }

    
    
    
    /**
    * Proxy method for getName
    */
    public String getName() throws java.io.IOException, com.linar.jintegra.AutomationException
    {

    // One-element out array; vtblInvoke writes the result into slot 0.
    String[] _firstout = new String[1];
    String _firstout_ = null;
    Object _vtblParams[] = new Object[1];
    _vtblParams[0] = _firstout;
       // Slot 7 must match the first member in the registration table.
       this.vtblInvoke("getName", 7, _vtblParams);
     _firstout_ = _firstout[0];
    return _firstout_;

    }

    /**
    * Proxy method for getFlag
    */
    public int getFlag() throws java.io.IOException, com.linar.jintegra.AutomationException
    {

    int[] _firstout = new int[1];
    int _firstout_ = 0;
    Object _vtblParams[] = new Object[1];
    _vtblParams[0] = _firstout;
       // Slot 8, second in the registration table.
       this.vtblInvoke("getFlag", 8, _vtblParams);
     _firstout_ = _firstout[0];
    return _firstout_;

    }

    /**
    * Proxy method for asString
    */
    public String asString() throws java.io.IOException, com.linar.jintegra.AutomationException
    {

    String[] _firstout = new String[1];
    String _firstout_ = null;
    Object _vtblParams[] = new Object[1];
    _vtblParams[0] = _firstout;
       // Slot 9, third in the registration table.
       this.vtblInvoke("asString", 9, _vtblParams);
     _firstout_ = _firstout[0];
    return _firstout_;

    }

    /**
    * Proxy method for getJFlag
    */
    public int getJFlag() throws java.io.IOException, com.linar.jintegra.AutomationException
    {

    int[] _firstout = new int[1];
    int _firstout_ = 0;
    Object _vtblParams[] = new Object[1];
    _vtblParams[0] = _firstout;
       // Slot 10, fourth in the registration table.
       this.vtblInvoke("getJFlag", 10, _vtblParams);
     _firstout_ = _firstout[0];
    return _firstout_;

    }



    // UTILITY method, uses Class.forName but converts its exceptions into NoClassDefFoundError
    static java.lang.Class loadMethodClass(String name)
    {
        try
        {
            // Same body as loadClass; only loadClass is called in the code shown.
            return java.lang.Class.forName(name);
        }
        catch (java.lang.ClassNotFoundException exp)
        {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }

    // UTILITY method, uses Class.forName but converts its exceptions into NoClassDefFoundError
    static java.lang.Class loadClass(String name)
    {
        try
        {
            return java.lang.Class.forName(name);
        }
        catch (java.lang.ClassNotFoundException exp)
        {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }
}
