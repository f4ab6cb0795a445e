// Stands in for the bank's server: its in-memory state (users, cards, fund holdings, rates, plans, records, messages) and rules.
package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.common.Fund;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** 银行服务端的内存状态与业务规则; 每个回答都由这里的状态算出 */
public class BankState {

	/** 业务错误: 以 {msgcde, rtnmsg} 回答 */
	public static class BankException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public final String code;

		public BankException(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public static class User {
		public String id, password, cusname, idtype, idno, securityAccrem;
		/** 已实名认证 */
		public boolean realname = true;
	}
	public static class Card { public String userId, accno, accrem; public BigDecimal balance; }
	/** 基金账户: 每个用户每家基金公司一个 */
	public static class Account { public String userId, corpCode, ransomAccrem, lastFundCode, lastAccrem; public boolean signed; }
	public static class Holding {
		public BigDecimal shares = BigDecimal.ZERO.setScale(2), totalDividend = BigDecimal.ZERO.setScale(2);
		public final TreeMap<LocalDate, BigDecimal> dividends = new TreeMap<>();
	}
	public static class Rate { public BigDecimal fundIncome, yield; }
	/** 交易: type 1 买入 2 快速卖出 3 普通卖出 4 自动买入; state 1 成功 2 申请成功(待确认/待到账) */
	public static class Trade { public String seq, userId, accrem, type, state, time; public Fund fund; public LocalDate date, dueDate; public BigDecimal amount; }
	public static class Plan {
		public String treatyNo, userId, accrem, minAmount, minPayMoney, maxPayMoney, payRound, assignDay;
		public Fund fund;
		public LocalDate nextDate;
		public BigDecimal finishMoney = BigDecimal.ZERO.setScale(2);
		public boolean active = true;
	}
	/** 自动买入协议记录: type 01 新建 02 修改 03 取消 */
	public static class PlanLog { public String userId, type, time, cardNo, minAmount, minPayMoney, maxPayMoney, payRound, assignDay; public Fund fund; public LocalDate date; }
	public static class News { public String id, name, content, imageUrl, publishedDate; }
	public static class Advert { public String id, name, imageUrl, linkedUrl; public int color; }
	public static class Advice { public String userId, content, time; }

	public static final String OK = "ASR-000000";
	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HHmmss");
	static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);
	private static final SecureRandom RANDOM = new SecureRandom();

	public Clock clock = Clock.systemDefaultZone();
	public LocalTime cutOff = LocalTime.of(15, 0);
	public final Map<String, User> users = new LinkedHashMap<>();
	public final List<Card> cards = new ArrayList<>();
	public final Map<String, Account> accounts = new HashMap<>();
	public final Map<String, Holding> holdings = new HashMap<>();
	public final Map<Fund, TreeMap<LocalDate, Rate>> rates = new EnumMap<>(Fund.class);
	public final List<Trade> trades = new ArrayList<>();
	public final List<Plan> plans = new ArrayList<>();
	public final List<PlanLog> planLog = new ArrayList<>();
	public final List<News> news = new ArrayList<>();
	public final List<Advert> adverts = new ArrayList<>();
	public final List<Advice> advice = new ArrayList<>();
	/** cookie SID → 用户, access_token → 用户, randomid → random, 绑卡令牌 → 用户 */
	public final Map<String, String> sessions = new HashMap<>(), accessTokens = new HashMap<>(), randoms = new HashMap<>(), cardTokens = new HashMap<>();
	/** 快速卖出已用额度: 用户|公司|日期 与 公司|日期 */
	public final Map<String, BigDecimal> quickUsed = new HashMap<>();
	public BigDecimal quickUserLimit = new BigDecimal("10000.00"), quickPoolLimit = new BigDecimal("1000000.00");
	public BigDecimal newCardBalance = new BigDecimal("10000.00");
	public String version = "1.0", needUpdate = "0";
	public byte[] apk = zip("AndroidManifest.xml", "pension 1.0");
	/** 日终任务已跑到的日期(这天的日初已做, 日终未做) */
	public LocalDate lastDay;
	private int seq;

