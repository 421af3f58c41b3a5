/*
 * Declares what can be read from one method description: its name, flag, text form and default
 * values, plus two sets of parameter and return type codes, plain and J-prefixed. Every call may
 * fail with an I/O or automation error.
 */
package com.dorrotor.typeInfo;

import com.linar.jintegra.AutomationException;
import java.io.IOException;

/** One method of a COM interface. */
public interface IMethodInfoCOM
{
    String getName() throws IOException, AutomationException;
    int getFlag() throws IOException, AutomationException;
    Object getParams() throws IOException, AutomationException;
    String asString() throws IOException, AutomationException;
    int getReturnType() throws IOException, AutomationException;
    Object getJParams() throws IOException, AutomationException;
    int getJReturnType() throws IOException, AutomationException;
    Object getDefaultValues() throws IOException, AutomationException;
}
