/*
 * Posts a MessageEvent on the default EventBus. Its text comes from
 * ExternalAuthWebViewActivity.getErrorMessage, given the client's activity and the error
 * description; ExternalAuthClient schedules this runnable and then finishes that activity.
 */
package dk.telsazo.ui.activity.login;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.MessageEvent;

final class ErrorEventRunnable implements Runnable {
    final ExternalAuthClient externalAuthClient;
    final String error;
    final String errorDescription;
    final String errorToken;

    ErrorEventRunnable(ExternalAuthClient externalAuthClient, String error, String errorDescription, String errorToken) {
        this.externalAuthClient = externalAuthClient;
        this.error = error;
        this.errorDescription = errorDescription;
        this.errorToken = errorToken;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new MessageEvent(ExternalAuthWebViewActivity.getErrorMessage(externalAuthClient.activity, errorDescription)));
    }
}
