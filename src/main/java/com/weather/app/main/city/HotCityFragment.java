/*
 * Shows the hot areas from LocalAreaStore as a three-column grid of city names and adds the one
 * that is tapped. It also holds two helpers that ChildCityFragment shares: showLocation for the
 * located-address line, and addCity, which hands the Area to AreaManager and finishes the hosting
 * activity. areas keeps the same order as the names given to the adapter, so a tapped position
 * maps back to its Area.
 */
package com.weather.app.main.city;

import android.os.Bundle;
import android.text.TextUtils;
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

import app.area.AreaManager;
import app.registry.ServiceRegistry;
import app.store.LocalAreaStore;

/**
 * The hot cities; a tap adds the city and closes the add screen. The located address, if any,
 * heads the list.
 */
public class HotCityFragment extends Fragment {

    /**
     * Argument key for the located address; both fragments read it.
     */
    public static final String ADDRESS_KEY = "address";

    public final CityGridAdapter adapter = new CityGridAdapter();
    public List<Area> areas;

    public static HotCityFragment newInstance(String address) {
        HotCityFragment fragment = new HotCityFragment();
        Bundle args = new Bundle();
        args.putString(ADDRESS_KEY, address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_city_list, container, false);
        showLocation(root.findViewById(R.id.tv_location), getArguments().getString(ADDRESS_KEY));
        // Kept as a field because the click listener indexes it after onCreateView returns.
        areas = LocalAreaStore.getInstance().getHotAreas();
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getCity());
        }
        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(adapter);
        adapter.setItems(names);
        // Position i adds areas.get(i); for example, the first cell adds the first hot area.
        adapter.setOnItemClickListener((position, view) -> addCity(this, areas.get(position)));
        return root;
    }

    static void showLocation(TextView view, String address) {
        // Hidden for a null or empty address. The text is still formatted in either case, so the
        // view holds a string even while hidden.
        view.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        view.setText(view.getContext().getString(R.string.city_location, address));
    }

    static void addCity(Fragment fragment, Area area) {
        ServiceRegistry.getInstance().get(AreaManager.class).addCity(area);
        // requireActivity throws if the fragment is not attached. Finishing closes the whole add
        // screen, not only this tab.
        fragment.requireActivity().finish();
    }
}
