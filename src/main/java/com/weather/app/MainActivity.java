/*
 * Shows one swipeable page for each saved city that is not deleted, and the title bar follows the
 * current page. Cities come from AreaManager into areas. HomePagerAdapter makes a Page for each
 * position and records it in pages, and each Page fills its views from its Area and from
 * weatherByCode. Weather callbacks fill weatherByCode, keyed by area code, and call showAreas,
 * which either rebuilds every page or rebinds the existing ones. onResume runs showAreas first and
 * then picks the page to show.
 */
package com.weather.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MainAppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.weather.app.bean.AlertBean;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.HourlyBean;
import com.weather.app.bean.MinutelyBean;
import com.weather.app.bean.RealTimeBean;
import com.weather.app.main.city.CityManagerActivity;
import com.weather.app.view.DrawerChildLayout;
import com.weather.app.view.HomeAnimLayout;
import com.weather.app.view.LifeIndexSubItem;
import com.weather.app.view.MainTitleBar;
import com.weather.app.view.MainViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.area.AreaManager;
import app.lib.utils.EventTracker;
import app.location.WeatherPresenter;
import app.registry.ServiceRegistry;
import app.share2.ShareService;
import app.util.AirQualityUtils;
import app.weather.WeatherRequester;
import app.weather.skycon.Skycon;
import h.n.a.o.i.HomeManager;
import toolkit.common.utils.ToastUtils;

/**
 * The weather home: one page per city (header with the weather now, life index rows below), the
 * title bar over them, pull to refresh on each page.
 */
