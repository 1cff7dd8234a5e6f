/*
 * Builds a two-filter list, the bilateral filter with the given shaders followed by a skin-whiten
 * filter, and passes it to BaseFilterGroup.
 */
package com.pridelix.StreamPusher.filter;

import com.pridelix.StreamPusher.filter.base.BaseFilterGroup;
import com.pridelix.StreamPusher.filter.base.GPUImageFilter;

import java.util.ArrayList;
import java.util.List;

public class BeautyFilterGroup extends BaseFilterGroup {

    public BeautyFilterGroup(String vsh,String fsh) {
        super(createFilters(vsh,fsh));
    }

    /**
     * Static because it runs inside the super call, before this object is constructed.
     */
    private static List<GPUImageFilter> createFilters(String vsh,String fsh) {
        List<GPUImageFilter> filters = new ArrayList<>();

        filters.add(new BilateralFilter(vsh,fsh));
        filters.add(new GPUImageSkinWhitenFilter(null));

        return filters;
    }
}
