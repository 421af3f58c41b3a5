/*
 * Wraps one JRDataset as a design tree node edited through the Eclipse property sheet.
 * collectPropertyDescriptors declares seven properties, getPropertyValue turns dataset values into
 * editor values, and setPropertyValue turns edits back, writes them to the dataset as a
 * JRDesignDataset and fires a property change with old and new values. createParts builds four
 * child parts and must run before they are read, collected or visited, and before a query edit
 * refreshes them, since those fields stay null until then. validate reports problems to an
 * ErrorCollector instead of throwing. Subclasses supply the two property categories.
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
 * Design tree node wrapping a JasperReports dataset. Exposes the dataset's
 * scriptlet class, query, resource bundle, filter expression and sort fields
 * as properties.
 */
public abstract class BaseDesigner extends DesignTreeNode {

  /**
   * Only stores the dataset; the four parts are built later by createParts, and this class never
   * replaces the dataset afterwards.
   */
  public BaseDesigner(DesignNode parent, Object controlPart, JRDataset dataset) {
    super(parent, controlPart);
    this.dataset = dataset;
  }

  public final JRDataset getDataset() {
    return dataset;
  }

  /**
   * Convenience method.
   */
  public final JRDesignDataset getDesignDataset() {
    // Assumes the wrapped dataset is a JRDesignDataset; any other JRDataset makes this cast throw
    // ClassCastException. Every setter below relies on the same cast.
    return (JRDesignDataset)getDataset();
  }

  public final EditPart2 getSortPart() { 
    return sortPart; 
  }
  
  public final DatasetVariables getFilterPart() { 
    return filterPart; 
  }
  
  public final FieldsFolder getFieldsPart() { 
    return fieldsPart; 
  }

  public final ParametersFolder getQueryPart() {
    return queryPart; 
  }
  
  /**
   * Each part gets this node as its parent. Calling it again replaces all four parts with new
   * instances.
   */
  protected final void createParts() {
    queryPart = new ParametersFolder(this);
    fieldsPart = new FieldsFolder(this);
    filterPart = new DatasetVariables(this);
    sortPart = new EditPart2(this);
  }
  
  /**
   * Order is query, fields, filter, sort; visitParts walks the parts in the same order.
   */
  protected final void collectParts(List partList) {
    partList.add(queryPart);
    partList.add(fieldsPart);
    partList.add(filterPart);
    partList.add(sortPart);
  }
  
  /**
   * Only forwards the name check to the query part and returns its answer for that parameter; the
   * three methods below do the same for the fields, sort and filter parts.
   */
  public final boolean applyQueryPartValue(ParameterNode param, String name) {
    return queryPart.isNameFreeFor(param, name);
  }
  
  public final boolean applyFieldsPartValue(ReportFieldElement field, String name) {
    return fieldsPart.isNameAvailable(field, name);
  }

  public final boolean applySortPartValue(GroupElement group, String name) {
    return sortPart.isNameFreeFor(group, name);
  }

  public final boolean applyFilterPartValue(VariablePropertySource var, String name) {
    return filterPart.isNameAvailable(var, name);
  }

  /**
   * Hands the visitor to each part, in the order used by collectParts.
   */
  public void visitParts(DesignVisitor visitor) {
    queryPart.accept(visitor);
    fieldsPart.accept(visitor);
    filterPart.accept(visitor);
    sortPart.accept(visitor);
  }

  public final boolean isMainDataset() {
    return getDataset().isMainDataset();
  }

