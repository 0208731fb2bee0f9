package com.lorveno.walk.app.db.entity;

import org.litepal.crud.DataSupport;

/**
 * A cup the user drinks from, stored through LitePal: its capacity in ml and the drink type
 * recorded for a drink of that size (see ConfigManager).
 */
public class Cup extends DataSupport {
    public int id;
    public int capacity;
    public int type;

    public Cup() {
    }

    public Cup(int capacity, int type) {
        this.capacity = capacity;
        this.type = type;
    }
}
