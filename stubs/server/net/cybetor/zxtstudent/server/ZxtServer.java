/*
 * Stand-in for the driving school's server behind ZxtService (login.do and api.do), which can't be
 * had here. The JDK's HttpServer on 127.0.0.1 with an ephemeral port answers in UTF-8 JSON written
 * from the app's own model classes. Its state lives in memory, seeded from zxtserver.json beside
 * this file; every answer is computed from that state. Tests start it in-process and point the app
 * at it with the system property zxtstudent.rootUrl.
 */
package net.cybetor.zxtstudent.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.cybetor.zxtstudent.model.Ad;
import net.cybetor.zxtstudent.model.AdList;
import net.cybetor.zxtstudent.model.BaseModel;
import net.cybetor.zxtstudent.model.BookAppraise;
import net.cybetor.zxtstudent.model.BookAppraiseList;
import net.cybetor.zxtstudent.model.BookCoach;
import net.cybetor.zxtstudent.model.BookCoachList;
import net.cybetor.zxtstudent.model.BookDate;
import net.cybetor.zxtstudent.model.BookDateList;
import net.cybetor.zxtstudent.model.BookMydriver;
import net.cybetor.zxtstudent.model.BookMydriverList;
import net.cybetor.zxtstudent.model.BookTime;
import net.cybetor.zxtstudent.model.BookTimeList;
import net.cybetor.zxtstudent.model.Student;
import net.cybetor.zxtstudent.model.Version;
import net.cybetor.zxtstudent.model.VersionList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Seeds in-memory students, ads, coaches and per-date slot tables, then answers each request under
 * one lock (handle is synchronized), routing by path to fixed file bodies, login or the
 * code-dispatched api. A successful login stores a random UUID session mapped to the seeded
 * Student itself, so a password change alters later logins; every api code except the version and
 * ad lists needs that session. A Booking holds the very BookTime object from the slot table, so
 * booking and cancelling change what the time and coach listings report. Appraisals attach to
 * bookings by cid, which the my-driver and appraisal listings return as their record ids.
 */
public class ZxtServer {

    /** A booked slot: its record id (cid) and the appraisal, if any. */
    private static class Booking {
        int cid;
        String date;
        BookCoach coach;
        BookTime slot;
        BookAppraise appraisal;
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final int limit;
    private final List<Student> students = new ArrayList<Student>();
    private final List<Ad> ads = new ArrayList<Ad>();
    private final Map<Integer, BookCoach> coaches = new LinkedHashMap<Integer, BookCoach>();
    /** date -> org_id */
    private final Map<String, Integer> dateOrgs = new LinkedHashMap<String, Integer>();
    /** date -> coach_id -> slots */
    private final Map<String, Map<Integer, List<BookTime>>> slots = new LinkedHashMap<String, Map<Integer, List<BookTime>>>();
    private final Map<String, Student> sessions = new HashMap<String, Student>();
    private final List<Booking> bookings = new ArrayList<Booking>();
    private int nextCid = 1;

    /** The version record; a test may change it. */
    public final Version version;
    /** The root that ZxtService_ is pointed at, e.g. http://127.0.0.1:PORT/api */
    public final String root;

    public ZxtServer() throws IOException {
        JsonNode seed = mapper.readTree(ZxtServer.class.getResourceAsStream("/zxtserver.json"));
        limit = seed.get("limit").getIntValue();
        students.addAll(Arrays.asList(mapper.readValue(seed.get("students"), Student[].class)));
        ads.addAll(Arrays.asList(mapper.readValue(seed.get("ads"), Ad[].class)));
        version = mapper.readValue(seed.get("version"), Version.class);
        for (BookCoach coach : mapper.readValue(seed.get("coaches"), BookCoach[].class))
            coaches.put(coach.coach_id, coach);
        for (JsonNode day : seed.get("dates")) {
            String date = day.get("date").getTextValue();
            dateOrgs.put(date, day.get("org_id").getIntValue());
            Map<Integer, List<BookTime>> byCoach = new LinkedHashMap<Integer, List<BookTime>>();
            for (Iterator<String> ids = day.get("coaches").getFieldNames(); ids.hasNext();) {
                String id = ids.next();
                List<BookTime> times = new ArrayList<BookTime>();
                for (JsonNode t : day.get("coaches").get(id)) {
                    BookTime slot = new BookTime();
                    slot.no = times.size() + 1;
                    slot.time = t.getTextValue();
                    times.add(slot);
                }
                byCoach.put(Integer.valueOf(id), times);
            }
            slots.put(date, byCoach);
        }

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private String url(String path) {
        return path != null && path.startsWith("/") ? root.replace("/api", "") + path : path;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            byte[] apk = new byte[4096];
            Arrays.fill(apk, (byte) 'x');
            send(exchange, "application/vnd.android.package-archive", apk);
        } else if (path.startsWith("/photo/")) {
            send(exchange, "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/main_head.png")));
        } else if (path.startsWith("/page/")) {
            send(exchange, "text/html; charset=UTF-8", ("<html><body>" + path + "</body></html>").getBytes("UTF-8"));
        } else if (path.equals("/api/login.do") || path.equals("/api/api.do")) {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            Object answer = path.endsWith("login.do") ? login(q) : api(q);
            send(exchange, "application/json; charset=UTF-8", mapper.writeValueAsBytes(answer));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null)
            return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static <T extends BaseModel> T fail(T model, String message) {
        model.success = false;
        model.message = message;
        return model;
    }

