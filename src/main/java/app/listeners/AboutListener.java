package app.listeners;

/**
 * Listener slot of AboutAdapter; the adapter stores it and calls nothing on it.
 */
public interface AboutListener {
}