  /**
   * Validates the query, the resource bundle name, the filter expression and the sort fields.
   */
  @Override
  protected void validate(ErrorCollector collector) {
    // report part: check query
    validateQueryParts(collector);
    
    // and other dataset-specific stuff
    if (getResourceBundle() != null && !NameValidator2.isValid(getResourceBundle())) {
      // A null bundle name is skipped; only a set name that NameValidator2 rejects is reported.
      collector.addError(this, "Resource bundle name contains invalid characters.");
    }
    
    // The filter expression is checked by the inherited validateExpression, with the label used in
    // its messages.
    validateExpression(collector, getFilterExpression(), "Filter Expression");
    
    // check sorting fields
    JRSortField[] sortFields = getSortFields();
    // Each sort field must have a non-blank name, match a name from the fields part, and occur
    // once. The ok flag ends both loops at the first problem, so at most one sort-field error is
    // reported. Example: fields a and b, sort fields [b, c, b]: the first b finds the later b and
    // reports "Duplicated field 'b'", so c is never checked.
    if (sortFields != null) {
      boolean ok = true;
      String[] names = fieldsPart.getFieldNames();
      for (int i = 0; i < sortFields.length && ok; i++) {
        JRSortField field = sortFields[i];
        // trim makes a whitespace-only name count as missing.
        if (field.getName() == null || field.getName().trim().length() == 0) {
          collector.addError(this, "Sort Fields: Field name is required");
          ok = false;
        }
        else if (!ArrayUtils.contains(names, field.getName())) {
          collector.addError(this, "Sort Fields: Field '" + field.getName() + "' not found");
          ok = false;
        }
        else {
          for (int j = 0; j < sortFields.length && ok; j++) {
            // Identity comparison skips the field itself, so two distinct sort field objects with
            // the same name count as a duplicate; null entries are passed over.
            if (sortFields[j] != field && sortFields[j] != null && field.getName().equals(sortFields[j].getName())) {
              collector.addError(this, "Sort Fields: Duplicated field '" + field.getName() + "'");
              ok = false;
            }
          }
        }
      }
    }
  }
  
  private void validateQueryParts(ErrorCollector collector) {
    validateQuery(getQuery(), collector);
  }

  /**
   * Validates the query language and the parameters referenced by the query.
   */
  public final void validateQuery(JRQuery query, ErrorCollector collector) {
    // A null query produces no errors. A missing or unsupported language is reported but does not
    // stop the chunk checks; only the parameter type check needs the factory and is skipped while
    // it is null.
    if (query != null) {
      JRQueryExecuterFactory factory = null;
      String language = query.getLanguage();
      if (language == null || language.length() == 0) {
        collector.addError(this, "Query language is required");
      }
      else {
        try {
          // JRException here means no query executer factory is available for the language;
          // factory then stays null.
          factory = JRQueryExecuterUtils.getQueryExecuterFactory(query.getLanguage());
        }
        catch (JRException e) {
          collector.addError(this, "Query language '" + language + "' is not supported");
        }
      }
      JRQueryChunk[] chunks;
      // Parameter chunks ($P{name}) must name a dataset parameter whose value class the factory
      // accepts; clause chunks ($P!{name}) only need to exist; text chunks and other types are
      // ignored.
      if ((chunks = query.getChunks()) != null && chunks.length > 0) {
        JRParameter param = null;
        // Parameters are looked up by chunk text in the dataset's name-keyed parameter map.
        Map params = ((JRDesignDataset)dataset).getParametersMap();
        String text = null;
        for (int i = 0; i < chunks.length; i++) {
          JRQueryChunk chunk = chunks[i];
          switch (chunk.getType()) {
            case JRQueryChunk.TYPE_PARAMETER :
              text = chunk.getText();
              if ((param = (JRParameter)params.get(text)) == null) {
                collector.addError(this, "Query parameter not found : " + text);
              }
              else if (factory != null && !factory.supportsQueryParameterType(param.getValueClassName())) {
                collector.addError(this, "Parameter type not supported in query : " + text + " class " + param.getValueClassName());
              }
              break;
            case JRQueryChunk.TYPE_PARAMETER_CLAUSE :
              text = chunk.getText();
              if ((param = (JRParameter)params.get(text)) == null) {
                collector.addError(this, "Query parameter not found : " + text);
              }
              break;
          }
        }
      }
    }
  }

