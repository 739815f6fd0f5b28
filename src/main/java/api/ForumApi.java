package api;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import java.net.URL;

/**
 * The client of a forum module's server (XML-RPC at the module's ForumUrl). A fault or a failed call
 * comes back as an unsuccessful ApiResponse with the server's message.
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

	private final XmlRpcClient client = new XmlRpcClient();

	public ForumApi(String url) throws Exception {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL(url));
		config.setEnabledForExtensions(true);
		config.setConnectionTimeout(15000);
		config.setReplyTimeout(30000);
		client.setConfig(config);
	}

	public ApiResponse<Object> call(String method, Object... params) {
		ApiResponse<Object> response = new ApiResponse<Object>();
		try {
			response.data = client.execute(method, params);
			response.success = true;
		} catch (XmlRpcException ex) {
			response.message = ex.getMessage();
		}
		return response;
	}
}
