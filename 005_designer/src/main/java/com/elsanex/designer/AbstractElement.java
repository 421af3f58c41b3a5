/*
 * Base node for a report dataset in the designer tree. It wraps a JRDataset and exposes seven
 * settings as property-sheet entries: scriptlet class, query, query language, resource bundle,
 * missing-resource mode, filter expression and sort fields. The property sheet reads through
 * getPropertyValue and writes through setPropertyValue. These map combo indexes and empty strings
 * to dataset values and call the typed setters; each setter writes to the design dataset and then
 * fires a property change with the old and new value. createGroups builds four child nodes that
 * share the element as parent, and validation, visiting and name checks delegate to them, so
 * createGroups must run first.
 */
package com.elsanex.designer;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JRQueryChunk;
import net.sf.jasperreports.engine.JRSortField;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.query.JRQueryExecuterFactory;
import net.sf.jasperreports.engine.util.JRQueryExecuterUtils;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Dataset element abstract class.
 */
public abstract class AbstractElement extends DesignNode2 {
	
	/**
	 * Dataset being edited; every getter reads from it, while setters go through getDesignDataset,
	 * so it must be a JRDesignDataset for any change to succeed.
	 */
	private JRDataset dataset;
	
	/**
	 * This and the three group fields below stay null until createGroups runs, and addGroups, the
	 * check methods, accept, visit and setQuery2 dereference them.
	 */
	private ParametersNode parameterGroup;
	
	private FieldsNode queryGroup;
	
	private VariablesContainer fieldGroup;
	
	private GroupsContainer filterGroup;
	
	public static final String SCRIPTLET_CLASS_PROPERTY = "dataset.scriptletClass";
	public static final String QUERY_PROPERTY = "dataset.query";
	public static final String QUERY_LANGUAGE_PROPERTY = "dataset.queryLanguage";
	/**
	 * Combo entries for the query language; the stored language string is matched against these
	 * ignoring case, and the combo index is the array position.
	 */
	public static final String[] QUERY_LANGUAGES = {"SQL", "XPath", "HQL", "EJBQL", "MDX"};
	public static final String RESOURCE_BUNDLE_PROPERTY = "dataset.resourceBundle";
	public static final String WHEN_RESOURCE_MISSING_PROPERTY = "dataset.whenResourceMissingType";
	/**
	 * Combo labels for the missing-resource mode; a label's position in this array is one less
	 * than the byte stored in the dataset.
	 */
	public static final String[] WHEN_RESOURCE_MISSING_TYPES = {"Null", "Empty", "Key", "Error"};
	public static final String FILTER_EXPRESSION_PROPERTY = "dataset.filterExpression";
	public static final String SORT_FIELDS_PROPERTY = "dataset.sortFields";

	/**
	 * dataset2 goes to the superclass as the node value while dataset is kept here for all
	 * property access; the child groups are not created here.
	 */
	public AbstractElement(PasteableModel model, Object dataset2, JRDataset dataset) {
		super(model, dataset2);
		this.dataset = dataset;
	}

	public JRDataset getDataset() {
		return dataset;
	}

	/**
	 * Throws ClassCastException when the wrapped dataset is not a design dataset; every setter and
	 * validateQuery depend on this cast.
	 */
	public JRDesignDataset getDesignDataset() {
		return (JRDesignDataset)dataset;
	}
	
	public GroupsContainer getFilterGroup() {
		return filterGroup;
	}

	public VariablesContainer getFieldGroup() {
		return fieldGroup;
	}

	public FieldsNode getQueryGroup() {
		return queryGroup;
	}

	public ParametersNode getParameterGroup() {
		return parameterGroup;
	}


	/**
	 * Builds the four child nodes with this element as parent; calling it again replaces them with
	 * new instances and drops the earlier ones.
	 */
	public void createGroups() {
		parameterGroup = new ParametersNode(this);
		queryGroup = new FieldsNode(this);
		fieldGroup = new VariablesContainer(this);
		filterGroup = new GroupsContainer(this);
	}
	
