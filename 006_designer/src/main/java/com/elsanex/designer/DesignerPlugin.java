/*
 * Plug-in activator for an Eclipse UI plug-in. The constructor stores a single static instance,
 * and the static helpers use it to reach the workbench, the log and the preference store. start
 * loads the licence state through LicenseManager and LicenseValidator, logs any licence message,
 * queues an expiry runnable on the display when the licence has expired, and then registers a
 * ReportConsole; stop removes that console again. The two preference-backed registries are built
 * lazily from the same preference store. Static helpers find the active report editor and its
 * model, and they log or show errors, printing to standard error when no instance exists.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in activator: loads the licence, registers the console and holds the shared
 * preference-backed registries.
 */
public class DesignerPlugin extends AbstractUIPlugin {

    public static final String PLUGIN_ID = "com.elsanex.designer";

    /**
     * Set only by the constructor. Every static helper checks it for null because they may be
     * called before the platform has created the activator.
     */
    private static DesignerPlugin instance;

    /** The licence state; read by the expiry runnables. */
    LicenseValidator license;
    /**
     * Null until start has built it, and still null if that step threw; getVersionInfo and
     * getProductName fall back when it is missing.
     */
    private LicenseManager licenseManager;
    private ReportConsole console;
    /**
     * Both registries stay null until their getter is first called, and then one instance is
     * reused.
     */
    private DataSourceManager dataSources;
    private UnitsRegistry units;

    public DesignerPlugin() {
        instance = this;
    }

