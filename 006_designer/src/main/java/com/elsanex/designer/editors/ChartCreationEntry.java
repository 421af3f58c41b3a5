/*
 * Palette entry that works like a combined template creation entry, except that its tool is a
 * ChartCreationTool built on the entry's own creation factory.
 */
package com.elsanex.designer.editors;

import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.jface.resource.ImageDescriptor;

final class ChartCreationEntry extends CombinedTemplateCreationEntry {

    ChartCreationEntry(String title, String desc, Object template, CreationFactory factory, ImageDescriptor iconSmall, ImageDescriptor iconLarge) {
        super(title, desc, template, factory, iconSmall, iconLarge);
    }

    public final Tool createTool() {
        return new ChartCreationTool(factory);
    }

}
