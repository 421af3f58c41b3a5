package com.dorrotor.typeInfo;

import static org.junit.jupiter.api.Assertions.*;

import com.linar.jintegra.AutomationException;
import com.linar.jintegra.Dispatch;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Reads a COM component's interface, methods and properties through the type-info viewer. */
class TypeInfoTest
{
    /** A property description as the viewer component returns it. */
    public static class Var
    {
        private final String name;
        public Var(String name) { this.name = name; }
        public String getName() { return name; }
        public int getFlag() { return 1; }
        public String asString() { return "BSTR " + name; }
        public int getJFlag() { return 8; }
    }

    /** A method description as the viewer component returns it. */
    public static class Method
    {
        public String getName() { return "Open"; }
        public int getFlag() { return 1; }
        public Object getParams() { return new int[] { 8, 3 }; }
        public String asString() { return "Open(BSTR, int)"; }
        public int getReturnType() { return 24; }
        public Object getJParams() { return new int[] { 8, 3 }; }
        public int getJReturnType() { return 0; }
        public Object getDefaultValues() { return new Object[] { null, Integer.valueOf(0) }; }
    }

    /** The interface description of a component. */
    public static class Info
    {
        public String asString() { return "IWorkbook"; }
        public String getProgId() { return "Sheet.Application"; }
        public String getCLSID() { return "00000000-0000-0000-0000-000000000042"; }
        public Object getProperties() { return new Object[] { new Var("Name"), new Var("Path") }; }
        public Object getMethods() { return new Object[] { new Method() }; }
    }

    /** The viewer component itself. */
    public static class Viewer
    {
        public Object getInfoGivenProgID(String progId) throws AutomationException
        {
            if (!progId.equals("Sheet.Application"))
                throw new AutomationException("Invalid class string: " + progId);
            return new Info();
        }
        public String getClsidAsStringGivenProgId(String progId) { return new Info().getCLSID(); }
    }

    static class Reader extends InterfaceInfo
    {
        Reader(InterfaceInfoCOM info) { _info = info; }
    }

    @BeforeAll
    static void register()
    {
        Dispatch.register("f74f7c81-e3b7-4974-95c6-e487390cce48", "TypeInfo.MacroViewer", Viewer::new);
    }

    @Test
    void readsInterfaceMethodsAndProperties() throws Exception
    {
        MacroViewer viewer = new MacroViewer();
        Object info = viewer.getInfoGivenProgID("Sheet.Application");
        Reader reader = new Reader(new InterfaceInfoCOM(info));
        assertEquals("Sheet.Application", reader.getProgId());
        assertEquals("00000000-0000-0000-0000-000000000042", reader.getCLSID());
        VARInfo[] props = reader.getProperties();
        assertEquals(2, props.length);
        assertEquals("Path", props[1]._name);
        assertEquals("BSTR Path", props[1]._asString);
        MethodInfo[] methods = reader.getMethodInfo();
        assertEquals(1, methods.length);
        assertEquals("Open", methods[0]._name);
        assertArrayEquals(new int[] { 8, 3 }, methods[0]._params);
        assertEquals(24, methods[0]._returnType);
        assertEquals("00000000-0000-0000-0000-000000000042", viewer.getClsidAsStringGivenProgId("Sheet.Application"));
        viewer.release();
        assertThrows(AutomationException.class, () -> viewer.getInfoGivenProgID("Sheet.Application"), "a released viewer is not usable");
    }

    @Test
    void unknownComponentsAreErrors() throws Exception
    {
        MacroViewer viewer = new MacroViewer();
        assertThrows(java.io.IOException.class, () -> viewer.getInfoGivenProgID("No.Such"));
        assertThrows(AutomationException.class, () -> InterfaceInfoCOM.bindUsingMoniker("clsid:no-such"));
        assertThrows(java.net.UnknownHostException.class, () -> new MacroViewer("far.away.example"));
    }
}
