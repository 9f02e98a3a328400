package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.library.model.UnitConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.MacAddressUtils;
import unnamed.ServerClock;

/**
 * A very simple cache of unit configs keyed by normalized MAC address.
 *
 * The cache entries expire after the lifetime given to each CachedUnit.
 */
public final class UnitCache {
  private final Map<String, CachedUnit> entries = new HashMap<String, CachedUnit>();

  public UnitCache() {
  }

  /**
   * Returns the cached unit for the given address, or NULL if no unit for this address is in the cache
   */
  public final CachedUnit get(String address) {
    // Expired entries are purged on every read, so an entry past its expiry is never returned.
    removeExpired();
    return entries.get(MacAddressUtils.normalizeMac(address));
  }

  private void removeExpired() {
    // Iterates over a copy of the keys, so removing entries inside the loop cannot throw
    // ConcurrentModificationException.
    final Set<String> keys = new HashSet<String>(entries.keySet());
    final Long now = ServerClock.currentTimeMillis();
    for (String key : keys) {
      // An entry expiring exactly now counts as expired, so a lifetime of 0 makes an entry that is
      // never returned.
      if (entries.get(key).getExpiresAt() <= now) {
        entries.remove(key);
      }
    }
  }

  /**
   * Add or refresh a cache entry. Do nothing if the unit is null.
   *
   * @param cached - this includes the unit config and expiry information
   */
  public final void put(CachedUnit cached) {
    // A null unit is ignored and no status event is posted.
    if (cached.getUnit() == null) {
      return;
    }
    // The key is normalized the same way as in get(), so lookups match however the address is
    // formatted. A put replaces any existing entry, and expiry then follows the new CachedUnit.
    entries.put(MacAddressUtils.normalizeMac(cached.getUnit().getNormalizedBluetoothAddress()), cached);
    EventBus.getDefault().post(new KeysStatusEvent(KeysStatusEvent.KeysStatus.STATUS_CHANGED));
  }

  /**
   * Computes the retry delay of the door opening from the unit's counter.
   * The delay is 0 for the first three calls and then grows linearly with the unit's repetition delay.
   * The factor is capped at 5.
   *
   * @param unit UnitConfig to compute the delay for.
   * @return Long containing the delay.
   */
  public static Long computeDelay(final UnitConfig unit) {
    // Example: counter 5 with a repetition delay of 1000 gives factor 2, so 2000. Counter 10 is
    // capped to factor 5, so 5000. A counter of 3 or less gives 0.
    int doorOpenFactor = unit.getCounter() - 3;
    if (doorOpenFactor < 0) {
      doorOpenFactor = 0;
    }
    if (doorOpenFactor > 5) { // max door open factor
      doorOpenFactor = 5;
    }
    return (long) (doorOpenFactor * unit.getDoorOpenRepetitionDelay());
  }

  /**
   * @return how many entries are in the cache. Removes all expired entries first.
   */
  public final int size() {
    removeExpired();
    return entries.size();
  }
}
