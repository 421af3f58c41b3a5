// Stand-in for the Eclipse 3.3 IDE workbench advisor: resource adapters, the workspace as page input and
// the designer perspective as the first one (the plain resource perspective when it is not installed), and the
// IDE images that the Problems view shows for markers.
package stubs.ide.workbench;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.ide.IDEInternalWorkbenchImages;
import org.eclipse.ui.internal.ide.model.WorkbenchAdapterBuilder;

public class Advisor extends WorkbenchAdvisor {

    static final String DESIGNER_PERSPECTIVE = "com.elsanex.designer.perspective";

    public void initialize(IWorkbenchConfigurer configurer) {
        configurer.setSaveAndRestore(true);
        WorkbenchAdapterBuilder.registerAdapters();
        // Only these four marker images are declared here, while the IDE advisor declares many
        // more, project and task images among them.
        declareImage(configurer, IDEInternalWorkbenchImages.IMG_OBJS_ERROR_PATH, "obj16/error_tsk.gif");
        declareImage(configurer, IDEInternalWorkbenchImages.IMG_OBJS_WARNING_PATH, "obj16/warn_tsk.gif");
        declareImage(configurer, IDEInternalWorkbenchImages.IMG_OBJS_INFO_PATH, "obj16/info_tsk.gif");
        declareImage(configurer, IDEInternalWorkbenchImages.IMG_ETOOL_PROBLEM_CATEGORY, "etool16/problem_category.gif");
    }

    private static void declareImage(IWorkbenchConfigurer configurer, String name, String path) {
        configurer.declareImage(name, ImageDescriptor.createFromURL(
                Platform.getBundle("org.eclipse.ui.ide").getEntry("icons/full/" + path)), true);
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
