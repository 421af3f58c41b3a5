/*
 * Removes a group node from its container and clears every reference to that group, then puts both
 * back on undo. execute walks all report elements with a visitor and also scans the variables,
 * sorting each referrer into one list per kind of reference. updateGroupReferences then writes
 * null into each recorded reference, and undo writes the group back once the node is reinserted.
 * Only execute fills the lists and insertIndex, so redo and undo depend on execute having run
 * first.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabDataset;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignChartDataset;

import org.eclipse.gef.commands.Command;

/**
 * Command to remove a group node from the tree.
 */
public class GroupDeleteCommand extends Command {

	/**
	 * Container the group node is removed from and reinserted into on undo.
	 */
	private ReportElementNode targetContainer;
	private ReportElementNode element;
	/**
	 * Position of the node before removal; it stays -1 until execute records it.
	 */
	private int insertIndex = -1;

	/**
	 * One list per kind of reference. The names do not match their contents: this list holds
	 * print-when referrers, frameElements holds image evaluation referrers, and subreports holds
	 * text field evaluation referrers.
	 */
	private ArrayList textFields = new ArrayList();
	private ArrayList frameElements = new ArrayList();
	private ArrayList subreports = new ArrayList();
	private ArrayList resettingVariables = new ArrayList();
	private ArrayList incrementingVariables = new ArrayList();
	private ArrayList charts = new ArrayList();
	private ArrayList resetCharts = new ArrayList();
	private ArrayList incrementCharts = new ArrayList();
	private ArrayList resetCrosstabs = new ArrayList();
	private ArrayList incrementCrosstabs = new ArrayList();

	/**
	 * Constructor.
	 */
	public GroupDeleteCommand() {
		super();
	}

	/**
	 * Sets the target container.
	 * 
	 * @param targetContainer The targetContainer to set
	 */
	public void setTargetContainer(ReportElementNode targetContainer) {
		this.targetContainer = targetContainer;
	}

	/**
	 * Sets the element.
	 * 
	 * @param element The element to set
	 */
	public void setElement(ReportElementNode element) {
		this.element = element;
	}

	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		// The node's value must be a JRGroup, and the container's parent must be an
		// AbstractElement, or these casts throw.
		final JRGroup group = (JRGroup) element.getValue();
		AbstractElement bandNode = (AbstractElement) this.targetContainer
				.getParent();
		// Collect every element that refers to the group being removed.
		bandNode.getReportRoot().visitElements(new ElementVisitor2() {

			private JRGroup targetGroup = group;

			public void visitReportElement(ReportElement2 element) {
				// Matches use identity (==), so only this exact group object counts, not another
				// group with the same name.
				if (element.getPrintWhenGroup() == targetGroup) {
					getTextFields(GroupDeleteCommand.this).add(element);
				}
			}

			public void visitImageElement(ImageElement element) {
				super.visitImageElement(element);
				if (element.getImageEvaluationGroup() == targetGroup) {
					getFrameElements(GroupDeleteCommand.this).add(element);
				}
			}

			public void visitTextFieldElement(TextFieldElement textField) {
				super.visitTextFieldElement(textField);
				if (textField.getTextEvaluationGroup() == targetGroup) {
					getSubreports(GroupDeleteCommand.this).add(textField);
				}
			}

			public void visitChartElement(ChartElement chart) {
				super.visitChartElement(chart);
				if (chart.getChartEvaluationGroup() == targetGroup) {
					getCharts(GroupDeleteCommand.this).add(chart);
				}
				// Evaluation, increment and reset groups are checked separately, so one chart can
				// land in up to three lists.
				if (((JRChart) chart.getValue()).getDataset()
						.getIncrementGroup() == targetGroup) {
					getIncrementCharts(GroupDeleteCommand.this).add(chart);
				}
				if (((JRChart) chart.getValue()).getDataset().getResetGroup() == targetGroup) {
					getResetCharts(GroupDeleteCommand.this).add(chart);
				}
			}

			public void visitCrosstabElement(CrosstabElement crosstab) {
				super.visitCrosstabElement(crosstab);
				if (((JRCrosstab) crosstab.getValue()).getDataset()
						.getIncrementGroup() == targetGroup) {
					getIncrementCrosstabs(GroupDeleteCommand.this).add(crosstab);
				}
				if (((JRCrosstab) crosstab.getValue()).getDataset().getResetGroup() == targetGroup) {
					getResetCrosstabs(GroupDeleteCommand.this).add(crosstab);
				}
			}
		});

