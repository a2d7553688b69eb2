// Stands in for the app's three web services, all reached through stubs/hosts on 127.0.0.1:80 and
// told apart by path only:
// - the exam site (member.examapp.example): the five sync endpoints of New_UpdateService, answered
//   from data.txt beside this file, and the image files under /images/ that its content names;
// - the account portal (portal.example): login, register and logout, a plain sign-in stand-in
//   that keeps accounts and sessions in memory and answers the XML codes the e/ tasks read;
// - the feedback address (POST /feedback, fields contact and text): kept in StubServer.feedback.
// Files are read from stubs/server/server, relative to the working directory (the project root).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	static final File DIR = new File("stubs/server/server");

	/** Every feedback received, one map (contact, text) each. */
	public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** user name to {password, ssouid}. */
	public static final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();
	/** sid to user name, while logged in. */
	public static final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	private static Map<String, List<Map<String, String>>> data;
	private static HttpServer server;

	public static synchronized void start() {
		if (server != null)
			return;
		try {
			data = new HashMap<String, List<Map<String, String>>>();
			for (String line : Files.readAllLines(new File(DIR, "data.txt").toPath(), StandardCharsets.UTF_8)) {
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] fields = line.split("\t");
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 1; i < fields.length; i++)
					row.put(fields[i].substring(0, fields[i].indexOf('=')), fields[i].substring(fields[i].indexOf('=') + 1));
				data.computeIfAbsent(fields[0], k -> new ArrayList<Map<String, String>>()).add(row);
			}
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("stub server on 127.0.0.1:80");
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String type = "application/json;charset=UTF-8";
		String text = null;
		byte[] body = null;
		if (path.equals("/qzzh/phone/paper/getPapersInfo.shtm")) {
			text = json("paperList", rows("paperList", p.get("updateTime1"), null, null),
					"paperViewList", rows("paperViewList", p.get("updateTime2"), null, null),
					"paperPartList", rows("paperPartList", p.get("updateTime3"), null, null));
		} else if (path.equals("/qzzh/phone/paperstrategy/getPhoneTypeStrategyInfo.shtm")) {
			text = json("phoneTypeStrategy", rows("phoneTypeStrategy", p.get("updateTime1"), null, null),
					"phoneReTypeStrategy", rows("phoneReTypeStrategy", p.get("updateTime2"), null, null));
		} else if (path.equals("/qzzh/phone/questiontype/getQueTypeInfo.shtm")) {
			text = json("QuestionTypeList", rows("QuestionTypeList", p.get("updateTime"), null, null));
		} else if (path.equals("/qzzh/phone/questiontype/getPhoneQuesTypeInfo.shtm")) {
			text = json("PhoneQuestionType", rows("PhoneQuestionType", p.get("updateTime"), null, null));
		} else if (path.equals("/qzzh/phone/question/getPaperQuestionAllInfos.shtm")) {
			text = questions(p);
		} else if (path.startsWith("/images/") && new File(DIR, path).isFile()) {
			type = "image/gif";
			body = Files.readAllBytes(new File(DIR, path).toPath());
		} else if (path.equals("/interface/login.php") || path.equals("/interface/register.php") || path.equals("/api/index.php")) {
			type = "text/xml;charset=UTF-8";
			text = portal(path, p);
		} else if (path.equals("/feedback")) {
			Map<String, String> received = new HashMap<String, String>();
			received.put("contact", p.get("contact"));
			received.put("text", p.get("text"));
			feedback.add(received);
			type = "text/plain;charset=UTF-8";
			text = "ok";
		}
		if (text != null)
			body = text.getBytes(StandardCharsets.UTF_8);
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** One page (startIndex to endIndex, from 1) of a paper view's questions newer than updateTime1, or is_Null. */
	private static String questions(Map<String, String> p) {
		List<String> papers = values(rows("paperViewList", "", "paperViewID", List.of(String.valueOf(p.get("paperViewID")))), "paperID");
		List<String> ids = values(rows("paperQuestionList", "", "paperID", papers), "questionID");
		ids = values(rows("questionInfoList", p.get("updateTime1"), "questionID", ids), "questionID");
		int from = Integer.parseInt(p.get("startIndex")) - 1;
		int to = Math.min(Integer.parseInt(p.get("endIndex")), ids.size());
		if (from >= to)
			return "{\"result\":\"is_Null\"}";
		ids = ids.subList(from, to);
		List<Map<String, String>> links = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows("paperQuestionList", p.get("updateTime3"), "questionID", ids))
			if (papers.contains(row.get("paperID")))
				links.add(row);
		return json("questionInfoList", rows("questionInfoList", p.get("updateTime1"), "questionID", ids),
				"paperQuestionList", links,
				"questionOptionList", rows("questionOptionList", p.get("updateTime2"), "questionID", ids),
				"PhoneReQuestionTypeList", rows("PhoneReQuestionTypeList", p.get("updateTime4"), "questionID", ids));
	}

	/** Login, register and logout: code 0 with ssouid and sid, or -1 (no parameters / no session), -3 (wrong password), -5 (no such user), -9 (user exists). */
	private static String portal(String path, Map<String, String> p) {
		String code = "0";
		String user = p.getOrDefault("username", "");
		String password = p.getOrDefault("passwd", "");
		if (path.equals("/api/index.php")) {
			if (!"ucLogout".equals(p.get("cmd")) || sessions.remove(p.getOrDefault("sid", "")) == null)
				code = "-1";
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>" + code + "</code></response>";
		}
		if (user.isEmpty() || password.isEmpty())
			code = "-1";
		else if (path.equals("/interface/register.php")) {
			if (accounts.putIfAbsent(user, new String[] { password, String.valueOf(1000 + accounts.size()) }) != null)
				code = "-9";
		} else if (!accounts.containsKey(user))
			code = "-5";
		else if (!accounts.get(user)[0].equals(password))
			code = "-3";
		if (!code.equals("0"))
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>" + code + "</code></response>";
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, user);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>0</code><ssouid>" + accounts.get(user)[1]
				+ "</ssouid><sid>" + sid + "</sid></response>";
	}

	/** The rows of a list newer than time (missing or empty: all), and whose key is one of values (key null: any). */
	private static List<Map<String, String>> rows(String list, String time, String key, Collection<String> values) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.getOrDefault(list, List.of()))
			if (row.get("updateTime").compareTo(time == null ? "" : time) > 0 && (key == null || values.contains(row.get(key))))
				out.add(row);
		return out;
	}

	private static List<String> values(List<Map<String, String>> rows, String key) {
		List<String> out = new ArrayList<String>();
		for (Map<String, String> row : rows)
			out.add(row.get(key));
		return out;
	}

	/** {"name":[{"field":"value",...},...],...} from alternating names and row lists. */
	private static String json(Object... namesAndRows) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < namesAndRows.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append(quote((String) namesAndRows[i])).append(":[");
			String sep = "";
			for (Map<String, String> row : (List<Map<String, String>>) namesAndRows[i + 1]) {
				sb.append(sep).append("{");
				sep = ",";
				String fieldSep = "";
				for (Map.Entry<String, String> field : row.entrySet()) {
					sb.append(fieldSep).append(quote(field.getKey())).append(":").append(quote(field.getValue()));
					fieldSep = ",";
				}
				sb.append("}");
			}
			sb.append("]");
		}
		return sb.append("}").toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** Form or query text to a map; a name without "=" gets "". */
	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null || query.isEmpty())
			return map;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}
}