	/**
	 * Appends the groups in a fixed order, parameterGroup, queryGroup, fieldGroup, filterGroup,
	 * which is also the order accept visits them.
	 */
	public void addGroups(List children) {
		children.add(parameterGroup);
		children.add(queryGroup);
		children.add(fieldGroup);
		children.add(filterGroup);
	}

	/**
	 * Each check asks the group that holds that kind of element whether the name may be used for
	 * the given element.
	 */
	public boolean checkParameter(ParameterElement element, String name) {
		return parameterGroup.isNameAvailableFor(element, name);
	}

	public boolean checkQuery(FieldNode element, String name) {
		return queryGroup.isNameAvailableFor(element, name);
	}

	public boolean checkFilter(GroupNode element, String name) {
		return filterGroup.isUniqueGroupName(element, name);
	}

	public boolean checkField(VariableElement element, String name) {
		return fieldGroup.isUniqueVariableName(element, name);
	}

	/**
	 * Visits only the four groups in addGroups order; the element itself is not passed to the
	 * visitor here.
	 */
	public void accept(NodeVisitor visitor) {
		parameterGroup.accept(visitor);
		queryGroup.accept(visitor);
		fieldGroup.accept(visitor);
		filterGroup.accept(visitor);
	}

	/**
	 * Indicates whether this dataset is the main dataset 
	 */
	public boolean isMainDataset() {
		return dataset.isMainDataset();
	}
	
	/**
	 * Checks the query first, then the resource bundle name characters and the filter expression,
	 * and last the sort fields against the field names held by queryGroup.
	 */
	public void visit(ProblemCollector problems) {
		validateGroups(problems);
		if (getResourceBundle2() != null && ! NameUtils.hasOnlyValidChars(getResourceBundle2())) {
			problems.addError(this, "Resource bundle name contains invalid characters.");
		}
		validateExpression(problems, getFilterExpression2(), "Filter Expression");
		JRSortField[] sortFields = getSortFields2();
		if (sortFields != null) {
			// valid stops both loops at the first sort-field error, so at most one sort-field
			// problem is reported. Example: fields [a, b, a], with a and b known, give a duplicate
			// error for a at i=0, j=2, and b and the second a are never checked.
			boolean valid = true;
			String[] referencedFields = queryGroup.getFieldNames();
			for (int i=0; i<sortFields.length && valid; i++) {
				JRSortField sortField = sortFields[i];
				if (sortField.getName() == null || sortField.getName().trim().length() == 0) {
					problems.addError(this, "Sort Fields: Field name is required");
					valid = false;
				} else if (! StringArrays.contains(referencedFields, sortField.getName())) {
					problems.addError(this, "Sort Fields: Field '" + sortField.getName() + "' not found");					
					valid = false;					
				} else {
					// Compares by identity to skip the entry itself, so two distinct entries with
					// the same name count as a duplicate.
					for (int j=0; j<sortFields.length && valid; j++) {
						if (sortFields[j] != sortField && sortField.getName().equals(sortFields[j].getName())) {							
							problems.addError(this, "Sort Fields: Duplicated field '" + sortField.getName() + "'");
							valid = false;
						}
					}
				}
			}
			
		}		
	}

	private void validateGroups(ProblemCollector problems) {
		validateQuery(getQuery2(), problems);
	}
	
