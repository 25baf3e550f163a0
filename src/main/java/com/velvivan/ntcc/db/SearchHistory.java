/*
 * Holds one search term. The no-argument constructor creates an empty entry, and the other
 * constructor sets the name directly.
 */
package com.velvivan.ntcc.db;

public class SearchHistory {

    private String name;

    public SearchHistory() {
    }

    public SearchHistory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
