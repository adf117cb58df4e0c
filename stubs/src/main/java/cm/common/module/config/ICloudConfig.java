// Stand-in for the cm framework's cloud config: it holds the last applied JSON, {"test": bool,
// "scenes": {"<type>": {"interval": ms}}}.
package cm.common.module.config;

import org.json.JSONObject;

import java.util.List;

import app.scheduler.api.BaseModule;

public interface ICloudConfig extends BaseModule {
    void reset();

    void applyConfig(JSONObject json);

    boolean isTest();

    List<String> getSceneList();

    SceneConfig getConfigFor(String type);

    class SceneConfig {
        public final long interval;

        public SceneConfig(long interval) {
            this.interval = interval;
        }
    }
}
