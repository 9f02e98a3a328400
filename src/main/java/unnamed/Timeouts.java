/*
 * Holds nineteen timeout values and converts them to and from a semicolon-delimited string with a
 * fixed field order. The String constructor reads parts 0 to 18 in the same order
 * toDelimitedString writes them, parsing session and idle as long. Setters clamp into a range only
 * when clampValues is true, while the constructors assign fields directly. equals compares all
 * nineteen values, and hashCode and toString derive from the delimited form.
 */
package unnamed;

public class Timeouts {

  /**
   * Fields follow the delimited string's order, parts 0 to 18; sessionTimeout and idleTimeout are
   * long and the rest are int.
   */
  private int connectTimeout;
  private int discoverTimeout;
  private long sessionTimeout;
  private int writeTimeout;
  private int readTimeout;
  private int ackTimeout;
  private long idleTimeout;
  private int retryTimeout;
  private int scanTimeout;
  private int pairTimeout;
  private int sendTimeout;
  private int receiveTimeout;
  private int closeTimeout;
  private int keepAliveTimeout;
  private int handshakeTimeout;
  private int pollTimeout;
  private int waitTimeout;
  private int finishTimeout;
  /**
   * An optional nineteenth field that is -1 after parsing a string with only eighteen parts, but 0
   * when built by the no-argument constructor.
   */
  private int extraTimeout;

  /**
   * Final, and assigned false by each constructor. When it is true, setters replace an
   * out-of-range value with the nearer bound.
   */
  private final boolean clampValues;

  /**
   * Delegates to the byte constructor, so all values start at zero, including extraTimeout, which
   * here is 0 rather than the -1 absent marker.
   */
  public Timeouts() {
    this((byte) 0);
  }

  /**
   * The byte argument is ignored; only clampValues is assigned.
   */
  public Timeouts(final byte unused) {
    clampValues = false;
  }

  /**
   * Parses a string such as 1;2;...;18, giving connectTimeout 1 through finishTimeout 18 and
   * extraTimeout -1. A null string or fewer than eighteen parts throws IllegalArgumentException. A
   * non-numeric part, or an int part beyond the int range such as 3000000000, throws
   * ProtocolException. Parts after the nineteenth are ignored. Values go straight into the fields,
   * so no clamping applies.
   */
  public Timeouts(final String str) throws ProtocolException {
    clampValues = false;

    if (str == null) {
      throw new IllegalArgumentException("Null passed as a parameter");
    }
    final String parts[] = ByteUtils.split(str, ";");

    // parts.length can be greater than 18
    if (parts.length < 18) {
      throw new IllegalArgumentException("Wrong number of parameters");
    }

    try {
      connectTimeout = Integer.parseInt(parts[0]);
      discoverTimeout = Integer.parseInt(parts[1]);
      sessionTimeout = Long.parseLong(parts[2]);
      writeTimeout = Integer.parseInt(parts[3]);
      readTimeout = Integer.parseInt(parts[4]);
      ackTimeout = Integer.parseInt(parts[5]);
      idleTimeout = Long.parseLong(parts[6]);
      retryTimeout = Integer.parseInt(parts[7]);
      scanTimeout = Integer.parseInt(parts[8]);
      pairTimeout = Integer.parseInt(parts[9]);
      sendTimeout = Integer.parseInt(parts[10]);
      receiveTimeout = Integer.parseInt(parts[11]);
      closeTimeout = Integer.parseInt(parts[12]);
      keepAliveTimeout = Integer.parseInt(parts[13]);
      handshakeTimeout = Integer.parseInt(parts[14]);
      pollTimeout = Integer.parseInt(parts[15]);
      waitTimeout = Integer.parseInt(parts[16]);
      finishTimeout = Integer.parseInt(parts[17]);
      // A nineteenth part, when present, must also parse, or the whole string is rejected.
      if (parts.length > 18) {
        extraTimeout = Integer.parseInt(parts[18]);
      } else {
        // Mark extraTimeout as absent
        extraTimeout = -1;
      }
    } catch (final NumberFormatException exception) {
      throw new ProtocolException("Wrong Timeouts value format");
    }
  }

  public final int getDiscoverTimeout() {
    return discoverTimeout;
  }

  /**
   * With clamping on, keeps the value within 0 to 30000, so 45000 is stored as 30000 and -5 as 0.
   * The raw value is stored first and then corrected, so the getter returns the clamped result.
   */
  public final void setDiscoverTimeout(final int discoverTimeout) {
    this.discoverTimeout = discoverTimeout;
    if (clampValues) {
      if (this.discoverTimeout > 30000) {
        this.discoverTimeout = 30000;
      }
      if (this.discoverTimeout < 0) {
        this.discoverTimeout = 0;
      }
    }
  }

  public final int getConnectTimeout() {
    return connectTimeout;
  }

  /**
   * Uses the same 0 to 30000 range as the other int timeouts when clampValues is true.
   */
  public final void setConnectTimeout(final int connectTimeout) {
    this.connectTimeout = connectTimeout;
    if (clampValues) {
      if (this.connectTimeout > 30000) {
        this.connectTimeout = 30000;
      }
      if (this.connectTimeout < 0) {
        this.connectTimeout = 0;
      }
    }
  }

