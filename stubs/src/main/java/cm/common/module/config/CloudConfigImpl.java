// Stand-in implementation of the cm framework's cloud config (see ICloudConfig).
package cm.common.module.config;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudConfigImpl implements ICloudConfig {
    private JSONObject config = new JSONObject();

    @Override
    public void reset() {
        config = new JSONObject();
    }

    @Override
    public void applyConfig(JSONObject json) {
        config = json == null ? new JSONObject() : json;
    }

    @Override
    public boolean isTest() {
        return config.optBoolean("test", false);
    }

    @Override
    public List<String> getSceneList() {
        List<String> scenes = new ArrayList<>();
        JSONObject json = config.optJSONObject("scenes");
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                scenes.add(keys.next());
            }
        }
        return scenes;
    }

    @Override
    public SceneConfig getConfigFor(String type) {
        JSONObject scenes = config.optJSONObject("scenes");
        JSONObject scene = scenes == null ? null : scenes.optJSONObject(type);
        return scene == null || !scene.has("interval") ? null : new SceneConfig(scene.optLong("interval"));
    }
}
