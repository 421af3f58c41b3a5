/*
 * Wraps a JasperReports group as a designer tree node whose children are at most two BandPart
 * nodes, the group header (band type 8) and footer (type 9). The header and footer fields mirror
 * the JRDesignGroup's own bands: createChildren fills them from the group, and insertChild and
 * removeChild change field and group together before firing a children change. Property sheet ids
 * map to getters and setters that wrap the JRDesignGroup and fire property change events.
 * Main-dataset groups alone accept band children, get page-fit validation and expose the page
 * layout flags.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignGroup;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * GroupNode
 * 
 */
public class GroupNode  extends DesignNode2
{
	
	public GroupNode(){
		// Starts with no parent, so setName cannot be used until a GroupsContainer parent is set.
		this(null, new JRDesignGroup());
	}
	
	public GroupNode(GroupsContainer parent, JRGroup value){
		super(parent, value);
		initialize();
	}

	public boolean isMainDataset(){ return getDataset().isMain(); }
	
	public String getTypeName(){ return "GROUPS"; }
	
	public String getDisplayName(){ return "Group"; }
	
	public boolean isDirty(){ return false; }
	
	/**
	 * Both fields are reassigned on every call, so a band removed from the JRGroup does not linger
	 * from an earlier call.
	 */
	public List createChildren(){
		JRGroup group = (JRGroup)getValue();
		if (group.getGroupHeader() != null){
			groupHeader = new BandPart(this, group.getGroupHeader(), 8);
		}
		else{ groupHeader = null; }
		if (group.getGroupFooter() != null){
			groupFooter = new BandPart(this, group.getGroupFooter(), 9);
		}
		else{ groupFooter = null; }
		return collectBands();
	}
	
	private void refreshChildren(){ setChildren(collectBands()); }
	
	/**
	 * Header first, then footer; the list is empty when the group has neither band.
	 */
	private List collectBands(){
		List result = new ArrayList(2);
		if (groupHeader != null){ result.add(groupHeader); }
		if (groupFooter != null){ result.add(groupFooter); }
		return result;
	}
	
	public boolean containsChild(ReportElementNode child){
		// Sub-dataset groups accept no children at all; main-dataset groups accept only BandPart
		// nodes.
		return isMainDataset() ? child instanceof BandPart : false;
	}
	
	public void addSibling(ReportElementNode child) {
		// The child list is rebuilt by collectBands, so a header always ends up before a footer
		// whatever index is given.
		insertChild(getChildren().size(), child);
	}
	
	public void insertChild(int idx, ReportElementNode child){
		child.addChild(this);

		JRDesignGroup jrGroup = (JRDesignGroup)getValue();
		BandPart band = (BandPart)child;
		// Type 8 sets the header and type 9 the footer; inserting a second header replaces the
		// field and the group's header. Any other type throws IllegalArgumentException.
		switch (band.getBandType()){
			case 8:
				groupHeader = band;
				jrGroup.setGroupHeader((JRBand)band.getValue());
				break;
			case 9:
				groupFooter = band;
				jrGroup.setGroupFooter((JRBand)band.getValue());
				break;
			default:
				throw new IllegalArgumentException("Invalid band type: " + band.getBandType());
		}
		
		// The list is rebuilt before the event so listeners see the new band.
		refreshChildren();
		fireChildrenChanged(); 
	}
	
	public void removeChild(ReportElementNode child){
		child.addChild(null);
		
		JRDesignGroup jrGroup = (JRDesignGroup)getValue();
		BandPart band = (BandPart)child;
		switch (band.getBandType()){
			case 8:
				groupHeader = null;
				jrGroup.setGroupHeader(null);
				break;
			case 9:
				groupFooter = null;
				jrGroup.setGroupFooter(null);
				break;
			default:
				throw new IllegalArgumentException("Invalid band type: " + band.getBandType());
		}
		// Unlike insertChild, the existing list is edited in place rather than rebuilt.
		getChildren().remove(child);
		fireChildrenChanged(); 
	}
	
	public int indexOfChild(ReportElementNode child){
		return getChildren().indexOf(child);
	}
	
	public void applyToChildren(ElementVisitor visitor){
		if (groupHeader != null){ groupHeader.accept(visitor); }
		if (groupFooter != null){ groupFooter.accept(visitor); }
	}
	
