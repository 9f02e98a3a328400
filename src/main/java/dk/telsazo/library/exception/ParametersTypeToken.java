package dk.telsazo.library.exception;

import dk.telsazo.library.model.login.User;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for the parameters list of the REST error.
 *
 */
final class ParametersTypeToken extends TypeToken<List<List<User>>>
{
    final RestError.Deserializer deserializer;

    /**
     * Each instance fixes List<List<User>> as the type for parsing RestError parameters. The
     * deserializer is only stored.
     */
    ParametersTypeToken(final RestError.Deserializer deserializer)
    {
        super();
        this.deserializer = deserializer;
    }
}
