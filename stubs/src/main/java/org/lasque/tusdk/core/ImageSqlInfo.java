// Stand-in for TuSDK's saved-image record (TuSDK is not served): where a capture was written.
package org.lasque.tusdk.core;

public class ImageSqlInfo {
    public String path;
}