    private static <T extends BaseModel> T ok(T model) {
        model.success = true;
        model.message = "操作成功";
        return model;
    }

    private Student student(int id) {
        for (Student s : students)
            if (s.id == id)
                return s;
        return null;
    }

    private Student login(Map<String, String> q) {
        for (Student s : students) {
            if (s.stu_idcard_no.equals(q.get("username")) && s.password.equals(q.get("password"))) {
                Student answer = mapper.convertValue(s, Student.class);
                answer.password = null;
                answer.stu_photo = url(s.stu_photo);
                answer.session = UUID.randomUUID().toString();
                sessions.put(answer.session, s);
                return ok(answer);
            }
        }
        return fail(new Student(), "身份证号或密码错误");
    }

    private Object api(Map<String, String> q) {
        String code = String.valueOf(q.get("code"));
        if (code.equals("api_app_version")) {
            Version v = mapper.convertValue(version, Version.class);
            v.apkurl = url(version.apkurl);
            VersionList list = ok(new VersionList());
            list.list = Collections.singletonList(v);
            return list;
        }
        if (code.equals("api_list_ad")) {
            AdList list = ok(new AdList());
            list.list = new ArrayList<Ad>();
            for (Ad ad : ads) {
                Ad copy = mapper.convertValue(ad, Ad.class);
                copy.photo = url(ad.photo);
                copy.link = url(ad.link);
                list.list.add(copy);
            }
            Collections.sort(list.list, new Comparator<Ad>() {
                public int compare(Ad a, Ad b) {
                    return b.pubtime.compareTo(a.pubtime);
                }
            });
            list.total = list.list.size();
            return list;
        }
        Student me = sessions.get(q.get("session"));
        if (me == null)
            return fail(new BaseModel(), "登录已过期,请重新登录");
        if (code.equals("api_student_update_password")) {
            if (me.id != integer(q, "id"))
                return fail(new BaseModel(), "只能修改自己的密码");
            me.password = q.get("pwd");
            return ok(new BaseModel());
        }
        if (code.equals("api_list_book_date"))
            return bookDates(integer(q, "org_id"));
        if (code.equals("api_list_book_coach"))
            return bookCoaches(integer(q, "org_id"), q.get("date"));
        if (code.equals("api_list_book_time"))
            return bookTimes(q.get("date"), integer(q, "coach_id"));
        if (code.equals("api_insert_book"))
            return insertBook(integer(q, "no"), student(integer(q, "student_id")), q.get("date"), integer(q, "coach_id"));
        if (code.equals("api_cancel_book"))
            return cancelBook(integer(q, "no"), integer(q, "student_id"), q.get("date"), integer(q, "coach_id"));
        if (code.equals("api_list_book_mydriver"))
            return mydriver(integer(q, "id"));
        if (code.equals("api_list_book_appraise"))
            return appraisals(integer(q, "id"));
        if (code.equals("api_ins_appraise"))
            return appraise(integer(q, "cid"), integer(q, "id"), q, true);
        if (code.equals("api_upd_appraise"))
            return appraise(integer(q, "rid"), me.id, q, false);
        return fail(new BaseModel(), "未知的接口: " + code);
    }

    private static int integer(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(q.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private BookDateList bookDates(int org) {
        BookDateList list = ok(new BookDateList());
        list.list = new ArrayList<BookDate>();
        for (Map.Entry<String, Integer> day : dateOrgs.entrySet()) {
            if (day.getValue() != org)
                continue;
            BookDate date = new BookDate();
            date.date = day.getKey();
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date.date));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
            date.week = c.get(Calendar.DAY_OF_WEEK) - 1;
            for (List<BookTime> times : slots.get(date.date).values())
                date.total += times.size();
            list.list.add(date);
        }
        list.total = list.list.size();
        return list;
    }

    private BookCoachList bookCoaches(int org, String date) {
        BookCoachList list = ok(new BookCoachList());
        list.list = new ArrayList<BookCoach>();
        if (!Integer.valueOf(org).equals(dateOrgs.get(date)))
            return list;
        for (Map.Entry<Integer, List<BookTime>> e : slots.get(date).entrySet()) {
            BookCoach coach = mapper.convertValue(coaches.get(e.getKey()), BookCoach.class);
            coach.coach_photo = url(coach.coach_photo);
            coach.total = e.getValue().size();
            for (BookTime slot : e.getValue())
                if (slot.stu_id != 0)
                    coach.over++;
            list.list.add(coach);
        }
        return list;
    }

