/*
 * Holds an error body from the REST server and maps its string token to an ErrorCode. The nested
 * Deserializer builds instances from JSON. It tries the parameters as a nested list of users first
 * and as a plain list second, and it substitutes a generic server error when the body cannot be
 * read. Instances also move between Android components as Parcelables, through RestErrorCreator
 * and the Parcel constructor, which write and read the token, message and parameters in the same
 * order.
 */
package dk.telsazo.library.exception;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import java.util.List;


/**
 * Represents error details returned from the REST server.
 *
 */
@SuppressWarnings("unused")
public class RestError implements Parcelable
{
    public static final Creator<RestError> CREATOR = new RestErrorCreator();
    private static final String TAG = RestError.class.getSimpleName();

    @SerializedName("errorToken")
    private String mErrorToken;
    @SerializedName("errorMessage")
    private String mErrorMessage;
    @SerializedName("parameters")
    private List mParameters;

    /**
     * Explicit code set by the one-argument constructor; when it is present, it overrides any
     * token lookup in getErrorCode.
     */
    private ErrorCode mErrorCode;

    /**
     * Flag that callers set to mark the error as already dealt with; it is not written to the
     * parcel, so a restored copy starts unhandled.
     */
    private boolean mHandled = false;

    public RestError(final ErrorCode errorCode)
    {
        mErrorCode = errorCode;
    }

    public RestError()
    {
    }

    /**
     * Reads fields in the order writeToParcel writes them. mErrorCode and mHandled are not in the
     * parcel, so the restored copy derives its code from the token alone.
     */
    public RestError(Parcel parcel)
    {
        mErrorToken = parcel.readString();
        mErrorMessage = parcel.readString();
        mParameters = parcel.readArrayList(getClass().getClassLoader());
    }

    /**
     * Returns RestError code corresponding to the error token
     * returned in {@link #mErrorToken}
     *
     * @return RestError code corresponding to error token
     */
    public final ErrorCode getErrorCode()
    {
        // Matching is exact and case sensitive, and an explicit code wins over the token. A null
        // token gives NONE. For example, "session-expired" gives SESSION_EXPIRED, while
        // "Session-Expired" or any unlisted token falls through to NONE.
        if (mErrorCode != null)
        {
            return mErrorCode;
        }

        if (mErrorToken == null)
        {
            return ErrorCode.NONE;
        }

        if (mErrorToken.equals("missing-parameter"))
        {
            return ErrorCode.MISSING_PARAMETER;
        }

        if (mErrorToken.equals("invalid-parameter"))
        {
            return ErrorCode.INVALID_PARAMETER;
        }

        if (mErrorToken.equals("login-invalid-credentials"))
        {
            return ErrorCode.LOGIN_INVALID_CREDENTIALS;
        }

        if (mErrorToken.equals("legacy-error"))
        {
            return ErrorCode.LEGACY_ERROR;
        }

        if (mErrorToken.equals("logout-now"))
        {
            return ErrorCode.LOGOUT_NOW;
        }

        if (mErrorToken.equals("session-expired"))
        {
            return ErrorCode.SESSION_EXPIRED;
        }

        if (mErrorToken.equals("refresh-keys"))
        {
            return ErrorCode.REFRESH_KEYS;
        }

        if (mErrorToken.equals("invalid-code"))
        {
            return ErrorCode.INVALID_CODE;
        }

        if (mErrorToken.equals("multiple-user-account"))
        {
            return ErrorCode.MULTIPLE_ACCOUNTS;
        }

        if (mErrorToken.equals("access-denied"))
        {
            return ErrorCode.ACCESS_DENIED;
        }

        if (mErrorToken.equals("no-customer-session"))
        {
            return ErrorCode.CUSTOMER_NOT_SELECTED;
        }

        if (mErrorToken.equals("server-error"))
        {
            return ErrorCode.SERVER_ERROR;
        }

        if (mErrorToken.equals("entity-constraint-violation"))
        {
            return ErrorCode.CONSTRAINT_VIOLATION;
        }

        if (mErrorToken.equals("entity-not-found"))
        {
            return ErrorCode.ENTITY_NOT_FOUND;
        }

        if (mErrorToken.equals("two-step-auth-required"))
        {
            return ErrorCode.TWO_STEP_AUTH_REQUIRED;
        }

        return ErrorCode.NONE;
    }

    public final List getParameters()
    {
        return mParameters;
    }

    public final String getDisplayMessage()
    {
        // Access denied always shows a fixed text and ignores the server's message; every other
        // code returns the raw message, which may be null.
        if (ErrorCode.ACCESS_DENIED.equals(getErrorCode()))
        {
            return "Access denied.";
        }
        else
        {
            return mErrorMessage;
        }
    }

    @Override
    public String toString()
    {
        return "RestError [mErrorToken=" + mErrorToken + ", mErrorMessage=" + mErrorMessage + "]";
    }

    public final boolean isHandled()
    {
        return mHandled;
    }

    public final void setHandled(final boolean handled)
    {
        this.mHandled = handled;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mErrorToken);
        dest.writeString(mErrorMessage);
        dest.writeList(mParameters);
    }

    /**
     * Error codes mapped from the server's error tokens.
     */
    public enum ErrorCode
    {
        NONE,
        MISSING_PARAMETER,
        INVALID_PARAMETER,
        LOGIN_INVALID_CREDENTIALS,
        LEGACY_ERROR,
        LOGOUT_NOW,
        SESSION_EXPIRED,
        INVALID_CODE,
        MULTIPLE_ACCOUNTS,
        ACCESS_DENIED,
        CUSTOMER_NOT_SELECTED,
        SERVER_ERROR,
        CONSTRAINT_VIOLATION,
        ENTITY_NOT_FOUND,
        TWO_STEP_AUTH_REQUIRED,
        REFRESH_KEYS
    }

    /**
     * Deserializer for parsing body received with REST errors.
     *
     */
    public static class Deserializer implements JsonDeserializer
    {
        /**
         * Gson calls this for the registered type, and it returns a RestError on every path
         * because parseRestError catches any exception.
         */
        @Override
        public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext
                                                         context)
        {
            return parseRestError(json, context);
        }

        @SuppressWarnings("unchecked")
        private RestError parseRestError(final JsonElement object, final JsonDeserializationContext
                                                                 context)
        {
            try
            {
                final JsonObject jobject = (JsonObject) object;
                final RestError error = new RestError();
                // A missing or JSON null errorToken or errorMessage makes these reads throw, which
                // sends the whole body to the generic server-error fallback below.
                error.mErrorToken = jobject.get("errorToken").getAsString();
                error.mErrorMessage = jobject.get("errorMessage").getAsString();
                try
                {
                    // First tries the parameters as a list of lists of User. If that fails, they
                    // are read again as an untyped list, and a failure there also reaches the
                    // outer fallback.
                    error.mParameters = (List) context.deserialize(jobject.get("parameters"), new ParametersTypeToken(this).getType());
                }
                catch (Exception e)
                {
                    // Fall back to a plain list when the parameters are not a nested list
                    error.mParameters = (List) context.deserialize(jobject.get("parameters"), List.class);
                }
                return error;
            }
            catch (final Exception e)
            {
                // Any parsing failure is logged and replaced by a server-error token, so
                // getErrorCode returns SERVER_ERROR and the message is a generic retry text.
                Log.e(TAG, "Server error", e);
                RestError error = new RestError();
                error.mErrorMessage = "Server error. Please try again later.";
                error.mErrorToken = "server-error";
                return error;
            }
        }
    }
}
