// Stand-in for the Eclipse 3.3 IDE workbench advisor: resource adapters, the workspace as page input and
// the designer perspective as the first one (the plain resource perspective when it is not installed).
package stubs.ide.workbench;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.ide.model.WorkbenchAdapterBuilder;

public class Advisor extends WorkbenchAdvisor {

    static final String DESIGNER_PERSPECTIVE = "com.elsanex.designer.perspective";

    public void initialize(IWorkbenchConfigurer configurer) {
        configurer.setSaveAndRestore(true);
        WorkbenchAdapterBuilder.registerAdapters();
    }

    public String getInitialWindowPerspectiveId() {
        if (PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(DESIGNER_PERSPECTIVE) != null) {
            return DESIGNER_PERSPECTIVE;
        }
        return ResourcePerspective.ID;
    }

    public IAdaptable getDefaultPageInput() {
        return ResourcesPlugin.getWorkspace().getRoot();
    }

    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        return new WindowAdvisor(configurer);
    }
}
