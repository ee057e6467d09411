/*
 * Turns the name/value pairs into a form-encoded string and sends it over HttpURLConnection, as a
 * POST body or appended to the URL as a GET query. It then reads the whole response and parses it
 * as one JSON object. Every IOException or JSONException is printed and turned into a null result,
 * so callers must check for null.
 */
package alsanix.duoihinhbatchu.vn.common;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends form-encoded pairs to a server and reads its answer as JSON.
 */
public class JSONParser {

	/**
	 * "POST" sends the pairs in the body, "GET" in the query. Returns null when the request or
	 * the parse fails.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				// Pairs are joined with '&' with none before the first; for example,
				// (id,7),(name,Minh) gives "id=7&name=Minh". Names and values are URL-encoded as
				// UTF-8, so a space becomes '+'.
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection;
			if (method.equals("POST")) {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream output = connection.getOutputStream();
				output.write(form.toString().getBytes("UTF-8"));
				output.close();
			} else {
				// Any method other than the exact string "POST" lands here; with no pairs the URL
				// ends in a bare "?".
				connection = (HttpURLConnection) new URL(url + "?" + form).openConnection();
			}
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int count;
			// read returns -1 at the end of the stream, and the loop stops on any count of zero or
			// less.
			while ((count = input.read(data)) > 0) {
				buffer.write(data, 0, count);
			}
			input.close();
			// A body that is not a JSON object, for example a top-level array, throws
			// JSONException and yields null.
			return new JSONObject(buffer.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
