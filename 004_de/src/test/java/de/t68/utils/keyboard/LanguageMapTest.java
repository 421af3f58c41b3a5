/*
 * Tests LanguageMap, which holds keyboard layouts keyed by locale string and picks one for a
 * language and country. Even with a folder that does not exist, the tests expect the classpath
 * layouts de-DE, en-US, ja-JP and international. A folder's files named *-keyboard.xml replace
 * classpath layouts of the same locale. main is expected to write each layout to an XML file in
 * the working directory.
 */
package de.t68.utils.keyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageMapTest {

	static String layoutXml(String name, String locale) {
		// Builds a one-key layout whose name and native name are both the given text, so its
		// toString reads "name - name".
		return "<KeyboardConfiguration><LanguageInfo Name='" + name + "' NativeName='" + name
				+ "' Font='Dialog' FixedWidthFont='Monospaced' LocaleString='" + locale
				+ "'><Keyboard><Line><Key normal='a'/></Line></Keyboard></LanguageInfo></KeyboardConfiguration>";
	}

	@Test
	void picksExactThenLanguageThenAnyOfLanguageThenInternationalThenFirst() throws Exception {
		LanguageMap map = new LanguageMap("no-such-folder");
		for (String locale : new String[] { "fr", "pt-PT", "pt-BR" })
			map.put(locale, KeyboardLayoutTest.read(layoutXml(locale, locale)));

		assertEquals("de-DE", map.getKeyboardLayoutForLocale("de", "DE").getLocaleString());
		// The layout handed out is expected to be a different instance from the one stored under
		// its key.
		assertNotSame(map.get("de-DE"), map.getKeyboardLayoutForLocale("de", "DE"));
		// Trace of the fallback: fr-CA has no exact entry, so the language-only "fr" is used;
		// pt-AO has neither pt-AO nor pt, so a layout of that language, here pt-BR, is expected.
		assertEquals("fr", map.getKeyboardLayoutForLocale("fr", "CA").getLocaleString());
		assertEquals("pt-BR", map.getKeyboardLayoutForLocale("pt", "AO").getLocaleString());
		assertEquals("ja-JP", map.getKeyboardLayoutForLocale("ja", "").getLocaleString());
		// An unknown language gets the international layout, and once that is removed, de-DE is
		// expected as the last resort.
		assertEquals("international", map.getKeyboardLayoutForLocale("xx", "YY").getLocaleString());
		map.remove("international");
		assertEquals("de-DE", map.getKeyboardLayoutForLocale("xx", "YY").getLocaleString());
	}

	@Test
	void folderLayoutsReplaceClasspathOnes(@TempDir Path dir) throws Exception {
		// Only the file ending in -keyboard.xml is read. Its de-DE layout replaces the classpath
		// one, other.xml leaves no "xx" entry, and en-US still comes from the classpath.
		Files.writeString(dir.resolve("mine-keyboard.xml"), layoutXml("Mine", "de-DE"));
		Files.writeString(dir.resolve("other.xml"), layoutXml("Other", "xx"));
		LanguageMap map = new LanguageMap(dir.toString());
		assertEquals("Mine - Mine", map.get("de-DE").toString());
		assertNull(map.get("xx"));
		assertEquals("English - English", map.get("en-US").toString());
	}

	@Test
	void mainWritesEveryLayoutAsXml(@TempDir Path dir) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs LanguageMap.main in a separate headless JVM with the same class path and the temp
		// folder as its working directory, so the files it writes land there. Its output is
		// discarded.
		Process p = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
				LanguageMap.class.getName()).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// If waitFor times out after 60 seconds, exitValue throws IllegalThreadStateException
		// because the process is still running.
		p.waitFor(60, TimeUnit.SECONDS);
		assertEquals(0, p.exitValue());

		for (String name : new String[] { "English", "International English", "German", "Japanese" })
			try (InputStream in = new FileInputStream(dir.resolve(name + ".xml").toFile())) {
				// The greedy pattern removes everything up to the last " - ", leaving the part
				// after it, which must equal the file name.
				assertEquals(name, new KeyboardLayout(in).toString().replaceAll(".* - ", ""));
			}
		try (InputStream in = new FileInputStream(dir.resolve("Japanese.xml").toFile())) {
			assertEquals(1, new KeyboardLayout(in).getNumberByKeyboardID("Hiragana"));
		}
	}
}
