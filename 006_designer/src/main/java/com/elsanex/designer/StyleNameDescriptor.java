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
 * Property descriptor for style names.
 */
public final class StyleNameDescriptor
  extends PropertyDescriptor
{
  
  /**
   * The label provider, shared by all instances.
   */
  private static LabelProvider labelProvider = new TextLabelProvider();
  
  public StyleNameDescriptor(Object id, String displayName) {

    super(id, displayName);

    setLabelProvider(labelProvider);

  }

  /**
   * Creates the editor.
   */
  public final CellEditor createPropertyEditor(Composite parent) {
    
    ArrayList list = new ArrayList();
    list.add("");

    // The entries are an empty choice first, then the report's own style names in tree order, then
    // the sorted template style names; duplicates between the two groups are kept.
    ReportDesign report = DesignerPlugin.getCurrentEditor().getReportModel();
    Collection names = collectNames(report);
    list.addAll(names);
    Collection stylesNames = collectStyles(report);
    list.addAll(stylesNames);
    
    CellEditor editor = new ComboCellEditor(parent, (String[]) list.toArray(new String[list.size()]));

    if (getValidator() != null) {
      editor.setValidator(getValidator());
    }

    return editor;
  }

  /**
   * Gets the combo box values: an empty entry, the report's
   * style names and then the template style names.
   */
  private String[] getChoices() {

    ArrayList list = new ArrayList();
    list.add("");

    ReportDesign report = DesignerPlugin.getCurrentEditor().getReportModel();
    Collection names = collectNames(report);
    list.addAll(names);
    Collection stylesNames = collectStyles(report);
    list.addAll(stylesNames);

    return (String[]) list.toArray(new String[list.size()]);

  }
  
  private Collection collectStyles(ReportDesign report) {

    // Collect the style names of all the report templates
    List models = report.getParametersNode().getChildren();
    HashSet set = new HashSet();
    // Every child of the parameters node is cast to ReportTemplateNode, so a child of any other
    // type fails here with a ClassCastException.
    for (ReportTemplateNode node : (List<ReportTemplateNode>) models) {
      JRReportTemplate model = (JRReportTemplate) node.getModel();
      // A source expression that is not a plain string literal is passed on as its literal value,
      // and a null location simply contributes no styles.
      String location = ReportUtils.getStringLiteralValue(model.getSourceExpression());
      addTemplateStyles(report, location, set, new HashSet());
    }
    // The hash set drops names repeated across templates, and the sort gives the combo a stable
    // alphabetical order.
    List list = new ArrayList(set);
    Collections.sort(list);
    return list;
  }
  
  /**
   * Include locations are resolved against the report's file, not the including template. Each
   * location is followed once, so a cyclic include ends.
   */
  private void addTemplateStyles(ReportDesign report, String target, Collection set, Collection visited) {

    if (!visited.add(target)) {
      return;
    }
    JRTemplate template = loadTemplate(report, target);
    if (template != null) {

      JRStyle[] styles = template.getStyles();
      for (int i = 0; i < styles.length; i++) {
        set.add(styles[i].getName());
      }

      // Recursively go through included templates
      JRTemplateReference[] refs = template.getIncludedTemplates();
      for (int i = 0; i < refs.length; i++) {
        addTemplateStyles(report, refs[i].getLocation(), set, visited);
      }

    }
  }
  
  /**
   * Locates and loads a template given the target
   * (either a URL or a path relative to the report's location).
   * Returns null if the template could not be located or parsed.
   */
  private static JRTemplate loadTemplate(ReportDesign report, String target) {

    if (target == null) {
      return null;
    }

    // An absolute URL is tried first. Any failure, whether a malformed URL or an unreadable or
    // invalid template, falls through to the file lookup.
    try {
      URL url = new URL(target);
      return JRXmlTemplateLoader.load(url);
    } catch (Exception e) {
      // not a loadable URL, try it as a file
    }

    // Relative targets resolve against the report's file; load errors are swallowed so one bad
    // template only drops its own styles.
    File file = new File(report.getFile(), target);
    if (file.exists() && file.isFile()) {
      try {
        return JRXmlTemplateLoader.load(file);
      } catch (Exception e) {
      }
    }
    
    return null;

  }
  
  private static Collection collectNames(ReportDesign report) {

    // Collect the names of the report styles, stopping
    // at the style being edited, if any
    StylesNode stylesNode = report.getStylesNode();
    List children = stylesNode.getChildren();
    List names = new ArrayList(children.size());
    ReportEditor editor = DesignerPlugin.getCurrentEditor();
    DesignNode[] rootNodes = editor.getSelectedElements();
    // When the edited root is a style, only the styles listed before it are offered, so a style
    // can neither name itself nor a later style as its parent.
    if (rootNodes[0] instanceof ReportStyle) {

      ReportStyle currentStyle = (ReportStyle) rootNodes[0];
      for (Iterator iter = children.iterator(); iter.hasNext();) {

        // Every styles-node child is assumed to be a ReportStyle.
        ReportStyle style = (ReportStyle) iter.next();
        if (style == currentStyle) {
          break;
        }

        names.add(style.getName2());

      }

    } else {

      // No style is being edited, so all styles are available
      for (ReportStyle style : (List<ReportStyle>) children) {
        names.add(style.getName2());
      }

    }
    
    return names;

  }

}
