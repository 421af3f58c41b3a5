package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.sf.jasperreports.engine.design.JRDesignSubreport;

import org.eclipse.gef.commands.Command;
import org.junit.jupiter.api.Test;

/**
 * Subreport jobs as the report outline runs them (actions and edit parts as in CrosstabJobTest).
 * Opening the subreport's .jrxml on a double click needs the workbench's files and pages; the part
 * under it, the .jasper path read from the subreport expression, is tested here.
 */
class SubreportJobTest {

    private static SubreportElement subreport() throws Exception {
        return (SubreportElement) ((DesignNode) CrosstabJobTest.load("master.jrxml").getBands().get(0)).getChildren().get(0);
    }

    @Test
    void addedParameterIsNamedAndUndoRedoKeepTheSubreportInStep() throws Exception {
        SubreportElement subreport = subreport();
        JRDesignSubreport model = (JRDesignSubreport) subreport.getModel();
        Command add = CrosstabJobTest.run(AddParameterAction2.class, (DesignNode) subreport.getChildren().get(0),
                new DesignEditPartFactory2());
        assertTrue(model.getParametersMap().containsKey("Parameter_1"));
        add.undo();
        assertEquals(1, model.getParameters().length);
        add.redo();
        assertEquals(2, model.getParameters().length);
    }

    @Test
    void addedReturnValueJoinsTheSubreportAndUndoRemovesIt() throws Exception {
        SubreportElement subreport = subreport();
        JRDesignSubreport model = (JRDesignSubreport) subreport.getModel();
        Command add = CrosstabJobTest.run(AddReturnValueAction.class, (DesignNode) subreport.getChildren().get(1),
                new DesignEditPartFactory2());
        assertEquals(2, model.getReturnValues().length);
        add.undo();
        assertEquals("orderCount", model.getReturnValues()[0].getToVariable());
        assertEquals(1, model.getReturnValues().length);
    }

    @Test
    void theOpenedSourceIsNamedByTheExpressionsJasperPath() throws Exception {
        assertEquals("orders.jasper", ReportUtils.getStringLiteralValue(subreport().getExpression()));
    }
}
