/*
 * Lists the localized properties specific to this target: a single dictionary property whose file
 * name and path come from the nested DictionaryProperty subclass. It also exposes the target name
 * string. All members are static and the constructor is private.
 */
package cip.l10n;

/**
 * Produces an array of domain-specific LocalePropertyDesc representing the
 * localized properties for whatever target extends this package.
 */
public class TargetLocalePropsFactory {

    /**
     * Inherits dictionary behaviour unchanged, overriding only the XML file name and directory it
     * loads from.
     */
    public static class TurbochargeDictionary extends DictionaryProperty {

        static final String PROPERTY_NAME = "device.localization.dictionary.target";

        private static final String FILE_NAME = "target-dictionary.utf8.xml";

        private static final String FILE_PATH = "/resources/xml/";

        protected String getFileName() {
            return FILE_NAME;
        }

        protected String getFilePath() {
            return FILE_PATH;
        }
    }

    private static final String TARGET_NAME = "sl-bev";

    private TargetLocalePropsFactory() {
    }

    /**
     * Builds a new one-element array on each call, pairing the dictionary property name with its
     * implementing class.
     */
    public static final LocalePropertyDesc[] createLocaleProperties() {
        return new LocalePropertyDesc[] {

        new LocalePropertyDesc(TurbochargeDictionary.PROPERTY_NAME,
                TurbochargeDictionary.class) };
    }

    public static final String getTargetName() {
        return TARGET_NAME;
    }
}
