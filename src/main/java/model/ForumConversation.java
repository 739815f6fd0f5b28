package model;

import java.util.Date;
import java.util.HashMap;

/**
 * A private conversation. extras holds, under authorKey, the author's entry: "icon_url" (String) and
 * "username" (byte[]).
 */
public class ForumConversation {
	public String conversationId;
	public String title;
	public Date date;
	public String authorKey;
	public HashMap<String, Object> extras;
}
