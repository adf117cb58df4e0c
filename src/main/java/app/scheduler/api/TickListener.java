/*
 * Receives each scheduler tick along with the period it was scheduled with.
 */
package app.scheduler.api;

public interface TickListener {
    void onTick(long period);
}
