package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportTemplate;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Represents the templates node in the document tree.
 * 
 */
public final class ParametersNode extends DesignTreeNode implements ContainerModel {
	/**
	 * Supplies names, prefixed with Template_, for templates added without one.
	 */
	private NameGenerator nameGenerator = new NameGenerator("Template_");

	/**
	 * Creates a new instance.
	 * 
	 * @param design The ReportDesign
	 */
	public ParametersNode(ReportDesign design) {
		// The report's template array becomes this node's Jasper object, and loadChildren wraps
		// each entry.
		super(design, ((JRReport) design.getJasperObject()).getTemplates());
		loadChildren();
	}

	/**
	 * Gets the name of the element.
	 * 
	 * @return The name
	 */
	public final String getName() {
		return "Templates";
	}

	/**
	 * Gets the title of the element.
	 * 
	 * @return The name
	 */
	public final String getTypeName() {
		return "Templates";
	}

	/**
	 * Gets a unique key for the element's type.
	 * 
	 * @return The key
	 */
	public final String getTypeKey() {
		return "TEMPLATES";
	}

	/**
	 * Creates the collection of child nodes.
	 * 
	 * @return The collection
	 */
	protected final List createChildren() {
		JRReportTemplate[] templates = (JRReportTemplate[]) getJasperObject();
		// A null array yields an empty, modifiable list rather than null.
		if(templates != null) {
			List children = new ArrayList(templates.length);
			for(int i = 0; i < templates.length; i++) {
				children.add(new ReportTemplateNode(this, templates[i]));
			}
			return children;
		}
		return new ArrayList();
	}

	public final boolean acceptsChild(DesignNode node) {
		return node instanceof ReportTemplateNode;
	}

	public final void addChild(DesignNode newChild) {
		// Appending is an insert at the end, so it goes through the same design resync.
		insertChild(getChildren().size(), newChild);
	}

	public final void insertChild(int index, DesignNode newChild) {
		newChild.setParent(this);

		// Unnamed templates get a generated name before they reach the design.
		if(newChild.getName2() == null) {
			((ReportTemplateNode) newChild).setStyleName(nameGenerator.nextName());
		}

		// the design keeps templates in order, so they are re-added in the new order
		removeAllTemplatesFromDesign();
		// This must sit between the two passes. The remove pass walks the old list and the add
		// pass walks the new one, so the design ends up in child order.
		getChildren().add(index, newChild);
		addAllTemplatesToDesign();
		fireChildrenChanged();
	}

	private void addAllTemplatesToDesign() {
		JasperDesign design = (JasperDesign) getParent().getJasperObject();
		List children = getChildren();
		for(int i = 0; i < children.size(); i++) {
			design.addTemplate((JRReportTemplate) ((ReportTemplateNode) children.get(i)).getJasperObject());
		}
	}

	private void removeAllTemplatesFromDesign() {
		JasperDesign design = (JasperDesign) getParent().getJasperObject();
		List children = getChildren();
		for(int i = 0; i < children.size(); i++) {
			design.removeTemplate((JRReportTemplate) ((ReportTemplateNode) children.get(i)).getJasperObject());
		}
	}

	/**
	 * Names the template if needed, then appends it, so insertChild's own check then finds a name.
	 */
	public final void replaceChild(DesignNode newChild) {
		ReportTemplateNode template = (ReportTemplateNode) newChild;
		if(template.getName2() == null) {
			template.setStyleName(nameGenerator.nextName());
		}
		addChild(newChild);
	}

	public final int indexOfChild(DesignNode node) {
		return getChildren().indexOf(node);
	}

	public final void removeChild(DesignNode node) {
		node.setParent(null);
		// The template leaves the design before the child list changes, and listeners are told
		// last.
		removeTemplateFromDesign(node);
		getChildren().remove(node);
		fireChildrenChanged();
	}

	private void removeTemplateFromDesign(DesignNode node) {
		JasperDesign design = (JasperDesign) getParent().getJasperObject();
		design.removeTemplate((JRReportTemplate) node.getJasperObject());
	}

	protected final void collectPropertyDescriptors(List properties) {
		// Nothing to do here.
	}

	public final int getTypeCode() {
		return 48;
	}

	public final void accept(DesignVisitor visitor) {
		// Children are visited only when the visitor accepts this node.
		if(visitor.accepts(this)) {
			List children = getChildren();
			for(int i = 0; i < children.size(); i++) {
				((DesignNode) children.get(i)).accept(visitor);
			}
		}
	}

	public final boolean isContainer() {
		return true;
	}
}
