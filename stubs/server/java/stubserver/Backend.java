// Stand-in for the community backend, which can't be had here: its state and the work of each path.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend's state, loaded from seed.json, and one method per path. Answers are the app's
 * envelope {"errorCode", "errorMsg", "data"}; "9989" when the token is unknown or not the id's.
 */
class Backend {
	static final String OK = "0000", BAD = "1001", CONFLICT = "1002", TOKEN = "9989";

	/** A business error, answered as {errorCode: code, errorMsg: msg}. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private JsonObject db;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	Backend() {
		reset();
	}

	synchronized void reset() {
		try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(r).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("stubserver/seed.json not readable from the class path", e);
		}
		tokens.clear();
		for (JsonObject emp : list("employees")) {
			if (!s(emp, "token").isEmpty()) {
				tokens.put(s(emp, "token"), s(emp, "id"));
			}
		}
		images.clear();
		for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("images").entrySet()) {
			images.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
		}
	}

	synchronized byte[] image(String name) {
		return images.get(name);
	}

	/** Does the work of one path (after /community/) and gives the answer's envelope. */
	synchronized JsonObject handle(String path, Req req) {
		if (path.equals("rest/employee/login")) {
			return ok(login(req));
		}
		JsonObject me = auth(req);
		switch (path) {
		case "rest/employee/queryOrderList": return ok(orderList(me, req.need("order_state")));
		case "rest/employee/queryOrderDetail": return ok(orderDetail(order(req.need("order_id")), req.origin));
		case "rest/employee/acceptOrder": return ok(accept(me, req));
		case "rest/employee/finishOrder": return ok(finish(me, req));
		case "rest/employee/submitFault": return ok(submitFault(me, req));
		case "rest/employee/getFaultType": return ok(db.getAsJsonArray("fault_types"));
		case "rest/employee/inspection": return ok(inspection(me, req));
		case "rest/employee/leaveApply": return ok(leaveApply(me, req));
		case "rest/employee/queryLeaveList": return ok(leaves(me));
		case "rest/employee/modifyPassword": return ok(modifyPassword(me, req));
		case "rest/employee/operationStatistics": return ok(obj("content", statistics(me)));
		case "rest/employee/queryBuildingInfo": return ok(buildings(me));
		case "rest/employee/queryDecorationList": return ok(decorations(req.need("room_no")));
		case "rest/employee/queryDecorationDetail": return ok(decorationDetail(decoration(req.need("decoration_id")), req.origin));
		case "rest/employee/submitInspect": return ok(submitInspect(me, req));
		case "rest/ordermsgnotice/queryNoticeList": return ok(notices(me, req.need("status")));
		case "rest/ordermsgnotice/detail": return ok(noticeDetail(notice(me, req.need("notice_id")), req.origin));
		case "rest/ordermsgnotice/supervisingNotice": return ok(supervise(me, req));
		case "restV101/houseInfo/showInformation": return ok(houses(req.need("mobile_no")));
		case "restV101/houseInfo/showWoandpay": return ok(roomOrdersOrBills(req.need("room_id"), req.need("type")));
		default: throw new Fail("404", "接口不存在: " + path);
		}
	}

