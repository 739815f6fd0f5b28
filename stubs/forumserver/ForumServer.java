// Replacement for the forum server that a forum module talks to (not available here): an XML-RPC server on the
// loopback address holding, in memory, the forum read from a JSON data file (members with passwords and avatars,
// categories with their forums and threads, private conversations, who is online and how many guests).
// Start: java forumserver.ForumServer <data file> <port>. Refusals are XML-RPC faults carrying the message.
package forumserver;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class ForumServer {
	private final JSONObject forum;
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final WebServer webServer;

	public ForumServer(String dataFile, int port) throws Exception {
		forum = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		webServer = new WebServer(port, InetAddress.getLoopbackAddress());
		((XmlRpcServerConfigImpl) webServer.getXmlRpcServer().getConfig()).setEnabledForExtensions(true);
		webServer.getXmlRpcServer().setErrorLogger(new XmlRpcErrorLogger() {
			@Override
			public void log(String message, Throwable ex) {
				System.err.println("Forum server: " + message);
			}
		});
		webServer.getXmlRpcServer().setHandlerMapping(name -> request -> {
			Object[] params = new Object[request.getParameterCount()];
			for (int i = 0; i < params.length; i++) {
				params[i] = request.getParameter(i);
			}
			synchronized (this) {
				try {
					return call(name, params);
				} catch (XmlRpcException ex) {
					throw ex;
				} catch (Exception ex) {
					throw new XmlRpcException(ex.toString());
				}
			}
		});
		webServer.start();
	}

	public static void main(String[] args) throws Exception {
		ForumServer server = new ForumServer(args[0], Integer.parseInt(args[1]));
		System.out.println("Forum server on " + server.url());
	}

	public String url() {
		return "http://localhost:" + webServer.getPort() + "/";
	}

	public void stop() {
		webServer.shutdown();
	}

	private Object call(String method, Object[] p) throws Exception {
		switch (method) {
			case "get_forum_info":
				return map("name", forum.optString("name"), "description", forum.optString("description"));
			case "get_forum":
				return tree(forum.optJSONArray("forums"));
			case "get_statistics":
				return statistics();
			case "login":
				JSONObject member = member((String) p[0]);
				if (member == null || !member.optString("password").equals(p[1])) {
					throw new XmlRpcException(1, "Incorrect user name or password");
				}
				String token = UUID.randomUUID().toString();
				sessions.put(token, member.optString("name"));
				JSONArray online = forum.optJSONArray("online");
				if (online == null) forum.put("online", online = new JSONArray());
				if (!strings(online).contains(member.optString("name"))) online.put(member.optString("name"));
				return map("token", token, "username", member.optString("name"));
			case "get_conversations":
				return conversations(signedIn(p[0]), (Integer) p[1], (Integer) p[2]);
			case "new_conversation":
				return newConversation(signedIn(p[0]), ((String) p[1]).trim(), (String) p[2], (String) p[3]);
			default:
				throw new XmlRpcException(2, "Unknown method " + method);
		}
	}

	private String signedIn(Object token) throws XmlRpcException {
		String name = sessions.get(token);
		if (name == null) throw new XmlRpcException(3, "Please sign in to see your conversations");
		return name;
	}

	private JSONObject member(String name) {
		JSONArray members = forum.optJSONArray("members");
		for (int i = 0; members != null && i < members.length(); i++) {
			if (members.optJSONObject(i).optString("name").equalsIgnoreCase(name)) return members.optJSONObject(i);
		}
		return null;
	}

	private Object[] tree(JSONArray forums) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; forums != null && i < forums.length(); i++) {
			JSONObject f = forums.optJSONObject(i);
			list.add(map("title", f.optString("title"), "description", f.optString("description"), "logo", f.optString("logo"),
					"forums", tree(f.optJSONArray("forums"))));
		}
		return list.toArray();
	}

	/** Counts the figures the data holds: threads and posts of the forum tree, members, who is online. */
	private Map<String, Object> statistics() {
		Map<String, Object> stats = new HashMap<String, Object>();
		if (forum.has("forums")) {
			long[] counts = new long[2];
			Set<String> posters = new HashSet<String>();
			countThreads(forum.optJSONArray("forums"), counts, posters);
			stats.put("total_threads", counts[0]);
			stats.put("total_posts", counts[1]);
			if (forum.has("members")) stats.put("active_members", (long) posters.size());
		}
		if (forum.has("members")) stats.put("total_members", (long) forum.optJSONArray("members").length());
		if (forum.has("online") || forum.has("guests")) {
			long guests = forum.optLong("guests");
			long online = forum.has("online") ? forum.optJSONArray("online").length() : 0;
			stats.put("total_online", online + guests);
			stats.put("guest_online", guests);
		}
		return stats;
	}

	private void countThreads(JSONArray forums, long[] counts, Set<String> posters) {
		for (int i = 0; i < forums.length(); i++) {
			JSONArray threads = forums.optJSONObject(i).optJSONArray("threads");
			for (int t = 0; threads != null && t < threads.length(); t++) {
				List<String> posts = strings(threads.optJSONObject(t).optJSONArray("posts"));
				counts[0]++;
				counts[1] += posts.size();
				posters.addAll(posts);
			}
			if (forums.optJSONObject(i).has("forums")) countThreads(forums.optJSONObject(i).optJSONArray("forums"), counts, posters);
		}
	}

	/** One page of the member's conversations, newest first. */
	private Object[] conversations(String name, int page, int perPage) throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		JSONArray all = forum.optJSONArray("conversations");
		for (int i = 0; all != null && i < all.length(); i++) {
			if (strings(all.optJSONObject(i).optJSONArray("participants")).contains(name)) mine.add(all.optJSONObject(i));
		}
		mine.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		List<Object> list = new ArrayList<Object>();
		for (int i = page * perPage; i < Math.min(mine.size(), (page + 1) * perPage); i++) {
			JSONObject c = mine.get(i);
			Map<String, Object> participants = new HashMap<String, Object>();
			for (String participant : strings(c.optJSONArray("participants"))) {
				JSONObject m = member(participant);
				participants.put(participant, map("username", participant.getBytes(StandardCharsets.UTF_8), "icon_url", m == null ? "" : m.optString("avatar")));
			}
			list.add(map("conv_id", c.optString("id"), "conv_subject", c.optString("subject"), "starter_id", c.optString("starter"),
					"last_time", iso().parse(c.optString("time")), "participants", participants));
		}
		return list.toArray();
	}

	private Map<String, Object> newConversation(String name, String recipient, String subject, String message) throws Exception {
		JSONObject to = member(recipient);
		if (to == null) throw new XmlRpcException(4, "There is no member named " + recipient);
		if (subject.trim().isEmpty()) throw new XmlRpcException(5, "Please enter a subject");
		JSONArray all = forum.optJSONArray("conversations");
		if (all == null) forum.put("conversations", all = new JSONArray());
		String id = String.valueOf(all.length() + 1);
		all.put(new JSONObject().put("id", id).put("subject", subject).put("starter", name).put("time", iso().format(new Date()))
				.put("participants", new JSONArray().put(name).put(to.optString("name"))).put("messages", new JSONArray().put(message)));
		return map("conv_id", id);
	}

	private static List<String> strings(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
		return list;
	}

	private static SimpleDateFormat iso() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}
}
