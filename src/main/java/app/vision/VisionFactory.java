/*
 * Entry point that binds analyzers to one AppContext and exposes that app's statistics switch.
 * getInstance() builds a new factory around the shared AppContext on every call, and each factory
 * fetches the StatisticsPreferences cached for its key. Creation is delegated to each analyzer
 * type's own static getter, and the factory keeps no analyzers itself. Whether two calls return
 * the same analyzer therefore depends on those getters, as with ImageLabeler's per-key cache.
 */
package app.vision;

import face.convert.FaceDetector;
import gartavik.ImageSegmentationDetector;
import gartavik.SegmentationOptions;
import ocr.detector.CloudTextAnalyzer;
import ocr.detector.LocalTextDetector;
import platform.services.ml.kit.face.FaceDetectorOptions;
import sdk.kit.ml.vision.objects.DetectorOptions;
import sdk.kit.ml.vision.objects.ObjectAnalyzer;
import vision.detect.model.ModelInfo;
import vision.detect.model.ModelSpec;

import app.vision.label.ClassificationOptions;
import app.vision.label.ConfidenceOptions;
import app.vision.label.ImageLabeler;
import vision.camera.AppContext;

/**
 * Creates analyzers bound to one AppContext. Each no-argument creator uses the shared static
 * default options below, and its overload takes explicit options.
 */
public class VisionFactory {
    /**
     * The default option objects are public, non-final statics shared by every factory, so
     * replacing one changes what the matching no-argument creator uses in all factories from then
     * on.
     */
    public static h.i.d.m.l.c_2 languageOptions = new h.i.d.m.l.c_2.b().a();
    public static FaceDetectorOptions faceSettings = new FaceDetectorOptions.Builder().build();
    public static ModelInfo textOnDeviceOptions = new ModelInfo.ModelInfoBuilder().build();
    public static ModelSpec textCloudOptions = new ModelSpec.ModelSpecBuilder().build();
    public static h.i.d.m.g.c_2 barcodeOptions = new h.i.d.m.g.c_2.b().a();
    public static ConfidenceOptions imageLabelerOptions =
            new ConfidenceOptions.ConfidenceOptionsBuilder().build();
    public static ClassificationOptions autoMlLabelerOptions =
            new ClassificationOptions.ClassificationOptionsBuilder().build();
    public static DetectorOptions objectDetectorOptions = new DetectorOptions.Builder().build();
    public static FaceDetectorOptions faceDetectorOptions = new FaceDetectorOptions.Builder().build();
    public static h.i.d.m.n.d.b translatorOptions = new h.i.d.m.n.d.b.b_2().b();

    public final AppContext context;
    public final StatisticsPreferences statisticsPreferences;

    public VisionFactory(AppContext context) {
        this.context = context;
        // Shares the cached preferences object with every other factory built for the same app
        // key.
        this.statisticsPreferences = StatisticsPreferences.getInstance(context);
    }

    /**
     * Builds a new factory on every call; only the AppContext and its preferences object are
     * shared between factories.
     */
    public static VisionFactory getInstance() {
        return create(AppContext.getInstance());
    }

    public static VisionFactory create(AppContext context) {
        return new VisionFactory(context);
    }

    /** The face detector with its module loaded; detect takes the options (faceSettings by default). */
    public FaceDetector createFaceAnalyzer() {
        // The module load repeats on each call, and createFaceDetector() below runs this same
        // code.
        FaceDetector detector = FaceDetector.getInstance();
        detector.loadModule(context.getContext());
        return detector;
    }

    /** The face detector with its module loaded; detect takes the options (faceDetectorOptions by default). */
    public FaceDetector createFaceDetector() {
        return createFaceAnalyzer();
    }

    public ImageLabeler createImageLabeler() {
        // ImageLabeler caches on-device labelers by app key and options, and each call also runs
        // start and initRemote on the remote labeler client.
        return ImageLabeler.getOnDeviceInstance(context, imageLabelerOptions);
    }

    public ImageLabeler createImageLabeler(ConfidenceOptions options) {
        return ImageLabeler.getOnDeviceInstance(context, options);
    }

    public ObjectAnalyzer createObjectDetector() {
        return ObjectAnalyzer.getOrCreate(context, objectDetectorOptions);
    }

    public ObjectAnalyzer createObjectDetector(DetectorOptions options) {
        return ObjectAnalyzer.getOrCreate(context, options);
    }

    public LocalTextDetector createTextRecognizer() {
        return LocalTextDetector.getInstance(context, textOnDeviceOptions);
    }

    public LocalTextDetector createTextRecognizer(ModelInfo options) {
        return LocalTextDetector.getInstance(context, options);
    }

    public h.i.d.m.g.b createBarcodeScanner() {
        return h.i.d.m.g.b.x(context, barcodeOptions);
    }

    public h.i.d.m.g.b createBarcodeScanner(h.i.d.m.g.c_2 options) {
        return h.i.d.m.g.b.x(context, options);
    }

    public ImageLabeler createAutoMlImageLabeler() {
        // AutoML labelers live in a separate cache keyed by ClassificationOptions, so they never
        // collide with on-device labelers.
        return ImageLabeler.getAutoMlInstance(context, autoMlLabelerOptions);
    }

    public ImageLabeler createAutoMlImageLabeler(ClassificationOptions options) {
        return ImageLabeler.getAutoMlInstance(context, options);
    }

    public h.i.d.m.l.b createLanguageIdentifier() {
        return h.i.d.m.l.b.C(context, languageOptions);
    }

    public h.i.d.m.l.b createLanguageIdentifier(h.i.d.m.l.c_2 options) {
        return h.i.d.m.l.b.C(context, options);
    }

    public h.i.d.m.n.d.a createTranslator() {
        return h.i.d.m.n.d.a.n(context, translatorOptions);
    }

    public h.i.d.m.n.d.a createTranslator(h.i.d.m.n.d.b options) {
        return h.i.d.m.n.d.a.n(context, options);
    }

    /** The segmenter for these options, cached by app id and options; its module is loaded. */
    public ImageSegmentationDetector createImageSegmentationAnalyzer(SegmentationOptions options) {
        return ImageSegmentationDetector.getOrCreate(context, options);
    }

    public CloudTextAnalyzer createCloudTextRecognizer() {
        // Cloud text recognition takes ModelSpec options rather than the on-device recognizer's
        // ModelInfo, and each has its own static default.
        return CloudTextAnalyzer.getInstance(context, textCloudOptions);
    }

    public CloudTextAnalyzer createCloudTextRecognizer(ModelSpec options) {
        return CloudTextAnalyzer.getInstance(context, options);
    }

    public boolean isStatisticsAllowed() {
        // Both switch methods go through the app's shared StatisticsPreferences, so a change is
        // visible to every factory for the same key and persists in shared preferences.
        return statisticsPreferences.isStatisticsAllowed();
    }

    public void setStatisticsAllowed(boolean allowed) {
        statisticsPreferences.setStatisticsAllowed(allowed);
    }
}
