/*
 * Declares what can be read from one property description: its name, two flags and its text form.
 * Every call may fail with an I/O or automation error.
 */
package com.dorrotor.typeInfo;

import com.linar.jintegra.AutomationException;
import java.io.IOException;

/** One property of a COM interface. */
public interface IVARInfoCOM
{
    String getName() throws IOException, AutomationException;
    int getFlag() throws IOException, AutomationException;
    String asString() throws IOException, AutomationException;
    int getJFlag() throws IOException, AutomationException;
}