		// Only the variables under this element's variables container are scanned, and one
		// variable can go into both lists.
		List variableNodes = bandNode.getVariablesContainer().getChildren();
		for (int i = 0; i < variableNodes.size(); i++) {
			VariableElement p = (VariableElement) variableNodes.get(i);
			if (p.getResetGroup3() == group) {
				resettingVariables.add(p);
			}
			if (p.getIncrementGroup3() == group) {
				incrementingVariables.add(p);
			}
		}

		// The index is read before removeChild, because afterwards the node is no longer among the
		// children and the lookup would find nothing.
		this.updateGroupReferences((JRGroup) null);
		this.insertIndex = this.targetContainer.indexOfChild(this.element);
		// Passes null to addChild before removal, as the removeChild methods of the containers
		// also do.
		this.element.addChild(null);
		this.targetContainer.removeChild(this.element);
	}

	/**
	 * Sets the print-when group of every recorded element to the given group: null on delete, the
	 * group itself on undo.
	 */
	private void updateTextFields(JRGroup group) {
		if (this.textFields != null) {
			for (int i = 0; i < this.textFields.size(); i++) {
				ReportElement2 textField = (ReportElement2) this.textFields
						.get(i);
				textField.setPrintWhenGroup(group);
			}
		}
	}

	/**
	 * Sets or clears the image evaluation group of the recorded image elements.
	 */
	private void updateFrameElements(JRGroup group) {
		if (this.frameElements != null) {
			for (int i = 0; i < this.frameElements.size(); i++) {
				ImageElement frameElement = (ImageElement) this.frameElements
						.get(i);
				frameElement.setImageEvaluationGroup(group);
			}
		}
	}

	/**
	 * Sets or clears the text evaluation group of the recorded text fields.
	 */
	private void updateSubreports(JRGroup group) {
		if (this.subreports != null) {
			for (int i = 0; i < this.subreports.size(); i++) {
				TextFieldElement subreport = (TextFieldElement) this.subreports
						.get(i);
				subreport.setTextEvaluationGroup(group);
			}
		}
	}

	/**
	 * Both lists are updated independently, so a variable found in both has its reset and
	 * increment groups set.
	 */
	private void updateVariables(JRGroup group) {
		if (this.resettingVariables != null) {
			for (int i = 0; i < this.resettingVariables.size(); i++) {
				VariableElement variableElement = (VariableElement) this.resettingVariables.get(i);
				variableElement.setResetGroup3(group);
			}
		}
		if (this.incrementingVariables != null) {
			for (int i = 0; i < this.incrementingVariables.size(); i++) {
				VariableElement variableElement = (VariableElement) this.incrementingVariables.get(i);
				variableElement.setIncrementGroup3(group);
			}
		}
	}

	private void updateCharts(JRGroup group) {
		if (this.charts != null) {
			for (int i = 0; i < this.charts.size(); i++) {
				ChartElement chartElement = (ChartElement) this.charts.get(i);
				chartElement.setChartEvaluationGroup(group);
			}
		}
		if (this.incrementCharts != null) {
			for (int i = 0; i < this.incrementCharts.size(); i++) {
				ChartElement chartElement = (ChartElement) incrementCharts
						.get(i);
				// The cast to the design dataset class gives access to setIncrementGroup and
				// setResetGroup, which the dataset interface returned by getDataset does not
				// offer.
				JRDesignChartDataset dataset = (JRDesignChartDataset) ((JRChart) chartElement
						.getValue()).getDataset();
				dataset.setIncrementGroup(group);
			}
		}
		if (this.resetCharts != null) {
			for (int i = 0; i < this.resetCharts.size(); i++) {
				ChartElement chartElement = (ChartElement) resetCharts.get(i);
				JRDesignChartDataset dataset = (JRDesignChartDataset) ((JRChart) chartElement
						.getValue()).getDataset();
				dataset.setResetGroup(group);
			}
		}
	}

	/**
	 * Crosstabs only have increment and reset references recorded; there is no evaluation-group
	 * list for them.
	 */
	private void updateCrosstabs(JRGroup group) {
		if (this.incrementCrosstabs != null) {
			for (int i = 0; i < this.incrementCrosstabs.size(); i++) {
				CrosstabElement crosstabElement = (CrosstabElement) incrementCrosstabs.get(i);
				JRDesignCrosstabDataset dataset = (JRDesignCrosstabDataset) ((JRCrosstab) crosstabElement
						.getValue()).getDataset();
				dataset.setIncrementGroup(group);
			}
		}
		if (this.resetCrosstabs != null) {
			for (int i = 0; i < this.resetCrosstabs.size(); i++) {
				CrosstabElement crosstabElement = (CrosstabElement) resetCrosstabs.get(i);
				JRDesignCrosstabDataset dataset = (JRDesignCrosstabDataset) ((JRCrosstab) crosstabElement
						.getValue()).getDataset();
				dataset.setResetGroup(group);
			}
		}
	}
	
	/**
	 * Perform the operation the command corresponds to.
	 */
	public void redo() {
		// Repeats the removal from execute without scanning again, reusing the lists and
		// insertIndex recorded there.
		this.updateGroupReferences((JRGroup) null);
		this.element.addChild(null);
		this.targetContainer.removeChild(this.element);
	}

	/**
	 * Undo the operation the command corresponds to.
	 */
	public void undo() {
		// Example: a group at index 2 of 3 children leaves 2 after removal; 2 is not below 2, so
		// addSibling appends it and it ends up at index 2 again.
		this.element.addChild(this.targetContainer);
		if (this.insertIndex > -1
				&& this.insertIndex < this.targetContainer.getChildren().size()) {
			this.targetContainer.insertChild(this.insertIndex, element);
		} else {
			this.targetContainer.addSibling(this.element);
		}
		// References are restored only after the node is back, using the node's own JRGroup value.
		this.updateGroupReferences((JRGroup) this.element.getValue());
	}

	/**
	 * Applies one group value, or null, to every recorded reference of every kind; execute, redo
	 * and undo all route through here.
	 */
	private void updateGroupReferences(JRGroup group) {
		this.updateTextFields(group);
		this.updateFrameElements(group);
		this.updateSubreports(group);
		this.updateVariables(group);
		this.updateCharts(group);
		this.updateCrosstabs(group);
	}

	/**
	 * @return Returns the textFields.
	 */
	public static ArrayList getTextFields(GroupDeleteCommand command) {
		// Static accessors taking the command let the anonymous visitor in execute reach the lists
		// of the enclosing command.
		return command.textFields;
	}

	/**
	 * @return Returns the frameElements.
	 */
	public static ArrayList getFrameElements(GroupDeleteCommand command) {
		return command.frameElements;
	}

	/**
	 * @return Returns the subreports.
	 */
	public static ArrayList getSubreports(GroupDeleteCommand command) {
		return command.subreports;
	}

	public static ArrayList getCharts(GroupDeleteCommand command) {
		return command.charts;
	}

	public static ArrayList getIncrementCharts(GroupDeleteCommand command) {
		return command.incrementCharts;
	}

	public static ArrayList getResetCharts(GroupDeleteCommand command) {
		return command.resetCharts;
	}

	public static ArrayList getIncrementCrosstabs(GroupDeleteCommand command) {
		return command.incrementCrosstabs;
	}

	public static ArrayList getResetCrosstabs(GroupDeleteCommand command) {
		return command.resetCrosstabs;
	}
}
