// Stand-in for the weather base library's area callback (obfuscated, not served): what a home
// page answers when a view on it asks for the page's area.
package h.n.a.q.h;

import com.weather.app.bean.Area;

public interface AreaCallback {
    Area getCurrentArea();
}
