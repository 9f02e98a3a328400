/*
 * Pairs an online command with a Settings object for Gson, which writes them under the keys
 * onlineCommand and settings; the class exposes only setters.
 */
package dk.telsazo.library.model.settings;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.OnlineCommand;


public final class OnlineSettingsCommand {
    @SerializedName("onlineCommand") private OnlineCommand onlineCommand;
    @SerializedName("settings") private Settings settings;

    public final void setOnlineCommand(OnlineCommand onlineCommand) {
       this.onlineCommand = onlineCommand;
    }

    public final void setSettings(Settings settings) {
        this.settings = settings;
    }
}
