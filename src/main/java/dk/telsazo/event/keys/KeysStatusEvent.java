/*
 * Event reporting a key status from the KeysStatus values, with an optional text message or an
 * optional KeyRefreshManager payload.
 */
package dk.telsazo.event.keys;

import dk.telsazo.manager.KeyRefreshManager;

public final class KeysStatusEvent {

	public enum KeysStatus {
		ERROR, RECEIVING, RECEIVED, STATUS_CHANGED
	}

	private KeysStatus status;
	private String     message;
	private KeyRefreshManager payload;


	/**
	 * Chains to the status-only constructor, so message is null; the payload is assigned
	 * afterwards.
	 */
	public KeysStatusEvent(KeysStatus status, KeyRefreshManager payload) {
		this(status);

		this.payload = payload;
	}

	public KeysStatusEvent(KeysStatus status) {
		this.status  = status;
		this.message = null;
	}

	/**
	 * With this constructor the payload stays null.
	 */
	public KeysStatusEvent(KeysStatus status, String message) {
		this.status  = status;
		this.message = message;
	}

	public KeysStatus getStatus() {
		return status;
	}

	public KeyRefreshManager getPayload() {
		return payload;
	}
}
