/*
 * Builds the GEF palette for the report designer: createPaletteRoot adds a control group with the
 * selection and marquee tools, then an Elements drawer, then a Text Fields drawer, and the palette
 * shows them in that order. Element entries take their object type from public static Class fields
 * that loadClass fills the first time an entry needs them, and the template and the creation
 * factory of one entry share that cached class. The Text Fields drawer instead uses anonymous
 * CreationFactory objects, each building a preconfigured oa instance with a JasperReports
 * expression. The Chart and Break entries override createTool to change how creation proceeds.
 */
package com.elsanex.designer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.jface.dialogs.Dialog;

/**
 * Utility class that creates the initial palette model objects.
 * 
 * @see #createPaletteRoot()
 */
public class PaletteFactory {

	/*  Create a "drawer" that will go into the palette. */
	private static PaletteContainer createElementsDrawer() {
	    //Palette top level drawer
		PaletteDrawer elementsDrawer = new PaletteDrawer("Elements");

		// One local variable is reused for every entry; each add call hands the current entry to
		// the drawer before the variable is reassigned. Every entry reads its class with the idiom
		// field==null ? field=loadClass(name) : field. On the first palette build the template
		// argument loads and stores the class, so the factory argument evaluated next sees a
		// non-null field and gets the same Class object, and later builds load nothing.
		CombinedTemplateCreationEntry entry;

		//	ellipse tool on the palette
		entry = new CombinedTemplateCreationEntry(
				"Ellipse", // the label that appears on the palette button for tool
				"Creates a new ellipse element", // the description of the tool that appears on the tooltip for the palette button for the tool
				ellipseElementClass==null?
						ellipseElementClass=loadClass("com.elsanex.designer.jY")
						:ellipseElementClass,
				new ClassCreationFactory(ellipseElementClass==null?
											ellipseElementClass=loadClass("com.elsanex.designer.jY")
											:ellipseElementClass), // the factory creating the element when the tool is executed
				DesignerImages.ELLIPSE_SMALL, //small icon to go on tool
				DesignerImages.ELLIPSE_LARGE); //large icon to go on tool

		// Entries appear in the drawer in the order they are added, from Ellipse first to Break
		// last.
		elementsDrawer.add(entry);

		// Same caching idiom, stored in imageElementClass; arguments are evaluated left to right,
		// so only the first ternary can trigger a load.
		entry = new CombinedTemplateCreationEntry(
				"Image",
				"Creates a new image element",
				imageElementClass==null?
				imageElementClass=loadClass("com.elsanex.designer.dE")
						:imageElementClass,
				new ClassCreationFactory(imageElementClass==null?
				imageElementClass=loadClass("com.elsanex.designer.dE")
						:imageElementClass), 
				DesignerImages.IMAGE_SMALL, 
				DesignerImages.IMAGE_LARGE);

		elementsDrawer.add(entry);

		// The Line entry caches its class in lineElementClass in the same way.
		entry = new CombinedTemplateCreationEntry(
				"Line",
				"Creates a new line element",
				lineElementClass==null?lineElementClass=
					loadClass("com.elsanex.designer.kl")
					:lineElementClass,
				new ClassCreationFactory(lineElementClass==null?lineElementClass=
					loadClass("com.elsanex.designer.kl")
					:lineElementClass),
				DesignerImages.LINE_SMALL,
				DesignerImages.LINE_LARGE);

		elementsDrawer.add(entry);


		// Rectangle follows the same pattern with rectangleElementClass.
		entry = new CombinedTemplateCreationEntry(
				"Rectangle",
				"Creates a new rectangle element",
				rectangleElementClass==null?
				rectangleElementClass=loadClass("com.elsanex.designer.dm")
						:rectangleElementClass,
				new ClassCreationFactory(rectangleElementClass==null?
											rectangleElementClass=loadClass("com.elsanex.designer.dm")
											:rectangleElementClass),
				DesignerImages.RECTANGLE_SMALL,
				DesignerImages.RECTANGLE_LARGE);

		elementsDrawer.add(entry);

		// Static Text caches its class in staticTextElementClass.
		entry = new CombinedTemplateCreationEntry(
				"Static Text",
				"Creates a new static text element",
				staticTextElementClass==null?staticTextElementClass=
					loadClass("com.elsanex.designer.kO")
					:staticTextElementClass,
				new ClassCreationFactory(staticTextElementClass==null?staticTextElementClass=
					loadClass("com.elsanex.designer.kO")
				:staticTextElementClass),
				DesignerImages.STATIC_TEXT_SMALL,
				DesignerImages.STATIC_TEXT_LARGE);

		elementsDrawer.add(entry);

		// The Text Field entry caches its class in textFieldElementClass, the same field read by
		// getObjectType of every factory in the Text Fields drawer, so whichever runs first
		// performs the load for all of them.
		entry = new CombinedTemplateCreationEntry(
				"Text Field",
				"Creates a new text field element",
				textFieldElementClass==null?
					textFieldElementClass=
					loadClass("com.elsanex.designer.oa")
					:textFieldElementClass,
				new ClassCreationFactory(textFieldElementClass==null?
											textFieldElementClass=
												loadClass("com.elsanex.designer.oa")
												:textFieldElementClass),
				DesignerImages.TEXT_FIELD_SMALL,DesignerImages.TEXT_FIELD_LARGE);

		elementsDrawer.add(entry);

		// Subreport follows the same pattern with subreportElementClass.
		entry = new CombinedTemplateCreationEntry(
				"Subreport",
				"Creates a new subreport element",
				subreportElementClass==null?subreportElementClass=
					loadClass("com.elsanex.designer.dn")
					:subreportElementClass,
				new ClassCreationFactory(subreportElementClass==null?subreportElementClass=
					loadClass("com.elsanex.designer.dn")
					:subreportElementClass),
				DesignerImages.SUBREPORT_SMALL,
				DesignerImages.SUBREPORT_LARGE);

		elementsDrawer.add(entry);

		// The Chart entry subclasses the template entry so it can hand the palette a customized
		// CreationTool; the template and the factory still use the cached chartElementClass.
		entry = new CombinedTemplateCreationEntry(
					"Chart",
					"Creates a new chart element",
					chartElementClass==null?chartElementClass=
						loadClass("com.elsanex.designer.hA")
						:chartElementClass,
					new ClassCreationFactory(chartElementClass==null?chartElementClass=
							loadClass("com.elsanex.designer.hA")
							:chartElementClass),
					DesignerImages.CHART_SMALL,
					DesignerImages.CHART_LARGE)
			{
				// The palette calls createTool to get the tool for this entry; building the
				// CreationTool on the inherited factory field keeps the ClassCreationFactory above
				// as the source of new objects.
				public Tool createTool ()
				{
					return new CreationTool(factory)
					{
						// Creation is gated by a dialog. When there is no executable create
						// command, nothing happens and no dialog appears. When the user cancels,
						// super.performCreation is never reached, so no element is created.
						public void performCreation (int button)
						{
							if (getCurrentCommand() != null && getCurrentCommand().canExecute())
							{
								// The dialog is parented to the shell of the viewer's control, so
								// it opens over the editor window.
								ChartTypeDialog dialog = new ChartTypeDialog(getCurrentViewer().getControl().getShell());
								if (dialog.open() == Dialog.OK)
								{
									// The request's new object is cast to hA and receives the
									// chosen type and variant, both narrowed to byte, before the
									// inherited creation runs, so the settings are in place when
									// the object is added.
									hA element = (hA)getCreateRequest().getNewObject();
									element.setChartType((byte)dialog.getChartType(), (byte)dialog.getChartVariant());
									super.performCreation(button);
								}
							}
						}
					};
				}
			};

		elementsDrawer.add(entry);

		// Frame follows the same caching pattern with frameElementClass.
		entry = new CombinedTemplateCreationEntry(
				"Frame",
				"Creates a new frame element",
				frameElementClass==null?
					frameElementClass=loadClass("com.elsanex.designer.oR")
					:frameElementClass,
				new ClassCreationFactory(frameElementClass==null?
											frameElementClass=loadClass("com.elsanex.designer.oR")
											:frameElementClass),
				DesignerImages.FRAME_SMALL,
				DesignerImages.FRAME_LARGE);

		elementsDrawer.add(entry);

		// create crosstab entry...
		entry = new CombinedTemplateCreationEntry(
				"Crosstab",
				"Creates a new crosstab element",
				crosstabElementClass==null?
					crosstabElementClass=
					loadClass("com.elsanex.designer.nV")
					:crosstabElementClass,
				new ClassCreationFactory(crosstabElementClass==null?
											crosstabElementClass=
											loadClass("com.elsanex.designer.nV")
											:crosstabElementClass),
				DesignerImages.CROSSTAB_SMALL,
				DesignerImages.CROSSTAB_LARGE);

		// Crosstab is added after Frame and before Break, matching its place in the drawer.
		elementsDrawer.add(entry);

		// create break entry...
		entry = new CombinedTemplateCreationEntry(
				"Break",
				"Creates a new page or column break",
				breakElementClass==null?
					breakElementClass=loadClass("com.elsanex.designer.df")
					:breakElementClass,
				new ClassCreationFactory(breakElementClass==null?
											breakElementClass=loadClass("com.elsanex.designer.df")
											:breakElementClass),
				DesignerImages.BREAK_SMALL,
				DesignerImages.BREAK_LARGE)
			{
				// The Break entry overrides createTool only to change how dragging is handled.
				public Tool createTool ()
				{
					return new CreationTool(factory)
					{
						// Returning false instead of the inherited state transition keeps the tool
						// out of its drag-in-progress state. The create request therefore never
						// receives a size from the drag, and the break is created as for a plain
						// click.
						public boolean handleDragStarted ()
						{
							return false;
						}
					};
				}
			};

		elementsDrawer.add(entry);

		// createPaletteRoot adds this drawer after the control group.
		return elementsDrawer;
	}

