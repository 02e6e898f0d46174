/*
 * Stand-in for the school's REST server, which can't be had here: a small server on 127.0.0.1
 * that serves the seed data in stubs/backend/data.json. Routing is by path. GET answers the
 * route's records filtered by the query; POST adds the body as a record; PUT changes the record
 * it names. /token checks Basic credentials; every other route wants the token it issued.
 * Payment gateways and paid-service checks are billing and never answer paid.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Backend {

    static final String WRONG_CREDENTIALS =
            "The username/password you've entered is incorrect. Please reenter and try again.";

    private final JSONObject routes;
    private final Set<String> objectRoutes = new HashSet<>();
    private final JSONObject emptyAnswers, answers, totals;
    private final Set<String> tokens = new HashSet<>();
    private final HttpServer server;
    private int nextId = 1000;

    /** The payment gateways and what each answers when it takes a request. */
    private static final JSONObject GATEWAYS = gateways();

    private static JSONObject gateways() {
        try {
            return new JSONObject()
                    .put("/mtn_mobile_money", "MTN mobile money transaction initiated...waiting for response from mtn.")
                    .put("/paid_services_interpay", "Transaction initiated...waiting for response from Interpay.")
                    .put("/paid_services_vodafone", "Vodafone cash transaction initiated...waiting for response from Vodafone.")
                    .put("/paid_services_airteltigo", "AirtelTigo money transaction initiated...waiting for response from AirtelTigo.")
                    .put("/paid_service_cardpaymentcc", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The /schools filters of the choice screens' search and the record fields that hold them. */
    private static final Map<String, String> SCHOOL_FILTERS = Map.of("region", "State_Provice_Region", "district", "District",
            "category", "Category", "day_boarding_offering", "Day_Boarding_Offering", "gender", "Gender");

    /** The region names those screens send where the records spell them otherwise. */
    private static final Map<String, String> REGIONS = Map.of("GR. ACCRA", "Greater Accra", "B.A", "Brong-Ahafo",
            "U. EAST", "Upper East", "U. WEST", "Upper West");

    /** Starts the stand-in on a free port of 127.0.0.1 with the seed data. */
    public static Backend start() throws IOException, JSONException {
        return new Backend(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)));
    }

    Backend(JSONObject seed) throws IOException, JSONException {
        routes = seed.getJSONObject("routes");
        emptyAnswers = seed.getJSONObject("empty");
        answers = seed.getJSONObject("answers");
        totals = seed.getJSONObject("totals");
        JSONArray objects = seed.getJSONArray("objects");
        for (int i = 0; i < objects.length(); i++) {
            objectRoutes.add(objects.getString(i));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The scheme and host to give ParseController as backend.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The records of a route, as they are now. */
    public synchronized JSONArray records(String path) throws JSONException {
        if (!routes.has(path)) {
            routes.put(path, new JSONArray());
        }
        return routes.getJSONArray(path);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            answer(exchange, 500, "{}");
        }
    }

    private void route(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String method = exchange.getRequestMethod();
        if (path.equals("/token")) {
            answer(exchange, 200, token(auth));
        } else if (!tokens.contains(auth.replaceFirst("^Bearer ", "")) && user(auth) == null) {
            answer(exchange, 401, new JSONObject().put("message", "Unauthorized").toString());
        } else if (method.equals("GET") && named(path) != null) {
            JSONObject record = find(records(path.substring(0, path.indexOf("/" + named(path)))), named(path), null);
            answer(exchange, 200, record == null ? "{}" : record.toString());
        } else if (method.equals("GET")) {
            answer(exchange, 200, get(path, query));
        } else {
            String text = read(exchange.getRequestBody()), done = null;
            if (method.equals("POST")) {
                done = post(path, new JSONObject(text));
            } else {
                JSONArray bodies = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
                for (int i = 0; i < bodies.length(); i++) {
                    done = put(path, bodies.getJSONObject(i));
                }
            }
            // What the route's callers read back, where the seed names it.
            answer(exchange, 200, answers.has(method + " " + path) ? answers.getJSONObject(method + " " + path).toString() : done);
        }
    }

    /** The user whose Basic credentials these are, or null. */
    private JSONObject user(String auth) throws JSONException {
        if (!auth.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
        JSONArray users = records("/token");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (credentials.equals(user.getString("username") + ":" + user.getString("password"))) {
                return user;
            }
        }
        return null;
    }

    /** The user of the Basic credentials with a fresh token, or the wrong-credentials message. */
    private String token(String auth) throws JSONException {
        JSONObject user = user(auth);
        if (user == null) {
            return new JSONObject().put("message", WRONG_CREDENTIALS).toString();
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JSONObject answer = new JSONObject(user.toString()).put("token", token)
                .put("System_Time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        answer.remove("password");
        return answer.toString();
    }

    /**
     * The route's records whose fields equal the query's values (or one of a comma list); a start (start, from) or end
     * (end, to) key keeps the records whose "date" lies in the range; empty values and keys no
     * record carries filter nothing.
     */
    private String get(String path, Map<String, String> query) throws JSONException {
        JSONArray rows = records(path), found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean match = true;
            for (Map.Entry<String, String> entry : query.entrySet()) {
                String key = entry.getKey(), value = entry.getValue();
                if (path.equals("/schools") && SCHOOL_FILTERS.containsKey(key)) {
                    key = SCHOOL_FILTERS.get(key);
                    value = REGIONS.getOrDefault(value, value);
                }
                if (value.isEmpty()) {
                    continue;
                } else if (path.equals("/schools") && key.equals("school_name")) {
                    // A school's name is searched as a part of School_Name, ignoring case.
                    match &= row.getString("School_Name").toLowerCase().contains(value.toLowerCase());
                } else if (row.has(key)) {
                    match &= java.util.Arrays.asList(value.split(",")).contains(String.valueOf(row.get(key)));
                } else if (row.has("date") && value.matches("\\d{4}-\\d\\d-\\d\\d.*")) {
                    String date = row.getString("date").substring(0, 10);
                    if (key.toLowerCase().matches(".*(start|from).*")) {
                        match &= date.compareTo(value.substring(0, 10)) >= 0;
                    } else if (key.toLowerCase().matches(".*(end|_to)(_date)?")) {
                        match &= date.compareTo(value.substring(0, 10)) <= 0;
                    }
                }
            }
            if (match) {
                found.put(row);
            }
        }
        boolean object = objectRoutes.contains(path);
        for (String key : query.keySet()) {
            object |= objectRoutes.contains(path + "?" + key);
        }
        if (object) {
            return found.length() > 0 ? found.get(0).toString() : "{}";
        }
        if (found.length() == 0 && emptyAnswers.has(path)) {
            return emptyAnswers.getString(path);
        }
        if (totals.has(path)) {
            // Transactions come as {Total_Amount, Students}: the rows and the sum of the named field.
            double total = 0;
            for (int i = 0; i < found.length(); i++) {
                total += found.getJSONObject(i).optDouble(totals.getString(path), 0);
            }
            return new JSONObject().put("Total_Amount", String.format(java.util.Locale.US, "%.2f", total)).put("Students", found).toString();
        }
        return found.toString();
    }

    private String post(String path, JSONObject body) throws JSONException {
        if (path.equals("/user")) {
            return register(body);
        }
        if (path.equals("/child/generate_child_assessment")) {
            return generateAssessmentReports(body);
        }
        if (path.equals("/pick_up_drop_off")) {
            return responsiblePerson(body.put("Student_Pick_Up_Drop_Off_Identifier", nextId++));
        }
        if (GATEWAYS.has(path)) {
            return payment(path, body);
        }
        int id = nextId++;
        records(path).put(body.put("id", id));
        return new JSONObject().put("message", "Success").put("id", id).toString();
    }

    /**
     * A new parent user for an enrolled student (matched by first and last name) who can then log in: the
     * login answer of the first seed parent (the Parent role's permissions, app versions and splash) with
     * the new user's own fields. The student and the guardian of the e-mail address get the new user's id.
     */
    private String register(JSONObject body) throws JSONException {
        JSONObject child = body.getJSONObject("Student_Details");
        JSONArray students = records("/student");
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            if (student.getString("Frist_Name").equalsIgnoreCase(child.getString("First_Name"))
                    && student.getString("Last_Name").equalsIgnoreCase(child.getString("Last_Name"))) {
                int id = nextId++;
                JSONObject guardian = find(records("/legal_guardian"), new JSONArray(get("/legal_guardian", Map.of("email_address",
                        body.getString("Email_Address")))).getJSONObject(0).getString("Legal_Guardian_Identifier"), null).put("User_Identifier", id);
                records("/token").put(new JSONObject(records("/token").getJSONObject(0).toString()).put("username", body.getString("User_Name"))
                        .put("password", body.getString("Pssword")).put("User_Identifier", id)
                        .put("User_Full_Name", body.getString("User_Name")).put("Mobile_Phone_Number_1", "null")
                        .put("School_Identifier", new JSONArray().put(new JSONObject()
                                .put("School_Identifier", student.get("School_Identifier"))
                                .put("School_Name", student.get("School_Name"))))
                        .put("Legal_Guardian_Identifier", guardian.get("Legal_Guardian_Identifier")));
                student.put("user_id", id);
                return new JSONObject().put("message", "User registered.").put("id", id).toString();
            }
        }
        return new JSONObject().put("message", "Search returned an empty result set.").toString();
    }

    /** The number a path names a record by (/student/11/profile names record 11 of /student), or null. */
    private static String named(String path) {
        for (String segment : path.split("/")) {
            if (segment.matches("\\d+")) {
                return segment;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray rows, String id, JSONObject body) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (names(rows.getJSONObject(i), id, body)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** An assessment report per student asked for, newest first in /child/assessment_report. */
    private String generateAssessmentReports(JSONObject body) throws JSONException {
        JSONArray students = body.getJSONArray("Student_Ids"), reports = records("/child/assessment_report"), all = new JSONArray();
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            int id = nextId++;
            all.put(new JSONObject().put("Start_Date", student.get("Start_Date")).put("End_Date", student.get("End_Date"))
                    .put("Report_Type", student.get("Type")).put("type", student.get("Type")).put("Report_Status", "Active")
                    .put("Student_Report_S3_URL", "https://reports.school.example/child-assessment/" + id + ".pdf")
                    .put("class_id", body.get("Classroom_Identifier")).put("student_id", student.get("Student_Identifier"))
                    .put("date", student.get("Start_Date")));
        }
        for (int i = 0; i < reports.length(); i++) {
            all.put(reports.get(i));
        }
        routes.put("/child/assessment_report", all);
        return new JSONObject().put("message", "Child Assessment report generated").toString();
    }

    /**
     * A gateway takes the payment request and leaves it pending: the stand-in is billing and never
     * reports a payment paid. /mobile_payments lists it under its external payment id.
     */
    private String payment(String path, JSONObject body) throws JSONException {
        String id = "EXT" + nextId++;
        records("/mobile_payments").put(new JSONObject().put("external_payment_id", id).put("school_id", body.opt("School_Identifier"))
                .put("Status_Code", "03").put("Status", "Pending").put("External_Payment_Status", "Pending")
                .put("Payment_Amount", body.opt("Payment_Amount")).put("Request", body));
        String message = GATEWAYS.getString(path);
        return new JSONObject().put("External_Payment_Id", id)
                .put("message", message.isEmpty() ? body.opt("Student_Identifier") + "-" + nextId++ + "-" + id : message).toString();
    }

    /** Records or changes a pick-up/drop-off person as /responsible_person lists them. */
    private String responsiblePerson(JSONObject body) throws JSONException {
        JSONObject person = body.getJSONArray("Person_Detail").getJSONObject(0);
        body.put("First_Name", person.optString("Frist_Name")).put("Middle_Name", person.optString("Middle_Name"))
                .put("Last_Name", person.optString("Last_Name")).put("Email", person.optString("Email_Address_1"))
                .put("Mobile_Phone_Number", person.optString("Mobile_Phone_Number_1"))
                .put("Pass_Code", body.optString("Pass_Code", "null"))
                .put("Person_Identifier", person.optString("Person_Identifier", String.valueOf(nextId++)))
                .put("school_id", body.get("School_Identifier")).put("legal_guardian_id", body.get("Legal_Guardian_Identifier"))
                .put("status", body.get("Responsible_Person_Status")).put("allowed", body.get("Pick_Up_Allowed"))
                .put("date", body.optString("Pick_Up_Drop_Off_Start_Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        body.remove("Person_Detail");
        return put("/responsible_person", body);
    }

    /**
     * Changes the records a PUT names: by a number in the path, else by the body's identifier
     * fields (a list names each record it holds); an unknown one is added.
     */
    private String put(String path, JSONObject body) throws JSONException {
        if (path.equals("/pick_up_drop_off")) {
            return responsiblePerson(body);
        }
        if (path.equals("/user/profile")) {
            // A new password takes effect at the next login.
            find(records("/token"), body.getString("User_Identifier"), null).put("password", body.getString("Password"));
            body.put("Pssword", body.getString("Password"));
        }
        String id = named(path);
        if (id != null) {
            path = path.substring(0, path.indexOf("/" + id));
        }
        JSONArray rows = records(path), targets = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (names(rows.getJSONObject(i), id, body)) {
                targets.put(rows.getJSONObject(i));
            }
        }
        if (targets.length() == 0) {
            rows.put(new JSONObject());
            targets.put(rows.getJSONObject(rows.length() - 1));
        }
        JSONObject target = null;
        for (int i = 0; i < targets.length(); i++) {
            target = targets.getJSONObject(i);
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!(body.get(key) instanceof JSONArray && key.endsWith("Identifier"))) {
                    target.put(key, body.get(key));
                }
            }
        }
        if (path.equals("/legal_guardian") && body.has("Email_Address_1")) {
            // A guardian logs in with the first e-mail address.
            JSONObject user = find(records("/token"), target.optString("User_Identifier"), null);
            if (user != null) {
                user.put("username", body.getString("Email_Address_1"));
                // The profile form of a first login stays due until an update says otherwise.
                user.put("First_Login_Indicator", body.optString("First_Login_Indicator", user.optString("First_Login_Indicator")));
            }
        }
        return new JSONObject().put("message", "Success").toString();
    }

    private static boolean names(JSONObject row, String id, JSONObject body) throws JSONException {
        boolean named = id == null;
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.endsWith("Identifier")) {
                String value = String.valueOf(row.get(key));
                if (id != null && value.equals(id)) {
                    named = true;
                }
                Object wanted = body == null ? null : body.opt(key);
                if (id == null && wanted != null && !(wanted instanceof JSONArray ? wanted.toString().matches(".*[\\[,\"]" + value + "[\\],\"].*")
                        : String.valueOf(wanted).equals(value))) {
                    return false;
                }
            }
        }
        return named;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        String text = out.toString(StandardCharsets.UTF_8);
        return text.isEmpty() ? "{}" : text;
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