	public int getTypeId(){ return 10; }

	/**
	 * Header and footer are visited only when visit on this node returns true.
	 */
	public void accept(NodeVisitor visitor){
		if (visitor.visit(this)){
			if (groupHeader != null){ groupHeader.accept(visitor); }
			if (groupFooter != null){ groupFooter.accept(visitor); }
		}
	}
	
	public void collectGroupHeader(List dest){ if (groupHeader != null){ dest.add(groupHeader); } }
	
	public void collectGroupFooter(List dest){ if (groupFooter != null){ dest.add(groupFooter); } }
	
	/**
	 * Only types 8 and 9 are valid here; any other value throws IllegalArgumentException.
	 */
	public boolean hasBand(int bandType){
		boolean result;
		switch(bandType){
			case 8: result = groupHeader != null; break;
			case 9: result = groupFooter != null; break;
			default: throw new IllegalArgumentException("Invalid band type: " + bandType);
		}
		return result;
	}
	
	public BandPart getGroupHeader(){ return groupHeader; }
	
	public BandPart getGroupFooter(){ return groupFooter; }
	
	public boolean isLeaf(){ return false; }
	
	public void visit(ProblemCollector validator){
		
		String name = getDescription2();
		// A null or blank name reports a missing name; only a non-blank name is checked for
		// identifier characters.
		if (name == null || name.trim().length() == 0){
			validator.addError(this, "Group name is missing.");
		}
		else if (!ElementNames.isValidIdentifier(name)){
			validator.addError(this, "Group name contains invalid characters.");
		}
	
		JasperReportDesigner report = validator.getOwner();

		// Check for page overflow(s)
		if (isMainDataset()){
			// Page-fit checks run only for main-dataset groups.
			int margins = report.getTopMargin2() + report.getBottomMargin2();

			// With the title on its own page the title band is left out, and the header and footer
			// are each checked against the page height separately. Example: margins 20 and 20,
			// page header 50, column header 20, group header 700, column footer 20, page footer 30
			// sum to 880, which exceeds a page height of 842 and adds an error. A missing band
			// counts as 0.
			if (report.isTitleNewPage2()){
				
				int groupPage = (report.getPageHeaderBand() == null ? 0 : report.getPageHeaderBand().getHeight3())
					+ (report.getColumnHeaderBand() == null ? 0 : report.getColumnHeaderBand().getHeight3())
					+ (getGroupHeader() == null ? 0 : getGroupHeader().getHeight3())
					+ (report.getColumnFooterBand() == null ? 0 : report.getColumnFooterBand().getHeight3())
					+ (report.getPageFooterBand() == null ? 0 : report.getPageFooterBand().getHeight3())
					+ margins;
				
				if (groupPage > report.getPageHeight2()){
					validator.addError(this, "The '" + getDescription2() + 
						"' group header section, the page and column headers and footers and the margins do not fit the page height."
					);
				}
			
				groupPage = (report.getPageHeaderBand() == null ? 0 : report.getPageHeaderBand().getHeight3())
					+ (report.getColumnHeaderBand() == null ? 0 : report.getColumnHeaderBand().getHeight3())
					+ (getGroupFooter() == null ? 0 : getGroupFooter().getHeight3())
					+ (report.getColumnFooterBand() == null ? 0 : report.getColumnFooterBand().getHeight3())
					+ (report.getPageFooterBand() == null ? 0 : report.getPageFooterBand().getHeight3())
					+ margins;
			
				if (groupPage > report.getPageHeight2()){
					validator.addError(this, "The '" + getDescription2() + 
						"' group footer section, the page and column headers and footers and the margins do not fit the page height."
					);
				}
			}
			else{
				// Otherwise the title band is added, since the group header or footer can share
				// the first page with the title.
				int firstPage =  (report.getTitleBand() == null ? 0 : report.getTitleBand().getHeight3())
					+ (report.getPageHeaderBand() == null ? 0 : report.getPageHeaderBand().getHeight3())
					+ (report.getColumnHeaderBand() == null ? 0 : report.getColumnHeaderBand().getHeight3())
					+ (getGroupHeader() == null ? 0 : getGroupHeader().getHeight3())
					+ (report.getColumnFooterBand() == null ? 0 : report.getColumnFooterBand().getHeight3())
					+ (report.getPageFooterBand() == null ? 0 : report.getPageFooterBand().getHeight3())
					+ margins;

				if (firstPage > report.getPageHeight2()){
					validator.addError(this, "The '" + getDescription2() + 
						"' group header section, the title, the page and column headers and footers and the margins do not fit the first page height."
					);
				}
			
				firstPage =  (report.getTitleBand() == null ? 0 : report.getTitleBand().getHeight3())
					+ (report.getPageHeaderBand() == null ? 0 : report.getPageHeaderBand().getHeight3())
					+ (report.getColumnHeaderBand() == null ? 0 : report.getColumnHeaderBand().getHeight3())
					+ (getGroupFooter() == null ? 0 : getGroupFooter().getHeight3())
					+ (report.getColumnFooterBand() == null ? 0 : report.getColumnFooterBand().getHeight3())
					+ (report.getPageFooterBand() == null ? 0 : report.getPageFooterBand().getHeight3())
					+ margins;
						
				if (firstPage > report.getPageHeight2()){
					validator.addError(this, "The '" + getDescription2() + 
						"' group footer section, the title, the page and column headers and footers and the margins do not fit the first page height."
					);
				}
			}
		}
		
		// With no expression set, neither the expression nor its class is checked.
		JRExpression expr = getExpression();
		if (expr != null){
			validateExpression(validator, expr, "Expression");
			if (expr.getValueClass() == null){
				validator.addError(this, "Class not set for group expression : " + getDescription2());
			}
		}
	}
	
