/*
 * Immutable description of one supported country: ISO code, calling code, international dial
 * prefix, flag and name resources, English and native names, and the phone formats to try. The
 * shorter constructor leaves the dial prefix at its default, and the longer one delegates to it
 * and then overrides the prefix. Each PhoneFormat pairs a regex with a display mask.
 */
package dk.telsazo.manager;

public final class CountryInfo {
  private String isoCode;
  private String callingCode;
  /**
   * Default used by every entry built with the shorter constructor; only the eight-argument
   * constructor replaces it, e.g. with "011".
   */
  private String dialPrefix = "00";
  private int flagRes;
  private String englishName;
  private String nativeName;
  private int nameRes;
  private PhoneFormat[] formats;

  CountryInfo(String isoCode, String callingCode, int flagRes, String englishName, String nativeName, int nameRes, PhoneFormat... formats) {
    this.isoCode = isoCode;
    this.callingCode = callingCode;
    this.flagRes = flagRes;
    this.englishName = englishName;
    this.nativeName = nativeName;
    this.nameRes = nameRes;
    this.formats = formats;
  }

  CountryInfo(String isoCode, String callingCode, String dialPrefix, int flagRes, String englishName, String nativeName, int nameRes, PhoneFormat... formats) {
    this(isoCode, callingCode, flagRes, englishName, nativeName, nameRes, formats);
    // Must run after the delegated constructor so it overwrites the "00" default instead of being
    // overwritten.
    this.dialPrefix = dialPrefix;
  }

  public final String getIsoCode() {
    return isoCode;
  }

  public final String getCallingCode() {
    return callingCode;
  }

  public final String getDialPrefix() {
    return dialPrefix;
  }

  public final int getFlagRes() {
    return flagRes;
  }


  public final int getNameRes() {
    return nameRes;
  }

  public final PhoneFormat[] getFormats() {
    // Returns the stored array itself, so changes made by a caller show up in this CountryInfo.
    return formats;
  }

  public static final class PhoneFormat {
    public String pattern; // regex pattern
    public String format;  // display format

    public PhoneFormat(String pattern, String format) {
      this.pattern = pattern;
      this.format = format;
    }
  }
}
