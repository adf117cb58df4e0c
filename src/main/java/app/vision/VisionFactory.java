package app.vision;

import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

import app.vision.label.ClassificationOptions;
import app.vision.label.ConfidenceOptions;
import app.vision.label.ImageLabeler;
import vision.camera.g_2;

/**
 * Creates analyzers bound to one g_2 context. Each no-argument creator uses the shared static
 * default options below, and its overload takes explicit options.
 */
public class VisionFactory {
    /**
     * Built once at class load. Reassigning any of these fields changes the defaults for every
     * factory.
     */
    public static h.i.d.m.l.c_2 languageOptions = new h.i.d.m.l.c_2.b().a();
    public static h.i.d.m.i.b faceSettings = new h.i.d.m.i.b.a().c();
    public static h.i.d.m.o.a textOnDeviceOptions = new h.i.d.m.o.a.b().a();
    public static h.i.d.m.o.b textCloudOptions = new h.i.d.m.o.b.b_2().a();
    public static h.i.d.m.g.c_2 barcodeOptions = new h.i.d.m.g.c_2.b().a();
    public static ConfidenceOptions imageLabelerOptions =
            new ConfidenceOptions.ConfidenceOptionsBuilder().build();
    public static ClassificationOptions autoMlLabelerOptions =
            new ClassificationOptions.ClassificationOptionsBuilder().build();
    public static h.i.d.m.m.c_2 objectDetectorOptions = new h.i.d.m.m.c_2.b().c();
    public static h.i.d.m.j.f_2 faceDetectorOptions = new h.i.d.m.j.f_2.b().a();
    public static h.i.d.m.n.d.b translatorOptions = new h.i.d.m.n.d.b.b_2().b();

    public final g_2 context;
    public final StatisticsPreferences statisticsPreferences;

    public VisionFactory(g_2 context) {
        this.context = context;
        // Preferences are cached per app id, so factories over the same app share one instance.
        this.statisticsPreferences = StatisticsPreferences.getInstance(context);
    }

    public static VisionFactory getInstance() {
        // Each call builds a new factory, but labelers and preferences it reaches are still
        // cached.
        return create(g_2.j());
    }

    public static VisionFactory create(g_2 context) {
        return new VisionFactory(context);
    }

    public MLFaceAnalyzer createFaceAnalyzer() {
        return MLFaceAnalyzer.C(context, faceSettings);
    }

    public MLFaceAnalyzer createFaceAnalyzer(h.i.d.m.i.b options) {
        return MLFaceAnalyzer.C(context, options);
    }

    public h.i.d.m.j.c_2 createFaceDetector() {
        return h.i.d.m.j.c_2.J(context, faceDetectorOptions);
    }

    public h.i.d.m.j.c_2 createFaceDetector(h.i.d.m.j.f_2 options) {
        return h.i.d.m.j.c_2.J(context, options);
    }

    public ImageLabeler createImageLabeler() {
        // Cached by app id and options, so equal options return the same labeler instance.
        return ImageLabeler.getOnDeviceInstance(context, imageLabelerOptions);
    }

    public ImageLabeler createImageLabeler(ConfidenceOptions options) {
        return ImageLabeler.getOnDeviceInstance(context, options);
    }

    public h.i.d.m.m.b createObjectDetector() {
        return h.i.d.m.m.b.J(context, objectDetectorOptions);
    }

    public h.i.d.m.m.b createObjectDetector(h.i.d.m.m.c_2 options) {
        return h.i.d.m.m.b.J(context, options);
    }

    public MLTextAnalyzer createTextRecognizer() {
        // The last flag picks the options slot. True means on-device options in the second
        // argument, and false means cloud options in the third. The unused slot is null.
        return MLTextAnalyzer.x(context, textOnDeviceOptions, null, true);
    }

    public MLTextAnalyzer createTextRecognizer(h.i.d.m.o.a options) {
        return MLTextAnalyzer.x(context, options, null, true);
    }

    public h.i.d.m.g.b createBarcodeScanner() {
        return h.i.d.m.g.b.x(context, barcodeOptions);
    }

    public h.i.d.m.g.b createBarcodeScanner(h.i.d.m.g.c_2 options) {
        return h.i.d.m.g.b.x(context, options);
    }

    public ImageLabeler createAutoMlImageLabeler() {
        // Cached by app id and options, like the on-device labeler.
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

    public MLTextAnalyzer createCloudTextRecognizer() {
        return MLTextAnalyzer.x(context, null, textCloudOptions, false);
    }

    public MLTextAnalyzer createCloudTextRecognizer(h.i.d.m.o.b options) {
        return MLTextAnalyzer.x(context, null, options, false);
    }

    public boolean isStatisticsAllowed() {
        // Reads true when the flag was never written.
        return statisticsPreferences.isStatisticsAllowed();
    }

    public void setStatisticsAllowed(boolean allowed) {
        statisticsPreferences.setStatisticsAllowed(allowed);
    }
}
