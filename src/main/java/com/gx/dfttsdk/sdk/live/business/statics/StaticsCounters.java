/*
 * Persists a set of per-action counters in private shared preferences, one long per counter, keyed
 * by the counter's field name. The constructor loads every counter, callers change the
 * package-visible fields directly, and save() writes them all back. Reflection finds the counters,
 * so no list of keys has to be kept in step with the fields.
 */
package com.gx.dfttsdk.sdk.live.business.statics;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * How often each counted action happened, kept across starts: the counts are read from the SDK's
 * preferences when made and written back by save().
 */
class StaticsCounters {

    /**
     * Name of the preferences file; being static and not a long, it is never taken for a counter.
     */
    private static final String PREFS = "gxcoreframework_statics_counters";

    long createCameraSwitch;
    long createBeauty;
    long createOrientation;
    long createShare;
    long createStart;
    long createClose;
    long pushOwnerInfo;
    long pushBeauty;
    long pushShare;
    long pushCameraSwitch;
    long pushClose;
    long pushFinishClose;
    long pushFinishContinue;
    long pullOwnerInfo;
    long pullDanmu;
    long pullShare;
    long pullGift;
    long pullOwnerInfoReport;
    long pullClose;
    long pullFinishAttention;
    long pullLandDanmuSwitch;
    long pushDataOnly;
    long pullDataOnly;

    /**
     * Without an SDK context every counter stays 0, and a key never saved also reads as 0.
     */
    StaticsCounters() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        try {
            for (Field field : counterFields()) {
                field.setLong(this, prefs.getLong(field.getName(), 0L));
            }
        } catch (IllegalAccessException e) {
            // the fields are this class's own
        }
    }

    /**
     * Writes every counter through one editor; with no SDK context nothing is written.
     */
    void save() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        try {
            for (Field field : counterFields()) {
                editor.putLong(field.getName(), field.getLong(this));
            }
        } catch (IllegalAccessException e) {
            // the fields are this class's own
        }
        // apply() stores the values asynchronously and does not report failure.
        editor.apply();
    }

    /**
     * Picks every non-static long field, so a new long field is saved and loaded with no other
     * change. Renaming a field changes its key, so that counter starts again from 0.
     */
    private static java.util.List<Field> counterFields() {
        java.util.List<Field> fields = new java.util.ArrayList<Field>();
        for (Field field : StaticsCounters.class.getDeclaredFields()) {
            if (field.getType() == long.class && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static SharedPreferences prefs() {
        Context context = DFTTSdkLive.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