  public final long getSessionTimeout() {
    return sessionTimeout;
  }

  /**
   * A long value with a wider cap: clamping keeps it within 0 to 300000, so 400000 becomes 300000.
   */
  public final void setSessionTimeout(final long sessionTimeout) {
    this.sessionTimeout = sessionTimeout;
    if (clampValues) {
      if (this.sessionTimeout > 300000) {
        this.sessionTimeout = 300000;
      }
      if (this.sessionTimeout < 0) {
        this.sessionTimeout = 0;
      }
    }
  }

  public final int getWriteTimeout() {
    return writeTimeout;
  }

  /**
   * The write, read, ack, retry, scan, pair, send, receive, close, keepAlive, handshake, poll,
   * wait and finish setters all follow one pattern: store the value, then, only if clampValues is
   * true, cap it at 30000 and raise negatives to 0.
   */
  public final void setWriteTimeout(final int writeTimeout) {
    this.writeTimeout = writeTimeout;
    if (clampValues) {
      if (this.writeTimeout > 30000) {
        this.writeTimeout = 30000;
      }
      if (this.writeTimeout < 0) {
        this.writeTimeout = 0;
      }
    }
  }

  public final int getReadTimeout() {
    return readTimeout;
  }

  public final void setReadTimeout(final int readTimeout) {
    this.readTimeout = readTimeout;
    if (clampValues) {
      if (this.readTimeout > 30000) {
        this.readTimeout = 30000;
      }
      if (this.readTimeout < 0) {
        this.readTimeout = 0;
      }
    }
  }

  public final int getAckTimeout() {
    return ackTimeout;
  }

  public final void setAckTimeout(final int ackTimeout) {
    this.ackTimeout = ackTimeout;
    if (clampValues) {
      if (this.ackTimeout > 30000) {
        this.ackTimeout = 30000;
      }
      if (this.ackTimeout < 0) {
        this.ackTimeout = 0;
      }
    }
  }

  public final long getIdleTimeout() {
    return idleTimeout;
  }

  /**
   * Shares the 0 to 300000 cap with sessionTimeout.
   */
  public final void setIdleTimeout(final long idleTimeout) {
    this.idleTimeout = idleTimeout;
    if (clampValues) {
      if (this.idleTimeout > 300000) {
        this.idleTimeout = 300000;
      }
      if (this.idleTimeout < 0) {
        this.idleTimeout = 0;
      }
    }
  }

  public final int getRetryTimeout() {
    return retryTimeout;
  }

  public final void setRetryTimeout(final int retryTimeout) {
    this.retryTimeout = retryTimeout;
    if (clampValues) {
      if (this.retryTimeout > 30000) {
        this.retryTimeout = 30000;
      }
      if (this.retryTimeout < 0) {
        this.retryTimeout = 0;
      }
    }
  }

  public final int getScanTimeout() {
    return scanTimeout;
  }

  public final void setScanTimeout(final int scanTimeout) {
    this.scanTimeout = scanTimeout;
    if (clampValues) {
      if (this.scanTimeout > 30000) {
        this.scanTimeout = 30000;
      }
      if (this.scanTimeout < 0) {
        this.scanTimeout = 0;
      }
    }
  }

  public final int getPairTimeout() {
    return pairTimeout;
  }

  public final void setPairTimeout(final int pairTimeout) {
    this.pairTimeout = pairTimeout;
    if (clampValues) {
      if (this.pairTimeout > 30000) {
        this.pairTimeout = 30000;
      }
      if (this.pairTimeout < 0) {
        this.pairTimeout = 0;
      }
    }
  }

  public final int getSendTimeout() {
    return sendTimeout;
  }

  public final void setSendTimeout(final int sendTimeout) {
    this.sendTimeout = sendTimeout;
    if (clampValues) {
      if (this.sendTimeout > 30000) {
        this.sendTimeout = 30000;
      }
      if (this.sendTimeout < 0) {
        this.sendTimeout = 0;
      }
    }
  }

  public final int getReceiveTimeout() {
    return receiveTimeout;
  }

  public final void setReceiveTimeout(final int receiveTimeout) {
    this.receiveTimeout = receiveTimeout;
    if (clampValues) {
      if (this.receiveTimeout > 30000) {
        this.receiveTimeout = 30000;
      }
      if (this.receiveTimeout < 0) {
        this.receiveTimeout = 0;
      }
    }
  }

  public final int getCloseTimeout() {
    return closeTimeout;
  }

  public final void setCloseTimeout(final int closeTimeout) {
    this.closeTimeout = closeTimeout;
    if (clampValues) {
      if (this.closeTimeout > 30000) {
        this.closeTimeout = 30000;
      }
      if (this.closeTimeout < 0) {
        this.closeTimeout = 0;
      }
    }
  }

  public final int getKeepAliveTimeout() {
    return keepAliveTimeout;
  }

