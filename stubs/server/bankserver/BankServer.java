// Stands in for the bank's server: a small in-process HTTP/1.1 server (plain JDK sockets + Gson) answering every call the app makes.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmenix.bocop.pension.common.Constants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * 银行服务端替身: 进程内启动, 地址取自 Constants.SERVER, 路径取自 Constants 的各 url.
 * 自写 HTTP 而非 com.sun.net.httpserver: 后者把头名写成 "Set-cookie", 客户端按 "Set-Cookie" 区分大小写查找.
 */
public final class BankServer {

	/** 本服务自己的路径(不在 Constants 中): 广告图片、广告页面、安装包地址与安装包 */
	static final String ADVERT_IMAGE = "/advert/image/", ADVERT_PAGE = "/advert/page/", APK_URL = "/app/apkurl", APK = "/app/pension.apk";
	static final String JSON = "application/json;charset=UTF-8", HTML = "text/html;charset=UTF-8";

	/** 提交到本页地址; 成功时经 window.android 交回客户端 */
	static final String SUBMIT_JS = "<p id=\"msg\"></p><script>"
			+ "function submitForm(state, names, done){var d={};for(var i=0;i<names.length;i++){d[names[i]]=document.getElementById(names[i]).value;}"
			+ "var x=new XMLHttpRequest();x.open('POST',location.href,true);x.setRequestHeader('Content-Type','application/json');"
			+ "x.onload=function(){var r=JSON.parse(x.responseText);if(r.msgcde=='ASR-000000'){window.android.getdata(state,x.responseText);"
			+ "if(done)done();document.getElementById('msg').innerHTML='成功';}else{document.getElementById('msg').innerHTML=r.rtnmsg;}};"
			+ "x.send(JSON.stringify(d));return false;}</script>";

	static final String REGISTER_FORM = "<form onsubmit=\"return submitForm('1',['userid','password','cusname','idtype','idno'],"
			+ "function(){window.android.determine();})\">"
			+ "<p>用户名 <input id=\"userid\"></p><p>密码 <input id=\"password\" type=\"password\"></p>"
			+ "<p>姓名 <input id=\"cusname\"></p><p>证件类型 <input id=\"idtype\" value=\"01\"></p><p>证件号码 <input id=\"idno\"></p>"
			+ "<p><button type=\"submit\">注册</button></p></form>" + SUBMIT_JS;

