/*
 * Runs an HTTP server on the loopback address at a port the system picks, and start points the
 * http.proxyHost and http.proxyPort system properties at it, so plain-http requests sent through
 * the JVM's default proxy arrive here with absolute URIs. handle joins the host and path of that
 * URI, picks one of three page builders, and answers 404 with "Not found" for anything else. Every
 * request rereads its data file through records, which splits each line on '|' and keeps trailing
 * empty fields, so edits to the folder show on the next request. The search pages keep a record
 * only when its text holds every whitespace-separated word of the decoded query parameter.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sites the app reads, which can't be reached here: a small HTTP server on
 * 127.0.0.1 that the JVM uses as its http proxy, so the app's own addresses stay. It answers by
 * host and path with pages built from the data files of one folder (stubs/data holds a sample):
 * <ul>
 * <li>www.sportbet.com/lines/fighting_ufc: the odds page, from events.txt</li>
 * <li>www.sherdog.com/stats/fightfinder?SearchTxt=: the fight finder's search, from fighters.txt</li>
 * <li>api.search.live.net/json.aspx?query=: the news search's JSON, from news.txt</li>
 * </ul>
 * Each file holds one record a line, its fields split by '|'; lines starting with '#' are comments.
 */
public class SiteStandIn implements HttpHandler {

	private final File data;
	private final HttpServer server;

	private SiteStandIn(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/**
	 * Starts the stand-in on the data files in the folder and makes it the JVM's http proxy.
	 */
	public static SiteStandIn start(File data) throws IOException {
		SiteStandIn standIn = new SiteStandIn(data);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.server.getAddress().getPort()));
		return standIn;
	}

	/**
	 * Stops answering; the proxy setting stays, so the sites are then out of reach.
	 */
	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String address = uri.getHost() + uri.getPath();
		String page = null;
		String type = "text/html";
		if (address.equals("www.sportbet.com/lines/fighting_ufc")) {
			page = oddsPage();
		} else if (address.equals("www.sherdog.com/stats/fightfinder")) {
			page = fightFinder(parameter(uri, "SearchTxt"));
		} else if (address.equals("api.search.live.net/json.aspx")) {
			page = news(parameter(uri, "query"));
			type = "application/json";
		}
		byte[] body = (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * events.txt: event|date|fight type|fighter one|odds one|fighter two|odds two, one bout a line.
	 * Each fight has its own tbody, headed by "event - fight type". A later fight of the same event
	 * and type, or a fight with an empty event, comes without that header, in a tbody of
	 * whitespace, the fight row and whitespace.
	 */
	private String oddsPage() throws IOException {
		StringBuilder page = new StringBuilder("<html><body><table>\n");
		page.append("<tbody><tr><td>SPORTS SCHEDULES - MMA</td></tr></tbody>\n");
		List<String[]> bouts = records("events.txt");
		for (int i = 0; i < bouts.size(); i++) {
			String[] b = bouts.get(i);
			String fightRow = "<tr><td valign=\"top\">" + b[1] + "\n<br /></td><td></td>"
					+ "<td valign=\"top\" style=\"white-space:nowrap\">" + b[3] + "<br />" + b[5] + "</td><td></td>"
					+ "<td align=\"left\" class=\"item\" valign=\"top\">" + b[4] + "<br />" + b[6] + "</td><td></td></tr>";
			String[] before = i > 0 ? bouts.get(i - 1) : null;
			if (b[0].isEmpty() || before != null && before[0].equals(b[0]) && before[2].equals(b[2])) {
				page.append("<tbody> ").append(fightRow).append(" </tbody>\n");
			} else {
				page.append("<tbody><tr class=\"TopRow\"><td colspan=\"6\">").append(b[0]).append(" - ").append(b[2])
						.append("</td></tr>").append(fightRow).append("</tbody>\n");
			}
		}
		return page.append("</table></body></html>\n").toString();
	}

	/**
	 * fighters.txt: name|nickname|height|weight|association|Sherdog id|image. Lists the fighters
	 * whose name holds every word searched for, ignoring case.
	 */
	private String fightFinder(String search) throws IOException {
		StringBuilder rows = new StringBuilder();
		for (String[] f : records("fighters.txt")) {
			if (holdsAll(f[0], search)) {
				rows.append("<tr class=\"fighter\"><td><img class=\"lazy\" src=\"").append(f[6]).append("\" data-original=\"")
						.append(f[6]).append("\" /></td><td><a href=\"/fighter/").append(f[5]).append("\">")
						.append(f[0]).append("</a></td><td>").append(f[1]).append("</td><td>").append(f[2])
						.append("</td><td>").append(f[3]).append("</td><td>").append(f[4]).append("</td></tr>\n");
			}
		}
		String results = rows.length() == 0 ? "<p>Sorry, your search came up with zero records.</p>\n"
				: "<table class=\"fightfinder_result\">\n" + rows + "</table>\n";
		return "<html><body><div class=\"content\">\n" + results + "</div>\n<!-- RIGHT COLUMN -->\n"
				+ "<div class=\"right\"></div></body></html>\n";
	}

	/**
	 * news.txt: title|url|source|snippet|date. Answers the items whose title or snippet holds
	 * every word of the query, ignoring case, under the model's field names.
	 */
	private String news(String query) throws IOException {
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		for (String[] n : records("news.txt")) {
			if (holdsAll(n[0], query) || holdsAll(n[3], query)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("title", n[0]);
				item.put("url", n[1]);
				item.put("source", n[2]);
				item.put("snippet", n[3]);
				item.put("date", n[4]);
				results.add(item);
			}
		}
		Map<String, Object> terms = new LinkedHashMap<String, Object>();
		terms.put("searchTerms", query);
		Map<String, Object> news = new LinkedHashMap<String, Object>();
		news.put("total", results.size());
		news.put("offset", 0);
		news.put("results", results);
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		response.put("query", terms);
		response.put("news", news);
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("searchResponse", response);
		return new Gson().toJson(json);
	}

	private static boolean holdsAll(String text, String words) {
		for (String word : words.trim().toLowerCase().split("\\s+")) {
			if (!text.toLowerCase().contains(word)) {
				return false;
			}
		}
		return true;
	}

	private static String parameter(URI uri, String name) throws IOException {
		for (String pair : uri.getRawQuery().split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	private List<String[]> records(String file) throws IOException {
		List<String[]> records = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(data, file).toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				records.add(line.split("\\|", -1));
			}
		}
		return records;
	}
}
