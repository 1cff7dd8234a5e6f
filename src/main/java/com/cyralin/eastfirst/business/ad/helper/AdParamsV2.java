/*
 * Holds ad parameters in three lazily created inner objects: a Slot with the slot id, an Info with
 * title and url, and a Details with name, code, label and an integer rank. Each setter on the
 * outer class creates its object on first use and fills it on every call. Each getter returns null
 * until the matching setter has run.
 */
package com.cyralin.eastfirst.business.ad.helper;

public class AdParamsV2 {
    private Slot slot;
    private Info info;
    private Details details;

    public class Slot {
        private String slotId;

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }
    }

    /**
     * The Slot is created once; repeated calls replace only the id.
     */
    public void setSlotId(String slotId) {
        if (slot == null) {
            slot = new Slot();
        }
        slot.setSlotId(slotId);
    }

    public class Info {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Takes the url first and the title second, the reverse of the order the setters run; callers
     * that swap them store each value in the other field.
     */
    public void setInfo(String url, String title) {
        if (info == null) {
            info = new Info();
        }
        info.setTitle(title);
        info.setUrl(url);
    }

    /**
     * Returns null if setInfo has never been called.
     */
    public Info getInfo() {
        return info;
    }

    public class Details {
        private String name;
        private String code;
        /**
         * A primitive int, so it reads as 0 until a rank is set, unlike the String fields, which
         * read as null.
         */
        private int rank;
        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getRank() {
            return rank;
        }
    }

    /**
     * The argument order is code, name, label, rank; each call overwrites all four values on the
     * same Details instance.
     */
    public void setDetails(String code, String name, String label, int rank) {
        if (details == null) {
            details = new Details();
        }
        details.setCode(code);
        details.setName(name);
        details.setLabel(label);
        details.setRank(rank);
    }

    public Details getDetails() {
        return details;
    }
}
