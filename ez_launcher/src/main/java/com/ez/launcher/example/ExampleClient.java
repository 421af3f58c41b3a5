/*
 * Drives one pass over the mainframe plug-ins from inside an OSGi bundle. run loads the project
 * list, subscribes to project-list changes and ZooKeeper session states, then works on the current
 * repository connection. It matches the loaded projects to the connection's opened project by
 * name. Only when one matches does it check report availability, compare two program queries, run
 * the metric computations and run the program-versus-resource collectors. accepts turns program
 * lists into filter inputs for those comparisons.
 */
package com.ez.launcher.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.osgi.framework.BundleContext;

import com.ez.analysis.base.mainframe.project.MainframeProjectProvider;
import com.ez.ezdao.api.DatabaseInfo;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.model.IMFProjectsServiceFacade;
import com.ez.internal.model.MFProjListChangedListener;
import com.ez.keeper.client.ZkSessionFactory;
import com.ez.mainframe.computation.HalsteadValue;
import com.ez.mainframe.computation.McCabeValue;
import com.ez.mainframe.computation.NumberOfStatementsCollector;
import com.ez.mainframe.computation.ProgramVsDALCollector;
import com.ez.mainframe.computation.ProgramVsDatacomTablesCollector;
import com.ez.mainframe.computation.ProgramVsFilesCollector;
import com.ez.mainframe.computation.ProgramVsIDMSRecordsAndSetsCollector;
import com.ez.mainframe.computation.ProgramVsIMSDBCollector;
import com.ez.mainframe.computation.ProgramVsIncludesCollector;
import com.ez.mainframe.computation.ProgramVsSqlTablesCollector;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.data.utils.ProgramInputsFactory;
import com.ez.mainframe.filters.SingleMainframeProjectOrExistingPrgsFilter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.selection.Manager;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

/**
 * The example plug-in playing the client's host once: it lists the mainframe projects through
 * 007's provider (a project-list listener registered, one identity change passed on), registers
 * a session listener with 009's ZooKeeper session factory, opens the repository connection of the
 * launcher's settings, asks whether an analysis is available for the opened project, lets a
 * filter decide on the programs read from the repository, runs the metrics on them and prints
 * what each gives.
 */
public final class ExampleClient implements MFProjListChangedListener {

    private ExampleClient() {
    }