  @Override
  protected void collectPropertyDescriptors(List propertyDescriptors) {
    PropertyDescriptor pd;

    pd = new TextPropertyDescriptor(scriptletClassKey, "Scriptlet Class");
    pd.setDescription("Indicates which class implements the scriptlets functionality for this report. The specified class must be a subclass of JRAbstractScriptlet class. If omitted, an instance of JRDefaultScriptlet will be created");
    pd.setCategory(getGeneralCategory());
    pd.setValidator(new InputValidator(false));
    propertyDescriptors.add(pd);
    
    pd = new QueryPropertyDescriptor(queryKey, "Query");
    pd.setDescription("The query that will be used to retrieve the data needed to fill the report");
    pd.setCategory(getGeneralCategory());
    propertyDescriptors.add(pd);
    
    // The combo's value is an index into queryLanguages, as produced by getPropertyValue and
    // consumed by setPropertyValue.
    pd = new ComboBoxPropertyDescriptor(queryLanguageKey, "Query Language", queryLanguages);
    pd.setDescription("The query language");
    pd.setLabelProvider(new StringArrayLabelProvider2(queryLanguages));
    pd.setCategory(getGeneralCategory());
    propertyDescriptors.add(pd);

    pd = new TextPropertyDescriptor(resourceBundleKey, "Resource Bundle");
    pd.setDescription("The base name of the report associated resource bundle containing locale-specific strings.");
    pd.setCategory(getResourceCategory());
    pd.setValidator(new InputValidator(false));
    propertyDescriptors.add(pd);
    
    // Combo index i stands for when-resource-missing type i + 1, so index 0 "Null" is type 1 and
    // index 3 "Error" is type 4.
    pd = new ComboBoxPropertyDescriptor(whenResourceMissingKey, "When Resource Missing Print", whenResourceMissingTypes);
    pd.setDescription("Allows to customize the way the engine deals with missing resources in the resource bundle.");
    pd.setLabelProvider(new StringArrayLabelProvider2(whenResourceMissingTypes));
    pd.setCategory(getResourceCategory());
    propertyDescriptors.add(pd);
    
    pd = new ExpressionPropertyDescriptor(filterExpressionKey, "Filter Expression");
    pd.setDescription("Specifies the expression that controls which rows are included or excluded from the data source");
    pd.setCategory(getGeneralCategory());
    propertyDescriptors.add(pd);

    // Shown as a label; the value exchanged with the property sheet is the JRSortField array
    // itself.
    pd = new LabelPropertyDescriptor(sortFieldsKey, "Sort Fields");
    pd.setDescription("Specifies fields that are used to sort the data source.");
    pd.setCategory(getGeneralCategory());
    propertyDescriptors.add(pd);
  }

  protected abstract String getGeneralCategory();

  protected abstract String getResourceCategory();

  @Override
  public Object getPropertyValue(Object propertyId) {
    // Null strings become empty text for the text editors. The query language comes back as its
    // combo index, -1 when there is no query or its language is not in queryLanguages; the
    // missing-resource type comes back as type minus one.
    if (scriptletClassKey.equals(propertyId)) 
      return PropertyValues.nullToEmpty(getScriptletClass());

    else if (queryKey.equals(propertyId)) {
      JRQuery query = getQuery();
      // Only the query text is shown; its language is a separate property.
      return query == null ? "" : query.getText();
    }

    else if (queryLanguageKey.equals(propertyId)) 
      return new Integer(getQueryLanguageIndex());

    else if (resourceBundleKey.equals(propertyId))
      return PropertyValues.nullToEmpty(getResourceBundle());
      
    else if (whenResourceMissingKey.equals(propertyId))
      return new Integer(getWhenResourceMissingType() - 1);

    else if (filterExpressionKey.equals(propertyId))
      return PropertyValues.expressionText(getFilterExpression());
      
    else if (sortFieldsKey.equals(propertyId)) 
      return getSortFields();

    else
      return super.getPropertyValue(propertyId);
  }

