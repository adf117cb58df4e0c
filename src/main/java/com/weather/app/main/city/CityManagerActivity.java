/*
 * Lists the saved cities from AreaManager and, as an AreaListener, refreshes when it changes. A
 * tap stores the position as the selected page and finishes, so the home opens at that city. The
 * edit button toggles the adapter's edit mode and its own label. onResume writes back the page
 * recorded in initViews and then reloads the list. Removal events reload the list and let the
 * adapter move the default.
 */
package com.weather.app.main.city;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weather.app.R;
import com.weather.app.bean.Area;

import app.area.AreaManager;
import app.registry.ServiceRegistry;
import lib.weather.common.ui.base.BaseLayoutActivity;

/**
 * The saved cities. A tap opens that city's page on the home; edit mode deletes cities and sets
 * the default; add opens the add-city screen.
 */
public class CityManagerActivity extends BaseLayoutActivity implements AreaManager.AreaListener {

    public RecyclerView recyclerView;
    public TextView tvEdit;
    public CityListAdapter adapter;
    public AreaManager areaManager;
    /** The home's page when the list opened; the add screen stores its tab under the same key. */
    private int homePage;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CityManagerActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_manager;
    }

    @Override
    public void initViews() {
        areaManager = ServiceRegistry.getInstance().get(AreaManager.class);
        areaManager.observe(this, this);
        // Read once at creation; onResume writes it back each time the screen returns.
        homePage = areaManager.getSelectedPage();
        recyclerView = findViewById(R.id.recycler_view);
        tvEdit = findViewById(R.id.tv_edit);
        adapter = new CityListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list position is used directly as the home page index, so the order of areaManager's
        // list must match the home's pages.
        adapter.setOnItemClickListener((position, view) -> {
            areaManager.setSelectedPage(position);
            finish();
        });
        tvEdit.setOnClickListener(v -> {
            adapter.setEditMode(!adapter.editMode);
            tvEdit.setText(adapter.editMode ? R.string.city_edit_done : R.string.city_edit);
            // A full refresh redraws every row in the new mode.
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.iv_add_city).setOnClickListener(v -> CityManagerAddActivity.start(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the reload, so the selection matches homePage again whenever this screen
        // returns from the add screen.
        areaManager.setSelectedPage(homePage);
        adapter.setItems(areaManager.getAreaList());
    }

    @Override
    public void onLocationAreaUpdated(Area area) {
        adapter.setItems(areaManager.getAreaList());
    }

    @Override
    public void onAreaRemoved(Area area) {
        adapter.setItems(areaManager.getAreaList());
        // Called after setItems, so the adapter works on the list that no longer holds the removed
        // area.
        adapter.updateDefaultAfterRemove(area);
    }
}
