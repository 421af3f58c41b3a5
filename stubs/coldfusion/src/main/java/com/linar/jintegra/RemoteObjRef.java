// Stand-in for the COM bridge's (com.linar.jintegra) RemoteObjRef: a wrapper that holds a COM object proxy.
package com.linar.jintegra;

public interface RemoteObjRef {
    Dispatch getJintegraDispatch();
}
