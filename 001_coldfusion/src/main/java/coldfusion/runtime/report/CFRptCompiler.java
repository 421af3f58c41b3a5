package coldfusion.runtime.report;

import coldfusion.filter.FusionContext;
import coldfusion.runtime.NeoPageContext;

import java.util.Iterator;
import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpressionCollector;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRCompiler;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.fill.JREvaluator;

/**
 * Compiles report designs whose expressions are written in the runtime's language: nothing is
 * generated, the design is kept and its expressions are evaluated by CFExprEvaluator while the
 * report fills (in the current request, whose page supplies the variables).
 */
public class CFRptCompiler implements JRCompiler
{
    /** The report language of designs whose expressions the runtime evaluates. */
    public static final String LANGUAGE = "cfml";

    /** What a compiled report keeps for its evaluator: the design with its expressions. */
    public static class CompileData implements java.io.Serializable
    {
        public JasperDesign design;

        public CompileData(JasperDesign design)
        {
            this.design = design;
        }
    }

    public JasperReport compileReport(JasperDesign design) throws JRException
    {
        JRExpressionCollector collector = new JRExpressionCollector();
        collector.collect(design);
        for (Iterator it = collector.getExpressions().iterator(); it.hasNext();)
        {
            Object e = it.next();
            if (e instanceof JRDesignExpression)
                ((JRDesignExpression) e).setId(collector.getExpressionId((JRDesignExpression) e).intValue());
        }
        return new JasperReport(design, getClass().getName(), new CompileData(design), collector, "");
    }

    public JREvaluator loadEvaluator(JasperReport report) throws JRException
    {
        FusionContext fc = FusionContext.getCurrent();
        if (fc == null || fc.pageContext == null)
            throw new JRException("A report in the runtime's language fills only within a request.");
        NeoPageContext pc = fc.pageContext;
        String[] scopes = { "PARAM", "QUERY", "CALC" };
        for (int i = 0; i < scopes.length; i++)
        {
            Object s = pc.getAttribute(scopes[i]);
            if (!(s instanceof ReportScope))
            {
                s = new ReportScope(scopes[i]);
                pc.setAttribute(scopes[i], s);
            }
            fc.hiddenScope.put(scopes[i], s);
        }
        return new CFExprEvaluator(report, pc);
    }

    public JREvaluator loadEvaluator(JasperReport report, JRDataset dataset) throws JRException
    {
        return loadEvaluator(report);
    }

    public JREvaluator loadEvaluator(JasperReport report, JRCrosstab crosstab) throws JRException
    {
        return loadEvaluator(report);
    }
}
