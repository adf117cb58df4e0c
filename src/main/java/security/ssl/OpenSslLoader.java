/*
 * Declares the name of the OpenSSL native library, a callback interface with start and result
 * notifications (the result carries a code and an Intent), and a static preload entry point that
 * takes a Context.
 */
package security.ssl;

import android.content.Context;
import android.content.Intent;

import app.kit.core.error.InitException;
import app.kit.core.error.LoadException;

public class OpenSslLoader {
    public static final String LIBRARY_NAME = "HmsCore_OpenSSL";

    public interface ResultHandler {
        void onResult(int resultCode, Intent data);

        void onStart();
    }

    public static void preload(Context context) throws LoadException, InitException {
    }
}
