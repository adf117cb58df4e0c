package com.bramerel.app.bean;

/**
 * One material picture: id, url, lock flag (1 = locked), group name, and the group it was listed
 * under (set by the screen, not sent by the server).
 */
public class ZenmeLorBean {
    private Long pic_id;
    private String pic_url;
    private Integer lock;
    private String group_name;
    private transient HotGroupBean group;

    public Long getPic_id() {
        return pic_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public Integer getLock() {
        return lock;
    }

    public String getGroup_name() {
        return group_name;
    }

    public HotGroupBean getGroup() {
        return group;
    }

    public void setGroup(HotGroupBean group) {
        this.group = group;
    }
}