    private List<BookTime> times(String date, int coach) {
        Map<Integer, List<BookTime>> byCoach = slots.get(date);
        return byCoach == null ? null : byCoach.get(coach);
    }

    private BookTimeList bookTimes(String date, int coach) {
        List<BookTime> times = times(date, coach);
        if (times == null)
            return fail(new BookTimeList(), "该教练当天没有开放时段");
        BookTimeList list = ok(new BookTimeList());
        list.list = times;
        list.total = times.size();
        return list;
    }

    private BookTimeList insertBook(int no, Student student, String date, int coach) {
        List<BookTime> times = times(date, coach);
        if (times == null || student == null || no < 1 || no > times.size())
            return fail(new BookTimeList(), "预约的时段不存在");
        BookTime slot = times.get(no - 1);
        int held = 0;
        for (Booking b : bookings)
            if (b.date.equals(date) && b.slot.stu_id == student.id)
                held++;
        if (slot.stu_id == 0 && held < limit) {
            slot.stu_id = student.id;
            slot.stu_name = student.stu_name;
            slot.stu_photo = url(student.stu_photo);
            Booking booking = new Booking();
            booking.cid = nextCid++;
            booking.date = date;
            booking.coach = coaches.get(coach);
            booking.slot = slot;
            bookings.add(booking);
        }
        return bookTimes(date, coach);
    }

    private BaseModel cancelBook(int no, int student, String date, int coach) {
        for (Iterator<Booking> it = bookings.iterator(); it.hasNext();) {
            Booking b = it.next();
            if (b.date.equals(date) && b.coach.coach_id == coach && b.slot.no == no && b.slot.stu_id == student) {
                b.slot.stu_id = 0;
                b.slot.stu_name = null;
                b.slot.stu_photo = null;
                it.remove();
                return ok(new BaseModel());
            }
        }
        return fail(new BaseModel(), "只能取消自己预约的时段");
    }

    private List<Booking> bookingsOf(int student) {
        List<Booking> mine = new ArrayList<Booking>();
        for (Booking b : bookings)
            if (b.slot.stu_id == student)
                mine.add(b);
        Collections.sort(mine, new Comparator<Booking>() {
            public int compare(Booking a, Booking b) {
                return (a.date + a.slot.time).compareTo(b.date + b.slot.time);
            }
        });
        return mine;
    }

    private BookMydriverList mydriver(int student) {
        BookMydriverList list = ok(new BookMydriverList());
        list.list = new ArrayList<BookMydriver>();
        for (Booking b : bookingsOf(student)) {
            BookMydriver record = new BookMydriver();
            record.id = b.cid;
            record.detail_time = b.date + " " + b.slot.time;
            record.detail_item = "练车 " + b.coach.coach_name + " " + b.coach.car_no;
            record.detail_memo = b.appraisal == null ? "已预约" : "已评价";
            record.ord = String.valueOf(list.list.size() + 1);
            list.list.add(record);
        }
        list.total = list.list.size();
        return list;
    }

    private BookAppraiseList appraisals(int student) {
        BookAppraiseList list = ok(new BookAppraiseList());
        list.list = new ArrayList<BookAppraise>();
        for (Booking b : bookingsOf(student)) {
            BookAppraise item = b.appraisal != null ? mapper.convertValue(b.appraisal, BookAppraise.class) : new BookAppraise();
            item.id = b.cid;
            item.cid = b.cid;
            item.start_date = b.date + " " + b.slot.time;
            item.coach_id = b.coach.coach_id;
            item.coach_name = b.coach.coach_name;
            item.coach_picture = url(b.coach.coach_photo);
            item.car_id = b.coach.car_id;
            item.car_no = b.coach.car_no;
            item.appraise = b.appraisal == null ? "评价" : "已评价";
            list.list.add(item);
        }
        list.total = list.list.size();
        return list;
    }

    private BaseModel appraise(int cid, int student, Map<String, String> q, boolean insert) {
        for (Booking b : bookings) {
            if (b.cid != cid || b.slot.stu_id != student)
                continue;
            if (insert == (b.appraisal != null))
                return fail(new BaseModel(), insert ? "该预约已评价" : "该预约还没有评价");
            BookAppraise a = new BookAppraise();
            a.star = integer(q, "star");
            a.star2 = integer(q, "star2");
            a.content = q.get("content");
            b.appraisal = a;
            return ok(new BaseModel());
        }
        return fail(new BaseModel(), "没有找到该预约");
    }
}
