/*
 * Adds and removes the designer nature on a proxy IProject whose getDescription always returns one
 * real ProjectDescription. The runnables and DesignerNature change that shared object in place, so
 * the assertions read their effects from it. The proxy records only build and deleteMarkers calls,
 * and the final assertion proves these are the only two calls, in this order.
 */
package com.elsanex.designer.properties;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.resources.ProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

import com.elsanex.designer.nature.DesignerNature;

/**
 * Project property page: the nature goes on with a full build of the report builder and comes off
 * with its problem markers; the nature puts the builder in the build spec once and takes it out.
 */
class ProjectNatureJobTest {

    @Test
    void natureAndBuilderGoOnAndOff() throws Exception {
        // A real ProjectDescription is used so nature ids and build spec keep their values between
        // calls; the proxy ignores setDescription.
        final ProjectDescription description = new ProjectDescription();
        description.setNatureIds(new String[] { "org.eclipse.jdt.core.javanature" });
        final List<String> calls = new ArrayList<String>();
        IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IProject.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("getDescription")) {
                        return description;
                    }
                    if (method.getName().equals("build") || method.getName().equals("deleteMarkers")) {
                        // For build the second argument (the builder name) is recorded, and for
                        // deleteMarkers the first (the marker type).
                        calls.add(method.getName() + " " + args[method.getName().equals("build") ? 1 : 0]);
                    }
                    return null;
                });

        new AddNatureRunnable(project).run(new NullProgressMonitor());
        // The nature is appended after the existing Java nature, which stays.
        assertArrayEquals(new String[] { "org.eclipse.jdt.core.javanature", "com.elsanex.designer.ElsaNexNature" },
                description.getNatureIds());
        DesignerNature nature = new DesignerNature();
        nature.setProject(project);
        nature.configure();
        // A second configure must not add the builder again, so the build spec stays at one
        // command.
        nature.configure();
        assertEquals(1, description.getBuildSpec().length);
        assertEquals("com.elsanex.designer.ReportBuilder", description.getBuildSpec()[0].getBuilderName());

        nature.deconfigure();
        new RemoveNatureRunnable(project).run(new NullProgressMonitor());
        assertEquals(0, description.getBuildSpec().length);
        assertArrayEquals(new String[] { "org.eclipse.jdt.core.javanature" }, description.getNatureIds());
        // Exactly one full build on adding and one marker deletion on removing; configure and
        // deconfigure issued neither.
        assertEquals(Arrays.asList("build com.elsanex.designer.ReportBuilder", "deleteMarkers com.elsanex.designer.problem"), calls);
    }
}
