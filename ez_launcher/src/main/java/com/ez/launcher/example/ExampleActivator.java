package com.ez.launcher.example;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

import com.ez.ezsource.connection.ProjectInfoFactory;
import com.ez.internal.model.IMFProjectsServiceFacade;

/**
 * Activator of the launcher's example plug-in (bundle com.ez.launcher.example, written by
 * EzLauncher.installExample): registers an {@link ExampleProjectsService} with two projects
 * (type flags and database connection string as the repository gives them).
 */
public class ExampleActivator implements BundleActivator {

    private ServiceRegistration<IMFProjectsServiceFacade> registration;

    @Override
    public void start(BundleContext context) {
        ExampleProjectsService service = new ExampleProjectsService();
        service.add("BANK", ProjectInfoFactory.FLAG_MVS | ProjectInfoFactory.FLAG_PL1 | ProjectInfoFactory.FLAG_DB_RELATIONAL
                | ProjectInfoFactory.FLAG_MPT_BMS, "Data Source=localhost\\EZ,1433;Integrated Security=SSPI");
        service.add("PAYROLL", ProjectInfoFactory.FLAG_VSE | ProjectInfoFactory.FLAG_MVS | ProjectInfoFactory.FLAG_DB_IDMS,
                "Data Source=localhost\\EZ,1433;Integrated Security=SSPI");
        registration = context.registerService(IMFProjectsServiceFacade.class, service, null);
    }

    @Override
    public void stop(BundleContext context) {
        registration.unregister();
    }
}
