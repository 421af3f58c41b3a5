/*
 * Tests the outline's Add and Delete entries and several property-sheet details on loaded designs.
 * part() builds an outline edit part with DesignEditPartFactory2 and installs its edit policies.
 * add() and delete() send the request an outline action would send, and run the returned command
 * on the test's own CommandStack, so undo and redo replay them in order. JUnit creates a new test
 * instance for each test, so every test starts with an empty stack. The last test drives
 * MultiPageOutlineView on proxied workbench interfaces and counts action-bar updates.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.xml.sax.InputSource;

/**
 * The outline's Add and Delete entries, windowless: the request the outline actions send goes to the
 * outline part the editor's factory makes for the selected node, and its command runs on a command
 * stack. (The actions themselves load their icons from the running plug-in.)
 */
class OutlineJobTest {

    /**
     * Holds every command a test runs through add() or delete(), in order, so undo walks them back
     * last to first.
     */
    private final CommandStack stack = new CommandStack();

    private static ReportDesign load() throws Exception {
        return new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                OutlineJobTest.class.getResourceAsStream("/reports/orders.jrxml"))));
    }

    /** The outline part of a node, with its edit policies, as the tree viewer builds it. */
    static AbstractEditPart part(EditPart parent, Object model) throws Exception {
        // createEditPolicies is protected and is called reflectively, so getCommand finds the
        // policies that turn a request into a command.
        AbstractEditPart part = (AbstractEditPart) new DesignEditPartFactory2().createEditPart(parent, model);
        part.setParent(parent);
        Method policies = AbstractEditPart.class.getDeclaredMethod("createEditPolicies");
        policies.setAccessible(true);
        policies.invoke(part);
        return part;
    }

    /** What an Add action does on the selected node: a creation request with its factory. */
    private DesignNode add(Object node, CreationFactory factory) throws Exception {
        CreateRequest request = new CreateRequest();
        request.setFactory(factory);
        // Each Add on a folder yields an InsertElementCommand, and its child is the node that was
        // created.
        Command command = part(null, node).getCommand(request);
        stack.execute(command);
        return ((InsertElementCommand) command).getChild();
    }

    private void delete(Object parent, Object node) throws Exception {
        // The node's part is given its folder's part as parent, because a delete is answered in
        // the context of the part's parent.
        stack.execute(part(part(null, parent), node).getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
    }

    @Test
    void foldersTakeNewNodesAndUndoRemovesThem() throws Exception {
        ReportDesign design = load();
        JasperDesign jd = design.getJasperDesign();
        // Counts are taken before adding, because orders.jrxml already declares parameters and
        // variables.
        int parameters = jd.getParametersList().size();
        int variables = jd.getVariablesList().size();

        add(design.getQueryPart(), new ClassCreationFactory(ParameterNode.class));
        add(design.getFieldsPart(), new ClassCreationFactory(ReportFieldElement.class));
        add(design.getFilterPart(), new ClassCreationFactory(VariablePropertySource.class));
        add(design.getSortPart(), new ClassCreationFactory(GroupElement.class));
        DesignNode style = add(design.getStylesNode(), new ClassCreationFactory(ReportStyle.class));
        // The conditional style is added under the new style, which is its parent node.
        add(style, new ClassCreationFactory(ConditionalStyleNode.class));
        add(design.getFontsNode(), new ClassCreationFactory(ElementModel3.class));

        assertEquals(parameters + 1, jd.getParametersList().size());
        // orders.jrxml has two fields, so one Add makes three.
        assertEquals(3, jd.getFieldsList().size());
        // A new variable gets the first free generated name.
        assertTrue(jd.getVariablesMap().containsKey("Variable_1"));
        assertEquals(2, jd.getGroupsList().size());
        assertEquals(1, jd.getStyles()[0].getConditionalStyles().length);
        assertEquals(1, jd.getFonts().length);

        // Undoes all seven commands in reverse order, so the styles are removed only after their
        // conditional style.
        while (stack.canUndo()) {
            stack.undo();
        }
        assertEquals(parameters, jd.getParametersList().size());
        assertEquals(variables, jd.getVariablesList().size());
        assertEquals(2, jd.getFieldsList().size());
        assertEquals(1, jd.getGroupsList().size());
        assertEquals(0, jd.getStyles().length);
        assertEquals(0, jd.getFonts().length);
        // Redo replays the first undone command, which is the parameter Add.
        stack.redo();
        assertEquals(parameters + 1, jd.getParametersList().size());
    }

    @Test
    void templatesAndSubdatasetsAreNamedAddedAndDeleted() throws Exception {
        ReportDesign design = load();
        JasperDesign jd = design.getJasperDesign();

        DesignNode template = add(design.getParametersNode(), new ClassCreationFactory(ReportTemplateNode.class));
        DesignNode dataset = add(design.getScriptletsNode(), new ClassCreationFactory(SubDatasetDesigner.class));
        // New templates and subdatasets are named by type with a counter that starts at 1.
        assertEquals("Template_1", template.getName2());
        assertEquals("SubDataset_1", dataset.getName2());
        assertSame(dataset.getJasperObject(), jd.getDatasetMap().get("SubDataset_1"));
        assertSame(dataset, design.findDesigner("SubDataset_1"));

        delete(design.getParametersNode(), template);
        delete(design.getScriptletsNode(), dataset);
        assertEquals(0, jd.getTemplates().length);
        assertEquals(0, jd.getDatasetsList().size());
        // Two undos reverse the two deletes, the subdataset first and then the template.
        stack.undo();
        stack.undo();
        assertEquals(1, jd.getTemplates().length);
        assertEquals(1, jd.getDatasetsList().size());
    }

    @Test
    void anUndoneConditionalStyleDeleteKeepsItsPlaceInTheReport() throws Exception {
        ReportDesign design = load();
        DesignNode style = add(design.getStylesNode(), new ClassCreationFactory(ReportStyle.class));
        DesignNode first = add(style, new ClassCreationFactory(ConditionalStyleNode.class));
        add(style, new ClassCreationFactory(ConditionalStyleNode.class));

        delete(style, first);
        stack.undo();
        // The restored conditional style is back at index 0 both among the node's children and in
        // the style's JasperReports array.
        assertSame(first, style.getChildren().get(0));
        assertSame(first.getModel(), design.getJasperDesign().getStyles()[0].getConditionalStyles()[0]);
    }

    @Test
    void groupsAndFontsAreDeletedThroughTheirOutlineParts() throws Exception {
        ReportDesign design = load();
        JasperDesign jd = design.getJasperDesign();
        DesignNode font = add(design.getFontsNode(), new ClassCreationFactory(ElementModel3.class));

        // The loaded report's only group is deleted through the sort part's outline part.
        delete(design.getSortPart(), design.getSortPart().getChildren().get(0));
        delete(design.getFontsNode(), font);
        assertEquals(0, jd.getGroupsList().size());
        assertEquals(0, jd.getFonts().length);
        stack.undo();
        stack.undo();
        assertEquals(1, jd.getGroupsList().size());
        assertEquals(1, jd.getFonts().length);
    }

    @Test
    void groupBandsComeFromTheGroupAndBandActionsFollowTheBandTypes() throws Exception {
        ReportDesign design = load();
        GroupModel group = (GroupModel) design.getSortPart().getChildren().get(0);

        // Band type 9 on a group adds its footer, as the assertions on getGroupFooter and hasBand
        // show.
        add(group, new ElementTypeFactory(9));
        assertNotNull(design.getJasperDesign().getGroups()[0].getGroupFooter());
        assertTrue(group.hasBand(9));

        // the band action of each type carries the id the menus look up for that band
        Field ids = CreateBandAction.class.getDeclaredField("actionIds");
        ids.setAccessible(true);
        // The static array is indexed by band type, and its private field is read reflectively.
        String[] actionIds = (String[]) ids.get(null);
        for (int type = 0; type < actionIds.length; type++) {
            String name = BandNode.BAND_NAMES[type].replace(" ", "");
            // Types 8 and 9 are group bands, and their ids carry a "Group" prefix before the band
            // name.
            if (type == 8 || type == 9) name = "Group" + name;
            assertEquals("com.elsanex.designer.create" + name, actionIds[type]);
        }
    }

    @Test
    void aSubdatasetVariableOffersTheSubdatasetsResetLevels() throws Exception {
        ReportDesign design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                OutlineJobTest.class.getResourceAsStream("/reports/shop.jrxml"))));
        DesignNode main = new VariablePropertySource();
        design.getFilterPart().addChild(main);
        DesignNode sub = new VariablePropertySource();
        ((DatasetVariables) design.findDesigner("orderLines").getChildren().get(2)).addChild(sub);

        assertEquals("Page", resetLevel(main, 1));
        assertEquals("Group", resetLevel(sub, 1));
        // Asking the main variable again shows that the subdataset's labels did not replace the
        // main report's.
        assertEquals("Page", resetLevel(main, 1));
    }

    /**
     * Returns the label that the "resetType" descriptor's label provider gives for an index, or
     * null when the variable has no such descriptor.
     */
    private static String resetLevel(DesignNode variable, int index) {
        for (IPropertyDescriptor d : ((VariablePropertySource) variable).getPropertyDescriptors()) {
            if ("resetType".equals(d.getId())) return d.getLabelProvider().getText(new Integer(index));
        }
        return null;
    }

    @Test
    void eachGroupOffersTheBandPropertiesOfItsOwnDataset() throws Exception {
        ReportDesign design = load();
        DesignNode dataset = add(design.getScriptletsNode(), new ClassCreationFactory(SubDatasetDesigner.class));
        GroupElement subGroup = new GroupElement();
        ((DesignNode) dataset.getChildren().get(3)).addChild(subGroup); // query, fields, variables, groups
        GroupElement mainGroup = (GroupElement) design.getSortPart().getChildren().get(0);

        assertEquals(2, subGroup.getPropertyDescriptors().length);
        assertEquals(7, mainGroup.getPropertyDescriptors().length);
        // Sub, main and sub again: each group keeps its own descriptor count, whichever was asked
        // first.
        assertEquals(2, subGroup.getPropertyDescriptors().length);
    }

    @Test
    void aPastedVariableWhoseGroupIsMissingResetsWithTheReport() throws Exception {
        ReportDesign design = load();
        // The group is never added to the design, so the pasted variable refers to a group that is
        // not there.
        JRDesignGroup elsewhere = new JRDesignGroup();
        elsewhere.setName("elsewhere");
        JRDesignVariable variable = new JRDesignVariable();
        variable.setName("total");
        variable.setResetType(JRVariable.RESET_TYPE_GROUP);
        variable.setResetGroup(elsewhere);
        variable.setIncrementType(JRVariable.RESET_TYPE_GROUP);
        variable.setIncrementGroup(elsewhere);

        // replaceChild handles the variable as pasted. Its missing reset group is cleared, and the
        // reset and increment types fall back.
        design.getFilterPart().replaceChild(new VariablePropertySource(null, variable));
        assertNull(variable.getResetGroup());
        assertEquals(JRVariable.RESET_TYPE_REPORT, variable.getResetType());
        assertEquals(JRVariable.RESET_TYPE_NONE, variable.getIncrementType());
    }

    @Test
    @EnabledOnOs(architectures = "amd64") // the page book is an SWT widget; the SWT 3.3 natives are x86_64 only
    void theOutlineShowsAPageWithOnlyItsSitesActionBars() throws Exception {
        // A one-element array so the proxy's lambda can count calls to updateActionBars.
        final int[] updates = new int[1];
        final IActionBars bars = (IActionBars) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IActionBars.class }, (proxy, method, args) -> {
                    if (method.getName().equals("updateActionBars")) updates[0]++;
                    return null;
                });
        // The site proxy answers only getActionBars, with the counting bars; every other call
        // returns null.
        IPageSite site = (IPageSite) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IPageSite.class }, (proxy, method, args) -> method.getName().equals("getActionBars") ? bars : null);
        Shell shell = new Shell(Display.getDefault());
        MultiPageOutlineView view = new MultiPageOutlineView();
        view.init(site); // the page site alone: setActionBars is never called
        view.createControl(shell);

        // Showing a page updates the site's action bars once, and disposing the view updates them
        // once more.
        view.setPage(null);
        assertEquals(1, updates[0]);
        view.dispose();
        assertEquals(2, updates[0]);
        shell.dispose();
    }
}
