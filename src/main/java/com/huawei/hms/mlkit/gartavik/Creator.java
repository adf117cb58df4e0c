package com.huawei.hms.mlkit.gartavik;

import app.prinolia.ImageSegmentationService;

/**
 * The GartaVik module's creator under the name GartaVikLoader loads: the app's own copy of the
 * module (app.prinolia).
 */
public class Creator extends ImageSegmentationService {
}