	/**
	 * Band listeners are detached before super.addChild only when this node already has a parent,
	 * and reattached afterwards only when it has one after the call. A group getting its first
	 * parent therefore only reattaches.
	 */
	public void addChild(ReportElementNode child){
		if (getParent() != null){
			if (groupHeader != null){ groupHeader.detachListeners(); }
			if (groupFooter != null){ groupFooter.detachListeners(); }
		}
		
		super.addChild(child);
		if (getParent() != null){
			if (groupHeader != null){ groupHeader.reattachListeners(); }
			if (groupFooter != null){ groupFooter.reattachListeners(); }
		}
	}

	private BandPart groupHeader;

	private BandPart groupFooter;

	/**
	 * Two static caches are needed because main-dataset groups get five extra descriptors; each is
	 * shared by every group of its kind.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;
	
	private static IPropertyDescriptor[] subDatasetPropertyDescriptors;
	
	/**
	 * Built on the first call and shared through static fields, one for main dataset groups and
	 * one for the other groups.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors(){
		if (isMainDataset()){
			if (propertyDescriptors == null){ propertyDescriptors = collectPropertyDescriptors(); }
			return propertyDescriptors;
		}
		if (subDatasetPropertyDescriptors == null){ subDatasetPropertyDescriptors = collectPropertyDescriptors(); }
		return subDatasetPropertyDescriptors;
	}

	public void createPropertyDescriptors(List descriptors){
		PropertyDescriptor name = new TextPropertyDescriptor("name", "Name");
		name.setDescription("Name of the group");
		name.setCategory(CATEGORY);
		// Always-incompatible means the property sheet leaves out the name when several elements
		// are selected.
		name.setAlwaysIncompatible(true);
		name.setValidator(new NameCellValidator2());
		descriptors.add(name);

		PropertyDescriptor expression = new IdPropertyDescriptor(EXPRESSION_PROPERTY, "Expression");
		expression.setDescription("Specifies the expression that will be evaluated at runtime to determine the group ruptures");
		expression.setCategory(CATEGORY);
		descriptors.add(expression);

		// These five page layout descriptors exist only for main-dataset groups.
		if (isMainDataset()){
			PropertyDescriptor startNewColumn = new BooleanPropertyDescriptor2(START_NEW_COLUMN_PROPERTY, "Start New Column");
			startNewColumn.setDescription("Flag that signals if the group header should be printed always on a new column");
			startNewColumn.setCategory(CATEGORY);
			descriptors.add(startNewColumn);
	
			PropertyDescriptor startNewPage = new BooleanPropertyDescriptor2(START_NEW_PAGE_PROPERTY, "Start New Page");
			startNewPage.setDescription("Flag that signals if the group header should be printed always on a new page");
			startNewPage.setCategory(CATEGORY);
			descriptors.add(startNewPage);


			PropertyDescriptor resetPageNumber = new BooleanPropertyDescriptor2(RESET_PAGE_NUMBER_PROPERTY, "Reset Page Number");
			resetPageNumber.setDescription("Flag that signals if the group header should be printed always on a new page, along with the re-initialization of the page number");
			resetPageNumber.setCategory(CATEGORY);
			descriptors.add(resetPageNumber);
	
			PropertyDescriptor reprintHeaderOnEachPage = new BooleanPropertyDescriptor2(REPRINT_HEADER_PROPERTY, "Reprint Header On Each Page");
			reprintHeaderOnEachPage.setDescription("Flag that signals if the group header should be reprinted at the beginning of each page");
			reprintHeaderOnEachPage.setCategory(CATEGORY);
			descriptors.add(reprintHeaderOnEachPage);
	
			PropertyDescriptor minHeightToStartNewPage = new UnitTextPropertyDescriptor(MIN_HEIGHT_PROPERTY, "Min Height To Start New Page", new Integer(0));
			minHeightToStartNewPage.setDescription("Minimum amount of vertical space needed at the bottom of the column in order to place the group header on the current column");
			minHeightToStartNewPage.setCategory(CATEGORY);
			descriptors.add(minHeightToStartNewPage);
		}
	}
	
	public Object getPropertyValue(Object name){
		// A null name shows as an empty string, booleans are shown as Integer values, and the
		// minimum height is formatted in the report's units.
		if ("name".equals(name)){ return PropertyValueConverter.emptyIfNull(getDescription2()); }
		else if (EXPRESSION_PROPERTY.equals(name)){ return PropertyValueConverter.expressionToText(getExpression()); }
		else if (START_NEW_COLUMN_PROPERTY.equals(name)){ return PropertyValueConverter.booleanToInteger(isStartNewColumn()); }
		else if (START_NEW_PAGE_PROPERTY.equals(name)){ return PropertyValueConverter.booleanToInteger(isStartNewPage()); }
		else if (RESET_PAGE_NUMBER_PROPERTY.equals(name)){ return PropertyValueConverter.booleanToInteger(isResetPageNumber()); }
		else if (REPRINT_HEADER_PROPERTY.equals(name)){ return PropertyValueConverter.booleanToInteger(isReprintHeaderOnEachPage()); }
		else if (MIN_HEIGHT_PROPERTY.equals(name)){ return getReport().formatLength(getMinHeightToStartNewPage()); }
		else { return super.getPropertyValue(name); }
	}
	
	public void setPropertyValue(Object name, Object value){
		// An empty name is stored as null.
		if ("name".equals(name)){ setName(PropertyValueConverter.nullIfEmpty((String)value)); }
		else if (EXPRESSION_PROPERTY.equals(name)){ 
			// Expressions typed in the property sheet are always created with java.lang.Object as
			// their class name, cached in objectClass after the first lookup.
			String className = (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass).getName(); 
			setExpression(PropertyValueConverter.createExpression((String)value, className)); 
		}
		else if (START_NEW_COLUMN_PROPERTY.equals(name)){ setStartNewColumn(PropertyValueConverter.integerToBoolean((Integer)value)); }
		else if (START_NEW_PAGE_PROPERTY.equals(name)){ setStartNewPage(PropertyValueConverter.integerToBoolean((Integer)value)); }
		else if (RESET_PAGE_NUMBER_PROPERTY.equals(name)){ setResetPageNumber(PropertyValueConverter.integerToBoolean((Integer)value)); }
		else if (REPRINT_HEADER_PROPERTY.equals(name)){ setReprintHeaderOnEachPage(PropertyValueConverter.integerToBoolean((Integer)value)); }
		else if (MIN_HEIGHT_PROPERTY.equals(name)){ setMinHeightToStartNewPage(getReport().parseLength((String)value)); }
		else { super.setPropertyValue(name, value); } 
	}
	
	/**
	 * The parent must be a non-null GroupsContainer. The rename happens between
	 * removeAllFromDataset and addAllToDataset so the groups are added back under the new name,
	 * since a JasperReports dataset looks its groups up by name.
	 */
	public void setName(String name){
		String oldName = getDescription2();
		JRDesignGroup group = (JRDesignGroup)getValue();
		
		GroupsContainer parent = (GroupsContainer)getParent();
		parent.removeAllFromDataset();
		group.setName(name);
		parent.addAllToDataset();
		
		// Fired only after the groups are back in the dataset.
		propertyChangeSupport.firePropertyChange("name", oldName, name);
	}
	
