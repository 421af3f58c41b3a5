/*
 * Collects into the GroupCollection lists the report items that refer to one given JRGroup,
 * relying on the ReportItemVisitor methods it overrides and calls to reach them. Elements match on
 * their print-when group, images, text fields and charts on their evaluation group, and charts and
 * crosstabs on their dataset's increment or reset group. Each test is separate, so one chart can
 * enter several lists.
 */
package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRGroup;

final class GroupElementCollector extends ReportItemVisitor {
	
	private JRGroup group;
	
	private GroupCollection target;

	/**
	 * @param target the collection receiving the items referring to the group
	 * @param group the group to look for
	 */
	public GroupElementCollector(GroupCollection target, JRGroup group) {
		super();
		this.target = target;
		this.group = group;
	}

	@Override
	protected final void visitElement(ElementPart part) {
		// The match is by reference, and with a null group any item whose print-when group is null
		// is collected too.
		if (part.getElementPrintWhenGroupChanges() == group) {
			target.elements.add(part);
		}
	}

	@Override
	public final void visit(ImageDesigner part) {
		// The superclass is visited first so nested items are collected before this image's own
		// check.
		super.visit(part);
		
		if (part.getEvaluationGroup() == group) {
			target.images.add(part);
		}
	}

	@Override
	public final void visit(ExpressionHolder2 part) {
		super.visit(part);
		
		if (part.getEvaluationGroup() == group) {
			target.textFields.add(part);
		}
	}

	@Override
	public final void visit(ChartElement part) {
		super.visit(part);
		
		if (part.getEvaluationGroup() == group) {
			target.chartsInGroup.add(part);
		}
		
		if (((JRChart) part.getJasperObject()).getDataset().getIncrementGroup() == group) {
			target.chartsIncrement.add(part);
		}
		
		if (((JRChart) part.getJasperObject()).getDataset().getResetGroup() == group) {
			target.chartsReset.add(part);
		}
	}

	@Override
	public final void visitCrosstab(CrosstabNode part) {
		super.visitCrosstab(part);

		if (((JRCrosstab) part.getJasperObject()).getDataset().getIncrementGroup() == group) {
			target.crosstabsIncrement.add(part);
		}
		
		if (((JRCrosstab) part.getJasperObject()).getDataset().getResetGroup() == group) {
			target.crosstabsReset.add(part);
		}
	}
}