    /*  Create a "drawer" that will go into the palette. */
	private static PaletteEntry createTextFieldsDrawer() {
        PaletteDrawer paletteDrawer=
            new PaletteDrawer("Text Fields");

        // Every factory in this drawer is passed twice to its entry, as the template and as the
        // creation factory. getNewObject builds a fresh oa on each call, and getObjectType reports
        // the cached text-field class.
        CreationFactory pageNumberFactory=new CreationFactory() {

            public Object getNewObject() {
                // A new element and a new expression are built on each call, so two placed page
                // numbers never share an expression object.
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                // Integer matches the type of the JasperReports built-in PAGE_NUMBER variable
                // named in the expression text.
                expression.setValueClass(Integer.class);
                expression.setText("$V{PAGE_NUMBER}");
                element.setExpression(expression);
                return element;
            }
            // Shares textFieldElementClass with the Text Field entry, loading it on first use if
            // that entry has not already done so.
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        CombinedTemplateCreationEntry entry=new CombinedTemplateCreationEntry(
				"Page Number",
				"Creates a text field for displaying the page number",
                pageNumberFactory,
                pageNumberFactory,
				DesignerImages.PAGE_NUMBER_SMALL,
				DesignerImages.PAGE_NUMBER_LARGE);

        paletteDrawer.add(entry);

        CreationFactory totalPagesFactory=new CreationFactory() {

            public Object getNewObject() {
                // Same as the page number factory except for the evaluation time set below; the
                // expression text is still $V{PAGE_NUMBER}, so the two entries differ only in that
                // setting.
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                expression.setValueClass(Integer.class);
                expression.setText("$V{PAGE_NUMBER}");
                element.setExpression(expression);
                // This evaluation time value is also used by the Total Records factory and by no
                // other factory in this drawer.
                element.setEvaluationTime((byte) 2);
                return element;
            }
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        entry=new CombinedTemplateCreationEntry(
				"Total Pages",
				"Creates a text field for displaying the total number of pages",
                totalPagesFactory,
                totalPagesFactory,
				DesignerImages.TOTAL_PAGES_SMALL,
				DesignerImages.TOTAL_PAGES_LARGE);

        paletteDrawer.add(entry);

        CreationFactory dateFactory=new CreationFactory() {

            public Object getNewObject() {
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                // dateClass caches java.util.Date loaded by name, the same Class object Date.class
                // gives, and new Date() in the expression produces that type.
                expression.setValueClass(dateClass==null?dateClass=loadClass("java.util.Date"):dateClass);
                expression.setText("new Date()");
                element.setExpression(expression);

                // The pattern comes from the default locale's SHORT date format at the moment the
                // element is created, for example M/d/yy under a US locale. It is stored on the
                // element as a fixed string, so a later locale change does not alter placed
                // elements.
                DateFormat format=DateFormat.getDateInstance(DateFormat.SHORT);
                // DateFormat factory methods are not bound to return SimpleDateFormat; when they
                // do not, the element gets no pattern and only the expression is set.
                if (format instanceof SimpleDateFormat)
                {
                    SimpleDateFormat simpleDateFormat=(SimpleDateFormat)format;
                    String pattern=simpleDateFormat.toPattern();
                    element.setPattern(pattern);
                }

                return element;
            }
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        entry=new CombinedTemplateCreationEntry(
				"Date",
				"Creates a text field for displaying the print date",
                dateFactory,
                dateFactory,
				DesignerImages.DATE_SMALL,
				DesignerImages.DATE_LARGE);

        paletteDrawer.add(entry);

        CreationFactory timeFactory=new CreationFactory() {

            public Object getNewObject() {
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                // Same value class and expression as the Date factory; only the pattern differs.
                expression.setValueClass(dateClass==null?dateClass=loadClass("java.util.Date"):dateClass);
                expression.setText("new Date()");
                element.setExpression(expression);

                // A MEDIUM time pattern from the default locale, taken at creation time like the
                // date pattern.
                DateFormat format=DateFormat.getTimeInstance(DateFormat.MEDIUM);
                if (format instanceof SimpleDateFormat)
                {
                    SimpleDateFormat simpleDateFormat=(SimpleDateFormat)format;
                    String pattern=simpleDateFormat.toPattern();
                    element.setPattern(pattern);
                }

                return element;
            }
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        entry=new CombinedTemplateCreationEntry(
				"Time",
				"Creates a text field for displaying the print time",
                timeFactory,
                timeFactory,
				DesignerImages.TIME_SMALL,
				DesignerImages.TIME_LARGE);

        paletteDrawer.add(entry);

        CreationFactory dateTimeFactory=new CreationFactory() {

            public Object getNewObject() {
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                expression.setValueClass(dateClass==null?dateClass=loadClass("java.util.Date"):dateClass);
                expression.setText("new Date()");
                element.setExpression(expression);

                // One locale pattern that combines a SHORT date with a MEDIUM time, so a single
                // field shows both.
                DateFormat format=DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
                if (format instanceof SimpleDateFormat)
                {
                    SimpleDateFormat simpleDateFormat=(SimpleDateFormat)format;
                    String pattern=simpleDateFormat.toPattern();
                    element.setPattern(pattern);
                }

                return element;
            }
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        entry=new CombinedTemplateCreationEntry(
				"Date & Time",
				"Creates a text field for displaying the print date and time",
                dateTimeFactory,
                dateTimeFactory,
				DesignerImages.DATE_TIME_SMALL,
				DesignerImages.DATE_TIME_LARGE);

        paletteDrawer.add(entry);

        CreationFactory recordNumberFactory=new CreationFactory() {

            public Object getNewObject() {
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                expression.setValueClass(Integer.class);
                // REPORT_COUNT with the default evaluation time; Total Records below uses the same
                // variable with a different evaluation time.
                expression.setText("$V{REPORT_COUNT}");
                element.setExpression(expression);
                return element;
            }
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        entry=new CombinedTemplateCreationEntry(
				"Record Number",
				"Creates a text field for displaying the record number",
                recordNumberFactory,
                recordNumberFactory,
				DesignerImages.RECORD_NUMBER_SMALL,
				DesignerImages.RECORD_NUMBER_LARGE);

        paletteDrawer.add(entry);

        CreationFactory totalRecordsFactory=new CreationFactory() {

            public Object getNewObject() {
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                expression.setValueClass(Integer.class);
                expression.setText("$V{REPORT_COUNT}");
                element.setExpression(expression);
                // Same evaluation time setting as Total Pages, which is the only difference from
                // Record Number.
                element.setEvaluationTime((byte) 2);
                return element;
            }
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        entry=new CombinedTemplateCreationEntry(
				"Total Records",
				"Creates a text field for displaying the total number of records",
                totalRecordsFactory,
                totalRecordsFactory,
				DesignerImages.RECORD_NUMBER_SMALL,
				DesignerImages.RECORD_NUMBER_LARGE);

        paletteDrawer.add(entry);

        CreationFactory columnNumberFactory=new CreationFactory() {

            public Object getNewObject() {
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                expression.setValueClass(Integer.class);
                // COLUMN_NUMBER, still typed Integer like the other counter fields.
                expression.setText("$V{COLUMN_NUMBER}");
                element.setExpression(expression);
                return element;
            }
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        entry=new CombinedTemplateCreationEntry(
				"Column Number",
				"Creates a text field for displaying the column number",
                columnNumberFactory,
                columnNumberFactory,
				DesignerImages.RECORD_NUMBER_SMALL,
				DesignerImages.RECORD_NUMBER_LARGE);

        paletteDrawer.add(entry);

        CreationFactory pageRecordNumberFactory=new CreationFactory() {

            public Object getNewObject() {
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                expression.setValueClass(Integer.class);
                // PAGE_COUNT, offered on the palette as the record number within the current page.
                expression.setText("$V{PAGE_COUNT}");
                element.setExpression(expression);
                return element;
            }
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        entry=new CombinedTemplateCreationEntry(
				"Page Record Number",
				"Creates a text field for displaying the record number for the current page",
                pageRecordNumberFactory,
                pageRecordNumberFactory,
				DesignerImages.RECORD_NUMBER_SMALL,
				DesignerImages.RECORD_NUMBER_LARGE);

        paletteDrawer.add(entry);

        CreationFactory columnRecordNumberFactory=new CreationFactory() {

            public Object getNewObject() {
                oa element=new oa();
                JRDesignExpression expression=new JRDesignExpression();
                expression.setValueClass(Integer.class);
                // COLUMN_COUNT, offered on the palette as the record number within the current
                // column.
                expression.setText("$V{COLUMN_COUNT}");
                element.setExpression(expression);
                return element;
            }
            public Object getObjectType() {
                return textFieldElementClass==null?
                textFieldElementClass=loadClass("com.elsanex.designer.oa")
                :textFieldElementClass;
            }
            
        };

        entry=new CombinedTemplateCreationEntry(
				"Column Record Number",
				"Creates a text field for displaying the record number for the current column",
                columnRecordNumberFactory,
                columnRecordNumberFactory,
				DesignerImages.RECORD_NUMBER_SMALL,
				DesignerImages.RECORD_NUMBER_LARGE);

        paletteDrawer.add(entry);

        // createPaletteRoot adds this drawer last.
        return paletteDrawer;
    }

    /*  Create a Palette Group that will go in the Palette */
	private static PaletteContainer createControlGroup(PaletteRoot root) {
		PaletteGroup controlGroup = new PaletteGroup("Control Group");

		// The selection entry is kept in a local variable so the same instance can become the
		// root's default entry below.
		SelectionToolEntry tool = new SelectionToolEntry("Select");
		controlGroup.add(tool);

		// Marquee is placed second in the group, after Select.
		controlGroup.add(new MarqueeToolEntry("Marquee"));

        /*  Make the selection tool the default */
        root.setDefaultEntry(tool);

		return controlGroup;
	}

	//  Creates the palette root with the control group and the drawers.
	public static PaletteRoot createPaletteRoot() {
		//  Palette root
		PaletteRoot root = new PaletteRoot();

		//  Control group
		root.add(createControlGroup(root));

		//  Elements drawer 
		root.add(createElementsDrawer());

        //  Text fields drawer
        root.add(createTextFieldsDrawer());

		// A new root and new entries are built on every call; only the element classes in the
		// static fields are reused between calls.
		return root;
	}

	// Utility class...
	private PaletteFactory() {
		// Utility class
	}

	/**
	 * Public static caches, each null until the first loadClass for its name. Because they are
	 * public, other code can read them or set them first, and a value that is already set is used
	 * instead of loading.
	 */
	public static Class ellipseElementClass;
	public static Class imageElementClass;
	public static Class lineElementClass;
	public static Class rectangleElementClass;
	public static Class staticTextElementClass;
	/**
	 * Shared by the Text Field entry and by every factory in the Text Fields drawer.
	 */
	public static Class textFieldElementClass;
	public static Class subreportElementClass;
	public static Class chartElementClass;
	public static Class frameElementClass;
	public static Class crosstabElementClass;
	public static Class breakElementClass;
	public static Class integerClass;
    /**
     * Holds java.util.Date for the date, time and date-time factories.
     */
    public static Class dateClass;

	/**
	 * Resolves a class by name with Class.forName and turns the checked ClassNotFoundException
	 * into NoClassDefFoundError. Since that is an unchecked Error, the ternaries above need no try
	 * blocks, and a missing class stops palette construction with that error and its message.
	 */
	public static Class loadClass(String className)
	{
        try {
		    return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
	}
};
