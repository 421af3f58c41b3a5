// Stand-in for the COM type-information component that the type-info proxies (MacroViewer) create
// under CLSID f74f7c81-e3b7-4974-95c6-e487390cce48; COM is Windows-only, so the bridge holds it.
// It describes a component registered with Dispatch.register from the component itself: its
// interfaces (the non-JDK Java interfaces it implements, else its class), its properties (public
// fields and getters, with a setter or a non-final field writable) and its other public methods,
// each type given as its VARIANT type (VT_ codes; an array is VT_ARRAY with its element type).
package com.linar.jintegra;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TypeInfoViewer {
    static final String CLSID = "f74f7c81-e3b7-4974-95c6-e487390cce48";

    /** Member kinds, as COM's INVOKEKIND: a method, a readable and a writable property. */
    static final int FUNC = 1;
    static final int PROPERTYGET = 2;
    static final int PROPERTYPUT = 4;

    public Object getInfoGivenCLSID(String clsid) throws AutomationException {
        return new Info(Dispatch.create(clsid), clsid, Dispatch.progIdOf(clsid));
    }

    public Object getInfoGivenProgID(String progId) throws java.io.IOException {
        Object component = Dispatch.bindUsingMoniker(progId);
        return new Info(component, Dispatch.clsidOf(progId), progId);
    }

    public Object getInfoGivenProdIdAndCLSID(String progId, String clsid) throws AutomationException {
        return new Info(Dispatch.create(clsid), clsid, progId);
    }

    public Object getInfoGivenIDispatch(Object pDisp) throws AutomationException {
        if (pDisp instanceof RemoteObjRef) {
            pDisp = ((RemoteObjRef) pDisp).getJintegraDispatch();
        }
        if (pDisp instanceof Dispatch) {
            pDisp = ((Dispatch) pDisp).target();
        }
        if (pDisp == null) {
            throw new AutomationException("No object given");
        }
        return new Info(pDisp, null, null);
    }

    public String getProgIdGivenClsid(String clsid) throws AutomationException {
        String progId = Dispatch.progIdOf(clsid);
        if (progId == null) {
            throw new AutomationException("No ProgID registered for " + clsid);
        }
        return progId;
    }

    public String getClsidAsStringGivenProgId(String progId) throws AutomationException {
        String clsid = Dispatch.clsidOf(progId);
        if (clsid == null) {
            throw new AutomationException("Invalid class string: " + progId);
        }
        return clsid;
    }

    /** The VARIANT type of a Java type. */
    static int variantType(Class<?> t) {
        if (t.isArray()) {
            return 0x2000 | variantType(t.getComponentType());
        }
        if (t == void.class) return 24;
        if (t == String.class) return 8;
        if (t == int.class || t == Integer.class) return 3;
        if (t == short.class || t == Short.class) return 2;
        if (t == long.class || t == Long.class) return 20;
        if (t == float.class || t == Float.class) return 4;
        if (t == double.class || t == Double.class) return 5;
        if (t == boolean.class || t == Boolean.class) return 11;
        if (t == byte.class || t == Byte.class) return 17;
        if (Date.class.isAssignableFrom(t)) return 7;
        if (t == Object.class) return 12;
        return 9;
    }

    static String variantName(int vt) {
        if ((vt & 0x2000) != 0) {
            return "SAFEARRAY(" + variantName(vt & ~0x2000) + ")";
        }
        switch (vt) {
            case 24: return "VOID";
            case 8: return "BSTR";
            case 3: return "I4";
            case 2: return "I2";
            case 20: return "I8";
            case 4: return "R4";
            case 5: return "R8";
            case 11: return "BOOL";
            case 17: return "UI1";
            case 7: return "DATE";
            case 12: return "VARIANT";
            default: return "DISPATCH";
        }
    }

    /** The description of one component. */
    public static class Info {
        private final String interfaces;
        private final String clsid;
        private final String progId;
        private final Object[] properties;
        private final Object[] methods;

        Info(Object component, String clsid, String progId) {
            this.clsid = clsid;
            this.progId = progId;
            List<Class<?>> types = new ArrayList<>();
            for (Class<?> c = component.getClass(); c != null; c = c.getSuperclass()) {
                for (Class<?> i : c.getInterfaces()) {
                    if (!i.getName().startsWith("java.") && !types.contains(i)) {
                        types.add(i);
                    }
                }
            }
            if (types.isEmpty()) {
                types.add(component.getClass());
            }
            StringBuilder names = new StringBuilder();
            List<Method> all = new ArrayList<>();
            for (Class<?> t : types) {
                names.append(names.length() == 0 ? "" : ", ").append(t.getSimpleName());
                for (Method m : t.getMethods()) {
                    if (m.getDeclaringClass() != Object.class && !Modifier.isStatic(m.getModifiers()) && !all.contains(m)) {
                        all.add(m);
                    }
                }
            }
            interfaces = names.toString();
            all.sort(Comparator.comparing(Method::getName).thenComparing(Method::getParameterCount));

            Map<String, VarInfo> props = new LinkedHashMap<>();
            if (types.get(0) == component.getClass()) {
                for (Field f : component.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        props.put(f.getName(), new VarInfo(f.getName(), f.getType(),
                                PROPERTYGET | (Modifier.isFinal(f.getModifiers()) ? 0 : PROPERTYPUT)));
                    }
                }
            }
            List<Method> accessors = new ArrayList<>();
            for (Method m : all) {
                String p = property(m);
                if (p != null && m.getParameterCount() == 0) {
                    props.put(p, new VarInfo(p, m.getReturnType(), PROPERTYGET));
                    accessors.add(m);
                }
            }
            for (Method m : all) {
                String p = property(m);
                if (p != null && m.getName().startsWith("set") && m.getParameterCount() == 1 && props.containsKey(p)) {
                    props.get(p).flag |= PROPERTYPUT;
                    accessors.add(m);
                }
            }
            List<Object> funcs = new ArrayList<>();
            for (Method m : all) {
                if (!accessors.contains(m)) {
                    funcs.add(new MethodInfo(m));
                }
            }
            properties = props.values().toArray();
            methods = funcs.toArray();
        }

        /** The property a getter (getX, isX) or setter (setX) is for, else null. */
        private static String property(Method m) {
            String n = m.getName();
            int prefix = n.startsWith("get") || n.startsWith("set") ? 3 : n.startsWith("is") ? 2 : 0;
            if (prefix == 0 || n.length() == prefix || !Character.isUpperCase(n.charAt(prefix))) {
                return null;
            }
            if (n.startsWith("set") ? m.getReturnType() != void.class : m.getReturnType() == void.class) {
                return null;
            }
            return n.substring(prefix);
        }

        public String asString() { return interfaces; }
        public String getProgId() { return progId; }
        public String getCLSID() { return clsid; }
        public Object getProperties() { return properties; }
        public Object getMethods() { return methods; }
    }

    /** One property: its name, kind (PROPERTYGET, with PROPERTYPUT when writable) and type. */
    public static class VarInfo {
        private final String name;
        private final int type;
        int flag;

        VarInfo(String name, Class<?> type, int flag) {
            this.name = name;
            this.type = variantType(type);
            this.flag = flag;
        }

        public String getName() { return name; }
        public int getFlag() { return flag; }
        public String asString() { return variantName(type) + " " + name; }
        public int getJFlag() { return type; }
    }

    /** One method: its name, parameter and return types; Java has no default parameter values. */
    public static class MethodInfo {
        private final String name;
        private final int[] params;
        private final int returnType;

        MethodInfo(Method m) {
            name = m.getName();
            params = new int[m.getParameterCount()];
            for (int i = 0; i < params.length; i++) {
                params[i] = variantType(m.getParameterTypes()[i]);
            }
            returnType = variantType(m.getReturnType());
        }

        public String getName() { return name; }
        public int getFlag() { return FUNC; }
        public Object getParams() { return params.clone(); }
        public String asString() {
            StringBuilder sb = new StringBuilder(variantName(returnType)).append(' ').append(name).append('(');
            for (int i = 0; i < params.length; i++) {
                sb.append(i == 0 ? "" : ", ").append(variantName(params[i]));
            }
            return sb.append(')').toString();
        }
        public int getReturnType() { return returnType; }
        public Object getJParams() { return params.clone(); }
        public int getJReturnType() { return returnType; }
        public Object getDefaultValues() { return new Object[params.length]; }
    }

}
