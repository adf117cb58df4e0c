/*
 * Empty marker interface extending Tag; several module interfaces here extend it.
 */
package app.scheduler.api;

public interface BaseModule extends Tag {}
