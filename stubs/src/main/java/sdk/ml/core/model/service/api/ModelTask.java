// Stand-in for one HMS ML usage report: the engine's name, the API and the kit version.
package sdk.ml.core.model.service.api;

public final class ModelTask {
    private final String name;
    private final String api;
    private final String version;

    private ModelTask(String name, String api, String version) {
        this.name = name;
        this.api = api;
        this.version = version;
    }

    public static final class Builder {
        private String name;
        private String api;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setApi(String api) {
            this.api = api;
            return this;
        }

        public ModelTask buildForVersion(String version) {
            return new ModelTask(name, api, version);
        }
    }
}