public class MainActivity extends AppCompatActivity implements WeatherPresenter.WeatherListener,
        WeatherRequester.WeatherListener, HomeManager.PageScroller {

    /**
     * Set when a splash shown over a running home finished; the home then has nothing to redo.
     */
    public static boolean splashHandled;

    public MainViewPager viewPager;
    public DrawerLayout drawerLayout;
    public MainTitleBar mainTitleBar;
    public HomeAnimLayout homeAnimLayout;
    public DrawerChildLayout drawerChildLayout;
    public FrameLayout adContainer;
    public FrameLayout containerRight;
    public FrameLayout flRightIcon;
    public ImageView ivCloseAdRight;

    /**
     * Set in onCreate from the service registry. onResume, the page callbacks and isLocated read
     * it, so none of them can run before onCreate.
     */
    public AreaManager areaManager;
    /**
     * The cities the pager shows, in AreaManager's order, with deleted entries left out. showAreas
     * refills this one list in place, so the adapter and the pages keep seeing the same instance.
     */
    public final List<Area> areas = new ArrayList<>();
    /**
     * Pages the adapter holds now, in creation order rather than position order, so lookups go by
     * area through findPage.
     */
    public final List<Page> pages = new ArrayList<>();
    /**
     * The latest real-time, daily and minutely data for each area code, as a three-slot array in
     * that order. Page.bind casts the slots back by index, so its order must match onAlertUpdate.
     */
    public final Map<Long, Object[]> weatherByCode = new HashMap<>();
    public final HomePagerAdapter pagerAdapter = new HomePagerAdapter();
    /**
     * A share failure is shown as a toast with the message the service gives.
     */
    public final ShareService.ShareListener shareListener = new ShareService.ShareListener() {
        @Override
        public void onError(int type, String message) {
            ToastUtils.show(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_main);
        ButterKnife.bind(this);
        // Each registration passes the activity together with the listener. areaManager is set
        // before the pager is wired up, so callbacks from the pager and from the pages find it.
        areaManager = ServiceRegistry.getInstance().get(AreaManager.class);
        ServiceRegistry.getInstance().get(HomeManager.class).observe(this, this);
        ServiceRegistry.getInstance().get(WeatherRequester.class).observe(this, this);
        WeatherPresenter.getInstance().observe(this, this);
        ServiceRegistry.getInstance().get(ShareService.class).observe(this, shareListener);

        viewPager.setAdapter(pagerAdapter);
        mainTitleBar.setViewPager(viewPager);
        mainTitleBar.setMainTitleBarClickListener(new MainTitleBar.MainTitleBarClickListener() {
            @Override
            public void onStartClick() {
                CityManagerActivity.start(MainActivity.this);
            }

            @Override
            public void onShareClick() {
                // Shares the current page's app bar and scroll view. If no page has been made yet
                // for the current city, nothing happens.
                Page page = findPage(areaAt(viewPager.getCurrentItem()));
                if (page != null) {
                    ServiceRegistry.getInstance().get(ShareService.class).shareScreenshot(MainActivity.this, page.appBar, page.scrollView, 0);
                }
            }

            @Override
            public void onGameClick() {
                EventTracker.logEvent("weather_home", "game", null);
            }

            @Override
            public void onCleanClick() {
                EventTracker.logEvent("weather_home", "clean", null);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Kept, so that onResume shows this city again unless the city list picked another.
                areaManager.setSelectedPage(position);
                // Offset 0 treats the new page as expanded (title status 0) until its app bar
                // reports an offset.
                mainTitleBar.updateAddress();
                updateTitle(position, 0);
                updateWeatherInfo(position);
            }
        });
        // onResume, which always follows, shows the saved cities.
        WeatherPresenter.getInstance().refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pages are rebuilt or rebound first, so the page count checked below matches the current
        // city list.
        showAreas();
        // The skip_to_loc extra forces the first page; otherwise the last page kept by AreaManager
        // is used. An out-of-range value, such as -1 or a page number from a longer list, leaves
        // the pager where it is.
        int page = getIntent().getBooleanExtra("skip_to_loc", false) ? 0 : areaManager.getSelectedPage();
        if (page >= 0 && page < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(page, false);
        }
        // With skip_to_air, the chosen page's app bar is collapsed. An out-of-range page gives a
        // null area from areaAt and so no page, and nothing happens.
        Page shown = getIntent().getBooleanExtra("skip_to_air", false) ? findPage(areaAt(page)) : null;
        if (shown != null) {
            shown.appBar.collapse();
        }
    }

    /**
     * Rebuilds the pages when the saved cities changed.
     */
    public void showAreas() {
        // AreaManager's list without deleted entries, in the same order.
        List<Area> saved = new ArrayList<>();
        for (Area area : areaManager.getAreaList()) {
            if (!area.isAreaDeled()) {
                saved.add(area);
            }
        }
        // This is compared before areas is overwritten. The same size with isSameArea matching
        // pair by pair counts as unchanged, so moving a city to another place counts as a change.
        boolean changed = !sameAreas(saved, areas);
        areas.clear();
        areas.addAll(saved);
        if (changed) {
            // The pager builds the new pages, and each binds itself as it is made.
            pagerAdapter.notifyDataSetChanged();
            // The indicator count follows the new number of cities.
            mainTitleBar.updateIndicatorCount(areas.size());
        } else {
            // With an unchanged list, the existing pages refresh their views, taking in new
            // weather and the Area objects just copied into areas.
            for (Page page : pages) {
                page.bind();
            }
        }
        // The title bar is updated for the current item in both cases.
        mainTitleBar.updateAddress();
        updateTitle(viewPager.getCurrentItem(), 0);
        updateWeatherInfo(viewPager.getCurrentItem());
    }

    /**
     * Compares in order: [A, B] against [B, A] differ, and two empty lists are the same.
     */
    private static boolean sameAreas(List<Area> a, List<Area> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).isSameArea(b.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Status is 2 when the page's app bar has scrolled its whole range, and 0 otherwise. With a
     * range of 300, offset -300 gives 2 and -150 gives 0. When there is no page the height is 0,
     * so the status is 0.
     */
    private void updateTitle(int position, int offset) {
        Area area = areaAt(position);
        Page page = findPage(area);
        int height = page == null ? 0 : page.appBar.getTotalScrollRange();
        int status = height > 0 && Math.abs(offset) >= height ? 2 : 0;
        mainTitleBar.updateTitle(area, status, height, offset);
    }

    /** The title bar's weather icon and text for the city at position (they don't change with scrolling). */
    private void updateWeatherInfo(int position) {
        Area area = areaAt(position);
        // A city with no sky value leaves the title bar showing what it showed before.
        if (area != null && area.getWeather() != null) {
            Skycon skycon = Skycon.fromValue(area.getWeather());
            mainTitleBar.updateWeatherInfo(skycon.getIconRes(),
                    AirQualityUtils.formatTemperature(area.getTemperature()) + " " + skycon.getDesc(true));
        }
    }

    /**
     * Returns null for any out-of-range position, including -1 and positions past an emptied list;
     * the callers pass that null on.
     */
    private Area areaAt(int position) {
        return position >= 0 && position < areas.size() ? areas.get(position) : null;
    }

    /**
     * Matches by isSameArea, not by position, because pages is in creation order. A null area
     * finds nothing.
     */
    private Page findPage(Area area) {
        for (Page page : pages) {
            if (area != null && page.area.isSameArea(area)) {
                return page;
            }
        }
        return null;
    }

    @Override
    public void onWeatherLoaded(String city, float temperature) {
        // Redraws from AreaManager's list, not from the arguments.
        showAreas();
    }

    @Override
    public void onWeatherError() {
        ToastUtils.show(getString(R.string.weather_load_failed));
        // Every page's refresh ends as failed, since nothing records which page asked.
        for (Page page : pages) {
            page.refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onAlertUpdate(double longitude, double latitude, HourlyBean hourlyBean, DailyBean dailyBean,
                              AlertBean alertBean, MinutelyBean minutelyBean, RealTimeBean realTimeBean,
                              long serverTime, int type) {
        for (Area area : areas) {
            // Cities are matched by exact coordinate equality. Every city with those coordinates
            // gets the same data, and a city whose coordinates differ even slightly gets none.
            if (area.getLongitude() == longitude && area.getLatitude() == latitude) {
                weatherByCode.put(area.getCode(), new Object[]{realTimeBean, dailyBean, minutelyBean});
            }
        }
        // showAreas rebinds or rebuilds the pages so the new data shows, and then the refresh
        // indicators stop.
        showAreas();
        for (Page page : pages) {
            page.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onErrorReceived(int code, String message) {
        // Any error from the requester ends the refresh of all pages as failed, with no message
        // shown.
        for (Page page : pages) {
            page.refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void scrollToTop(int position) {
        Page page = findPage(areaAt(position));
        if (page != null) {
            // Resets both the scroll view and the app bar so the header shows in full. A position
            // with no page does nothing.
            page.scrollView.scrollTo(0, 0);
            page.appBar.expand();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns the title bar to the top when it can, and leaves the activity only
        // when it can't.
        if (mainTitleBar.canGoTop()) {
            mainTitleBar.backToTop();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One city's page. It is its life index rows' area callback.
     */
    public class Page implements h.n.a.q.h.AreaCallback {
        /**
         * Not final: bind swaps in the matching Area from areas, so the page shows fresh values.
         */
        public Area area;
        public final View root;
        public final RefreshLayout refreshLayout;
        public final MainAppBarLayout appBar;
        public final NestedScrollView scrollView;
        public final TextView tvTemperature;
        public final TextView tvWeather;
        public final TextView tvAir;
        public final TextView tvForecast;
        public final LifeIndexSubItem[] lifeItems;

        Page(ViewGroup parent, Area area) {
            this.area = area;
            // Inflated without attaching; instantiateItem adds root to the container.
            root = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_home_page, parent, false);
            refreshLayout = root.findViewById(R.id.refresh_layout);
            appBar = root.findViewById(R.id.app_bar);
            scrollView = root.findViewById(R.id.scroll_view);
            tvTemperature = root.findViewById(R.id.tv_temperature);
            tvWeather = root.findViewById(R.id.tv_weather);
            tvAir = root.findViewById(R.id.tv_air_condition);
            tvForecast = root.findViewById(R.id.tv_future);
            lifeItems = new LifeIndexSubItem[]{root.findViewById(R.id.life_ultraviolet),
                    root.findViewById(R.id.life_dressing), root.findViewById(R.id.life_car_washing),
                    root.findViewById(R.id.life_cold_risk)};
            // Pull to refresh: the located or default city goes through WeatherPresenter, and any
            // other city asks WeatherRequester for itself. The result comes back through the
            // activity's listeners, which end the refresh.
            refreshLayout.setOnRefreshListener(layout -> {
                if (isLocated()) {
                    WeatherPresenter.getInstance().refresh();
                } else {
                    ServiceRegistry.getInstance().get(WeatherRequester.class).requestWeather(this.area);
                }
            });
            appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, offset) -> {
                // indexOf compares with equals, which Area doesn't override, so it finds this.area
                // only if it is the very object held in areas, as bind makes it. Only the current
                // page drives the title.
                int position = areas.indexOf(this.area);
                if (position == viewPager.getCurrentItem()) {
                    updateTitle(position, offset);
                }
            });
            // Binds once here; later rebinds come from showAreas.
            bind();
            // The located page's weather comes with the location; another city's is asked for here.
            if (!weatherByCode.containsKey(area.getCode()) && !isLocated()) {
                ServiceRegistry.getInstance().get(WeatherRequester.class).requestWeather(area);
            }
        }

        /** The located city and the saved default are the ones whose weather WeatherPresenter brings. */
        private boolean isLocated() {
            Area saved = areaManager.getDefaultArea();
            // The default is compared by code only. With no saved default, only the located flag
            // counts.
            return area.isLocation() || saved != null && saved.getCode() == area.getCode();
        }

        @Override
        public Area getCurrentArea() {
            // The life index rows get the page's current area, which bind can replace.
            return area;
        }

        void bind() {
            // Adopts the last entry in areas that isSameArea matches. With no sky value, the
            // header shows "--" and empty text. The rows below need data in weatherByCode, so
            // without it they keep what they showed.
            for (Area saved : areas) {
                if (saved.isSameArea(area)) {
                    area = saved;
                }
            }
            Skycon skycon = area.getWeather() == null ? null : Skycon.fromValue(area.getWeather());
            tvTemperature.setText(skycon == null ? "--" : AirQualityUtils.formatTemperature(area.getTemperature()));
            tvWeather.setText(skycon == null ? "" : skycon.getDesc(true));
            Object[] weather = weatherByCode.get(area.getCode());
            if (weather == null) {
                return;
            }
            RealTimeBean realTime = (RealTimeBean) weather[0];
            DailyBean daily = (DailyBean) weather[1];
            MinutelyBean minutely = (MinutelyBean) weather[2];
            // The air text is set only when air quality exists. The index is cast to int, so any
            // fraction is dropped.
            if (realTime != null && realTime.getAir_quality() != null) {
                int aqi = (int) realTime.getAir_quality().getAqi().getChn();
                tvAir.setText(getString(R.string.home_air, AirQualityUtils.getAirLevelText(aqi), aqi));
            }
            // With no minutely data, the no-rain text is shown.
            tvForecast.setText(minutely == null ? getString(R.string.home_2hour_no_rain) : minutely.getDescription());
            if (daily != null && daily.getLife_index() != null) {
                DailyBean.LifeIndexBean index = daily.getLife_index();
                // The four lists follow the order of lifeItems, titles and icons, and index i ties
                // them together.
                List<List<DailyBean.LifeIndexBean.LifeValueBean>> values = new ArrayList<>();
                values.add(index.getUltraviolet());
                values.add(index.getDressing());
                values.add(index.getCarWashing());
                values.add(index.getColdRisk());
                int[] titles = {R.string.life_ultraviolet, R.string.life_dressing, R.string.life_car_washing, R.string.life_cold_risk};
                int[] icons = {R.drawable.ic_life_ultraviolet, R.drawable.ic_life_dressing, R.drawable.ic_life_car_washing, R.drawable.ic_life_cold_risk};
                for (int i = 0; i < lifeItems.length; i++) {
                    List<DailyBean.LifeIndexBean.LifeValueBean> list = values.get(i);
                    // A row whose list is null or empty is left as it was; otherwise only the
                    // list's first value is shown.
                    if (list != null && !list.isEmpty()) {
                        lifeItems[i].setData(titles[i], list.get(0), icons[i]);
                        lifeItems[i].setDailyBean(daily);
                        lifeItems[i].setAreaCallback(this);
                        lifeItems[i].setIndex(i);
                        lifeItems[i].setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Serves one Page for each entry of areas and records it in pages. Because getItemPosition
     * returns POSITION_NONE, notifyDataSetChanged drops and remakes every page.
     */
    public class HomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Area area = areaAt(position);
            return area == null ? null : areaManager.getAreaName(area);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Page page = new Page(container, areas.get(position));
            // Each new page goes into pages so that findPage and showAreas can reach it.
            pages.add(page);
            container.addView(page.root);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Page page = (Page) object;
            // Removed from pages along with its view, so rebinds and lookups skip destroyed pages.
            pages.remove(page);
            container.removeView(page.root);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return ((Page) object).root == view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
