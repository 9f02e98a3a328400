/*
 * Wraps a unit config with the ServerClock time it was built and a lifetime, so expiry is creation
 * time plus lifetime in milliseconds.
 */
package dk.telsazo.manager;

import unnamed.ServerClock;

import dk.telsazo.library.model.UnitConfig;

public final class CachedUnit {
  private UnitConfig unit;
  private Long createdAt;
  private Long lifetime;

  public CachedUnit(UnitConfig unit, Long lifetime) {
    this.unit = unit;
    this.createdAt = ServerClock.currentTimeMillis();
    this.lifetime = lifetime;
  }

  public final UnitConfig getUnit() {
    return unit;
  }

  public final Long getCreatedAt() {
    return createdAt;
  }

  public final Long getExpiresAt() {
    // Unboxes both fields, so a null lifetime throws NullPointerException here.
    return createdAt + lifetime;
  }
}
