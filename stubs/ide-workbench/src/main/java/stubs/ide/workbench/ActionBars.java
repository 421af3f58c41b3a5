// Stand-in for the Eclipse 3.3 IDE menu and tool bar builder: File, Edit, Project, Window and Help menus
// with the standard group IDs that editors and action sets contribute to.
package stubs.ide.workbench;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.ide.IDEActionFactory;

public class ActionBars extends ActionBarAdvisor {

    private static final ActionFactory[] FILE = { ActionFactory.CLOSE, ActionFactory.CLOSE_ALL, null,
            ActionFactory.SAVE, ActionFactory.SAVE_AS, ActionFactory.SAVE_ALL, ActionFactory.REVERT, null,
            ActionFactory.REFRESH, ActionFactory.PRINT, null, ActionFactory.IMPORT, ActionFactory.EXPORT, null,
            ActionFactory.PROPERTIES };
    private static final ActionFactory[] EDIT = { ActionFactory.UNDO, ActionFactory.REDO, null,
            ActionFactory.CUT, ActionFactory.COPY, ActionFactory.PASTE, null, ActionFactory.DELETE,
            ActionFactory.SELECT_ALL, null, ActionFactory.FIND };
    private static final ActionFactory[] PROJECT = { IDEActionFactory.OPEN_PROJECT, IDEActionFactory.CLOSE_PROJECT,
            null, IDEActionFactory.BUILD, IDEActionFactory.BUILD_PROJECT, IDEActionFactory.BUILD_CLEAN,
            IDEActionFactory.BUILD_AUTOMATICALLY };
    private static final ActionFactory[] WINDOW = { ActionFactory.OPEN_NEW_WINDOW, null,
            ActionFactory.EDIT_ACTION_SETS, ActionFactory.SAVE_PERSPECTIVE, ActionFactory.RESET_PERSPECTIVE,
            ActionFactory.CLOSE_PERSPECTIVE, null, ActionFactory.PREFERENCES };

    private IWorkbenchWindow window;

    public ActionBars(IActionBarConfigurer configurer) {
        super(configurer);
    }

    protected void makeActions(IWorkbenchWindow window) {
        this.window = window;
        register(ActionFactory.NEW.create(window));
        register(ActionFactory.QUIT.create(window));
        register(ActionFactory.ABOUT.create(window));
        register(ActionFactory.NEW_WIZARD_DROP_DOWN.create(window));
        ActionFactory[][] all = { FILE, EDIT, PROJECT, WINDOW };
        for (int i = 0; i < all.length; i++) {
            for (int j = 0; j < all[i].length; j++) {
                if (all[i][j] != null) {
                    register(all[i][j].create(window));
                }
            }
        }
    }

    /**
     * Unlike the IDE action builder, no Navigate menu is built, and the Edit, Project, Window and
     * Help menus get only an additions group, not the IDE's named start, end and extension
     * markers.
     */
    protected void fillMenuBar(IMenuManager menuBar) {
        MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
        MenuManager newMenu = new MenuManager("&New", ActionFactory.NEW.getId());
        newMenu.add(ContributionItemFactory.NEW_WIZARD_SHORTLIST.create(window));
        file.add(newMenu);
        file.add(new GroupMarker(IWorkbenchActionConstants.NEW_EXT));
        file.add(new Separator());
        fill(file, FILE);
        file.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
        file.add(getAction(ActionFactory.QUIT.getId()));
        menuBar.add(file);

        MenuManager edit = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT);
        fill(edit, EDIT);
        edit.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        menuBar.add(edit);

        menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

        MenuManager project = new MenuManager("&Project", IWorkbenchActionConstants.M_PROJECT);
        fill(project, PROJECT);
        project.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        menuBar.add(project);

        MenuManager windowMenu = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW);
        MenuManager perspectives = new MenuManager("&Open Perspective");
        perspectives.add(ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(window));
        windowMenu.add(perspectives);
        MenuManager views = new MenuManager("Show &View");
        views.add(ContributionItemFactory.VIEWS_SHORTLIST.create(window));
        windowMenu.add(views);
        windowMenu.add(new Separator());
        fill(windowMenu, WINDOW);
        windowMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        menuBar.add(windowMenu);

        // The IDE Help menu also carries items such as Welcome and Help Contents; this stub keeps
        // only the additions group and About.
        MenuManager help = new MenuManager("&Help", IWorkbenchActionConstants.M_HELP);
        help.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        help.add(getAction(ActionFactory.ABOUT.getId()));
        menuBar.add(help);
    }

    /**
     * The IDE cool bar also holds a navigation tool bar and more group markers; this stub builds
     * only a file tool bar with three actions.
     */
    protected void fillCoolBar(ICoolBarManager coolBar) {
        IToolBarManager main = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        main.add(getAction(ActionFactory.NEW_WIZARD_DROP_DOWN.getId()));
        main.add(getAction(ActionFactory.SAVE.getId()));
        main.add(getAction(ActionFactory.PRINT.getId()));
        coolBar.add(new ToolBarContributionItem(main, IWorkbenchActionConstants.TOOLBAR_FILE));
        coolBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        coolBar.add(new GroupMarker(IWorkbenchActionConstants.GROUP_EDITOR));
    }

    private void fill(IMenuManager menu, ActionFactory[] factories) {
        for (int i = 0; i < factories.length; i++) {
            if (factories[i] == null) {
                menu.add(new Separator());
            } else {
                menu.add(getAction(factories[i].getId()));
            }
        }
    }
}
