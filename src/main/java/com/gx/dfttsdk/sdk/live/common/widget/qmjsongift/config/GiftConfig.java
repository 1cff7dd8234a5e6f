/*
 * Holds one gift's ids, name and download URLs, plus shared file and folder names used by the gift
 * cache. Two configs are equal exactly when their ids match, and hashCode returns the id, so
 * hashing agrees with equals.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration for gift animations
 */
public class GiftConfig {
  public int id;
  public int attrId;
  public List<Integer> idList = new ArrayList<Integer>();
  public List<Integer> attrIdList = new ArrayList<Integer>();
  public String name = "";
  public String imageUrl = "";
  public String zipUrl = "";
  public String soundUrl = "";

  public static String jsonFileName = "1.json";
  /**
   * The sound file inside an unzipped gift folder.
   */
  public static String soundFileName = "sound.m4a";
  public static String giftFolder = "gift";
  /**
   * GiftCachePaths builds both the zip and the unzip cache folders under this name, and GiftView
   * reads sound files from there.
   */
  public static String giftCacheFolder = "gift";

  private static final int[] codes = new int[]{189, 188, 187, 186, 185, 184, 183, 182, 181, 145};

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GiftConfig that = (GiftConfig) obj;

    if (id != that.id) {
      return false;
    }

    return true;
  }

  @Override
  public String toString() {
    return "GiftConfig{" + "id=" + id + ", attrId=" + attrId + ", name='" + name + '\'' + '}';
  }

  @Override
  public int hashCode() {
    return id;
  }
}
