package de.t68.utils.keyboard;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * In this class all infos and attributes for a language-layout are stored.
 * Generally spoken, it is a <code>LinkedList</code> of keyboards, which are
 * <code>List</code>s of rows. The rows are <code>List</code>s of
 * keys. <code>KeyboardLayout</code>s can be read from or be written to an XML
 * file.
 * 
 */
public class KeyboardLayout extends LinkedList<LinkedList<LinkedList<KeyboardKey>>> {

	/**
	 * The XML root element name
	 */
	public static final String XML_ROOT = "KeyboardConfiguration";

	/**
	 * The XML element for the language infos.
	 */
	public static final String Element_LanguageInfo = "LanguageInfo";

	/**
	 * The XML attribute for the name.
	 */
	public static final String Attr_Name = "Name";

	/**
	 * The XML attribute for the native name.
	 */
	public static final String Attr_NativeName = "NativeName";

	/**
	 * The XML attribute for the font name.
	 */
	public static final String Attr_Font = "Font";

	/**
	 * The XML attribute for the fixed with font name.
	 */
	public static final String Attr_FixedWidthFont = "FixedWidthFont";

	/**
	 * The XML attribute for the Locale string.
	 */
	public static final String Attr_LocaleString = "LocaleString";

	/**
	 * The XML element which defines a KeyboardLayout
	 */
	public static final String Element_Keyboard = "Keyboard";

	/**
	 * The XML element which defines a row of keys.
	 */
	public static final String Element_Line = "Line";

	/**
	 * The XML element which contains tags for changing the text shown on
	 * special keys.
	 */
	public static final String Show = "Show";

	/**
	 * The XML element which contains tag for an input for which the output 
	 * should be changed
	 */
	public static final String in = "Input";
	
	/**
	 * The XML element which indicates diffrent IME's for this Keyboardlayout
	 */
	public static final String IME = "ImeMode";

	public static final String length = "length";
	
	/**
	 * The name of this layout.
	 */
	protected String name;

	/**
	 * The native name of this layout.
	 */
	protected String nativeName;

	/**
	 * The name of the default font.
	 */
	protected String fontName;

	/**
	 * The name of the fixed with font.
	 */
	protected String fixedWidthFontName;

	/**
	 * The Locale String for this Layout.
	 */
	protected String localeString;

	/**
	 * This indicates which element of the list of keyboards is in use at the
	 * moment.
	 */
	protected int currentKeyboard = 0;

	/**
	 * List for the different IME Modes
	 */
	protected List<String> imeList = null;
	
	/**
	 * List for the IDs for the keyboard layouts
	 */
	protected List<String> keyboardID = null;
	
	/**
	 * Helpers to transform names on the keys, when they contain
	 * chars which won't be printed or something like that.
	 */
	protected List<String> org = null;
	protected List<String> trans = null;
	
	/**
	 * This constructor loads the data for this class from the given InputStream
	 * <code>is</code>
	 * 
	 * @param is
	 *            the inputstream to read the data from
	 * @throws Exception
	 */
	public KeyboardLayout(final InputStream is) throws Exception {
		// Features are set before build, so the parse never fetches external entities.
		SAXBuilder builder = new SAXBuilder();
		// external entities are never resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = builder.build(is);
		loadData(document.getRootElement());
	}

	protected KeyboardLayout() {
	}

	/**
	 * Builds the datastructure from data given by the element <code>Keyboard</code>.
	 * Reads also other elements like <code>Show</code> or <code>ImeMode</code>.
	 * 
	 * @param data
	 */
	protected void loadData(Element data) {
		if (data == null)
			throw new IllegalArgumentException(
					"cannot load data, data ist null");

		// A missing LanguageInfo element causes a NullPointerException on the next line.
		Element languageInfo = data.getChild(Element_LanguageInfo);

		name = languageInfo.getAttributeValue(Attr_Name);
		nativeName = languageInfo.getAttributeValue(Attr_NativeName);
		fontName = languageInfo.getAttributeValue(Attr_Font);
		fixedWidthFontName = languageInfo.getAttributeValue(Attr_FixedWidthFont);
		localeString = languageInfo.getAttributeValue(Attr_LocaleString);
		// The lists are created fresh, so they are never null after loading, even when there is no
		// Show or ImeMode element.
		org = new LinkedList<String>();
		trans = new LinkedList<String>();
		Element transKeys = languageInfo.getChild( Show );
		if( transKeys != null ){
			// The element show has sub elements for it, so load them
			for( Element inputEl : (List<Element>)transKeys.getChildren( in ) ){
				// Each Input needs both org and translate, or getValue throws. Keeping them in two
				// lists of equal length ties org.get(i) to trans.get(i).
				org.add( inputEl.getAttribute( "org" ).getValue() );
				trans.add( inputEl.getAttribute("translate"  ).getValue() );
			}
		}
		// Get all IME modes
		imeList = new LinkedList<String>();
		
		for( Element imeEl : (List<Element>)languageInfo.getChildren( IME ) ){
			if( imeEl != null ){
				imeList.add( imeEl.getAttributeValue( "ImeMode" ));
			}
		}
		
		int imeIndex = 0;
		keyboardID = new LinkedList<String>();
		// Starts at -1 so the increment below gives the index of the keyboard just added. With
		// this, keyboard IDs line up with list indexes only if every board has an ID.
		currentKeyboard = -1;
		for (Element board : (List<Element>) languageInfo.getChildren(Element_Keyboard)) {
			String idIME = null;
			if( board.getAttribute( "ID" ) != null ){
				idIME = board.getAttribute( "ID" ).getValue();
				keyboardID.add( idIME );
			}
			currentKeyboard++;
			add(new LinkedList<LinkedList<KeyboardKey>>());
			for (Element lineEl : (List<Element>) board.getChildren(Element_Line)) {
				LinkedList<KeyboardKey> line = new LinkedList<KeyboardKey>();
				get(currentKeyboard).add(line);
				for (Element keyEl : (List<Element>) lineEl.getChildren(KeyboardKey.Element_Key)) {
					String special = keyEl.getAttributeValue("special");
					if (special != null && special.length() != 0) {
						SpecialKey skey = (SpecialKey) SpecialKey.SpecialKeys
								.getKeyboardKey(fontName, special);
						if( skey !=null ){
							// The check compares references, so it matches only when textToShow is
							// the same String instance as the literal. IME labels are handed out
							// in turn and wrap back to the first, e.g. with 3 modes the order is
							// 0,1,2,0. With an empty imeList, get(0) throws.
							if( skey.textToShow == "IME" && idIME != null ){
								skey.textToShow = imeList.get( imeIndex );
								if( imeIndex < imeList.size() - 1 )
									imeIndex++;
								else imeIndex = 0;
							}
							// replace string
							for( int f = 0 ; f < org.size() ; f++ ){
								// The first matching org entry wins, and setting f to the list
								// size ends the loop.
								if( special.equals( org.get( f ) ) ){
									skey.textToShow = trans.get( f );
									f = org.size();
								}
							}
							Attribute lengthAttribute;
							if( (lengthAttribute = keyEl.getAttribute("length")) != null ) {
								// A non-numeric length throws NumberFormatException and stops the
								// whole load.
								skey.keyWidth = Integer.parseInt(lengthAttribute.getValue());
							}
							line.add(skey);
						} else {
							// Reached only when the lookup returned null; the unknown key is
							// skipped so no null is added to the row.
						}
					} else {
						line.add(new KeyboardKey(fontName, keyEl));
					}
				}
			}
		}
		// Selects the first keyboard after loading. The value stays 0 even when there are no
		// boards.
		currentKeyboard = 0;
	}

