/*
 * Opens URLs in an external browser and makes hyperlink-styled labels that open a URL when the
 * mouse is released. launchUrl rewrites file: URLs and then chooses by SWT platform:
 * Program.launch on win32, /usr/bin/open on carbon, otherwise a background thread. That thread
 * starts a browser process, or asks an already running one to open the URL with -remote openURL.
 * The browser command and the launching flag are shared between those threads under a lock on the
 * instance, and errors are reported on the UI thread.
 */
package com.elsanex.designer;

import java.io.IOException;

import org.eclipse.draw2d.Cursors;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class LinkLabel {
    /**
     * Null until the first launch; then "netscape", or "mozilla" if starting netscape threw, and
     * reused for every later launch and remote request.
     */
    private String browserCommand;
    /**
     * True while a launcher thread waits for the browser process it started.
     */
    private boolean launching;

    public void open(String url) {
        launchUrl(url);
    }

    /**
     * On the first call it tries netscape and, if that throws IOException, switches to mozilla and
     * tries again. Later calls go straight to the remembered command, and an IOException from that
     * attempt reaches the caller.
     */
    private Process startProcess(String url) throws IOException {
        Process process = null;
        if (browserCommand == null) {
            try {
                browserCommand = "netscape";
                process = Runtime.getRuntime().exec(browserCommand + "  " + url);
            } catch (IOException e) {
                process = null;
                browserCommand = "mozilla";
            }
        }
        if (process == null) {
            try {
                process = Runtime.getRuntime().exec(browserCommand + " " + url);
            } catch (IOException e) {
                throw e;
            }
        }
        return process;
    }

    private void showLaunchError(Display display) {
        // Queued with asyncExec because it may be called from the launcher thread, and dialogs
        // must open on the UI thread.
        display.asyncExec(new Runnable() {
            public void run() {
                MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error",
                        "Failed to open the browser");
            }
        });
    }

    public void launchUrl(String url) {
        if (url.startsWith("file:")) {
            String fileName = url.substring(5);
            while (fileName.startsWith("/")) {
                fileName = fileName.substring(1);
            }
            url = "file:///" + fileName;
        }
        final String target = url;
        // Captured on the calling thread, because Display.getCurrent returns null on the launcher
        // thread that later needs it for error reporting.
        final Display current = Display.getCurrent();
        String platform = SWT.getPlatform();
        if ("win32".equals(platform)) {
            Program.launch(target);
        } else if ("carbon".equals(platform)) {
            try {
                Runtime.getRuntime().exec("/usr/bin/open " + target);
            } catch (IOException e) {
                showLaunchError(current);
            }
        } else {
            // A separate thread, so that waiting for the browser process does not block the UI.
            new Thread("Browser Launcher") {
                public void run() {
                    try {
                        Process process;
                        synchronized (LinkLabel.this) {
                            // While an earlier launch is still running, the URL is sent to that
                            // browser with -remote instead of starting another process.
                            if (isLaunching(LinkLabel.this)) {
                                Runtime.getRuntime().exec(new String[] {
                                        getBrowserCommand(LinkLabel.this), "-remote", "openURL(" + target
                                                + ")"});
                                return;
                            }
                            process = launchWith(LinkLabel.this, target);
                            // Set inside the same lock as the check, so two threads cannot both
                            // start a process.
                            setLaunching(LinkLabel.this, true);
                        }
                        try {
                            if (process != null) {
                                process.waitFor();
                            }
                        } catch (InterruptedException e) {
                            showError(LinkLabel.this, current);
                        } finally {
                            synchronized (LinkLabel.this) {
                                setLaunching(LinkLabel.this, false);
                            }
                        }
                    } catch (IOException e) {
                        showError(LinkLabel.this, current);
                    }
                }
            }.start();
        }
    }

    /**
     * The label is drawn in the active hyperlink color and opens the URL on mouse release. The
     * wait cursor is shown only while open runs on the UI thread.
     */
    public Label createLink(Composite parent, String text, final String url) {
        final Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        label.setForeground(JFaceColors.getActiveHyperlinkText(Display.getCurrent()));
        label.addMouseListener(new MouseListener() {
            public void mouseDoubleClick(MouseEvent e) {
            }

            public void mouseDown(MouseEvent e) {
            }

            public void mouseUp(MouseEvent e) {
                label.setCursor(Cursors.WAIT);
                open(url);
                label.setCursor(null);
            }
        });
        // Shows a hand cursor while the pointer is over the label and restores the default when it
        // leaves.
        label.addMouseTrackListener(new MouseTrackListener() {
            public void mouseEnter(MouseEvent e) {
                label.setCursor(Cursors.HAND);
            }

            public void mouseExit(MouseEvent e) {
                label.setCursor(null);
            }

            public void mouseHover(MouseEvent e) {
            }
        });
        return label;
    }

    /**
     * The static accessors let the launcher thread read and change this instance's state; callers
     * hold the instance lock around them.
     */
    public static boolean isLaunching(LinkLabel label) {
        return label.launching;
    }

    public static String getBrowserCommand(LinkLabel label) {
        return label.browserCommand;
    }

    public static Process launchWith(LinkLabel label, String url) throws IOException {
        return label.startProcess(url);
    }

    public static boolean setLaunching(LinkLabel label, boolean value) {
        label.launching = value;
        return value;
    }

    public static void showError(LinkLabel label, Display display) {
        label.showLaunchError(display);
    }
}