	public String getDescription2(){ return ((JRGroup)getValue()).getName(); }
	
	public static final String CATEGORY = "Group";

	/**
	 * Each setter below reads the old value first, writes the JRDesignGroup, then fires a change
	 * event with both values.
	 */
	public void setExpression(JRExpression expression){
		JRExpression oldValue = getExpression();
		((JRDesignGroup)getValue()).setExpression(expression);
		propertyChangeSupport.firePropertyChange(EXPRESSION_PROPERTY, oldValue, expression);
	}
	
	public JRExpression getExpression(){ return ((JRGroup)getValue()).getExpression(); }
	
	public static final String EXPRESSION_PROPERTY = "expression";

	public void setStartNewColumn(boolean startNewColumn){
		boolean oldValue = isStartNewColumn();
		((JRDesignGroup)getValue()).setStartNewColumn(startNewColumn);
		propertyChangeSupport.firePropertyChange(START_NEW_COLUMN_PROPERTY, oldValue, startNewColumn);
	}
	
	public boolean isStartNewColumn(){ return ((JRGroup)getValue()).isStartNewColumn(); }
	
	public static final String START_NEW_COLUMN_PROPERTY = "isStartNewColumn";

	public void setStartNewPage(boolean startNewPage){
		boolean oldValue = isStartNewPage();
		((JRDesignGroup)getValue()).setStartNewPage(startNewPage);
		propertyChangeSupport.firePropertyChange(START_NEW_PAGE_PROPERTY, oldValue, startNewPage);
	}
	
