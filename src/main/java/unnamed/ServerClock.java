/*
 * Keeps app time aligned to the server by storing an offset from SystemClock.elapsedRealtime, so
 * later readings follow time elapsed since boot rather than the device clock. setServerTime resets
 * that offset. From the session's expiration date it also works out the elapsed-time instant at
 * which the session ends. isSessionValid checks that instant together with an optional session
 * lifetime.
 */
package unnamed;

import android.os.SystemClock;

import dk.telsazo.library.model.login.Session;

import java.util.Date;

public final class ServerClock {
    private static long offsetMillis;
    private static long bootElapsed;
    private static Long expiryElapsed =null;
    static {
        // Starts from the device clock until setServerTime supplies the server time.
        offsetMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        bootElapsed = SystemClock.elapsedRealtime();
    }


    public static Date currentDate() {
        return new Date(SystemClock.elapsedRealtime() + offsetMillis);
    }

    public static long currentTimeMillis() {
        return SystemClock.elapsedRealtime() + offsetMillis;
    }

    public static void setServerTime(final long serverTimeInput) {
        // With server time 1,000,000 at elapsed 5,000, the offset is 995,000, so an elapsed
        // reading of 6,000 later gives 1,001,000.
        offsetMillis = serverTimeInput - SystemClock.elapsedRealtime();
        bootElapsed = SystemClock.elapsedRealtime();
        if (Session.getInstance()!=null && Session.getInstance().getSessionExpirationDate()!=null) {
            // Remaining session time on the server's clock, placed on the elapsed timeline so that
            // changes to the device clock do not shift it.
            long timeRemaining = Session.getInstance().getSessionExpirationDate() - serverTimeInput;
            expiryElapsed = SystemClock.elapsedRealtime() + timeRemaining;
        } else {
            expiryElapsed = null;
        }
    }

    public static boolean isSessionValid(){
        if (Session.getInstance() != null) {
            if (Session.getInstance().getSessionLifetime() != null) {
                // session lifetime is given in minutes
                long deathTime = bootElapsed + (Session.getInstance().getSessionLifetime() * 60L * 1000L);
                // Both checks must pass. A lifetime of 30 ends the session 1,800,000 ms after the
                // last setServerTime or class load.
                return deathTime >= SystemClock.elapsedRealtime() && isNotExpired();
            }
            return isNotExpired();
        }
        return false;
    }

    private static boolean isNotExpired() {
        return expiryElapsed == null || (expiryElapsed > SystemClock.elapsedRealtime());
    }
}
