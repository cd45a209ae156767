/*
 * Holds the texts of the current language in one ResourceBundle, the shared instance
 * I18NListener.bd. A language switch replaces that bundle and then asks every registered component
 * to reload its texts. Callers should handle MissingResourceException from getString, as
 * ShowMsgPane and MyDialog do.
 */
package cn.com.sellato.componet;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of the current language, from the bundle i18n/snmp. The tool starts in English.
 */
public class I18NBundle {

	private static final String BUNDLE = "i18n.snmp";

	private ResourceBundle bundle;

	public I18NBundle() {
		setLocale(Locale.US);
	}

	/**
	 * Throws MissingResourceException for an unknown key; the AA* components then show the key.
	 */
	public String getString(String key) {
		return bundle.getString(key);
	}

	private void setLocale(Locale locale) {
		// The no-fallback control searches only the requested locale, its parents and the base
		// i18n/snmp properties file, and never the JVM's default locale, so an untranslated
		// language shows the base texts.
		bundle = ResourceBundle.getBundle(BUNDLE, locale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	/**
	 * The bundle must be replaced before the loop, because each changeLang call reads its texts
	 * from it.
	 */
	private static void change(Locale locale) {
		I18NListener.bd.setLocale(locale);
		for (I18NListener comp : I18NListener.compList) {
			comp.changeLang();
		}
	}

	public static void changeUS() { change(Locale.US); }
	public static void changeFR() { change(Locale.FRENCH); }
	public static void changeDE() { change(Locale.GERMAN); }
	public static void changeIT() { change(Locale.ITALIAN); }
	public static void changePL() { change(new Locale("pl")); }
	public static void changePT() { change(new Locale("pt")); }
	public static void changeRUS() { change(new Locale("ru")); }
	public static void changeSP() { change(new Locale("es")); }
	public static void changeUKR() { change(new Locale("uk")); }
	public static void changeTUR() { change(new Locale("tr")); }
	public static void changeCN() { change(Locale.SIMPLIFIED_CHINESE); }
	public static void changeTW() { change(Locale.TRADITIONAL_CHINESE); }
}
