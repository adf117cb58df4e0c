// Stand-in for TuSDK's component result (TuSDK is not served): the saved image and its uri.
package org.lasque.tusdk.core;

import android.net.Uri;

public class TuSdkResult {
    public ImageSqlInfo imageSqlInfo;
    public Uri uri;
}
