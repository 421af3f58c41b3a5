// Stand-in for the COM bridge's (com.linar.jintegra) Cleaner: releases a COM object reference.
package com.linar.jintegra;

public class Cleaner {
    public static void release(Object proxy) {
        if (proxy instanceof Dispatch) {
            ((Dispatch) proxy).release();
        }
    }
}
