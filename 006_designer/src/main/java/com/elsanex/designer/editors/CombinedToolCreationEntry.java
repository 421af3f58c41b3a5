/*
 * A palette entry that acts like a combined template creation entry, except that its tool is a
 * NoDragCreationTool built from the entry's creation factory instead of the default creation tool.
 */
package com.elsanex.designer.editors;

import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.jface.resource.ImageDescriptor;

final class CombinedToolCreationEntry extends CombinedTemplateCreationEntry {

	CombinedToolCreationEntry(String label, String shortDesc, Object template,
			CreationFactory factory, ImageDescriptor iconSmall, ImageDescriptor iconLarge) {
		super(label, shortDesc, template, factory, iconSmall, iconLarge);
	}
	
	public final Tool createTool() {
		return new NoDragCreationTool(factory);
	}

}
