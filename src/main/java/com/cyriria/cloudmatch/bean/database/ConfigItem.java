package com.cyriria.cloudmatch.bean.database;

/**
 * One stored config value, a row of the ConfigItem table in cloud_conf.db. The columns are the
 * field names in snake case: id, name_space, key, value, update_ts.
 */
public class ConfigItem {
    private long id;
    private String nameSpace;
    private String key;
    private String value;
    /** When the value was last written, in ms; it starts the 15-minute cache window. */
    private long updateTs;

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getUpdateTs() {
        return updateTs;
    }

    public void setUpdateTs(long updateTs) {
        this.updateTs = updateTs;
    }
}
