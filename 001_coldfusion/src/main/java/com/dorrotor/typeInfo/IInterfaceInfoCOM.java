/*
 * Declares the calls on a COM interface description: its text form, ProgID and CLSID, and its
 * properties and methods returned as untyped objects. Every call may fail with an I/O or
 * automation error.
 */
package com.dorrotor.typeInfo;

import com.linar.jintegra.AutomationException;
import java.io.IOException;

/** A COM component's interface description: names, properties and methods. */
public interface IInterfaceInfoCOM
{
    String asString() throws IOException, AutomationException;
    String getProgId() throws IOException, AutomationException;
    String getCLSID() throws IOException, AutomationException;
    Object getProperties() throws IOException, AutomationException;
    Object getMethods() throws IOException, AutomationException;
}
