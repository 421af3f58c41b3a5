/*
 * Checks that the COM type-info viewer turns each unreachable component into an exception.
 */
package com.dorrotor.typeInfo;

import static org.junit.jupiter.api.Assertions.*;

import com.linar.jintegra.AutomationException;

import org.junit.jupiter.api.Test;

/** The type-info viewer fails for components it cannot reach. */
class TypeInfoTest
{
    @Test
    void unknownComponentsAreErrors() throws Exception
    {
        MacroViewer viewer = new MacroViewer();
        // An unknown ProgID ends in an IOException and a bad moniker in an AutomationException. A
        // host name that cannot be resolved fails in the constructor.
        assertThrows(java.io.IOException.class, () -> viewer.getInfoGivenProgID("No.Such"));
        assertThrows(AutomationException.class, () -> InterfaceInfoCOM.bindUsingMoniker("clsid:no-such"));
        assertThrows(java.net.UnknownHostException.class, () -> new MacroViewer("far.away.example"));
    }
}
