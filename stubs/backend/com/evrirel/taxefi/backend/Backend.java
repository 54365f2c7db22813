/*
 * Stand-in for the app's backend (the REST server behind api/ServiceApi), which cannot be had here.
 * It answers every POST path the app calls, computing each reply from in-memory state that the
 * app's own calls create, plus the back office's reference data read from a plain JSON file
 * (System property "taxefi.backend.data", default stubs/backend/data.json). Nothing is persisted.
 * Uploaded files are served back by GET /files/<id>/<name>, over HTTP and, because the app treats
 * only "https://" values as files, over HTTPS on a second port with a key made at start-up by the
 * JDK's keytool. A wallet top-up is credited only after markPaid(...), which stands in for the
 * payment gateway's confirmation, and an order's work report exists only after publishReport(...),
 * which stands in for the back office publishing it.
 */
package com.evrirel.taxefi.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    // ---- reference data (data.json), read with snake_case keys ----
    static class Data { List<State> states; List<Ref> years, months; List<Quarter> quarters; List<Service> services; List<Pack> packages; }
    static class Ref { String id, name, value; }
    static class State { String id, name; List<Ref> districts; }
    static class Quarter { String id, value; List<String> months; }
    static class Service { String id, name, rate; List<String> types; List<Doc> documents; }
    static class Doc { String slug, displayName, value, pattern, file, fileType, prefill; }
    static class Pack { String id, name; List<Detail> details; }
    static class Detail { String remarks, rate; }

    // ---- in-memory state ----
    static class User {
        String id, name, email, mobile, password, otp, image = "";
        boolean verified;
        double balance;
        String address, stateName, districtName, pincode;
        String pan, aadhar, panImage, aadharImage, aadharBack;
        List<Map<String, Object>> transactions = new ArrayList<>();
    }
    static class Firm { String id, name, gstin; User user; }
    static class Order {
        String id, parentId, yearId, type, period, label, billMonth, status = "0", date, updatedOn, report = "";
        Firm firm; User user; Service service; double amount;
        Map<String, String> answers = new LinkedHashMap<>(), files = new TreeMap<>();
    }
    static class TopUp { User user; double amount; boolean paid, credited; }
    static class Chat { String id, firmId, name, addedOn; User user; int read; List<Map<String, Object>> messages = new ArrayList<>(); }
    static class Upload { String filename; byte[] bytes; }
    static class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        String field(String key) { String v = fields.get(key); return v == null ? "" : v.trim(); }
    }

    interface Handler { Map<String, Object> handle(Req r) throws Exception; }
    interface UserHandler { Map<String, Object> handle(Req r, User u) throws Exception; }

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static SSLContext ssl;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Firm> firms = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, TopUp> topUps = new HashMap<>();
    private final List<Chat> chats = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, String[]> subscriptions = new HashMap<>();   // firm|year -> {package id, autodebit}
    private final Map<String, Double> accountancyPaid = new HashMap<>();   // firm|year -> paid
    private final Map<String, List<String>> ownPackages = new HashMap<>(); // firm|year -> service ids
    private int next = 1;
    private HttpServer http;
    private HttpsServer https;
    private int httpsPort = -1;

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + b.port() + "/"
                + (b.httpsPort > 0 ? " (uploaded files also on https://127.0.0.1:" + b.httpsPort + "/files/)" : ""));
    }

    public static Backend start(int port) {
        try {
            Backend b = new Backend(Files.readString(Paths.get(System.getProperty("taxefi.backend.data", "stubs/backend/data.json"))));
            b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            b.http.createContext("/", b::exchange);
            b.http.start();
            b.startHttps();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The payment gateway's confirmation: only a top-up marked here is credited by updatepayment. */
    public synchronized void markPaid(String merchantTransactionId) {
        TopUp t = topUps.get(merchantTransactionId);
        if (t == null) throw new IllegalArgumentException("Unknown merchant transaction id " + merchantTransactionId);
        t.paid = true;
    }

    /** The SMS that register sent to the mobile number (only tests call it): the OTP last issued to it. */
    public synchronized String otpSentTo(String mobile) {
        return find(users, x -> x.mobile.equals(mobile)).otp;
    }

    /** The back office publishing an order's work report (only tests call it): the order is completed ("4") and its report is served. */
    public synchronized void publishReport(String orderId) {
        Order o = find(orders, x -> x.id.equals(orderId));
        Upload up = new Upload();
        up.filename = "report.html";
        up.bytes = ("<html><body><h1>" + o.service.name + " - " + o.label + "</h1><p>Work completed.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        o.report = store(up);
        o.status = "4";
        o.updatedOn = now();
    }

    private Backend(String json) {
        data = gson.fromJson(json, Data.class);
        on("register", this::register);
        on("login", this::login);
        onUser("verifyotp", this::verifyOtp);
        onUser("addfirm", this::addFirm);
        onUser("myfirms", this::myFirms);
        onUser("deletefirm", this::deleteFirm);
        on("getstates", r -> ok("states", data.states.stream().map(s -> obj("id", s.id, "name", s.name)).toList()));
        on("getdistricts", this::getDistricts);
        onUser("saveaddress", this::saveAddress);
        onUser("getaddress", this::getAddress);
        onUser("updateprofile", this::updateProfile);
        onUser("savekyc", this::saveKyc);
        onUser("getkyc", this::getKyc);
        onUser("getservices", (r, u) -> ok("message", "Services", "services", data.services.stream().map(s -> obj("id", s.id, "name", s.name, "rate", s.rate)).toList()));
        onUser("getservicetypes", this::getServiceTypes);
        onUser("getservicefields", this::getServiceFields);
        on("getyears", r -> ok("years", data.years.stream().map(y -> obj("id", y.id, "value", y.value)).toList()));
        on("getmonths", this::getMonths);
        on("getquarters", this::getQuarters);
        on("getpackages", r -> ok("packages", data.packages.stream().map(p -> obj("id", p.id, "name", p.name)).toList()));
        on("getpackagedetails", this::getPackageDetails);
        onUser("selectpackage", this::selectPackage);
        onUser("mypackage", this::myPackage);
        onUser("createpackage", this::createPackage);
        onUser("myservicepackage", this::myServicePackage);
        onUser("buyservice", this::buyService);
        onUser("saveformdata", this::saveFormData);
        onUser("formpreview", this::formPreview);
        onUser("getmonthlyservices", this::getMonthlyServices);
        onUser("getpurchasedservices", this::getPurchasedServices);
        onUser("getworkreport", this::getWorkReport);
        onUser("getpendingservices", this::getPendingServices);
        onUser("getwallet", (r, u) -> ok("message", "Wallet balance", "balance", round(u.balance)));
        onUser("gettransactions", this::getTransactions);
        onUser("addtowallet", this::addToWallet);
        onUser("updatepayment", this::updatePayment);
        onUser("getaccountancyreports", this::getAccountancyReports);
        onUser("getaccountancydues", this::getAccountancyDues);
        onUser("makeaccountancypayment", this::makeAccountancyPayment);
        onUser("getotherfeereport", this::getOtherFeeReport);
        onUser("newchat", this::newChat);
        onUser("getchats", this::getChats);
        onUser("getchatmessages", this::getChatMessages);
        onUser("sendmessage", this::sendMessage);
    }

    private void on(String path, Handler h) { routes.put(path, h); }

    private void onUser(String path, UserHandler h) {
        routes.put(path, r -> {
            User u = tokens.get(r.field("token"));
            return u == null ? fail("Invalid token") : h.handle(r, u);
        });
    }

    // ---- account ----

    private Map<String, Object> register(Req r) {
        String name = r.field("name"), email = r.field("email"), mobile = r.field("mobile"), password = r.field("password");
        if (name.isEmpty() || mobile.isEmpty() || password.isEmpty()) return fail("Name, mobile and password are required");
        User u = users.stream().filter(x -> x.mobile.equals(mobile)).findFirst().orElse(null);
        if (u != null && u.verified) return fail("Mobile number is already registered");
        if (u == null) {
            u = new User();
            u.id = id();
            users.add(u);
        }
        u.name = name;
        u.email = email;
        u.mobile = mobile;
        u.password = password;
        u.otp = String.valueOf(100000 + random.nextInt(900000));
        User user = u;
        tokens.values().removeIf(x -> x == user); // a resend replaces the earlier token
        // The code goes only to the phone (here the console), never in the reply.
        System.out.println("SMS to " + mobile + ": your Taxefi OTP is " + u.otp);
        return ok("message", "OTP sent to " + mobile, "response",
                obj("name", name, "mobile", mobile, "email", email, "token", newToken(u)));
    }

    private Map<String, Object> verifyOtp(Req r, User u) {
        if (!r.field("otp").equals(u.otp)) return fail("Invalid OTP");
        u.verified = true;
        return ok("message", "OTP verified");
    }

    private Map<String, Object> login(Req r) {
        User u = users.stream().filter(x -> x.verified && x.mobile.equals(r.field("mobile")) && x.password.equals(r.field("password"))).findFirst().orElse(null);
        if (u == null) return fail("Invalid mobile number or password");
        return ok("message", "Login successful", "response",
                obj("name", u.name, "mobile", u.mobile, "email", u.email, "token", newToken(u), "image", u.image));
    }

    private Map<String, Object> updateProfile(Req r, User u) {
        if (r.field("name").isEmpty()) return fail("Name is required");
        u.name = r.field("name");
        u.email = r.field("email");
        if (r.files.containsKey("photo")) u.image = store(r.files.get("photo"));
        return ok("message", "Profile updated successfully", "profile", obj("name", u.name, "email", u.email, "photo", u.image));
    }

    // ---- firms, address, KYC ----

    private Map<String, Object> addFirm(Req r, User u) {
        if (r.field("name").isEmpty()) return fail("Firm name is required");
        Firm f = new Firm();
        f.id = id();
        f.user = u;
        f.name = r.field("name");
        f.gstin = r.field("gstin").toUpperCase(Locale.ROOT);
        firms.add(f);
        return ok("message", "Firm added successfully");
    }

    private Map<String, Object> myFirms(Req r, User u) {
        List<Object> list = firms.stream().filter(f -> f.user == u).map(f -> (Object) obj("id", f.id, "name", f.name, "gstin", f.gstin)).toList();
        return list.isEmpty() ? fail("Firm not added yet") : ok("firms", list);
    }

    private Map<String, Object> deleteFirm(Req r, User u) {
        Firm f = firm(u, r.field("firm_id"));
        if (f == null) return fail("Firm not found");
        firms.remove(f);
        return ok("message", "Firm deleted successfully");
    }

    private Map<String, Object> getDistricts(Req r) {
        State s = find(data.states, x -> x.id.equals(r.field("state_id")));
        if (s == null) return fail("State not found");
        return ok("districts", s.districts.stream().map(d -> obj("id", d.id, "name", d.name)).toList());
    }

    private Map<String, Object> saveAddress(Req r, User u) {
        State s = find(data.states, x -> x.id.equals(r.field("state_id")));
        Ref d = s == null ? null : find(s.districts, x -> x.id.equals(r.field("district_id")));
        if (r.field("address").isEmpty() || d == null || r.field("pincode").isEmpty()) return fail("Address, state, district and pincode are required");
        u.address = r.field("address");
        u.stateName = s.name;
        u.districtName = d.name;
        u.pincode = r.field("pincode");
        return ok("message", "Address saved successfully");
    }

    private Map<String, Object> getAddress(Req r, User u) {
        if (u.address == null) return fail("Address not added yet");
        return ok("address", obj("address", u.address, "state_name", u.stateName, "district_name", u.districtName, "pincode", u.pincode));
    }

    private Map<String, Object> saveKyc(Req r, User u) {
        Upload pan = r.files.get("panfile"), front = r.files.get("aadharfront"), back = r.files.get("aadharback");
        if (r.field("pan").isEmpty() || r.field("aadhar").isEmpty() || pan == null || front == null || back == null)
            return fail("PAN, Aadhaar and the PAN, Aadhaar front and Aadhaar back images are required");
        u.pan = r.field("pan").toUpperCase(Locale.ROOT);
        u.aadhar = r.field("aadhar");
        u.panImage = store(pan);
        u.aadharImage = store(front);
        u.aadharBack = store(back);
        return ok("message", "KYC saved successfully");
    }

    private Map<String, Object> getKyc(Req r, User u) {
        if (u.pan == null) return fail("KYC pending");
        return ok("message", "KYC details", "kyc",
                obj("pan", u.pan, "pan_image", u.panImage, "aadhar", u.aadhar, "aadhar_image", u.aadharImage, "aadhar_back", u.aadharBack));
    }

    // ---- catalogue and packages ----

    private Map<String, Object> getServiceTypes(Req r, User u) {
        Service s = service(r.field("service_id"));
        return s == null ? fail("Service not found") : ok("types", s.types);
    }

    private Map<String, Object> getServiceFields(Req r, User u) {
        Service s = service(r.field("service_id"));
        if (s == null || s.documents.isEmpty()) return fail("No document found");
        List<Object> docs = new ArrayList<>();
        for (Doc d : s.documents) {
            // A field the user's account already knows is filled in and locked.
            String known = d.prefill == null ? null : switch (d.prefill) {
                case "pan" -> u.pan;
                case "aadhar" -> u.aadhar;
                case "mobile" -> u.mobile;
                default -> null;
            };
            docs.add(obj("slug", d.slug, "display_name", d.displayName, "value", d.value, "pattern", d.pattern, "file", d.file,
                    "file_type", d.fileType, "field_value", known == null ? "" : known, "editable", known == null ? "true" : "false"));
        }
        return ok("type", s.types.get(0), "documents", docs);
    }

    private Map<String, Object> getMonths(Req r) {
        Ref y = year(r.field("year"));
        if (y == null) return fail("Select a year");
        return ok("months", data.months.stream().map(m -> obj("id", m.id, "value", m.value + " " + calendarYear(y, m.id))).toList());
    }

    private Map<String, Object> getQuarters(Req r) {
        if (year(r.field("year")) == null) return fail("Select a year");
        return ok("quarters", data.quarters.stream().map(q -> obj("id", q.id, "value", q.value)).toList());
    }

    private Map<String, Object> getPackageDetails(Req r) {
        Pack p = find(data.packages, x -> x.id.equals(r.field("package_id")));
        return p == null ? fail("Package not found") : ok("details", p.details);
    }

    private Map<String, Object> selectPackage(Req r, User u) {
        Pack p = find(data.packages, x -> x.id.equals(r.field("package_id")));
        Firm f = firm(u, r.field("firm_id"));
        Ref y = year(r.field("year"));
        if (p == null || f == null || y == null) return fail("Select a package, firm and year");
        // The package's monthly fee becomes the firm's accountancy dues for the year (see accountancyRows).
        subscriptions.put(key(f, y), new String[]{p.id, "1".equals(r.field("autodebit")) ? "1" : "0"});
        return ok("message", p.name + " package selected for " + y.value);
    }

    private Map<String, Object> myPackage(Req r, User u) {
        Firm f = firm(u, r.field("firm_id"));
        Ref y = year(r.field("year"));
        String[] sub = f == null || y == null ? null : subscriptions.get(key(f, y));
        if (sub == null) return fail("No package selected for this firm and year");
        Pack p = find(data.packages, x -> x.id.equals(sub[0]));
        return ok("package_name", p.name, "autodebit", sub[1], "package", p.details);
    }

    private Map<String, Object> createPackage(Req r, User u) {
        Firm f = firm(u, r.field("firm_id"));
        Ref y = year(r.field("year"));
        List<String> ids = Arrays.stream(r.field("service_ids").split(",")).map(String::trim).filter(id -> service(id) != null).distinct().toList();
        if (f == null || y == null || ids.isEmpty()) return fail("Select a firm, a year and at least one service");
        ownPackages.put(key(f, y), ids);
        return ok("message", "Package created successfully");
    }

    private Map<String, Object> myServicePackage(Req r, User u) {
        Firm f = firm(u, r.field("firm_id"));
        Ref y = year(r.field("year"));
        List<String> ids = f == null || y == null ? null : ownPackages.get(key(f, y));
        if (ids == null) return fail("No package created yet");
        return ok("services", ids.stream().map(this::service).map(s -> obj("id", s.id, "name", s.name, "rate", s.rate)).toList());
    }

    // ---- orders ----

    private Map<String, Object> buyService(Req r, User u) {
        Firm f = firm(u, r.field("firm_id"));
        Ref y = year(r.field("year"));
        List<Service> list = Arrays.stream(r.field("service_ids").split(",")).map(String::trim).map(this::service).filter(s -> s != null).toList();
        if (f == null || y == null || list.isEmpty()) return buyFail("Select a firm, a year and a service");
        double price = 0;
        for (Service s : list) {
            String type = r.field("type").isEmpty() ? s.types.get(0) : r.field("type");
            if (type.equals("Turnover")) return buyFail("Choose a package for " + s.name);
            if (!s.types.contains(type)) return buyFail(s.name + " is not sold as " + type);
            if (orders.stream().anyMatch(o -> o.firm == f && o.yearId.equals(y.id) && o.service == s && o.type.equals(type)))
                return buyFail(s.name + " is already purchased for " + y.value);
            price += Double.parseDouble(s.rate);
        }
        if (!r.field("amount").isEmpty()) price = Double.parseDouble(r.field("amount")); // the amount typed for service "1"
        if (u.balance < price) return buyFail("Insufficient wallet balance: ₹" + money(u.balance) + " available, ₹" + money(price) + " needed");
        u.balance -= price;
        String parent = id();
        List<String> names = new ArrayList<>();
        for (Service s : list) {
            String type = r.field("type").isEmpty() ? s.types.get(0) : r.field("type");
            double share = r.field("amount").isEmpty() ? Double.parseDouble(s.rate) : price / list.size();
            List<String[]> periods = new ArrayList<>(); // {period id, label, month billed}
            if (type.equals("Monthly")) data.months.forEach(m -> periods.add(new String[]{m.id, m.value + " " + calendarYear(y, m.id), m.id}));
            else if (type.equals("Quarterly")) data.quarters.forEach(q -> periods.add(new String[]{q.id, q.value, q.months.get(0)}));
            else periods.add(new String[]{"", y.value, String.valueOf(LocalDate.now().getMonthValue())});
            double left = share;
            for (int i = 0; i < periods.size(); i++) {
                Order o = new Order();
                o.id = id();
                o.parentId = parent;
                o.user = u;
                o.firm = f;
                o.yearId = y.id;
                o.service = s;
                o.type = type;
                o.period = periods.get(i)[0];
                o.label = periods.get(i)[1];
                o.billMonth = periods.get(i)[2];
                o.amount = i == periods.size() - 1 ? round(left) : round(share / periods.size());
                left -= o.amount;
                o.date = o.updatedOn = now();
                orders.add(o);
            }
            names.add(s.name);
        }
        String what = String.join(", ", names) + " purchased for " + y.value;
        if (price > 0) transaction(u, "ORD" + parent, what, price);
        return ok("services", what, "message", what);
    }

    private Map<String, Object> saveFormData(Req r, User u) {
        Order o = order(u, r.field("order_id"));
        if (o == null) return fail("Order not found");
        if (!o.status.equals("0")) return fail("Form already submitted");
        JsonElement form = JsonParser.parseString(r.field("formdata").isEmpty() ? "{}" : r.field("formdata"));
        for (Map.Entry<String, JsonElement> e : form.getAsJsonObject().entrySet())
            o.answers.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
        for (Map.Entry<String, Upload> e : r.files.entrySet()) o.files.put(e.getKey(), store(e.getValue()));
        o.status = "2";
        o.updatedOn = now();
        return ok("message", "Details saved successfully");
    }

    private Map<String, Object> formPreview(Req r, User u) {
        Order o = order(u, r.field("order_id"));
        if (o == null || o.status.equals("0")) return fail("Form preview not found");
        List<Object> rows = new ArrayList<>();
        for (Doc d : o.service.documents) {
            if (!d.value.equals("0")) rows.add(obj("display_name", d.displayName, "formvalue", o.answers.getOrDefault(d.slug, ""), "file_type", d.fileType));
            o.files.forEach((k, url) -> {
                if (k.equals(d.slug + "-file") || k.startsWith(d.slug + "-file-"))
                    rows.add(obj("display_name", d.displayName, "formvalue", url, "file_type", d.fileType));
            });
        }
        return ok("data", rows);
    }

    private Map<String, Object> getMonthlyServices(Req r, User u) {
        List<Object> rows = ordersOf(u, r.field("firm_id"), r.field("year")).stream()
                .filter(o -> o.service.id.equals(r.field("service_id"))).map(o -> (Object) orderRow(o)).toList();
        return rows.isEmpty() ? fail("No Data Found") : ok("services", rows);
    }

    /** One row per purchased service: its first order still waiting for the form, else its first order. */
    private List<Order> perService(User u, String firmId, String yearId) {
        Map<Service, Order> first = new LinkedHashMap<>();
        for (Order o : ordersOf(u, firmId, yearId))
            if (!first.containsKey(o.service) || (o.status.equals("0") && !first.get(o.service).status.equals("0"))) first.put(o.service, o);
        return new ArrayList<>(first.values());
    }

    private Map<String, Object> getPurchasedServices(Req r, User u) {
        List<Order> list = perService(u, r.field("firm_id"), r.field("year"));
        return list.isEmpty() ? fail("No purchased services") : ok("services", list.stream().map(this::orderRow).toList());
    }

    private Map<String, Object> getWorkReport(Req r, User u) {
        List<Order> list = perService(u, r.field("firm_id"), r.field("year"));
        if (list.isEmpty()) return fail("No purchased services");
        return ok("services", list.stream().map(o -> obj("service_id", o.service.id, "service_name", o.service.name, "status", o.status)).toList());
    }

    private Map<String, Object> getPendingServices(Req r, User u) {
        List<Object> rows = orders.stream().filter(o -> o.user == u && o.status.equals("0") && (r.field("firm_id").isEmpty() || o.firm.id.equals(r.field("firm_id"))))
                .map(o -> (Object) obj("id", o.id, "service_id", o.service.id, "service_name", o.service.name + " - " + o.label, "amount", money(o.amount))).toList();
        return rows.isEmpty() ? fail("No pending services") : ok("services", rows);
    }

    private Map<String, Object> orderRow(Order o) {
        return obj("id", o.id, "date", o.date, "user_id", o.user.id, "service_id", o.service.id, "firm_id", o.firm.id,
                "amount", money(o.amount), "parent_id", o.parentId, "status", o.status, "added_on", o.date, "updated_on", o.updatedOn,
                "service_name", o.service.name, "service_slug", o.label, "type", o.type, "order_status", switch (o.status) {
                    case "0" -> "Pending";
                    case "2" -> "Submitted";
                    case "3" -> "In Progress";
                    default -> "Completed";
                }, "report", o.report);
    }

    // ---- wallet ----

    private Map<String, Object> getTransactions(Req r, User u) {
        if (u.transactions.isEmpty()) return fail("No transactions yet");
        List<Map<String, Object>> list = new ArrayList<>(u.transactions);
        java.util.Collections.reverse(list);
        return ok("transactions", list);
    }

    private Map<String, Object> addToWallet(Req r, User u) {
        double amount = r.field("amount").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.field("amount")) : 0;
        if (amount <= 0) return fail("Enter a valid amount");
        TopUp t = new TopUp();
        t.user = u;
        t.amount = amount;
        String id = "MT" + System.currentTimeMillis() + id();
        topUps.put(id, t);
        return ok("message", "Pay ₹" + money(amount) + " to add it to the wallet", "merchant_transaction_id", id);
    }

    private Map<String, Object> updatePayment(Req r, User u) {
        String id;
        try {
            id = JsonParser.parseString(r.field("details")).getAsJsonObject().getAsJsonObject("data").get("merchantTransactionId").getAsString();
        } catch (RuntimeException e) {
            return fail("Payment not found");
        }
        TopUp t = topUps.get(id);
        if (t == null || t.user != u) return fail("Payment not found");
        if (t.credited) return fail("Payment already added to the wallet");
        if (!t.paid) return fail("Payment not received");
        t.credited = true;
        u.balance += t.amount;
        transaction(u, id, "", t.amount);
        return ok("message", "₹" + money(t.amount) + " added to the wallet");
    }

    private void transaction(User u, String id, String remarks, double amount) {
        u.transactions.add(obj("transaction_id", id, "date", now(), "remarks", remarks, "amount", money(amount)));
    }

    // ---- fees ----

    /** Monthly rows: the package's monthly fee (dues until paid, oldest first) plus the orders' fees, paid when bought. */
    private List<Object> accountancyRows(Firm f, Ref y) {
        String[] sub = subscriptions.get(key(f, y));
        double fee = sub == null ? 0 : find(data.packages, p -> p.id.equals(sub[0])).details.stream().mapToDouble(d -> Double.parseDouble(d.rate)).sum();
        double pay = accountancyPaid.getOrDefault(key(f, y), 0.0), carry = 0;
        LocalDate today = LocalDate.now();
        List<Object> rows = new ArrayList<>();
        for (Ref m : data.months) {
            double other = orders.stream().filter(o -> o.firm == f && o.yearId.equals(y.id) && o.billMonth.equals(m.id)).mapToDouble(o -> o.amount).sum();
            double applied = Math.min(pay, carry + fee);
            pay -= applied;
            double balance = round(carry + fee - applied);
            LocalDate due = LocalDate.of(calendarYear(y, m.id), Integer.parseInt(m.id), 10).plusMonths(1);
            long late = balance > 0 && today.isAfter(due) ? ChronoUnit.DAYS.between(due, today) : 0;
            String gto = orders.stream().filter(o -> o.firm == f && o.yearId.equals(y.id) && o.period.equals(m.id) && o.answers.containsKey("turnover"))
                    .map(o -> o.answers.get("turnover")).findFirst().orElse("0");
            rows.add(obj("month", m.value + " " + calendarYear(y, m.id), "outstanding", round(carry), "gto", gto, "acc_fees", round(fee),
                    "other_fee", round(other), "paid", money(other + applied), "balance", balance, "due_date", due.toString(),
                    "penalty", 0.0, "total", balance, "due_days", (double) late));
            carry = balance;
        }
        return rows;
    }

    private double dues(Firm f, Ref y) {
        List<Object> rows = accountancyRows(f, y);
        return (Double) ((Map<?, ?>) rows.get(rows.size() - 1)).get("total");
    }

    private Map<String, Object> getAccountancyReports(Req r, User u) {
        Firm f = firm(u, r.field("firm_id"));
        Ref y = year(r.field("year"));
        return f == null || y == null ? fail("Select a firm and a year") : ok("report", accountancyRows(f, y));
    }

    private Map<String, Object> getAccountancyDues(Req r, User u) {
        Firm f = firm(u, r.field("firm_id"));
        Ref y = year(r.field("year"));
        return f == null || y == null ? fail("Select a firm and a year") : ok("message", "Accountancy dues", "total_dues", round(dues(f, y)));
    }

    private Map<String, Object> makeAccountancyPayment(Req r, User u) {
        Firm f = firm(u, r.field("firm_id"));
        Ref y = year(r.field("year"));
        double amount = r.field("amount").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.field("amount")) : 0;
        if (f == null || y == null || amount <= 0) return fail("Select a firm, a year and an amount");
        double pay = Math.min(amount, round(dues(f, y)));
        if (pay <= 0) return fail("No dues to pay");
        if (u.balance < pay) return fail("Insufficient wallet balance");
        u.balance -= pay;
        accountancyPaid.merge(key(f, y), pay, Double::sum);
        transaction(u, "ACC" + id(), "Accountancy fee " + y.value, pay);
        return ok("message", "Payment of ₹" + money(pay) + " made successfully");
    }

    private Map<String, Object> getOtherFeeReport(Req r, User u) {
        Firm f = firm(u, r.field("firm_id"));
        Ref y = year(r.field("year"));
        if (f == null || y == null) return fail("Select a firm and a year");
        List<Object> rows = new ArrayList<>();
        Map<String, Object> header = obj("service", "Service");
        data.months.forEach(m -> header.put(m.value.toLowerCase(Locale.ROOT), m.value));
        header.put("total", "Total");
        rows.add(header); // the app drops the first row
        for (Order first : perService(u, f.id, y.id)) {
            Map<String, Object> row = obj("service", first.service.name);
            double total = 0;
            for (Ref m : data.months) {
                double sum = orders.stream().filter(o -> o.firm == f && o.yearId.equals(y.id) && o.service == first.service && o.billMonth.equals(m.id)).mapToDouble(o -> o.amount).sum();
                row.put(m.value.toLowerCase(Locale.ROOT), money(sum));
                total += sum;
            }
            row.put("total", money(total));
            rows.add(row);
        }
        return ok("data", rows);
    }

    // ---- chats (no accountant side) ----

    private Map<String, Object> newChat(Req r, User u) {
        String text = r.field("message");
        if (text.isEmpty()) return fail("Message is empty");
        if (!r.field("firm_id").isEmpty() && firm(u, r.field("firm_id")) == null) return fail("Firm not found");
        Chat c = new Chat();
        c.id = id();
        c.user = u;
        c.firmId = r.field("firm_id");
        c.name = text.length() > 30 ? text.substring(0, 30) : text;
        c.addedOn = now();
        c.messages.add(obj("message", text, "time", LocalDateTime.now().format(CLOCK), "type", "SENT"));
        chats.add(c);
        return ok("message", "Message sent");
    }

    private Map<String, Object> getChats(Req r, User u) {
        List<Object> list = chats.stream().filter(c -> c.user == u && (r.field("firm_id").isEmpty() || c.firmId.equals(r.field("firm_id"))))
                .map(c -> (Object) obj("id", c.id, "name", c.name, "added_on", c.addedOn, "count", received(c) - c.read)).toList();
        return list.isEmpty() ? fail("No chats yet") : ok("chats", list);
    }

    private Map<String, Object> getChatMessages(Req r, User u) {
        Chat c = find(chats, x -> x.user == u && x.id.equals(r.field("id")));
        if (c == null) return fail("Chat not found");
        c.read = received(c);
        return ok("chats", c.messages);
    }

    private Map<String, Object> sendMessage(Req r, User u) {
        Chat c = find(chats, x -> x.user == u && x.id.equals(r.field("id")));
        if (c == null || r.field("message").isEmpty()) return fail("Chat not found or message empty");
        c.messages.add(obj("message", r.field("message"), "time", LocalDateTime.now().format(CLOCK), "type", "SENT"));
        return ok("message", "Message sent");
    }

    private int received(Chat c) { return (int) c.messages.stream().filter(m -> !"SENT".equals(m.get("type"))).count(); }

    // ---- helpers ----

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("status", true);
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> fail(String message) { return obj("status", false, "message", message); }

    private static Map<String, Object> buyFail(String message) { return obj("status", false, "message", message, "services", message); }

    private static <T> T find(List<T> list, java.util.function.Predicate<T> p) { return list.stream().filter(p).findFirst().orElse(null); }

    private Service service(String id) { return find(data.services, s -> s.id.equals(id)); }

    private Ref year(String id) { return find(data.years, y -> y.id.equals(id)); }

    private Firm firm(User u, String id) { return find(firms, f -> f.user == u && f.id.equals(id)); }

    private Order order(User u, String id) { return find(orders, o -> o.user == u && o.id.equals(id)); }

    private List<Order> ordersOf(User u, String firmId, String yearId) {
        return orders.stream().filter(o -> o.user == u && o.firm.id.equals(firmId) && o.yearId.equals(yearId)).toList();
    }

    private static String key(Firm f, Ref y) { return f.id + "|" + y.id; }

    /** Calendar year of a fiscal month: year "2026-27" has April 2026 ... March 2027. */
    private static int calendarYear(Ref y, String monthId) {
        return Integer.parseInt(y.value.substring(0, 4)) + (Integer.parseInt(monthId) < 4 ? 1 : 0);
    }

    private String id() { return String.valueOf(next++); }

    private String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        tokens.put(s.toString(), u);
        return s.toString();
    }

    private static String now() { return LocalDateTime.now().format(STAMP); }

    private static double round(double d) { return Math.round(d * 100) / 100.0; }

    private static String money(double d) { return java.math.BigDecimal.valueOf(round(d)).stripTrailingZeros().toPlainString(); }

    private String store(Upload up) {
        String id = id();
        uploads.put(id, up);
        String name = up.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        return (httpsPort > 0 ? "https://127.0.0.1:" + httpsPort : "http://127.0.0.1:" + port()) + "/files/" + id + "/" + name;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                serveFile(ex);
                return;
            }
            Handler h = routes.get(path.substring(path.lastIndexOf('/') + 1));
            if (h == null || !ex.getRequestMethod().equals("POST")) {
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(fail("Unknown path " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex);
            Map<String, Object> reply;
            synchronized (this) {
                reply = h.handle(r);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", gson.toJson(fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                ex.close();
            }
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/"); // "", "files", id, name
        Upload up;
        synchronized (this) {
            up = parts.length > 2 ? uploads.get(parts[2]) : null;
        }
        if (up == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(up.filename);
        send(ex, 200, type == null ? "application/octet-stream" : type, up.bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Form bodies (URL-decoded once) and multipart bodies (text parts and file parts with a filename). */
    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                int end = indexOf(body, delimiter, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (end < 0 || headEnd < 0 || headEnd > end) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end - 2)); // the CRLF before the delimiter
                Matcher name = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.MULTILINE).matcher(head);
                Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (!file.find()) r.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    else if (!file.group(1).isEmpty()) {
                        Upload up = new Upload();
                        up.filename = file.group(1);
                        up.bytes = content;
                        r.files.put(name.group(1), up);
                    }
                }
                at = end;
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                r.fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** HTTPS file server with a self-signed key for 127.0.0.1 made once per JVM by keytool; on failure files are served over HTTP only. */
    private void startHttps() {
        try {
            synchronized (Backend.class) {
                if (ssl == null) {
                    Path dir = Files.createTempDirectory("backend-tls");
                    Path store = dir.resolve("key.p12");
                    char[] pass = "changeit".toCharArray();
                    Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                            "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                            "-keystore", store.toString(), "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
                    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    if (p.waitFor() != 0) throw new IOException("keytool: " + out);
                    KeyStore ks = KeyStore.getInstance("PKCS12");
                    try (InputStream in = Files.newInputStream(store)) {
                        ks.load(in, pass);
                    }
                    Files.delete(store);
                    Files.delete(dir);
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    kmf.init(ks, pass);
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(kmf.getKeyManagers(), null, null);
                    ssl = context;
                }
            }
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/files/", this::exchange);
            https.start();
            httpsPort = https.getAddress().getPort();
        } catch (Exception e) {
            System.err.println("Backend stand-in: no HTTPS file server, files go over HTTP: " + e);
        }
    }
}
