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
 * that pair answers {"status":1|0,"msg":...,"data":...}. State lives in memory, starting from the seed
 * data in Accounts and in each module.
 */
public class Backend {

	public final Accounts accounts = new Accounts();
	/** Requests answered so far. */
	public volatile int calls;
	private final Map<String, Module.Action> actions = new HashMap<String, Module.Action>();
	private final Map<Class<?>, Module> modules = new HashMap<Class<?>, Module>();
	private HttpServer server;

	/** Starts a fresh server with every module and the seed data, on a free port. */
	public static Backend start() throws IOException {
		Backend backend = new Backend();
		// one line per module; each module registers its own actions
		backend.add(new UserModule(backend));
		backend.listen();
		return backend;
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

	private void listen() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		calls++;
		int code = 200;
		JSONObject body;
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
