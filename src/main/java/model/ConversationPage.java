package model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a member's private conversations.
 */
public class ConversationPage {
	public List<ForumConversation> conversations = new ArrayList<ForumConversation>();
}
