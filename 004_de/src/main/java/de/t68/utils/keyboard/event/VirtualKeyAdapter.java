package de.t68.utils.keyboard.event;

/**
 * Empty implementation of {@link VirtualKeyListener}; override what is needed.
 */
public class VirtualKeyAdapter implements VirtualKeyListener {

	@Override
	public void keyTyped(VirtualKeyEvent e) {
	}

	@Override
	public void keyPressed(VirtualKeyEvent e) {
	}

	@Override
	public void keyReleased(VirtualKeyEvent e) {
	}

	@Override
	public void imeKeyActivated(ImeKeyEvent e) {
	}
}
