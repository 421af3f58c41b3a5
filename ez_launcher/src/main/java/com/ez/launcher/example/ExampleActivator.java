package com.ez.launcher.example;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.internal.model.IMFProjectsServiceFacade;

/**
 * Activator of the launcher's example plug-in (bundle com.ez.launcher.example, written by
 * EzLauncher.installExample): registers an {@link ExampleProjectsService} with two projects.
 */
public class ExampleActivator implements BundleActivator {

    private ServiceRegistration<IMFProjectsServiceFacade> registration;

    @Override
    public void start(BundleContext context) {
        ExampleProjectsService service = new ExampleProjectsService();
        service.add("BANK", ProjectInfo.MVS_ENVIRONMENT, ProjectInfo.COBOL_LANGUAGE, ProjectInfo.PL1_LANGUAGE);
        service.add("PAYROLL", ProjectInfo.VSE_ENVIRONMENT, ProjectInfo.COBOL_LANGUAGE);
        registration = context.registerService(IMFProjectsServiceFacade.class, service, null);
    }

    @Override
    public void stop(BundleContext context) {
        registration.unregister();
    }
}
