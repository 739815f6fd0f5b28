package com.appyet.metadata;

/**
 * The app-wide settings of the shipped metadata.
 */
public class MetadataSetting {
	public boolean IsAutoPlayGif;
}