    public static DesignerPlugin getInstance() {
        return instance;
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);
        // The AWT headless property is set only on macOS, and only when the "headless" preference
        // is true, which is its default below. AWT reads the property when it initialises, so it
        // has to be set here, early in start.
        if (isMacOs() && getPreferenceStore().getBoolean("headless")) {
            System.setProperty("java.awt.headless", "true");
        }
        // A failure while building the manager or validator, or while loading the licence, is
        // wrapped in a CoreException. start then fails, and the console below is never registered.
        try {
            licenseManager = new LicenseManager(this);
            license = new LicenseValidator(licenseManager);
            license.loadLicense();
        } catch (Exception e) {
            throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, 0, "Failed license init", e));
        }
        // A licence message is only logged as a warning; start-up goes on.
        if (license.getMessage() != null) {
            logWarning("License problem: " + license.getMessage(), null);
        }
        if (license.isExpired()) {
            // The expiry handling runs later on the UI thread through asyncExec. If an upgrade is
            // required it opens the preferences action; otherwise it runs the licence-invalid
            // dialog. The cast gives both branches of the conditional the type Runnable.
            Display.getDefault().asyncExec(license.isUpgradeRequired()
                    ? (Runnable) new OpenPreferencesAction(this)
                    : new LicenseInvalidDialogRunnable(this));
        }
        console = new ReportConsole();
        ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { console });
    }

    public void stop(BundleContext context) throws Exception {
        // console is null if start failed before it was created, so there is nothing to remove.
        if (console != null) {
            ConsolePlugin.getDefault().getConsoleManager().removeConsoles(new IConsole[] { console });
        }
        super.stop(context);
    }

    public LicenseValidator getLicense() {
        return license;
    }

    /**
     * True while the plug-in runs as an evaluation: no verified licence key, or the plug-in jar
     * is not the signed original. Previews then carry the evaluation watermark and saved reports
     * say they were made with an evaluation version.
     */
    public boolean isLicenseValid() {
        // If start has not completed, a missing validator, licence or manager counts the same as
        // an evaluation licence.
        return license == null || license.getLicense() == null || license.getLicense().isEvaluation()
                || licenseManager == null || !licenseManager.isLicensed();
    }

    /**
     * True while reports may be opened for editing: the licence (or the evaluation period) has
     * not expired.
     */
    public boolean isLicenseLimited() {
        // With no validator, because start has not run or has failed, the result is false.
        return license != null && !license.isExpired();
    }

    public Version getVersionInfo() {
        return licenseManager == null ? null : licenseManager.getInfo();
    }

    public String getProductName() {
        // Until start has created the manager, a fixed product name is returned.
        return licenseManager == null ? "ElsaNex" : licenseManager.getName3();
    }

    public ReportConsole getConsole() {
        return console;
    }

    public DataSourceManager getViewPreferences() {
        if (dataSources == null) {
            dataSources = new DataSourceManager(getPreferenceStore());
        }
        return dataSources;
    }

    public UnitsRegistry getExportPreferences() {
        if (units == null) {
            units = new UnitsRegistry(getPreferenceStore());
        }
        return units;
    }

    /**
     * These values apply only to keys the user has not set. For example, the grid defaults to 12
     * by 12 units but starts hidden and disabled. The CSV record delimiter is stored as the two
     * characters backslash and n, not as a newline. The colours are stored through
     * PreferenceConverter as RGB values: messages blue, errors red.
     */
    protected void initializeDefaultPreferences(IPreferenceStore store) {
        store.setDefault("gridVisible", false);
        store.setDefault("gridEnabled", false);
        store.setDefault("gridWidth", 12);
        store.setDefault("gridHeight", 12);
        store.setDefault("marginsVisible", true);
        store.setDefault("rulersVisible", true);
        store.setDefault("snapToGuides", true);
        store.setDefault("headless", true);
        store.setDefault("scriptingLanguage", "java");
        store.setDefault("export.pdfPdfVersion", "1.4");
        store.setDefault("export.htmlEncoding", "UTF-8");
        store.setDefault("export.htmlWhitePageBg", true);
        store.setDefault("export.useAlignImages", true);
        store.setDefault("export.xlsWhitePageBg", true);
        store.setDefault("export.xlsAutodetectCellType", true);
        store.setDefault("export.csvUseInternalViewer", true);
        store.setDefault("export.csvInternalViewer", "org.eclipse.ui.DefaultTextEditor");
        store.setDefault("export.csvEncoding", "ISO-8859-1");
        store.setDefault("export.csvFieldDelimiter", ",");
        store.setDefault("export.csvRecordDelimiter", "\\n");
        store.setDefault("export.xmlUseInternalViewer", true);
        store.setDefault("export.xmlInternalViewer", "org.eclipse.ui.DefaultTextEditor");
        store.setDefault("export.txtUseInternalViewer", true);
        store.setDefault("export.txtInternalViewer", "org.eclipse.ui.DefaultTextEditor");
        PreferenceConverter.setDefault(store, "console.messageColor", new RGB(0, 0, 255));
        PreferenceConverter.setDefault(store, "console.errorColor", new RGB(255, 0, 0));
        store.setDefault("console.showOnMessage", true);
    }

    // ---- editor lookup ----

    /** The active report editor, or null. */
    public static ReportEditor getActiveReportEditor() {
        // The result is null rather than an error when there is no activator or the workbench is
        // not running.
        if (instance == null || !PlatformUI.isWorkbenchRunning()) {
            return null;
        }
        IWorkbenchWindow window = instance.getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            IWorkbenchPage page = window.getActivePage();
            if (page != null) {
                IEditorPart editor = page.getActiveEditor();
                // Only a ReportEditor counts; any other kind of active editor also gives null.
                if (editor instanceof ReportEditor) {
                    return (ReportEditor) editor;
                }
            }
        }
        return null;
    }

    /** The active report editor; fails when there is none. */
    public static ReportEditor getDesignerEditor() {
        ReportEditor editor = getActiveReportEditor();
        if (editor == null) {
            // Callers that can work without an editor should use getActiveReportEditor instead of
            // catching this exception.
            throw new RuntimeException("Failed to locate the design editor");
        }
        return editor;
    }

    public static ReportEditor getCurrentEditor() {
        return getDesignerEditor();
    }

    /** The report of the active editor, or null when no report editor is active. */
    public static ReportDesign findActiveReport() {
        ReportEditor editor = getActiveReportEditor();
        return editor == null ? null : editor.getReportModel();
    }

    /** The dataset designer of the active report with that name; null names the main dataset. */
    public static BaseDesigner getDesignElement(String datasetName) {
        // Throws through getDesignerEditor when no report editor is active; it never returns null
        // for that reason.
        return getDesignerEditor().getReportModel().findDesigner(datasetName);
    }

    public static Display getCurrentDisplay() {
        // Display.getCurrent is null when the caller is off the UI thread, so the default display
        // is used then.
        Display display = Display.getCurrent();
        return display == null ? Display.getDefault() : display;
    }

    public static Shell getActiveShell() {
        // With no active workbench window, the display's active shell is used, and that may itself
        // be null.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            return window.getShell();
        }
        return Display.getDefault().getActiveShell();
    }

    public static boolean isMacOs() {
        return Platform.OS_MACOSX.equals(Platform.getOS());
    }

    // ---- logging and error dialogs ----

    public static void logError(String message, Throwable e) {
        log(IStatus.ERROR, message, e);
    }

    public static void logWarning(String message, Throwable e) {
        log(IStatus.WARNING, message, e);
    }

    public static void logInternalError(Throwable t) {
        logError("Internal Error", t);
    }

    private static void log(int severity, String message, Throwable e) {
        // Status is given an empty string instead of a null message.
        IStatus status = new Status(severity, PLUGIN_ID, 0, message == null ? "" : message, e);
        // Without an activator there is no plug-in log, so the status goes to standard error
        // together with the stack trace.
        if (instance != null) {
            instance.getLog().log(status);
        } else {
            System.err.println(status);
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public static void openErrorDialog(String title, String message, Throwable t) {
        // The dialog uses the throwable's message. If that message is null it uses
        // String.valueOf(t) instead: a NullPointerException with no message shows its class name,
        // and a null t shows "null".
        String text = t == null || t.getMessage() == null ? String.valueOf(t) : t.getMessage();
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, 0, text, t);
        ErrorDialog.openError(getActiveShell(), title, message, status, IStatus.ERROR);
    }

    /** Shows an internal error; off the UI thread the dialog is queued on it. */
    public static void showError(final Throwable t) {
        logInternalError(t);
        // Display.getCurrent is null only off the UI thread, and dialogs must open on that thread.
        // Logging, however, has already happened on the caller's thread.
        if (Display.getCurrent() == null) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    showInternalError(t);
                }
            });
        } else {
            showInternalError(t);
        }
    }

    private static void showInternalError(Throwable t) {
        String title = "ElsaNex Error";
        String message = "Internal error. Please send the log file to support.";
        // Without a throwable there is no detail to put in an ErrorDialog, so a plain message
        // dialog is opened instead.
        if (t == null) {
            MessageDialog.openError(getActiveShell(), title, message);
        } else {
            openErrorDialog(title, message, t);
        }
    }
}
