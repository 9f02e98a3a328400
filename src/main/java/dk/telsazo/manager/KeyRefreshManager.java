/*
 * Units are keyed by normalized Bluetooth address, and the queries check for a command of a given
 * code valid at the current server time. reloadUnits fetches keys from the private-customer or
 * unit endpoint. scheduleNextRefresh turns key end times into a delay, and scheduleRefresh hands
 * that delay to WorkManager as a RefreshKeysWorker. One lock guards the status and the pending
 * refresh time, while the units map is swapped by reference without it.
 */
package dk.telsazo.manager;

import android.content.ContextWrapper;
import android.os.SystemClock;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.UnitConfig;
import dk.telsazo.library.model.login.User;
import dk.telsazo.worker.RefreshKeysWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.DeviceCommand;
import unnamed.MacAddressUtils;
import unnamed.RestClient;
import unnamed.ServerClock;

/**
 * Holds the unit configs with their keys, tracks the keys status and schedules key refreshes.
 */
public class KeyRefreshManager {
  private static final String TAG = KeyRefreshManager.class.getSimpleName();

  private static KeyRefreshManager instance;
  /**
   * Replaced wholesale by setUnits and reloadUnits rather than edited in place; getUnits copies
   * the values, so changes to the returned list leave the map untouched.
   */
  private Map<String, UnitConfig> units = new HashMap<>();
  private ContextWrapper context;

  /**
   * Time of the pending refresh on the SystemClock.elapsedRealtime base, not server time; null
   * means no pending refresh is known, so the next scheduleRefresh always enqueues.
   */
  private Long nextRefreshAt = null;
  private final Object lock = new Object();
  private KeysStatusEvent.KeysStatus status;

  /**
   * Each construction overwrites the static instance, so getInstance returns the most recently
   * built manager, or null before the first one and after reset.
   */
  public KeyRefreshManager(ContextWrapper context) {
    this.context = context;
    instance = this;
  }

  public static KeyRefreshManager getInstance() {
    return instance;
  }

  public final void clearNextRefresh() {
    synchronized (lock) {
      nextRefreshAt = null;
    }
  }

  public final void setUnits(Map<String, UnitConfig> units) {
    this.units = units;
  }

  /**
   * Normalizes the address to match the map keys, then returns the unit only if it has a command
   * with this code valid at the current server time; otherwise it returns null.
   */
  public final UnitConfig getUnitFor(String address, int code) {
    UnitConfig unit = units.get(MacAddressUtils.normalizeMac(address));
    if (unit != null) {
      if (unit.findCommand(code, ServerClock.currentTimeMillis()) != null) {
        return unit;
      }
    }
    return null;
  }

  public final List<UnitConfig> getUnits() {
    return new ArrayList<>(units.values());
  }

  public final boolean hasUnit(String address, int code) {
    return getUnitFor(address, code) != null;
  }

  public final boolean hasKeyOfType(int code) {
    for (UnitConfig unit : getUnits()) {
      if (unit.findCommand(code, ServerClock.currentTimeMillis()) != null) {
        return true;
      }
    }
    return false;
  }

  public final int countUnitsWithActiveKeys() {
    int countOfUnitsWithKeys = 0;

    for (UnitConfig unit : units.values()) {
      for (DeviceCommand device : unit.getCommands()) {
        // Only codes below 10 count as keys, and the break stops at the first active one, so each
        // unit adds at most 1.
        if (device.getCode() < 10 && unit.findCommand(device.getCode(), ServerClock.currentTimeMillis()) != null) {
          countOfUnitsWithKeys += 1;
          break;
        }
      }
    }

    return countOfUnitsWithKeys;
  }

  public final int countUnitsOfType(int code) {
    int countOfUnitsWithKeys = 0;
    for (UnitConfig unit : units.values()) {
      if (unit.findCommand(code, ServerClock.currentTimeMillis()) != null) {
        countOfUnitsWithKeys += 1;
      }
    }
    return countOfUnitsWithKeys;
  }

  public final void reloadUnits() throws RestException {
    List<UnitConfig> units = (User.getInstance().isPrivateCustomer() ? RestClient.getPrivateUserKeys(context) : RestClient.getUnitKeys(context)).getKeys();
    Map<String, UnitConfig> result = new HashMap<>();
    for (UnitConfig unit : units) {
      // Units that share a normalized address collapse into one entry, and the later one in the
      // list wins.
      result.put(unit.getNormalizedBluetoothAddress(), unit);
    }
    this.units = result;
  }

