/*
 * Empty marker interface that many types here extend.
 */
package app.scheduler.api;

public interface Tag {}