	/**
	 * A null query passes. A missing language is reported but the chunk checks still run; when no
	 * factory is found, because the language is missing or unsupported, parameter type checks are
	 * skipped.
	 */
	public void validateQuery(JRQuery query, ProblemCollector problems) {
		if (query != null) {
			String language = query.getLanguage();
			JRQueryExecuterFactory queryExecuterFactory = null;
			if (language == null || language.length() == 0) {
				problems.addError(this, "Query language is required");
			} else {
				try {
					queryExecuterFactory = JRQueryExecuterUtils.getQueryExecuterFactory(query.getLanguage());
				} catch (JRException e) {
					problems.addError(this, "Query language '" + language + "' is not supported");
				}
			}
			JRQueryChunk[] chunks = query.getChunks();
			if (chunks != null && chunks.length > 0) {
				JRParameter parameter;
				// Parameters are looked up by chunk text in the design dataset's map, so a name
				// differing only in case is not found.
				Map parameters = getDesignDataset().getParametersMap();
				JRQueryChunk chunk;
				for (int i=0; i<chunks.length; i++) {
					chunk = chunks[i];
					switch (chunk.getType()) {
						// A plain parameter chunk must name an existing parameter whose value
						// class the query executer factory accepts.
						case JRQueryChunk.TYPE_PARAMETER:
							parameter = ((JRParameter)parameters.get(chunk.getText()));
							if (parameter == null) {
								problems.addError(this, "Query parameter not found : " + chunk.getText());
							} else if (queryExecuterFactory != null && ! queryExecuterFactory.supportsQueryParameterType(parameter.getValueClassName())) {
								problems.addError(this, "Parameter type not supported in query : " + chunk.getText() + " class " + parameter.getValueClassName());
							}
							break;
						// A parameter clause chunk is checked only for existence, not for its
						// type.
						case JRQueryChunk.TYPE_PARAMETER_CLAUSE:
							parameter = ((JRParameter)parameters.get(chunk.getText()));
							if (parameter == null) {
								problems.addError(this, "Query parameter not found : " + chunk.getText());
							}
							break;
					}
				}

			}
		}
	}

	/**
	 * Adds seven descriptors; their ids are the constants above and are the keys getPropertyValue
	 * and setPropertyValue compare against.
	 */
	public void addPropertyDescriptors(List descriptors) {
		PropertyDescriptor descriptor;

		descriptor = new TextPropertyDescriptor(SCRIPTLET_CLASS_PROPERTY, "Scriptlet Class");
		descriptor.setDescription("Indicates which class implements the scriptlets functionality for this report. The specified class must be a subclass of JRAbstractScriptlet class. If omitted, an instance of JRDefaultScriptlet will be created");
		descriptor.setCategory(getGeneralCategory());
		descriptor.setValidator(new ClassNameValidator(false));
		descriptors.add(descriptor);
		
		descriptor = new TextPropertyDescriptor3(QUERY_PROPERTY, "Query");
		descriptor.setDescription("The query that will be used to retrieve the data needed to fill the report");
		descriptor.setCategory(getGeneralCategory());
		descriptors.add(descriptor);

		descriptor = new ComboBoxPropertyDescriptor(QUERY_LANGUAGE_PROPERTY, "Query Language", QUERY_LANGUAGES);
		descriptor.setDescription("The query language");
		descriptor.setLabelProvider(new ArrayLabelProvider(QUERY_LANGUAGES));
		descriptor.setCategory(getGeneralCategory());
		descriptors.add(descriptor);

		descriptor = new TextPropertyDescriptor(RESOURCE_BUNDLE_PROPERTY, "Resource Bundle");
		descriptor.setDescription("The base name of the report associated resource bundle containing locale-specific strings.");
		descriptor.setCategory(getResourceCategory());
		descriptor.setValidator(new ClassNameValidator(false));
		descriptors.add(descriptor);

		descriptor = new ComboBoxPropertyDescriptor(WHEN_RESOURCE_MISSING_PROPERTY, "When Resource Missing Print", WHEN_RESOURCE_MISSING_TYPES);
		descriptor.setDescription("Allows to customize the way the engine deals with missing resources in the resource bundle.");
		descriptor.setLabelProvider(new ArrayLabelProvider(WHEN_RESOURCE_MISSING_TYPES));
		descriptor.setCategory(getResourceCategory());
		descriptors.add(descriptor);
		
		descriptor = new IdPropertyDescriptor(FILTER_EXPRESSION_PROPERTY, "Filter Expression");
		descriptor.setDescription("Specifies the expression that controls which rows are included or excluded from the data source");
		descriptor.setCategory(getGeneralCategory());
		descriptors.add(descriptor);

		descriptor = new SortFieldsPropertyDescriptor(SORT_FIELDS_PROPERTY, "Sort Fields");
		descriptor.setDescription("Specifies fields that are used to sort the data source.");
		descriptor.setCategory(getGeneralCategory());
		descriptors.add(descriptor);
	}

