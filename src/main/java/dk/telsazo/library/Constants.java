package dk.telsazo.library;

public final class Constants {

	/**
	 * Available user types.
	 */
	public enum UserLogType {

		/**
		 * Declaration order fixes ordinal() and compareTo for these values.
		 */
		NONE, GREEN, YELLOW, RED, BLUE
	}
}
