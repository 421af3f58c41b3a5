/*
 * Acts as the plug-in activator and a static access point for the rest of the designer. The
 * constructor stores the instance in a static field and loads the resource bundle. start then
 * applies the headless setting, creates the product info and license manager, loads the license,
 * queues an expiry dialog when needed and registers a console; stop releases the license context
 * and removes that console. Static helpers find the active report editor by walking the
 * workbench's active window, page and editor, write to the plug-in log at a given severity, and
 * open error dialogs on the display thread.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.Dictionary;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PluginVersionIdentifier;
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
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * The main plugin class to be used in the desktop.
 */
public class DesignerPlugin extends AbstractUIPlugin {

    /** Identifier of this plug-in. */
    public static final String PLUGIN_ID = "com.elsanex.designer";

    /** The file extension of the report XML files. */
    public static final String JRXML_EXTENSION = "jrxml";

    /**
     * Keys into the plug-in preference store; initializeDefaultPreferences sets defaults for most
     * of them, and keys without one, such as LICENSE_KEY or the external viewer keys, read as the
     * store's built-in default.
     */
    public static final String GRID_VISIBLE = "gridVisible";
    public static final String GRID_ENABLED = "gridEnabled";
    public static final String GRID_WIDTH = "gridWidth";
    public static final String GRID_HEIGHT = "gridHeight";
    public static final String GRID_SNAP_LIKE_CRYSTAL = "gridSnapLikeCrystal";
    public static final String MARGINS_VISIBLE = "marginsVisible";
    public static final String RULERS_VISIBLE = "rulersVisible";
    public static final String SNAP_TO_GUIDES = "snapToGuides";
    public static final String HEADLESS = "headless";
    public static final String LICENSE_KEY = "licenseKey";

    public static final String SCRIPTING_LANGUAGE = "scriptingLanguage";

    /**
     * Export settings all share the "export." prefix, grouped by output format.
     */
    public static final String PDF_EXTERNAL_VIEWER = "export.pdfExternalViewer";
    public static final String PDF_VERSION = "export.pdfPdfVersion";

    public static final String HTML_EXTERNAL_VIEWER = "export.htmlExternalViewer";
    public static final String HTML_ENCODING = "export.htmlEncoding";
    public static final String HTML_REMOVE_EMPTY_SPACE = "export.htmlRemoveEmptySpace";
    public static final String HTML_WHITE_PAGE_BG = "export.htmlWhitePageBg";
    public static final String USE_ALIGN_IMAGES = "export.useAlignImages";
    public static final String HTML_IGNORE_PAGINATION = "export.htmlIgnorePagination";
    public static final String HTML_FORCE_WORD_WRAP = "export.htmlForceWordWrap";

    public static final String XLS_EXTERNAL_VIEWER = "export.xlsExternalViewer";
    public static final String XLS_REMOVE_EMPTY_SPACE = "export.xlsRemoveEmptySpace";
    public static final String XLS_WHITE_PAGE_BG = "export.xlsWhitePageBg";
    public static final String XLS_AUTODETECT_CELL_TYPE = "export.xlsAutodetectCellType";
    public static final String XLS_IGNORE_PAGINATION = "export.xlsIgnorePagination";

    public static final String CSV_USE_INTERNAL_VIEWER = "export.csvUseInternalViewer";
    public static final String CSV_INTERNAL_VIEWER = "export.csvInternalViewer";
    public static final String CSV_EXTERNAL_VIEWER = "export.csvExternalViewer";
    public static final String CSV_ENCODING = "export.csvEncoding";
    public static final String CSV_FIELD_DELIMITER = "export.csvFieldDelimiter";
    public static final String CSV_RECORD_DELIMITER = "export.csvRecordDelimiter";
    public static final String CSV_IGNORE_PAGINATION = "export.csvIgnorePagination";