	/**
	 * Subclasses choose the category names under which the descriptors are grouped.
	 */
	public abstract String getGeneralCategory();
	
	public abstract String getResourceCategory();
	
	/**
	 * Turns dataset values into editor values: null text becomes empty, the query and filter
	 * expression become text, and the language and mode become combo indexes.
	 */
	public Object getPropertyValue(Object id) {
		if (SCRIPTLET_CLASS_PROPERTY.equals(id)) {
			return FontPropertyConverter.emptyIfNull(getScriptletClass2());
		} else if (QUERY_PROPERTY.equals(id)) {
			return FontPropertyConverter.queryToText(getQuery2());
		} else if (QUERY_LANGUAGE_PROPERTY.equals(id)) {
			return new Integer(getQueryLanguageIndex());
		} else if (RESOURCE_BUNDLE_PROPERTY.equals(id)) {
			return FontPropertyConverter.emptyIfNull(getResourceBundle2());
        } else if (WHEN_RESOURCE_MISSING_PROPERTY.equals(id)) {
			// Stored modes start at 1 and combo indexes at 0: a stored 1 shows as index 0, "Null",
			// and a stored 4 as index 3, "Error".
			return new Integer(getWhenResourceMissingType2() - 1); // not zero-based
		} else if (FILTER_EXPRESSION_PROPERTY.equals(id)) {
			return FontPropertyConverter.expressionToText(getFilterExpression2());
		} else if (SORT_FIELDS_PROPERTY.equals(id)) {
			return getSortFields2();		
		} else {
			return super.getPropertyValue(id);
		}
	}

	/**
	 * Shared by all instances; holds java.lang.Boolean once the first filter expression is set,
	 * and its name is passed as the expression's value class.
	 */
	public static Class classCache;
	
	/**
	 * Reverses getPropertyValue: empty text becomes null, text is parsed into a query or
	 * expression, and combo indexes are mapped back to values.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (SCRIPTLET_CLASS_PROPERTY.equals(id)) {
			setScriptletClass2(FontPropertyConverter.nullIfEmpty((String)value));
		} else if (QUERY_PROPERTY.equals(id)) {
			setQuery2(FontPropertyConverter.createQuery((String)value));
		} else if (QUERY_LANGUAGE_PROPERTY.equals(id)) {
			// The index must lie within QUERY_LANGUAGES, otherwise ArrayIndexOutOfBoundsException
			// is thrown.
			setQueryLanguage(QUERY_LANGUAGES[((Integer)value).intValue()]);
		} else if (RESOURCE_BUNDLE_PROPERTY.equals(id)) {
			setResourceBundle2(FontPropertyConverter.nullIfEmpty((String)value));
        } else if (WHEN_RESOURCE_MISSING_PROPERTY.equals(id)) {
			// Index 0 stores 1 and index 3 stores 4, undoing the shift made in getPropertyValue.
			setWhenResourceMissingType2((byte)(((Integer)value).intValue() + 1)); // non zero-based index
		} else if (FILTER_EXPRESSION_PROPERTY.equals(id)) {
			setFilterExpression2(FontPropertyConverter.createExpression((String)value, (classCache == null ? classCache = loadClass("java.lang.Boolean") : classCache).getName()));
		} else if (SORT_FIELDS_PROPERTY.equals(id)) {
			setSortFields((JRSortField[])value);
		} else {
			super.setPropertyValue(id, value);
		}
	}


	/**
	 * Each setter reads the old value first, writes through the design dataset, then fires the
	 * change so listeners get both values.
	 */
	public void setScriptletClass2(String scriptletClass) {
		String oldValue = getScriptletClass2();
		getDesignDataset().setScriptletClass(scriptletClass);
		propertyChangeSupport.firePropertyChange(SCRIPTLET_CLASS_PROPERTY, oldValue, scriptletClass);
	}
	
	public String getScriptletClass2() {
		return getDataset().getScriptletClass();
	}

