/*
 * Lets the user pick a city in two steps on one grid. The adapter first lists province names; a
 * tap swaps the grid to that province's areas, and a tap there hands the Area to
 * HotCityFragment.addCity. The province field is the mode switch: null means provinces are
 * showing. cities holds the Area objects in the same order as the displayed names, so one grid
 * position indexes both.
 */
package com.weather.app.main.city;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weather.app.R;
import com.weather.app.bean.Area;

import java.util.ArrayList;
import java.util.List;

import app.store.LocalAreaStore;

/**
 * Province, then city: a tap on a province shows its cities, a tap on a city adds it and closes
 * the add screen; the header goes back to the provinces.
 */
public class ChildCityFragment extends Fragment {

    public final CityGridAdapter adapter = new CityGridAdapter();
    public String province;
    /**
     * Kept parallel to the adapter's names: entry i is the Area shown at position i. It is empty
     * while provinces are listed.
     */
    public List<Area> cities = new ArrayList<>();
    public TextView tvProvince;

    /**
     * Stores the address under the key that HotCityFragment defines, so both fragments show it
     * through the same showLocation helper.
     */
    public static ChildCityFragment newInstance(String address) {
        ChildCityFragment fragment = new ChildCityFragment();
        Bundle args = new Bundle();
        args.putString(HotCityFragment.ADDRESS_KEY, address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_city_list, container, false);
        // Requires arguments; newInstance always sets them.
        HotCityFragment.showLocation(root.findViewById(R.id.tv_location), getArguments().getString(HotCityFragment.ADDRESS_KEY));
        tvProvince = root.findViewById(R.id.tv_province);
        tvProvince.setOnClickListener(v -> showProvince(null));
        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(adapter);
        // Branches on province. With no province chosen, the tapped name is a province and opens
        // it. Otherwise the position picks from cities; for example, position 2 adds the third
        // area.
        adapter.setOnItemClickListener((position, view) -> {
            if (province == null) {
                showProvince(adapter.getItem(position));
            } else {
                HotCityFragment.addCity(this, cities.get(position));
            }
        });
        // Runs only after tvProvince is assigned, because showProvince writes to it.
        showProvince(null);
        return root;
    }

    /**
     * null shows the provinces.
     */
    public void showProvince(String name) {
        province = name;
        List<String> names = new ArrayList<>();
        if (name == null) {
            // Reset so that no stale Area list stays behind while provinces are shown.
            cities = new ArrayList<>();
            names.addAll(LocalAreaStore.getInstance().getProvinces());
            tvProvince.setVisibility(View.GONE);
        } else {
            cities = LocalAreaStore.getInstance().getAreas(name);
            for (Area area : cities) {
                names.add(area.getAddress());
            }
            tvProvince.setText(getString(R.string.city_back_to_provinces, name));
            tvProvince.setVisibility(View.VISIBLE);
        }
        // names and cities are built in the same order, which keeps a tapped position valid for
        // both.
        adapter.setItems(names);
    }
}
