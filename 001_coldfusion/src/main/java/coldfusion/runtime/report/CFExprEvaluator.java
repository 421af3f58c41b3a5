/*
 * Evaluates report expressions written in the CF language while a report is filled, returning each
 * result cast to the expression's value class. The constructor collects, for each expression id,
 * its joined chunk text and value class. evaluate, evaluateOld and evaluateEstimated look the id
 * up, set evalType for the length of the call and run the text on the current page through
 * ExprClassLoader. customizedInit copies the fill's parameter, field and variable maps, which the
 * name-based accessors read, and registers this evaluator with the PARAM, QUERY and CALC
 * ReportScope attributes found through the page context.
 */
package coldfusion.runtime.report;

import coldfusion.compiler.ExprClassLoader;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.Cast;
import coldfusion.runtime.NeoException;
import coldfusion.runtime.NeoPageContext;
import coldfusion.util.FastHashtable;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JREvaluator;
import net.sf.jasperreports.engine.fill.JRFillField;
import net.sf.jasperreports.engine.fill.JRFillParameter;
import net.sf.jasperreports.engine.fill.JRFillVariable;

/**
 * The objects of this classes are only used during fill time and
 * used to evaluate the CF expressions that are specified in the reports
 */
public class CFExprEvaluator extends JREvaluator {

    
    /**
     * all the cold fusion expressions including the fields and variables
     */
    private Map cfExprs = new Hashtable();
    
    /**
     * Page whose CFPage runs every expression and whose attributes customizedInit searches;
     * resetPageContext replaces it for later evaluations.
     */
    private NeoPageContext pageContext;

    /**
     * The three maps stay null until customizedInit builds them, so the accessors below need
     * customizedInit to have run first.
     */
    private FastHashtable parametersMap = null;

    private FastHashtable fieldsMap = null;

    private FastHashtable variablesMap = null;

    /**
     * Each page context corresponds to new context when calculating groups for example.
     * You need to reset the page context when you need special variable to affect the evaluation
     * @param npc
     */
    public void resetPageContext(NeoPageContext npc) {
        pageContext = npc;
    }

    public CFExprEvaluator(JasperReport jasperReport, NeoPageContext pageContext) {
       
        this.pageContext = pageContext; 
        
        // With no compile data, or no expressions, nothing is stored, and every later evaluate
        // call throws IllegalStateException for any id.
        CFRptCompiler.CompileData cd = (CFRptCompiler.CompileData)jasperReport.getCompileData();
        if ( cd == null) return;
        
        Collection expressions = cd.design.getExpressions();
        if ( expressions == null || expressions.size() == 0) return; 
        
        JRExpression expression = null;
       
        for ( Iterator it = expressions.iterator() ; it.hasNext();) {
            expression = (JRExpression) it.next();
            // only ColdFusion-language expressions are kept
            if ( CFRptCompiler.LANGUAGE.equalsIgnoreCase(cd.design.getLanguage()) ){
                // The language test looks only at the design, not at the expression, so it gives
                // one answer for the whole loop: either every expression is kept or none is.
                JasperExprInfo info = new JasperExprInfo(); 
                info.cfExpr = getExpressionText(expression); 
                info.resultType = expression.getValueClass();
                // Keyed by the boxed id; the evaluate methods build an equal Integer from the same
                // id to find the entry.
                cfExprs.put( new Integer(expression.getId()), info);
            }
        }
    }
    
    class JasperExprInfo {
        String cfExpr; 
        Class resultType;
    }

    /**
     * Joins the chunk texts in order, treating a null chunk text as empty; for chunks "a", null
     * and "b" the result is "ab", and no chunks gives an empty string.
     */
    String getExpressionText(JRExpression jexpr){
        JRExpressionChunk[] chunks = jexpr.getChunks();
        JRExpressionChunk chunk =  null;
        String chunkText = null; 
        StringBuffer exprBuffer = new StringBuffer(""); 
        if ( chunks == null || chunks.length <= 0 )  return exprBuffer.toString(); 
        for ( int i=0;  i< chunks.length ; i ++) {
            chunk = chunks[i];
            chunkText = chunk.getText();
            if (chunkText == null) chunkText  = "";
            exprBuffer.append(chunkText);
        }
        return exprBuffer.toString();
    }
    
    
    /**
     * Each scope is given this evaluator only if it has none yet, so a scope keeps the first
     * evaluator initialised against its page context.
     */
    protected void customizedInit(Map parametersMap, Map fieldsMap, Map variablesMap) throws JRException {
        this.parametersMap = new FastHashtable(1);
        if (parametersMap != null)
            this.parametersMap.putAll(parametersMap);
        this.fieldsMap = new FastHashtable(1);
        if (fieldsMap != null)
            this.fieldsMap.putAll(fieldsMap);
        this.variablesMap = new FastHashtable(1);
        if (variablesMap != null)
            this.variablesMap.putAll(variablesMap);
         // check for the attribute and add the calc if reqd.
        Object params = pageContext.findAttribute("PARAM");
        if ( params instanceof ReportScope ) {
            if ( ((ReportScope)params).getCalc() == null)
                ((ReportScope)params).setCalc(this);
        }
        Object query = pageContext.findAttribute("QUERY");
        if ( query instanceof ReportScope ) {
            if ( ((ReportScope)query).getCalc() == null)
                ((ReportScope)query).setCalc(this);
        }
        Object calc = pageContext.findAttribute("CALC");
        if ( calc instanceof ReportScope ) {
            if ( ((ReportScope)calc).getCalc() == null)
                ((ReportScope)calc).setCalc(this);
        }
    }
    
    
    // 1 = old value, 2 = estimated, 3 = normal evaluation
    private byte evalType = JRExpression.EVALUATION_DEFAULT; 
    
    
    /**
     * Holds the kind of value being requested only while one of the evaluate methods runs; each
     * restores the prior value in finally, even when evaluation throws.
     */
    byte getEvaluationType(){
        return evalType;
    }
    
