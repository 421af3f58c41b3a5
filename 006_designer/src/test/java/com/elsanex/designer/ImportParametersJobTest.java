/*
 * Uses shop.jrxml both as the report that owns a subreport and as the source of the parameters to
 * import. Two ParameterModel lists, available and selected, are narrowed against each other, one
 * more parameter is moved to selected, and the sorted result becomes SubreportParameterNodes for
 * ImportParametersCommand. names() renders a parameter array as a sorted set string, so the
 * assertions do not depend on order.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * Import parameters: the parameters of another report, less the built-in ones, are offered for a
 * subreport; those it passes already stay selected with their expressions, and the chosen ones
 * replace its parameters in one undoable command. The wizard's pages need a display, so their
 * list steps are taken here on the models they use.
 */
class ImportParametersJobTest {

    /**
     * A TreeSet sorts the entries and drops duplicates. Each entry is "name=expression text", or
     * just the name when there is no expression, and toString gives the "[a, b]" form.
     */
    private static String names(JRSubreportParameter[] parameters) {
        java.util.Set names = new java.util.TreeSet();
        for (int i = 0; i < parameters.length; i++) {
            names.add(parameters[i].getName() + (parameters[i].getExpression() == null ? "" : "=" + parameters[i].getExpression().getText()));
        }
        return names.toString();
    }

    @Test
    void theChosenParametersOfAnotherReportReplaceTheSubreportsAndUndoRestoresThem() throws Exception {
        ReportDesign design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                ImportParametersJobTest.class.getResourceAsStream("/reports/shop.jrxml"))));
        // Element 1 of the detail band is the subreport. findByModel returns the designer element
        // that wraps it, which the command needs.
        JRDesignSubreport jrSubreport = (JRDesignSubreport) design.getJasperDesign().getDetail().getElements()[1];
        SubreportElement subreport = (SubreportElement) design.findByModel(jrSubreport);
        // the other report is shop.jrxml too: parameters customerId and minTotal
        ParameterModel available = new ParameterModel(design.getJasperDesign().getParameters());
        // These are the JasperReports built-in parameter names. Removing them leaves only the
        // report's own parameters on offer.
        String[] builtIn = { "REPORT_LOCALE", "REPORT_RESOURCE_BUNDLE", "REPORT_CONNECTION", "REPORT_DATA_SOURCE",
                "REPORT_SCRIPTLET", "REPORT_PARAMETERS_MAP", "REPORT_MAX_COUNT", "REPORT_VIRTUALIZER", "IS_IGNORE_PAGINATION" };
        for (int i = 0; i < builtIn.length; i++) {
            available.removeByName(builtIn[i]);
        }
        // The subreport currently passes customerId and dropped, as the undo assertion below
        // shows.
        ParameterModel selected = new ParameterModel(jrSubreport.getParameters());
        // Only the parameters the other report also declares are kept. "dropped" is not among
        // them, so it is removed, while customerId keeps its expression.
        selected.retainParameters(available.getSortedParameters());
        // Removing the kept parameters from the offer means nothing is listed on both sides. Only
        // minTotal is left to choose.
        available.removeParameters(selected.getSortedParameters());
        assertEquals("[customerId=new Integer(1)]", names(selected.getSortedParameters()));

        JRDesignSubreportParameter minTotal = null;
        JRDesignSubreportParameter[] offered = available.getSortedParameters();
        for (int i = 0; i < offered.length; i++) {
            assertFalse(offered[i].getName().equals("REPORT_CONNECTION"));
            // minTotal keeps the last match, so it stays null if the report declares no minTotal.
            minTotal = offered[i].getName().equals("minTotal") ? offered[i] : minTotal;
        }
        selected.addParameters(new JRDesignSubreportParameter[] { minTotal });
        JRDesignSubreportParameter[] chosen = selected.getSortedParameters();
        SubreportParameterNode[] nodes = new SubreportParameterNode[chosen.length];
        for (int i = 0; i < chosen.length; i++) {
            nodes[i] = new SubreportParameterNode(null, chosen[i]);
        }
        ImportParametersCommand command = new ImportParametersCommand(subreport, nodes);

        command.execute();
        // minTotal is added without an expression, so it prints as a bare name. customerId keeps
        // "new Integer(1)".
        assertEquals("[customerId=new Integer(1), minTotal]", names(jrSubreport.getParameters()));
        command.undo();
        // Undo brings back the full previous set, including the "dropped" parameter that the
        // import left out.
        assertEquals("[customerId=new Integer(1), dropped=\"x\"]", names(jrSubreport.getParameters()));
    }
}
