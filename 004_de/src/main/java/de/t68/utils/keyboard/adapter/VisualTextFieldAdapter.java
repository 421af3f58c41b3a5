package de.t68.utils.keyboard.adapter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This class may be used to replace JTextFields for the keyboard
 * but creates a visual "remote" which is shown above the Keyboard.
 */
public class VisualTextFieldAdapter extends JTextFieldAdapter {
	/**
	 * Visual Component of the "remote" 
	 */
	protected JComponent visualComponent;
	
	/**
	 * Visual representation to show above the Keyboard 
	 */
	protected BufferedImage remote;
	
	/**
	 * JPanel for the visual representation. The Size is set according to the
	 * image to hold.
	 */
	protected JPanel imagePanel;
	
	/**
	 * PopupMenu for the visual representation 
	 */
	protected JPopupMenu visualPopup;
	
	/**
	 * Creates a new VisualTextFieldAdapter.
	 * @param original the original JTextField
	 * @param visualComponent a visual representation like a "remote" image
	 */
	public VisualTextFieldAdapter(JTextField original, JComponent visualComponent) {
		this(original, visualComponent, 18);
	}
	
	/**
	 * Creates a new VisualTextFieldAdapter.
	 * @param original the original JTextField
	 * @param visualComponent a visual representation like a "remote" image
	 * @param keyFontSize the preferred font size for the keyboard
	 */
	public VisualTextFieldAdapter(JTextField original, JComponent visualComponent, int keyFontSize) {
		super(original, keyFontSize);
		
		// The size comes from remote, which is null until showVirtualKeyboard runs; asking for the
		// size earlier throws NullPointerException.
		this.imagePanel = new JPanel() {
						@Override
						public Dimension getMinimumSize() {
							return getPreferredSize();
						}
						
						@Override
						public Dimension getPreferredSize() {
							return new Dimension(remote.getWidth(), remote.getHeight());
						}
						
						@Override
						protected void paintComponent(Graphics g) {
				            super.paintComponent(g);
				            if(remote != null) {
				            	g.drawImage(remote, 0, 0, imagePanel);
				            }
						}
					};
		this.visualComponent = visualComponent;
		
		original.getDocument().addDocumentListener(new DocumentAdapter() {
			@Override
			protected void textChanged(DocumentEvent e) {
				// Repainting into the cached image only while the popup shows keeps the snapshot
				// in step with typing without drawing when nothing is visible.
				if(visualPopup != null && visualPopup.isVisible() && remote != null) {
					VisualTextFieldAdapter.this.visualComponent.paint(remote.getGraphics());
					visualPopup.repaint();
				}
			}
		});
	}
	
	@Override
	public void showVirtualKeyboard() {
		// A fresh snapshot on every show; the component must already have a nonzero size, or
		// creating the BufferedImage fails.
		remote = new BufferedImage(visualComponent.getWidth(), visualComponent.getHeight(), BufferedImage.TYPE_INT_RGB);
		visualComponent.paint(remote.getGraphics());
		
		if(popup == null) {
			// The listener is added only on the first show, so hiding the keyboard hides the
			// remote exactly once per popup.
			super.showVirtualKeyboard();
			
			popup.addPopupMenuListener(new PopupMenuListener() {
				
				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				}
				
				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					visualPopup.setVisible(false);
				}
				
				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
				}
			});
		}
		else {
			popup.setVisible(true);
		}
		
		// This needs visualComponent to be inside a showing root pane, because getLocationOnScreen
		// throws otherwise.
		Rectangle rootBounds = visualComponent.getRootPane().getBounds();
		Point loc = visualComponent.getRootPane().getLocationOnScreen();
		// The keyboard is centred two thirds of the way down the window. For example, a 900 px
		// tall root with a 300 px popup gives y = loc.y + 600 - 150 = loc.y + 450.
		int y = loc.y + (int) (rootBounds.getHeight() / 3.0 * 2.0 - popup.getHeight() / 2);
		int x = loc.x + (int) (rootBounds.getWidth() / 2 - popup.getWidth() / 2);
		
		
		if(visualPopup == null) {
			visualPopup = new JPopupMenu();
			visualPopup.add(imagePanel);
			visualPopup.pack();
		}
		
		// The remote is centred over the keyboard and sits 20 px above it.
		int px = x + popup.getWidth() / 2 - imagePanel.getPreferredSize().width / 2;
		int py = y - imagePanel.getPreferredSize().height - 20;
		
		
		// It is made visible before being clamped, because its screen location is read below to
		// push the keyboard under it.
		visualPopup.setLocation(px, py);
		visualPopup.setVisible(true);

		// This keeps the remote from starting above the window top. The extra 20 px shifts it down
		// even when no clamp was needed.
		py = Math.max(py, loc.y);
		visualPopup.setLocation(px, py + 20);
		
		System.out.println("visualPopup: " + visualPopup.getLocationOnScreen());
		
		// If the remote was pushed down, the keyboard moves lower so the two do not overlap, with
		// a 20 px gap.
		y = (int) Math.max(y, visualPopup.getLocationOnScreen().getY() + remote.getHeight() + 20);
		popup.setLocation(x, y);
		
		System.out.println("popup: " + popup.getLocationOnScreen());
		
		System.out.println("coord: " + px + ", " + py + " : " + x + ", " + y);
	}
}
