/*
 * Lets the user add a city either by picking it from two pager pages (hot cities and child cities)
 * or by typing a search. The search shows matches from LocalAreaStore in an overlay list with the
 * keyword highlighted. initViews sets things up in a fixed order: the area manager, then the pager
 * with its tabs and listeners, then the search watcher and the search list. Tapping a search
 * result adds that area through AreaManager and closes the screen. Back is refused while the
 * manager has no saved areas. Each listener is kept in a field so that onDestroy can detach it.
 */
package com.weather.app.main.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.weather.app.R;
import com.weather.app.bean.Area;
import com.weather.app.view.MyToolbar;

import androidx.fragment.app.FragmentPagerAdapter;

import toolkit.common.utils.ToastUtils;

import app.registry.ServiceRegistry;
import app.area.AreaManager;
import app.store.LocalAreaStore;
import lib.weather.common.ui.base.BaseLayoutActivity;
import lib.weather.common.ui.base.adapter.BaseRecyclerAdapter;
import lib.weather.common.ui.base.adapter.BaseViewHolder;
import lib.weather.common.utils.StatusBarUtils;
import lib.weather.common.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CityManagerAddActivity extends BaseLayoutActivity {

    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.fl_list)
    public FrameLayout flListView;
    @BindView(R.id.ll_no_data)
    public View llNoData;
    @BindView(R.id.my_toolbar)
    public MyToolbar myToolbar;

    public PagerAdapter pagerAdapter;
    /**
     * 城市管理
     */
    public AreaManager cityManager;

    public List<Fragment> fragments;
    public CitySearchAdapter searchAdapter;
    public TextWatcher searchWatcher;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * 初始化tab
     */
    private void initTabs() {
        // One custom tab is built per pager page, and tabs[i] is indexed directly, so the city_tab
        // array needs at least as many entries as there are pages.
        int count = pagerAdapter.getCount();
        LayoutInflater inflater = LayoutInflater.from(this);
        String[] tabs = getResources().getStringArray(R.array.city_tab);
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.item_city_tab, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            ImageView ivBg = view.findViewById(R.id.iv_bg);
            ImageView ivTag = view.findViewById(R.id.iv_tag);
            TextSizeUtils.applyTextSize(tvTitle, R.dimen.common_16dp);
            // The first tab uses bg_city_tag_1 and the others use bg_city_tag_2, the same rule
            // that updateTabIcon applies later.
            ivBg.setBackgroundResource(i == 0 ? R.drawable.bg_city_tag_1 : R.drawable.bg_city_tag_2);
            tvTitle.setText(tabs[i]);
            tab.setCustomView(view);
            tabLayout.addTab(tab);
            // Visibility is set after addTab because TabLayout selects the first tab added when
            // none is selected yet. The first tab therefore shows ivTag, and the others show ivBg.
            ivBg.setVisibility(tab.isSelected() ? View.GONE : View.VISIBLE);
            ivTag.setVisibility(tab.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化搜索
     */
    private void initSearch() {
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The keyword is updated before the items, so rows rebound by setItems already
                // highlight the new text.
                if (searchAdapter != null) {
                    searchAdapter.setKeyword(text.toString());
                }
                // Clearing the field hides the result overlay and stops there.
                if (TextUtils.isEmpty(text) || text.length() == 0) {
                    flListView.setVisibility(View.GONE);
                    return;
                }
                flListView.setVisibility(View.VISIBLE);
                // The raw text is searched in LocalAreaStore. A null result returns early and
                // leaves the previous matches in place.
                List<Area> data = LocalAreaStore.getInstance().searchAreas(text.toString());
                if (data == null || searchAdapter == null) {
                    return;
                }
                searchAdapter.setItems(data);
                // The empty-state view appears only when the search ran and found zero areas.
                llNoData.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etSearch.addTextChangedListener(searchWatcher);
    }

    /**
     * 初始化搜索列表
     */
    private void initSearchList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new CitySearchAdapter();
        recyclerView.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener((position, view) -> {
            // The list is disabled, then the chosen area is added through the manager, and the
            // screen is closed right away.
            recyclerView.setEnabled(false);
            Area searchCity = searchAdapter.getItem(position);
            cityManager.addCity(searchCity);
            finish();
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The current location's address, or an empty string when there is no location area, is
        // handed to both pages.
        Area location = ServiceRegistry.getInstance().get(AreaManager.class).getLocationArea();
        String address = "";
        if (location != null) {
            address = location.getAddress();
        }
        fragments = new ArrayList<>();
        fragments.add(HotCityFragment.newInstance(address));
        fragments.add(ChildCityFragment.newInstance(address));
        // The offscreen limit equals the page count, so both fragments stay alive while the user
        // switches pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            @NonNull
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // initTabs reads the page count from pagerAdapter, so it must run after the adapter is
        // created. Listeners are attached after the tabs exist, so the automatic first-tab
        // selection does not call onTabSelected.
        initTabs();
        initListeners();
    }

    /**
     * 更新选中状态
     *
     * @param tab 需要更新的tab
     */
    private void updateTabIcon(TabLayout.Tab tab) {
        // A tab without a custom view is left unchanged.
        View v = tab.getCustomView();
        if (v != null) {
            ImageView ivBg = v.findViewById(R.id.iv_bg);
            ImageView ivTag = v.findViewById(R.id.iv_tag);
            ivBg.setBackgroundResource(tab.getPosition() == 0 ? R.drawable.bg_city_tag_1 : R.drawable.bg_city_tag_2);
            ivBg.setVisibility(tab.isSelected() ? View.GONE : View.VISIBLE);
            ivTag.setVisibility(tab.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 启动添加城市页面
     */
    public static void start(Context context) {
        // A null context is ignored. Starting an activity from a context that is not an Activity
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CityManagerAddActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 添加事件监听
     */
    private void initListeners() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping the pager selects the matching tab, and onTabSelected then sets the
                // pager to the page it is already on. The page index is also recorded in the
                // manager.
                if (tabLayout != null && tabLayout.getTabAt(position) != null) {
                    tabLayout.getTabAt(position).select();
                }
                cityManager.setSelectedPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The listener does not fire for the starting page, so page 0 is recorded in the manager
        // directly.
        cityManager.setSelectedPage(0);

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabIcon(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both the selected and the unselected tab are refreshed, so the tag and
                // background images swap between them.
                updateTabIcon(tab);
                if (viewPager != null) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_manager_add;
    }

    @Override
    public void initViews() {
        StatusBarUtils.applyStatusBar(this);
        // cityManager must be set before initViewPager, because initListeners calls
        // setSelectedPage on it.
        cityManager = ServiceRegistry.getInstance().get(AreaManager.class);
        initViewPager();
        initSearch();
        initSearchList();
        TextSizeUtils.applyTextSize(etSearch, R.dimen.common_16dp);
        myToolbar.updateTextSize();
    }

    /**
     * 搜索Adapter, 搜索内容高亮
     */
    public static class CitySearchAdapter extends BaseRecyclerAdapter<Area> {
        public String keyword;

        public CitySearchAdapter() {
        }

        @Override
        public void onBindItem(BaseViewHolder baseViewHolder, final int position) {
            // 加载符合条件的ItemView
            ViewHolder viewHolder = (ViewHolder) baseViewHolder;
            // Only the first occurrence of the keyword is coloured. For example, the keyword "an"
            // in "Xi'an" is found at index 3 and spans 3 to 5. When the address is empty, the
            // title is not set at all.
            String text = getItem(position).getRealAddr();
            if (!TextUtils.isEmpty(text)) {
                if (TextUtils.isEmpty(keyword) || keyword.length() <= 0) {
                    viewHolder.tvTitle.setText(text);
                } else {
                    int index = text.indexOf(keyword);
                    if (index == -1) {
                        viewHolder.tvTitle.setText(text);
                    } else {
                        SpannableString style = new SpannableString(text);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0182FF")), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.tvTitle.setText(style);
                    }
                }
            }
            viewHolder.viewLine.setVisibility(View.VISIBLE);
            // The divider is hidden on the last result row and shown on every other row.
            viewHolder.viewLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The reported position is the one captured at bind time; initSearchList's
                    // listener uses it to fetch the item.
                    itemClickListener.onItemClick(position, v);
                }
            });
        }

        /**
         * 设置搜索Keyword
         *
         * @param keyword 关键字
         */
        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public int getItemLayout(int viewType) {
            return R.layout.item_city_search;
        }

        /**
         * 自定义ViewHolder
         */
        public static class ViewHolder extends BaseViewHolder {
            @BindView(R.id.tv_title)
            public TextView tvTitle;
            @BindView(R.id.view_line)
            public View viewLine;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only when the manager holds at least one saved area; otherwise a
        // toast asks the user to choose a city.
        List<Area> savedCities = cityManager.getAreaList();
        if (savedCities != null && savedCities.size() > 0) {
            super.onBackPressed();
        } else {
            ToastUtils.show("请至少选择一个城市");
        }
    }

    @Override
    public void onDestroy() {
        // Listeners stored during setup are removed from their views before the activity is torn
        // down.
        if (etSearch != null && searchWatcher != null) {
            etSearch.removeTextChangedListener(searchWatcher);
        }
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (tabLayout != null && tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        super.onDestroy();
    }

}