  @Override
  public void setPropertyValue(Object propertyId, Object value) {
    // Empty text is turned back into null, so clearing the scriptlet class or resource bundle
    // removes the setting from the dataset.
    if (scriptletClassKey.equals(propertyId)) {
      String name = PropertyValues.emptyToNull((String)value);
      setScriptletClass(name);
    }
    
    else if (queryKey.equals(propertyId)) {
      String text = (String)value;
      JRDesignQuery query = null;
      // Null or empty text removes the query. Otherwise a new query replaces the old one and keeps
      // its language, see setQuery.
      if (text != null && !text.equals("")) {
        query = new JRDesignQuery(); 
        query.setText(text);
      }
      setQuery(query);
    }

    else if (queryLanguageKey.equals(propertyId)) {
      // The value is a combo index. With no query the edit is dropped and no event fires;
      // otherwise the language is set, the query part is refreshed and a change event carries the
      // old and new language.
      String lang = queryLanguages[((Integer)value).intValue()];
      JRQuery query = getQuery();
      if (query != null) {
        String defaultLang = query.getLanguage();
        ((JRDesignQuery)query).setLanguage(lang);
        refreshQueryPart();
        propertyChangeSupport.firePropertyChange(queryLanguageKey, defaultLang, lang);
        return;
      }
    }
    
    else if (resourceBundleKey.equals(propertyId)) {
      String name = PropertyValues.emptyToNull((String)value);
      setResourceBundle(name);
    }

    else if (whenResourceMissingKey.equals(propertyId)) {
      // Reverses the shift in getPropertyValue: combo index 2 ("Key") is stored as type 3.
      byte whenResourceMissingType = (byte)(((Integer)value).intValue() + 1);
      setWhenResourceMissingType(whenResourceMissingType);
    }

    else if (filterExpressionKey.equals(propertyId)) {
      // The text becomes an expression whose value class is Boolean, matching a filter that
      // includes or excludes each row.
      JRExpression expr = PropertyValues.toExpression((String)value, Boolean.class.getName());
      setFilterExpression(expr);
    }

    else if (sortFieldsKey.equals(propertyId)) 
      setSortFields((JRSortField[])value);

    else 
      super.setPropertyValue(propertyId, value);
  }

  /**
   * Same pattern as the other private setters here: read the old value, write the new one through
   * the JRDesignDataset cast, then fire a property change under the key the property sheet uses.
   */
  private void setScriptletClass(String scriptletClass) {
    String defaultValue = getScriptletClass();
    ((JRDesignDataset)dataset).setScriptletClass(scriptletClass);
    propertyChangeSupport.firePropertyChange(scriptletClassKey, defaultValue, scriptletClass);
  }
  
  private String getScriptletClass() {
    return dataset.getScriptletClass();
  }

  private void setWhenResourceMissingType(byte whenResourceMissingType) {
    byte defaultValue = getWhenResourceMissingType();
    ((JRDesignDataset)dataset).setWhenResourceMissingType(whenResourceMissingType);
    propertyChangeSupport.firePropertyChange(whenResourceMissingKey, defaultValue, whenResourceMissingType);
  }
  
  private byte getWhenResourceMissingType() {
    return dataset.getWhenResourceMissingType();
  }

  /**
   * The new query takes the old query's language when both queries exist and the old language is
   * set; a null new query clears the query. Example: old query in "XPath", new text typed in the
   * sheet gives a fresh JRDesignQuery that ends up in "XPath". Listeners are notified only after
   * the query part has been refreshed.
   */
  public final void setQuery(JRDesignQuery query) {
    JRQuery defaultValue;
    // keep the language of the previous query
    if ((defaultValue = getQuery()) != null && defaultValue.getLanguage() != null && query != null) {
      query.setLanguage(defaultValue.getLanguage());
    }
    ((JRDesignDataset)dataset).setQuery(query);
    refreshQueryPart();
    propertyChangeSupport.firePropertyChange(queryKey, defaultValue, query);
  }

  /**
   * Runs the query part's remove-all before its add; called after every change to the query or its
   * language in this class.
   */
  private void refreshQueryPart() {
    ParametersFolder queryPart = this.queryPart;
    queryPart.removeAllParametersFromDataset();
    queryPart.addParametersToDataset();
  }

  public final JRQuery getQuery() {
    return dataset.getQuery();
  }

