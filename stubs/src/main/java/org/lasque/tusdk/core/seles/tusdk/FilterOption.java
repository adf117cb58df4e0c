package org.lasque.tusdk.core.seles.tusdk;

/**
 * Stand-in for TuSDK's filter option (the TuSDK engine can't be had): one filter of a group.
 */
public class FilterOption {
    public long id;
    public String code;

    public FilterOption(long id, String code) {
        this.id = id;
        this.code = code;
    }
}
