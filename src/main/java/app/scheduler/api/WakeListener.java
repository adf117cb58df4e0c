/*
 * String constants for the type argument of report(); WakeReporter sends OTHER_TYPE from its 50
 * 000 ms timed report.
 */
package app.scheduler.api;

public interface WakeListener extends BaseModule {
    String  ICON_TYPE            = "icon";
    String  GETUI_TYPE           = "getui";
    String  JIGUANG_TYPE         = "jiguang";
    String  PULL_TYPE            = "pull";
    String  OTHER_TYPE           = "other";
    void start();
    void report(String type,String wakeMsg);
}
