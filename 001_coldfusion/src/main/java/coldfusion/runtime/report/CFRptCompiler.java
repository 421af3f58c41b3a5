package coldfusion.runtime.report;

import net.sf.jasperreports.engine.design.JasperDesign;

/** Compiles report designs whose expressions are written in the runtime's language. */
public class CFRptCompiler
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
}