    /**
     * Evaluates the expression for its old value
     * @param id
     * @throws Throwable
     */
    protected Object evaluateOld(int id) throws Throwable {

        byte old = evalType; 
        try {
            evalType = JRExpression.EVALUATION_OLD;
            JasperExprInfo x = (JasperExprInfo) cfExprs.get(new Integer(id));
            if ( x == null) throw new IllegalStateException("Should never be non CF expressions"); 
            return doCfEval(x);
        }finally{
            evalType = old; 
        }
    }

    /**
     * A ClassCastException from the cast is rethrown with the uncast result attached; any other
     * exception passes through unchanged.
     */
    private Object doCfEval(JasperExprInfo x)  {
            Object result = null;
            try {
                result = ExprClassLoader.evaluate(x.cfExpr, (CFPage)pageContext.getPage() );
                return Cast._cast( result, x.resultType); 
            } catch(ClassCastException  c){
                    throw new ReportClassCastException(c, result);
            }
    }
    
    
    /**
     * Carries the value that failed to cast and the cast error's message, both readable by whoever
     * catches it.
     */
    public static class ReportClassCastException extends NeoException {
        
        Object result = null;
        ClassCastException t;
            
        ReportClassCastException(ClassCastException e, Object r){
            t = e ; 
            result = r ;
        }   
        
        public String getOriginalMessage(){
            return t.getMessage();
        }
        
        public Object getResult(){
            return result;
        }
    }
    
    

    /**
     * Evaluates the expression for its estimated value
     * @param id
     * @throws Throwable
     */
    protected Object evaluateEstimated(int id) throws Throwable {

        byte old = evalType; 
        try {
            evalType = JRExpression.EVALUATION_ESTIMATED;
            JasperExprInfo x = (JasperExprInfo) cfExprs.get(new Integer(id));
            if ( x == null) throw new IllegalStateException("Should never be non CF expressions"); 
            return doCfEval(x);
        }finally{
            evalType = old; 
        }   
}

    /**
     * Evaluates the expression for its current value
     */
    protected Object evaluate(int id) throws Throwable {
        byte old = evalType; 
        try {
            evalType = JRExpression.EVALUATION_DEFAULT; 
            JasperExprInfo x = (JasperExprInfo) cfExprs.get(new Integer(id));
            if ( x == null) throw new IllegalStateException("Should never be non CF expressions"); 
            return doCfEval(x);
        }finally{
            evalType = old; 
        }
    }

    
    /**
     * Reads the REPORT_PARAMETERS_MAP parameter and looks the name up in its value map; returns
     * null when that parameter is absent or the name is not in it.
     */
    Object getParam( String paramName) {
        Object ret = null; 
        JRFillParameter temp = (JRFillParameter)parametersMap.get("REPORT_PARAMETERS_MAP");
        if (temp != null) {
            Map value = (Map) temp.getValue();
            ret = value.get( paramName );
        }
        return ret;
    }
    
    
    /**
     * Returns null, not an empty iterator, when the REPORT_PARAMETERS_MAP parameter is absent.
     */
    Iterator getAllParamNames( ) {
        Iterator ret = null ; 
        JRFillParameter temp = (JRFillParameter)parametersMap.get("REPORT_PARAMETERS_MAP");
        if (temp != null) {
            ret = ((Map)temp.getValue()).keySet().iterator();
        }
        return ret;
    }
    
    /**
     * Fields and variables are looked up by name in the maps copied in customizedInit; an unknown
     * name gives null.
     */
    JRFillField getQueryField(String name){
        return (JRFillField) fieldsMap.get(name);
    }
    
    Iterator getAllQueryFieldNames() {
        return fieldsMap.keySet().iterator();
    }

    JRFillVariable getCalculatedField(String name){
        return (JRFillVariable) variablesMap.get(name);
    }
    
    Iterator getAllCalculatedFieldNames() {
        return variablesMap.keySet().iterator();
    }

    
}
