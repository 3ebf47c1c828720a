package com.lanvivo.mjay.thestove.list_items;

/**
 * One drawer row: type 0 is a section header, type 1 an item whose id is a container key.
 */
public class NavigationDrawerItem {
    private int type;
    private String name;
    private int id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
