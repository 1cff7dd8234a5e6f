package com.gx.dfttsdk.sdk.live.common.rxutil;

import android.net.NetworkInfo;

import rx.functions.Func1;

/**
 * 描述：  网络连接状态过滤
 */
public class EventFilter {

    /**
     * Passes when the connectivity state equals any given state; with no states every event is
     * rejected.
     */
    public static Func1<Connectivity, Boolean> filterByNetworkState(
            NetworkInfo.State... states) {
        return new Func1<Connectivity, Boolean>() {
            @Override
            public Boolean call(Connectivity connectivityEvent) {
                // Compares with ==, which matches the enum constants exactly.
                for (NetworkInfo.State state : states) {
                    if (connectivityEvent.getState() == state) {
                        return true;
                    }
                }
                return false;
            }
        };
    }


    /**
     * Filters the given connectivity by network types.
     *
     * @param states the types to filter
     * @return the filter function
     */
    public static Func1<Connectivity, Boolean> filterByType(int... states) {
        // Built once when the filter is created, not per event.
        final int[] statesWithTerminator = appendTerminator(states);

        return new Func1<Connectivity, Boolean>() {
            @Override
            public Boolean call(Connectivity connectivityEvent) {
                // The -1 added at the end is compared like any other entry, so a connectivity
                // whose type is -1 also passes.
                for (int state : statesWithTerminator) {
                    if (connectivityEvent.getType()== state) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Takes the given list of states and appends "-1" to the end to signal the end of
     * data in the array
     */
    protected static int[] appendTerminator(int[] states) {
        // Example: {1, 0} becomes {1, 0, -1}; an empty input becomes {-1}.
        int i = 0;
        int[] statesWithTerminator = new int[states.length + 1];
        for (int state : states) {
            statesWithTerminator[i++] = state;
        }
        statesWithTerminator[i] = -1;
        return statesWithTerminator;
    }
}
