/*
 * Tree node that holds a report's fonts. It wraps each JRReportFont of the session's report in a
 * PropertyTypes child and keeps that child list in step with the JasperDesign held by the parent
 * node. Inserting a child registers its font in the design's font list and name map and may make
 * it the default. Removing a child calls removeFont on the design. A UniqueNameGenerator supplies
 * names for unnamed or pasted fonts, and name checks look up the design's font map.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JasperDesign;

public class FontsFolder extends DesignNode2 implements NameAvailabilityChecker {
  /**
   * Generated names use the prefix Font_; this folder is passed in as the generator's
   * NameAvailabilityChecker.
   */
  private UniqueNameGenerator nameGenerator = new UniqueNameGenerator("Font_", this);
  
  public FontsFolder(DesignerSession session) {    
    super(session, ((JRReport)session.getValue()).getFonts());
    initialize();
  }

  public String getDescription2() { return "Fonts"; }
  public String getName2() { return getDescription2(); }
  public String getTypeName() { return "FONTS"; }
  public int getPosition2() { return 1; }
  public boolean isLeaf() { return true; }
  
  public List createChildren() {
    JRReportFont[] fonts = (JRReportFont[])getValue();
    // A null font array yields an empty, mutable list, so later inserts still work.
    if (fonts != null)  {
      List list = new ArrayList(fonts.length);
      for (int ctr = 0; ctr < fonts.length; ctr++) {
        PasteableModel model = new PropertyTypes(this, fonts[ctr]);
        list.add(model); 
      }
      return list;
    } 
    else return new ArrayList();  
  }
  
  public boolean containsChild(PasteableModel model) {
    return model instanceof PropertyTypes; 
  }
  
  public void addSibling(PasteableModel model) {
    // Appends at the end, because the position equals the current child count.
    insertChild(getChildren().size(), model); 
  }
  
  public void insertChild(int position, PasteableModel model) { 
    model.addChild(this);
    // Unnamed fonts get a generated unique name
    if (model.getDescription2() == null)
      ((JRDesignReportFont)model.getValue()).setName(nameGenerator.nextName());
    // Registration uses the same position as the child list, so the design's font list and the
    // children keep matching order only while both start aligned.
    registerFont(position, model);
    getChildren().add(position, model);
    fireChildrenChanged(); 
  }
  
  public void registerFont(int position, PasteableModel field) {
    JasperDesign jasper = (JasperDesign)getParent().getValue();
    JRReportFont font = (JRReportFont)field.getValue();
    jasper.getFontsList().add(position, font);
    // The map is keyed by name, so put replaces any earlier font stored under the same name.
    jasper.getFontsMap().put(font.getName(), font);
    // Making this font the design default does not clear the default flag on other fonts;
    // markDefaultFont does that.
    if (font.isDefault()) jasper.setDefaultFont(font);
  }
  
  public void setParent(PasteableModel model) {
    JRDesignReportFont field = (JRDesignReportFont)model.getValue();
    // Pasted fonts are renamed through copyName before being appended at the end.
    field.setName(nameGenerator.copyName(field.getName()));
    addSibling(model);
  }
  
  public int indexOfChild(PasteableModel model) { return getChildren().indexOf(model); }
  
  public void removeChild(PasteableModel model) {
    // Detaches the model, removes its font from the design, then drops the child and notifies
    // listeners.
    model.addChild(null);
    unregisterFont(model);
    getChildren().remove(model);
    fireChildrenChanged(); 
  }
  
  public void unregisterFont(PasteableModel field) {
    JasperDesign jasper = (JasperDesign)getParent().getValue();
    jasper.removeFont((JRReportFont)field.getValue());
  }
  
  public void accept(NodeVisitor visitor) {
    // Children are visited only when visit on this folder returns true.
    if (visitor.visit(this)) {
      List children = getChildren();
      for (int ctr = 0; ctr < children.size(); ctr++) {
        PasteableModel model = (PasteableModel)children.get(ctr);
        model.accept(visitor);
      }
    }
  }
  
  
  public void addPropertyDescriptors(List descriptors) { } 
  
  public PropertyTypes findElementByFont(JRFont font) {
    List children = getChildren();
    for (int ctr = 0; ctr < children.size(); ctr++) {
      PropertyTypes l = (PropertyTypes)children.get(ctr);
      // Matches by identity, not equals; returns null when no child wraps that exact font object.
      if (l.getValue() == font) return l;
    }
    return null;
  }
  
  /**
   * Passing null clears the default flag on every child font; otherwise only the given font keeps
   * it. The design's own default-font reference is not changed here.
   */
  public void markDefaultFont(JRDesignReportFont font) {    
    if (font != null) font.setDefault(true);    
    List children = getChildren();
    for (int ctr = 0; ctr < children.size(); ctr++) {
      PropertyTypes node = (PropertyTypes)children.get(ctr);
      JRDesignReportFont reportFont = (JRDesignReportFont)node.getValue();
      if (reportFont != font) {
        if (reportFont.isDefault()) reportFont.setDefault(false);
      }
    }
  }
  
  /**
   * Example: if Font_1 is already used by font A, the result is true when fontNode wraps A
   * (keeping its own name) and false for any other node or for null. An unused name is always
   * free.
   */
  public boolean isNameFreeFor(PropertyTypes fontNode, String name) {
    JasperDesign jasper = (JasperDesign)getParent().getValue();
    JRDesignReportFont font = (JRDesignReportFont)jasper.getFontsMap().get(name);
    if (font == null) return true;
    else if (fontNode == null) return false;
    else return fontNode.getValue() == font;
  }
  
  /**
   * A null node means the name is free only if no font owns it.
   */
  public boolean isNameAvailable(String name) { return isNameFreeFor(null, name); }
}
