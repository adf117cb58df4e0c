/*
 * Static accessors that return each module's loader, taken from that loader's Holder class, typed
 * as the DynamicLoader interface. Callers then share one loader object per module, together with
 * its cached context and delegate.
 */
package dynamic.module;

import dynamic.module.face.FaceLoader;
import dynamic.module.gartavik.GartaVikLoader;
import dynamic.module.label.LabelLoader;
import dynamic.module.objects.ObjectLoader;
import dynamic.module.ocr.OcrLoader;

public class LoaderFactory {

    public static DynamicLoader getObjectLoader() {
        return ObjectLoader.getInstance();
    }

    public static DynamicLoader getLabelLoader() {
        return LabelLoader.getInstance();
    }

    public static DynamicLoader getFaceLoader() {
        return FaceLoader.getInstance();
    }

    public static DynamicLoader getOcrLoader() {
        return OcrLoader.getInstance();
    }

    public static DynamicLoader getGartaVikLoader() {
        return GartaVikLoader.getInstance();
    }
}
