/*
 * Runs the weather home screen through WeatherRig, which setUp starts before each test. A test
 * sets a position, and openHome keeps both the controller and the activity so lifecycle steps can
 * be replayed. The tests cover several things: located and added cities as pager pages, the
 * current page kept across returns, adding a city through the city manager screens, and the title
 * bar's fade, marker, back-to-top and click forwarding. They also cover the share check and the
 * life index dialog. Several steps idle the main looper between taps because of the shared tap
 * gate described in the comments.
 */
package com.weather.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.main.home.LifeIndexDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.weather.app.main.city.ChildCityFragment;
import com.weather.app.main.city.CityManagerActivity;
import com.weather.app.main.city.CityManagerAddActivity;

import app.area.AreaManager;
import app.registry.ServiceRegistry;
import app.store.LocalAreaStore;
import com.weather.app.view.MainTitleBar;
import h.n.a.o.i.HomeManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can replay pause, stop, restart, start and resume on the same activity.
     */
    private ActivityController<MainActivity> home;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        WeatherRig.start();
    }

    private void openHome() throws Exception {
        home = WeatherRig.openHome();
        activity = home.get();
    }

    @Test
    public void homeLocatesLoadsAndShowsEachCity() throws Exception {
        WeatherRig.setPosition(39.96, 116.30);
        // The first search result is added through AreaManager before the home opens, so the pager
        // holds the located city plus this one: 2 pages.
        ServiceRegistry.getInstance().get(AreaManager.class).addCity(LocalAreaStore.getInstance().searchAreas("成都").get(0));
        openHome();
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("海淀区", activity.mainTitleBar.tvAddress.getText().toString());
        assertTrue(activity.pages.get(0).tvTemperature.getText().toString().endsWith("°"));
        // Selecting page 1 makes the title bar show that city's name once the page change is
        // handled.
        activity.viewPager.setCurrentItem(1);
        WeatherRig.waitFor(() -> "成都市".contentEquals(activity.mainTitleBar.tvAddress.getText()));
        // The added city's page asks for its weather when it is made.
        WeatherRig.waitFor(() -> activity.pages.get(1).lifeItems[0].getVisibility() == View.VISIBLE);
        // Coming back to the home (from a share, say) keeps the city that was shown.
        home.pause().stop().restart().start().resume();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // So does adding a city from the province tab of the list's add screen, which stores its tab.
        activity.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.mainTitleBar.ivAdd.performClick();
        // Robolectric only records started intents, so the list and add screens are built by hand
        // from the intent each earlier screen started.
        ActivityController<CityManagerActivity> list = Robolectric.buildActivity(CityManagerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        list.get().findViewById(R.id.iv_add_city).performClick();
        CityManagerAddActivity add = Robolectric.buildActivity(CityManagerAddActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        add.viewPager.setCurrentItem(1);
        ChildCityFragment provinces = (ChildCityFragment) add.fragments.get(1);
        // Showing a province and clicking its item 1 adds that city. Resuming the list and
        // replaying the home's lifecycle then bring the count to 3. Page 0, selected before
        // leaving, stays current.
        provinces.showProvince("广东省");
        provinces.adapter.itemClickListener.onItemClick(1, null);
        list.pause().resume();
        home.pause().stop().restart().start().resume();
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void titleBarFadesMarksTheLocatedCityAndForwardsClicks() throws Exception {
        WeatherRig.setPosition(39.96, 116.30);
        openHome();
        MainTitleBar bar = activity.mainTitleBar;
        Area located = activity.areas.get(0);
        // The first argument is the located city, so the address gets a start drawable; with these
        // numbers the background is half-transparent white and the back-to-top text stays
        // invisible.
        bar.updateTitle(located, 0, 400, -350);
        assertEquals(0x80FFFFFF, ((ColorDrawable) bar.getBackground()).getColor());
        assertNotNull(bar.tvAddress.getCompoundDrawablesRelative()[0]);
        assertEquals(View.INVISIBLE, bar.tvBackTop.getVisibility());
        // Height 0 is clamped to fully opaque; status 2 is the scrolled-away header.
        Area other = new Area();
        bar.updateTitle(other, 2, 0, -10);
        assertEquals(ContextCompat.getColor(activity, R.color.text_blue_color), ((ColorDrawable) bar.getBackground()).getColor());
        assertNull(bar.tvAddress.getCompoundDrawablesRelative()[0]);
        assertTrue(bar.canGoTop());

        List<Integer> scrolled = new ArrayList<>();
        // HomeManager observers receive the scroll target; backToTop sends 0.
        ServiceRegistry.getInstance().get(HomeManager.class).addObserver(scrolled::add);
        bar.backToTop();
        assertEquals(List.of(0), scrolled);

        List<String> clicks = new ArrayList<>();
        bar.setMainTitleBarClickListener(new MainTitleBar.MainTitleBarClickListener() {
            @Override
            public void onStartClick() {
                clicks.add("add");
            }

            @Override
            public void onShareClick() {
                clicks.add("share");
            }

            @Override
            public void onGameClick() {
                clicks.add("game");
            }
        });
        // ButterKnife's listener takes one tap per main-loop pass.
        for (View view : new View[]{bar.ivAdd, bar.ivShare, bar.ivGameCenter}) {
            shadowOf(Looper.getMainLooper()).idle();
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("add", "share", "game"), clicks);
    }

    @Test
    public void titleBarShareNeedsWeChat() throws Exception {
        WeatherRig.setPosition(39.96, 116.30);
        openHome();
        shadowOf(Looper.getMainLooper()).idle();
        activity.mainTitleBar.ivShare.performClick();
        assertEquals("您还没安装微信客户端", ShadowToast.getTextOfLatestToast());
        // ButterKnife's tap gate is shared by every view: let it open again for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lifeIndexRowOpensItsTipAndAnUnknownLevelLeavesItOut() throws Exception {
        // Xiamen's nearest entry is a city with no district: the fix names the city.
        WeatherRig.setPosition(24.48, 118.09);
        openHome();
        MainActivity.Page page = activity.pages.get(0);
        // Item 1's value index selects the entry in the dressing_tips array that the dialog must
        // show.
        page.lifeItems[1].performClick();
        LifeIndexDialog dialog = (LifeIndexDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int level = Integer.parseInt(page.lifeItems[1].getLifeValueBean().getIndex());
        String[] tips = activity.getResources().getStringArray(R.array.dressing_tips);
        assertEquals(tips[level], dialog.tvTips.getText().toString());
        assertTrue(dialog.tvWeather.getText().toString().startsWith("厦门市 "));
        dialog.dismiss();

        // A value whose index 12 the dialog has no tip for must still open the dialog, with the
        // tips text left empty.
        DailyBean.LifeIndexBean.LifeValueBean odd = new DailyBean.LifeIndexBean.LifeValueBean();
        odd.index = "12";
        odd.desc = "?";
        page.lifeItems[0].setData(R.string.life_ultraviolet, odd, R.drawable.ic_life_ultraviolet);
        page.lifeItems[0].performClick();
        LifeIndexDialog second = (LifeIndexDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals("", ((TextView) second.findViewById(R.id.tv_tips)).getText().toString());
    }
}