  public final void setKeepAliveTimeout(final int keepAliveTimeout) {
    this.keepAliveTimeout = keepAliveTimeout;
    if (clampValues) {
      if (this.keepAliveTimeout > 30000) {
        this.keepAliveTimeout = 30000;
      }
      if (this.keepAliveTimeout < 0) {
        this.keepAliveTimeout = 0;
      }
    }
  }

  public final int getHandshakeTimeout() {
    return handshakeTimeout;
  }

  public final void setHandshakeTimeout(final int handshakeTimeout) {
    this.handshakeTimeout = handshakeTimeout;
    if (clampValues) {
      if (this.handshakeTimeout > 30000) {
        this.handshakeTimeout = 30000;
      }
      if (this.handshakeTimeout < 0) {
        this.handshakeTimeout = 0;
      }
    }
  }

  public final int getPollTimeout() {
    return pollTimeout;
  }

  public final void setPollTimeout(final int pollTimeout) {
    this.pollTimeout = pollTimeout;
    if (clampValues) {
      if (this.pollTimeout > 30000) {
        this.pollTimeout = 30000;
      }
      if (this.pollTimeout < 0) {
        this.pollTimeout = 0;
      }
    }
  }

  public final int getWaitTimeout() {
    return waitTimeout;
  }

  public final void setWaitTimeout(final int waitTimeout) {
    this.waitTimeout = waitTimeout;
    if (clampValues) {
      if (this.waitTimeout > 30000) {
        this.waitTimeout = 30000;
      }
      if (this.waitTimeout < 0) {
        this.waitTimeout = 0;
      }
    }
  }

  public final int getFinishTimeout() {
    return finishTimeout;
  }

  public final void setFinishTimeout(final int finishTimeout) {
    this.finishTimeout = finishTimeout;
    if (clampValues) {
      if (this.finishTimeout > 30000) {
        this.finishTimeout = 30000;
      }
      if (this.finishTimeout < 0) {
        this.finishTimeout = 0;
      }
    }
  }

  public final int getExtraTimeout() {
    return extraTimeout;
  }

  /**
   * Never clamped, so -1 can be set to mark the value as absent, and toDelimitedString writes it
   * out as -1.
   */
  public final void setExtraTimeout(final int extraTimeout) {
    this.extraTimeout = extraTimeout;
  }

  /**
   * Always emits all nineteen fields, so a string parsed from eighteen parts comes back with a
   * trailing ;-1. Parsing that output again gives an equal object, because -1 is restored as
   * extraTimeout.
   */
  public final String toDelimitedString() {
    return connectTimeout + ";" + discoverTimeout
        + ";" + sessionTimeout + ";" + writeTimeout
        + ";" + readTimeout + ";" + ackTimeout
        + ";" + idleTimeout + ";" + retryTimeout
        + ";" + scanTimeout + ";" + pairTimeout
        + ";" + sendTimeout + ";" + receiveTimeout
        + ";" + closeTimeout + ";" + keepAliveTimeout
        + ";" + handshakeTimeout + ";" + pollTimeout
        + ";" + waitTimeout + ";" + finishTimeout
        + ";" + extraTimeout;
  }

  /**
   * Compares all nineteen values and ignores clampValues; it requires an exact class match, so a
   * subclass instance never equals a plain Timeouts.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final Timeouts timeouts = (Timeouts) o;

    if (retryTimeout != timeouts.retryTimeout) {
      return false;
    }
    if (idleTimeout != timeouts.idleTimeout) {
      return false;
    }
    if (readTimeout != timeouts.readTimeout) {
      return false;
    }
    if (handshakeTimeout != timeouts.handshakeTimeout) {
      return false;
    }
    if (finishTimeout != timeouts.finishTimeout) {
      return false;
    }
    if (keepAliveTimeout != timeouts.keepAliveTimeout) {
      return false;
    }
    if (waitTimeout != timeouts.waitTimeout) {
      return false;
    }
    if (closeTimeout != timeouts.closeTimeout) {
      return false;
    }
    if (pollTimeout != timeouts.pollTimeout) {
      return false;
    }
    if (connectTimeout != timeouts.connectTimeout) {
      return false;
    }
    if (ackTimeout != timeouts.ackTimeout) {
      return false;
    }
    if (writeTimeout != timeouts.writeTimeout) {
      return false;
    }
    if (scanTimeout != timeouts.scanTimeout) {
      return false;
    }
    if (pairTimeout != timeouts.pairTimeout) {
      return false;
    }
    if (sendTimeout != timeouts.sendTimeout) {
      return false;
    }
    if (receiveTimeout != timeouts.receiveTimeout) {
      return false;
    }
    if (sessionTimeout != timeouts.sessionTimeout) {
      return false;
    }
    if (discoverTimeout != timeouts.discoverTimeout) {
      return false;
    }
    return extraTimeout == timeouts.extraTimeout;
  }

  @Override
  public int hashCode() {
    // The wire form holds exactly the fields that equals compares.
    return toDelimitedString().hashCode();
  }

  /**
   * Returns the delimited form itself, so logging a Timeouts prints the same text the String
   * constructor accepts.
   */
  @Override
  public String toString() {
    return toDelimitedString();
  }
}
