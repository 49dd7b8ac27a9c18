package simulator;

/**
 * Listener declares no methods; Grid holds one in its listener field.
 */
public interface BoardEventSource {

	/** Listener for board events. */
	interface Listener {

	}
}
