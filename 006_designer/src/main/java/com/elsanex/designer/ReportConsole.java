/*
 * Provides an Eclipse message console for report output with an information stream and an error
 * stream, each coloured from the plugin preference store. init creates the streams and schedules
 * colour and font setup on the display thread. The console listens to the preference store and the
 * JFace font registry, and swaps colours, font or the show-on-message flag as they change. dispose
 * releases the colours and removes both listeners.
 */
package com.elsanex.designer;

import java.io.OutputStream;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public final class ReportConsole extends MessageConsole implements
		IPropertyChangeListener
{
	MessageConsoleStream infoStream;

	MessageConsoleStream errorStream;

	Color infoColor;

	Color errorColor;

	/**
	 * Cached from the preference store and refreshed by propertyChange, so printing does not query
	 * preferences each time.
	 */
	private boolean showOnMessage;

	private boolean initialized;

	public ReportConsole()
	{
		super("ElsaNex", DesignerPlugin.imageDescriptorFromPlugin(
				"com.elsanex.designer", "icons/full/obj/console_view.gif"));
		showOnMessage = DesignerPlugin.getInstance().getPreferenceStore()
				.getBoolean("console.showOnMessage");
	}

	@Override
	protected void init()
	{
		super.init();
		infoStream = newMessageStream();
		errorStream = newMessageStream();
		// colors are created later on the display thread
		final Runnable r = new ConsoleRefreshRunnable(this);
		// Colors are created on the display thread; until that runnable runs,
		// infoColor and errorColor are null and color changes are picked up by that runnable.
		Display display = DesignerPlugin.getCurrentDisplay();
		display.asyncExec(r);
		DesignerPlugin.getInstance().getPreferenceStore().
			addPropertyChangeListener(this);
		JFaceResources.getFontRegistry().addListener(this);
	}

	/**
	 * Creates SWT Colors, so it must run on the display thread; it is the work scheduled by init.
	 */
	void createStreams()
	{
		infoColor = createColor(DesignerPlugin.getCurrentDisplay(),
				"console.messageColor");
		infoStream.setColor(infoColor);

		errorColor = createColor(DesignerPlugin.getCurrentDisplay(),
				"console.errorColor");
		errorStream.setColor(errorColor);

		setFont(JFaceResources.getFontRegistry().get(JFaceResources.TEXT_FONT));
	}

	/**
	 * Each call returns a new stream bound to the calling thread; getErrorStream differs only in
	 * passing true for the last argument.
	 */
	public OutputStream getOutputStream()
	{
		return (new LogOutputStream(Thread.currentThread(), this, false));
	}

	public OutputStream getErrorStream()
	{
		return (new LogOutputStream(Thread.currentThread(), this, true));
	}

	@Override
	protected void dispose()
	{
		// The colours are null if dispose runs before the scheduled setup has run, hence the
		// checks.
		if (infoColor != null)
		{
			infoColor.dispose();
		}
		if (errorColor != null)
		{
			errorColor.dispose();
		}
		DesignerPlugin.getInstance().getPreferenceStore()
				.removePropertyChangeListener(this);
		JFaceResources.getFontRegistry().removeListener(this);
		super.dispose();
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		String p = event.getProperty();
		// The new colour is given to the stream before the old one is disposed, so the stream
		// never holds a disposed colour.
		if (p.equals("console.messageColor") && infoColor != null)
		{
			Color newColor = createColor(DesignerPlugin.getCurrentDisplay(),
					"console.messageColor");
			infoStream.setColor(newColor);
			infoColor.dispose();
			infoColor = newColor;
		}
		else if (p.equals("console.errorColor") && errorColor != null)
		{
			Color newColor = createColor(DesignerPlugin.getCurrentDisplay(),
					"console.errorColor");
			errorStream.setColor(newColor);
			errorColor.dispose();
			errorColor = newColor;
		}
		else if (p.equals(JFaceResources.TEXT_FONT))
		{
			setFont(JFaceResources.getFontRegistry().get(
					JFaceResources.TEXT_FONT));
		}
		else if (p.equals("console.showOnMessage"))
		{
			showOnMessage = DesignerPlugin.getInstance().getPreferenceStore()
					.getBoolean("console.showOnMessage");
		}
	}

	public void print(String message)
	{
		infoStream.print(message);
	}

	/**
	 * Shows the console before printing when the preference allows it; print alone never brings
	 * the view forward.
	 */
	public void printAndShow(String message)
	{
		showConsoleIfEnabled();
		infoStream.print(message);
	}

	public void printError(String message)
	{
		showConsoleIfEnabled();
		errorStream.print(message);
	}

	public void showConsoleIfEnabled()
	{
		if (showOnMessage)
		{
			ConsolePlugin.getDefault().getConsoleManager().showConsoleView(this);
		}
	}

	/**
	 * Reads the RGB stored under the given key. The caller owns the returned Color and must
	 * dispose it, as propertyChange and dispose do.
	 */
	static Color createColor(Display display, String preferenceKey)
	{
		IPreferenceStore store = DesignerPlugin.getInstance()
				.getPreferenceStore();
		RGB rgb = PreferenceConverter.getColor(store, preferenceKey);
		return new Color(display, rgb);
	}
}
