package org.lasque.tusdk.core.seles.tusdk;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TuSDK's local filter store (the TuSDK engine can't be had). A filter-group file is
 * plain text, one filter a line: "optionId code". Appending reads it off the main thread and
 * reports on the main thread whether the group was loaded.
 */
public class FilterLocalPackage {
    private static final FilterLocalPackage SHARED = new FilterLocalPackage();
    private final Map<Long, FilterGroup> groups = new LinkedHashMap<>();

    public interface FilterLocalPackageAppendFileDelegate {
        void onFilterLocalFileAppend(String filePath, boolean local);
    }

    public static FilterLocalPackage shared() {
        return SHARED;
    }

    public void asyncAppendFilterGroup(String filePath, String groupId, int flags,
                                       FilterLocalPackageAppendFileDelegate delegate) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean loaded = appendFilterGroup(filePath, groupId);
            main.post(() -> delegate.onFilterLocalFileAppend(filePath, loaded));
        }).start();
    }

    private boolean appendFilterGroup(String filePath, String groupId) {
        FilterGroup group;
        try {
            group = new FilterGroup(Long.parseLong(groupId));
        } catch (NumberFormatException e) {
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2) {
                    group.filters.add(new FilterOption(Long.parseLong(parts[0]), parts[1]));
                }
            }
        } catch (IOException | NumberFormatException e) {
            return false;
        }
        if (group.filters.isEmpty()) {
            return false;
        }
        synchronized (groups) {
            groups.put(group.groupId, group);
        }
        return true;
    }

    public FilterGroup getFilterGroup(long groupId) {
        synchronized (groups) {
            return groups.get(groupId);
        }
    }

    public List<FilterOption> getGroupFilters(FilterGroup group) {
        return group == null ? null : new ArrayList<>(group.filters);
    }

    /** The built-in "Normal" (no filter), then every loaded code, groups in load order. */
    public List<String> getCodes() {
        List<String> codes = new ArrayList<>();
        codes.add("Normal");
        synchronized (groups) {
            for (FilterGroup group : groups.values()) {
                for (FilterOption option : group.filters) {
                    codes.add(option.code);
                }
            }
        }
        return codes;
    }

    public FilterWrap getFilterWrap(String code) {
        return new FilterWrap(code);
    }
}