    public static final String XML_USE_INTERNAL_VIEWER = "export.xmlUseInternalViewer";
    public static final String XML_INTERNAL_VIEWER = "export.xmlInternalViewer";
    public static final String XML_EXTERNAL_VIEWER = "export.xmlExternalViewer";
    public static final String XML_DTD_LOCATION = "export.xmlDtdLocation";
    public static final String XML_IGNORE_PAGINATION = "export.xmlIgnorePagination";

    public static final String TXT_USE_INTERNAL_VIEWER = "export.txtUseInternalViewer";
    public static final String TXT_INTERNAL_VIEWER = "export.txtInternalViewer";
    public static final String TXT_EXTERNAL_VIEWER = "export.txtExternalViewer";

    public static final String RTF_EXTERNAL_VIEWER = "export.rtfExternalViewer";
    
    /**
     * The two color keys are stored as RGB values through PreferenceConverter, not as plain
     * strings.
     */
    public static final String CONSOLE_MESSAGE_COLOR = "console.messageColor";
    public static final String CONSOLE_ERROR_COLOR = "console.errorColor";
    public static final String CONSOLE_SHOW_ON_MESSAGE = "console.showOnMessage";
    
    
    /**
     * Set by the constructor, so it is null until the framework has built the plug-in.
     */
    private static DesignerPlugin instance;
	/**
	 * Stays null when the bundle cannot be found.
	 */
	private ResourceBundle resourceBundle;
	private LicenseManager licenseManager;
	private DetectableLicenseService productInfo;
	/**
	 * Created lazily by getSettings from the preference store.
	 */
	private DataSourceManager settings;
	/**
	 * Created lazily by getReportPreferences from the preference store.
	 */
	private DesignerPreferences preferences;
	
	/**
	 * Created and registered in start; the same instance is removed in stop.
	 */
	private JasperConsole console;
	
    /**
     * The constructor.
     */
    public DesignerPlugin() {
        // Each new instance overwrites the static field, so getInstance returns the most recently
        // constructed plug-in.
        instance = this;
        try {
            resourceBundle = ResourceBundle.getBundle("com.elsanex.designer.resources");
        } catch (MissingResourceException x) {
            resourceBundle = null;
        }
    }

    /**
     * Returns the shared instance.
     */
    public static DesignerPlugin getInstance() {
        return instance;
    }

