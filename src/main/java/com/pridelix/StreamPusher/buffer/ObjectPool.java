/*
 * Caches reusable objects in buckets keyed by a size value, each bucket a concurrent queue. get
 * takes from the bucket for that key or returns null, and put adds to it. The constructor's
 * capacity caps how many objects one bucket keeps, with -1 meaning no cap.
 */
package com.pridelix.StreamPusher.buffer;

import android.util.Log;
import android.util.SparseArray;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ObjectPool<T> {

    private class Bucket{

        private Queue<T> queue = new ConcurrentLinkedQueue<>();

        public Bucket(){}

        public T poll(){
            return queue.poll();
        }

        public void offer(T t){
            // Beyond the cap the object is dropped.
            if (capacity == -1 || queue.size() < capacity){
                queue.offer(t);
            }
        }

        public void clear(){
            queue.clear();
        }

    }

    /**
     * Maximum objects per bucket, not the size keys that put and get take.
     */
    private int capacity = -1;
    private SparseArray<Bucket> buckets;

    public ObjectPool(){
        buckets = new SparseArray<>();
    }

    public ObjectPool(int capacity){
        this.capacity = capacity;
        buckets = new SparseArray<>();
    }

    // Rounds up to the next 1 KiB step; an exact multiple still gets one more step.
    public int normalizeCapacity(int need){
        // Example: 1500 gives 1 + 1 = 2, so 2048; 2048 gives 3072; 0 gives 1024.
        int pivot = need >>> 10;
        pivot += 1;
        return pivot << 10;
    }

    public void clear(){
        Log.d("PoolArena", "clear ...");
        int oldCapacity = capacity;
        // a capacity of 0 rejects offers while the buckets are emptied
        capacity = 0;
        // Iterates a clone of the bucket array, but the buckets themselves are shared, so their
        // queues are emptied.
        SparseArray<Bucket> oldBuckets = buckets.clone();
        for (int i = 0; i < oldBuckets.size(); i++){
            oldBuckets.valueAt(i).clear();
        }
        capacity = oldCapacity;
    }

    public void put(int capacity, T t){
        Bucket bucket = buckets.get(capacity);
        if (bucket == null){
            bucket = new Bucket();
            buckets.put(capacity, bucket);
        }
        bucket.offer(t);
    }

    /**
     * A miss creates an empty bucket and returns null, leaving the caller to allocate.
     */
    public T get(int capacity){
        Bucket bucket = buckets.get(capacity);
        if (bucket == null){
            bucket = new Bucket();
            buckets.put(capacity, bucket);
        }
        return bucket.poll();
    }

}
