/*
 * Binder stub whose getDecoder() hands every caller the one shared ImageSegmentationImpl, so all
 * clients share its model and state.
 */
package app.prinolia;

import app.gartavik.remote.IImageSegmentationDecoder;
import app.gartavik.remote.RemoteImageSegmentationCreator;
import sdk.common.annotation.ServiceMethod;

public class ImageSegmentationService extends RemoteImageSegmentationCreator.Stub {
    @Override
    @ServiceMethod
    public IImageSegmentationDecoder getDecoder() {
        return ImageSegmentationImpl.getInstance();
    }
}
