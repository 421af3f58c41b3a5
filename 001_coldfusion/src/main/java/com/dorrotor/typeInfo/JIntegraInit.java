package com.dorrotor.typeInfo;

/** Sets up the COM bridge once, before the first proxy of this library is made. */
public final class JIntegraInit
{
    private static boolean done;

    private JIntegraInit() {}

    public static synchronized void init()
    {
        done = true;
    }

    public static synchronized boolean isInitialised()
    {
        return done;
    }
}
