/*
 * Keeps a fixed table of supported countries and tracks which one is currently selected. The
 * single instance is created lazily from the application context, and its constructor sorts the
 * shared static table by localized country name and selects the first entry. After that, the
 * selection changes by ISO code, calling code or index, and the selected entry's index and flag
 * can be read back. The sort happens in the constructor, so the static getCountries returns
 * declaration order until getInstance has been called once.
 */
package dk.telsazo.manager;

import android.content.Context;

import dk.telsazo.App;
import dk.telsazo.R;

import java.util.Arrays;
import java.util.List;

public final class CountryManager {
  /**
   * Created on the first getInstance call and reused after that; nothing in this class clears it.
   */
  private static CountryManager instance;

  /**
   * Builds the manager lazily with App.getInstance() as the context used to resolve country name
   * strings.
   */
  public static CountryManager getInstance() {
    if (instance == null) {
      instance = new CountryManager(App.getInstance());
    }
    return instance;
  }

  private CountryManager(Context context) {
    // Sorts the static array in place, so every later reader of countries, including getCountries
    // and index-based selection, sees the entries ordered by the localized names. The order
    // follows the strings resolved at the time of the first getInstance call.
    Arrays.sort(countries, new CountryNameComparator(this, context));
    // The initial selection is whichever entry sorts first, not Denmark; selectDefault is what
    // picks "dk".
    selected = countries[0];
  }

