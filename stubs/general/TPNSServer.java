package general;

/*
 * Stand-in for the push (TPNS) server (outside, out of reach here): a small HTTP server on 127.0.0.1
 * keeping which camera UIDs each phone (app id and phone id) gets pushes for, and recording every
 * registration and removal. POST /register and POST /unregister take the form fields appid, udid, uid.
 * Start: TPNSServer tpns = TPNSServer.start(); then ThreadTPNS.TPNS_URL = tpns.getUrl(); tpns.stop() at the end.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TPNSServer
{
	private final HttpServer server;
	private final Set<String> mappings = new HashSet<String>();
	private final List<String> registrations = new ArrayList<String>();
	private final List<String> removals = new ArrayList<String>();

	private TPNSServer() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static TPNSServer start() throws IOException
	{
		return new TPNSServer();
	}

	public void stop()
	{
		server.stop(0);
	}

	public String getUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Each registration and removal received, as "appid udid uid". */
	public synchronized List<String> getRegistrations()
	{
		return new ArrayList<String>(registrations);
	}

	public synchronized List<String> getRemovals()
	{
		return new ArrayList<String>(removals);
	}

	public synchronized boolean isRegistered(String appid, String udid, String uid)
	{
		return mappings.contains(appid + " " + udid + " " + uid);
	}

	public synchronized void register(String appid, String udid, String uid)
	{
		mappings.add(appid + " " + udid + " " + uid);
		registrations.add(appid + " " + udid + " " + uid);
	}

	private synchronized void handle(HttpExchange ex) throws IOException
	{
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String key = form.get("appid") + " " + form.get("udid") + " " + form.get("uid");
		int status = 200;
		String reply;
		if (!ex.getRequestMethod().equals("POST"))
		{
			status = 405;
			reply = "method not allowed";
		}
		else if (ex.getRequestURI().getPath().equals("/register"))
		{
			register(form.get("appid"), form.get("udid"), form.get("uid"));
			reply = "registered " + key;
		}
		else if (ex.getRequestURI().getPath().equals("/unregister"))
		{
			removals.add(key);
			reply = (mappings.remove(key) ? "removed " : "not registered ") + key;
		}
		else
		{
			status = 404;
			reply = "not found";
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(out);
		}
	}
}
