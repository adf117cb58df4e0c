/*
 * Declares an index-based lookup of a pollutant's title, icon, health text and source text, with
 * an empty observer type.
 */
package app.weather.aqi;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

public interface AqiInfo extends BaseModule, ObservableSource<AqiInfo.Observer> {
    String getTitle(int index);

    int getIconRes(int index);

    String getHealthContent(int index);

    String getSourceContent(int index);

    public interface Observer {
    }
}
