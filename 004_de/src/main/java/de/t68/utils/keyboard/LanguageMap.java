package de.t68.utils.keyboard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Maps <code>KeyboardLayout</code>s to their according locale string. The
 * locale string is a two letter language code plus a dash and a two letter
 * country code.
 * 
 */
public class LanguageMap extends TreeMap<String, KeyboardLayout> {

	/**
	 * The default config file names.
	 */
	protected final static String[] CONFIGNAMES = { "Simplified Chinese.xml",
			"Traditional Chinese.xml", "Danish.xml", "Dutch.xml",
			"English.xml", "International English.xml", "Finnish.xml",
			"French.xml", "German.xml", "Italian.xml", "Japanese.xml",
			"Korean.xml", "Norwegian.xml", "Pig Latin.xml", "Portuguese.xml",
			"Portuguese (Brazil).xml", "Russian.xml", "Spanish.xml",
			"Swedish.xml", "Turkish.xml", "Ukrainian.xml" };

	/**
	 * The instance of this singleton.
	 */
	protected static LanguageMap instance;

	/**
	 * Gest the instance of this singleton.
	 * 
	 * @return
	 */
	public static LanguageMap getInstance() {
		if (instance == null) {
			// Lazy creation without locking. Two threads calling this at the same time could each
			// build a map.
			instance = new LanguageMap("config");
		}
		return instance;
	}

	public static void main(String[] args) {
		for (KeyboardLayout layout : LanguageMap.getInstance().values()) {
			try {
				Element root = layout.getAsElement();

				// Writes to the working directory, named after the layout name. Two layouts with
				// the same name overwrite each other.
				File file = new File(layout.name + ".xml");

				FileOutputStream fileOutputStream = new FileOutputStream(file);
				Format format = Format.getPrettyFormat();
				// Writes the files as UTF-16 and trims text content.
				format.setEncoding("utf-16");
				format.setTextMode(Format.TextMode.TRIM);
				XMLOutputter outputter = new XMLOutputter(format);
				outputter.output(new Document(root), fileOutputStream);
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the default <code>KeyboardLayouts</code> from the classpath and
	 * all additional ones from the given folder. Additional XML files must
	 * have names containing <code>-keyboard.xml</code>.
	 * 
	 * @param configFolder
	 *            the folder to search in for config files.
	 */
	protected LanguageMap(String configFolder) {
		// default configs from the classpath
		String configPath = "de/t68/utils/keyboard/config";
		for (String configName : CONFIGNAMES) {
			try {
				// A missing resource gives a null stream. The constructor then fails, and that
				// file is only logged and skipped.
				InputStream is = ClassLoader
						.getSystemResourceAsStream(configPath + "/"
								+ configName);
				KeyboardLayout layout = new KeyboardLayout(is);
				String locale = layout.getLocaleString();
				if (locale != null) {
					// Layouts without a locale are dropped. A later file with the same locale
					// replaces an earlier one.
					put(locale, layout);
				}
				// Not reached when parsing fails, so the stream stays open in that case.
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// additional configs
		File config = new File(configFolder);
		File[] configs = config.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Matches the text anywhere in the name, not only at the end. Folder files are
				// loaded after the classpath ones, so they can replace them.
				return name.indexOf("-keyboard.xml") >= 0;
			}
		});
		// listFiles returns null when the folder is missing or not a directory.
		if (configs != null) {
			for (File configFile : configs) {
				FileInputStream is = null;
				try {
					is = new FileInputStream(configFile);
					KeyboardLayout layout = new KeyboardLayout(is);
					String locale = layout.getLocaleString();
					if (locale != null) {
						put(locale, layout);
					}
					is.close();
				} catch (Exception e) {
					System.out.println("error parsing : "
							+ configFile.getAbsolutePath());
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the <code>KeyboardLayout</code> for current locale.
	 * 
	 * @return
	 */
	public KeyboardLayout getKeyboardLayoutForCurrentLocale() {
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		return getKeyboardLayoutForLocale(language, country);
	}

	/**
	 * Gets the <code>KeyboardLayout</code> for any locale.
	 * 
	 * @param language
	 * @param country
	 * @return
	 */
	public KeyboardLayout getKeyboardLayoutForLocale(String language,
			String country) {
		KeyboardLayout defaultLayout = get("international");
		KeyboardLayout current = get(language + "-" + country);
		// Each result is a clone, so callers can change the string lists without affecting the
		// shared map. The keyboards themselves are still shared.
		if (current != null)
			return (KeyboardLayout) current.clone();
		current = get(language);
		if (current != null)
			return (KeyboardLayout) current.clone();
		// any layout of the same language
		for (Map.Entry<String, KeyboardLayout> e : entrySet()) {
			// The map is a TreeMap, so the first match in key order wins, e.g. "en-AU" before
			// "en-US".
			if (e.getKey().startsWith(language + "-")) {
				return (KeyboardLayout) e.getValue().clone();
			}
		}
		// fall back to the international layout, or else the first one
		return (defaultLayout == null) ? (KeyboardLayout) values()
				.iterator().next().clone() : (KeyboardLayout) defaultLayout.clone();
	}

}
