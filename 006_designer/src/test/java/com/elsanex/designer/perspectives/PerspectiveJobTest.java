/*
 * Runs PerspectiveFactory.createInitialLayout against proxy layouts that record what the factory
 * asks for. Every call on a created folder adds its first argument to views. Action set and
 * new-wizard ids go into ids. Each recorded id must then appear as id="..." in the bundle's
 * plugin.xml.
 */
package com.elsanex.designer.perspectives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.junit.jupiter.api.Test;

/** Open perspective: the views it lays out, and every action set and wizard it names is declared in plugin.xml. */
class PerspectiveJobTest {

    @Test
    void layoutNamesViewsAndDeclaredActionSets() throws Exception {
        final List<String> views = new ArrayList<String>();
        final List<String> ids = new ArrayList<String>();
        // Every method called on the folder stores its first argument as a view id and answers
        // true from List.add.
        final IFolderLayout folder = (IFolderLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IFolderLayout.class }, (proxy, method, args) -> views.add((String) args[0]));
        IPageLayout layout = (IPageLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IPageLayout.class }, (proxy, method, args) -> {
                    if (method.getName().equals("createFolder")) {
                        return folder;
                    }
                    if (method.getName().equals("addActionSet") || method.getName().equals("addNewWizardShortcut")) {
                        ids.add((String) args[0]);
                    }
                    // getEditorArea gives the real editor area id, so folders can be placed
                    // relative to it; every other layout call answers null.
                    return method.getName().equals("getEditorArea") ? IPageLayout.ID_EDITOR_AREA : null;
                });

        new PerspectiveFactory().createInitialLayout(layout);
        // Five views across all folders, the outline and property sheet among them.
        assertEquals(5, views.size());
        assertTrue(views.contains(IPageLayout.ID_OUTLINE) && views.contains(IPageLayout.ID_PROP_SHEET));
        // Twelve ids in all, action sets and new-wizard shortcuts together.
        assertEquals(12, ids.size());
        String pluginXml;
        try (InputStream in = getClass().getResourceAsStream("/plugin.xml")) {
            pluginXml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String id : ids) {
            // The check is a text search, so the id counts when it appears in any element of
            // plugin.xml.
            assertTrue(pluginXml.contains("id=\"" + id + "\""), id);
        }
    }
}
