package de.t68.utils.keyboard.button;

import de.t68.utils.keyboard.KeyboardModifier;
import de.t68.utils.keyboard.event.ImeKeyEvent;
import de.t68.utils.keyboard.event.VirtualKeyEvent;
import de.t68.utils.keyboard.event.VirtualKeyListener;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 *
 * Alternativ-Taste für VKeyboard, um Tastatur-Buttons anzuzeigen.
 *
 */ 
public class KeyboardButton extends JButton implements ComponentListener {
	/**
	 * Default Serial Version UID 
	 */
	private static final long serialVersionUID = 7893269168954791966L;

	/**
	 * shift pressed character as JLabel
	 */
	private final JLabel sLabel;
	
	/**
	 * normal pressed character as JLabel
	 */
	private final JLabel nLabel;
	
	/**
	 * alt-shift pressed character as JLabel
	 */
	private final JLabel asLabel;
	
	/**
	 * alt pressed character as JLabel
	 */
	private final JLabel aLabel;
	
	/**
	 * internal value for the current size of this Component
	 */
	Dimension currentDimension = null;
	
	/**
	 * cached preferred size - computed once on first request.
	 */
	protected Dimension preferredSize = null;
	
	/**
	 *  Listener for the KeyboardButton
	 */
	protected final LinkedList<VirtualKeyListener> vkListener = new LinkedList<VirtualKeyListener>();

