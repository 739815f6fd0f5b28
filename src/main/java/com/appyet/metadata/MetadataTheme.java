package com.appyet.metadata;

/**
 * The theme colours of the shipped metadata, as colour strings such as "#1565C0".
 */
public class MetadataTheme {
	public String ActionBarBgColor;
	public String PrimaryColor;
	public String AccentColor;
	public String ThemeColor;
	public String BadgeBackgroundColor;
	public String BadgeTextColor;
	public String CompletedColor;
	public String ProgressColor;
}
