package dk.telsazo.library.model.settings;

import dk.telsazo.library.model.OnlineCommand;

import unnamed.JsonName;

/**
 * Pairs a command with settings. There are no getters, so the fields are read through their JSON
 * keys.
 */
public final class OnlineSettingsCommand {
    @JsonName("onlineCommand") private OnlineCommand onlineCommand;
    @JsonName("settings") private Settings settings;

    public final void setOnlineCommand(OnlineCommand onlineCommand) {
       this.onlineCommand = onlineCommand;
    }

    public final void setSettings(Settings settings) {
        this.settings = settings;
    }
}
