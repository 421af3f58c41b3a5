/*
 * Declares the viewer's lookups. An interface description is found by CLSID, by ProgID, by both,
 * or by a dispatch object, and is returned untyped. Two further calls convert between ProgID and
 * CLSID. Every call may raise an I/O or automation error.
 */
package com.dorrotor.typeInfo;

import com.linar.jintegra.AutomationException;
import java.io.IOException;

/** The COM type-information viewer: looks up a component's interface by CLSID, ProgID or object. */
public interface IMacroViewer
{
    Object getInfoGivenCLSID(String clsid) throws IOException, AutomationException;
    Object getInfoGivenProgID(String progId) throws IOException, AutomationException;
    Object getInfoGivenProdIdAndCLSID(String progId, String clsid) throws IOException, AutomationException;
    Object getInfoGivenIDispatch(Object pDisp) throws IOException, AutomationException;
    String getProgIdGivenClsid(String clsid) throws IOException, AutomationException;
    String getClsidAsStringGivenProgId(String progId) throws IOException, AutomationException;
}