    /**
     * The context must belong to a bundle whose registered IMFProjectsServiceFacade is this
     * bundle's ExampleProjectsService, or the cast in the try block throws ClassCastException.
     */
    public static void run(BundleContext context) {
        MainframeProjectProvider provider = new MainframeProjectProvider();
        List<ProjectInfo> projects = new ArrayList<>();
        // Fills projects in place; the loop below searches this list for the opened project, so an
        // empty fill leads to the early exit.
        provider.loadProjects(projects, null, null);
        provider.addListener(new ExampleClient());
        // Comes after addListener, so the listener registered above is already in place when this
        // change is passed on.
        provider.identityChanged();
        // The session factory is looked up by its class as this bundle sees it; the listener only
        // prints each state it is given.
        ZkSessionFactory sessions = context.getService(context.getServiceReference(ZkSessionFactory.class));
        sessions.registerListener(state -> System.out.println("ZooKeeper session: " + state));

        // Obtained before the try, so the release in finally only runs on a connection that was
        // actually obtained.
        EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
        try {
            ExampleProjectsService service = (ExampleProjectsService) context.getService(context.getServiceReference(IMFProjectsServiceFacade.class));
            System.out.println("Projects service: " + service.listeners().size() + " list listener(s), " + service.identityChanges()
                    + " identity change(s) passed on");
            ProjectInfo project = null;
            for (ProjectInfo p : projects) {
                DatabaseInfo db = p.getInfo().getDatabaseInfo();
                System.out.println("Mainframe project " + p.getName() + " (" + p.getType() + "): " + p.getDescription() + "; database server "
                        + db.getServerType() + " on " + db.getHost() + "\\" + db.getInstance() + "," + db.getPort());
                // The match is on the exact, case-sensitive name; if several projects share that
                // name, the last one wins.
                if (p.getName().equals(conn.getOpenedProject()))
                    project = p;
            }
            if (project == null) {
                System.out.println("No loaded mainframe project matches the repository project " + conn.getOpenedProject());
                return;
            }
            System.out.println("Repository project " + project.getName() + ", programs versus SQL tables available: "
                    + Manager.getInstance().checkAvailability(project.getInfo(), Manager.REPORTS_CATEGORY, Manager.PRG_VS_SQL_TABLE_PROC_ID));

            // The available programs are compared with the result of the query without the
            // occurrence condition.
            List<ProgramInputNoGUI> programs = ProgramInputsFactory.getInstance().getAvailableProgramsWithTypes(conn);
            List<ProgramInputNoGUI> missing = ProgramInputsFactory.getInstance()
                    .getProgramsWithTypes(ProgramInputsFactory.programsQryWithTypeWithoutOccurCondition, conn);
            // Relies on ProgramInputNoGUI equality. For example, a query result of A, B, C against
            // available A, B leaves missing as [C].
            missing.removeAll(programs);
            System.out.println("Programs " + programs + ", not in the source " + missing + "; existing-programs filter on both: "
                    + accepts(project, programs, missing) + ", on those not in the source: " + accepts(project, List.of(), missing));

            // An insertion-ordered set keeps the query's program order for the metric
            // computations.
            Set<ProgramInputNoGUI> selection = new LinkedHashSet<>(programs);
            // Sorted by program ID; labels the Halstead rows and hands the collectors their IDs in
            // ascending order, and a duplicate ID keeps the last name.
            Map<Integer, String> names = new TreeMap<>();
            for (ProgramInputNoGUI p : programs)
                names.put(p.getProgramID(), p.getName());
            // The result is copied into a TreeMap so it prints in key order; convert(null, 100)
            // gives a monitor with 100 work units that reports nowhere.
            System.out.println("McCabe: " + new TreeMap<>(new McCabeValue().computeCyclomatic(SubMonitor.convert(null, 100), selection, conn)));
            // Each row's first cell is the program ID as text, parsed back to find the name; for
            // example "42" prints the name stored under 42, or null if none.
            for (String[] r : new HalsteadValue(false, project.getName()).computeHalsteadResults(SubMonitor.convert(null, 100), selection, null,
                    null, project.getInfo(), conn))
                System.out.println("Halstead " + names.get(Integer.valueOf(r[0])) + ": N1=" + r[1] + " n1=" + r[2] + " N2=" + r[3] + " n2=" + r[4]);
            for (String[] r : new NumberOfStatementsCollector(false).compute(conn, selection, new NullProgressMonitor()))
                System.out.println("Statements " + r[0] + ": " + r[1]);
            // The IDMS collector appears twice, once with last argument 0 and once with 1, and
            // both are run.
            ProgramsVsCollector[] collectors = { new ProgramVsFilesCollector(false, false), new ProgramVsSqlTablesCollector(false, false),
                    new ProgramVsIncludesCollector(false, false), new ProgramVsIDMSRecordsAndSetsCollector(false, false, 0),
                    new ProgramVsIDMSRecordsAndSetsCollector(false, false, 1), new ProgramVsDatacomTablesCollector(false, false),
                    new ProgramVsDALCollector(false), new ProgramVsIMSDBCollector(false, false) };
            // Each row is cut or padded to four cells before joining; the padding nulls print as
            // "null".
            for (ProgramsVsCollector c : collectors)
                for (String[] r : c.compute(new NullProgressMonitor(), names.keySet(), conn))
                    System.out.println(c.getClass().getSimpleName() + ": " + String.join(" ", Arrays.copyOf(r, 4)));
        } finally {
            // Runs on every exit from the try, including the early return when no project matches.
            EZSourceConnectionManager.release(conn);
        }
    }

    /** Whether the existing-programs filter offers its analysis for programs of the project present and absent in the source. */
    private static boolean accepts(ProjectInfo project, List<ProgramInputNoGUI> present, List<ProgramInputNoGUI> absent) {
        List<EZSourceProgram> inputs = new ArrayList<>();
        // Present programs are added first, then absent ones. For example, present [A] and absent
        // [B, C] give inputs A, B and C with flags true, false and false.
        for (List<ProgramInputNoGUI> list : List.of(present, absent)) {
            for (ProgramInputNoGUI p : list) {
                EZSourceProgram in = new EZSourceProgram();
                // The flag is an identity comparison, true only for entries taken from the present
                // list.
                in.setEntID(new EZEntityID().addSegment(new EZSourceProjectIDSg(project.getName(), project))
                        .addSegment(new EZSourceProgramIDSg(list == present)));
                inputs.add(in);
            }
        }
        // The filter sees all inputs at once and gives one verdict; when both lists are empty it
        // receives an empty list.
        return new SingleMainframeProjectOrExistingPrgsFilter().checkAnalysisAvailability(inputs);
    }
}
