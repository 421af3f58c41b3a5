package com.ez.launcher.example;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ez.ezdao.api.DatabaseInfo;
import com.ez.ezdao.api.DatabaseInfoBuilder;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ProjectInfoFactory;
import com.ez.internal.model.IMFProjectsServiceFacade;
import com.ez.internal.model.MFProjListChangedListener;

/**
 * The launcher's example of the mainframe projects service that another plug-in of the client
 * provides: the projects are held in memory, as added by {@link ExampleActivator}.
 */
public class ExampleProjectsService implements IMFProjectsServiceFacade {

    private final Map<String, ProjectInfo> projects = new LinkedHashMap<>();
    private final List<MFProjListChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int identityChanges;

    /**
     * Adds a project as the repository describes it: its type flags (ProjectInfoFactory.FLAG_*) and
     * the ADO connection string of its database.
     */
    public synchronized void add(String name, long projectType, String connectionString) {
        DatabaseInfo database = DatabaseInfoBuilder.fromConnectionString(connectionString).build();
        projects.put(name, new ProjectInfoFactory(name, projectType, "C:\\EZ\\" + name, database, false, false,
                UUID.nameUUIDFromBytes(name.getBytes())).build());
    }

    @Override
    public synchronized List<String> availableProjects(IProgressMonitor monitor) {
        return new ArrayList<>(projects.keySet());
    }

    @Override
    public synchronized ProjectInfo getProjectInfo(String projectName, IProgressMonitor monitor) {
        return projects.get(projectName);
    }

    @Override
    public void identityChanged() {
        identityChanges++;
    }

    @Override
    public void addPrjListListener(MFProjListChangedListener listener) {
        listeners.add(listener);
    }

    /** How many identity changes the service was told of. */
    public int identityChanges() {
        return identityChanges;
    }

    /** The project list listeners registered with the service. */
    public List<MFProjListChangedListener> listeners() {
        return listeners;
    }
}
