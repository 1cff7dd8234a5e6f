package com.cyralin.eastfirst.business.eastmark.data.model;

import java.util.List;

/**
 * The article kinds an author publishes (the tabs of the author page); keystatus 0 means the
 * session key expired.
 */
public class EastCentreType {
    private int keystatus;
    private List<Type> data;

    public int getKeystatus() {
        return keystatus;
    }

    public List<Type> getData() {
        return data;
    }

    public static class Type {
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
