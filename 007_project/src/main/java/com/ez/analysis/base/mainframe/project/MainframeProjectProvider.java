/*
 * Fills a caller-supplied list with mainframe project descriptions taken from the projects service
 * facade, which each method looks up again through the service registry. loadProjects fetches the
 * available project names, builds one ProjectInfo per non-empty name, lets an optional
 * configurator adjust it and appends it to the list. identityChanged and addListener only forward
 * to that facade.
 */
package com.ez.analysis.base.mainframe.project;

import com.ez.analysis.base.Activator;
import com.ez.analysis.base.internal.Messages;
import com.ez.analysis.base.project.ProjectInfoConfigurator;
import com.ez.analysis.base.project.ProjectProvider;
import com.ez.internal.model.IMFProjectsServiceFacade;
import com.ez.internal.model.MFProjListChangedListener;
import com.ez.internal.utils.LogUtil;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.utils.ProjectUtils;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainframeProjectProvider implements ProjectProvider {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n" //$NON-NLS-1$
			+ "5737-B16\n" //$NON-NLS-1$
			+ "\ufffd\ufffd Copyright Example Corp. 2003, 2019.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";  //$NON-NLS-1$
	
	private static final Logger L = LoggerFactory.getLogger(MainframeProjectProvider.class);
	
	@Override
	public void loadProjects(List<ProjectInfo> projects, ProjectInfoConfigurator configurator, IProgressMonitor pMonitor) {
		// The budget is 100 units, and listing the names takes 30 of them. The remainder is then
		// reset to the number of names, so each name uses one unit.
		SubMonitor monitor = SubMonitor.convert(pMonitor, 100);
		monitor.subTask(Messages.getString(MainframeProjectProvider.class, "loading.projects.task.name"));
		try {
			IMFProjectsServiceFacade projectsService = (IMFProjectsServiceFacade) ServiceUtils.getService(IMFProjectsServiceFacade.class);
			List<String> projectNames = projectsService.availableProjects(monitor.newChild(30));
			// A null name list leaves the projects list untouched and reports no error.
			if (projectNames == null) {
				return;
			}
			// For example, 20 names give 20 units: each goes either to newChild(1) for a lookup or
			// to worked(1) for an empty name.
			monitor.setWorkRemaining(projectNames.size());
			for (String projectName : projectNames) {
				// Cancelling stops the loop, but projects already appended stay in the caller's
				// list.
				if (monitor.isCanceled())
					return;
				monitor.setTaskName(Messages.getString(MainframeProjectProvider.class, "loading.proj.task.name", new String[] { projectName }));
				if (!projectName.isEmpty()) {
					ProjectInfo pi = new ProjectInfo();
					pi.setInfo(projectsService.getProjectInfo(projectName, monitor.newChild(1)));
					// A project with no info is reported as a warning and skipped. Its unit was
					// already used by newChild(1).
					if (pi.getInfo() == null) {
						LogUtil.displayErrorMessage(new Status(IStatus.WARNING, "com.ez.analysis.base", IStatus.WARNING, Messages.getString(MainframeProjectProvider.class, "status.error.message", new String[] { projectName }), null), false);
						continue;
					}
					pi.setType(ProjectUtils.getProjectType(pi.getInfo()));
					pi.setEclipse(false);
					pi.setName(projectName);
					pi.setDescription(pi.getInform());
					// The description comes from getInform, and a null value becomes an empty
					// string.
					pi.setDescription(pi.getDescription() == null ? "" : pi.getDescription());
					// The configurator is optional and runs before the project is added.
					if (configurator != null) {
						configurator.configure(pi);
					}
					projects.add(pi);
				} else {
					monitor.worked(1);
				}
			}
		} catch (Throwable t) {
			// Any Throwable, including a failed service lookup, is shown as a connection error.
			// Projects added before the failure are kept.
			LogUtil.displayErrorMessage(t, Messages.getString(MainframeProjectProvider.class, "connection.error.message"),
					Messages.getString(MainframeProjectProvider.class, "error.message.title"), Activator.getDefault(), true);
		}
	}
	
	@Override
	public ProjectInfo createInfo(Object input, ProjectInfoConfigurator configurator) {
		// Always returns null, whatever the input.
		return null;
	}

	@Override
	public void identityChanged() {
		L.debug("before call service facade for identityChanged");
		IMFProjectsServiceFacade projectsService = (IMFProjectsServiceFacade) ServiceUtils.getService(IMFProjectsServiceFacade.class);
		projectsService.identityChanged();
	}
	
	@Override
	public void addListener(MFProjListChangedListener listChangedListener) {
		IMFProjectsServiceFacade projectsService = (IMFProjectsServiceFacade) ServiceUtils.getService(IMFProjectsServiceFacade.class);
		// The listener is registered with the facade, not kept by this provider.
		projectsService.addPrjListListener(listChangedListener);
	}
}
