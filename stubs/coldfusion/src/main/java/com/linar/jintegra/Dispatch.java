// Stand-in for the COM bridge's (com.linar.jintegra) Dispatch: the base of every COM interface proxy.
// COM itself is Windows-only, so this bridge reaches only in-process components: Java objects
// registered under a CLSID (and optionally a ProgID) with register(...). Calls by vtable slot are
// checked against the member table of the proxy's IID (InterfaceDesc) and run on the component
// by member name; by-name (IDispatch) calls run the component's method, getter or field. The COM
// type-information component (TypeInfoViewer) is registered from the start.
package com.linar.jintegra;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class Dispatch implements Serializable {
    private static final Map<String, Supplier<?>> CLASSES = new ConcurrentHashMap<>();
    private static final Map<String, String> PROGIDS = new ConcurrentHashMap<>();
    private static final Map<String, String> PROGID_OF_CLASS = new ConcurrentHashMap<>();
    private static final Map<String, Object> RUNNING = new ConcurrentHashMap<>();

    static {
        register(TypeInfoViewer.CLSID, null, TypeInfoViewer::new);
    }

    private transient Object target;
    private String iid;
    private transient boolean released;
    private transient final List<Object[]> listeners = new ArrayList<>();
    private transient final Map<String, Integer> dispIds = new ConcurrentHashMap<>();

    /** Registers an in-process component: what a COM server's class registration would do. */
    public static void register(String clsid, String progId, Supplier<?> factory) {
        CLASSES.put(clsid.toLowerCase(), factory);
        if (progId != null) {
            PROGIDS.put(progId.toLowerCase(), clsid.toLowerCase());
            PROGID_OF_CLASS.put(clsid.toLowerCase(), progId);
        }
    }

    protected Dispatch() {
    }

    protected Dispatch(Object obj, String iid) throws IOException {
        if (obj instanceof RemoteObjRef) {
            obj = ((RemoteObjRef) obj).getJintegraDispatch();
        }
        if (obj instanceof Dispatch) {
            obj = ((Dispatch) obj).target();
        }
        if (obj == null) {
            throw new AutomationException("No COM object to wrap as " + iid);
        }
        this.target = obj;
        this.iid = iid;
    }

    protected Dispatch(String clsid, String iid, String host, AuthInfo authInfo) throws IOException {
        if (host != null && !host.isEmpty() && !host.equalsIgnoreCase("localhost") && !host.equals("127.0.0.1")) {
            throw new UnknownHostException("COM host not reachable from this bridge: " + host);
        }
        this.target = create(clsid);
        this.iid = iid;
        RUNNING.putIfAbsent(clsid.toLowerCase(), target);
    }

    /** The CLSID registered for a ProgID, or null. */
    static String clsidOf(String progId) {
        return progId == null ? null : PROGIDS.get(progId.toLowerCase());
    }

    /** The ProgID registered for a CLSID, or null. */
    static String progIdOf(String clsid) {
        return clsid == null ? null : PROGID_OF_CLASS.get(clsid.toLowerCase());
    }

    static Object create(String clsid) throws AutomationException {
        Supplier<?> factory = clsid == null ? null : CLASSES.get(clsid.toLowerCase());
        if (factory == null) {
            throw new AutomationException("Class not registered: " + clsid);
        }
        return factory.get();
    }

    /**
     * J-Integra looks the class up in the COM running object table. Here an object counts as
     * running only if it was first created through the CLSID constructor, and nothing ever removes
     * it.
     */
    public static Object getActiveObject(String clsid) throws AutomationException, IOException {
        Object running = clsid == null ? null : RUNNING.get(clsid.toLowerCase());
        if (running == null) {
            throw new AutomationException("Operation unavailable: no running object for " + clsid);
        }
        return running;
    }

    /** Binds "clsid:&lt;CLSID&gt;", "new:&lt;CLSID or ProgID&gt;" or a registered ProgID. */
    public static Object bindUsingMoniker(String moniker) throws AutomationException, IOException {
        if (moniker == null) {
            throw new AutomationException("Moniker cannot be bound: null");
        }
        String name = moniker;
        if (name.regionMatches(true, 0, "clsid:", 0, 6)) {
            name = name.substring(6);
        } else if (name.regionMatches(true, 0, "new:", 0, 4)) {
            name = name.substring(4);
        }
        String clsid = PROGIDS.getOrDefault(name.toLowerCase(), name);
        if (!CLASSES.containsKey(clsid.toLowerCase())) {
            throw new AutomationException("Moniker cannot be bound: " + moniker);
        }
        return create(clsid);
    }

    Object target() throws AutomationException {
        if (released || target == null) {
            throw new AutomationException("The object has been released from its proxy");
        }
        return target;
    }

    void release() {
        released = true;
    }

    /** Calls the member at a vtable slot; inputs come first, the out holders (arrays) after. */
    protected void vtblInvoke(String name, int slot, Object[] params) throws IOException {
        Object obj = target();
        InterfaceDesc desc = InterfaceDesc.get(iid);
        MemberDesc member = desc == null ? null : desc.member(slot);
        if (member == null || !member.name.equals(name)) {
            throw new AutomationException("No member " + name + " at slot " + slot + " of interface " + iid);
        }
        int inputs = member.inputs.length;
        Object[] args = new Object[inputs];
        System.arraycopy(params, 0, args, 0, inputs);
        Object result = call(obj, name, args);
        for (int i = inputs; i < params.length; i++) {
            if (params[i] instanceof Object[] && ((Object[]) params[i]).length > 0) {
                ((Object[]) params[i])[0] = result;
            } else if (params[i] instanceof int[] && result instanceof Number) {
                ((int[]) params[i])[0] = ((Number) result).intValue();
            }
        }
    }

    /** IDispatch call: kind 1 runs a method, kind 2 reads a property (with its arguments, if any). */
    protected Variant invoke(String name, int dispId, long kind, Variant[] params) throws IOException {
        Object obj = target();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = params[i] == null ? null : params[i].getVARIANT();
        }
        Object result;
        // The dispId is ignored and the member is found by name. Any kind other than 2 runs as a
        // method call, including COM's property put (4), whereas J-Integra passes the kind on to
        // IDispatch::Invoke.
        if (kind == 2L) {
            Field f = field(obj, name);
            if (f != null && args.length == 0) {
                try {
                    result = f.get(obj);
                } catch (IllegalAccessException e) {
                    throw new AutomationException("Property " + name + " cannot be read", e);
                }
            } else {
                String getter = getterName(name);
                result = method(obj, getter, args.length) != null ? call(obj, getter, args) : call(obj, name, args);
            }
        } else {
            result = call(obj, name, args);
        }
        return new Variant(name, 12, result);
    }

    protected int getDispatchIdOfName(String name) throws NoSuchFieldException, IOException {
        Object obj = target();
        if (field(obj, name) == null && methodNamed(obj, name) == null
                && methodNamed(obj, getterName(name)) == null) {
            throw new NoSuchFieldException(name);
        }
        // J-Integra asks the COM object for the DISPID. This stub numbers names from 1 in the
        // order this proxy is first asked about them, so ids can differ between proxies.
        return dispIds.computeIfAbsent(name, n -> dispIds.size() + 1);
    }

    public void addListener(String iidStr, Object theListener, Object theSource) throws IOException {
        synchronized (listeners) {
            // Listeners are only recorded here. Unlike J-Integra, which subscribes to the COM
            // object's connection point, this stub never connects them to the source or fires an
            // event.
            listeners.add(new Object[] {iidStr, theListener, theSource});
        }
    }

    public void removeListener(String iidStr, Object theListener) throws IOException {
        synchronized (listeners) {
            listeners.removeIf(l -> l[0].equals(iidStr) && l[1] == theListener);
        }
    }

    private static String getterName(String property) {
        return "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }

    private static Field field(Object obj, String name) {
        try {
            Field f = obj.getClass().getField(name);
            return Modifier.isStatic(f.getModifiers()) ? null : f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Method methodNamed(Object obj, String name) {
        for (Method m : obj.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    private static Method method(Object obj, String name, int argc) {
        for (Method m : obj.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == argc) {
                return m;
            }
        }
        return null;
    }

    private static Object call(Object obj, String name, Object[] args) throws IOException {
        Method m = method(obj, name, args.length);
        if (m == null) {
            throw new AutomationException("Unknown name: " + name);
        }
        try {
            m.setAccessible(true);
            return m.invoke(obj, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw new AutomationException(name + " failed: " + cause, cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new AutomationException(name + " cannot be called: " + e.getMessage(), e);
        }
    }

    public boolean equals(Object o) {
        if (o instanceof RemoteObjRef) {
            o = ((RemoteObjRef) o).getJintegraDispatch();
        }
        return o instanceof Dispatch && ((Dispatch) o).target == target && target != null;
    }

    public int hashCode() {
        return System.identityHashCode(target);
    }
}