	static final String BIND_FORM = "<form onsubmit=\"return submitForm('5',['cardno'])\">"
			+ "<p>借记卡号 <input id=\"cardno\" maxlength=\"19\"></p><p><button type=\"submit\">绑定</button></p></form>" + SUBMIT_JS;

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, Route> ROUTES = new HashMap<>();
	private static ServerSocket server;
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "bank-server");
		t.setDaemon(true);
		return t;
	});
	private static volatile BankState state = new BankState();

	private BankServer() {
	}

	/** 启动一次, 再调用无效 */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			URI u = new URI(Constants.SERVER);
			ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(u.getHost(), u.getPort()));
			POOL.execute(() -> {
				while (true) {
					try {
						Socket so = ss.accept();
						POOL.execute(() -> serve(so));
					} catch (IOException e) {
						return;
					}
				}
			});
			server = ss;
		} catch (Exception e) {
			throw new IllegalStateException("bank server: " + e, e);
		}
	}

	/** 停止服务(测试模拟服务器不可达) */
	public static synchronized void stop() {
		try {
			if (server != null)
				server.close();
		} catch (IOException e) {
			// 已关闭
		}
		server = null;
	}

	/** 恢复初始状态 */
	public static void reset() {
		state = new BankState();
	}

	public static BankState state() {
		return state;
	}

	interface Route {
		Object answer(BankState s, Call c) throws Exception;
	}

	/** 原样回答(页面、图片、安装包) */
	static final class Raw {
		final String type;
		final byte[] bytes;

		Raw(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	/** 一次请求: 方法、头、查询参数、JSON(或表单)请求体、会话用户 */
	static final class Call {
		final String method;
		final Map<String, List<String>> headers;
		final Map<String, String> query = new HashMap<>();
		final JsonObject json;
		final List<String> setCookies = new ArrayList<>();
		String user;

		Call(String method, String rawQuery, Map<String, List<String>> headers, byte[] bytes) {
			this.method = method;
			this.headers = headers;
			decode(rawQuery, false, query);
			String body = new String(bytes, StandardCharsets.UTF_8).trim();
			if (body.startsWith("{")) {
				json = JsonParser.parseString(body).getAsJsonObject();
			} else {
				json = new JsonObject();
				Map<String, String> form = new HashMap<>();
				decode(body, true, form);
				form.forEach(json::addProperty);
			}
		}

		/** 查询串里 '+' 按原样保留(密文可含 '+'), 表单里 '+' 为空格 */
		static void decode(String s, boolean form, Map<String, String> into) {
			if (s == null || s.isEmpty())
				return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
				into.put(dec(k, form), dec(v, form));
			}
		}

		static String dec(String s, boolean form) {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
		}

		String header(String name) {
			return first(headers, name);
		}

		String query(String name) {
			return query.getOrDefault(name, "");
		}

		/** 页面提交的参数: 请求体优先, 其次查询串 */
		String param(String name) {
			String v = BankState.str(json, name);
			return v.isEmpty() ? query(name) : v;
		}

		List<String> sids() {
			List<String> sids = new ArrayList<>();
			List<String> cookies = headers.get("Cookie");
			if (cookies != null)
				for (String line : cookies)
					for (String part : line.split(";"))
						if (part.trim().startsWith("SID="))
							sids.add(part.trim().substring(4));
			return sids;
		}

		void newSession(BankState s, String uid) {
			setCookies.add("SID=" + s.newSession(uid) + "; Path=/");
		}
	}

	static String path(String url) {
		try {
			return new URI(url).getPath();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void on(String url, Route r) {
		ROUTES.put(path(url), r);
	}

	/** 须登录: userid 头与 cookie 会话一致, 否则回 无效令牌 */
	static void user(String url, Route r) {
		on(url, (s, c) -> {
			c.user = s.sessionUser(c.header("userid"), c.sids());
			if (c.user == null)
				throw new BankState.BankException("ASR-000004", "无效令牌");
			return r.answer(s, c);
		});
	}

	static {
		on(Constants.urlGetTrdNum, (s, c) -> s.random());
		on(Constants.urlOauthToken, (s, c) -> {
			Map<String, Object> m = s.login(c.query("user_id"), c.query("password"), c.query("enctyp"), c.json);
			c.newSession(s, c.query("user_id"));
			return m;
		});
		on(Constants.urlToken2Cookie, (s, c) -> {
			c.newSession(s, s.token2Cookie(c.json));
			return BankState.map();
		});
		on(Constants.urlDelContainerReg, (s, c) -> {
			s.sessions.keySet().removeAll(c.sids());
			return BankState.map();
		});
		user(Constants.urlUserInfo, (s, c) -> s.userInfo(c.user));
		on(Constants.urlRegister, (s, c) -> "POST".equals(c.method) ? s.register(c.json) : page("注册", REGISTER_FORM));
		on(Constants.urlWebviewLogin, (s, c) -> page("登录", "<p>请在养老宝客户端内登录。</p>"));

		on(Constants.urlAppUpdate, (s, c) -> s.appUpdate());
		on(Constants.SERVER + APK_URL, (s, c) -> BankState.map("url", Constants.SERVER + APK));
		on(Constants.SERVER + APK, (s, c) -> new Raw("application/vnd.android.package-archive", s.apk));
		on(Constants.urlAdvice, (s, c) -> s.advice(c.header("userId"), c.json));
		on(Constants.urlNewsList, (s, c) -> s.newsList(c.json));
		on(Constants.urlNewsDetail, (s, c) -> s.newsDetail(c.json));
		on(Constants.urlAdvertList, (s, c) -> s.advertList(c.json));
		on(Constants.urlAdvertDetail, (s, c) -> s.advertDetail(c.json));

		user(Constants.urlCardListWithBalance, (s, c) -> s.cardList(c.user));
		user(Constants.urlRansomCard, (s, c) -> s.ransomCard(c.user, c.json));
		user(Constants.urlRansomCardChange, (s, c) -> s.ransomCardChange(c.user, c.json));
		user(Constants.urlSecurityCardSign, (s, c) -> s.securityCardSign(c.user));
		user(Constants.urlCheckcardno, (s, c) -> s.checkcardno(c.user, c.json));
		user(Constants.urlReqAccessToken, (s, c) -> s.reqAccessToken(c.user));
		on(Constants.urlAddNewCard, (s, c) -> {
			String uid = c.param("userid"), token = c.param("accesstoken");
			if ("POST".equals(c.method))
				return s.bindCard(uid, token, c.param("cardno"));
			return page("绑定借记卡", s.cardTokenValid(uid, token) ? BIND_FORM : "<p>访问令牌无效或已使用，请返回重试。</p>");
		});

		user(Constants.urlAddsigncontract, (s, c) -> s.signContract(c.user, c.json));
		user(Constants.urlBuyFund, (s, c) -> s.buy(c.user, c.json));
		user(Constants.urlMultipleFundTotalMoney, (s, c) -> s.multipleTotalMoney(c.user, c.json));
		user(Constants.urlAssetStatus, (s, c) -> s.assetStatus(c.user, c.json));
		user(Constants.urlLastUseFund, (s, c) -> s.lastUseFund(c.user, c.json));
		user(Constants.urlQuicklyRansomMaxAmount, (s, c) -> s.quickMaxAmount(c.user, c.json));
		user(Constants.urlT0Ransom, (s, c) -> s.ransom(c.user, c.json, true));
		user(Constants.urlT1Ransom, (s, c) -> s.ransom(c.user, c.json, false));
		user(Constants.urlQueryDealTime, (s, c) -> s.dealTime(c.json));
		user(Constants.urlQueryFundDayBand, (s, c) -> s.fundBand(c.user, c.json));
		user(Constants.urlQueryNormalPayOutDate, (s, c) -> s.normalPayoutDate(c.json));
		user(Constants.urlTradingDetail, (s, c) -> s.tradingDetail(c.user, c.json));

		on(Constants.urlIncomeRate, (s, c) -> s.incomeRate(c.json));
		on(Constants.urlMultipleIncomeRate, (s, c) -> s.multipleIncomeRate(c.json));
		user(Constants.urlQuerydividend, (s, c) -> s.dividend(c.user, c.json));
		user(Constants.urlQuerytotaldividend, (s, c) -> s.totalDividend(c.user, c.json));
		user(Constants.urlQuerymonthytotaldividend, (s, c) -> s.monthDividend(c.user, c.json));
		user(Constants.urlQuerytotaldividendbydate, (s, c) -> s.dividendByDate(c.user, c.json));
		user(Constants.urlIncomeSummary, (s, c) -> s.incomeSummary(c.user, c.json));

		user(Constants.urlAddDeal, (s, c) -> s.addDeal(c.user, c.json));
		user(Constants.urlModifyDeal, (s, c) -> s.modifyDeal(c.user, c.json));
		user(Constants.urlDeleteDeal, (s, c) -> s.deleteDeal(c.user, c.json));
		user(Constants.urlQueryDeal, (s, c) -> s.queryDeal(c.user, c.json));
		user(Constants.urlQueryDealLog, (s, c) -> s.dealLog(c.user, c.json));
	}

	/** 一个连接一次请求, 回答后关闭 */
	static void serve(Socket so) {
		try (Socket s = so) {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String[] line = readLine(in).split(" ");
			if (line.length < 2)
				return;
			Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				int i = h.indexOf(':');
				if (i > 0)
					headers.computeIfAbsent(h.substring(0, i).trim(), k -> new ArrayList<>()).add(h.substring(i + 1).trim());
			}
			if ("100-continue".equalsIgnoreCase(first(headers, "Expect")))
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			byte[] body;
			if ("chunked".equalsIgnoreCase(first(headers, "Transfer-Encoding"))) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
					b.write(in.readNBytes(n));
					readLine(in);
				}
				while (!readLine(in).isEmpty())
					;
				body = b.toByteArray();
			} else {
				body = in.readNBytes(first(headers, "Content-Length").isEmpty() ? 0 : Integer.parseInt(first(headers, "Content-Length")));
			}
			String target = line[1].replaceFirst("^[a-zA-Z]+://[^/]*", "");
			int q = target.indexOf('?');
			handle(out, line[0], q < 0 ? target : target.substring(0, q), q < 0 ? null : target.substring(q + 1), headers, body);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String first(Map<String, List<String>> headers, String name) {
		List<String> v = headers.get(name);
		return v == null ? "" : v.get(0);
	}

	static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read())
			if (b != '\r')
				sb.append((char) b);
		return sb.toString();
	}

	static void handle(OutputStream out, String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body)
			throws IOException {
		List<String> cookies = new ArrayList<>();
		try {
			Route r = ROUTES.get(path);
			if (r == null && path.startsWith(ADVERT_IMAGE))
				r = (s, c) -> advertImage(s.advert(name(path, ADVERT_IMAGE, ".png")));
			if (r == null && path.startsWith(ADVERT_PAGE))
				r = (s, c) -> advertPage(s.advert(name(path, ADVERT_PAGE, ".html")));
			Object answer = null;
			if (r != null) {
				Call c = new Call(method, rawQuery, headers, body);
				BankState s = state;
				synchronized (s) {
					s.catchUp();
					try {
						answer = r.answer(s, c);
						cookies = c.setCookies;
					} catch (BankState.BankException e) {
						answer = BankState.map("msgcde", e.code, "rtnmsg", e.getMessage());
					}
				}
			}
			if (answer == null) {
				send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), cookies);
			} else if (answer instanceof Raw) {
				send(out, 200, ((Raw) answer).type, ((Raw) answer).bytes, cookies);
			} else {
				@SuppressWarnings("unchecked")
				Map<String, Object> fields = (Map<String, Object>) answer;
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("msgcde", BankState.OK);
				m.put("rtnmsg", "交易成功");
				m.putAll(fields);
				send(out, 200, JSON, GSON.toJson(m).getBytes(StandardCharsets.UTF_8), cookies);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(out, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), new ArrayList<>());
		}
	}

	static String name(String path, String prefix, String suffix) {
		String n = path.substring(prefix.length());
		return n.endsWith(suffix) ? n.substring(0, n.length() - suffix.length()) : n;
	}

	static void send(OutputStream out, int status, String type, byte[] bytes, List<String> cookies) throws IOException {
		StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : status == 404 ? " Not Found" : " Error")
				.append("\r\nContent-Type: ").append(type).append("\r\nContent-Length: ").append(bytes.length).append("\r\nConnection: close\r\n");
		for (String cookie : cookies)
			h.append("Set-Cookie: ").append(cookie).append("\r\n");
		out.write(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
		out.write(bytes);
		out.flush();
	}

	// ---- 页面与图片 ----

	static Raw page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
		return new Raw(HTML, html.getBytes(StandardCharsets.UTF_8));
	}

	static Raw advertPage(BankState.Advert a) {
		return a == null ? null : page(a.name, "<p>" + a.name + "，详情请见养老宝客户端。</p>");
	}

	static Raw advertImage(BankState.Advert a) throws IOException {
		if (a == null)
			return null;
		BufferedImage img = new BufferedImage(480, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(a.color));
		g.fillRect(0, 0, 480, 200);
		g.setColor(Color.WHITE);
		g.fillOval(40, 40, 120, 120);
		g.fillRect(200, 80, 240, 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Raw("image/png", out.toByteArray());
	}
}
