package util;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Small modal prompts of the signer.
 */
public class DialogBox {

	/**
	 * Asks for a password in a modal dialog. A repeated ask (firstAsk false) shows as a warning.
	 * Returns null when the user cancels. Safe to call from a worker thread.
	 */
	public static char[] askPassword(final Component parent, final String message,
			final boolean firstAsk) {
		final char[][] result = new char[1][];
		Runnable ask = new Runnable() {
			public void run() {
				JPasswordField field = new JPasswordField(20);
				int choice = JOptionPane.showConfirmDialog(parent, new Object[] { message, field },
						"Password", JOptionPane.OK_CANCEL_OPTION,
						firstAsk ? JOptionPane.QUESTION_MESSAGE : JOptionPane.WARNING_MESSAGE);
				result[0] = choice == JOptionPane.OK_OPTION ? field.getPassword() : null;
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			ask.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(ask);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			} catch (InvocationTargetException e) {
				return null;
			}
		}
		return result[0];
	}
}
