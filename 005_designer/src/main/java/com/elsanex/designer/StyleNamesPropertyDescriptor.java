/*
 * Offers style choices for an element in a combo editor: an empty entry for no style, then
 * descriptions of report styles, then sorted style names from external style templates. Report
 * styles come from the active document's style section; when the selected model is itself a report
 * style, only styles listed before it are offered. Template styles are loaded from each page setup
 * template's source expression, first as a URL and then as a file relative to the design file, and
 * included templates are followed recursively.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.JRReportTemplate;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.JRTemplate;
import net.sf.jasperreports.engine.JRTemplateReference;
import net.sf.jasperreports.engine.xml.JRXmlTemplateLoader;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * This class displays the style to apply to an element.
 */
public class StyleNamesPropertyDescriptor extends PropertyDescriptor
{
	/**
	 * Null values show as an empty cell; a value that is not a String would fail the cast.
	 */
	private static LabelProvider labelProvider = new LabelProvider() {
		public String getText(Object element)
		{
			return PropertyValueConverter.emptyIfNull((String) element);
		}
	};
	
	/**
	 * Creates an IPropertyDescriptor for the property.
	 * The property to create a descriptor for.
	 */
	public StyleNamesPropertyDescriptor(Object id, String displayName)
	{
		super(id, displayName);
		setLabelProvider(labelProvider);
	}

	/**
	 * @see IPropertyDescriptor#createPropertyEditor
	 */
	public CellEditor createPropertyEditor(Composite parent)
	{
		// Choices are computed each time an editor is created, so they reflect the document at
		// that moment.
		CellEditor editor = new ComboCellEditor(parent, getStyleChoices());
		if(getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
	
	private String[] getStyleChoices()
	{
		List choices = new ArrayList();
		// Allow for no style.
		choices.add("");
		JasperReportDesigner design = DesignerPlugin.getActiveDocument();
		choices.addAll(collectElementNames(design));
		choices.addAll(collectStyleNames(design));
		String[] array = new String[choices.size()];
		choices.toArray(array);
		return array;
	}
	
	private Collection collectStyleNames(JasperReportDesigner design)
	{
		List templateElements = design.getPageSetupSection().getChildren();
		// The set removes duplicates when several templates define the same style name; the result
		// is then sorted.
		Set names = new HashSet();
		for(Iterator it=templateElements.iterator(); it.hasNext();)
		{
			ElementModel e = (ElementModel) it.next();
			// Each child of the page setup section is expected to wrap a JRReportTemplate.
			JRReportTemplate template = (JRReportTemplate) e.getElement();
			// The source expression is unquoted so it can be used as a location string.
			String location = DesignUtils.unquote(template.getSourceExpression());
			collectStyles(design, location, names);
		}
		List list = new ArrayList(names);
		Collections.sort(list);
		return list;
	}
	
	private void collectStyles(JasperReportDesigner design, String location, Collection names)
	{
		// A fresh visited set for each top-level template, so locations are deduplicated only
		// within one include tree.
		collectStyles(design, location, names, new HashSet());
	}
	
	private void collectStyles(JasperReportDesigner design, String location, Collection names, Set visited)
	{
		// Included templates are followed recursively, each location once, so their styles are offered as well.
		if(!visited.add(location)) return;
		// A template that cannot be loaded contributes nothing, and its includes are not followed.
		JRTemplate template = loadTemplate(design, location);
		if(template != null)
		{
			JRStyle[] styles = template.getStyles();
			for(int i=0; i<styles.length; i++)
				names.add(styles[i].getName());
			JRTemplateReference[] includes = template.getIncludedTemplates();
			for(int i=0; i<includes.length; i++)
				collectStyles(design, includes[i].getLocation(), names, visited);
		}
	}
	
	private JRTemplate loadTemplate(JasperReportDesigner design, String location)
	{
		// An expression that unquotes to null yields no template.
		if(location == null) return null;
		try
		{
			// Any failure here, such as a location that is not a valid URL, falls through to the
			// file attempt.
			URL url = new URL(location);
			return JRXmlTemplateLoader.load(url);
		}
		catch(Exception e) {/* ignore */}
		// A relative location resolves against the design file's path as the parent.
		File file = new File(design.getDesignFile(), location);
		if(file.exists() && file.isFile())
		{
			try
			{
				return JRXmlTemplateLoader.load(file);
			}
			catch(Exception e) {/* ignore */}
		}
		return null;
	}
	
	private Collection collectElementNames(JasperReportDesigner design)
	{
		List descriptions = design.getStyleSection().getChildren();
		List names = new ArrayList(descriptions.size());
		// Determine the current selection and only use prior descriptions.
		ReportEditor editor = DesignerPlugin.getDesignEditor();
		// Only the first selected model decides the filtering.
		ReportElementNode[] elements = editor.getSelectedModels();
		ReportElementNode selected = elements[0];
		if(selected instanceof ReportStyle)
		{
			ReportStyle style = (ReportStyle) selected;
			for(Iterator i=descriptions.iterator(); i.hasNext();)
			{
				ReportStyle s = (ReportStyle) i.next();
				// Stops at the selected style, so only descriptions listed before it are offered.
				if(s == style)
					break;
				else
					names.add(s.getDescription());
			}
		}
		else
		{
			// In any case, add the descriptions.
			for(Iterator i=descriptions.iterator(); i.hasNext();)
			{
				// When the selection is not a report style, every description is offered.
				names.add(((ReportStyle) i.next()).getDescription());
			}
		}
		return names;
	}
}
