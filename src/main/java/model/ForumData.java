package model;

/**
 * A forum module's state: the server's forum info once loaded, and whether the user is signed in.
 */
public class ForumData {
	public Object forumInfo;
	public boolean signedIn;

	public boolean isSignedIn() {
		return signedIn;
	}
}
