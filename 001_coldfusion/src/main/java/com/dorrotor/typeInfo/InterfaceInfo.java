/*
 * Turns a COM-backed interface description, held in _info, into Java VARInfo and MethodInfo
 * arrays. getCLSID, getProgId and asString pass straight through to _info. getProperties and
 * getMethodInfo fetch their list once, copy each element's fields out of a short-lived COM
 * wrapper, and cache the array. The protected constructor leaves _info null, so it must be set
 * before any service other than release is called.
 */
package com.dorrotor.typeInfo;

public class InterfaceInfo 
{

    /**
     * Cached results, where null means not fetched yet; they also stay null when the server
     * returns no entries, so such calls ask the server again each time.
     */
    private VARInfo[] var_infos = null;
    private MethodInfo[] method_infos = null;

    protected InterfaceInfoCOM _info = null;

    //protected constructor

    protected InterfaceInfo ()
    {
    }

    //Services
    public String getCLSID() throws java.io.IOException    
    {
        return _info.getCLSID();
    }
	
    public String getProgId() throws java.io.IOException    
    {
        return _info.getProgId();
    }
    
    public VARInfo[] getProperties() throws Exception
    {
        try 
        {
            if (var_infos==null)
            {
                Object[] obj = (Object[]) _info.getProperties();
                if (obj==null || obj.length==0)
                {
                    // A null or empty list gives null, not an empty array, and nothing is cached.
                    return null;
                }
                var_infos = new VARInfo[obj.length];
                for (int i=0;i<obj.length;i++)
                {
                    var_infos[i] = new VARInfo();
                    // Each element gets its own wrapper, which is read and then released in the
                    // finally block even if a read throws, so no COM reference stays held.
                    VARInfoCOM comObj = new VARInfoCOM(obj[i]);
                    try
                    {

                    var_infos[i]._asString = comObj.asString();
                    var_infos[i]._flag = comObj.getFlag();
                    var_infos[i]._name = comObj.getName();
                    var_infos[i]._Jflag = comObj.getJFlag();
                    }
                    finally
                    {
                        comObj.release();
                    }
                }
            }
            return var_infos;
        }
        catch (Exception eX)
        {
            // The cache is cleared on any failure, so a half-filled array with null or partly set
            // slots is never returned by a later call.
            var_infos = null;
            throw eX;
        }
    }
    
    public MethodInfo[] getMethodInfo() throws Exception
    {
        try
        {
            if (method_infos==null)
            {
                Object[] obj = (Object[]) _info.getMethods();
                if (obj==null || obj.length==0)
                {
                    return null;
                }

                // The steps mirror getProperties, with a MethodInfoCOM wrapper per element and
                // seven fields copied.
                method_infos = new MethodInfo[obj.length];
                for (int i=0;i<obj.length;i++)
                {
                    method_infos[i]=new MethodInfo();
                    MethodInfoCOM comObj = new MethodInfoCOM(obj[i]);
                    try
                    {

                    method_infos[i]._asString=comObj.asString();
                    method_infos[i]._flag=comObj.getFlag();
                    method_infos[i]._name=comObj.getName();
                    // The casts throw ClassCastException if the server replies with a type other
                    // than int[] or Object[]. The exception propagates unchanged, and the cache
                    // is cleared so a later call asks the server again.
                    method_infos[i]._params=(int[]) comObj.getParams();
                    method_infos[i]._returnType=comObj.getReturnType();
                    method_infos[i]._Jparams=(int[]) comObj.getJParams();
                    method_infos[i]._JreturnType=comObj.getJReturnType();
                    method_infos[i]._DefaultValues= (Object[]) comObj.getDefaultValues();
                    }
                    finally
                    {
                        comObj.release();
                    }
                }
            }
            return method_infos;
        }
        catch (Exception eX)
        {
            method_infos = null;
            throw eX;
        }
    }

	public String asString() throws java.io.IOException
	{
        return _info.asString();
	}


    public void release()  
    {
        // Only the wrapped COM object is released; the cached arrays are left as they are.
        if (_info!=null)_info.release();
    }
}
