// Stand-in for one HMS ML usage report. Its builder takes the engine's name, the API and the kit
// version; the stand-in ModelManager sends nothing, so none of them is kept.
package sdk.ml.core.model.service.api;

public final class ModelTask {

    private ModelTask() {
    }

    public static final class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setApi(String api) {
            return this;
        }

        public ModelTask buildForVersion(String version) {
            return new ModelTask();
        }
    }
}