	private JsonObject login(Req req) {
		String username = req.get("username");
		for (JsonObject emp : list("employees")) {
			if (!username.isEmpty() && username.equals(s(emp, "username")) && s(emp, "password").equals(req.get("password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, s(emp, "id"));
				JsonObject d = new JsonObject();
				d.addProperty("token", token);
				for (String k : new String[] { "id", "real_name", "tel", "sex", "employee_no", "community_name", "role_name", "dept_name" }) {
					d.addProperty(k, s(emp, k));
				}
				d.addProperty("isbind", emp.get("isbind").getAsBoolean());
				return d;
			}
		}
		throw new Fail(BAD, "用户名或密码错误");
	}

	/** The employee whose id came with the request, when the token is known and belongs to that id. */
	private JsonObject auth(Req req) {
		String id = req.get("id");
		if (id.isEmpty() || !id.equals(tokens.get(req.token()))) {
			throw new Fail(TOKEN, "登录已失效，请重新登录");
		}
		return find("employees", "id", id, "员工不存在");
	}

	// ---- work orders ----

	private JsonArray orderList(JsonObject me, String state) {
		if (!state.matches("[1256]")) {
			throw new Fail(BAD, "未知的工单状态" + state);
		}
		String myId = s(me, "id"), community = s(me, "community_id");
		JsonArray out = new JsonArray();
		for (JsonObject o : list("orders")) {
			int status = o.get("handle_status").getAsInt();
			boolean mine = myId.equals(s(o, "accept_emp"));
			boolean take = state.equals("1") ? status == 1 && !community.isEmpty() && community.equals(s(o, "community_id"))
					: state.equals("2") ? status == 2 && mine : state.equals("5") ? status >= 3 && mine : myId.equals(s(o, "creator_emp"));
			if (take) {
				out.add(orderItem(o));
			}
		}
		return out;
	}

	private static JsonObject orderItem(JsonObject o) {
		JsonObject d = obj("id", s(o, "id"));
		d.addProperty("descripte", s(o, "descripte"));
		d.addProperty("order_type", o.get("order_type").getAsInt());
		d.addProperty("create_time", s(o, "create_time"));
		return d;
	}

	private JsonObject orderDetail(JsonObject o, String origin) {
		JsonObject d = obj("order_id", s(o, "id"));
		d.addProperty("type_name", typeName(s(o, "type_id")));
		for (String k : new String[] { "order_no", "create_time", "accpet_time", "create_tel", "work_space", "descripte",
				"finish_remark", "comment_state", "comment_content" }) {
			d.addProperty(k, s(o, k));
		}
		d.addProperty("handle_status", o.get("handle_status").getAsInt());
		d.addProperty("img_list", urls(o.getAsJsonArray("img_list"), origin));
		d.addProperty("finish_img", urls(o.getAsJsonArray("finish_img"), origin));
		return d;
	}

	private JsonObject accept(JsonObject me, Req req) {
		JsonObject o = order(req.need("order_id"));
		if (s(me, "community_id").isEmpty() || !s(me, "community_id").equals(s(o, "community_id"))) {
			throw new Fail(CONFLICT, "该工单不属于您的小区");
		}
		if (o.get("handle_status").getAsInt() != 1) {
			throw new Fail(CONFLICT, "该工单已被受理");
		}
		o.addProperty("handle_status", 2);
		o.addProperty("accept_emp", s(me, "id"));
		o.addProperty("accpet_time", now());
		return obj("order_id", s(o, "id"));
	}

	private JsonObject finish(JsonObject me, Req req) {
		JsonObject o = order(req.need("order_id"));
		if (o.get("handle_status").getAsInt() != 2 || !s(me, "id").equals(s(o, "accept_emp"))) {
			throw new Fail(CONFLICT, "该工单不在您的处理中");
		}
		o.add("finish_img", store(req.photos("imgs")));
		o.addProperty("finish_remark", req.get("finish_remark"));
		o.addProperty("handle_status", 3);
		return obj("order_id", s(o, "id"));
	}

	/** A fault or enquiry reported by the employee: a new untreated order in the employee's community. */
	private JsonObject submitFault(JsonObject me, Req req) {
		if (s(me, "community_id").isEmpty()) {
			throw new Fail(CONFLICT, "该账号未绑定小区");
		}
		String typeId = req.get("type_id");
		if (typeId.isEmpty()) {
			typeId = typeIdOfNo(db.getAsJsonArray("fault_types"), req.need("type_no"));
		}
		if (typeName(typeId).isEmpty()) {
			throw new Fail(BAD, "故障类型不存在");
		}
		String descripte = req.need("descripte");
		int id = nextId("orders", "id");
		JsonObject o = obj("id", String.valueOf(id));
		o.addProperty("order_no", "WO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
		o.addProperty("community_id", s(me, "community_id"));
		o.addProperty("type_id", typeId);
		String type = req.get("order_type");
		o.addProperty("order_type", type.matches("\\d+") ? Integer.parseInt(type) : 1);
		o.addProperty("descripte", descripte);
		o.addProperty("work_space", req.get("work_space"));
		o.addProperty("create_tel", s(me, "tel"));
		o.addProperty("create_time", now());
		o.addProperty("handle_status", 1);
		o.addProperty("creator_emp", s(me, "id"));
		o.add("img_list", store(req.photos("imgs")));
		prepend("orders", o);
		return obj("order_id", String.valueOf(id));
	}

	private JsonObject order(String id) {
		return find("orders", "id", id, "工单不存在");
	}

	private String typeName(String id) {
		return typeName(db.getAsJsonArray("fault_types"), id);
	}

	private static String typeName(JsonArray types, String id) {
		for (JsonElement e : types == null ? new JsonArray() : types) {
			JsonObject t = e.getAsJsonObject();
			String name = id.equals(s(t, "id")) ? s(t, "name") : typeName(t.getAsJsonArray("childs"), id);
			if (!name.isEmpty()) {
				return name;
			}
		}
		return "";
	}

	private static String typeIdOfNo(JsonArray types, String no) {
		for (JsonElement e : types == null ? new JsonArray() : types) {
			JsonObject t = e.getAsJsonObject();
			String id = no.equals(s(t, "type_no")) ? s(t, "id") : typeIdOfNo(t.getAsJsonArray("childs"), no);
			if (!id.isEmpty()) {
				return id;
			}
		}
		return "";
	}

	// ---- inspections, leaves, password, statistics ----

	private JsonObject inspection(JsonObject me, Req req) {
		JsonObject i = obj("emp_id", s(me, "id"));
		i.addProperty("address", req.need("address"));
		i.addProperty("descripte", req.need("descripte"));
		i.addProperty("time", req.get("time"));
		i.addProperty("create_time", now());
		i.add("imgs", store(req.photos("imgs")));
		db.getAsJsonArray("inspections").add(i);
		return new JsonObject();
	}

	private JsonObject leaveApply(JsonObject me, Req req) {
		String days = req.need("days");
		if (!days.matches("[1-9]\\d*")) {
			throw new Fail(BAD, "请假天数不正确");
		}
		JsonObject l = obj("emp_id", s(me, "id"));
		l.addProperty("reason", req.need("reason"));
		l.addProperty("leave_days", days);
		l.addProperty("leave_time", req.need("start_time"));
		l.addProperty("approval_status", 0);
		prepend("leaves", l);
		return new JsonObject();
	}

	private JsonArray leaves(JsonObject me) {
		JsonArray out = new JsonArray();
		for (JsonObject l : list("leaves")) {
			if (s(me, "id").equals(s(l, "emp_id"))) {
				JsonObject d = obj("reason", s(l, "reason"));
				d.addProperty("leave_days", s(l, "leave_days"));
				d.addProperty("leave_time", s(l, "leave_time"));
				d.addProperty("approval_status", l.get("approval_status").getAsInt());
				out.add(d);
			}
		}
		return out;
	}

	private JsonObject modifyPassword(JsonObject me, Req req) {
		if (!s(me, "password").equals(req.get("old_password"))) {
			throw new Fail(BAD, "原密码错误");
		}
		me.addProperty("password", req.need("new_password"));
		return new JsonObject();
	}

	/** The statistics page of one employee, computed from the orders, inspections and leaves. */
	synchronized String statisticsPage(String empId) {
		for (JsonObject emp : list("employees")) {
			if (s(emp, "id").equals(empId)) {
				return statistics(emp);
			}
		}
		return null;
	}

	private String statistics(JsonObject me) {
		String id = s(me, "id"), community = s(me, "community_id");
		int accepted = 0, inHand = 0, handled = 0, rated = 0, stars = 0, submitted = 0, pending = 0, inspected = 0, leaves = 0;
		for (JsonObject o : list("orders")) {
			int status = o.get("handle_status").getAsInt();
			if (id.equals(s(o, "accept_emp"))) {
				accepted++;
				inHand += status == 2 ? 1 : 0;
				handled += status >= 3 ? 1 : 0;
				if (status == 4 && s(o, "comment_state").matches("\\d+")) {
					rated++;
					stars += Integer.parseInt(s(o, "comment_state"));
				}
			}
			submitted += id.equals(s(o, "creator_emp")) ? 1 : 0;
			pending += status == 1 && !community.isEmpty() && community.equals(s(o, "community_id")) ? 1 : 0;
		}
		for (JsonObject i : list("inspections")) {
			inspected += id.equals(s(i, "emp_id")) ? 1 : 0;
		}
		for (JsonObject d : list("decorations")) {
			for (JsonObject i : list(d, "inspections")) {
				inspected += id.equals(s(i, "emp_id")) ? 1 : 0;
			}
		}
		for (JsonObject l : list("leaves")) {
			leaves += id.equals(s(l, "emp_id")) ? 1 : 0;
		}
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>运营统计</title></head><body>");
		b.append("<h3>").append(esc(s(me, "real_name"))).append(" · ")
				.append(community.isEmpty() ? "未绑定小区" : esc(s(me, "community_name"))).append("</h3><table>");
		row(b, "已接工单", accepted);
		row(b, "处理中", inHand);
		row(b, "已处理", handled);
		row(b, "已评价", rated);
		b.append("<tr><td>平均评分</td><td>").append(rated == 0 ? "-" : String.format("%.1f", stars / (double) rated)).append("</td></tr>");
		row(b, "我提交的", submitted);
		row(b, "小区待受理", pending);
		row(b, "巡检次数", inspected);
		row(b, "请假申请", leaves);
		return b.append("</table></body></html>").toString();
	}

	private static void row(StringBuilder b, String label, int n) {
		b.append("<tr><td>").append(label).append("</td><td>").append(n).append("</td></tr>");
	}

	private static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- buildings and decorations ----

	private JsonArray buildings(JsonObject me) {
		JsonArray out = new JsonArray();
		for (JsonObject b : list("buildings")) {
			if (!s(me, "community_id").isEmpty() && s(me, "community_id").equals(s(b, "community_id"))) {
				JsonObject d = obj("building_no", s(b, "building_no"));
				d.addProperty("building_name", s(b, "building_name"));
				d.add("unit_nos", b.get("unit_nos"));
				out.add(d);
			}
		}
		return out;
	}

	private JsonArray decorations(String roomNo) {
		JsonArray out = new JsonArray();
		for (JsonObject d : list("decorations")) {
			if (roomNo.equals(s(d, "room_no"))) {
				JsonObject i = obj("decoration_id", s(d, "decoration_id"));
				for (String k : new String[] { "items_name", "apply_status", "create_time" }) {
					i.addProperty(k, s(d, k));
				}
				out.add(i);
			}
		}
		return out;
	}

	private static JsonObject decorationDetail(JsonObject d, String origin) {
		JsonObject out = obj("id", s(d, "decoration_id"));
		for (String k : new String[] { "apply_status", "worker_name", "worker_tel", "decoration_items", "items_name", "create_time",
				"passes_count", "suggest" }) {
			out.addProperty(k, s(d, k));
		}
		JsonArray certs = new JsonArray();
		for (JsonObject c : list(d, "certificate_list")) {
			JsonObject cert = obj("id", s(c, "id"));
			cert.addProperty("img", url(s(c, "img"), origin));
			cert.addProperty("name", s(c, "name"));
			certs.add(cert);
		}
		out.add("certificate_list", certs);
		return out;
	}

	/** An inspection of a decoration: recorded on that decoration with its photos. */
	private JsonObject submitInspect(JsonObject me, Req req) {
		JsonObject d = decoration(req.need("decoration_id"));
		String room = req.get("room_id");
		if (!room.isEmpty() && !room.equals(s(d, "room_no"))) {
			throw new Fail(BAD, "该装修申请不属于此房间");
		}
		JsonObject i = obj("emp_id", s(me, "id"));
		i.addProperty("descripte", req.need("descripte"));
		i.addProperty("create_time", now());
		i.add("imgs", store(req.photos("img")));
		if (!d.has("inspections")) {
			d.add("inspections", new JsonArray());
		}
		d.getAsJsonArray("inspections").add(i);
		return new JsonObject();
	}

	private JsonObject decoration(String id) {
		return find("decorations", "decoration_id", id, "装修申请不存在");
	}

	// ---- notices ----

	private JsonArray notices(JsonObject me, String status) {
		JsonArray out = new JsonArray();
		for (JsonObject n : list("notices")) {
			if (s(me, "id").equals(s(n, "emp_id")) && status.equals(s(n, "status"))) {
				JsonObject d = obj("id", s(n, "id"));
				d.addProperty("type", n.get("type").getAsInt());
				d.addProperty("content", s(n, "content"));
				d.addProperty("create_time", s(n, "create_time"));
				out.add(d);
			}
		}
		return out;
	}

	private JsonObject notice(JsonObject me, String id) {
		JsonObject n = find("notices", "id", id, "消息不存在");
		if (!s(me, "id").equals(s(n, "emp_id"))) {
			throw new Fail(BAD, "消息不存在");
		}
		return n;
	}

	private JsonObject noticeDetail(JsonObject n, String origin) {
		JsonObject d = obj("id", s(n, "id"));
		d.addProperty("type", n.get("type").getAsInt());
		d.addProperty("content", s(n, "content"));
		d.addProperty("create_time", s(n, "create_time"));
		d.addProperty("status", s(n, "status"));
		d.addProperty("is_under_supervision", n.get("is_under_supervision").getAsInt());
		d.add("work_order", orderDetail(order(s(n, "order_id")), origin));
		return d;
	}

	/** Supervising sends the notice's work order on; the notice is then done ("0"). */
	private JsonObject supervise(JsonObject me, Req req) {
		JsonObject n = notice(me, req.need("notice_id"));
		if (!s(n, "order_id").equals(req.get("order_id"))) {
			throw new Fail(BAD, "工单与消息不符");
		}
		if (!"1".equals(s(n, "status"))) {
			throw new Fail(CONFLICT, "该待办已处理");
		}
		n.addProperty("status", "0");
		return new JsonObject();
	}

	// ---- residents' houses ----

	private JsonArray houses(String mobile) {
		JsonArray out = new JsonArray();
		for (JsonObject h : list("houses")) {
			if (mobile.equals(s(h, "mobile_no"))) {
				JsonObject d = obj("room_id", s(h, "room_id"));
				for (String k : new String[] { "human_name", "room_no", "community_id", "community_name" }) {
					d.addProperty(k, s(h, k));
				}
				out.add(d);
			}
		}
		return out;
	}

	/** type "1": the room's repair orders; "2": its bills. */
	private JsonArray roomOrdersOrBills(String roomId, String type) {
		JsonArray out = new JsonArray();
		if ("1".equals(type)) {
			for (JsonObject o : list("orders")) {
				if (roomId.equals(s(o, "room_id"))) {
					out.add(orderItem(o));
				}
			}
		} else if ("2".equals(type)) {
			for (JsonObject b : list("bills")) {
				if (roomId.equals(s(b, "room_id"))) {
					JsonObject d = obj("id", s(b, "id"));
					for (String k : new String[] { "item_name", "begin_time", "end_time", "amount", "state" }) {
						d.addProperty(k, s(b, k));
					}
					out.add(d);
				}
			}
		} else {
			throw new Fail(BAD, "未知的查询类型" + type);
		}
		return out;
	}

	// ---- photos and helpers ----

	/** Keeps the photos received and gives their served paths. */
	private JsonArray store(List<byte[]> photos) {
		JsonArray paths = new JsonArray();
		for (byte[] p : photos) {
			String name = "u" + (images.size() + 1) + (p.length > 3 && (p[0] & 0xff) == 0x89 && p[1] == 'P' ? ".png" : ".jpg");
			images.put(name, p);
			paths.add("/community/img/" + name);
		}
		return paths;
	}

	/** Comma-separated absolute URLs of served paths, on the request's origin. */
	private static String urls(JsonArray paths, String origin) {
		StringBuilder b = new StringBuilder();
		if (paths != null) {
			for (JsonElement p : paths) {
				b.append(b.length() == 0 ? "" : ",").append(url(p.getAsString(), origin));
			}
		}
		return b.toString();
	}

	private static String url(String path, String origin) {
		return path.startsWith("/") ? origin + path : path;
	}

	private JsonObject find(String table, String key, String value, String missing) {
		for (JsonObject o : list(table)) {
			if (value.equals(s(o, key))) {
				return o;
			}
		}
		throw new Fail(BAD, missing);
	}

	private void prepend(String table, JsonObject row) {
		JsonArray a = new JsonArray();
		a.add(row);
		a.addAll(db.getAsJsonArray(table));
		db.add(table, a);
	}

	private int nextId(String table, String key) {
		int max = 0;
		for (JsonObject o : list(table)) {
			max = Math.max(max, Integer.parseInt(s(o, key)));
		}
		return max + 1;
	}

	private List<JsonObject> list(String table) {
		return list(db, table);
	}

	private static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonArray a = o.getAsJsonArray(key);
		if (a != null) {
			for (JsonElement e : a) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** A string member, "" when absent or null. */
	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static JsonObject obj(String key, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(key, value);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject a = new JsonObject();
		a.addProperty("errorCode", OK);
		a.addProperty("errorMsg", "成功");
		a.add("data", data);
		return a;
	}
}
