package coldfusion.runtime.report;

import coldfusion.runtime.Struct;

/** A scope of a running report (PARAM, QUERY, CALC) bound to the report's expression evaluator. */
public class ReportScope extends Struct
{
    private CFExprEvaluator calc;

    public CFExprEvaluator getCalc() { return calc; }
    public void setCalc(CFExprEvaluator calc) { this.calc = calc; }
}