	public BankState() {
		addUser("zhangsan", "abc123", "张三", "01", "110101199001011234");
		addCard("zhangsan", "6217850100001234567", new BigDecimal("50000.00"));
		addCard("zhangsan", "6217850100007654321", new BigDecimal("20000.00"));
		addUser("wangwu", "abc123", "王五", "01", "110101199202021234").realname = false;
		LocalDate today = today();
		for (Fund f : Fund.values())
			for (int i = 90; i >= 1; i--)
				rate(f, today.minusDays(i));
		lastDay = today;
		String[][] items = {
				{ "养老宝新增快速卖出功能", "<p>养老宝支持快速卖出，资金实时到账。</p>" },
				{ "节假日交易安排", "<p>节假日期间买入的份额将在节后第一个工作日确认。</p>" },
				{ "养老金收益说明", "<p>收益按日计算，每日结转为份额。</p>" } };
		for (int i = 0; i < items.length; i++) {
			News n = new News();
			n.id = String.valueOf(i + 1);
			n.name = items[i][0];
			n.content = items[i][1];
			n.imageUrl = "";
			n.publishedDate = today.minusDays(1 + 7 * i).atTime(9, 0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			news.add(n);
		}
		int[] colors = { 0xE8A23B, 0x3B7FE8 };
		for (int i = 0; i < colors.length; i++) {
			Advert a = new Advert();
			a.id = String.valueOf(i + 1);
			a.name = "养老宝活动" + a.id;
			a.imageUrl = Constants.SERVER + BankServer.ADVERT_IMAGE + a.id + ".png";
			a.linkedUrl = Constants.SERVER + BankServer.ADVERT_PAGE + a.id + ".html";
			a.color = colors[i];
			adverts.add(a);
		}
	}

	// ---- 通用 ----

	public LocalDate today() { return LocalDate.now(clock); }

	LocalDateTime now() { return LocalDateTime.now(clock); }

	static String random(int n) {
		String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(abc.charAt(RANDOM.nextInt(abc.length())));
		return sb.toString();
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String str(JsonObject q, String... names) {
		for (String n : names) {
			JsonElement e = q.get(n);
			if (e != null && !e.isJsonNull())
				return e.getAsString().trim();
		}
		return "";
	}

	static String m2(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

	static String d4(BigDecimal v) { return v.setScale(4, RoundingMode.HALF_UP).toPlainString(); }

	static String ymd(LocalDate d) { return d.format(YMD); }

	static LocalDate date(String s, LocalDate def) {
		try {
			return s.isEmpty() ? def : LocalDate.parse(s.replace("-", ""), YMD);
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** 金额: 大于 0, 两位小数 */
	static BigDecimal amount(String s) {
		try {
			BigDecimal v = new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
			if (v.signum() > 0)
				return v;
		} catch (RuntimeException ignored) {
		}
		throw new BankException("ASR-000202", "金额应大于0元");
	}

	/** 按 firstResult(从1起; 0 同 1)/maxResult 取一页 */
	static <T> List<T> page(List<T> all, String first, String max, int defMax) {
		int from = Math.max(0, parse(first, 1) - 1), size = Math.max(0, parse(max, defMax));
		if (from >= all.size())
			return new ArrayList<>();
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** 按 pageno(从1起)/pagesize 取一页 */
	static <T> List<T> pageNo(List<T> all, JsonObject q, int defSize) {
		int size = Math.max(1, parse(str(q, "pagesize"), defSize)), no = Math.max(1, parse(str(q, "pageno"), 1));
		int from = Math.min(all.size(), (no - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static int parse(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static byte[] zip(String name, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry(name));
			z.write(text.getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	Fund fund(String corp, String code) {
		for (Fund f : Fund.values())
			if (f.corpCode.equals(corp) && (code.isEmpty() || f.fundCode.equals(code)))
				return f;
		throw new BankException("ASR-000201", "基金代码有误");
	}

	Fund fund(JsonObject q) { return fund(str(q, "corpCode", "corpcode"), str(q, "fundCode", "fundcode")); }

	String corp(JsonObject q) { return fund(str(q, "corpCode", "corpcode"), "").corpCode; }

	User user(String id) { return users.get(id); }

	User addUser(String id, String password, String cusname, String idtype, String idno) {
		User u = new User();
		u.id = id;
		u.password = password;
		u.cusname = cusname;
		u.idtype = idtype;
		u.idno = idno;
		users.put(id, u);
		return u;
	}

	public Card addCard(String userId, String accno, BigDecimal balance) {
		Card c = new Card();
		c.userId = userId;
		c.accno = accno;
		c.accrem = String.valueOf(80000001 + cards.size());
		c.balance = balance.setScale(2, RoundingMode.HALF_UP);
		cards.add(c);
		return c;
	}

	public Card card(String accrem) {
		for (Card c : cards)
			if (c.accrem.equals(accrem))
				return c;
		return null;
	}

	Card ownCard(String uid, String accrem) {
		Card c = card(accrem);
		if (c == null || !c.userId.equals(uid))
			throw new BankException("ASR-000203", "该卡不是您名下的借记卡");
		return c;
	}

	public Account account(String uid, String corpCode) {
		return accounts.computeIfAbsent(uid + "|" + corpCode, k -> {
			Account a = new Account();
			a.userId = uid;
			a.corpCode = corpCode;
			return a;
		});
	}

	/** 记下最近一次交易的卡和基金 */
	void lastUsed(String uid, Fund f, String accrem) {
		Account a = account(uid, f.corpCode);
		a.lastAccrem = accrem;
		a.lastFundCode = f.fundCode;
	}

	public Holding holding(String uid, Fund f) { return holdings.computeIfAbsent(uid + "|" + f.name(), k -> new Holding()); }

	// ---- 日历 ----

	static boolean workday(LocalDate d) { return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY; }

	static LocalDate nextWorkday(LocalDate d) {
		do
			d = d.plusDays(1);
		while (!workday(d));
		return d;
	}

	/** 受理日: 工作日截止时间前为当日, 否则下一工作日 */
	LocalDate tradeDay(LocalDate d, LocalTime t) { return workday(d) && t.isBefore(cutOff) ? d : nextWorkday(d); }

	LocalDate tradeDay(JsonObject q) {
		LocalDateTime now = now();
		LocalTime t;
		try {
			t = LocalTime.parse(str(q, "appTime"), HMS);
		} catch (RuntimeException e) {
			t = now.toLocalTime();
		}
		return tradeDay(date(str(q, "appDate"), now.toLocalDate()), t);
	}

	// ---- 收益率与日终任务 ----

	/** 某日万份收益(公式生成, 可被测试覆盖)与七日年化 */
	public Rate rate(Fund f, LocalDate d) {
		TreeMap<LocalDate, Rate> m = rates.computeIfAbsent(f, k -> new TreeMap<>());
		Rate r = m.get(d);
		if (r == null) {
			r = new Rate();
			r.fundIncome = formulaIncome(f, d);
			BigDecimal sum = r.fundIncome;
			for (int i = 1; i < 7; i++) {
				Rate p = m.get(d.minusDays(i));
				sum = sum.add(p != null ? p.fundIncome : formulaIncome(f, d.minusDays(i)));
			}
			r.yield = sum.multiply(new BigDecimal(365)).divide(new BigDecimal(700), 4, RoundingMode.HALF_UP);
			m.put(d, r);
		}
		return r;
	}

	static BigDecimal formulaIncome(Fund f, LocalDate d) {
		double x = 0.60 + 0.06 * f.ordinal() + 0.05 * Math.sin(d.toEpochDay() * (0.21 + 0.04 * f.ordinal()));
		return BigDecimal.valueOf(x).setScale(4, RoundingMode.HALF_UP);
	}

	/** 懒跑日终任务: 每个过去的日子做日终(计收益), 每个新日子做日初(自动买入、确认份额、普通卖出到账) */
	public void catchUp() {
		LocalDate today = today();
		while (lastDay.isBefore(today)) {
			endOfDay(lastDay);
			lastDay = lastDay.plusDays(1);
			startOfDay(lastDay);
		}
	}

	void startOfDay(LocalDate d) {
		for (Plan p : plans)
			if (p.active && !p.nextDate.isAfter(d))
				runPlan(p, d);
		for (Trade t : trades)
			if ("2".equals(t.state) && !t.dueDate.isAfter(d)) {
				if ("3".equals(t.type))
					card(t.accrem).balance = card(t.accrem).balance.add(t.amount);
				else
					holding(t.userId, t.fund).shares = holding(t.userId, t.fund).shares.add(t.amount);
				t.state = "1";
			}
	}

	void endOfDay(LocalDate d) {
		for (Map.Entry<String, Holding> e : holdings.entrySet()) {
			Holding h = e.getValue();
			if (h.shares.signum() <= 0)
				continue;
			Fund f = Enum.valueOf(Fund.class, e.getKey().substring(e.getKey().indexOf('|') + 1));
			BigDecimal div = h.shares.multiply(rate(f, d).fundIncome).divide(TEN_THOUSAND, 2, RoundingMode.HALF_UP);
			h.shares = h.shares.add(div);
			h.totalDividend = h.totalDividend.add(div);
			h.dividends.put(d, div);
		}
		for (Fund f : Fund.values())
			rate(f, d);
	}

	void runPlan(Plan p, LocalDate d) {
		Card c = card(p.accrem);
		BigDecimal excess = c.balance.subtract(new BigDecimal(p.minAmount));
		if (!p.maxPayMoney.isEmpty())
			excess = excess.min(new BigDecimal(p.maxPayMoney));
		BigDecimal min = p.minPayMoney.isEmpty() ? BigDecimal.ONE : new BigDecimal(p.minPayMoney);
		excess = excess.setScale(2, RoundingMode.DOWN);
		if (excess.signum() > 0 && excess.compareTo(min) >= 0) {
			c.balance = c.balance.subtract(excess);
			addTrade(p.userId, p.fund, "4", "2", excess, p.accrem, d, "000000", nextWorkday(d));
			p.finishMoney = p.finishMoney.add(excess);
			lastUsed(p.userId, p.fund, p.accrem);
		}
		p.nextDate = d.plusDays(1);
	}

	Trade addTrade(String uid, Fund f, String type, String state, BigDecimal amount, String accrem, LocalDate date, String time, LocalDate due) {
		Trade t = new Trade();
		t.seq = ymd(date) + String.format("%06d", ++seq);
		t.userId = uid;
		t.fund = f;
		t.type = type;
		t.state = state;
		t.amount = amount;
		t.accrem = accrem;
		t.date = date;
		t.time = time;
		t.dueDate = due;
		trades.add(t);
		return t;
	}

	// ---- 登录与会话 ----

	public Map<String, Object> random() {
		String id = random(16), r = random(16);
		randoms.put(id, r);
		return map("random", r, "randomid", id);
	}

	public Map<String, Object> login(String userId, String password, String enctyp, JsonObject body) {
		User u = user(userId);
		String plain = null;
		if ("1".equals(enctyp)) {
			if (u != null && md5(u.password).equalsIgnoreCase(password))
				plain = u.password;
		} else {
			String random = randoms.remove(str(body, "randomid"));
			if (random == null)
				throw new BankException("ASR-000102", "随机数已失效，请重新登录");
			plain = PasswordCipher.decrypt(password, str(body, "enrandom"), random);
		}
		if (u == null || plain == null || !plain.equals(u.password))
			throw new BankException("ASR-000101", "用户名或密码错误");
		return map("access_token", issueToken(u.id), "expires_in", "7200", "user_id", u.id, "realname", u.realname ? "1" : "0",
				"welcome", u.cusname + "，欢迎您！");
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String issueToken(String uid) {
		String t = random(32);
		accessTokens.put(t, uid);
		return t;
	}

	public String newSession(String uid) {
		String sid = random(24);
		sessions.put(sid, uid);
		return sid;
	}

	/** 会话: userid 头(非空时)须与 cookie 的会话一致 */
	public String sessionUser(String userid, List<String> sids) {
		for (String sid : sids) {
			String u = sessions.get(sid);
			if (u != null && (userid.isEmpty() || userid.equals(u)))
				return u;
		}
		return null;
	}

	/** 令牌换 cookie: 返回用户 id */
	public String token2Cookie(JsonObject q) {
		String uid = str(q, "user_id");
		if (!uid.equals(accessTokens.get(str(q, "access_token"))))
			throw new BankException("ASR-000005", "无效访问令牌");
		return uid;
	}

	public Map<String, Object> userInfo(String uid) {
		User u = user(uid);
		return map("userid", u.id, "cusname", u.cusname, "idtype", u.idtype, "idno", u.idno);
	}

	/** 注册页提交: 新建用户并发令牌 */
	public Map<String, Object> register(JsonObject q) {
		String id = str(q, "userid"), pwd = str(q, "password"), name = str(q, "cusname"), idno = str(q, "idno");
		if (id.length() < 6 || pwd.length() < 6)
			throw new BankException("ASR-000104", "用户名和密码至少6位");
		if (users.containsKey(id))
			throw new BankException("ASR-000105", "该用户名已被注册");
		if (name.isEmpty() || idno.isEmpty())
			throw new BankException("ASR-000106", "请填写姓名和证件号码");
		addUser(id, pwd, name, str(q, "idtype").isEmpty() ? "01" : str(q, "idtype"), idno);
		return map("userid", id, "access_token", issueToken(id), "refresh_token", random(32), "expires_in", "7200",
				"welcome", name + "，欢迎您！");
	}

	// ---- 卡 ----

	public Map<String, Object> cardList(String uid) {
		List<Object> list = new ArrayList<>();
		for (Card c : cards)
			if (c.userId.equals(uid))
				list.add(map("accno", c.accno, "lmtamt", c.accrem, "balance", m2(c.balance)));
		if (list.isEmpty())
			throw new BankException("3800015", "查询无记录");
		return map("cardnolist", list);
	}

	public Map<String, Object> ransomCard(String uid, JsonObject q) {
		Account a = account(uid, corp(q));
		Card c = a.ransomAccrem == null ? null : card(a.ransomAccrem);
		return map("accrem", c == null ? "" : c.accrem, "cardNo", c == null ? "" : c.accno);
	}

	public Map<String, Object> ransomCardChange(String uid, JsonObject q) {
		Account a = account(uid, corp(q));
		String newAccrem = ownCard(uid, str(q, "newAccrem")).accrem;
		if (a.ransomAccrem != null && !a.ransomAccrem.equals(str(q, "oldAccrem")))
			throw new BankException("ASR-000204", "原入账卡不符");
		a.ransomAccrem = newAccrem;
		return map("result", "0");
	}

	public Map<String, Object> securityCardSign(String uid) {
		User u = user(uid);
		if (u.securityAccrem == null)
			throw new BankException("ASR-000012", "您尚未开通养老金保障卡服务");
		return map("accrem", u.securityAccrem);
	}

	public Map<String, Object> checkcardno(String uid, JsonObject q) {
		User u = user(uid);
		if (!u.idtype.equals(str(q, "passtype")) || !u.idno.equals(str(q, "passno")) || !u.cusname.equals(str(q, "cusname")))
			throw new BankException("ASR-000205", "身份信息不符");
		String cardno = str(q, "cardno");
		if (!cardno.matches("\\d{19}"))
			throw new BankException("ASR-000206", "卡号长度不正确");
		for (Card c : cards)
			if (c.accno.equals(cardno) && c.userId.equals(uid)) {
				u.securityAccrem = c.accrem;
				return map("accrem", c.accrem, "cardNo", c.accno);
			}
		throw new BankException("ASR-000203", "该卡不是您名下的借记卡");
	}

	public Map<String, Object> reqAccessToken(String uid) {
		String t = random(32);
		cardTokens.put(t, uid);
		return map("access_token", t);
	}

	public boolean cardTokenValid(String userid, String token) { return userid.equals(cardTokens.get(token)); }

	/** 绑卡页提交: 令牌一次有效 */
	public Map<String, Object> bindCard(String userid, String token, String cardno) {
		if (!cardTokenValid(userid, token))
			throw new BankException("ASR-000208", "绑卡令牌无效或已使用");
		if (!cardno.matches("\\d{19}"))
			throw new BankException("ASR-000206", "卡号长度不正确");
		for (Card c : cards)
			if (c.accno.equals(cardno))
				throw new BankException("ASR-000209", "该卡已绑定");
		cardTokens.remove(token);
		Card c = addCard(userid, cardno, newCardBalance);
		return map("accno", c.accno, "lmtamt", c.accrem, "balance", m2(c.balance));
	}

	// ---- 基金交易 ----

	public Map<String, Object> signContract(String uid, JsonObject q) {
		Account a = account(uid, corp(q));
		String accrem = str(q, "accrem");
		if (!accrem.isEmpty()) {
			ownCard(uid, accrem);
			if (a.ransomAccrem == null)
				a.ransomAccrem = accrem;
			a.lastAccrem = accrem;
		}
		a.signed = true;
		return map("result", "0");
	}

	public Map<String, Object> lastUseFund(String uid, JsonObject q) {
		Fund f = fund(q);
		Account a = account(uid, f.corpCode);
		if (!a.signed)
			throw new BankException("ASR-000210", "无记录");
		return map("corpcode", f.corpCode, "fundcode", a.lastFundCode == null ? f.fundCode : a.lastFundCode,
				"accrem", a.lastAccrem == null ? "" : a.lastAccrem);
	}

	public Map<String, Object> buy(String uid, JsonObject q) {
		Fund f = fund(q);
		Account a = account(uid, f.corpCode);
		if (!a.signed)
			throw new BankException("ASR-000211", "尚未签约，请先签署基金协议");
		Card c = ownCard(uid, str(q, "accrem"));
		BigDecimal amt = amount(str(q, "amount"));
		if (c.balance.compareTo(amt) < 0)
			throw new BankException("ASR-000212", "卡内余额不足");
		c.balance = c.balance.subtract(amt);
		LocalDateTime now = now();
		LocalDate confirm = nextWorkday(tradeDay(now.toLocalDate(), now.toLocalTime()));
		addTrade(uid, f, "1", "2", amt, c.accrem, now.toLocalDate(), now.format(HMS), confirm);
		lastUsed(uid, f, c.accrem);
		return map("confirmWorkday", ymd(confirm), "queryDate", ymd(confirm.plusDays(1)));
	}

	public Map<String, Object> dealTime(JsonObject q) {
		fund(q);
		LocalDate confirm = nextWorkday(tradeDay(q));
		return map("confirmWorkday", ymd(confirm), "queryDate", ymd(confirm.plusDays(1)));
	}

	public Map<String, Object> normalPayoutDate(JsonObject q) {
		fund(q);
		LocalDate capital = nextWorkday(tradeDay(q));
		return map("capitalDate", ymd(capital), "incomeDate", ymd(capital));
	}

	BigDecimal used(String key) { return quickUsed.getOrDefault(key, BigDecimal.ZERO); }

	BigDecimal quickUserLeft(String uid, String corp) {
		return quickUserLimit.subtract(used(uid + "|" + corp + "|" + today())).max(BigDecimal.ZERO);
	}

	BigDecimal quickPoolLeft(String corp) { return quickPoolLimit.subtract(used(corp + "|" + today())).max(BigDecimal.ZERO); }

	public Map<String, Object> fundBand(String uid, JsonObject q) {
		Fund f = fund(q);
		String ope = str(q, "opeValue"), remark;
		if ("02".equals(ope))
			remark = "今日快速卖出额度剩余" + m2(quickUserLeft(uid, f.corpCode)) + "元，";
		else if ("03".equals(ope))
			remark = "，单次自动买入不低于1元";
		else
			remark = "单笔买入金额不超过卡内余额";
		return map("tranDate", ymd(today()), "fundLimitList", Collections.singletonList(map("fundCode", f.fundCode, "opeValue", ope, "remark", remark)));
	}

	public Map<String, Object> quickMaxAmount(String uid, JsonObject q) {
		Fund f = fund(q);
		return map("amount", m2(holding(uid, f).shares.min(quickUserLeft(uid, f.corpCode))));
	}

	/** 卖出: quick 为快速(T+0, 即时到卡), 否则普通(T+1 到账日到卡) */
	public Map<String, Object> ransom(String uid, JsonObject q, boolean quick) {
		Fund f = fund(q);
		Card c = ownCard(uid, str(q, "accrem"));
		BigDecimal amt = amount(str(q, "amount"));
		Holding h = holding(uid, f);
		if (amt.compareTo(h.shares) > 0)
			throw new BankException("ASR-000213", "超出可用余额");
		LocalDateTime now = now();
		if (quick) {
			if (amt.compareTo(quickUserLeft(uid, f.corpCode)) > 0)
				throw new BankException("ASR-000214", "超过今日可快速卖出限额");
			if (amt.compareTo(quickPoolLeft(f.corpCode)) > 0)
				throw new BankException("0009996", "快速取现头寸不足");
			quickUsed.merge(uid + "|" + f.corpCode + "|" + today(), amt, BigDecimal::add);
			quickUsed.merge(f.corpCode + "|" + today(), amt, BigDecimal::add);
			c.balance = c.balance.add(amt);
			addTrade(uid, f, "2", "1", amt, c.accrem, now.toLocalDate(), now.format(HMS), now.toLocalDate());
		} else {
			addTrade(uid, f, "3", "2", amt, c.accrem, now.toLocalDate(), now.format(HMS),
					nextWorkday(tradeDay(now.toLocalDate(), now.toLocalTime())));
		}
		h.shares = h.shares.subtract(amt);
		lastUsed(uid, f, c.accrem);
		return map("result", "0");
	}

	BigDecimal yesterdayDividend(Holding h) { return h.dividends.getOrDefault(today().minusDays(1), BigDecimal.ZERO); }

	public Map<String, Object> multipleTotalMoney(String uid, JsonObject q) {
		Holding h0 = holding(uid, fund(str(q, "corpcode0"), str(q, "fundcode0")));
		Holding h1 = holding(uid, fund(str(q, "corpcode1"), str(q, "fundcode1")));
		return map("totalamount", m2(h0.shares.add(h1.shares)), "amount0", m2(h0.shares), "amount1", m2(h1.shares),
				"totaldividend0", m2(h0.totalDividend), "dividend0", m2(yesterdayDividend(h0)),
				"totaldividend1", m2(h1.totalDividend), "dividend1", m2(yesterdayDividend(h1)));
	}

	public Map<String, Object> assetStatus(String uid, JsonObject q) {
		String corp = corp(q);
		BigDecimal amount = BigDecimal.ZERO, able = BigDecimal.ZERO, frozen = BigDecimal.ZERO, total = BigDecimal.ZERO, div = BigDecimal.ZERO;
		List<Object> list = new ArrayList<>();
		for (Fund f : Fund.values()) {
			if (!f.corpCode.equals(corp))
				continue;
			Holding h = holding(uid, f);
			BigDecimal fr = BigDecimal.ZERO;
			for (Trade t : trades)
				if (t.userId.equals(uid) && t.fund == f && "2".equals(t.state) && !"3".equals(t.type))
					fr = fr.add(t.amount);
			list.add(map("fundCode", f.fundCode, "amountSub", m2(h.shares.add(fr)), "ableAmountSub", m2(h.shares),
					"frozenAmountSub", m2(fr), "blockedAmountSub", "0.00", "totalDividendSub", m2(h.totalDividend),
					"dividendSub", m2(yesterdayDividend(h))));
			amount = amount.add(h.shares).add(fr);
			able = able.add(h.shares);
			frozen = frozen.add(fr);
			total = total.add(h.totalDividend);
			div = div.add(yesterdayDividend(h));
		}
		return map("recordCount", String.valueOf(list.size()), "totalResult", String.valueOf(list.size()), "amount", m2(amount),
				"ableaMount", m2(able), "frozenAmount", m2(frozen), "blockedAmount", "0.00", "totalDividend", m2(total),
				"dividend", m2(div), "yLB016RespList", list);
	}

	// ---- 收益 ----

	Map<String, Object> rateItem(LocalDate d, Rate r) {
		return map("yield", d4(r.yield), "fundIncome", d4(r.fundIncome), "fundincome", d4(r.fundIncome), "currentDate", ymd(d), "fundStatus", "0");
	}

	List<Object> rateRows(Fund f, String beg, String end) {
		LocalDate y = today().minusDays(1);
		List<Object> rows = new ArrayList<>();
		rate(f, y);
		for (Map.Entry<LocalDate, Rate> e : rates.get(f).descendingMap().entrySet())
			if (!e.getKey().isAfter(date(end, y)) && !e.getKey().isBefore(date(beg, LocalDate.MIN)) && !e.getKey().isAfter(y))
				rows.add(rateItem(e.getKey(), e.getValue()));
		return rows;
	}

	public Map<String, Object> incomeRate(JsonObject q) {
		List<Object> all = rateRows(fund(q), str(q, "begDate"), str(q, "endDate"));
		List<Object> items = page(all, str(q, "firstResult"), str(q, "maxResult"), 30);
		return map("recordCount", String.valueOf(items.size()), "totalResult", String.valueOf(all.size()), "items", items);
	}

	public Map<String, Object> multipleIncomeRate(JsonObject q) {
		String beg = str(q, "begdate"), end = str(q, "enddate");
		return map("loop0", rateRows(fund(str(q, "corpcode0"), str(q, "fundcode0")), beg, end),
				"loop1", rateRows(fund(str(q, "corpcode1"), str(q, "fundcode1")), beg, end));
	}

	public Map<String, Object> incomeSummary(String uid, JsonObject q) {
		Fund f = fund(q);
		LocalDate d = date(str(q, "date"), today().minusDays(1));
		Holding h = holding(uid, f);
		rate(f, today().minusDays(1));
		Map.Entry<LocalDate, Rate> r = rates.get(f).floorEntry(d.isBefore(today()) ? d : today().minusDays(1));
		return map("yield", r == null ? "" : d4(r.getValue().yield), "fundincome", r == null ? "" : d4(r.getValue().fundIncome),
				"currentdate", r == null ? "" : ymd(r.getKey()), "fundstatus", "0", "totaldividend", m2(h.totalDividend),
				"dividend", m2(h.dividends.getOrDefault(d, BigDecimal.ZERO)), "amount", m2(h.shares));
	}

	public Map<String, Object> dividend(String uid, JsonObject q) {
		Holding h = holding(uid, fund(q));
		return map("dividend", m2(yesterdayDividend(h)), "divdate", ymd(today().minusDays(1)));
	}

	public Map<String, Object> totalDividend(String uid, JsonObject q) {
		return map("totaldividend", m2(holding(uid, fund(q)).totalDividend));
	}

	List<Object> dividendRows(Holding h, LocalDate beg, LocalDate end, BigDecimal[] sum) {
		List<Object> rows = new ArrayList<>();
		sum[0] = BigDecimal.ZERO;
		for (Map.Entry<LocalDate, BigDecimal> e : h.dividends.descendingMap().entrySet())
			if (!e.getKey().isBefore(beg) && !e.getKey().isAfter(end)) {
				rows.add(map("dividend", m2(e.getValue()), "divdate", ymd(e.getKey())));
				sum[0] = sum[0].add(e.getValue());
			}
		return rows;
	}

	public Map<String, Object> monthDividend(String uid, JsonObject q) {
		BigDecimal[] sum = new BigDecimal[1];
		List<Object> rows = dividendRows(holding(uid, fund(q)), today().minusMonths(1), today().minusDays(1), sum);
		return map("totalDividend", m2(sum[0]), "items", rows);
	}

	public Map<String, Object> dividendByDate(String uid, JsonObject q) {
		BigDecimal[] sum = new BigDecimal[1];
		List<Object> all = dividendRows(holding(uid, fund(q)), date(str(q, "begDate"), LocalDate.MIN),
				date(str(q, "endDate"), today()), sum);
		List<Object> items = page(all, str(q, "firstResult"), str(q, "maxResult"), 10);
		return map("totalDividend", m2(sum[0]), "num", items.size(), "totalResult", all.size(), "yLB014RespList", items);
	}

	// ---- 交易明细 ----

	public Map<String, Object> tradingDetail(String uid, JsonObject q) {
		Fund f = fund(q);
		String type = str(q, "tranType"), beg = str(q, "begDate"), end = str(q, "endDate");
		List<Trade> sorted = new ArrayList<>(trades);
		sorted.sort((a, b) -> (ymd(b.date) + b.time + b.seq).compareTo(ymd(a.date) + a.time + a.seq));
		List<Object> all = new ArrayList<>();
		for (Trade t : sorted) {
			String d = ymd(t.date);
			boolean typeOk = type.isEmpty() || type.equals(t.type) || ("5".equals(type) && ("1".equals(t.type) || "4".equals(t.type)))
					|| ("6".equals(type) && ("2".equals(t.type) || "3".equals(t.type)));
			if (t.userId.equals(uid) && t.fund == f && typeOk && (beg.isEmpty() || d.compareTo(beg) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0))
				all.add(map("tranSeqNo", t.seq, "tranDate", d, "tranTime", t.time, "tranType", t.type, "tranState", t.state, "tranAmount", m2(t.amount)));
		}
		List<Object> items = page(all, str(q, "firstResult"), str(q, "maxResult"), 20);
		return map("items", items, "recordCount", String.valueOf(items.size()), "totalResult", String.valueOf(all.size()));
	}

	// ---- 自动买入 ----

	Plan plan(String uid, String treatyNo) {
		for (Plan p : plans)
			if (p.active && p.userId.equals(uid) && p.treatyNo.equals(treatyNo))
				return p;
		throw new BankException("ASR-000217", "自动买入协议不存在");
	}

	static String minAmount(JsonObject q) {
		String s = str(q, "minAmount");
		try {
			if (new BigDecimal(s).compareTo(new BigDecimal(100)) >= 0)
				return s;
		} catch (RuntimeException ignored) {
		}
		throw new BankException("ASR-000215", "最小留存金额最小为100元");
	}

	void log(Plan p, String type) {
		LocalDateTime now = now();
		PlanLog l = new PlanLog();
		l.userId = p.userId;
		l.fund = p.fund;
		l.type = type;
		l.date = now.toLocalDate();
		l.time = now.format(HMS);
		l.cardNo = card(p.accrem).accno;
		l.minAmount = p.minAmount;
		l.minPayMoney = p.minPayMoney;
		l.maxPayMoney = p.maxPayMoney;
		l.payRound = p.payRound;
		l.assignDay = p.assignDay;
		planLog.add(l);
	}

	public Map<String, Object> addDeal(String uid, JsonObject q) {
		Fund f = fund(q);
		if (!account(uid, f.corpCode).signed)
			throw new BankException("ASR-000211", "尚未签约，请先签署基金协议");
		Card c = ownCard(uid, str(q, "accrem"));
		String min = minAmount(q);
		for (Plan p : plans)
			if (p.active && p.userId.equals(uid) && p.fund == f)
				throw new BankException("ASR-000216", "已有自动买入协议，请修改或撤销");
		Plan p = new Plan();
		p.treatyNo = "T" + ymd(today()) + String.format("%06d", ++seq);
		p.userId = uid;
		p.fund = f;
		p.accrem = c.accrem;
		p.minAmount = min;
		p.minPayMoney = str(q, "minPayMoney");
		p.maxPayMoney = str(q, "maxPayMoney");
		p.payRound = str(q, "payRound");
		p.assignDay = str(q, "assignDay");
		p.nextDate = today().plusDays(1);
		plans.add(p);
		log(p, "01");
		return map("treatyNo", p.treatyNo, "nextDate", ymd(p.nextDate), "finishMoney", m2(p.finishMoney));
	}

	public Map<String, Object> modifyDeal(String uid, JsonObject q) {
		Plan p = plan(uid, str(q, "treatyNo"));
		p.minAmount = minAmount(q);
		if (q.has("minPayMoney"))
			p.minPayMoney = str(q, "minPayMoney");
		if (q.has("maxPayMoney"))
			p.maxPayMoney = str(q, "maxPayMoney");
		log(p, "02");
		return map("nextDate", ymd(p.nextDate), "finishMoney", m2(p.finishMoney));
	}

	public Map<String, Object> deleteDeal(String uid, JsonObject q) {
		Plan p = plan(uid, str(q, "treatyNo"));
		p.active = false;
		log(p, "03");
		return map("result", "0");
	}

	public Map<String, Object> queryDeal(String uid, JsonObject q) {
		Fund f = fund(q);
		List<Object> all = new ArrayList<>();
		for (Plan p : plans)
			if (p.active && p.userId.equals(uid) && p.fund == f)
				all.add(map("cardNo", card(p.accrem).accno, "corpCode", f.corpCode, "fundCode", f.fundCode, "minAmount", p.minAmount,
						"minPaymoney", p.minPayMoney, "maxPaymoney", p.maxPayMoney, "payRound", p.payRound, "assignDay", p.assignDay,
						"nextDate", ymd(p.nextDate), "treatyNo", p.treatyNo, "finishMoney", m2(p.finishMoney), "lmtamt", p.accrem));
		List<Object> items = page(all, str(q, "firstResult"), str(q, "maxResult"), 20);
		return map("recordCount", String.valueOf(items.size()), "totalResult", String.valueOf(all.size()), "items", items);
	}

	public Map<String, Object> dealLog(String uid, JsonObject q) {
		Fund f = str(q, "corpCode", "corpcode").isEmpty() ? null : fund(q);
		List<Object> all = new ArrayList<>();
		for (int i = planLog.size() - 1; i >= 0; i--) {
			PlanLog l = planLog.get(i);
			if (l.userId.equals(uid) && (f == null || l.fund == f))
				all.add(map("tranDate", ymd(l.date), "tranTime", l.time, "tranType", l.type, "corpCode", l.fund.corpCode,
						"cardNo", l.cardNo, "fundCode", l.fund.fundCode, "minAmount", l.minAmount, "minPaymoney", l.minPayMoney,
						"maxPaymoney", l.maxPayMoney, "payRound", l.payRound, "assignDay", l.assignDay));
		}
		List<Object> items = page(all, str(q, "firstResult"), str(q, "maxResult"), 10);
		return map("recordCount", items.size(), "totalResult", String.valueOf(all.size()), "items", items);
	}

	// ---- 消息、广告、意见、更新 ----

	public Map<String, Object> newsList(JsonObject q) {
		List<News> sorted = new ArrayList<>(news);
		sorted.sort((a, b) -> b.publishedDate.compareTo(a.publishedDate));
		List<Object> list = new ArrayList<>();
		for (News n : pageNo(sorted, q, 10))
			list.add(map("id", n.id, "name", n.name, "imageUrl", n.imageUrl, "publishedDate", n.publishedDate));
		return map("list", list, "totalSize", news.size());
	}

	public Map<String, Object> newsDetail(JsonObject q) {
		for (News n : news)
			if (n.id.equals(str(q, "id")))
				return map("info", map("id", n.id, "name", n.name, "content", n.content, "imageUrl", n.imageUrl, "publishedDate", n.publishedDate));
		throw new BankException("ASR-000301", "消息不存在");
	}

	Map<String, Object> advertItem(Advert a) { return map("id", a.id, "name", a.name, "imageUrl", a.imageUrl, "linkedUrl", a.linkedUrl); }

	public Map<String, Object> advertList(JsonObject q) {
		List<Object> list = new ArrayList<>();
		for (Advert a : pageNo(adverts, q, 3))
			list.add(advertItem(a));
		return map("list", list, "totalSize", adverts.size());
	}

	public Advert advert(String id) {
		for (Advert a : adverts)
			if (a.id.equals(id))
				return a;
		return null;
	}

	public Map<String, Object> advertDetail(JsonObject q) {
		Advert a = advert(str(q, "id"));
		if (a == null)
			throw new BankException("ASR-000302", "广告不存在");
		return map("info", advertItem(a));
	}

	public Map<String, Object> advice(String userId, JsonObject q) {
		Advice a = new Advice();
		a.userId = userId;
		a.content = str(q, "content");
		a.time = now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		advice.add(a);
		return map();
	}

	public Map<String, Object> appUpdate() {
		return map("version", version, "need_update", needUpdate, "appurl", Constants.SERVER + BankServer.APK_URL);
	}
}
