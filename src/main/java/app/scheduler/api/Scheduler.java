/*
 * Tick scheduling contract; the schedulers shown read delay and period as milliseconds.
 */
package app.scheduler.api;

public interface Scheduler extends Tag {
    boolean schedule(long delay, long period, TickListener callback);
    void stop();
}
