/*
 * Design-tree node for a subreport element that wraps a JRSubreport model and exposes the cache
 * flag, the main expression and the parameters map, connection and data source expressions as
 * properties. Each private setter writes to the JRDesignSubreport model and then fires a property
 * change named like the property id. The node owns a parameters folder and a return values node as
 * children, and validate checks each present expression and its value class. Connection and data
 * source expressions exclude each other: setting one to a non-null value clears the other.
 */
package com.elsanex.designer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignSubreport;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class SubreportElement extends ElementPart {

	/**
	 * Shared by all instances; used as the label provider of the main expression descriptor.
	 */
	private static LabelProvider expressionLabelProvider = new ExpressionLabelProvider();
	/**
	 * Holds the expression being edited through the "expression" property; getPropertyValue seeds
	 * it lazily and setPropertyValue writes it back to the model.
	 */
	ExpressionHolder expressionHolder = new ExpressionHolder();
	private SubreportParametersFolder parametersFolder;
	private SubreportReturnValuesNode returnValuesNode;
	private static final String SUBREPORT_LABEL = "Subreport"; //$NON-NLS-1$
	/**
	 * Built on the first getPropertyDescriptors call and then shared by every instance.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;
	/**
	 * These keys serve both as property ids and as the names of the fired property change events.
	 */
	private static String usingCacheKey = "usingCache"; //$NON-NLS-1$
	private static String parametersMapKey = "parametersMapExpression"; //$NON-NLS-1$
	private static String connectionKey = "connectionExpression"; //$NON-NLS-1$
	private static String dataSourceKey = "dataSourceExpression"; //$NON-NLS-1$
	private static String expressionKey = "expression"; //$NON-NLS-1$
	
	/**
	 * Creates a node with no parent around a new design subreport.
	 */
	public SubreportElement() {
		this(null, new JRDesignSubreport(null)); 
	}


	public SubreportElement(DesignNode parent, JRSubreport subreportModel) {
		super(parent, subreportModel);
		
		loadChildren();
		// A CsvDataSourceDialog built on this node is registered for changes of the held
		// expression.
		expressionHolder.addChangeListener(new CsvDataSourceDialog(this));
	}

	public final String getTypeKey() {
		// Upper-casing the label gives "SUBREPORT".
		return SUBREPORT_LABEL.toUpperCase();
	}
	
	public final String getTypeName() {
		return SUBREPORT_LABEL;
	}
	
	@Override
	public final void setController(ReportDesign aReport) {
		super.setController(aReport);
		// The subreport takes the next name from the report's subreport names.
		this.setLabel(aReport.getSubreportNames().nextName());
	}
	
	/**
	 * Takes a fresh name from the report's subreport names, so the node must already belong to a
	 * report.
	 */
	public final void invalidate() {
		this.setLabel(this.getReport().getSubreportNames().nextName());
	}
	
	/**
	 * Populate list of subnodes.
	 */
	@Override
	protected final List createChildren() {
		// Exactly two children are made: the parameters folder, which is also kept in
		// parametersFolder for getParametersFolder, and a new return values node.
		ArrayList aChildren = new ArrayList(2);
		
		parametersFolder = new SubreportParametersFolder(this);
		aChildren.add(parametersFolder);
		aChildren.add(new SubreportReturnValuesNode(this));
		return aChildren;
	}
	
	public final void accept(ElementVisitor aVisitor) {
		aVisitor.visit(this);
	}
	
	@Override
	public final DesignNode copy() {
		// The copy keeps the same parent and wraps a model copied by JRDesignCopier; its children
		// are built anew by the constructor.
		return new SubreportElement(this.getParent(), JRDesignCopier.copySubreport((JRSubreport)this.getModel()));
	}
	
	@Override
	protected final void validate(ErrorCollector problems) {
		super.validate(problems);
		JRExpression expression = this.getExpression();
		if (expression != null) {
			validateExpression(problems, expression, "Expression");
			// The main expression class must equal String, File, URL, InputStream or JasperReport;
			// equals rejects subclasses, so an expression typed as FileInputStream is reported.
			Class expressionClass = expression.getValueClass();
			if (expressionClass == null) {
				problems.addProblem(this, "Class not set for subreport expression.");
			}
			else if (!expressionClass.equals(String.class) && 
					 !expressionClass.equals(File.class) &&
					 !expressionClass.equals(URL.class)&& 
					 !expressionClass.equals(InputStream.class) &&
					 !expressionClass.equals(JasperReport.class)) {
				problems.addProblem(this, "Class " + expressionClass + " not supported for subreport expression.");
			}
		}
		expression = this.getParametersMapExpression();
		if (expression != null) {
			validateExpression(problems, expression, "Parameters Map Expression");
			// isAssignableFrom accepts Map and any subtype, e.g. an expression typed as HashMap
			// passes.
			Class expressionClass = expression.getValueClass();
			if (expressionClass == null) {
				problems.addProblem(this, "Class not set for subreport parameters map expression.");
			}
			else if (!Map.class.isAssignableFrom(expressionClass)) {
				problems.addProblem(this, "Class " + expressionClass + " not supported for subreport parameters map expression. Use java.util.Map instead.");
			}
		}
		// Having both a connection and a data source expression is reported once, before each is
		// checked on its own.
		if ((this.getConnectionExpression() != null) && (this.getDataSourceExpression() != null)) {
			problems.addProblem(this, "Subreport cannot have both connection expresion and data source expression.");
		}
		expression = this.getConnectionExpression();
		if (expression != null) {
			validateExpression(problems, expression, "Connection Expression");
			Class expressionClass = expression.getValueClass();
			if (expressionClass == null) {
				problems.addProblem(this, "Class not set for subreport connection expression.");
			}
			else if (!Connection.class.isAssignableFrom(expressionClass)) {
				problems.addProblem(this, "Class " + expressionClass + " not supported for subreport connection expression. Use java.sql.Connection instead.");
			}
		}
		expression = this.getDataSourceExpression();
		if (expression != null) {
			validateExpression(problems, expression, "Data Source Expression");
			// Returning on a null class skips only the type check below, since this is the last
			// block.
			Class expressionClass = expression.getValueClass();
			if (expressionClass == null) {
				problems.addProblem(this, "Class not set for subreport data source expression.");
				return;
			}
			if (!JRDataSource.class.isAssignableFrom(expressionClass)) {
				problems.addProblem(this, "Class " + expressionClass + " not supported for subreport data source expression. Use net.sf.jasperreports.engine.JRDataSource instead.");
			}
		}
	}
	
	public final int getTypeCode() {
		return 19;
	}
	
	/**
	 * Visits this node and, if the visitor asks for it, all of its children.
	 */
	public final void accept(DesignVisitor visitor) {
		// Children are visited only when visit returns true; each child's own accept decides about
		// its descendants.
		if (visitor.visit(this)) {
			List children = this.getChildren();
			for (int i = 0; i < children.size(); i++) {
				((DesignNode)children.get(i)).accept(visitor);
			}
		}
	}
	
	public final SubreportParametersFolder getParametersFolder() {
		return parametersFolder;
	}
	
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Lazy static cache: the descriptors created by the first caller are reused by every later
		// call on any instance.
		if (SubreportElement.propertyDescriptors == null) {
			SubreportElement.propertyDescriptors = this.createPropertyDescriptors();
		}
		return SubreportElement.propertyDescriptors;
	}
	
	@Override
	protected final void populatePropertyDescriptors(List propertyDescriptors) {
		// Base descriptors come first, then five subreport entries, all in the "Subreport"
		// category.
		super.populatePropertyDescriptors(propertyDescriptors);
		PropertyDescriptor usingCacheDescriptor = new BooleanPropertyDescriptor(SubreportElement.usingCacheKey, "Using cache");
		usingCacheDescriptor.setDescription("If true, tells the report engine to cache the report definition objects that are loaded from the same location");
		usingCacheDescriptor.setCategory(SubreportElement.SUBREPORT_LABEL);
		propertyDescriptors.add(usingCacheDescriptor);
		PropertyDescriptor parametersMapDescriptor = new ExpressionPropertyDescriptor(SubreportElement.parametersMapKey, "Parameters Map Expression");
		parametersMapDescriptor.setDescription("Allows bulk passing the parameters to the subreport into a java.lang.Map object");
		parametersMapDescriptor.setCategory(SubreportElement.SUBREPORT_LABEL);
		propertyDescriptors.add(parametersMapDescriptor);
		PropertyDescriptor connectionDescriptor = new ExpressionPropertyDescriptor(SubreportElement.connectionKey, "Connection Expression");
		connectionDescriptor.setDescription("If present, it is used to pass the java.sql.Connection object to the subreport filling routines");
		connectionDescriptor.setCategory(SubreportElement.SUBREPORT_LABEL);
		propertyDescriptors.add(connectionDescriptor);
		PropertyDescriptor dataSourceDescriptor = new ExpressionPropertyDescriptor(SubreportElement.dataSourceKey, "Data Source Expression");
		dataSourceDescriptor.setDescription("If present, it is used to pass the net.sf.jasperreports.engine.JRDataSource object to the subreport filling routines");
		dataSourceDescriptor.setCategory(SubreportElement.SUBREPORT_LABEL);
		propertyDescriptors.add(dataSourceDescriptor);
		// Unlike the three expressions above, the main expression uses a plain PropertyDescriptor
		// with the shared expression label provider.
		PropertyDescriptor expressionDescriptor = new PropertyDescriptor(SubreportElement.expressionKey, "Expression");
		expressionDescriptor.setDescription("Definition of the expression that will be used to determine the report object that will be loaded as a subreport");
		expressionDescriptor.setCategory(SubreportElement.SUBREPORT_LABEL);
		expressionDescriptor.setLabelProvider(expressionLabelProvider);
		propertyDescriptors.add(expressionDescriptor);
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (SubreportElement.usingCacheKey.equals(id)) {
			// The cache flag travels as an Integer through PropertyValues; setPropertyValue
			// converts it back to boolean.
			return PropertyValues.booleanToInteger(this.isUsingCache());
		}
		if (SubreportElement.parametersMapKey.equals(id)) {
			// Each expression is shown as its text; setPropertyValue turns the text back into an
			// expression.
			return PropertyValues.expressionText(this.getParametersMapExpression());
		}
		if (SubreportElement.connectionKey.equals(id)) {
			return PropertyValues.expressionText(this.getConnectionExpression());
		}
		if (SubreportElement.dataSourceKey.equals(id)) {
			return PropertyValues.expressionText(this.getDataSourceExpression());
		}
		if (SubreportElement.expressionKey.equals(id)) {
			// On first request the holder is seeded from the model, and if the model has none
			// either, a new String-class expression is made; the holder itself is returned, not
			// text.
			if (this.expressionHolder.getExpression() == null) {
				this.expressionHolder.setExpression(this.getExpression());
				if (this.expressionHolder.getExpression() == null) {
					JRDesignExpression expression = new JRDesignExpression();
					expression.setValueClass(String.class);
					this.expressionHolder.setExpression(expression);
				}
			}
			return this.expressionHolder;
		}
		return super.getPropertyValue(id);
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		if (SubreportElement.usingCacheKey.equals(id)) {
			// Values arrive as Integer, String or are ignored depending on the key, so a value of
			// another type fails the cast.
			this.setUsingCache(PropertyValues.intToBoolean((Integer)value));
		}
		else if (SubreportElement.parametersMapKey.equals(id)) {
			// Each text becomes an expression with the class name validate expects: Map,
			// Connection or JRDataSource respectively.
			this.setParametersMapExpression(PropertyValues.toExpression((String)value,  Map.class.getName()));
		}
		else if (SubreportElement.connectionKey.equals(id)) {
			this.setConnectionExpression(PropertyValues.toExpression((String)value, Connection.class.getName()));
		}
		else if (SubreportElement.dataSourceKey.equals(id)) {
			this.setDataSourceExpression(PropertyValues.toExpression((String)value, JRDataSource.class.getName()));
		}
		else if (SubreportElement.expressionKey.equals(id)) {
			// The passed value is ignored; the holder's current expression is stored instead.
			this.setExpression(expressionHolder.getExpression());
		}
		else {
			super.setPropertyValue(id, value);
		}
	}
	
	@Override
	public void resetPropertyValue(Object id) {
		// Only the cache flag has its own reset, which sets the model's flag to null; other ids go
		// to the base class.
		if (SubreportElement.usingCacheKey.equals(id)) {
			this.resetUsingCache();
			return;
		}
		super.resetPropertyValue(id);
	}
	
	@Override
	public boolean isPropertySet(Object id) {
		if (SubreportElement.usingCacheKey.equals(id)) {
			// The flag counts as set only when the model holds its own value, i.e. isOwnUsingCache
			// is not null.
			if (((JRSubreport)this.getModel()).isOwnUsingCache() != null) {
				return true;
			}
			return false;
		}
		return super.isPropertySet(id);
	}
	
	private void setUsingCache(boolean b) {
		boolean oldValue = this.isUsingCache();
		((JRDesignSubreport)this.getModel()).setUsingCache(b);
		// PropertyChangeSupport skips the event when old and new values are equal, so setting the
		// same flag notifies nobody.
		this.propertyChangeSupport.firePropertyChange(SubreportElement.usingCacheKey, oldValue, b);
	}
	
	private void resetUsingCache() {
		boolean oldValue = this.isUsingCache();
		((JRDesignSubreport)this.getModel()).setUsingCache(null);
		// The new value is null, so listeners see the flag cleared rather than a boolean.
		this.propertyChangeSupport.firePropertyChange(SubreportElement.usingCacheKey, new Boolean(oldValue), null);
	}
	
	private boolean isUsingCache() {
		return ((JRSubreport)this.getModel()).isUsingCache();
	}
	
	private void setParametersMapExpression(JRExpression expression) {
		JRExpression oldExpression = this.getParametersMapExpression();
		((JRDesignSubreport)this.getModel()).setParametersMapExpression(expression);
		this.propertyChangeSupport.firePropertyChange(SubreportElement.parametersMapKey, oldExpression, expression);
	}
	
	private JRExpression getParametersMapExpression() {
		return ((JRSubreport)this.getModel()).getParametersMapExpression();
	}
	
	private void setConnectionExpression(JRExpression expression) {
		JRExpression oldExpression = this.getConnectionExpression();
		// a connection expression replaces any data source expression
		if (expression != null) {
			((JRDesignSubreport)this.getModel()).setDataSourceExpression(null);
			((JRDesignSubreport)this.getModel()).setConnectionExpression(expression);
		}
		else {
			// Clearing the connection keeps the data source expression: it is read first and
			// written back after the connection is set to null.
			JRExpression dataSourceExpression = ((JRDesignSubreport)this.getModel()).getDataSourceExpression();
			((JRDesignSubreport)this.getModel()).setConnectionExpression(null);
			((JRDesignSubreport)this.getModel()).setDataSourceExpression(dataSourceExpression);
		}
		// Only the connection change is fired, even when the branch above cleared a data source
		// expression.
		this.propertyChangeSupport.firePropertyChange(SubreportElement.connectionKey, oldExpression, expression);
	}
	
	private JRExpression getConnectionExpression() {
		return ((JRSubreport)this.getModel()).getConnectionExpression();
	}
	
	private void setDataSourceExpression(JRExpression expression) {
		JRExpression oldExpression = this.getDataSourceExpression();
		// a data source expression replaces any connection expression
		if (expression != null) {
			((JRDesignSubreport)this.getModel()).setConnectionExpression(null);
			((JRDesignSubreport)this.getModel()).setDataSourceExpression(expression);
		}
		else {
			// Clearing the data source keeps the connection expression: it is read first and
			// written back after the data source is set to null.
			JRExpression connectionExpression = ((JRDesignSubreport)this.getModel()).getConnectionExpression();
			((JRDesignSubreport)this.getModel()).setDataSourceExpression(null);
			((JRDesignSubreport)this.getModel()).setConnectionExpression(connectionExpression);
		}
		// Only the data source change is fired, even when the branch above cleared a connection
		// expression.
		this.propertyChangeSupport.firePropertyChange(SubreportElement.dataSourceKey, oldExpression, expression);
	}
	
	private JRExpression getDataSourceExpression() {
		return ((JRSubreport)this.getModel()).getDataSourceExpression();
	}
	
	public final void setExpression(JRExpression expression) {
		JRExpression oldExpression = this.getExpression();
		JRExpression actualExpression = expression;
		// A String-class expression with no chunks counts as empty and is stored as null, e.g. the
		// default expression made in getPropertyValue when no text was entered.
		if ((actualExpression != null) && isEmptyStringExpression(actualExpression)) {
			actualExpression = null;
		}
		((JRDesignSubreport)this.getModel()).setExpression(actualExpression);
		// The fired new value is the stored one, so listeners see null for an empty expression.
		this.propertyChangeSupport.firePropertyChange(SubreportElement.expressionKey, oldExpression, actualExpression);
	}
	
	public final JRExpression getExpression() {
		return ((JRSubreport)this.getModel()).getExpression();
	}
	
	private static boolean isEmptyStringExpression(JRExpression expression) {
		JRExpressionChunk[] chunks = expression.getChunks();
		// Both conditions must hold: a String expression with chunks, or an empty expression of
		// another class, is kept.
		if ((expression.getValueClass() == String.class) && 
				((chunks == null) || (chunks.length == 0))) {
				return true;
			}
		return false;
	}
	
	@Override
	public final boolean isContainer() {
		// Because this returns false, MoveAction stays disabled for the parameters folder and
		// return values node under this node.
		return false;
	}

}
