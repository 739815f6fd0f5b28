package model;

import java.util.Map;

/**
 * A forum module's state: the server's forum info once loaded, and whether the user is signed in
 * (with the session the server gave).
 */
public class ForumData {
	public Map<String, Object> forumInfo;
	public String sessionToken;
	public String userName;

	public boolean isSignedIn() {
		return sessionToken != null;
	}
}
