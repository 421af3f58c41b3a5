/*
 * Tests adapters that open a popup VKeyboard for an existing text field, and a listener that
 * copies one document into another. Most tests show a real frame so the popup can be placed on
 * screen. They type through the popup's keyboard, taken as the first component of the adapter's
 * popup, and check the target field.
 */
package de.t68.utils.keyboard.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.t68.utils.keyboard.VKeyboard;
import de.t68.utils.keyboard.button.KeyboardButton;

class JTextFieldAdapterTest {

	JFrame frame;
	Locale locale;

	@BeforeEach
	void setUp() {
		locale = Locale.getDefault();
		// The default locale is replaced for each test and restored in tearDown, so later tests
		// see the machine's own locale again.
		Locale.setDefault(Locale.US);
	}

	@AfterEach
	void tearDown() {
		Locale.setDefault(locale);
		// frame stays null when show was skipped for lack of a display.
		if (frame != null)
			frame.dispose();
	}

	JFrame show(Component... parts) throws Exception {
		// The assumption aborts the test before any frame is built.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		frame = new JFrame();
		for (int i = 0; i < parts.length; i++)
			frame.add(parts[i], i == 0 ? BorderLayout.NORTH : BorderLayout.CENTER);
		SwingUtilities.invokeAndWait(() -> {
			frame.pack();
			frame.setVisible(true);
		});
		return frame;
	}

	/** clicks the key of the popup keyboard whose normal label is the given text */
	static void typeKey(VKeyboardAdapter adapter, String label) throws Exception {
		// The popup exists only after the keyboard has been shown.
		VKeyboard kb = (VKeyboard) adapter.popup.getComponent(0);
		for (Component c : kb.getKeyPanel().getComponents())
			if (c instanceof KeyboardButton && label.equals(((JLabel) ((KeyboardButton) c).getComponent(2)).getText())) {
				SwingUtilities.invokeAndWait(() -> ((AbstractButton) c).doClick(0));
				return;
			}
		throw new AssertionError("no key " + label);
	}

	@Test
	void clickOnPasswordFieldShowsKeyboardThatTypesIntoIt() throws Exception {
		JPasswordField field = new JPasswordField("x", 20);
		show(field);
		JTextFieldAdapter adapter = new JTextFieldAdapter(field, 12);
		// A synthetic click sent straight to the field is expected to reach the adapter, whose
		// mouseClicked shows the keyboard.
		SwingUtilities.invokeAndWait(() -> field.dispatchEvent(
				new MouseEvent(field, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		assertTrue(adapter.popup.isVisible());
		// The keyboard's own text field is expected to be a password field when the target is one.
		assertTrue(adapter.keyboardTextField instanceof JPasswordField);
		typeKey(adapter, "1");
		typeKey(adapter, "2");
		// Typed keys are appended after the field's existing "x".
		assertEquals("x12", new String(field.getPassword()));
	}

	@Test
	void visualAdapterShowsSnapshotAboveKeyboard() throws Exception {
		JTextField field = new JTextField(20);
		JLabel remote = new JLabel("remote");
		// The preferred size gives the remote label a known width after pack, for the check on the
		// snapshot's width.
		remote.setPreferredSize(new Dimension(300, 200));
		show(field, remote);
		VisualTextFieldAdapter adapter = new VisualTextFieldAdapter(field, remote, 12);
		SwingUtilities.invokeAndWait(adapter::showVirtualKeyboard);
		assertTrue(adapter.popup.isVisible());
		assertTrue(adapter.visualPopup.isVisible());
		// The snapshot shown above the keyboard is expected to be as wide as the remote label,
		// 300.
		assertEquals(300, adapter.remote.getWidth());
		typeKey(adapter, "5");
		assertEquals("5", field.getText());
		SwingUtilities.invokeAndWait(() -> adapter.popup.setVisible(false));
		// Hiding the keyboard popup is expected to hide the snapshot popup as well.
		assertFalse(adapter.visualPopup.isVisible());
	}

	@Test
	void synchronizeCopiesOneWay() {
		JTextField source = new JTextField();
		JTextField dest = new JTextField();
		// Only the constructor is needed; the listener stays attached to the source document
		// without a reference kept here.
		new SynchronizeDocumentsAdapter(source, dest);
		source.setText("abc");
		assertEquals("abc", dest.getText());
		dest.setText("zz");
		// Changes to the destination are not copied back to the source.
		assertEquals("abc", source.getText());
		source.setText("");
		// Emptying the source empties the destination, so removals are copied too.
		assertEquals("", dest.getText());
	}
}
