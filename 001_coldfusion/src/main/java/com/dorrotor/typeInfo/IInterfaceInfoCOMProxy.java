/*
 * Wraps a COM interface that reports on a type (its text form, ProgID, CLSID, properties and
 * methods) so Java code can call it as IInterfaceInfoCOM. Each typed accessor passes a one-element
 * result array to vtblInvoke with a fixed slot number and returns what ends up in element 0. The
 * static block registers the interface ID with a member table whose order matches those slot
 * numbers, which start at 7, so the table and the slot constants must change together. The by-name
 * methods take a separate route: they resolve a name to a dispatch ID and call invoke with Variant
 * arguments.
 */
package com.dorrotor.typeInfo;

import com.linar.jintegra.AuthInfo;
import com.linar.jintegra.AutomationException;
import com.linar.jintegra.Dispatch;
import com.linar.jintegra.InterfaceDesc;
import com.linar.jintegra.MemberDesc;
import com.linar.jintegra.Param;
import com.linar.jintegra.Variant;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;

public class IInterfaceInfoCOMProxy extends Dispatch implements IInterfaceInfoCOM, Serializable{
  
  /**
   * The IInterfaceInfoCOM Class object, resolved once during class initialisation and cached in
   * iInterfaceInfoCOMClass.
   */
  public static final Class targetClass;
  
  static final int xxDummy = 0;
  
  static Class iInterfaceInfoCOMClass;
  static Class iInterfaceInfoCOMProxyClass;
  
