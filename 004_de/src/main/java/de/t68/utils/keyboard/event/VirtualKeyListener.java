package de.t68.utils.keyboard.event;

import java.util.EventListener;

/**
 * Listens to the keys of a virtual keyboard.
 */
public interface VirtualKeyListener extends EventListener {

	void keyTyped(VirtualKeyEvent e);

	void keyPressed(VirtualKeyEvent e);

	void keyReleased(VirtualKeyEvent e);

	void imeKeyActivated(ImeKeyEvent e);
}
