package com.cyriria.cloudmatch.bean.database;

/**
 * A bookkeeping value of the store (such as all_item_synced_at), a row of the ConfigMeta table:
 * id, key, value.
 */
public class ConfigMeta {
    private long id;
    private String key;
    private String value;

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
