package com.cyralin.common.storage;

/**
 * SerializableFileStore under the name ChannelSyncHelper reads it by.
 */
public class ObjectFileReader extends SerializableFileStore {
}
