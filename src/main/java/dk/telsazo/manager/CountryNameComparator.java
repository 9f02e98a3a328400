/*
 * Orders CountryInfo entries by their localized name strings, resolved through the given context,
 * using String.compareTo, which compares UTF-16 code units rather than applying locale-aware
 * collation.
 */
package dk.telsazo.manager;

import android.content.Context;

import java.util.Comparator;

final class CountryNameComparator implements Comparator {
  final CountryManager countryManager;
  final Context context;

  CountryNameComparator(CountryManager countryManager, Context context) {
    this.countryManager = countryManager;
    this.context = context;
  }

  @Override
  public final int compare(Object countryInfo, Object countryInfo1) {
    return context.getString(((CountryInfo) countryInfo).getNameRes()).compareTo(
      context.getString(((CountryInfo) countryInfo1).getNameRes())
    );
  }
}
