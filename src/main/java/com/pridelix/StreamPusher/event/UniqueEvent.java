/*
 * An Event that, unless allowDuplicate is set, can be posted only once per code until remove
 * clears that code. post records the instance in a static registry keyed by code, and while an
 * entry for the code exists, later posts log an error and return false without delivering. The
 * type is always this class's simple name.
 */
package com.pridelix.StreamPusher.event;

import android.util.SparseArray;

import com.pridelix.StreamPusher.utils.ALog;

public class UniqueEvent extends  Event {
    /**
     * Shared by every instance and guarded by locking on itself.
     */
    private static SparseArray<Event> registry =  new SparseArray<>();

    public boolean allowDuplicate = false;

    private UniqueEvent(int code)
    {
        super(code);
        setType(UniqueEvent.class.getSimpleName());
    }
    private UniqueEvent(int code, boolean allowDuplicate)
    {
        super(code);
        setType(UniqueEvent.class.getSimpleName());
        this.allowDuplicate = allowDuplicate;
    }

    public static UniqueEvent create(int code){
        return new UniqueEvent(code);
    }

    public static UniqueEvent create(int code,boolean allowDuplicate){
        UniqueEvent instance  = new UniqueEvent(code,allowDuplicate);
        return instance;
    }

    /**
     * Until this runs for a code, every non-duplicate post with that code is refused.
     */
    public static void remove(int code)
    {
        synchronized (registry){
            registry.remove(code);
        }
    }

    @Override
    public boolean post(){

        // With allowDuplicate set, the registry is neither checked nor written, so such posts
        // never block later unique ones.
        if( !allowDuplicate){
            synchronized (registry) {
                Event evt = registry.get(code.intValue());
                if (evt != null) {
                    ALog.e("UserEvent","excessive, event id : " + evt.code);
                    return false;
                }
                // The put happens under the same lock as the check, so two threads posting the
                // same code cannot both get through.
                registry.put(code.intValue(), this);
            }
        }

        EventBus2.getDefault().post(this);
        return true;

    }
}
