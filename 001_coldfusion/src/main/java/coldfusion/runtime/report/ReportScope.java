package coldfusion.runtime.report;

import coldfusion.runtime.Struct;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.fill.JRFillField;
import net.sf.jasperreports.engine.fill.JRFillVariable;

/**
 * A scope of a filling report as the report's expressions see it: PARAM (the report parameters),
 * QUERY (the current row's fields) or CALC (the report variables). Values come from the
 * evaluator bound to the scope, as old, estimated or current values as it evaluates.
 */
public class ReportScope extends Struct
{
    private final String kind;
    private CFExprEvaluator calc;

    public ReportScope(String kind)
    {
        this.kind = kind.toUpperCase();
    }

    public CFExprEvaluator getCalc() { return calc; }
    public void setCalc(CFExprEvaluator calc) { this.calc = calc; }

    public Object get(Object key)
    {
        if (calc == null || key == null)
            return super.get(key);
        String name = key.toString();
        byte type = calc.getEvaluationType();
        if (kind.equals("PARAM"))
            return calc.getParam(name);
        if (kind.equals("QUERY"))
        {
            JRFillField f = calc.getQueryField(name);
            return f == null ? null : type == JRExpression.EVALUATION_OLD ? f.getOldValue() : f.getValue();
        }
        JRFillVariable v = calc.getCalculatedField(name);
        if (v == null)
            return null;
        return type == JRExpression.EVALUATION_OLD ? v.getOldValue() : type == JRExpression.EVALUATION_ESTIMATED ? v.getEstimatedValue() : v.getValue();
    }

    public boolean containsKey(Object key)
    {
        return get(key) != null;
    }
}
