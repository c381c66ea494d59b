/*
 * STAND-IN, not part of the app: this small HTTP server replaces the bus operator's backend
 * (the security service /security-service, the rostering service /PROD-RosteringService and the
 * transit data store /transit-datastore that util/AppConstants names) for tests and the start
 * command. It serves exactly the endpoints the app calls, on loopback, with real logic over
 * in-memory state seeded from /seed.json (stubs/backend/resources/seed.json), whose times are
 * offsets from the moment the seed is loaded. JDK com.sun.net.httpserver + Jackson.
 */
package backend;

import backend.BackendState.HttpError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. Tests call {@link #start()} once and {@link #reset()} before each test,
 * and read server-side effects through the static helpers at the end.
 */
public final class BackendServer {

    private static final String SECURITY = "/security-service";
    private static final String ROSTERING = "/PROD-RosteringService";
    private static final String TRANSIT = "/transit-datastore";

    private static final ObjectMapper sMapper = new ObjectMapper();
    private static final Map<String, Route> sRoutes = new LinkedHashMap<>();

    private static HttpServer sServer;
    private static BackendState sState;

    /** One endpoint: its answer is a String (text), or an object sent as JSON. */
    private interface Route {
        Object answer(BackendState state, Call call);
    }

    /** A received request. */
    private static final class Call {
        final Map<String, String> mQuery = new LinkedHashMap<>();
        String mBody;

        String param(String name) {
            String value = mQuery.get(name);
            if (value == null || value.isEmpty()) {
                throw new HttpError(400, "Missing parameter " + name);
            }
            return value;
        }

        long longParam(String name) {
            try {
                return Long.parseLong(param(name));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Parameter " + name + " is not a number: " + mQuery.get(name));
            }
        }

        /** A number, or null when missing, empty or not a number (the app may send "null"). */
        Long optLong(String name) {
            try {
                return Long.valueOf(mQuery.get(name));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        JsonNode json() {
            try {
                return mBody == null || mBody.isEmpty() ? null : sMapper.readTree(mBody);
            } catch (IOException e) {
                throw new HttpError(400, "Body is not JSON");
            }
        }
    }

    private static void route(String method, String path, Route route) {
        sRoutes.put(method + " " + path, route);
    }

    static {
        // security service
        route("POST", SECURITY + "/loginDriver", (s, c) -> s.login(true, c.json()));
        route("POST", SECURITY + "/loginConductor", (s, c) -> s.login(false, c.json()));
        route("GET", SECURITY + "/removeDriverToken", (s, c) -> s.removeToken(true, c.param("tokenNumber")));
        route("GET", SECURITY + "/removeConductorToken", (s, c) -> s.removeToken(false, c.param("tokenNumber")));

        // rostering service: duties and trips
        String duties = ROSTERING + "/new/dutyDetails";
        route("GET", duties + "/getListOfDutiesWithIn24hrs", (s, c) -> s.dutiesWithin24h(true, c.param("driverTokenNumber")));
        route("GET", duties + "/getListOfDutiesForCondTFor24hrs", (s, c) -> s.dutiesWithin24h(false, c.param("conductorTokenNumber")));
        route("GET", duties + "/getAllDutiesForDriver", (s, c) -> s.allDuties(true, c.param("driverTokenNumber")));
        route("GET", duties + "/getAllDutiesForConductor", (s, c) -> s.allDuties(false, c.param("conductorTokenNumber")));
        route("GET", duties + "/getTripsForDuty", (s, c) -> s.tripsForDuty(c.longParam("dutyDetailId")));
        route("GET", duties + "/getDutyDetail", (s, c) -> s.dutyView(s.duty(c.longParam("dutyDetailId"))));
        route("GET", duties + "/updateDutyDetailByJourneyId", (s, c) -> s.startTrip(c.longParam("dutyDetailId"),
                c.longParam("rosterTripId"), c.mQuery.get("journeyId"), c.param("status"), c.mQuery.get("vehicle")));
        route("GET", duties + "/updateDutyDetailAfterJourneyStop", (s, c) -> s.stopTrip(c.longParam("dutyDetailId"),
                c.longParam("rosterSchId"), c.param("status")));
        route("GET", duties + "/getTripStatus", (s, c) -> s.tripStatus(c.longParam("rosterScheduleId")));

        // rostering service: attendance, incentive, performance
        String attendance = ROSTERING + "/new/attendance";
        route("GET", attendance + "/getTodaysDate", (s, c) -> System.currentTimeMillis());
        route("GET", attendance + "/getAttendance", (s, c) -> s.attendance(c.param("token"), c.param("designation"),
                c.optLong("startTime"), c.optLong("endTime")));
        route("GET", attendance + "/getIncentive", (s, c) -> s.incentive(c.param("token"), c.param("designation"),
                c.longParam("startTime"), false));
        route("GET", attendance + "/getIncentiveWithDutyRevenueForConductor", (s, c) -> s.incentive(c.param("token"),
                c.param("designation"), c.longParam("startTime"), true));
        route("GET", ROSTERING + "/performance/getPerformanceByAttendaceStatus", (s, c) -> s.performance(c.param("token"),
                c.mQuery.get("role"), c.optLong("start"), c.optLong("end"), false));
        route("GET", ROSTERING + "/performance/getPerformanceByDistance", (s, c) -> s.performance(c.param("token"),
                c.mQuery.get("role"), c.optLong("start"), c.optLong("end"), true));

        // transit data store: breakdowns
        String breakdown = TRANSIT + "/new/breakdown";
        route("GET", breakdown + "/getBreakdownListForDriver", (s, c) -> s.breakdownList(c.longParam("driver_id")));
        route("GET", breakdown + "/getBreakdownDetail", (s, c) -> s.breakdownDetail(c.longParam("breakdown_id")));
        route("GET", breakdown + "/getCategoryData", (s, c) -> s.mCategories);
        route("GET", breakdown + "/getTrafficStatusListForDriver", (s, c) -> s.mTrafficStatuses);
        route("GET", breakdown + "/getBreakdownCauseListForDriver", (s, c) -> s.mBreakdownCauses);
        route("POST", breakdown + "/dtc_server/saveOrUpdateBreakdown", (s, c) -> s.saveBreakdown(c.json()));
        route("POST", breakdown + "/addComment", (s, c) -> s.addComment(c.json()));
        route("GET", breakdown + "/updateBreakdown", (s, c) -> s.resolveByDriver(c.longParam("breakdownId")));
        route("GET", breakdown + "/updateBreakdownWithStatusUnresolved", (s, c) -> s.sendToShed(c.longParam("breakdownId")));
        route("GET", breakdown + "/updateBreakdownAfterNoClickByDriver", (s, c) -> s.denyResolution(c.longParam("breakdown_id")));
        route("GET", breakdown + "/approveBreakdownComment", (s, c) -> s.approveComment(c.longParam("breakdownCommentId"),
                c.param("approvalResponse"), c.mQuery.get("approvalBy")));
        route("GET", TRANSIT + "/updateDBVersion", (s, c) -> s.updateDbVersion(c.param("tableName")));

        // transit data store: the breakdown SMS alert (util/BreakdownHandler, util/SMSHandler)
        route("POST", TRANSIT + "/breakdown", (s, c) -> s.saveAlert(c.json(), false));
        route("PUT", TRANSIT + "/breakdown", (s, c) -> s.saveAlert(c.json(), true));
        route("GET", TRANSIT + "/breakdown/admin_contacts", (s, c) -> s.mAdminContacts);

        // transit data store: duties, location events, push tokens
        route("GET", TRANSIT + "/static/updateDutyDetailBeforeJourneyStart", (s, c) -> s.clearVehicleBeforeStart(c.longParam("dutyDetailId")));
        route("GET", TRANSIT + "/tripdetails", (s, c) -> s.tripDetails(c.param("routeNumber"), c.param("dutyNumber")));
        route("POST", TRANSIT + "/transit/locationdata", (s, c) -> s.locationEvent(c.json()));
        route("PUT", TRANSIT + "/transit/updateToken", (s, c) -> s.updateToken(c.json()));
    }

    private BackendServer() {
    }

    /** Binds loopback on the port of System property server.url (default 18081) and loads the seed; idempotent. */
    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        reset();
        int port = URI.create(System.getProperty("server.url", "http://127.0.0.1:18081")).getPort();
        try {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot bind port " + port, e);
        }
        sServer.createContext("/", BackendServer::handle);
        sServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        sServer.start();
    }

    /** Fresh in-memory state from the seed, its times counted from now. */
    public static synchronized void reset() {
        sState = BackendState.load(System.currentTimeMillis());
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** Starts the server and blocks (by hand: java -cp ... backend.BackendServer). */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in on " + System.getProperty("server.url", "http://127.0.0.1:18081"));
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "text/plain; charset=utf-8";
        byte[] out;
        try (InputStream in = exchange.getRequestBody()) {
            Call call = new Call();
            call.mBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    call.mQuery.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String path = exchange.getRequestURI().getPath();
            Route route = sRoutes.get(exchange.getRequestMethod() + " " + path);
            if (route == null) {
                boolean known = sRoutes.keySet().stream().anyMatch(k -> k.endsWith(" " + path));
                throw new HttpError(known ? 405 : 404, (known ? "Method not allowed: " : "No such endpoint: ") + path);
            }
            Object answer;
            synchronized (BackendServer.class) {
                answer = route.answer(sState, call);
                if (!(answer instanceof String)) {
                    out = sMapper.writeValueAsBytes(answer);
                    type = "application/json; charset=utf-8";
                } else {
                    out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (HttpError e) {
            status = e.mStatus;
            out = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- read helpers for tests

    /** A roster trip's status (INACTIVE, ACTIVE, COMPLETED, BREAKDOWN, UNRESOLVED), or null if unknown. */
    public static synchronized String tripStatus(long rosterScheduleId) {
        BackendState.Trip trip = sState.mTrips.get(rosterScheduleId);
        return trip == null ? null : trip.mStatus;
    }

    /** Every stored breakdown, newest first, in the detail shape (BreakdownDetailModel; "image" as byte[]). */
    public static synchronized List<Map<String, Object>> breakdowns() {
        List<BackendState.Breakdown> all = new ArrayList<>(sState.mBreakdowns.values());
        all.sort((a, b) -> Long.compare(b.mTimestamp, a.mTimestamp));
        List<Map<String, Object>> list = new ArrayList<>();
        for (BackendState.Breakdown bd : all) {
            list.add(sState.breakdownDetailView(bd));
        }
        return list;
    }

    /** A breakdown's comments, newest first (BreakdownComment shape). */
    public static synchronized List<Map<String, Object>> breakdownComments(long breakdownId) {
        return BackendState.commentViews(sState.breakdown(breakdownId));
    }

    /** The stored BUS_STOP location events, as posted. */
    public static synchronized List<Map<String, Object>> busStopEvents() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> event : sState.mLocationEvents) {
            if ("BUS_STOP".equals(event.get("event"))) {
                list.add(new LinkedHashMap<>(event));
            }
        }
        return list;
    }

    /** The SMS alert's breakdown records (BreakdownDetail shape), as last saved. */
    public static synchronized List<JsonNode> alertRecords() {
        return new ArrayList<>(sState.mAlerts.values());
    }

    /** The push tokens stored for the user with this token number (driver or conductor). */
    public static synchronized List<String> pushTokens(String tokenNumber) {
        return new ArrayList<>(sState.mPushTokens.getOrDefault(tokenNumber, new ArrayList<>()));
    }
}