  public final boolean isBluetoothOnly() {
    if(units.isEmpty()) {
      return false;
    }

    // Private users count as Bluetooth-only whatever their units' modes are, but only once at
    // least one unit is loaded.
    if (User.isCurrentUserPrivate()) {
      return true;
    }

    for (UnitConfig unit : units.values()) {
      if (!unit.getBtMode().equals(BluetoothUnitMode.LE)) {
        return false;
      }
    }
    return true;
  }


  /**
   * Clears the singleton instance.
   */
  public static void reset() {
    instance = null;
  }

  /**
   * Set the KeysStatus under the lock and fire an event.
   */
  public final void setStatus(KeysStatusEvent.KeysStatus newStatus) {
    (new Object[1])[0] = newStatus;
    synchronized (lock) {
      status = newStatus;
    }
    EventBus.getDefault().postSticky(new KeysStatusEvent(newStatus, this));
  }

  public final void setStatusWithMessage(KeysStatusEvent.KeysStatus newStatus, String message) {
    synchronized (lock) {
      status = newStatus;
    }
    EventBus.getDefault().postSticky(new KeysStatusEvent(newStatus, message));
  }

  /**
   * Check atomically and conditionally start receiving.
   *
   * @return true if we could set the status to RECEIVING. false if we were already receiving.
   */
  public final boolean tryStartReceiving() {
    synchronized (lock) {
      // The check and setStatus run under the same lock, so two concurrent callers can't both see
      // a status other than RECEIVING. setStatus re-enters the reentrant lock and posts its sticky
      // event while the lock is still held.
      if (!KeysStatusEvent.KeysStatus.RECEIVING.equals(getStatus())) {
        setStatus(KeysStatusEvent.KeysStatus.RECEIVING);
        return true;
      }
      return false;
    }
  }

  /**
   * Get the KeysStatus under the lock.
   */
  public final KeysStatusEvent.KeysStatus getStatus() {
    synchronized (lock) {
      return status;
    }
  }

  public final void scheduleNextRefresh() {
    // earliest over all units of the latest key time of each unit
    Long minRealDuration = null;

    for (UnitConfig unit : units.values()) {
      // latest time among the unit's key commands
      Long realDuration = null;

      for (DeviceCommand dc : unit.getCommands()) {
        if (dc.getCode() < 10 && (realDuration == null || dc.getDuration() > realDuration)) {
          realDuration = dc.getDuration();
        }
      }

      if (realDuration != null && (minRealDuration == null || realDuration < minRealDuration)) {
        minRealDuration = realDuration;
      }
    }

    if (minRealDuration != null) {
      // getDuration values are subtracted from server time, so they act as absolute end times.
      // Example: keys ending at 5000 and 9000 give 9000 for one unit, another unit gives 7000, and
      // the minimum is 7000, so at time 4000 the delay is 3000. If no unit has codes below 10,
      // nothing is scheduled.
      scheduleRefresh(minRealDuration - ServerClock.currentTimeMillis());
    }
  }

  /**
   * Schedule the time when new keys should be fetched.
   *
   * @param delay the duration between now and when keys should be fetched.
   */
  public final void scheduleRefresh(long delay) {
    synchronized (lock) {
      // Replaces the pending time when none exists, when the new time is earlier, or when the
      // pending time has passed. Example: pending 10000, now 4000 and delay 2000 give 6000, which
      // replaces it; a delay of 8000 gives 12000, so the method returns without enqueueing.
      if (nextRefreshAt == null || nextRefreshAt > SystemClock.elapsedRealtime() + delay || nextRefreshAt <= SystemClock.elapsedRealtime()) {
        nextRefreshAt = SystemClock.elapsedRealtime() + delay;
      } else {
        return;
      }
    }

    final OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(RefreshKeysWorker.class);
    builder.addTag("TAG_REFRESH_KEYS");
    // A past end time gives a negative delay, which runs the worker immediately; the stored time
    // then already lies in the past, so the next call always replaces it.
    builder.setInitialDelay(delay < 0 ? 0 : delay, TimeUnit.MILLISECONDS);

    final OneTimeWorkRequest request = builder.build();
    // Unique work under one name with REPLACE keeps only the newest request queued, which matches
    // the single nextRefreshAt.
    WorkManager.getInstance().enqueueUniqueWork("TAG_REFRESH_KEYS", ExistingWorkPolicy.REPLACE, request);
  }
}