	public void setWhenResourceMissingType2(byte whenResourceMissingType) {
		byte oldValue = getWhenResourceMissingType2();
		getDesignDataset().setWhenResourceMissingType(whenResourceMissingType);
		propertyChangeSupport.firePropertyChange(WHEN_RESOURCE_MISSING_PROPERTY, oldValue, whenResourceMissingType);
	}

	public byte getWhenResourceMissingType2() {
		return getDataset().getWhenResourceMissingType();
	}

	/**
	 * The new query takes over the old query's language when both exist, so replacing the text
	 * keeps, for example, HQL. The parameter group is refreshed before listeners are told.
	 */
	public void setQuery2(JRDesignQuery query) {
		JRQuery oldValue = getQuery2();
		// Copy query language before reassigning the query
		if (oldValue != null && oldValue.getLanguage() != null && query != null) {
			query.setLanguage(oldValue.getLanguage());
		}
		getDesignDataset().setQuery(query);
		refreshParameterNames();
		propertyChangeSupport.firePropertyChange(QUERY_PROPERTY, oldValue, query);
	}

	private void refreshParameterNames() {
		parameterGroup.refresh();
	}

	public JRQuery getQuery2() {
		return getDataset().getQuery();
	}

	/**
	 * Does nothing when the dataset has no query, so a language cannot be set before a query
	 * exists; otherwise the language is changed in place on the existing query.
	 */
	public void setQueryLanguage(String query) {
		JRQuery oldValue = getQuery2();
		if (oldValue != null) {
			String oldValue2 = oldValue.getLanguage();
			((JRDesignQuery)oldValue).setLanguage(query);
			refreshParameterNames();
			propertyChangeSupport.firePropertyChange(QUERY_LANGUAGE_PROPERTY, oldValue2, query); 
		}
	}

	public String getQueryLanguage() {
		JRQuery query = getQuery2();
		return query == null ? null : query.getLanguage();
	}

	/**
	 * Matching ignores case: "sql" gives 0 and "mdx" gives 4; a missing query or an unlisted
	 * language gives -1.
	 */
	public int getQueryLanguageIndex() {
		String query = getQueryLanguage();
		if (query == null) return -1;
		for (int i = 0; i < QUERY_LANGUAGES.length; i++) {
			if (query.equalsIgnoreCase(QUERY_LANGUAGES[i])) return i;
		}
		return -1;
	}

	public void setResourceBundle2(String resourceBundle) {
		String oldValue = getResourceBundle2();
		getDesignDataset().setResourceBundle(resourceBundle);
		propertyChangeSupport.firePropertyChange(RESOURCE_BUNDLE_PROPERTY, oldValue, resourceBundle);
	}

	public String getResourceBundle2() {
		return getDataset().getResourceBundle();
	}


	public void setFilterExpression2(JRExpression expression) {
		JRExpression oldValue = getFilterExpression2();
		getDesignDataset().setFilterExpression(expression);
		propertyChangeSupport.firePropertyChange(FILTER_EXPRESSION_PROPERTY, oldValue, expression);
	}

	public JRExpression getFilterExpression2() {
		return getDataset().getFilterExpression();
	}

	/**
	 * Replaces the whole list: every old field is removed before the new ones are added in array
	 * order. If an add throws, the JRException is wrapped in PropertyAccessException, fields added
	 * before it stay, and no change event fires.
	 */
	public void setSortFields(JRSortField[] sortFields) {
		JRSortField[] oldValue = getSortFields2();
		if (oldValue != null) {
			for (int i=0; i<oldValue.length; i++) {
				getDesignDataset().removeSortField(oldValue[i]);
			}
		}
		if (sortFields != null) {
			try {
				for (int i=0; i<sortFields.length; i++) {
					getDesignDataset().addSortField(sortFields[i]);
				}
			} catch (JRException e) {
				throw new PropertyAccessException(e); 
			}
		}
		propertyChangeSupport.firePropertyChange(SORT_FIELDS_PROPERTY, oldValue, sortFields);
	}

	public JRSortField[] getSortFields2() {
		return getDataset().getSortFields();
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error carrying the same
	 * message, so callers need no catch.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
