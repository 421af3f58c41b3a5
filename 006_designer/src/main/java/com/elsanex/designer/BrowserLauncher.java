/*
 * Opens a URL in an external browser in a way that depends on the SWT platform, and builds SWT
 * labels that act as links to such URLs. launch first normalizes file URLs. It then uses the
 * system program launcher on win32 and the open command on carbon. On any other platform it hands
 * the work to a BrowserLaunchThread, which receives this launcher and the caller's Display.
 * execBrowser stores the chosen browser command in browserCommand so later launches reuse it, and
 * launchLater posts an error runnable onto the display's UI thread.
 */
package com.elsanex.designer;

import java.io.IOException;

import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public final class BrowserLauncher
{
	boolean	launchFlag;

	String	browserCommand;

	public final void launch(String url)
	{
		if (url.startsWith("file:"))
		{
			String path = url.substring(5);

			while (path.startsWith("/"))
			{
				path = path.substring(1);
			}

			url = "file:///" + path;
		}

		String useUrl = url;

		// Captured on the calling thread so that a failure seen elsewhere can be posted back
		// through this Display.
		Display display = Display.getCurrent();

		if ("win32".equals(SWT.getPlatform()))
		{
			Program.launch(useUrl);
		}
		else if ("carbon".equals(SWT.getPlatform()))
		{
			try
			{
				Runtime.getRuntime().exec(new String[] { "/usr/bin/open", useUrl });
			}
			catch (IOException e)
			{
				launchLater(display);
			}
		}
		else
		{
			Thread launcher = new BrowserLaunchThread(this, "Browser Launcher", useUrl, display);
			launcher.start();
		}
	}

	final Process execBrowser(String useUrl)
		throws IOException
	{
		// The first call tries netscape; if starting it throws, browserCommand becomes mozilla and
		// the exec below retries with it, and a second IOException reaches the caller.
		Process processBrowser = null;
		if (browserCommand == null)
		{
			try
			{
				browserCommand = "netscape";
				processBrowser = Runtime.getRuntime().exec(new String[] { browserCommand, useUrl });
			}
			catch (IOException e)
			{
				processBrowser = null;
				browserCommand = "mozilla";
			}
		}

		if (processBrowser == null)
		{
			processBrowser = Runtime.getRuntime().exec(new String[] { browserCommand, useUrl });
		}
		return processBrowser;
	}

	void launchLater(Display display)
	{
		display.asyncExec(new BrowserErrorRunnable(this));
	}

	private void launchFile(String file)
	{
		if (file.startsWith("file:"))
		{
			String path = file.substring(5);

			while (path.startsWith("/"))
			{
				path = path.substring(1);
			}

			file = "file:///" + path;
		}

		String useUrl = file;

		Display display = Display.getCurrent();

		if ("win32".equals(SWT.getPlatform()))
		{
			Program.launch(useUrl);
		}
		else if ("carbon".equals(SWT.getPlatform()))
		{
			try
			{
				Runtime.getRuntime().exec(new String[] { "/usr/bin/open", useUrl });
			}
			catch (IOException e)
			{
				launchLater(display);
			}
		}
		else
		{
			Thread launcher = new BrowserLaunchThread(this, "Browser Launcher", useUrl, display);
			launcher.start();
		}
	}

	public final Label createHyperlink(Composite parent, String label, String url)
	{
		Label link = new Label(parent, SWT.NONE);
		link.setText(label);

		Display display = Display.getCurrent();

		Color linkColor = JFaceColors.getActiveHyperlinkText(display);

		link.setForeground(linkColor);

		link.addMouseListener(new ActionMouseListener(this, link, url));
		link.addMouseTrackListener(new LabelCursorListener(this, link));

		return link;
	}
}
