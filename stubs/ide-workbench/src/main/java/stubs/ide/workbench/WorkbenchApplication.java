// Stand-in for the Eclipse 3.3 IDE application (org.eclipse.ui.ide.application, not served by the
// registry): opens the workbench on the workspace given with -data.
package stubs.ide.workbench;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class WorkbenchApplication implements IApplication {

    public Object start(IApplicationContext context) throws Exception {
        // Unlike the IDE application, this opens the workbench directly, with no workspace chooser
        // prompt and no workspace lock check first.
        Display display = PlatformUI.createDisplay();
        try {
            int code = PlatformUI.createAndRunWorkbench(display, new Advisor());
            return code == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
        } finally {
            ResourcesPlugin.getWorkspace().save(true, null);
            display.dispose();
        }
    }

    public void stop() {
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }
        final Display display = PlatformUI.getWorkbench().getDisplay();
        display.syncExec(new Runnable() {
            public void run() {
                if (!display.isDisposed()) {
                    PlatformUI.getWorkbench().close();
                }
            }
        });
    }
}
