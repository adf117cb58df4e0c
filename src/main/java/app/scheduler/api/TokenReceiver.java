/*
 * Module callback that receives a token string.
 */
package app.scheduler.api;

public interface TokenReceiver extends BaseModule {
    void onToken(String token);
}
