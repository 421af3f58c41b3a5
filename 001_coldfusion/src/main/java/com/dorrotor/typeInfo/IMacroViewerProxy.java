/*
 * Exposes a COM lookup service as IMacroViewer: callers pass a CLSID, a ProgID, both, or an
 * existing dispatch object, and get back a type-info object or the matching identifier string.
 * Each method builds an argument array with its inputs first and a one-element result array last,
 * calls vtblInvoke with a fixed slot, and returns element 0 of that result array. The static block
 * registers the interface ID with six member descriptions listed in slot order from 7, so
 * reordering that list shifts every slot number. Dynamic access by name goes through
 * getDispatchIdOfName and invoke with Variant arguments instead.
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

public class IMacroViewerProxy extends Dispatch implements IMacroViewer, Serializable{
  
  /**
   * The IMacroViewer Class object, resolved during class initialisation through the cached
   * iMacroViewerClass field.
   */
  public static final Class targetClass;
  
  static final int xxDummy = 0;
  
  static Class iMacroViewerClass;
  static Class iMacroViewerProxyClass;
  /**
   * Cached String and Object Class objects reused when building the Java parameter types in the
   * member table below. Each is loaded the first time it is needed.
   */
  static Class stringClass;
  static Class objectClass;
  
  static {
    JIntegraInit.init();
    targetClass = iMacroViewerClass == null ? (iMacroViewerClass = loadClass("com.dorrotor.typeInfo.IMacroViewer")) : iMacroViewerClass;
    // Six members registered from base 7: getInfoGivenCLSID is slot 7 and
    // getClsidAsStringGivenProgId is slot 7+5 = 12. In every entry the input parameters carry 2 as
    // their second code and the result parameter carries 20. The Class array lists only the
    // inputs, so getInfoGivenProdIdAndCLSID names String twice and has three Params.
    InterfaceDesc.add("11b370ab-c6aa-43b4-a840-cc3036c484cc",IMacroViewerProxy.iMacroViewerProxyClass==null?(IMacroViewerProxy.iMacroViewerProxyClass=IMacroViewerProxy.loadClass("com.dorrotor.typeInfo.IMacroViewerProxy")):IMacroViewerProxy.iMacroViewerProxyClass,(Class)null,7,new MemberDesc[]{ 
      new MemberDesc("getInfoGivenCLSID",new Class[]{
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass},new Param[]{ 
      new Param("clsid",(short)8,(short) 2,(short) 8, null, null),
      
      new Param("pObj",(short)12,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getInfoGivenProgID",new Class[]{
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass},new Param[]{ 
      new Param("progId",(short)8,(short) 2,(short) 8, null, null),
      
      new Param("pObj",(short)12,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getInfoGivenProdIdAndCLSID",new Class[]{
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, 
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass},new Param[]{ 
      new Param("progId",(short)8,(short) 2,(short) 8, null, null),
      
      new Param("clsid",(short)8,(short) 2,(short) 8, null, null),
      
      new Param("pObj",(short)12,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getInfoGivenIDispatch",new Class[]{
      objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass},new Param[]{ 
      new Param("pDisp",(short)9,(short) 2,(short) 8, null, null),
      
      new Param("pObj",(short)12,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getProgIdGivenClsid",new Class[]{
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass},new Param[]{ 
      new Param("clsid",(short)8,(short) 2,(short) 8, null, null),
      
      new Param("progId",(short)8,(short) 20,(short) 8, null, null)}),
      
      new MemberDesc("getClsidAsStringGivenProgId",new Class[]{
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass},new Param[]{ 
      new Param("progId",(short)8,(short) 2,(short) 8, null, null),
      
      new Param("pClsid",(short)8,(short) 20,(short) 8, null, null)})});
  }
  
  protected String getJintegraVersion() { 
    return "1.4.1 SB001"; 
  }
  
  /**
   * Creates or binds to the COM object with this CLSID on the given host, using the supplied
   * credentials and this fixed interface ID.
   */
  public IMacroViewerProxy(
  String CLSID,String host,AuthInfo authInfo)
  throws UnknownHostException,IOException{
    super(CLSID,"11b370ab-c6aa-43b4-a840-cc3036c484cc",host,authInfo);
    
  }
  
  public IMacroViewerProxy(){
    super();
  }
  
  /**
   * Views an existing object through this interface ID instead of starting a new one.
   */
  public IMacroViewerProxy(Object obj) throws IOException {
    super(obj, "11b370ab-c6aa-43b4-a840-cc3036c484cc"); 
  }
  
  protected IMacroViewerProxy(Object obj, String iid) throws IOException {
    super(obj, iid); 
  }
  
  /**
   * Behaves like the AuthInfo constructor called with null. The boolean argument is not forwarded.
   */
  public IMacroViewerProxy(
  String CLSID,String host,boolean deferred)
  throws UnknownHostException,IOException{
    super(CLSID,"11b370ab-c6aa-43b4-a840-cc3036c484cc",host,null);
    
  }
  
  protected IMacroViewerProxy(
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
   * Property read by name: an unknown name raises NoSuchFieldException, a known one is called with
   * kind 2 and no arguments.
   */
  public Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException {
    Variant p[]=new Variant[0];
    return super.invoke(name,super.getDispatchIdOfName(name), 2L, p).getVARIANT();
  }
  public Object getPropertyByName(String name,Object rhs) throws NoSuchFieldException, IOException, AutomationException {
    // Both overloads send kind 2. With a null rhs, the fixed placeholder Variant built from code
    // 10 is sent in place of a wrapped value.
    Variant [] p={rhs==null?new Variant("rhs",(short)10, 2147614724L):new Variant("rhs",(short)12,rhs)};
    return super.invoke(name,super.getDispatchIdOfName(name), 2L, p).getVARIANT();
  }
  /**
   * Every argument becomes a Variant named by its position. Null elements become the placeholder,
   * while a null args array fails at args.length before anything is sent.
   */
  public Object invokeMethodByName (String name, Object[] args) throws NoSuchMethodException, IOException,AutomationException{
    Variant[] p=new Variant[args.length];
    
    for(int i=0;i<args.length;i++)
      p[i]=args[i]==null?new Variant("p"+i,(short)10, 2147614724L):new Variant("p"+i,(short)12,args[i]);
    try{
      return super.invoke(name,super.getDispatchIdOfName(name), 1L, p).getVARIANT();
    }
    catch(java.lang.NoSuchFieldException ex){throw new NoSuchMethodException("There is no method called "+name);}
  }
  
  /**
   * The input is placed first and the output slot last, matching the Param order registered for
   * slot 7. Swapping them would send the array as the CLSID.
   */
  public Object getInfoGivenCLSID(String clsid)
  throws IOException,AutomationException {
    Object[] pObj = new Object[1];
    Object [] p=new Object[2];
    p[0]=clsid;
    p[1]=pObj;
    vtblInvoke("getInfoGivenCLSID",7,p);
    return pObj[0];
    
  }
  public Object getInfoGivenProgID(String progId)
  throws IOException,AutomationException {
    Object[] pObj = new Object[1];
    Object [] p=new Object[2];
    p[0]=progId;
    p[1]=pObj;
    vtblInvoke("getInfoGivenProgID",8,p);
    return pObj[0];
    
  }
  /**
   * For ("a", "b") the call sends {"a", "b", pObj} to slot 9. progId must come before clsid,
   * because that is the order of the registered Params.
   */
  public Object getInfoGivenProdIdAndCLSID(String progId,String clsid)
  throws IOException,AutomationException {
    Object[] pObj = new Object[1];
    Object [] p=new Object[3];
    p[0]=progId;
    p[1]=clsid;
    p[2]=pObj;
    vtblInvoke("getInfoGivenProdIdAndCLSID",9,p);
    return pObj[0];
    
  }
  /**
   * Passes pDisp through unchanged. The registered input code for it is 9, unlike the 8 used by
   * the string inputs.
   */
  public Object getInfoGivenIDispatch(Object pDisp)
  throws IOException,AutomationException {
    Object[] pObj = new Object[1];
    Object [] p=new Object[2];
    p[0]=pDisp;
    p[1]=pObj;
    vtblInvoke("getInfoGivenIDispatch",10,p);
    return pObj[0];
    
  }
  /**
   * Result goes into a String array here, not an Object array, matching the code-8 result
   * registered for slot 11. Returns null if the slot is left empty.
   */
  public String getProgIdGivenClsid(String clsid)
  throws IOException,AutomationException {
    String[] progId = new String[1];
    Object [] p=new Object[2];
    p[0]=clsid;
    p[1]=progId;
    vtblInvoke("getProgIdGivenClsid",11,p);
    return progId[0];
    
  }
  /**
   * Reverse of getProgIdGivenClsid: the ProgID goes in first and the CLSID string comes back
   * through pClsid from slot 12.
   */
  public String getClsidAsStringGivenProgId(String progId)
  throws IOException,AutomationException {
    String[] pClsid = new String[1];
    Object [] p=new Object[2];
    p[0]=progId;
    p[1]=pClsid;
    vtblInvoke("getClsidAsStringGivenProgId",12,p);
    return pClsid[0];
    
  }
  
  /**
   * Same conversion as loadClass: a missing class becomes NoClassDefFoundError.
   */
  static Class loadMethodClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class stops static
   * initialisation with an Error.
   */
  static Class loadClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