    public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }

    /**
     * Returns the string from the plugin's resource bundle, or 'key' if not found.
     */
    public static String getLocalizedString(final String key) {
        final ResourceBundle resourceBundle = DesignerPlugin.getInstance().getResourceBundle();
        // Only a missing key falls back: the key itself is returned as the text.
        try {
            return resourceBundle.getString(key);
        } catch (final MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the plugin's resource bundle,
     */
    public ResourceBundle getResourceBundle() {
        return this.resourceBundle;
    }

    public static ReportEditor getDesignEditor() {
        final ReportEditor answer = getActiveReportEditor();
        // An absent report editor becomes an exception here; callers that can cope with none
        // should use getActiveReportEditor instead.
        if (answer == null) {
            throw new RuntimeException("Failed to locate the design editor");
        }
        return answer;
    }

    public static ReportEditor getActiveReportEditor() {
        // Any missing step (no active window, no active page, no active editor) or an active
        // editor that is not a ReportEditor gives null.
        final IWorkbenchWindow window = getInstance().getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            final IWorkbenchPage page = window.getActivePage();
            if (page != null) {
                final IEditorPart editor = page.getActiveEditor();
                if (editor != null && editor instanceof ReportEditor) {
                    return (ReportEditor) editor;
                }
            }
        }
        return null;
    }
    
    public static DesignerSession getActiveDocument() {
        return getDesignEditor().getSession();
    }

    public static DesignerSession getActiveDocumentOrNull() {
        final ReportEditor editor = getActiveReportEditor();
        // Returns null instead of throwing when no report editor is active.
        return editor == null ? null : getDesignEditor().getSession();
    }

    
    public static AbstractElement getActiveModel() {
        return getModel(null);
    }
    
    public static AbstractElement getModel(final String datasetName) { 
        // Uses only the first element node of the active editor and casts it to DesignNode2; an
        // empty array or another node type throws at runtime.
        final ReportElementNode designView = getDesignViews()[0];
        return ((DesignNode2) designView).findDatasetFor(datasetName);
    }
    
    public static ReportElementNode[] getDesignViews() { 
        return getDesignEditor().getElementNodes();
    }
    
    public static void logError(final String msg, final Throwable e) {
        // Every log helper builds a Status with code 0 under this plug-in's id and writes it to
        // the plug-in log; only the severity and the optional throwable differ.
        final IStatus status = new Status(IStatus.ERROR, DesignerPlugin.PLUGIN_ID, 0, msg, e);
        getInstance().getLog().log(status);
    }

    public static void logInternalError(final Throwable t) {
        logError("Internal Error", t);
    }

    public static void logWarning(final String msg) {
        final IStatus status = new Status(IStatus.WARNING, DesignerPlugin.PLUGIN_ID, 0, msg, null);
        getInstance().getLog().log(status);
    }

    public static void logWarningWithCause(final String msg, final Throwable t) {
        final IStatus status = new Status(IStatus.WARNING, DesignerPlugin.PLUGIN_ID, 0, msg, t);
        getInstance().getLog().log(status);
    }

    public static void logInfo(final String msg) {
        final IStatus status = new Status(IStatus.INFO, DesignerPlugin.PLUGIN_ID, 0, msg, null);
        getInstance().getLog().log(status);
    }

    /**
     * This method is called upon plug-in activation.
     */
    public void start(final BundleContext aContext) throws Exception {
        // The base start runs first, before the preference store is read in applyHeadlessSetting.
        super.start(aContext);

        // Applied before license and console setup.
        this.applyHeadlessSetting();

        try {
            // Any exception while building the product info or loading the license is wrapped in a
            // CoreException and rethrown, so start fails.
            this.productInfo = new DetectableLicenseService(this);
            // A null version skips the startup log line.
            if (this.productInfo.getVersion() != null) {
            	logInfo("Loading: " + this.productInfo.getProductName() + " v" + this.productInfo.getVersion());
            }

            this.licenseManager = new LicenseManager(this.productInfo);
            this.licenseManager.loadLicense();
        } catch (final Exception x) {
            throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, 0,
                    "Failed license init", x));
        }

        // A license error is only logged; start continues.
        if (this.licenseManager.getError() != null) {
        	logWarning("License problem: " + this.licenseManager.getError());
        }
        // An expired license shows one of two dialogs: ExpiryDialog when an upgrade is required,
        // otherwise EvaluationExpiredDialog. Both are queued with asyncExec, so they open later on
        // the UI thread and start does not block on them.
        if (this.licenseManager.isExpired()) {
            if (this.licenseManager.isUpgradeRequired()) {
                Display.getDefault().asyncExec(
                        new Runnable() {
                            public void run() {
                                new ExpiryDialog(
                                        Display.getCurrent().getActiveShell(),
                                        DesignerPlugin.this.licenseManager.getLicense()).open();
                            }
                        });
            } else {
                Display.getDefault().asyncExec(
                        new Runnable() {
                            public void run() {
                                new EvaluationExpiredDialog(Display.getCurrent().getActiveShell(),
                                        DesignerPlugin.this.licenseManager.getLicense()).open();
                            }
                        });
            }
        }
        
        // The console is added to the platform console manager so it appears in the console view.
        this.console = new JasperConsole();
        final ConsolePlugin plugin = ConsolePlugin.getDefault();
        final IConsoleManager consoleManager = plugin.getConsoleManager();
        consoleManager.addConsoles(new IConsole[] { this.console });
        
    }

    /**
     * This method is called when the plug-in is stopped
     */
    public void stop(final BundleContext context) throws Exception {
        // Relies on start having created both the license manager and the console.
        this.licenseManager.releaseContext();
        
        final ConsolePlugin plugin = ConsolePlugin.getDefault();
        final IConsoleManager consoleManager = plugin.getConsoleManager();
        consoleManager.removeConsoles(new IConsole[] { this.console });
        
        super.stop(context);
    }

    public boolean isLicensed() {
        // Validity is decided entirely by the license object the manager holds.
        return this.licenseManager.getLicense().isValid();
    }

    public LicenseManager getLicenseManager() {
        return this.licenseManager;
    }

    public String getProductName() {
        return this.productInfo.getProductName();
    }

    public Version getProductVersion() {
        return this.productInfo.getVersion();
    }

    public boolean isEvaluation() {
        return this.productInfo.isEvaluation();
    }

    public static void showErrorDialog(final String title, final String message, final Throwable t) {
        IStatus firstProblem = null;
        // With a cause present, the statuses gathered from the exception chain are wrapped in a
        // MultiStatus whose message is the throwable's message, or its toString when the message
        // is null.
        if (t.getCause() != null) {
            final IStatus[] statuses = ExceptionMessages.getStatuses(t);
            if (statuses != null && statuses.length != 0) {
                firstProblem = new MultiStatus(PLUGIN_ID, 0, statuses,
                        t.getMessage() == null ? t.toString() :
                                t.getMessage() == null ? t.toString() : t.getMessage(), t);
            }
        }
        // No cause, or no statuses found, falls back to a single status built from the throwable.
        if (firstProblem == null) {
            firstProblem = ExceptionMessages.createErrorStatus(t);
        }
        // The ERROR mask means the dialog shows details only for statuses at error severity.
        ErrorDialog.openError(getActiveShell2(), title, message, firstProblem, IStatus.ERROR);
    }

    public static void showError(final Throwable t) {
        // Display.getCurrent is null off the UI thread, so the dialog is posted to the default
        // display asynchronously; on the UI thread it opens at once.
        if (Display.getCurrent() == null) {
            Display.getDefault().asyncExec(
                    new Runnable() {
                        public void run() {
                            showInternalError(t);
                        }
                    });
        } else {
            showInternalErrorDialog(t);
        }
    }

    private static void showInternalErrorDialog(final Throwable t) {
        final String title = "ElsaNex Error";
        final String message = "Internal error. Please send the log file  to support@reports.example";
        // A null throwable gets a plain message dialog with no detail section.
        if (t == null) {
            MessageDialog.openError(getActiveShell2(), title, message);
        } else {
            showErrorDialog(title, message, t);
        }
    }

    /**
     * Returns the main shell of Designer.
     */
    public static Shell getActiveShell2() {
        // Prefers the active workbench window's shell and falls back to the display's active
        // shell, which may be null when no shell has focus.
        final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            return window.getShell();
        }
        return Display.getDefault().getActiveShell();
    }

    /**
     * Called to seed defaults; values written here apply only where the user has set nothing, for
     * example a 12 by 12 grid that is hidden and not snapped to.
     */
    public void initializeDefaultPreferences(final IPreferenceStore store) {
        store.setDefault(GRID_VISIBLE, false);
        store.setDefault(GRID_ENABLED, false);
        store.setDefault(GRID_WIDTH, 12);
        store.setDefault(GRID_HEIGHT, 12);
        store.setDefault(GRID_SNAP_LIKE_CRYSTAL, false);
        store.setDefault(MARGINS_VISIBLE, true);
        store.setDefault(RULERS_VISIBLE, true);
        store.setDefault(SNAP_TO_GUIDES, true);

        // Headless defaults to true, but applyHeadlessSetting acts on it only on Mac OS X.
        store.setDefault(HEADLESS, true);
        store.setDefault(SCRIPTING_LANGUAGE, "java");

        store.setDefault(PDF_VERSION, "1.4");

        store.setDefault(HTML_ENCODING, "UTF-8");
        store.setDefault(HTML_REMOVE_EMPTY_SPACE, false);
        store.setDefault(HTML_WHITE_PAGE_BG, true);
        store.setDefault(USE_ALIGN_IMAGES, true);
        store.setDefault(HTML_IGNORE_PAGINATION, false);
        store.setDefault(HTML_FORCE_WORD_WRAP, false);

        store.setDefault(XLS_REMOVE_EMPTY_SPACE, false);
        store.setDefault(XLS_WHITE_PAGE_BG, true);
        store.setDefault(XLS_AUTODETECT_CELL_TYPE, true);
        store.setDefault(XLS_IGNORE_PAGINATION, false);

        store.setDefault(CSV_USE_INTERNAL_VIEWER, true);
        store.setDefault(CSV_INTERNAL_VIEWER, "org.eclipse.ui.DefaultTextEditor");
        store.setDefault(CSV_ENCODING, "ISO-8859-1");
        store.setDefault(CSV_FIELD_DELIMITER, ",");
        // The Java literal is a backslash followed by n, two characters, not a newline character.
        store.setDefault(CSV_RECORD_DELIMITER, "\\n");
        store.setDefault(CSV_IGNORE_PAGINATION, false);

        store.setDefault(XML_USE_INTERNAL_VIEWER, true);
        store.setDefault(XML_INTERNAL_VIEWER, "org.eclipse.ui.DefaultTextEditor");
        store.setDefault(XML_DTD_LOCATION,
                "http://jasperreports.sourceforge.net/dtds/jasperprint.dtd");
        store.setDefault(XML_IGNORE_PAGINATION, false);
        
        // Blue for ordinary console messages, red for errors.
        PreferenceConverter.setDefault(store, CONSOLE_MESSAGE_COLOR, new RGB(0, 0, 255));
        PreferenceConverter.setDefault(store, CONSOLE_ERROR_COLOR, new RGB(255, 0, 0));
        
        store.setDefault(CONSOLE_SHOW_ON_MESSAGE, true);
    }

    public DataSourceManager getSettings() {
        // Created on first call and reused afterwards.
        if (this.settings == null) {
            this.settings = new DataSourceManager(getPreferenceStore());
        }
        return this.settings;
    }

    public DesignerPreferences getReportPreferences() {
        // Created on first call and reused afterwards.
        if (this.preferences == null) {
            this.preferences = new DesignerPreferences(getPreferenceStore());
        }
        return this.preferences;
    }

    public static Display getCurrentDisplay() {
        // Off the UI thread getCurrent is null, so the default display is used instead.
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }
        return display;
    }

    private void applyHeadlessSetting() {
        // Sets the AWT headless system property only when both conditions hold: running on Mac OS
        // X and the HEADLESS preference is true.
        if (isMacOs() && getPreferenceStore().getBoolean(DesignerPlugin.HEADLESS)) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    public boolean isMacOs() {
        return Platform.getOS().equals(Platform.OS_MACOSX);
    }

    public JasperConsole getConsole() {
        return this.console;
    }

    public static PluginVersionIdentifier getBundleVersion(final String plugin) {
        final Bundle bundle = Platform.getBundle(plugin);
        final Dictionary<?, ?> headers = bundle.getHeaders();
        // Reads the Bundle-Version manifest header of the named bundle and parses it into a
        // version identifier.
        final String versionString = (String) headers.get(Constants.BUNDLE_VERSION); 
        return new PluginVersionIdentifier(versionString);
    }

    public static PluginVersionIdentifier getRuntimeVersion() {
        return getBundleVersion("org.eclipse.core.runtime");
    }

    /**
     * Reads the field directly, so it returns null if start has not yet created the manager.
     */
    public static LicenseManager getLicenseManagerOf(final DesignerPlugin plugin) {
        return plugin.licenseManager;
    }

    /**
     * Public entry point to the private dialog method; showError's asynchronous path goes through
     * it.
     */
    public static void showInternalError(final Throwable t) {
        showInternalErrorDialog(t);
    }
}