  /**
   * Each entry gives ISO code, calling code, an optional dial prefix, flag drawable, English name,
   * native name, the string resource for the localized name, and its phone formats. Only us, ca,
   * kr and jp pass a dial prefix; every other entry keeps "00". us and ca share "+1". Patterns
   * match lowercase letters and digits with possessive length bounds, and masks use '#'
   * placeholders with spaces. Where a country has several formats, as de and fi do, the patterns
   * anchored on a leading digit prefix are listed before the length-only pattern.
   */
  private static CountryInfo[] countries = new CountryInfo[]{
      new CountryInfo("dk", "+45", R.drawable.fl_dk, "Denmark", "Dansk", 2131427455, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,8}+$", "## ## ## ###")
      }),
      new CountryInfo("de", "+49", R.drawable.fl_de, "Germany", "Deutsch", 2131427461, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^(1609)([a-z0-9]{0,7}+)$", "#### ########"),
          new CountryInfo.PhoneFormat("^(176)([a-z0-9]{0,8}+)$", "#### ########"),
          new CountryInfo.PhoneFormat("^(15)([a-z0-9]{0,9}+)$", "#### ########"),
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,10}+$", "#### #######")
      }),
      new CountryInfo("no", "+47", R.drawable.fl_no, "Norway", "Nynorsk", 2131427474, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,8}+$", "### ## ####")
      }),
      new CountryInfo("sv", "+46", R.drawable.fl_sv, "Sweden", "Svenska", 2131427485, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,9}+$", "## ### ## ###")
      }),
      new CountryInfo("us", "+1", "011", R.drawable.fl_us, "United States", "English", 2131427491, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,10}+$", "### ### #####")
      }),
      new CountryInfo("fi", "+358", R.drawable.fl_fi, "Finland", "Finnish", 2131427459, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^(457)([a-z0-9]{0,10}+)$", "### ### ## ###"),
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,9}+$", "## ### ## ###")
      }),
      new CountryInfo("ee", "+372", R.drawable.fl_ee, "Estnonia", "Eesti", 2131427458, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("lv", "+371", R.drawable.fl_lv, "Latvia", "Latviešu", 2131427468, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("lt", "+370", R.drawable.fl_lt, "Lithuania", "Lietuvių", 2131427469, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("pl", "+48", R.drawable.fl_pl, "Poland", "Polski", 2131427478, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("uk", "+44", R.drawable.fl_uk, "United Kingdom", "English", 2131427489, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("ua", "+380", R.drawable.fl_ua, "Ukraine", "Українська", 2131427488, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "## ### ## ###"),
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,9}+$", "#### #######")

      }),
      new CountryInfo("nl", "+31", R.drawable.fl_nl, "Netherlands", "Dutch", 2131427473, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("be", "+32", R.drawable.fl_be, "Belgium", "French", 2131427447, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("es", "+34", R.drawable.fl_es, "Spain", "Español", 2131427484, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("lu", "+352", R.drawable.fl_lu, "Luxembourg", "French", 2131427470, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("cz", "+420", R.drawable.fl_cz, "Czech Republic", "Čeština", 2131427454, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("at", "+43", R.drawable.fl_at, "Austria", "Deutsch", 2131427445, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("au", "+61", R.drawable.fl_au, "Australia", "English", 2131427444, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("kr", "+82", "001", R.drawable.fl_kr, "South Korea", "한국어/조선말", 2131427483, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("jp", "+81", "010", R.drawable.fl_jp, "Japan", "日本語", 2131427465, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("ca", "+1", "011", R.drawable.fl_ca, "Canada", "English", 2131427450, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("ch", "+41", R.drawable.fl_ch, "Switzerland", "German", 2131427486, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("ae", "+971", R.drawable.fl_ae, "UAE", "Arabic", 2131427487, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("vn", "+84", R.drawable.fl_vn, "Vietnam", "Vietnamese", 2131427492, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("bh", "+973", R.drawable.fl_bh, "Bahrain", "Bahrain", 2131427446, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("eg", "+20", R.drawable.fl_eg, "Egypt", "Egypt", 2131427457, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("hk", "+852", R.drawable.fl_hk, "Hong Kong", "Hong Kong", 2131427462, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("in", "+91", R.drawable.fl_in, "India", "India", 2131427463, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("jo", "+962", R.drawable.fl_jo, "Jordan", "Jordan", 2131427466, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("ma", "+212", R.drawable.fl_ma, "Morocco", "Morocco", 2131427472, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("om", "+968", R.drawable.fl_om, "Oman", "Oman", 2131427475, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("qa", "+974", R.drawable.fl_qa, "Qatar", "Qatar", 2131427480, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("sa", "+966", R.drawable.fl_sa, "Saudi Arabia", "Saudi Arabia", 2131427481, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("za", "+27", R.drawable.fl_za, "South Africa", "South Africa", 2131427482, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("ye", "+967", R.drawable.fl_ye, "Yemen", "Yemen", 2131427493, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("br", "+55", R.drawable.fl_br, "Brazil", "Brazil", 2131427448, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("ar", "+54", R.drawable.fl_ar, "Argentina", "Argentina", 2131427443, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("co", "+57", R.drawable.fl_co, "Colombia", "Colombia", 2131427453, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("cl", "+56", R.drawable.fl_cl, "Chile", "Chile", 2131427451, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("uy", "+598", R.drawable.fl_uy, "Uruguay", "Uruguay", 2131427490, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("py", "+595", R.drawable.fl_py, "Paraguay", "Paraguay", 2131427477, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("ec", "+593", R.drawable.fl_ec, "Ecuador", "Ecuador", 2131427456, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("mx", "+52", R.drawable.fl_mx, "Mexico", "Mexico", 2131427471, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("kh", "+855", R.drawable.fl_kh, "Cambodia", "Cambodia", 2131427449, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("fr", "+33", R.drawable.fl_fr, "France", "French", 2131427460, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("kw", "+965", R.drawable.fl_kw, "Kuwait", "Arabic", 2131427467, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("cn", "+86", R.drawable.fl_cn, "China", "Chinese", 2131427452, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("it", "+39", R.drawable.fl_it, "Italy", "Italian", 2131427464, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("pk", "+92", R.drawable.fl_pk, "Pakistan", "English", 2131427476, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      }),
      new CountryInfo("pt", "+351", R.drawable.fl_pt, "Portugal", "Portuguese", 2131427479, new CountryInfo.PhoneFormat[]{
          new CountryInfo.PhoneFormat("^[a-z0-9]{0,15}+$", "#############")
      })
  };

  /**
   * Never null once constructed, because it starts as countries[0] and is only ever assigned
   * elements of that array.
   */
  private CountryInfo selected;

  /**
   * Linear, case-insensitive scan in the current sorted order, and the first match wins. If
   * nothing matches, or code is null, the previous selection stays unchanged.
   */
  public final void selectByIsoCode(String code) {
    for (CountryInfo x : countries) {
      if (x.getIsoCode().equalsIgnoreCase(code)) {
        selected = x;
        return;
      }
    }
  }

  public final void selectByCallingCode(String code) {
    for (CountryInfo x : countries) {
      // Canada is skipped because it shares "+1" with the United States, so "+1" always selects
      // us. The compared string includes the plus sign, so "45" matches nothing while "+45"
      // selects Denmark.
      if (x.getCallingCode().equalsIgnoreCase(code) && !x.getIsoCode().equalsIgnoreCase("ca")) {
        selected = x;
        return;
      }
    }
  }

  /**
   * No bounds check: an index outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException.
   * Indexes refer to the sorted order, the same order getSelectedIndex and getCountries use after
   * construction.
   */
  public final void selectByIndex(int index) {
    selected = countries[index];
  }

  public final CountryInfo getSelected() {
    return selected;
  }

  public final int getSelectedFlagRes() {
    return selected.getFlagRes();
  }

  /**
   * Arrays.asList returns a fixed-size view backed by the static array, not a copy. The list
   * therefore reflects the constructor's sort, and setting an element through it changes the
   * table.
   */
  public static List<CountryInfo> getCountries() {
    return Arrays.asList(countries);
  }

  /**
   * indexOf uses equals, which CountryInfo does not override, so this finds the identical object.
   * The result is never -1, because selected always comes from this array.
   */
  public final int getSelectedIndex() {
    return Arrays.asList(countries).indexOf(selected);
  }

  /**
   * Selects Denmark by ISO code, wherever the sort placed it.
   */
  public final void selectDefault() {
    selectByIsoCode("dk");
  }
}
