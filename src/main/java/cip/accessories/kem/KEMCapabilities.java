/*
 * Answers layout questions about the attached key expansion module through static methods only.
 * The module type is re-read from a device property on every call and matched by substring. The
 * per-page line count that the type yields feeds the key numbering: line keys start at 1, and the
 * two page keys follow directly after the last line key of a page.
 */
package cip.accessories.kem;

import cip.props.StringProperty;
import cip.sys.SystemManager;

public abstract class KEMCapabilities {
    private static final int DEFAULT_MAX_PAGES = 2;
    private static final int DEFAULT_LINES_PER_PAGE = 18;
    private static final int DEFAULT_MAX_COUNT = 3;
    private static final int DEFAULT_LINES_PER_PAGE_ONE_COLUMN = 9;
    private static final int LINE_KEY_1 = 1;
    private static final int MaxSupportLinesPerKEM = 36;
    private static final int LAGNIAPPE_LINES_PER_PAGE = 18;
    private static final int LAGNIAPPE_LINES_PER_PAGE_ONE_COLUMN = 9;
    private static final int WHITEHARBOR_LINES_PER_PAGE = 14;
    private static final int WHITEHARBOR_LINES_PER_PAGE_ONE_COLUMN = 14;

    public KEMCapabilities() {
    }

    /**
     * Any exception while reading the property, including a missing or differently typed one,
     * yields an empty string instead of propagating.
     */
    private static String getKemType() {
        try {
            StringProperty prop = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.addon.kem.devicetype.0");
            return prop.getValue();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMaxPages() {
        return 2;
    }

    /**
     * Lagniappe is tested before WhiteHarbor, so a type string containing both gets 18, and any
     * other type also gets 18.
     */
    public static int getLinesPerPage() {
        if(isLagniappe()) {
            return 18;
        } else if(isWhiteHarbor()) {
            return 14;
        } else {
            return 18;
        }
    }

    public static boolean isWhiteHarbor() {
        return getKemType().indexOf(PackageConstants.DEVICETYPE_WHITEHARBOR) >= 0;
    }

    public static boolean isLagniappe() {
        return getKemType().indexOf(PackageConstants.DEVICETYPE_LAGNIAPPE) >= 0;
    }

    public static int getMaxSupportLinesPerKEM() {
        return 36;
    }

    public static int getMaxCount() {
        return 3;
    }

    /**
     * Two pages times the lines per page: 36 normally, 28 for WhiteHarbor.
     */
    public static int getMaxLines() {
        return getLinesPerPage() * getMaxPages();
    }

    /**
     * In the one-column layout there are 9 lines normally, but WhiteHarbor keeps 14, the same as
     * its two-column count.
     */
    public static int getLinesPerPageOneColumn() {
        if(isLagniappe()) {
            return 9;
        } else if(isWhiteHarbor()) {
            return 14;
        } else {
            return 9;
        }
    }

    public static int getMaxLinesOneColumn() {
        return getLinesPerPageOneColumn() * getMaxPages();
    }

    public static int getFirstLineKey() {
        return 1;
    }

    /**
     * With 18 lines per page, the first page key is 19 and the second is 20; with 14 lines per
     * page they are 15 and 16.
     */
    public static int getFirstPageKey() {
        return getFirstLineKey() + getLinesPerPage();
    }

    public static int getSecondPageKey() {
        return getFirstPageKey() + 1;
    }

    public static int getFirstKey() {
        return 1;
    }

    /**
     * The last key is the second page key, so the valid key range is 1 to 20, or 1 to 16 for
     * WhiteHarbor.
     */
    public static int getLastKey() {
        return getSecondPageKey();
    }
}
