package org.lasque.tusdk.core.seles.tusdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TuSDK's filter group (the TuSDK engine can't be had): an id and its filters.
 */
public class FilterGroup {
    public long groupId;
    public final List<FilterOption> filters = new ArrayList<>();

    public FilterGroup(long groupId) {
        this.groupId = groupId;
    }

    public FilterOption getFilterOption(long optionId) {
        for (FilterOption option : filters) {
            if (option.id == optionId) {
                return option;
            }
        }
        return null;
    }
}
