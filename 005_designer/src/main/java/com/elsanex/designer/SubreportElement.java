/*
 * Designer model for a report subreport that wraps a JRDesignSubreport. It exposes using cache,
 * parameters map, connection, data source and the main expression to the property sheet,
 * converting between editor values and JasperReports expressions, and fires a property change
 * after each write. The main expression is edited through an ExpressionHolder, whose change events
 * are written back to the subreport. visit checks each expression's value class against the
 * classes a subreport accepts, and loadClass resolves those classes lazily into shared static
 * fields. createChildren builds two fixed child nodes.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignSubreport;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class SubreportElement extends ReportElement2 {

	/*
	 * Shows the expression text in brackets.
	 */
	private static LabelProvider expressionLabelProvider = new LabelProvider() {
		
		// A null expression shows as [], and an expression with text $P{x} shows as [$P{x}].
		public String getText(Object element) {
			JRExpression expression = (JRExpression)element;
			if (expression == null)
				return "[]";
			return "[" + expression.getText() + "]";
		}
	}; 

	/**
	 * One holder per element; getPropertyValue fills it lazily and returns it as the value of the
	 * expression property.
	 */
	private ExpressionHolder expressionHolder = new ExpressionHolder();
	/**
	 * Set only by createChildren, so it is null until the children have been built.
	 */
	private SubreportParametersNode primaryChild;
	private ConnectionEditPart secondaryChild; 

	private static final String TYPE_NAME = "Subreport";
	private static IPropertyDescriptor[] propertyDescriptors;
	
	public static final String USING_CACHE = "usingCache";
	public static final String PARAMETERS_MAP_PROPERTY = "parametersMapExpression";
	/**
	 * Property ids that are also used as the property names in fired change events.
	 */
	public static final String CONNECTION_PROPERTY = "connectionExpression";
	public static final String DATA_SOURCE_PROPERTY = "dataSourceExpression";
	public static final String EXPRESSION_PROPERTY = "expression";

	/**
	 * Class caches shared by all instances, each filled on first use through loadClass.
	 */
	public static Class stringClass;
	public static Class fileClass;
	public static Class urlClass;
	public static Class inputStreamClass;
	public static Class jasperReportClass;
	public static Class mapClass;
	public static Class connectionClass;
	public static Class dataSourceClass;

	public SubreportElement() {
		this(null, new JRDesignSubreport(null));
	}
	
	public SubreportElement(PasteableModel parent, JRSubreport subreport) {
		super(parent, subreport);
		// The listener is added after initialize, so any holder changes made during initialize are
		// not written back.
		initialize();
		// Writes edits made through the holder back to the subreport.
		expressionHolder.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {

				// Copies the holder's expression into the subreport, where setExpression2 turns an
				// empty String expression into null, then fires with a null old value so the event
				// is delivered even when both values are null.
				setExpression2(SubreportElement.getExpressionHolder(SubreportElement.this).getExpression());
				listeners.firePropertyChange(EXPRESSION_PROPERTY, null, 
						SubreportElement.getExpressionHolder(SubreportElement.this).getExpression());
			}
			
		});
	}

	public String getElementType() {

		return "SUBREPORT";
	}

	public String getDisplayName() {

		return TYPE_NAME;
	}

	public void loadFrom(DesignerSession session) {

		super.loadFrom(session);
		// Each loaded subreport takes the next generated name from the session's subreport prefix.
		setElementName(
				session.getSubreportNamePrefix().nextName());
	}

	public void refreshFromSource() {

		this.setElementName(getReport().
				getSubreportNamePrefix().nextName());
	}

	public List createChildren() {
		
		// Builds the parameters node and then the connection node, storing each in its field as it
		// is created.
		List children = new ArrayList(2); 
		children.add(primaryChild = new SubreportParametersNode(this));
		children.add(secondaryChild = new ConnectionEditPart(this));
		return children;
	}

	public void acceptVisitor(ElementVisitor visitor) {

		visitor.visit(this);
	}
	
	public PasteableModel copy() {

		return new SubreportElement(getParent(), DesignCopier
				.copySubreport((JRSubreport)getValue()));
	}

	public void visit(ProblemCollector collector) {

		super.visit(collector);
		JRExpression expression = getExpression2();
		if (expression != null) {
			validateExpression(collector, expression, "Expression");
			// The main expression must be exactly String, File, URL, InputStream or JasperReport.
			// The test uses equals, so a subtype such as FileInputStream is reported as
			// unsupported.
			Class type = expression.getValueClass();
			if (type == null)
				collector.addProblem(this, "Class not set for subreport expression.");
			else if (!type.equals(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) 
						&& !type.equals(fileClass != null ? fileClass : (fileClass = loadClass("java.io.File"))) 
							&& !type.equals(urlClass != null ? urlClass : (urlClass = loadClass("java.net.URL"))) 
								&& !type.equals(inputStreamClass != null ? inputStreamClass : (inputStreamClass = loadClass("java.io.InputStream")))
									&& !type.equals(jasperReportClass != null ? jasperReportClass : (jasperReportClass = loadClass("net.sf.jasperreports.engine.JasperReport")))) { 
				collector.addProblem(this, "Class " + type + " not supported for subreport expression.");
			}
		}
		
		JRExpression parametersMapExpression = this.getParametersMapExpression2();
		if (parametersMapExpression != null) {
			validateExpression(collector, parametersMapExpression, "Parameters Map Expression");
			// Unlike the main expression, this check uses isAssignableFrom, so any Map
			// implementation such as HashMap passes.
			Class type = parametersMapExpression.getValueClass();
			if (type == null)
				collector.addProblem(this, "Class not set for subreport parameters map expression.");
			else if (!((mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")))).isAssignableFrom(type)) 
				collector.addProblem(
						this, "Class " + type + " not supported for subreport parameters map expression. " +
								"Use java.util.Map instead.");
		}

		// Having both expressions is reported as a separate problem, in addition to the
		// per-expression checks that follow.
		if (getConnectionExpression2() != null && getDataSourceExpression2() != null)
			collector.addProblem(this, "Subreport cannot have both connection expresion " +
					"and data source expression.");
		
		JRExpression connectionExpression = getConnectionExpression2();
		if (connectionExpression != null) {
			validateExpression(collector, connectionExpression, "Connection Expression");
			// The connection type must be java.sql.Connection or a subtype of it.
			Class type = connectionExpression.getValueClass();
			if (type == null)
				collector.addProblem(this, "Class not set for subreport connection expression.");
			else if (!(connectionClass != null ? connectionClass : (connectionClass = loadClass("java.sql.Connection"))).isAssignableFrom(type)) 
				collector.addProblem(
						this, "Class " + type + " not supported for subreport connection expression. " +
								"Use java.sql.Connection instead.");
		}
		
		JRExpression dataSourceExpression = getDataSourceExpression2();
		if (dataSourceExpression != null) {
			validateExpression(collector, dataSourceExpression, "Data Source Expression");
			// The data source type must be JRDataSource or any implementation of it.
			Class type = dataSourceExpression.getValueClass();
			if (type == null)
				collector.addProblem(this, "Class not set for subreport data source expression.");
			else if (!((dataSourceClass != null ? dataSourceClass : (dataSourceClass = loadClass("net.sf.jasperreports.engine.JRDataSource")))).isAssignableFrom(type)) 
				collector.addProblem(
						this, "Class " + type + " not supported for subreport data source expression. " +
								"Use net.sf.jasperreports.engine.JRDataSource instead.");
		}
	}

	public int getTypeId() {

		return 19;
	}
	
	public void accept(NodeVisitor visitor) {
		
		// Children are visited only when the visitor returns true for this element, which lets a
		// visitor skip the subtree.
		if (visitor.visit(this)) {
			List children = getChildren();
			for(int i = 0; i < children.size(); i++) {
				((PasteableModel) children.get(i)).
					accept(visitor);
			}
		}
	}
	
	public SubreportParametersNode getPrimaryChild() {
		
		return primaryChild;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {

		// Built once and shared by all subreport elements.
		if (propertyDescriptors == null) {
			propertyDescriptors = getPropertyDescriptorArray();
		}
		return propertyDescriptors;
	}

	public void addPropertyDescriptors(List descriptors) {

		super.addPropertyDescriptors(descriptors);
		// Using cache is edited as an index; getPropertyValue and setPropertyValue convert between
		// that index and the boolean through FontPropertyConverter.
		PropertyDescriptor usingCacheDesc = new BooleanPropertyDescriptor2(USING_CACHE, "Using cache");
		usingCacheDesc.setDescription("If true, tells the report engine to cache the report " + 
				"definition objects that are loaded from the same location");
		usingCacheDesc.setCategory(TYPE_NAME);
		descriptors.add(usingCacheDesc);

		PropertyDescriptor parametersMapDesc = new IdPropertyDescriptor(
				PARAMETERS_MAP_PROPERTY, "Parameters Map Expression");
		parametersMapDesc.setDescription("Allows bulk passing the parameters to the " +
				"subreport into a java.lang.Map object");
		parametersMapDesc.setCategory(TYPE_NAME);
		descriptors.add(parametersMapDesc);

		PropertyDescriptor connectionDesc = new IdPropertyDescriptor(
				CONNECTION_PROPERTY, "Connection Expression");
		connectionDesc.setDescription("If present, it is used to pass the java.sql.Connection " +
				"object to the subreport filling routines");
		connectionDesc.setCategory(TYPE_NAME);
		descriptors.add(connectionDesc);

		PropertyDescriptor dataSourceDesc = new IdPropertyDescriptor(
				DATA_SOURCE_PROPERTY, "Data Source Expression");
		dataSourceDesc.setDescription("If present, it is used to pass the " +
				"net.sf.jasperreports.engine.JRDataSource " +
				"object to the subreport filling routines");
		dataSourceDesc.setCategory(TYPE_NAME);
		descriptors.add(dataSourceDesc);

		PropertyDescriptor expressionDesc = new PropertyDescriptor(
				EXPRESSION_PROPERTY, "Expression");
		expressionDesc.setDescription("Definition of the expression that will be used to determine the report " +
				"object that will be loaded as a subreport");
		expressionDesc.setCategory(TYPE_NAME);
		expressionDesc.setLabelProvider(expressionLabelProvider);
		descriptors.add(expressionDesc);
	}

	public Object getPropertyValue(Object id) {

		// Using cache is returned as an index converted from the boolean, and the three secondary
		// expressions are returned as their text.
		if (USING_CACHE.equals(id))
			return FontPropertyConverter.booleanToIndex((isUsingCache2()));
		else if (PARAMETERS_MAP_PROPERTY.equals(id)) {
			return FontPropertyConverter.expressionToText(getParametersMapExpression2());
		} else if (CONNECTION_PROPERTY.equals(id)) {
			return FontPropertyConverter.expressionToText(getConnectionExpression2());
		} else if (DATA_SOURCE_PROPERTY.equals(id)) {
			return FontPropertyConverter.expressionToText(getDataSourceExpression2());
		} else if (EXPRESSION_PROPERTY.equals(id)) {
			// Falls back to an empty java.lang.String expression when none is set.
			if (expressionHolder.getExpression() == null) {
				// The holder is filled only while it is empty: first from the subreport, and if
				// that is also null, with a new String expression so the editor always has a
				// value.
				expressionHolder.setExpression(getExpression2());
				if (expressionHolder.getExpression() == null) {
					JRDesignExpression expression = new JRDesignExpression();
					expression.setValueClass(stringClass != null ? stringClass : 
						(stringClass = loadClass("java.lang.String")));
					expressionHolder.setExpression(expression);
				}
			}
			return expressionHolder;
		} else
			return super.getPropertyValue(id);		
	}

	public void setPropertyValue(Object id, Object value) {

		if (USING_CACHE.equals(id))
			setUsingCache2(FontPropertyConverter.indexToBoolean((Integer)value));
		else if (PARAMETERS_MAP_PROPERTY.equals(id)) {
			// Text becomes an expression typed with the named class, for example java.util.Map
			// here; the class is loaded first if it is not yet cached.
			setParametersMapExpression2(FontPropertyConverter.
					textToExpression((String)value, ((mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")))).getName()));
		} else if (CONNECTION_PROPERTY.equals(id)) {
			setConnectionExpression2(FontPropertyConverter.
					textToExpression((String)value, ((connectionClass != null ? connectionClass : (connectionClass = loadClass("java.sql.Connection")))).getName()));
		} else if (DATA_SOURCE_PROPERTY.equals(id)) {
			setDataSourceExpression2(FontPropertyConverter.
					textToExpression((String)value, ((dataSourceClass != null ? dataSourceClass : (dataSourceClass = loadClass("net.sf.jasperreports.engine.JRDataSource")))).getName()));
		} else if (EXPRESSION_PROPERTY.equals(id)) {
			// The value argument is not used here; the expression is read from the holder instead.
			setExpression2(expressionHolder.getExpression());
		} else
			super.setPropertyValue(id, value);
	}

	public void resetPropertyValue(Object id) {

		// Only using cache has its own reset here; every other id goes to the superclass.
		if (USING_CACHE.equals(id))
			clearUsingCache();
		else
			super.resetPropertyValue(id);
	}

	public boolean isPropertySet(Object id) {

		// The own value is null when the subreport does not set the flag itself.
		if (USING_CACHE.equals(id))
			return ((JRSubreport)getValue()).
					isOwnUsingCache() != null;
		else
			return super.isPropertySet(id);
	}

	private void setUsingCache2(boolean value) {

		// The old value is read before the write so that listeners get both states.
		boolean oldValue = isUsingCache2();
		((JRDesignSubreport)getValue()).setUsingCache(value);
		listeners.firePropertyChange(
				USING_CACHE, oldValue, value);
	}

	private void clearUsingCache() {
	
		boolean oldValue = isUsingCache2();
		((JRDesignSubreport)getValue()).setUsingCache(null);
		// Boxed explicitly because the new value passed to listeners is null.
		listeners.firePropertyChange(
				USING_CACHE, new Boolean(oldValue), null);
	}
	
	private boolean isUsingCache2() {

		return ((JRSubreport)getValue()).isUsingCache();
	}
	
	public void setParametersMapExpression2(JRExpression value) {

		JRExpression oldValue = getParametersMapExpression2();
		((JRDesignSubreport)getValue()).setParametersMapExpression(value);
		listeners.firePropertyChange(PARAMETERS_MAP_PROPERTY, oldValue, value);
	}
	
	public JRExpression getParametersMapExpression2() {
	
		return ((JRSubreport)getValue()).getParametersMapExpression();
	}
	
	/*
	 * Connection and data source expressions exclude each other: setting one
	 * clears the other.
	 */
	public void setConnectionExpression2(JRExpression value) {

		JRExpression oldValue = getConnectionExpression2();
		// A non-null connection clears the data source first, so this setter never leaves both
		// expressions set.
		if (value != null) {
			((JRDesignSubreport)getValue()).setDataSourceExpression(null);
			((JRDesignSubreport)getValue()).setConnectionExpression(value);
		} else {
			// Clearing with null keeps the data source: it is read first and set again after the
			// connection is cleared.
			JRExpression dataSourceExpression = ((JRDesignSubreport)getValue()).getDataSourceExpression(); 
			((JRDesignSubreport)getValue()).setConnectionExpression(null);
			((JRDesignSubreport)getValue()).setDataSourceExpression(dataSourceExpression);
		}
		// Only a connection change event is fired, even when a data source was cleared above.
		listeners.firePropertyChange(
				CONNECTION_PROPERTY, oldValue, value);
	}
	
	public JRExpression getConnectionExpression2() {
	
		return ((JRSubreport)getValue()).getConnectionExpression();
	}

	public void setDataSourceExpression2(JRExpression value) {

		JRExpression oldValue = getDataSourceExpression2();
		// Mirrors setConnectionExpression2 with the connection and data source roles swapped.
		if (value != null) {
			((JRDesignSubreport)getValue()).setConnectionExpression(null);
			((JRDesignSubreport)getValue()).setDataSourceExpression(value);
		} else {
			JRExpression connectionExpression = ((JRDesignSubreport)getValue()).getConnectionExpression(); 
			((JRDesignSubreport)getValue()).setDataSourceExpression(null);
			((JRDesignSubreport)getValue()).setConnectionExpression(connectionExpression);
		}
		listeners.firePropertyChange(
				DATA_SOURCE_PROPERTY, oldValue, value);
	}
	
	public JRExpression getDataSourceExpression2() {
	
		return ((JRSubreport)getValue()).getDataSourceExpression();
	}

	public void setExpression2(JRExpression value) {

		JRExpression oldValue = getExpression2();
		// A String expression with zero chunks is stored as null, so an empty editor leaves the
		// subreport with no expression.
		if (isEmptyStringExpression(value))
			value = null;
		((JRDesignSubreport)getValue()).setExpression(value);
		listeners.
				firePropertyChange(EXPRESSION_PROPERTY, oldValue, value);
	}
	
	public JRExpression getExpression2() {
	
		return ((JRSubreport)getValue()).getExpression();
	}
	
	/*
	 * Whether the expression is a java.lang.String expression without chunks.
	 */
	private boolean isEmptyStringExpression(JRExpression expression) {
		
		// A null expression is not an empty String expression.
		if (expression == null)
			return false;
		JRExpressionChunk[] chunks = expression.getChunks();
		// Requires the exact String class, and counts a null chunk array and a zero-length chunk
		// array alike as empty.
		return expression.getValueClass() ==
							(stringClass != null ? stringClass :
								(stringClass = loadClass("java.lang.String"))) &&
							  (chunks == null || chunks.length == 0);
	}
	
	public boolean allowsChildren() {

		// Reports that no children are allowed, although createChildren still supplies its two
		// fixed nodes.
		return false;
	}

	public static ExpressionHolder getExpressionHolder(
			SubreportElement element) {
		// This static accessor lets the anonymous listener reach the private holder.
		return element.expressionHolder;
	}

	public static Class loadClass(String name) {
		try {
			// Class.forName uses the caller's class loader, and a missing class is rethrown as
			// NoClassDefFoundError.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