	/**
	 * Retruns a string representation containing nativename and name.
	 */
	@Override
	public String toString() {
		return nativeName + " - " + name;
	}

	/**
	 * Gets the LocaleString for this <code>KeyboardLayout</code>.
	 * 
	 * @return
	 */
	public String getLocaleString() {
		return localeString;
	}

	/**
	 * creates a XML <code>Elment</code> from this softkeyboardlayout data
	 * including all keys and rows
	 * 
	 * @return the Element-Instance
	 */
	public Element getAsElement() {
		Element root = new Element(XML_ROOT);
		Element languageInfo = new Element(Element_LanguageInfo);
		root.addContent(languageInfo);

		languageInfo.setAttribute(Attr_Name, name);
		languageInfo.setAttribute(Attr_NativeName, nativeName);
		languageInfo.setAttribute(Attr_Font, fontName);
		if (fixedWidthFontName != null)
			languageInfo.setAttribute(Attr_FixedWidthFont, fixedWidthFontName);
		if (localeString != null)
			languageInfo.setAttribute(Attr_LocaleString, localeString);
		
		if( org.size() > 0 ){
			Element show = new Element( Show );
			// setContent replaces all children of languageInfo, so Show must be added before the
			// ImeMode and Keyboard elements.
			languageInfo.setContent( show );
			for( int f = 0 ; f < org.size() ; f++ ) {
				Element input = new Element( in );
				show.addContent( input );
				input.setAttribute( new Attribute( "org", org.get( f ) ));
				input.setAttribute( new Attribute( "translate" , trans.get( f ) ));
			}
		}
		
		if( imeList.size() > 0 ){
			for( int f = 0 ; f < imeList.size() ; f++ ){
				Element imeMode = new Element( IME );
				imeMode.setAttribute( new Attribute("ImeMode", imeList.get( f ) ) );
				languageInfo.addContent( imeMode );
			}
		}
		
		for (int i = 0; i < this.size(); i++) {
			// Keyboard IDs are written in order, so they line up only if every board has an ID.
			Element keyboard = new Element(Element_Keyboard);
			if (i < keyboardID.size())
				keyboard.setAttribute("ID", keyboardID.get(i));
			languageInfo.addContent(keyboard);

			for (LinkedList<KeyboardKey> list : this.get(i)) {
				Element e = new Element(Element_Line);
				keyboard.addContent(e);
				for (KeyboardKey kk : list)
					e.addContent(kk.getAsElement());
			}
		}
		return root;
	}
	
	/**
	 * returns the index of the first keyboard whose ID ends with the given id,
	 * or -1 if there is none
	 * @param id
	 * @return
	 */
	public int getNumberByKeyboardID( String id ){
		for( int i = 0 ; i < keyboardID.size() ; i ++ ){
			// The match is by suffix, so with IDs "a-1" and "1", the id "1" returns 0.
			if( keyboardID.get( i ).endsWith( id ))
				return i;
		}
		return -1;
	}
	
	/**
	 * Copies the string lists; the keyboards themselves are shared with the clone.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone(){
		KeyboardLayout clone = null;
		// super.clone copies the outer list only. Keyboards, rows and keys are shared with the
		// original.
		clone = (KeyboardLayout)super.clone();
		clone.imeList = new LinkedList<String>();
		clone.keyboardID = new LinkedList<String>();
		clone.org = new LinkedList<String>();
		clone.trans = new LinkedList<String>();
		
		for( String s : imeList ){
			clone.imeList.add( new String( s ) );
		}
		for( String s : keyboardID ){
			clone.keyboardID.add( new String( s ) );
		}
		for( String s : org ){
			clone.org.add( new String( s ) );
		}
		for( String s : trans ){
			clone.trans.add( new String( s ) );
		}
		return clone;
	}
}
