package com.cydenia.duojiao.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server (test scope): a small HTTP server in the same JVM on 127.0.0.1.
 * A request names its action as ?mod=X&act=Y (what ApiHttpClient sends); the action registered for
 * that pair answers {"status":1|0,"msg":...,"data":...}. State lives in memory in the World, starting
 * from Seed. GET files/<name> serves stored files (uploads, seed pictures, game packages),
 * GET h5/<key> the H5 pages and GET vod/<id> the video that a PUT there with its UploadAuth sent.
 */
public class Backend {

	public final World world;
	public final Accounts accounts;
	/** Requests answered so far. */
	public volatile int calls;
	private final Map<String, Module.Action> actions = new HashMap<String, Module.Action>();
	private final Map<Class<?>, Module> modules = new HashMap<Class<?>, Module>();
	private final HttpServer server;

	/** Starts a fresh server with every module and the seed data, on a free port. */
	public static Backend start() throws IOException {
		Backend backend = new Backend();
		// one line per module; each module registers its own actions
		backend.add(new UserModule(backend));
		backend.add(new UploadModule(backend));
		backend.add(new SettingsModule(backend));
		backend.add(new HomeModule(backend));
		backend.add(new DetailModule(backend));
		backend.add(new QaModule(backend));
		backend.add(new ChatModule(backend));
		backend.add(new GameModule(backend));
		backend.add(new FeedModule(backend));
		backend.add(new OrderModule(backend));
		backend.add(new MoneyModule(backend));
		backend.add(new ApplyModule(backend));
		backend.add(new HillModule(backend));
		backend.server.start();
		return backend;
	}

	private Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				if (exchange.getRequestURI().getPath().length() > 1) {
					serve(exchange, exchange.getRequestURI().getPath().substring(1));
				} else {
					answer(exchange);
				}
			}
		});
		world = new World(url());
		accounts = world.accounts;
	}

	/** Address to give ApiHttpClient.setApiUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** A module's state, for tests. */
	public <T extends Module> T module(Class<T> type) {
		return type.cast(modules.get(type));
	}

	void register(String mod, String act, Module.Action action) {
		actions.put(mod + "/" + act, action);
	}

	private void add(Module module) {
		modules.put(module.getClass(), module);
	}

	/** GET files/<name>, h5/<key> or vod/<id>; 404 for anything else. */
	private void serve(HttpExchange exchange, String path) throws IOException {
		if (exchange.getRequestMethod().equals("PUT")) {
			receive(exchange, path);
			return;
		}
		byte[] bytes = null;
		String type = "application/octet-stream";
		synchronized (this) {
			if (path.startsWith("files/")) {
				bytes = world.files.get(path.substring(6));
				if (path.endsWith(".png")) {
					type = "image/png";
				} else if (path.endsWith(".jpg")) {
					type = "image/jpeg";
				}
			} else if (path.startsWith("h5/") && world.pages.containsKey(path.substring(3))) {
				bytes = world.pages.get(path.substring(3)).getBytes("UTF-8");
				type = "text/html; charset=utf-8";
			} else if (path.startsWith("vod/")) {
				bytes = world.files.get(path);
				type = "video/mp4";
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		if (bytes == null) {
			exchange.sendResponseHeaders(404, -1);
		} else if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
			exchange.sendResponseHeaders(200, -1);
		} else {
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
		}
		exchange.close();
	}

	/** PUT vod/<id>: the bytes of the video attach <id>, sent with the UploadAuth given for it; kept as its src. */
	private void receive(HttpExchange exchange, String path) throws IOException {
		byte[] bytes = exchange.getRequestBody().readAllBytes();
		int code = 404;
		synchronized (this) {
			JSONObject video = path.matches("vod/\\d+") ? world.attaches.get(Integer.parseInt(path.substring(4))) : null;
			if (video != null && video.optString("kind").equals("video")) {
				code = video.optString("auth").equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 403;
			}
			if (code == 200) {
				world.files.put(path, bytes);
				World.set(video, "src", world.url(path));
			}
		}
		exchange.sendResponseHeaders(code, -1);
		exchange.close();
	}

	private void answer(HttpExchange exchange) throws IOException {
		calls++;
		int code = 200;
		Object body;
		try {
			Request request = new Request(exchange, accounts);
			Module.Action action = actions.get(request.mod + "/" + request.act);
			if (action == null) {
				code = 404;
				body = Module.fail("no action " + request.mod + "/" + request.act);
			} else {
				synchronized (this) {
					body = action.run(request);
				}
			}
		} catch (Module.Refusal e) {
			body = Module.fail(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = Module.fail(String.valueOf(e));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
