// Stands in for the app's back end (see the class comment below).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's back end: a small HTTP server answering every path the app posts to,
 * from the form (or query, or JSON) parameters it sends, in the reply formats the app parses. Its
 * state is kept in memory, seeded from seed.json, and every answer is computed from that state
 * and the request. It also serves the files it lists (files/ beside seed.json) on its own address
 * (GET any path whose last segment is the file's name, e.g. /files/sop-guard.pdf).
 */
public class StubServer {
    /** The seed data; tests may change it, e.g. user("11").put("enabled", false). */
    public JSONObject seed;
    /** Leaves (seeded and applied): id, staff, type, from, to, days, stime, etime, status, remark, created, acked. */
    public final List<Map<String, Object>> leaves = new CopyOnWriteArrayList<>();
    /** Check-in records: the posted params plus id, staff, loc, mode, in, out, code, outcode, latestatusN, reasonN. */
    public final List<Map<String, Object>> attendance = new CopyOnWriteArrayList<>();
    /** Break events: the posted params plus staff, event ("start" or "end"), time. */
    public final List<Map<String, Object>> breaks = new CopyOnWriteArrayList<>();
    /** Instruction replies and visitor check-ins, as posted. */
    public final List<Map<String, Object>> replies = new CopyOnWriteArrayList<>(), visits = new CopyOnWriteArrayList<>();
    /** Reports by kind: fir, occurrence, submission, officers, customer (base64 media decoded to byte[]). */
    public final Map<String, List<Map<String, Object>>> reports = new ConcurrentHashMap<>();
    /** Instructions read, as "loginid:ins_id". */
    public final Set<String> read = ConcurrentHashMap.newKeySet();
    /** The server's "now" in millis; 0 means the system clock. */
    public volatile long fixedTime;
    private HttpServer http;
    private int nextId = 100;

    public StubServer() {
        try {
            InputStream in = StubServer.class.getResourceAsStream("/seed.json");
            seed = new JSONObject(new String(readAll(in != null ? in : new FileInputStream("stubs/server/seed.json")), "UTF-8"));
            for (JSONObject l : list("leaves")) {
                Map<String, Object> m = new ConcurrentHashMap<>();
                for (String k : keys(l)) m.put(k, l.getString(k));
                leaves.add(m);
            }
            for (JSONObject i : list("instructions"))
                for (String l : strings(i.getJSONArray("read"))) read.add(l + ":" + i.getString("id"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public long now() {
        return fixedTime != 0 ? fixedTime : System.currentTimeMillis();
    }

    /** Fixes "now" at today's date and the given time of day. */
    public void setTime(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        fixedTime = c.getTimeInMillis();
    }

    public JSONObject user(String loginid) throws Exception { return find("users", "loginid", loginid); }

    public JSONObject staff(String id) throws Exception { return find("staff", "id", id); }

    public List<Map<String, Object>> reports(String kind) {
        return reports.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    public Map<String, Object> leave(String id) { return byId(leaves, id); }

    public Map<String, Object> record(String id) { return byId(attendance, id); }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        int code = 200;
        byte[] out;
        String type = "text/plain; charset=UTF-8";
        try {
            form(ex.getRequestURI().getRawQuery(), q);
            String body = new String(readAll(ex.getRequestBody()), "UTF-8");
            if (body.trim().startsWith("{")) {
                JSONObject o = new JSONObject(body);
                for (String k : keys(o)) q.put(k, o.optString(k));
            } else form(body, q);
            String path = ex.getRequestURI().getPath(), r;
            synchronized (this) { r = answer(path, q); }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (r != null) {
                out = r.getBytes("UTF-8");
                if (r.startsWith("{") || r.startsWith("[")) type = "application/json; charset=UTF-8";
            } else if (name.matches("\\w[\\w.-]*") && (out = file(name)) != null) {
                type = name.endsWith(".pdf") ? "application/pdf" : "image/" + name.substring(name.lastIndexOf('.') + 1);
            } else {
                code = 404;
                out = "Not found".getBytes();
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The reply for a path and its params, or null for an unknown path. */
    private String answer(String path, Map<String, String> q) throws Exception {
        String login = p(q, "loginid", "userID"), sid = p(q, "staffid", "staff_id");
        if (q.containsKey("version_code") && (path.endsWith("/checkPin") || path.equals("/api/version/check"))) {
            JSONObject v = seed.getJSONObject("version");
            return q.get("version_code").matches("\\d+") && Integer.parseInt(q.get("version_code")) >= v.getInt("code")
                    ? "1" : "0###" + v.getString("link");
        }
        switch (path) {
            case "/zippytrack/Zippyattend/zippylogincheck": {
                JSONObject u = find("users", "username", q.get("username")), r = new JSONObject();
                if (u == null || !u.getString("password").equals(q.get("password")) || !u.optBoolean("enabled"))
                    return r.put("status", "0").put("message", "Invalid username or password").toString();
                r.put("status", "1").put("staff_id", String.join(",", strings(u.getJSONArray("staff"))));
                for (String k : new String[]{"loginid", "username", "sup_check", "loc_name", "loct_id", "loct_name"})
                    r.put(k, u.getString(k));
                return r.toString();
            }
            case "/zippytrack/Zippyattendlivenew/getAlreadyCheck": // Checkstaff poll
                return user(login) != null && user(login).optBoolean("enabled") ? "Yes" : "No";
            case "/zippytrack/Zippyattendtest/checkPin/instructions":
            case "/app/attend/checkPin/instructions": {
                if (q.containsKey("ins_id")) {
                    read.add(login + ":" + q.get("ins_id"));
                    return "1";
                }
                for (JSONObject i : instructions(login)) {
                    if (read.contains(login + ":" + i.getString("id"))) continue;
                    JSONObject o = instruction(i, login);
                    List<String> f = new ArrayList<>();
                    for (String k : ("instruction subject from_date loc_id from remark attchment attchment_ext ins_no attchment1 "
                            + "attchment_ext1 attchment2 attchment_ext2 attchment3 attchment_ext3 attchment4 attchment_ext4").split(" "))
                        f.add(o.getString(k).isEmpty() ? "no" : o.getString(k));
                    return "1###" + i.getString("id") + "###" + String.join("@@@", f);
                }
                return "0###0###0";
            }
            case "/zippytrack/Zippyattendtestnew/checkPin": // Checkleave poll
                for (Map<String, Object> l : leaves)
                    if (userStaff(login).contains(l.get("staff")) && Arrays.asList("1", "2").contains(l.get("status")) && "0".equals(l.get("acked")))
                        return "1###" + l.get("id") + "###" + l.get("status") + "###" + find("leave_types", "id", (String) l.get("type")).getString("name")
                                + "###" + l.get("from") + "###" + l.get("to");
                return "0###0###0###0###0###0";
            case "/zippytrack/Zippyattendtestnew/smasgetfolder": { // leave decision acknowledged
                Map<String, Object> l = leave(q.get("id"));
                if (l == null) return "0";
                l.put("acked", "1");
                return "1";
            }
            case "/zippytrack/Zippyattendlivenew/getAlreadyCheckbreak": // Checkattout poll
                for (Map<String, Object> r : attendance) {
                    JSONObject st = staff((String) r.get("staff"));
                    if (csv(sid).contains(r.get("staff")) && "attendance".equals(r.get("mode")) && !r.containsKey("out")
                            && now() > endAfter((Long) r.get("in"), st.getString("end")))
                        return "1###" + st.getString("name") + " has not done Attendance Out, the shift ended at " + st.getString("end");
                }
                return "0###0";
            case "/zippytrack/Zippyattendlivenew/checkPin": // Checkdep poll
                for (JSONObject d : list("deployments"))
                    if (csv(sid).contains(d.getString("staff")))
                        return "1###Deployment: " + staff(d.getString("staff")).getString("name") + " at "
                                + find("locations", "id", d.getString("loc")).getString("name") + ", " + d.getString("date") + " " + d.getString("shift");
                return "0###0";
            case "/zippytrack/Zippyattendtest/smasgetfolderfiles/instructions":
            case "/app/attend/getfolderfiles/instructions": {
                JSONArray a = new JSONArray();
                for (JSONObject i : instructions(login)) a.put(instruction(i, login));
                return a.length() == 0 ? "{}" : new JSONObject().put("Instruction", a).toString(); // a user with none: no "Instruction" key
            }
            case "/zippytrack/Zippyattendtest/smasStaffData": { // reply staff of InstructionsDetails; opening it reads the instruction
                if (!p(q, "INS_ID").isEmpty()) read.add(login + ":" + q.get("INS_ID"));
                JSONArray a = new JSONArray().put(new JSONObject().put("UserstaffDetails",
                        new JSONObject().put("loginid", "0").put("fname", "Select Staff").put("smas_role", "")));
                List<String> ids = new ArrayList<>();
                for (String s : userStaff(login)) if (strings(staff(s).getJSONArray("locs")).contains(p(q, "locid"))) ids.add(s);
                for (String s : ids.isEmpty() ? userStaff(login) : ids)
                    a.put(new JSONObject().put("UserstaffDetails", new JSONObject().put("loginid", s)
                            .put("fname", staff(s).getString("name")).put("smas_role", staff(s).getString("designation"))));
                return a.toString();
            }
            case "/zippytrack/Zippyattendtest/smasgetfolder/replyinstruction":
                if (find("instructions", "id", q.get("insid")) == null) return "FAIL";
                replies.add(store(q));
                read.add(p(q, "userid") + ":" + q.get("insid"));
                return "1";
            case "/api/leave/types": {
                String own = own(login);
                JSONArray a = new JSONArray().put(new JSONObject().put("leavetypedetails",
                        new JSONObject().put("typeid", "0").put("typename", "Select Leave Type").put("staff_id", "0- 0- 0")));
                if (own != null) for (JSONObject t : list("leave_types"))
                    a.put(new JSONObject().put("leavetypedetails", new JSONObject().put("typeid", t.getString("id"))
                            .put("typename", t.getString("name") + "- " + fmt(balance(own, t) - taken(own, t)))
                            .put("staff_id", own + "- " + staff(own).getString("join") + "- " + t.getString("code"))));
                return a.toString();
            }
            case "/api/leave/apply": {
                JSONObject st = staff(sid), t = find("leave_types", "id", q.get("type"));
                Date from, to;
                try {
                    from = day(q.get("from"));
                    to = day(q.get("to"));
                } catch (Exception e) {
                    return "FAIL";
                }
                if (st == null || t == null) return "FAIL";
                for (Map<String, Object> l : leaves)
                    if (sid.equals(l.get("staff")) && Arrays.asList("0", "1").contains(l.get("status"))
                            && !to.before(day((String) l.get("from"))) && !from.after(day((String) l.get("to"))))
                        return "0";
                Map<String, Object> l = store(q);
                l.putAll(map("id", id(), "staff", sid, "days", p(q, "nodays"), "status", "0", "created", stamp(), "acked", "0"));
                leaves.add(l);
                return "1";
            }
            case "/zippytrack/Zippyattendtestnew/smasLocationData": { // leave history
                JSONArray a = new JSONArray();
                for (Map<String, Object> l : leaves)
                    if (userStaff(login).contains(l.get("staff")))
                        a.put(new JSONObject().put("leaves_id", l.get("id")).put("staff_id", l.get("staff")).put("type", l.get("type"))
                                .put("sttime", l.get("stime")).put("ettime", l.get("etime")).put("start_date", l.get("from"))
                                .put("end_date", l.get("to")).put("remark", l.get("remark")).put("leave_status", l.get("status"))
                                .put("phototype", "mobile").put("leave_attach", "").put("created_by", l.get("staff"))
                                .put("created_date", l.get("created")).put("taken", l.get("days"))
                                .put("title", find("leave_types", "id", (String) l.get("type")).getString("name")));
                return new JSONObject().putOpt("Leave", a.length() > 0 ? a : null).toString(); // no rows: no array
            }
            case "/zippytrack/Zippyattendtestnew/smasStaffDataBreak": { // cancel a pending leave
                Map<String, Object> l = leave(q.get("leaves_id1"));
                if (l == null || !"0".equals(l.get("status")) || !userStaff(login).contains(l.get("staff"))) return "0";
                l.put("status", "3");
                return "1";
            }
            case "/zippytrack/Zippyattendtestnew/getfirs": { // leave summary
                JSONArray a = new JSONArray();
                String own = own(login), year = new SimpleDateFormat("yyyy").format(new Date(now()));
                if (own != null) for (JSONObject t : list("leave_types")) {
                    double b = balance(own, t), tk = taken(own, t);
                    a.put(new JSONObject().put("typeid", t.getString("id")).put("title", t.getString("name"))
                            .put("leave_balance", fmt(b - tk)).put("staff_id", own).put("code", t.getString("code"))
                            .put("yearly_balance", fmt(b)).put("act_bal", fmt(b)).put("available", fmt(b - tk))
                            .put("leavetaken", fmt(tk)).put("year", year));
                }
                return new JSONObject().putOpt("Leavesummary", a.length() > 0 ? a : null).toString(); // no rows: no array
            }
            case "/zippytrack/Zippyattendlive/smasLocationData": { // clusters
                JSONArray a = new JSONArray().put(new JSONObject().put("Calendar", new JSONObject().put("id", "0").put("team_name", "Select Cluster")));
                for (JSONObject c : list("clusters"))
                    if (!java.util.Collections.disjoint(strings(c.getJSONArray("locs")), userLocs(login)))
                        a.put(new JSONObject().put("Calendar", new JSONObject().put("id", c.getString("id")).put("team_name", c.getString("name"))));
                return a.toString();
            }
            case "/track/attend/locationData":
            case "/zippytrack/Zippyattendlivenew/smasLocationData":
            case "/zippytrack/Zippyattend/smasLocationData": {
                JSONObject c = find("clusters", "id", p(q, "clusterid"));
                JSONArray a = new JSONArray().put(loc("0", "Select Location"));
                for (JSONObject l : list("locations"))
                    if (userLocs(login).contains(l.getString("id")) && (c == null || strings(c.getJSONArray("locs")).contains(l.getString("id"))))
                        a.put(loc(l.getString("id"), l.getString("name")));
                return a.toString();
            }
            case "/zippytrack/Zippyattendlive/smasStaffDataBreak":
            case "/zippytrack/Zippyattend/smasStaffData":
                return staffRows(find("locations", "id", p(q, "locid")), p(q, "staffids"));
            case "/zippytrack/Zippyattendlivenew/smasStaffData": { // QR: the scanned code, posted as locid, names the location
                JSONObject l = find("locations", "qr", p(q, "locid"));
                return l == null ? "[]" : staffRows(l, p(q, "staffids"));
            }
            case "/zippytrack/Zippyattendlive/checkPin":
                return staff(sid) != null && staff(sid).getString("pin").equals(q.get("pin"))
                        ? "1###" + staff(sid).getString("name") : "0###Incorrect pin";
            case "/zippytrack/Zippyattendlive/getAlreadyCheckbreak":
                return onBreak(sid) ? "1" : "0";
            case "/zippytrack/Zippyattend/getAlreadyCheck": { // an overdue check-in no longer counts: the next one gets "g"
                Map<String, Object> r = open(sid, mode(q));
                return r != null && !overdue(r) ? "1" : "0";
            }
            case "/zippytrack/Zippyattendlive/zippydatabreak": {
                JSONObject st = staff(sid);
                String t = p(q, "entrystatus"); // "0" break starts, "1" break ends
                boolean on = onBreak(sid), begin = t.equals("0");
                if (st == null || !t.matches("[01]") || !st.getString("pin").equals(q.get("pin")) || begin == on) return "0";
                Map<String, Object> r = store(q);
                r.putAll(map("staff", sid, "event", begin ? "start" : "end", "time", now()));
                breaks.add(r);
                return "1";
            }
            case "/zippytrack/Zippyattendtestnew/zippydata": { // check-in / check-out: "<record id>###<reason code>"
                JSONObject st = staff(sid);
                String loc = p(q, "loc_id", "locid"), t = p(q, "entrystatus"), code;
                if (st == null || !p(q, "pin").isEmpty() && !st.getString("pin").equals(q.get("pin"))) return "FAIL";
                Map<String, Object> r = open(sid, mode(q));
                if (t.equals("1")) { // entrystatus "1" check-out, else check-in
                    if (r == null) return "FAIL";
                    r.put("out", now());
                    r.put("outcode", code = now() >= endAfter((Long) r.get("in"), st.getString("end")) ? "d" : "f");
                    return r.get("id") + "###" + code;
                }
                if (r != null) {
                    r.put("out", now());
                    r.put("overdue", "1");
                    code = "g";
                } else if (!strings(st.getJSONArray("locs")).contains(loc)) code = "J";
                else if (!loc.equals(st.getString("loc"))) code = "H";
                else {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(now());
                    int d = ((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) - mins(st.getString("start")) + 720) % 1440 + 1440) % 1440 - 720;
                    code = d <= -15 ? "a" : d <= 0 ? "b" : "c";
                }
                r = store(q);
                r.putAll(map("id", id(), "staff", sid, "loc", loc, "mode", mode(q), "in", now(), "code", code));
                attendance.add(r);
                return r.get("id") + "###" + code;
            }
            case "/track/attendtest/datas": { // PopupActivity's reason, stored against the record
                Map<String, Object> r = record(q.get("id"));
                if (r == null) return "FAIL";
                r.put("latestatus" + p(q, "entrystatus"), p(q, "latestatus"));
                r.put("reason" + p(q, "entrystatus"), p(q, "reason"));
                return "1";
            }
            case "/zippytrack/Zippyattendtestnew/zippydatas": // supervisor forms, against the record
                if (record(q.get("id")) == null) return "FAIL";
                reports(q.containsKey("customer_name1") ? "customer" : "officers").add(store(q));
                return "1";
            case "/track/attendtest/getfir": // FIR, new occurrence and submission forms: from an enabled user only
            case "/zippytrack/Zippyattend/smasgetor":
            case "/zippytrack/Zippyattend/smasgetfir":
                if (user(p(q, "fir_userid")) == null || !user(q.get("fir_userid")).optBoolean("enabled")) return "0";
                reports(path.startsWith("/track") ? "fir" : path.endsWith("getor") ? "occurrence" : "submission").add(store(q));
                return "1";
            case "/zippytrack/Zippyattendtest/smasgetfolder/visitors":
                visits.add(store(q));
                return "1";
        }
        if (path.contains("getfolderfiles/")) { // SOP (1) and COC (2) lists
            JSONArray a = new JSONArray(), f = seed.getJSONObject("folders").optJSONArray(path.substring(path.lastIndexOf('/') + 1));
            for (int i = 0; f != null && i < f.length(); i++) {
                JSONObject o = f.getJSONObject(i);
                a.put(new JSONObject().put("id", o.getString("id")).put("folderid", path.substring(path.lastIndexOf('/') + 1))
                        .put("file_title", o.getString("title")).put("file_name", o.getString("file")));
            }
            return a.length() == 0 ? "{}" : new JSONObject().put("OpsFile", a).toString(); // no files: no "OpsFile" key
        }
        return null;
    }

    private String staffRows(JSONObject loc, String staffids) throws Exception {
        JSONArray a = new JSONArray().put(new JSONObject().put("SmasStaff",
                new JSONObject().put("staff_id", "0").put("staff_name", "Select Staff").put("staff_profile", "")));
        for (JSONObject s : list("staff"))
            if (loc != null && strings(s.getJSONArray("locs")).contains(loc.getString("id")) && (staffids.isEmpty() || csv(staffids).contains(s.getString("id"))))
                a.put(new JSONObject().put("SmasStaff", new JSONObject().put("staff_id", s.getString("id")).put("staff_name", s.getString("name"))
                        .put("staff_profile", s.getString("profile")).put("loc_id", loc.getString("id")).put("lname", loc.getString("name"))));
        return a.toString();
    }

    private JSONObject instruction(JSONObject i, String login) throws Exception {
        JSONObject o = new JSONObject().put("instruction_id", i.getString("id")).put("instruction", i.getString("text"))
                .put("subject", i.getString("subject")).put("from", i.getString("from")).put("ins_no", i.getString("no"))
                .put("read_by", read.contains(login + ":" + i.getString("id")) ? "YES" : "NO").put("from_date", i.getString("date"))
                .put("remark", i.getString("remark")).put("loc_id", i.getString("loc"));
        JSONArray att = i.getJSONArray("att");
        for (int k = 0; k < 5; k++) {
            boolean has = k < att.length();
            o.put("attchment" + (k == 0 ? "" : k), has ? url() + "/files/" + att.getJSONArray(k).getString(0) : "");
            o.put("attchment_ext" + (k == 0 ? "" : k), has ? att.getJSONArray(k).getString(1) : "");
        }
        return o;
    }

    private List<JSONObject> instructions(String login) throws Exception {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject i : list("instructions")) if (strings(i.getJSONArray("logins")).contains(login)) r.add(i);
        return r;
    }

    private JSONObject loc(String id, String name) throws Exception {
        return new JSONObject().put("Usersloc", new JSONObject().put("loc_id", id)).put("Location", new JSONObject().put("lname", name));
    }

    private List<String> userStaff(String login) throws Exception {
        JSONObject u = user(login);
        return u == null ? new ArrayList<String>() : strings(u.getJSONArray("staff"));
    }

    /** The login's own staff id: the first of its staff. */
    private String own(String login) throws Exception {
        List<String> s = userStaff(login);
        return s.isEmpty() ? null : s.get(0);
    }

    private Set<String> userLocs(String login) throws Exception {
        Set<String> r = new LinkedHashSet<>();
        for (String s : userStaff(login)) r.addAll(strings(staff(s).getJSONArray("locs")));
        return r;
    }

    private double balance(String staff, JSONObject type) throws Exception {
        return staff(staff).getJSONObject("balances").optDouble(type.getString("id"), 0);
    }

    /** Days of that staff's pending and approved leaves of that type. */
    private double taken(String staff, JSONObject type) throws Exception {
        double d = 0;
        for (Map<String, Object> l : leaves)
            if (staff.equals(l.get("staff")) && type.getString("id").equals(l.get("type")) && Arrays.asList("0", "1").contains(l.get("status")))
                d += Double.parseDouble((String) l.get("days"));
        return d;
    }

    private boolean onBreak(String staff) {
        String last = "end";
        for (Map<String, Object> b : breaks) if (staff.equals(b.get("staff"))) last = (String) b.get("event");
        return last.equals("start");
    }

    /** The staff's check-in of that mode that has no check-out yet. */
    private Map<String, Object> open(String staff, String mode) {
        for (Map<String, Object> r : attendance)
            if (staff.equals(r.get("staff")) && mode.equals(r.get("mode")) && !r.containsKey("out")) return r;
        return null;
    }

    /** From the next shift's briefing (15 minutes before its start) on, an open check-in is overdue. */
    private boolean overdue(Map<String, Object> r) throws Exception {
        JSONObject st = staff((String) r.get("staff"));
        return now() >= endAfter(endAfter((Long) r.get("in"), st.getString("end")), st.getString("start")) - 15 * 60000;
    }

    private static String mode(Map<String, String> q) {
        return p(q, "supervisor").isEmpty() ? "attendance" : q.get("supervisor");
    }

    /** The first time of day hh:mm after t. */
    private static long endAfter(long t, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, mins(hhmm) / 60);
        c.set(Calendar.MINUTE, mins(hhmm) % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= t) c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    private static int mins(String hhmm) {
        String[] s = hhmm.split(":");
        return Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1]);
    }

    private static Date day(String dmy) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("d-M-yyyy");
        f.setLenient(false);
        return f.parse(dmy);
    }

    private String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()));
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String fmt(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** The posted params, with base64 photos, videos, signatures and attachments decoded to byte[]. */
    private static Map<String, Object> store(Map<String, String> q) {
        Map<String, Object> r = new ConcurrentHashMap<String, Object>(q);
        for (Map.Entry<String, String> e : q.entrySet())
            if (e.getKey().matches("fir_photo\\d|video\\d|customersign|attachment") && e.getValue().length() > 8)
                try {
                    r.put(e.getKey(), Base64.getMimeDecoder().decode(e.getValue()));
                } catch (IllegalArgumentException ignored) {
                }
        return r;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> l, String id) {
        for (Map<String, Object> m : l) if (m.get("id").equals(id)) return m;
        return null;
    }

    /** The first of these params that was sent, or "". */
    private static String p(Map<String, String> q, String... keys) {
        for (String k : keys) if (q.get(k) != null) return q.get(k);
        return "";
    }

    private static List<String> csv(String s) {
        List<String> r = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }

    private JSONObject find(String array, String key, String value) throws Exception {
        for (JSONObject o : list(array)) if (o.getString(key).equals(value)) return o;
        return null;
    }

    private List<JSONObject> list(String array) throws Exception {
        List<JSONObject> r = new ArrayList<>();
        JSONArray a = seed.getJSONArray(array);
        for (int i = 0; i < a.length(); i++) r.add(a.getJSONObject(i));
        return r;
    }

    private static List<String> strings(JSONArray a) throws Exception {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) r.add(a.getString(i));
        return r;
    }

    private static List<String> keys(JSONObject o) {
        List<String> r = new ArrayList<>();
        for (java.util.Iterator<String> i = o.keys(); i.hasNext(); ) r.add(i.next());
        return r;
    }

    private static void form(String s, Map<String, String> q) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
    }

    /** A served file from files/ beside seed.json, or null. */
    private static byte[] file(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/files/" + name);
        File f = new File("stubs/server/files/" + name);
        return in != null ? readAll(in) : f.isFile() ? readAll(new FileInputStream(f)) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }
}