	public boolean isStartNewPage(){ return ((JRGroup)getValue()).isStartNewPage(); }
	
	public static final String START_NEW_PAGE_PROPERTY = "isStartNewPage";

	public void setResetPageNumber(boolean resetPageNumber){
		boolean oldValue = isResetPageNumber();
		((JRDesignGroup)getValue()).setResetPageNumber(resetPageNumber);
		propertyChangeSupport.firePropertyChange(RESET_PAGE_NUMBER_PROPERTY, oldValue, resetPageNumber);
	}
	
	public boolean isResetPageNumber(){ return ((JRGroup)getValue()).isResetPageNumber(); }
	
	public static final String RESET_PAGE_NUMBER_PROPERTY = "isResetPageNumber";

	public void setReprintHeaderOnEachPage(boolean reprint){
		boolean oldValue = isReprintHeaderOnEachPage();
		((JRDesignGroup)getValue()).setReprintHeaderOnEachPage(reprint);
		propertyChangeSupport.firePropertyChange(REPRINT_HEADER_PROPERTY, oldValue, reprint);
	}

	public boolean isReprintHeaderOnEachPage(){ return ((JRGroup)getValue()).isReprintHeaderOnEachPage(); }

	public static final String REPRINT_HEADER_PROPERTY = "isRepringHeaderOnEachPage";

	public void setMinHeightToStartNewPage(int height){
		int oldValue = getMinHeightToStartNewPage();
		((JRDesignGroup)getValue()).setMinHeightToStartNewPage(height);
		propertyChangeSupport.firePropertyChange(MIN_HEIGHT_PROPERTY, oldValue, height);
	}
	public int getMinHeightToStartNewPage(){ return ((JRGroup)getValue()).getMinHeightToStartNewPage(); }
	
	public static final String MIN_HEIGHT_PROPERTY = "minHeightToStartNewPage";


	
	public static Class objectClass;



	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, so a missing class surfaces as an
	 * error rather than a checked exception.
	 */
	public static Class loadClass(String className){
		try{ return Class.forName(className); }
		catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
	}

}
