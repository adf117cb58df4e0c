/*
 * Callbacks a PolicyController sends on policy or splash state changes.
 */
package app.policy;

public interface PolicyListener {
    void onPolicyChanged(boolean isShown);

    void onSplashStateChanged(boolean isReady);
}
