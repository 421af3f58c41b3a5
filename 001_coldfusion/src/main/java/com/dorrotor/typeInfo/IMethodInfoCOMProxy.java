/*
 * Presents a COM interface that describes one method (its name, flag, parameters, return type,
 * defaults and a text form) as IMethodInfoCOM. Every accessor takes no arguments: it hands
 * vtblInvoke a one-element array of the result's Java type and a fixed slot number, then returns
 * element 0 of that array. Eight members are registered in slot order starting at 7, so the table
 * in the static block and the slot constants in the methods must stay aligned. The by-name methods
 * provide a second route through dispatch IDs and Variants.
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

public class IMethodInfoCOMProxy extends Dispatch implements IMethodInfoCOM, Serializable{
  
  /**
   * The IMethodInfoCOM Class object, cached in iMethodInfoCOMClass after its first load.
   */
  public static final Class targetClass;
  
  static final int xxDummy = 0;
  
  static Class iMethodInfoCOMClass;
  static Class iMethodInfoCOMProxyClass;
  
  static {
    JIntegraInit.init();
    targetClass = iMethodInfoCOMClass == null ? (iMethodInfoCOMClass = loadClass("com.dorrotor.typeInfo.IMethodInfoCOM")) : iMethodInfoCOMClass;
    // Slots run from 7 for getName to 7+7 = 14 for getDefaultValues. The result parameters for
    // getFlag, getReturnType and getJReturnType carry code 3, and those three methods return int.
    // Code 8 is used for the String results and 12 for the Object results.
    InterfaceDesc.add("3ee114e3-939d-4fc8-940c-59f4ea867de5",IMethodInfoCOMProxy.iMethodInfoCOMProxyClass==null?(IMethodInfoCOMProxy.iMethodInfoCOMProxyClass=IMethodInfoCOMProxy.loadClass("com.dorrotor.typeInfo.IMethodInfoCOMProxy")):IMethodInfoCOMProxy.iMethodInfoCOMProxyClass,(Class)null,7,new MemberDesc[]{ 
      new MemberDesc("getName",new Class[0],new Param[]{ 
      new Param("pName",(short)8,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getFlag",new Class[0],new Param[]{ 
      new Param("pFlag",(short)3,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getParams",new Class[0],new Param[]{ 
      new Param("pParams",(short)12,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("asString",new Class[0],new Param[]{ 
      new Param("pString",(short)8,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getReturnType",new Class[0],new Param[]{ 
      new Param("pReturnType",(short)3,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getJParams",new Class[0],new Param[]{ 
      new Param("pParams",(short)12,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getJReturnType",new Class[0],new Param[]{ 
      new Param("pReturnType",(short)3,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getDefaultValues",new Class[0],new Param[]{ 
      new Param("pDefaultValues",(short)12,(short) 20,(short) 8, null, null)})});
  }
  
  protected String getJintegraVersion() { 
    return "1.4.1 SB001"; 
  }
  
  /**
   * Connects to the COM class CLSID on host under this interface ID, with the supplied
   * credentials.
   */
  public IMethodInfoCOMProxy(
  String CLSID,String host,AuthInfo authInfo)
  throws UnknownHostException,IOException{
    super(CLSID,"3ee114e3-939d-4fc8-940c-59f4ea867de5",host,authInfo);
    
  }
  
  public IMethodInfoCOMProxy(){
    super();
  }
  
  /**
   * Binds an existing object to this interface ID.
   */
  public IMethodInfoCOMProxy(Object obj) throws IOException {
    super(obj, "3ee114e3-939d-4fc8-940c-59f4ea867de5"); 
  }
  
  /**
   * Protected so that subclasses can reuse the proxy with a different interface ID.
   */
  protected IMethodInfoCOMProxy(Object obj, String iid) throws IOException {
    super(obj, iid); 
  }
  
  /**
   * Forwards a null AuthInfo. The boolean argument does not reach the superclass.
   */
  public IMethodInfoCOMProxy(
  String CLSID,String host,boolean deferred)
  throws UnknownHostException,IOException{
    super(CLSID,"3ee114e3-939d-4fc8-940c-59f4ea867de5",host,null);
    
  }
  
  protected IMethodInfoCOMProxy(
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
   * Resolves the name first, so an unknown property fails with NoSuchFieldException before any
   * call is made.
   */
  public Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException {
    Variant p[]=new Variant[0];
    return super.invoke(name,super.getDispatchIdOfName(name), 2L, p).getVARIANT();
  }
  public Object getPropertyByName(String name,Object rhs) throws NoSuchFieldException, IOException, AutomationException {
    // Placeholder for a null rhs is the same code-10 Variant that invokeMethodByName uses for null
    // arguments.
    Variant [] p={rhs==null?new Variant("rhs",(short)10, 2147614724L):new Variant("rhs",(short)12,rhs)};
    return super.invoke(name,super.getDispatchIdOfName(name), 2L, p).getVARIANT();
  }
  public Object invokeMethodByName (String name, Object[] args) throws NoSuchMethodException, IOException,AutomationException{
    // The Variant array has the same length as args, so a zero-length args array makes a call with
    // no arguments.
    Variant[] p=new Variant[args.length];
    
    for(int i=0;i<args.length;i++)
      p[i]=args[i]==null?new Variant("p"+i,(short)10, 2147614724L):new Variant("p"+i,(short)12,args[i]);
    try{
      return super.invoke(name,super.getDispatchIdOfName(name), 1L, p).getVARIANT();
    }
    catch(java.lang.NoSuchFieldException ex){throw new NoSuchMethodException("There is no method called "+name);}
  }
  
  public String getName()
  throws IOException,AutomationException {
    String[] pName = new String[1];
    Object [] p=new Object[1];
    p[0]=pName;
    vtblInvoke("getName",7,p);
    return pName[0];
    
  }
  /**
   * Primitive results use an int array as the output slot. If slot 8 writes nothing, the default 0
   * is returned rather than null.
   */
  public int getFlag()
  throws IOException,AutomationException {
    int[] pFlag = new int[1];
    Object [] p=new Object[1];
    p[0]=pFlag;
    vtblInvoke("getFlag",8,p);
    return pFlag[0];
    
  }
  /**
   * getParams (slot 9) and getJParams (slot 12) are distinct members even though both return
   * Object, so each must keep its own slot number.
   */
  public Object getParams()
  throws IOException,AutomationException {
    Object[] pParams = new Object[1];
    Object [] p=new Object[1];
    p[0]=pParams;
    vtblInvoke("getParams",9,p);
    return pParams[0];
    
  }
  public String asString()
  throws IOException,AutomationException {
    String[] pString = new String[1];
    Object [] p=new Object[1];
    p[0]=pString;
    vtblInvoke("asString",10,p);
    return pString[0];
    
  }
  /**
   * getReturnType (slot 11) and getJReturnType (slot 13) have the same shape and are told apart
   * only by slot. Like getFlag, each returns 0 if nothing is written.
   */
  public int getReturnType()
  throws IOException,AutomationException {
    int[] pReturnType = new int[1];
    Object [] p=new Object[1];
    p[0]=pReturnType;
    vtblInvoke("getReturnType",11,p);
    return pReturnType[0];
    
  }
  public Object getJParams()
  throws IOException,AutomationException {
    Object[] pParams = new Object[1];
    Object [] p=new Object[1];
    p[0]=pParams;
    vtblInvoke("getJParams",12,p);
    return pParams[0];
    
  }
  public int getJReturnType()
  throws IOException,AutomationException {
    int[] pReturnType = new int[1];
    Object [] p=new Object[1];
    p[0]=pReturnType;
    vtblInvoke("getJReturnType",13,p);
    return pReturnType[0];
    
  }
  /**
   * Last registered member, so its slot is 7 plus 7 preceding entries, giving 14.
   */
  public Object getDefaultValues()
  throws IOException,AutomationException {
    Object[] pDefaultValues = new Object[1];
    Object [] p=new Object[1];
    p[0]=pDefaultValues;
    vtblInvoke("getDefaultValues",14,p);
    return pDefaultValues[0];
    
  }
  
  /**
   * Identical to loadClass: ClassNotFoundException becomes NoClassDefFoundError.
   */
  static Class loadMethodClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Called from the static block, so a missing class turns into an Error during class
   * initialisation.
   */
  static Class loadClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
