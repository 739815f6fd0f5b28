package com.appyet.entity.mediastore;

/**
 * A row of the media lists: a header (itemType 0) or a media folder or file from MediaStore.
 */
public class MediaStoreItem {
	public int itemType;
	public String name;
	public String path;
	public String thumbnailUrl;
	public int count;
	public long duration;
	public String mediaType;
}
