package api;

/**
 * The client of a forum module's server.
 */
public class ForumApi {
	/**
	 * A server answer: success with its data, or a refusal with the server's message.
	 */
	public static class ApiResponse<T> {
		public boolean success;
		public T data;
		public String message;
	}
}