  /**
   * Same steps as the query language branch of setPropertyValue; does nothing when there is no
   * query.
   */
  private void setQueryLanguage(String lang) {
    JRQuery query = getQuery();
    if (query != null) {
      String defaultLang = query.getLanguage();
      ((JRDesignQuery)query).setLanguage(lang);
      refreshQueryPart();
      propertyChangeSupport.firePropertyChange(queryLanguageKey, defaultLang, lang);
    }
  }

  private String getQueryLanguage() {
    JRQuery query = getQuery();
    return query == null ? null : query.getLanguage();
  }

  /**
   * Case-insensitive match against queryLanguages. Example: "sql" gives 0, "mdx" gives 4, and null
   * or an unlisted language gives -1.
   */
  private int getQueryLanguageIndex() {
    String language = getQueryLanguage();
    if (language == null) return -1;
    for (int i = 0; i < queryLanguages.length; i++) {
      if (language.equalsIgnoreCase(queryLanguages[i])) {
        return i;
      }
    }
    return -1;
  }
  
  private void setResourceBundle(String resourceBundle) {
    String defaultValue = getResourceBundle();
    ((JRDesignDataset)dataset).setResourceBundle(resourceBundle);
    propertyChangeSupport.firePropertyChange(resourceBundleKey, defaultValue, resourceBundle);
  }
  
  public final String getResourceBundle() {
    return dataset.getResourceBundle();
  }

  private void setFilterExpression(JRExpression filterExpression) {
    JRExpression defaultValue = getFilterExpression();
    ((JRDesignDataset)dataset).setFilterExpression(filterExpression);
    propertyChangeSupport.firePropertyChange(filterExpressionKey, defaultValue, filterExpression);
  }
  
  private JRExpression getFilterExpression() {
    return dataset.getFilterExpression();
  }

  /**
   * Removes every current sort field, then adds the new ones in array order, so the result
   * replaces rather than merges. A JRException from addSortField is rethrown unchecked inside
   * ChainedRuntimeException, fields added before it stay in the dataset and no event fires. A null
   * array just clears the sort fields.
   */
  private void setSortFields(JRSortField[] sortFields) {
    JRSortField[] defaultValue = getSortFields();
    if (defaultValue != null) {
      for (int i = 0; i < defaultValue.length; i++) {
        ((JRDesignDataset)dataset).removeSortField(defaultValue[i]);
      }
    }
    if (sortFields != null) {
      for (int i = 0; i < sortFields.length; i++) {
        try {
          ((JRDesignDataset)dataset).addSortField(sortFields[i]);
        }
        catch (JRException e) {
          throw new ChainedRuntimeException(e);
        }
      }
    }
    propertyChangeSupport.firePropertyChange(sortFieldsKey, defaultValue, sortFields);
  }
  
  private JRSortField[] getSortFields() {
    return dataset.getSortFields();
  }


  /**
   * Set only in the constructor; the parts below stay null until createParts runs.
   */
  private JRDataset dataset;
  private ParametersFolder queryPart;
  private FieldsFolder fieldsPart;
  private DatasetVariables filterPart;
  private EditPart2 sortPart;
  
  /**
   * Property ids shared by the descriptors, getPropertyValue, setPropertyValue and the fired
   * change events.
   */
  private static String scriptletClassKey = "dataset.scriptletClass";
  private static String queryKey = "dataset.query";
  private static String queryLanguageKey = "dataset.queryLanguage";
  /**
   * Array order defines the index-to-language mapping used by the language property.
   */
  private static String[] queryLanguages = {
    "SQL", 
    "XPath",
    "HQL",
    "EJBQL",
    "MDX"
  };
  private static String resourceBundleKey = "dataset.resourceBundle";
  private static String whenResourceMissingKey = "dataset.whenResourceMissingType";
  /**
   * Index plus one is the byte type written to the dataset.
   */
  private static String[] whenResourceMissingTypes = {"Null", "Empty", "Key", "Error"};
  private static String filterExpressionKey = "dataset.filterExpression";
  private static String sortFieldsKey = "dataset.sortFields";  
}
