/*
 * Holds the request parameters for an ad slot in two lazily created inner objects: a Slot that
 * carries only the slot id, and a Details that carries title, url, type and source.
 */
package com.cyralin.eastfirst.business.ad.helper;

public class AdParams {
    /**
     * Holds the slot id; stays null until setSlotId is first called.
     */
    private Slot adParams;
    /**
     * Holds title, url, type and source; stays null until setDetails is first called, so
     * getDetails returns null before that.
     */
    private Details slot;

    public class Slot {
        private String slotId;

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }
    }

    /**
     * Creates the Slot on the first call only, so later calls overwrite the id on the same object.
     */
    public void setSlotId(String slotId) {
        if (adParams == null) {
            adParams = new Slot();
        }
        adParams.setSlotId(slotId);
    }

    public class Details {
        private String title;
        private String url;
        private String type;
        private String source;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Reuses the existing Details, and every call overwrites all four values, including with nulls
     * that are passed in.
     */
    public void setDetails(String title, String url, String type, String source) {
        if (slot == null) {
            slot = new Details();
        }
        slot.setTitle(title);
        slot.setUrl(url);
        slot.setType(type);
        slot.setSource(source);
    }

    public Details getDetails() {
        return slot;
    }
}
