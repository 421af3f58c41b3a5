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
 * Removes a group from its dataset's groups folder. Everything that refers to the group is
 * pointed away from it first: elements printed when the group changes, images, text fields and
 * charts evaluated at the group, chart and crosstab datasets reset or incremented by it, and
 * variables of the dataset reset or incremented by it. Undo puts the group back at its old place
 * and points every one of them at it again.
 */
public class DeleteCommand extends Command {

    private EditPart2 parent;
    private GroupElement child;
    /** -1 until execute ran; undo then appends the group. */
    private int oldIndex = -1;

    private final List printWhenElements = new ArrayList();
    private final List images = new ArrayList();
    private final List textFields = new ArrayList();
    private final List resetVariables = new ArrayList();
    private final List incrementVariables = new ArrayList();
    private final List charts = new ArrayList();
    private final List resetCharts = new ArrayList();
    private final List incrementCharts = new ArrayList();
    private final List resetCrosstabs = new ArrayList();
    private final List incrementCrosstabs = new ArrayList();

    /** The groups folder the group is removed from. */
    public void setParent(EditPart2 parent) {
        this.parent = parent;
    }

    /** The group to remove. */
    public void setChild(GroupElement child) {
        this.child = child;
    }

    public void execute() {
        final JRGroup group = (JRGroup) child.getJasperObject();
        BaseDesigner dataset = (BaseDesigner) parent.getParent();

        // Every reference to the group is collected first, so undo can point it back.
        dataset.getReport().propagate(new ReportItemVisitor() {
            protected void visitElement(ElementPart element) {
                if (element.getElementPrintWhenGroupChanges() == group) {
                    printWhenElements.add(element);
                }
            }

            public void visit(ImageDesigner image) {
                super.visit(image);
                if (image.getEvaluationGroup() == group) {
                    images.add(image);
                }
            }

            public void visit(ExpressionHolder2 textField) {
                super.visit(textField);
                if (textField.getEvaluationGroup() == group) {
                    textFields.add(textField);
                }
            }

            public void visit(ChartElement chart) {
                super.visit(chart);
                if (chart.getEvaluationGroup() == group) {
                    charts.add(chart);
                }
                // A chart can hold the group in three places, each kept apart so undo restores
                // exactly the one that matched.
                JRChart jrChart = (JRChart) chart.getJasperObject();
                if (jrChart.getDataset().getIncrementGroup() == group) {
                    incrementCharts.add(jrChart);
                }
                if (jrChart.getDataset().getResetGroup() == group) {
                    resetCharts.add(jrChart);
                }
            }

            public void visit(CrosstabNode crosstab) {
                super.visit(crosstab);
                JRCrosstab jrCrosstab = (JRCrosstab) crosstab.getJasperObject();
                if (jrCrosstab.getDataset().getIncrementGroup() == group) {
                    incrementCrosstabs.add(jrCrosstab);
                }
                if (jrCrosstab.getDataset().getResetGroup() == group) {
                    resetCrosstabs.add(jrCrosstab);
                }
            }
        });

        // A variable may be reset and incremented by the group: it is then in both lists.
        List variables = dataset.getFilterPart().getChildren();
        for (int i = 0; i < variables.size(); i++) {
            VariablePropertySource variable = (VariablePropertySource) variables.get(i);
            if (variable.getResetGroup() == group) {
                resetVariables.add(variable);
            }
            if (variable.getIncrementGroup() == group) {
                incrementVariables.add(variable);
            }
        }

        // References are cleared before the group leaves the dataset, and the position is taken
        // before the removal.
        updateReferences(null);
        oldIndex = parent.indexOfChild(child);
        child.setParent(null);
        parent.removeChild(child);
    }

    /** Reuses the references collected by execute. */
    public void redo() {
        updateReferences(null);
        child.setParent(null);
        parent.removeChild(child);
    }

    public void undo() {
        child.setParent(parent);
        if (oldIndex > -1 && oldIndex < parent.getChildren().size()) {
            parent.insertChild(oldIndex, child);
        } else {
            parent.addChild(child);
        }
        // References are restored only once the group is back in the dataset.
        updateReferences((JRGroup) child.getJasperObject());
    }

    private void updateReferences(JRGroup group) {
        for (int i = 0; i < printWhenElements.size(); i++) {
            ((ElementPart) printWhenElements.get(i)).setElementPrintWhenGroupChanges(group);
        }
        for (int i = 0; i < images.size(); i++) {
            ((ImageDesigner) images.get(i)).setEvaluationGroup(group);
        }
        for (int i = 0; i < textFields.size(); i++) {
            ((ExpressionHolder2) textFields.get(i)).setEvaluationGroup(group);
        }
        for (int i = 0; i < resetVariables.size(); i++) {
            ((VariablePropertySource) resetVariables.get(i)).setResetGroup(group);
        }
        for (int i = 0; i < incrementVariables.size(); i++) {
            ((VariablePropertySource) incrementVariables.get(i)).setIncrementGroup(group);
        }
        for (int i = 0; i < charts.size(); i++) {
            ((ChartElement) charts.get(i)).setEvaluationGroup(group);
        }
        for (int i = 0; i < incrementCharts.size(); i++) {
            ((JRDesignChartDataset) ((JRChart) incrementCharts.get(i)).getDataset()).setIncrementGroup(group);
        }
        for (int i = 0; i < resetCharts.size(); i++) {
            ((JRDesignChartDataset) ((JRChart) resetCharts.get(i)).getDataset()).setResetGroup(group);
        }
        for (int i = 0; i < incrementCrosstabs.size(); i++) {
            ((JRDesignCrosstabDataset) ((JRCrosstab) incrementCrosstabs.get(i)).getDataset()).setIncrementGroup(group);
        }
        for (int i = 0; i < resetCrosstabs.size(); i++) {
            ((JRDesignCrosstabDataset) ((JRCrosstab) resetCrosstabs.get(i)).getDataset()).setResetGroup(group);
        }
    }
}
