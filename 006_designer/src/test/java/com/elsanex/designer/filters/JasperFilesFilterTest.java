package com.elsanex.designer.filters;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IResource;
import org.junit.jupiter.api.Test;

/** The .jasper filter hides compiled report files from the navigator, but no folder or design. */
class JasperFilesFilterTest {

    /** A workspace resource of the given type and name (the filter asks for nothing else). */
    private static IResource resource(final int type, final String name) {
        return (IResource) Proxy.newProxyInstance(IResource.class.getClassLoader(), new Class[] { IResource.class },
                (proxy, method, args) -> method.getName().equals("getType") ? (Object) Integer.valueOf(type) : name);
    }

    @Test
    void hidesCompiledReportFilesOnly() {
        JasperFilesFilter filter = new JasperFilesFilter();
        assertFalse(filter.select(null, null, resource(IResource.FILE, "orders.jasper")));
        assertTrue(filter.select(null, null, resource(IResource.FILE, "orders.jrxml")));
        assertTrue(filter.select(null, null, resource(IResource.FOLDER, "build.jasper")));
    }
}
