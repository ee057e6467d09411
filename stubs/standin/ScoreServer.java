// Stand-in for the game's score server (Config.API_GET_USER): an HTTP server on loopback that
// takes a form POST of id, name and score, keeps the newest score of each id in memory, and
// answers {"result":[{id, name, score, top}, [{id, name, score}, ...]]}: the poster with its rank
// by score, then all players, best first.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private final Map<String, String[]> players = new LinkedHashMap<String, String[]>();

	/** Starts the server on a free loopback port and returns the URL to post to. */
	public static String start() throws IOException {
		final ScoreServer scores = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body;
				try {
					body = scores.post(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
				} catch (JSONException e) {
					throw new IOException(e);
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream output = exchange.getResponseBody();
				output.write(body);
				output.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/game/Index.php";
	}

	synchronized String post(String form) throws IOException, JSONException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String id = fields.get("id");
		players.put(id, new String[] { id, fields.get("name"), fields.get("score") });

		List<String[]> ranked = new ArrayList<String[]>(players.values());
		Collections.sort(ranked, new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				return Long.compare(Long.parseLong(b[2]), Long.parseLong(a[2]));
			}
		});
		JSONArray list = new JSONArray();
		int top = 0;
		for (int i = 0; i < ranked.size(); i++) {
			String[] player = ranked.get(i);
			list.put(new JSONObject().put("id", player[0]).put("name", player[1]).put("score", player[2]));
			if (player[0].equals(id))
				top = i + 1;
		}
		JSONObject me = new JSONObject().put("id", id).put("name", fields.get("name"))
				.put("score", fields.get("score")).put("top", top);
		return new JSONObject().put("result", new JSONArray().put(me).put(list)).toString();
	}
}