  static {
    // Runs before the interface is registered, so any setup it performs is in place before the
    // InterfaceDesc.add call below.
    JIntegraInit.init();
    targetClass = iInterfaceInfoCOMClass == null ? (iInterfaceInfoCOMClass = loadClass("com.dorrotor.typeInfo.IInterfaceInfoCOM")) : iInterfaceInfoCOMClass;
    // Member order in this table fixes the slots, counting from the base of 7 passed here.
    // asString is first and uses 7, getCLSID is third and uses 7+2 = 9, and getMethods is fifth
    // and uses 11. No entry takes Java arguments, and each has a single result parameter. That
    // parameter's first code is 8 for the three String results and 12 for the two Object results.
    InterfaceDesc.add("359381e6-26a2-4e00-81df-431fdb0dd549",IInterfaceInfoCOMProxy.iInterfaceInfoCOMProxyClass==null?(IInterfaceInfoCOMProxy.iInterfaceInfoCOMProxyClass=IInterfaceInfoCOMProxy.loadClass("com.dorrotor.typeInfo.IInterfaceInfoCOMProxy")):IInterfaceInfoCOMProxy.iInterfaceInfoCOMProxyClass,(Class)null,7,new MemberDesc[]{ 
      new MemberDesc("asString",new Class[0],new Param[]{ 
      new Param("pStr",(short)8,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getProgId",new Class[0],new Param[]{ 
      new Param("progId",(short)8,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getCLSID",new Class[0],new Param[]{ 
      new Param("getCLSID",(short)8,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getProperties",new Class[0],new Param[]{ 
      new Param("pProps",(short)12,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getMethods",new Class[0],new Param[]{ 
      new Param("pMethods",(short)12,(short) 20,(short) 8, null, null)})});
  }
  
  protected String getJintegraVersion() { 
    return "1.4.1 SB001"; 
  }
  
  /**
   * Binds to the COM class CLSID on the given host under this interface ID. The host name is
   * passed through, which is why UnknownHostException is declared.
   */
  public IInterfaceInfoCOMProxy(
  String CLSID,String host,AuthInfo authInfo)
  throws UnknownHostException,IOException{
    super(CLSID,"359381e6-26a2-4e00-81df-431fdb0dd549",host,authInfo);
    
  }
  
  public IInterfaceInfoCOMProxy(){
    super();
  }
  
  /**
   * Wraps an object that already exists and views it through this interface ID instead of creating
   * a new instance.
   */
  public IInterfaceInfoCOMProxy(Object obj) throws IOException {
    super(obj, "359381e6-26a2-4e00-81df-431fdb0dd549"); 
  }
  
  /**
   * Lets subclasses supply their own interface ID in place of the fixed one.
   */
  protected IInterfaceInfoCOMProxy(Object obj, String iid) throws IOException {
    super(obj, iid); 
  }
  
  /**
   * Passes a null AuthInfo to the superclass. The boolean argument does not change what is sent.
   */
  public IInterfaceInfoCOMProxy(
  String CLSID,String host,boolean deferred)
  throws UnknownHostException,IOException{
    super(CLSID,"359381e6-26a2-4e00-81df-431fdb0dd549",host,null);
    
  }
  
  protected IInterfaceInfoCOMProxy(
  String CLSID,String iid,String host,AuthInfo authInfo)
  throws IOException{
    super(CLSID,iid,host,authInfo);
    
  }
  
  public void addListener(String iidStr, Object theListener,Object theSource) throws IOException{
    super.addListener(iidStr,theListener,theSource);
  }
  
  public void removeListener(String iidStr, Object theListener) throws IOException{
    super.removeListener(iidStr,theListener);
  }
  
  /**
   * Reads a property by name. The superclass resolves the name to a dispatch ID, and a name it
   * cannot find surfaces as NoSuchFieldException. Call kind 2 is sent with no arguments.
   */
  public Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException {
    Variant p[]=new Variant[0];
    return super.invoke(name,super.getDispatchIdOfName(name), 2L, p).getVARIANT();
  }
  public Object getPropertyByName(String name,Object rhs) throws NoSuchFieldException, IOException, AutomationException {
    // A null rhs cannot be wrapped as a value, so it becomes a Variant built from code 10 and a
    // fixed constant. Any other value is wrapped with code 12.
    Variant [] p={rhs==null?new Variant("rhs",(short)10, 2147614724L):new Variant("rhs",(short)12,rhs)};
    return super.invoke(name,super.getDispatchIdOfName(name), 2L, p).getVARIANT();
  }
  public Object invokeMethodByName (String name, Object[] args) throws NoSuchMethodException, IOException,AutomationException{
    Variant[] p=new Variant[args.length];
    
    // Positional names are p0, p1 and so on. For example, args {"x", null} becomes p0 carrying "x"
    // and p1 as the same null placeholder that getPropertyByName uses. args itself must not be
    // null.
    for(int i=0;i<args.length;i++)
      p[i]=args[i]==null?new Variant("p"+i,(short)10, 2147614724L):new Variant("p"+i,(short)12,args[i]);
    try{
      return super.invoke(name,super.getDispatchIdOfName(name), 1L, p).getVARIANT();
    }
    catch(java.lang.NoSuchFieldException ex){throw new NoSuchMethodException("There is no method called "+name);}
  }
  
  /**
   * The array pStr is the output slot, and vtblInvoke receives it as its only argument. If nothing
   * is written into it, the method returns null.
   */
  public String asString()
  throws IOException,AutomationException {
    String[] pStr = new String[1];
    Object [] p=new Object[1];
    p[0]=pStr;
    vtblInvoke("asString",7,p);
    return pStr[0];
    
  }
  public String getProgId()
  throws IOException,AutomationException {
    String[] progId = new String[1];
    Object [] p=new Object[1];
    p[0]=progId;
    vtblInvoke("getProgId",8,p);
    return progId[0];
    
  }
  public String getCLSID()
  throws IOException,AutomationException {
    String[] getCLSID = new String[1];
    Object [] p=new Object[1];
    p[0]=getCLSID;
    vtblInvoke("getCLSID",9,p);
    return getCLSID[0];
    
  }
  /**
   * Returns the raw result object. Its shape is whatever the COM side places in the slot, and this
   * code does not check it.
   */
  public Object getProperties()
  throws IOException,AutomationException {
    Object[] pProps = new Object[1];
    Object [] p=new Object[1];
    p[0]=pProps;
    vtblInvoke("getProperties",10,p);
    return pProps[0];
    
  }
  public Object getMethods()
  throws IOException,AutomationException {
    Object[] pMethods = new Object[1];
    Object [] p=new Object[1];
    p[0]=pMethods;
    vtblInvoke("getMethods",11,p);
    return pMethods[0];
    
  }
  
  static Class loadMethodClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Converts ClassNotFoundException into NoClassDefFoundError. If a class named in the static
   * block is missing, initialising this class fails with an Error instead of returning a checked
   * exception to callers.
   */
  static Class loadClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
