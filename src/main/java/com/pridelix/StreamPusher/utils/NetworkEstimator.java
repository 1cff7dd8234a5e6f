/*
 * Singleton that decides how hard to shed queued packets when a send buffer backs up.
 * estimateDropLevel maps buffered milliseconds to a level, with a hold band, and applyDropLevel
 * removes packets from the caller's queue for a level. The drop code treats AudioBuffer items of
 * type 0 and 1 as video, with type 1 as the key frame. packetQueue is scratch space shared by both
 * drop helpers.
 */
package com.pridelix.StreamPusher.utils;

import com.pridelix.StreamPusher.media.AudioBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class NetworkEstimator {
	private static NetworkEstimator pendingVideoBuffer = null;
	private List<AudioBuffer> packetQueue = new ArrayList<>();
	private long reservedMemory = 50;                //reserved free memory, in MB
	private long maxBufferSize = reservedMemory;        //estimated maximum buffer size, in MB

	private int dropLevel = 0;
	private boolean keyFrameSeen = false;


	private NetworkEstimator() {
		// Max heap in MB minus the 50 MB reserve, floored at 0; a 256 MB heap gives 206.
		maxBufferSize = Runtime.getRuntime().maxMemory() / 1024L / 1024L; //MB
		maxBufferSize = Math.max(maxBufferSize - reservedMemory, 0);
		ALog.d("NetworkEstimator", "mMaxMemory: " + maxBufferSize);
	}


	/**
	 * After a type-1 packet is seen, every later type-0 packet is removed. keyFrameSeen is never
	 * reset, so on later calls all type-0 packets go even before a new key frame. Iteration stops
	 * at the first null entry.
	 */
	private int dropVideoPackets(Queue<AudioBuffer> queue) {
		packetQueue.clear();
		for (AudioBuffer bfInfo : queue) {
			if (bfInfo == null) {
				break;
			}
			// 遇到关键帧之后的非关键帧都丢弃
			if (bfInfo.type == 1) {
				keyFrameSeen = true;
			} else if (bfInfo.type == 0 && keyFrameSeen) {
				packetQueue.add(bfInfo);
			}
		}
		for (int i = 0; i < packetQueue.size(); i++) {
			queue.remove(packetQueue.get(i));
		}
		return packetQueue.size();
	}

	/**
	 * 获取全局唯一的NetworkEstimator实例
	 *
	 * @return NetworkEstimator实例
	 */
	public static synchronized NetworkEstimator getInstance() {
		if (pendingVideoBuffer == null) {
			pendingVideoBuffer = new NetworkEstimator();
		}

		return pendingVideoBuffer;
	}

	private int dropAllVideoPackets(Queue<AudioBuffer> queue) {
		packetQueue.clear();

		for (AudioBuffer bfInfo : queue) {
			if (bfInfo.type == 0 || bfInfo.type == 1) {
				packetQueue.add(bfInfo);
			}
		}
		for (int i = 0; i < packetQueue.size(); i++) {
			queue.remove(packetQueue.get(i));
		}
		return packetQueue.size();
	}


	/**
	 * 获取决议后的丢弃等级
	 *
	 * 决议策略：
	 * 1.缓冲大于20s,丢弃全部
	 * 2.缓冲大于2s,丢弃视频帧中的非关键帧
	 * 3.缓冲不大于1s,不丢弃
	 * 4.其余情况保持上次的丢弃等级
	 *
	 * @param bufferLength 缓冲区长度, ms
	 * @return 丢弃等级
	 */
	public int estimateDropLevel(long bufferLength) {
		// From 1001 to 2000 ms the previous level is returned unchanged, so 1500 ms after a level
		// of 32 stays 32. This method never yields 64.
		if (bufferLength > 20000) {
			dropLevel = 128;
		} else if (bufferLength > 2000) {
			dropLevel = 32;
		} else if (bufferLength <= 1 * 1000) {
			dropLevel = 0;
		}
		return dropLevel;
	}

	/**
	 * 根据丢弃等级进行丢弃
	 *
	 * @param dropLevel 丢弃等级
	 * @param queue     待丢弃的包队列
	 */
	public void applyDropLevel(int dropLevel, Queue<AudioBuffer> queue) {
		// Levels are ranges: 128 or more clears the queue, 64 to 127 removes all type 0 and 1
		// packets, and anything below 32 removes nothing.
		if (dropLevel >= 128) {//丢弃全部
			ALog.e("NetworkEstimator", "DROP_ALL");
			queue.clear();
		} else if (dropLevel >= 64) {//丢弃全部视频
			ALog.e("NetworkEstimator", "DROP_ALL_VIDEO");
			dropAllVideoPackets(queue);
		} else if (dropLevel >= 32) {//丢弃非关键帧
			ALog.e("NetworkEstimator", "DROP_VIDEO");
			dropVideoPackets(queue);
		}
	}

}
