/*
 * Tests the city list and the add screens against the registry's AreaManager, which each test
 * fills directly. A located area built from a fixed fix takes row 0, followed by cities picked
 * from the local area store. Rows are read by laying the RecyclerView out at a fixed size. The
 * tests cover list display and selection, edit-mode delete and default, search with highlighting,
 * and the province picker.
 */
package com.weather.app.main.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weather.app.R;
import com.weather.app.WeatherRig;
import com.weather.app.bean.Area;
import com.weather.app.bean.LocationBean;
import com.weather.app.main.location.LocationActivity;
import com.weather.app.main.location.LocationDelDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.area.AreaManager;
import app.registry.ServiceRegistry;
import app.store.LocalAreaStore;

@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {

    /**
     * Registry instance that the tests fill and that the screens write their changes back to.
     */
    private AreaManager areaManager;

    @Before
    public void setUp() throws Exception {
        WeatherRig.start();
        areaManager = ServiceRegistry.getInstance().get(AreaManager.class);
    }

    /**
     * Sets a fix, which puts the located area at row 0, then adds each name's first match from the
     * local store, so row positions follow the argument order.
     */
    private void locateAndAdd(String... cities) {
        LocationBean fix = new LocationBean();
        fix.setAdCode("110108");
        fix.setLatitude(39.96);
        fix.setLongitude(116.30);
        fix.setAddress("海淀区");
        fix.setDistrict("海淀区");
        areaManager.updateLocation(fix);
        for (String city : cities) {
            areaManager.addCity(LocalAreaStore.getInstance().searchAreas(city).get(0));
        }
    }

    private static CityListAdapter.ViewHolder row(CityManagerActivity activity, int position) {
        return row(activity.recyclerView, position);
    }

    /**
     * Idles, then measures and lays the list out at 1080×1920 so view holders exist;
     * findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listShowsEachCityAndATapOpensItsHomePage() {
        locateAndAdd("成都", "杭州");
        // Index 1 is 成都 because the located area holds index 0.
        Area chengdu = areaManager.getAreaList().get(1);
        chengdu.setWeather("LIGHT_RAIN");
        // 17.6 is shown rounded, as 18° in the row, as asserted below.
        chengdu.setTemperature(17.6);
        areaManager.updateArea(chengdu);
        // Making 成都 the default is what shows the push tag on its row and on no other.
        areaManager.saveDefaultArea(chengdu);
        CityManagerActivity activity = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        assertEquals(3, activity.adapter.getItemCount());
        CityListAdapter.ViewHolder located = row(activity, 0);
        assertEquals("海淀区", located.tvAddress.getText().toString());
        assertEquals(View.VISIBLE, located.ivLoc.getVisibility());
        CityListAdapter.ViewHolder second = row(activity, 1);
        assertEquals("成都市", second.tvAddress.getText().toString());
        assertEquals("18°", second.tvWeather.getText().toString());
        assertEquals(View.VISIBLE, second.tvTagPush.getVisibility());
        assertEquals(View.GONE, row(activity, 2).tvTagPush.getVisibility());
        row(activity, 2).itemView.performClick();
        // Tapping the third row selects page 2 for the home and closes the list.
        assertEquals(2, areaManager.getSelectedPage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editModeDeletesSetsDefaultAndKeepsTheLastCity() {
        locateAndAdd("成都");
        CityManagerActivity activity = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        // Edit mode shows the set-default and delete controls on each row.
        activity.tvEdit.performClick();
        row(activity, 1).tvSetDefault.performClick();
        assertEquals("成都市", areaManager.getDefaultArea().getCity());

        // The located city asks first; it then stays as the placeholder that turns locating on.
        row(activity, 0).ivDel.performClick();
        LocationDelDialog dialog = (LocationDelDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete).performClick();
        // The located area is only flagged as deleted, not removed, which is why the list still
        // has two entries at the end.
        assertTrue(areaManager.getAreaList().get(0).isAreaDeled());
        CityListAdapter.ViewHolder placeholder = row(activity, 0);
        assertEquals(View.VISIBLE, placeholder.placeView.getVisibility());
        placeholder.placeView.performClick();
        assertEquals(LocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The last city can't go.
        row(activity, 1).ivDel.performClick();
        assertEquals(activity.getString(R.string.city_add_too_min), ShadowToast.getTextOfLatestToast());
        // The two entries are the located placeholder and 成都, which the refused delete kept.
        assertEquals(2, areaManager.getAreaList().size());
    }

    @Test
    public void addScreenSearchesHighlightsAddsAndRefusesBackWithNoCity() {
        CityManagerAddActivity activity = Robolectric.buildActivity(CityManagerAddActivity.class).setup().get();
        // The first tab is drawn selected from the start.
        assertEquals(View.VISIBLE, activity.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.iv_tag).getVisibility());
        assertEquals(View.GONE, activity.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.iv_tag).getVisibility());

        // Back is refused while no city has been chosen: the activity stays open and shows a
        // toast.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("请至少选择一个城市", ShadowToast.getTextOfLatestToast());

        activity.etSearch.setText("州");
        List<Area> found = activity.searchAdapter.getItems();
        // A single character matches several cities, more than two here.
        assertTrue(found.size() > 2);
        activity.etSearch.setText("无此城");
        // A keyword with no match shows the empty view.
        assertEquals(View.VISIBLE, activity.llNoData.getVisibility());
        activity.etSearch.setText("杭州");
        CityManagerAddActivity.CitySearchAdapter.ViewHolder hit = row(activity.recyclerView, 0);
        Spanned title = (Spanned) hit.tvTitle.getText();
        assertEquals("浙江省杭州市", title.toString());
        // The highlight starts at 3, just after the three-character province 浙江省, where the
        // matched 杭州 begins.
        assertEquals(3, title.getSpanStart(title.getSpans(0, title.length(), ForegroundColorSpan.class)[0]));
        hit.itemView.performClick();
        // With no location set, the added city becomes the first area.
        assertEquals("杭州市", areaManager.getAreaList().get(0).getCity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void provincePickerAddsACityOfTheChosenProvince() {
        CityManagerAddActivity activity = Robolectric.buildActivity(CityManagerAddActivity.class).setup().get();
        // The second fragment is the province picker, cast so the test can reach its adapter.
        ChildCityFragment provinces = (ChildCityFragment) activity.fragments.get(1);
        provinces.showProvince("广东省");
        assertEquals(5, provinces.adapter.getItemCount());
        // Position 1 in 广东省's five-item list is 深圳市; clicking it adds the city and closes the
        // screen.
        provinces.adapter.itemClickListener.onItemClick(1, null);
        assertEquals("深圳市", areaManager.getAreaList().get(0).getCity());
        assertTrue(activity.isFinishing());
    }
}
