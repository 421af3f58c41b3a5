/*
 * Tests reading a keyboard layout from XML and writing it back through getAsElement. Layouts are
 * compared as text written by JDOM's XMLOutputter. The tests cover a full round trip of a bundled
 * layout, the rules applied to keys on read, and keys or attributes that are dropped or missing.
 */
package de.t68.utils.keyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

class KeyboardLayoutTest {

	/**
	 * Wraps the element in a new Document so every write uses the same output form. The contains
	 * checks rely on that form, such as the space before "/>".
	 */
	static String xml(Element e) {
		return new XMLOutputter().outputString(new Document(e));
	}

	/**
	 * Encodes as UTF-8 so non-Latin text in the XML survives the byte stream.
	 */
	static KeyboardLayout read(String xml) throws Exception {
		return new KeyboardLayout(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void readsAndWritesBackALayout() throws Exception {
		KeyboardLayout first = VKeyboardTest.layout("Japanese.xml");
		String written = xml(first.getAsElement());
		KeyboardLayout second = read(written);

		// A second write must give the same text as the first, so the reread layout neither lost
		// nor added anything.
		assertEquals(written, xml(second.getAsElement()));
		assertEquals("Nihongo - Japanese", second.toString());
		assertEquals("ja-JP", second.getLocaleString());
		assertEquals(2, second.getNumberByKeyboardID("Katakana"));
		assertEquals(3, second.size());
		assertTrue(written.contains("translate=\"Space\""));
		assertTrue(written.contains("<Key special=\"s\" length=\"6\" />"));
	}

	@Test
	void keyRulesOnRead() throws Exception {
		KeyboardLayout l = read("<KeyboardConfiguration><LanguageInfo Name='n' NativeName='m' Font='f' FixedWidthFont='g' LocaleString='xx'>"
				+ "<Keyboard><Line><Key normal='A' shift='a'/><Key normal='1' shift='!'/><Key special='q'/></Line></Keyboard>"
				+ "</LanguageInfo></KeyboardConfiguration>");
		String out = xml(l.getAsElement());
		// Expected on read: a key with uppercase normal and lowercase shift text comes back
		// swapped, digit keys keep their order, and a special key with no length gets length 1.
		assertTrue(out.contains("<Key normal=\"a\" shift=\"A\" />"), out);
		assertTrue(out.contains("<Key normal=\"1\" shift=\"!\" />"), out);
		assertTrue(out.contains("<Key special=\"q\" length=\"1\" />"), out);
		// A name that no keyboard of the layout has gives -1.
		assertEquals(-1, l.getNumberByKeyboardID("Romaji"));

		// A non-numeric length fails while reading, as a NumberFormatException.
		assertThrows(NumberFormatException.class, () -> read("<K><LanguageInfo Name='n'><Keyboard><Line>"
				+ "<Key special='s' length='wide'/></Line></Keyboard></LanguageInfo></K>"));
	}

	@Test
	void unknownSpecialKeyAndMissingOptionalAttributesWriteBack() throws Exception {
		KeyboardLayout l = read("<KeyboardConfiguration><LanguageInfo Name='n' NativeName='m' Font='f'>"
				+ "<Keyboard><Line><Key normal='a'/><Key special='tab'/></Line></Keyboard></LanguageInfo></KeyboardConfiguration>");
		// The unknown special key "tab" is dropped, leaving one key in the line, and writing back
		// succeeds without FixedWidthFont and LocaleString.
		assertEquals(1, l.get(0).get(0).size());
		assertTrue(xml(l.getAsElement()).contains("<Line><Key normal=\"a\" /></Line>"));
	}
}