	/**
	 * Creates a KeyboardButton
	 * @param fontName font to use
	 * @param keyFontSize preferred font size
	 * @param normalKey normal character
	 * @param shiftKey shift pressed character
	 * @param altKey alt pressed character
	 * @param altshiftKey alt-shift pressed character
	 * @param keyCode the internal key-code
	 * @param keyChar the internal key-character
	 */
	public KeyboardButton(final String fontName, final int keyFontSize, final String normalKey,
					final String shiftKey, final String altKey, final String altshiftKey, final int keyCode, final char keyChar) {
		super();
		
		// A 2x2 grid keeps the add order: shift top-left, alt top-right, normal bottom-left,
		// alt-shift bottom-right.
		setLayout(new GridLayout(2, 2));
		
		// font setzen
		Font font = new Font(fontName, Font.PLAIN, keyFontSize);
		
		// Fallback, wenn kein Font gesetzt werden konnte
		font = font==null?getFont():font;
		// Font setzen
		setFont(font.deriveFont((float) keyFontSize));
		
		
		// Labels copy getFont() when created, so the font must already be set before this point.
		sLabel = createLabel(shiftKey);
		
		// Kein normales Zeichen wenn normal gleich shifted
		nLabel = createLabel(normalKey.equalsIgnoreCase(shiftKey) ? "" : normalKey);
		
		asLabel = createLabel(altshiftKey);
		
		aLabel = createLabel(altKey);
		
		add(sLabel);
		add(aLabel);
		add(nLabel);
		add(asLabel);
		
		addComponentListener(this);
		
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				for(VirtualKeyListener l : vkListener) {
					// KEY_TYPED is sent only for keys that have a character. It carries ' ' as its
					// char, and the text travels in normalKey.
					if(keyChar != KeyEvent.CHAR_UNDEFINED)
						l.keyTyped(new VirtualKeyEvent(KeyboardButton.this, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, 0, ' ', normalKey, ""));
					
					// Press and release are sent back to back for each listener, so listeners get
					// no held-key state from this button.
					l.keyPressed(new VirtualKeyEvent(KeyboardButton.this, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, keyChar, 0, normalKey, ""));
					
					l.keyReleased(new VirtualKeyEvent(KeyboardButton.this, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, keyChar, 0, normalKey, ""));
				}
			}
		});
		
		
	}
	
	/**
	 * Creates a KeyboardButton for IME-Keys
	 * @param imeMode the IME mode
	 * @param fontName font to use
	 * @param keyFontSize preferred font size
	 */
	public KeyboardButton(final String imeMode, final String fontName, final int keyFontSize){
		super();
		// Here the labels are created before the font is set, so they keep the default font rather
		// than keyFontSize.
		sLabel = createLabel("");
		nLabel = createLabel("");
		asLabel = createLabel("");
		aLabel = createLabel("");

		add(sLabel);
		add(aLabel);
		add(nLabel);
		add(asLabel);
	
		setText(imeMode);
	
		setLayout(new GridLayout(2, 2));
	
		Font font = new Font(fontName, Font.PLAIN, keyFontSize);
		
		// Fallback, wenn kein Font gesetzt werden konnte
		font = font==null?getFont():font;
		// Font setzen
		setFont(font.deriveFont((float) keyFontSize));
		 
		addComponentListener(this);
	
		addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(final ActionEvent e) {
				for(VirtualKeyListener l : vkListener) {
					l.imeKeyActivated(new ImeKeyEvent(KeyboardButton.this, imeMode));
				}
			}
		});
	}

	/**
	 * Creates a KeyboardButton
	 * @param fontName font to use
	 * @param normalKey normal character
	 * @param shiftKey shift pressed character
	 * @param altKey alt pressed character
	 * @param altshiftKey alt-shift pressed character
	 * @param keyCode the internal key-code
	 * @param keyChar the internal key-character
	 * @param type Type of this Button (unused)
	 */
	public KeyboardButton(final String fontName, final String normalKey,
			final String shiftKey, final String altKey, final String altshiftKey, final int keyCode, final char keyChar, final String type) {
		this(fontName, 18, normalKey, shiftKey, altKey, altshiftKey, keyCode, keyChar);
	}

	/**
	 * Adds a KeyListener.
	 * 
	 * @param listener
	 *            Listener, welcher informiert werden soll, wenn eine KeyboardButton virtuell
	 *            gedrückt wird. (Gedrückte Keyboardbuttons werden in KeyEvents übersetzt.)
	 */
	public void addVirtualKeyListener(VirtualKeyListener listener) {
		vkListener.add(listener);
	}

	/**
	 * Entfernt einen Listener.
	 * 
	 * @param listener
	 */
	public void removeVirtualKeyListener(VirtualKeyListener listener) {
		vkListener.remove(listener);
	}
	
	/**
	 * Shows new characters on this button, placed as the constructor places them.
	 * @param normalKey normal character
	 * @param shiftKey shift pressed character
	 * @param altKey alt pressed character
	 * @param altshiftKey alt-shift pressed character
	 */
	public void setContent(String normalKey, String shiftKey, String altKey, String altshiftKey) {
		sLabel.setText(shiftKey);
		nLabel.setText(normalKey.equalsIgnoreCase(shiftKey) ? "" : normalKey);
		asLabel.setText(altshiftKey);
		aLabel.setText(altKey);
	}
	
	private JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setHorizontalTextPosition(SwingConstants.CENTER);

		// Eigenen Font setzen
		label.setFont(getFont());

		// Border auslesen
		Border lBorder = label.getBorder();

		// 10px Abstand nach links vom Rand
		label.setBorder(BorderFactory.createCompoundBorder(lBorder, BorderFactory.createEmptyBorder(0, 10, 0, 0)));
		
		return label;
	}
	
	@Override
	public Dimension getMinimumSize() {
		return super.getPreferredSize();
	}
	
	@Override
	public Dimension getPreferredSize() {
		if(preferredSize == null) {
			preferredSize = new Dimension();
			
			// This scratch image is four times the font size on each side, large enough to measure
			// the sample glyphs.
			int imageSize = getFont().getSize() * 4;
			
			BufferedImage image = null;
			
			//Create a temporary buffer to draw to
			GraphicsConfiguration graphicsConfiguration = getGraphicsConfiguration();
			if(graphicsConfiguration != null) {
				image = graphicsConfiguration.createCompatibleImage(imageSize, imageSize);
			}
			else {
				image = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_4BYTE_ABGR);
			}
			Graphics2D g = image.createGraphics();
			g.setFont(getFont());
			
			FontMetrics fm = g.getFontMetrics();
			Rectangle2D W = fm.getStringBounds("W", g);
			Rectangle2D M = fm.getStringBounds("M", g);
			Rectangle2D m = fm.getStringBounds("m", g);
			Rectangle2D at = fm.getStringBounds("@", g);
			g.dispose();
			
			//Always take the biggest in case there are glyphs missing from the Font.
			double w = Math.max(Math.max(W.getWidth(), M.getWidth()), Math.max(m.getWidth(), at.getWidth()));
			double h = Math.max(Math.max(W.getHeight(), M.getHeight()), Math.max(m.getHeight(), at.getHeight()));
			
			// Make the button considerably larger than the biggest glyph.
			double s = Math.max(w, h) * 4;
			
			Dimension pSize = super.getPreferredSize();
			
			// Each side is at least as large as the matching side from super. The result is
			// cached, so later font changes do not resize the button.
			preferredSize.setSize(Math.max(s, pSize.width), Math.max(s, pSize.height));
		}
		
		// A copy is returned so callers cannot mutate the cached value.
		return preferredSize.getSize();
	}

	@Override
	public void componentHidden(final ComponentEvent e) {
	}

	@Override
	public void componentMoved(final ComponentEvent e) {
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		// The first resize only records the size; later ones scale the font by height ratio. For
		// example, 18 pt at 60 px growing to 90 px gives 27 pt.
		if(currentDimension !=null){
			Dimension size = getSize();
			Font font = getFont();
			
			float newSize = (float) (font.getSize()*size.getHeight()/currentDimension.getHeight());
			font = font.deriveFont(newSize);
			nLabel.setFont(font);
			sLabel.setFont(font);
			nLabel.setFont(font);
			asLabel.setFont(font);
			aLabel.setFont(font);
			
			setFont(font);
		}
		currentDimension=getSize();
	}

	@Override
	public void componentShown(final ComponentEvent e) {
	}

	/**
	 * 
	 * Label mit Bold-Stil versehen, welches der aktuellen Modifier-Konstante entspricht.
	 * 
	 * @param m
	 */
	public void setKeyboardModifier(KeyboardModifier m){
		Font plainFont = nLabel.getFont().deriveFont(Font.PLAIN);
		Font boldFont = nLabel.getFont().deriveFont(Font.BOLD);

		JLabel[] all = new JLabel[]{asLabel, aLabel};
		for(JLabel label : all){
			// The normal and shift labels are never reset, so only the alt and alt-shift labels
			// take part in highlighting.
			if(!label.getFont().isPlain())
				label.setFont(plainFont);
		}
		
		switch (m) {
		case alt:
			aLabel.setFont(boldFont);
			break;
		case altshift:
			asLabel.setFont(boldFont);
			break;
		default:
			break;
		}
	}

}
