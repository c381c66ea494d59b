/*
 * Keeps the in-memory data behind each endpoint and the operations that read and change it. load()
 * reads the /seed.json class-path resource once per reset, turning each relative time such as
 * "-1d+4h" into epoch milliseconds counted from the moment of loading. read() loads depots, users,
 * duties and then breakdowns, because each breakdown looks up a trip and a driver read before it;
 * each duty's trips split its outshed-to-inshed span evenly. Each operation answers text, or a map
 * whose keys are the app's JSON field names with null values removed, or throws HttpError with the
 * status and plain-text body to send. A trip moves from INACTIVE to ACTIVE to COMPLETED, and
 * becomes BREAKDOWN when a breakdown is reported on it or UNRESOLVED when that breakdown is sent
 * to shed. The class has no locking of its own; BackendServer calls it while holding its class
 * lock.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The in-memory state of the backend stand-in (see BackendServer): the seed (/seed.json) loaded
 * with its time offsets turned into times counted from the moment of loading, and the operations
 * the endpoints run on it. Views are built as maps whose keys are exactly the JSON fields of the
 * app's model classes (the app's Jackson mappers refuse unknown fields); null values are left out.
 */
final class BackendState {

    static final String TOKEN_NOT_EXIST = "Driver with token number not exist!";

    static final String INACTIVE = "INACTIVE";
    static final String ACTIVE = "ACTIVE";
    static final String COMPLETED = "COMPLETED";
    static final String BREAKDOWN = "BREAKDOWN";
    static final String UNRESOLVED = "UNRESOLVED";

    static final String RECEIVED = "Received";
    static final String IN_PROGRESS = "In Progress";
    static final String TO_BE_APPROVED = "To Be Approved";
    static final String RESOLVED = "Resolved";
    static final String SENT_TO_SHED = "Unresolved";

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final Pattern OFFSET_TERM = Pattern.compile("([+-]?)(\\d+)([dhm])");
    private static final String NOT_SET = "Key Not Available";

    /** A failed request: the HTTP status and the plain-text body the app receives. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int mStatus;

        HttpError(int status, String message) {
            super(message);
            mStatus = status;
        }
    }

    static final class User {
        long mId;
        boolean mDriver;
        String mName, mTokenNumber, mPassword, mMobileNumber, mDepot, mBadgeNumber, mConductorType;
    }

    static final class Duty {
        long mId;
        String mDutyNumber, mRouteNumber, mRouteDescription, mVehicleNumber, mDriverToken, mConductorToken, mDepot;
        long mOutshed, mInshed;
        String mDepotOut, mDepotIn;
        int mKmPerTrip;
        final List<Trip> mTrips = new ArrayList<>();
    }

    static final class Trip {
        long mId, mSeq;
        String mStatus, mJourneyId;
        long mOutshed, mInshed;
        Long mActualOutshed, mActualInshed;
        Duty mDuty;
    }

    static final class Comment {
        long mId, mBreakdownId, mTimestamp;
        String mText, mStatus, mAddBy, mApproval, mApprovalBy;
        Long mReportTimestamp, mResolvedTimestamp, mSentToShedTimestamp;
    }

    static final class Breakdown {
        long mId, mDriverId, mTimestamp;
        Long mDutyDetailId, mRosterScheduleId, mResolutionTime, mModifiedAt;
        String mStatus, mDutyNumber, mRouteNumber, mRouteDescription, mVehicleNumber, mDepot, mJourneyId;
        String mCategory, mSubCategory, mTrafficStatus, mDescription, mPlace, mLocationName, mFrom, mModifiedBy;
        Double mLatitude, mLongitude;
        byte[] mImage;
        final List<Comment> mComments = new ArrayList<>();
    }

    /** One day of a user's attendance record. */
    static final class DayRecord {
        LocalDate mDate;
        String mStatus;
        int mScheduledKm, mKm, mRevenue;
    }

    final ZoneId mZone = ZoneId.systemDefault();
    final List<User> mUsers = new ArrayList<>();
    final Map<String, String> mDepotRegions = new LinkedHashMap<>();
    final Map<Long, Duty> mDuties = new LinkedHashMap<>();
    final Map<Long, Trip> mTrips = new LinkedHashMap<>();
    final Map<Long, Breakdown> mBreakdowns = new LinkedHashMap<>();
    final Map<String, List<DayRecord>> mRecords = new LinkedHashMap<>();
    final List<Map<String, Object>> mCategories = new ArrayList<>();
    JsonNode mTrafficStatuses, mBreakdownCauses, mAdminContacts;
    final Map<Long, JsonNode> mAlerts = new LinkedHashMap<>();
    final List<Map<String, Object>> mLocationEvents = new ArrayList<>();
    final Map<String, List<String>> mPushTokens = new LinkedHashMap<>();
    final Map<String, Integer> mDbVersions = new LinkedHashMap<>();
    long mNextCommentId = 1;

    // ---------------------------------------------------------------- loading the seed

    static BackendState load(long now) {
        try (InputStream in = BackendState.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/seed.json is not on the class path");
            }
            BackendState state = new BackendState();
            state.read(new ObjectMapper().readTree(in), now);
            return state;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /seed.json", e);
        }
    }

    /** "-1d+4h" (1 day ago, 4 h later: 20 h ago) → milliseconds; "0" is now. */
    static long offset(String text) {
        String s = text.replace(" ", "");
        if (s.equals("0")) {
            return 0;
        }
        Matcher m = OFFSET_TERM.matcher(s);
        long ms = 0;
        int end = 0;
        boolean minus = false;
        while (m.find() && m.start() == end) {
            // a term without a sign keeps the one before it: "-2h30m" is 2 h 30 min ago
            minus = m.group(1).isEmpty() ? minus : m.group(1).equals("-");
            long unit = m.group(3).equals("d") ? DAY : m.group(3).equals("h") ? HOUR : MINUTE;
            long value = Long.parseLong(m.group(2)) * unit;
            ms += minus ? -value : value;
            end = m.end();
        }
        if (end == 0 || end != s.length()) {
            throw new IllegalArgumentException("bad time offset in seed: " + text);
        }
        return ms;
    }

    private static String text(JsonNode node, String field) {
        JsonNode v = node.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    private Long at(long now, JsonNode node, String field) {
        String s = text(node, field);
        return s == null ? null : now + offset(s);
    }

    private void read(JsonNode seed, long now) {
        for (JsonNode d : seed.get("depots")) {
            mDepotRegions.put(d.get("name").asText(), d.get("region").asText());
        }
        for (JsonNode u : seed.get("drivers")) {
            User user = readUser(u);
            user.mDriver = true;
            user.mId = u.get("driverId").asLong();
            mUsers.add(user);
        }
        for (JsonNode u : seed.get("conductors")) {
            User user = readUser(u);
            user.mId = u.get("conductorId").asLong();
            user.mBadgeNumber = text(u, "badgeNumber");
            user.mConductorType = text(u, "conductorType");
            mUsers.add(user);
        }
        for (JsonNode d : seed.get("duties")) {
            Duty duty = new Duty();
            duty.mId = d.get("dutyDetailId").asLong();
            duty.mDutyNumber = text(d, "dutyNumber");
            duty.mRouteNumber = text(d, "routeNumber");
            duty.mRouteDescription = text(d, "routeDescription");
            duty.mVehicleNumber = text(d, "vehicleNumber");
            duty.mDriverToken = text(d, "driver");
            duty.mConductorToken = text(d, "conductor");
            duty.mDepot = text(d, "depot");
            duty.mOutshed = at(now, d, "outshed");
            duty.mInshed = at(now, d, "inshed");
            duty.mDepotOut = text(d, "depotOut").isEmpty() ? "" : String.valueOf(at(now, d, "depotOut"));
            duty.mDepotIn = text(d, "depotIn").isEmpty() ? "" : String.valueOf(at(now, d, "depotIn"));
            duty.mKmPerTrip = d.get("kmPerTrip").asInt();
            int count = d.get("trips").size();
            long slice = (duty.mInshed - duty.mOutshed) / count;
            for (int i = 0; i < count; i++) {
                Trip trip = new Trip();
                trip.mDuty = duty;
                trip.mSeq = i + 1;
                trip.mId = duty.mId * 10 + trip.mSeq;
                trip.mStatus = d.get("trips").get(i).asText();
                trip.mOutshed = duty.mOutshed + i * slice;
                trip.mInshed = trip.mOutshed + slice;
                if (!trip.mStatus.equals(INACTIVE)) {
                    trip.mJourneyId = "JRN-" + trip.mId;
                    trip.mActualOutshed = trip.mOutshed;
                }
                if (trip.mStatus.equals(COMPLETED)) {
                    trip.mActualInshed = trip.mInshed;
                }
                duty.mTrips.add(trip);
                mTrips.put(trip.mId, trip);
            }
            mDuties.put(duty.mId, duty);
        }
        for (JsonNode b : seed.get("breakdowns")) {
            Trip trip = mTrips.get(b.get("trip").asLong());
            Breakdown bd = new Breakdown();
            bd.mId = b.get("breakdownId").asLong();
            bd.mTimestamp = at(now, b, "time");
            bd.mStatus = text(b, "status");
            bd.mCategory = text(b, "category");
            bd.mSubCategory = text(b, "subCategory");
            bd.mTrafficStatus = text(b, "trafficStatus");
            bd.mDescription = text(b, "description");
            bd.mPlace = text(b, "place");
            bd.mLocationName = text(b, "locationName");
            bd.mLatitude = b.get("latitude").asDouble();
            bd.mLongitude = b.get("longitude").asDouble();
            bd.mFrom = "Mobile";
            bd.mResolutionTime = at(now, b, "resolvedAt");
            bd.mModifiedBy = text(b, "modifiedBy");
            String image = text(b, "image");
            bd.mImage = image == null ? null : Base64.getDecoder().decode(image);
            bd.mDriverId = user(true, trip.mDuty.mDriverToken).mId;
            fillFromTrip(bd, trip);
            bd.mModifiedAt = bd.mTimestamp;
            for (JsonNode c : b.get("comments")) {
                Comment comment = new Comment();
                comment.mId = c.get("id").asLong();
                comment.mBreakdownId = bd.mId;
                comment.mTimestamp = at(now, c, "time");
                comment.mAddBy = text(c, "by");
                comment.mText = text(c, "text");
                comment.mStatus = text(c, "status");
                comment.mApproval = text(c, "approval");
                comment.mReportTimestamp = at(now, c, "reportedAt");
                comment.mResolvedTimestamp = at(now, c, "resolvedAt");
                comment.mSentToShedTimestamp = at(now, c, "sentToShedAt");
                bd.mComments.add(comment);
                bd.mModifiedAt = Math.max(bd.mModifiedAt, comment.mTimestamp);
                mNextCommentId = Math.max(mNextCommentId, comment.mId + 1);
            }
            mBreakdowns.put(bd.mId, bd);
        }
        for (JsonNode c : seed.get("categories")) {
            List<Map<String, Object>> subs = new ArrayList<>();
            for (JsonNode s : c.get("subCategories")) {
                Map<String, Object> sub = new LinkedHashMap<>();
                sub.put("breakdownSubCategoryId", s.get("id").asLong());
                sub.put("breakdownCategoryId", c.get("breakdownCategoryId").asLong());
                sub.put("subCategoryName", s.get("name").asText());
                subs.add(sub);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("breakdownCategoryId", c.get("breakdownCategoryId").asLong());
            category.put("breakdownCategoryName", c.get("breakdownCategoryName").asText());
            category.put("breakdownSubCategories", subs);
            mCategories.add(category);
        }
        mTrafficStatuses = seed.get("trafficStatuses");
        mBreakdownCauses = seed.get("breakdownCauses");
        mAdminContacts = seed.get("adminContacts");
        LocalDate today = Instant.ofEpochMilli(now).atZone(mZone).toLocalDate();
        for (JsonNode r : seed.get("records")) {
            String days = r.get("days").asText().replace(" ", "");
            LocalDate date = today.plusDays(r.get("fromDay").asInt());
            int fullKm = r.get("scheduledKmPerDay").asInt();
            int worked = 0;
            List<DayRecord> records = new ArrayList<>();
            for (char code : days.toCharArray()) {
                DayRecord day = new DayRecord();
                day.mDate = date;
                day.mStatus = code == 'P' ? "Present" : code == 'A' ? "Absent" : code == 'H' ? "Half Day"
                        : code == 'W' ? "Week Off" : code == 'L' ? "Leave" : null;
                if (day.mStatus == null) {
                    throw new IllegalArgumentException("bad attendance code in seed: " + code);
                }
                if (code == 'P' || code == 'H') {
                    day.mScheduledKm = code == 'P' ? fullKm : fullKm / 2;
                    day.mKm = r.get("km").get(worked).asInt();
                    day.mRevenue = r.has("revenue") ? r.get("revenue").get(worked).asInt() : 0;
                    worked++;
                }
                records.add(day);
                date = date.plusDays(1);
            }
            mRecords.put(r.get("token").asText(), records);
        }
    }

    private static User readUser(JsonNode u) {
        User user = new User();
        user.mName = text(u, "name");
        user.mTokenNumber = text(u, "tokenNumber");
        user.mPassword = text(u, "password");
        user.mMobileNumber = text(u, "mobileNumber");
        user.mDepot = text(u, "depot");
        return user;
    }

    private static void fillFromTrip(Breakdown bd, Trip trip) {
        Duty duty = trip.mDuty;
        bd.mRosterScheduleId = trip.mId;
        bd.mDutyDetailId = duty.mId;
        bd.mDutyNumber = duty.mDutyNumber;
        bd.mRouteNumber = duty.mRouteNumber;
        bd.mRouteDescription = duty.mRouteDescription;
        bd.mVehicleNumber = duty.mVehicleNumber;
        bd.mDepot = duty.mDepot;
        bd.mJourneyId = trip.mJourneyId;
    }

    // ---------------------------------------------------------------- look-ups

    /** The user with this token number in the role, or null. */
    User user(boolean driver, String tokenNumber) {
        for (User u : mUsers) {
            if (u.mDriver == driver && u.mTokenNumber.equals(tokenNumber)) {
                return u;
            }
        }
        return null;
    }

    User userById(boolean driver, long id) {
        for (User u : mUsers) {
            if (u.mDriver == driver && u.mId == id) {
                return u;
            }
        }
        return null;
    }

    Duty duty(long id) {
        Duty duty = mDuties.get(id);
        if (duty == null) {
            throw new HttpError(404, "Duty detail " + id + " not found");
        }
        return duty;
    }

    Trip trip(long id) {
        Trip trip = mTrips.get(id);
        if (trip == null) {
            throw new HttpError(404, "Roster trip " + id + " not found");
        }
        return trip;
    }

    Breakdown breakdown(long id) {
        Breakdown bd = mBreakdowns.get(id);
        if (bd == null) {
            throw new HttpError(404, "Breakdown " + id + " not found");
        }
        return bd;
    }

    private static boolean isSet(String s) {
        return s != null && !s.trim().isEmpty() && !s.equals(NOT_SET);
    }

    /** ACTIVE if a trip runs, else BREAKDOWN if one broke down, else COMPLETED when all are done. */
    static String dutyStatus(Duty duty) {
        boolean done = true;
        boolean broken = false;
        for (Trip t : duty.mTrips) {
            if (t.mStatus.equals(ACTIVE)) {
                return ACTIVE;
            }
            broken |= t.mStatus.equals(BREAKDOWN);
            done &= t.mStatus.equals(COMPLETED) || t.mStatus.equals(UNRESOLVED);
        }
        return broken ? BREAKDOWN : done ? COMPLETED : INACTIVE;
    }

    // ---------------------------------------------------------------- views (the app's models)

    /** DutyDetailModel. */
    Map<String, Object> dutyView(Duty duty) {
        Map<String, Object> v = new LinkedHashMap<>();
        int completedKm = 0;
        for (Trip t : duty.mTrips) {
            completedKm += t.mStatus.equals(COMPLETED) ? duty.mKmPerTrip : 0;
        }
        v.put("dutyDetailId", duty.mId);
        v.put("dutyNumber", duty.mDutyNumber);
        v.put("vehicleNumber", duty.mVehicleNumber);
        v.put("driverTokenNumber", duty.mDriverToken);
        v.put("conductorTokenNumber", duty.mConductorToken);
        v.put("depotName", duty.mDepot);
        v.put("region", mDepotRegions.get(duty.mDepot));
        v.put("deleted", false);
        v.put("routeNumber", duty.mRouteNumber);
        v.put("routeDescription", duty.mRouteDescription);
        v.put("status", dutyStatus(duty));
        v.put("depotOut", duty.mDepotOut);
        v.put("depotIn", duty.mDepotIn);
        v.put("tripCount", String.valueOf(duty.mTrips.size()));
        v.put("dutyDate", Instant.ofEpochMilli(duty.mOutshed).atZone(mZone).toLocalDate()
                .atStartOfDay(mZone).toInstant().toEpochMilli());
        v.put("outshedPerDay", duty.mOutshed);
        v.put("inshedPerDay", duty.mInshed);
        v.put("actualOutshedPerDay", duty.mDepotOut.isEmpty() ? null : Long.valueOf(duty.mDepotOut));
        v.put("actualInshedPerDay", duty.mDepotIn.isEmpty() ? null : Long.valueOf(duty.mDepotIn));
        v.put("distancePerDay", String.valueOf(duty.mKmPerTrip * duty.mTrips.size()));
        v.put("actualDistancePerDay", String.valueOf(completedKm));
        v.values().removeIf(x -> x == null);
        return v;
    }

    /** DutyDetailWithRosterModel: the duty's fields (dutyDate as text) and the trip's. */
    Map<String, Object> tripView(Trip trip) {
        Map<String, Object> v = dutyView(trip.mDuty);
        v.put("dutyDate", String.valueOf(v.get("dutyDate")));
        v.put("rosterScheduleId", trip.mId);
        v.put("tripSeq", trip.mSeq);
        v.put("tripStatus", trip.mStatus);
        v.put("outshedPerTrip", trip.mOutshed);
        v.put("inshedPerTrip", trip.mInshed);
        v.put("actualOutshedPerTrip", trip.mActualOutshed);
        v.put("actualInshedPerTrip", trip.mActualInshed);
        v.put("distancePerTrip", String.valueOf(trip.mDuty.mKmPerTrip));
        v.put("actualDistancePerTrip", trip.mStatus.equals(COMPLETED) ? String.valueOf(trip.mDuty.mKmPerTrip) : null);
        v.put("journeyId", trip.mJourneyId);
        v.values().removeIf(x -> x == null);
        return v;
    }

    /** BreakdownModel (list rows). breakdownComment is the driver's description. */
    Map<String, Object> breakdownView(Breakdown bd) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("breakdownId", bd.mId);
        v.put("dutyNumber", bd.mDutyNumber);
        v.put("routeNumber", bd.mRouteNumber);
        v.put("routeDescription", bd.mRouteDescription);
        v.put("vehicleNumber", bd.mVehicleNumber);
        v.put("depot", bd.mDepot);
        v.put("region", mDepotRegions.get(bd.mDepot));
        v.put("driverId", bd.mDriverId);
        v.put("journeyId", bd.mJourneyId);
        v.put("breakdownTimestamp", bd.mTimestamp);
        v.put("breakdownLatitude", bd.mLatitude);
        v.put("breakdownLongitude", bd.mLongitude);
        v.put("breakdownStatus", bd.mStatus);
        v.put("breakdownComment", bd.mDescription);
        v.put("modifiedAt", bd.mModifiedAt);
        v.put("modifiedBy", bd.mModifiedBy);
        v.put("dutyDetailId", bd.mDutyDetailId);
        v.put("rosterScheduleId", bd.mRosterScheduleId);
        v.put("resolutionTime", bd.mResolutionTime);
        v.put("breakdownResolveTime", bd.mResolutionTime == null ? null : bd.mResolutionTime - bd.mTimestamp);
        v.put("trafficStatus", bd.mTrafficStatus);
        v.put("breakdownCategory", bd.mCategory);
        v.put("breakdownSubCategory", bd.mSubCategory);
        v.put("breakdownLocationName", bd.mLocationName);
        v.put("breakdownLocationPlaceByDriver", bd.mPlace);
        v.put("breakdownFrom", bd.mFrom);
        v.values().removeIf(x -> x == null);
        return v;
    }

    /** BreakdownComment. */
    static Map<String, Object> commentView(Comment c) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("breakdownCommentId", c.mId);
        v.put("breakdownId", c.mBreakdownId);
        v.put("breakdownComment", c.mText);
        v.put("breakdownStatus", c.mStatus);
        v.put("breackdownCommentAddBy", c.mAddBy);
        v.put("breakdownTimestamp", c.mTimestamp);
        v.put("breakdownCommentApproval", c.mApproval);
        v.put("breakdownReportTimestamp", c.mReportTimestamp);
        v.put("breakdownResolvedTimestamp", c.mResolvedTimestamp);
        v.put("sentToShedTimestamp", c.mSentToShedTimestamp);
        v.values().removeIf(x -> x == null);
        return v;
    }

    /** Comments newest first. */
    static List<Map<String, Object>> commentViews(Breakdown bd) {
        List<Comment> comments = new ArrayList<>(bd.mComments);
        comments.sort(Comparator.comparingLong((Comment c) -> c.mTimestamp).thenComparingLong(c -> c.mId).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : comments) {
            list.add(commentView(c));
        }
        return list;
    }

    /** BreakdownDetailModel, with the driver's profile (no password) and the photo's bytes. */
    Map<String, Object> breakdownDetailView(Breakdown bd) {
        User driver = userById(true, bd.mDriverId);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("driverId", driver.mId);
        profile.put("name", driver.mName);
        profile.put("tokenNumber", driver.mTokenNumber);
        profile.put("mobileNumber", driver.mMobileNumber);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("breakdownId", bd.mId);
        v.put("dutyNumber", bd.mDutyNumber);
        v.put("routeNumber", bd.mRouteNumber);
        v.put("routeDescription", bd.mRouteDescription);
        v.put("vehicleNumber", bd.mVehicleNumber);
        v.put("depotName", bd.mDepot);
        v.put("driverProfile", profile);
        v.put("journeyId", bd.mJourneyId);
        v.put("breakdownTimestamp", bd.mTimestamp);
        v.put("resolutionTime", bd.mResolutionTime);
        v.put("breakdownResolveTime", bd.mResolutionTime == null ? null : bd.mResolutionTime - bd.mTimestamp);
        v.put("breakdownLatitude", bd.mLatitude);
        v.put("breakdownLongitude", bd.mLongitude);
        v.put("breakdownStatus", bd.mStatus);
        v.put("breakdownDesc", bd.mDescription);
        v.put("breakdownCommentList", commentViews(bd));
        v.put("trafficStatus", bd.mTrafficStatus);
        v.put("breakdownCategory", bd.mCategory);
        v.put("breakdownSubCategory", bd.mSubCategory);
        v.put("breakdownLocationName", bd.mLocationName);
        v.put("breakdownLocationPlaceByDriver", bd.mPlace);
        v.put("rosterScheduleId", bd.mRosterScheduleId);
        v.put("breakdownFrom", bd.mFrom);
        v.put("image", bd.mImage);
        v.values().removeIf(x -> x == null);
        return v;
    }

    // ---------------------------------------------------------------- security service

    Map<String, Object> login(boolean driver, JsonNode body) {
        String token = body == null ? null : text(body, "tokenNumber");
        String password = body == null ? null : text(body, "password");
        if (token == null || token.isEmpty() || password == null || password.isEmpty()) {
            throw new HttpError(400, "tokenNumber and password are required");
        }
        User u = user(driver, token);
        if (u == null) {
            throw new HttpError(404, TOKEN_NOT_EXIST);
        }
        if (!u.mPassword.equals(password)) {
            throw new HttpError(401, "Invalid password");
        }
        Map<String, Object> v = new LinkedHashMap<>();
        if (driver) {
            v.put("driverId", u.mId);
        } else {
            v.put("conductorId", u.mId);
            v.put("badgeNumber", u.mBadgeNumber);
            v.put("conductorType", u.mConductorType);
            v.put("isDeleted", "false");
            v.put("depot", u.mDepot);
        }
        v.put("name", u.mName);
        v.put("tokenNumber", u.mTokenNumber);
        v.put("mobileNumber", u.mMobileNumber);
        return v;
    }

    /** Log-out: the user's push tokens are dropped. */
    String removeToken(boolean driver, String tokenNumber) {
        User u = user(driver, tokenNumber);
        if (u == null) {
            throw new HttpError(404, TOKEN_NOT_EXIST);
        }
        mPushTokens.remove(u.mTokenNumber);
        return "success";
    }

    /** TokenUpdate: the push token is stored for the user (userLoggedIn "Driver" or "Conductor"). */
    String updateToken(JsonNode body) {
        boolean driver = body == null || !"Conductor".equalsIgnoreCase(text(body, "userLoggedIn"));
        String token = body == null ? null : text(body, "updatedToken");
        if (token == null || token.isEmpty()) {
            throw new HttpError(400, "updatedToken is required");
        }
        User u = userById(driver, body.path("userId").asLong());
        if (u == null) {
            throw new HttpError(404, "No " + (driver ? "driver" : "conductor") + " with id " + body.path("userId").asLong());
        }
        List<String> tokens = mPushTokens.computeIfAbsent(u.mTokenNumber, k -> new ArrayList<>());
        tokens.remove(text(body, "oldToken"));
        if (!tokens.contains(token)) {
            tokens.add(token);
        }
        return "success";
    }

    // ---------------------------------------------------------------- rostering: duties and trips

    /**
     * The token's duties around now, earliest first: those overlapping the window from 12 h ago to
     * 24 h ahead, so a duty that ended unstarted in the last hours still shows (as expired).
     */
    List<Map<String, Object>> dutiesWithin24h(boolean driver, String tokenNumber) {
        long now = System.currentTimeMillis();
        List<Duty> duties = new ArrayList<>();
        for (Duty d : mDuties.values()) {
            if (tokenNumber.equals(driver ? d.mDriverToken : d.mConductorToken)
                    && d.mInshed >= now - 12 * HOUR && d.mOutshed <= now + 24 * HOUR) {
                duties.add(d);
            }
        }
        duties.sort(Comparator.comparingLong(d -> d.mOutshed));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Duty d : duties) {
            list.add(dutyView(d));
        }
        return list;
    }

    /** All the token's duties, latest first. */
    List<Map<String, Object>> allDuties(boolean driver, String tokenNumber) {
        List<Duty> duties = new ArrayList<>();
        for (Duty d : mDuties.values()) {
            if (tokenNumber.equals(driver ? d.mDriverToken : d.mConductorToken)) {
                duties.add(d);
            }
        }
        duties.sort(Comparator.comparingLong((Duty d) -> d.mOutshed).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Duty d : duties) {
            list.add(dutyView(d));
        }
        return list;
    }

    List<Map<String, Object>> tripsForDuty(long dutyDetailId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Trip t : duty(dutyDetailId).mTrips) {
            list.add(tripView(t));
        }
        return list;
    }

    /** The driver starts a trip of a depot-out duty: INACTIVE → ACTIVE (ACTIVE stays ACTIVE). */
    String startTrip(long dutyDetailId, long rosterTripId, String journeyId, String status, String vehicle) {
        Trip trip = trip(rosterTripId);
        Duty duty = trip.mDuty;
        if (duty.mId != dutyDetailId) {
            throw new HttpError(400, "Roster trip " + rosterTripId + " is not in duty detail " + dutyDetailId);
        }
        if (!"Active".equalsIgnoreCase(status)) {
            throw new HttpError(400, "status must be Active");
        }
        if (duty.mDepotOut.isEmpty() || !duty.mDepotIn.isEmpty()) {
            throw new HttpError(409, "Duty is not depot-out");
        }
        if (trip.mStatus.equals(INACTIVE)) {
            trip.mStatus = ACTIVE;
            trip.mActualOutshed = System.currentTimeMillis();
            trip.mJourneyId = isSet(journeyId) ? journeyId : "JRN-" + trip.mId + "-" + trip.mActualOutshed;
            if (isSet(vehicle)) {
                duty.mVehicleNumber = vehicle;
            }
        } else if (!trip.mStatus.equals(ACTIVE)) {
            throw new HttpError(409, "Trip is " + trip.mStatus);
        }
        return "success";
    }

    /** The driver ends a running (or broken-down, then continued) trip: → COMPLETED. */
    String stopTrip(long dutyDetailId, long rosterSchId, String status) {
        Trip trip = trip(rosterSchId);
        if (trip.mDuty.mId != dutyDetailId) {
            throw new HttpError(400, "Roster trip " + rosterSchId + " is not in duty detail " + dutyDetailId);
        }
        if (!"Completed".equalsIgnoreCase(status)) {
            throw new HttpError(400, "status must be Completed");
        }
        if (!trip.mStatus.equals(ACTIVE) && !trip.mStatus.equals(BREAKDOWN)) {
            throw new HttpError(409, "Trip is " + trip.mStatus);
        }
        trip.mStatus = COMPLETED;
        trip.mActualInshed = System.currentTimeMillis();
        return "success";
    }

    /** Leaving before the journey starts clears the vehicle set on the duty. */
    String clearVehicleBeforeStart(long dutyDetailId) {
        Duty duty = duty(dutyDetailId);
        for (Trip t : duty.mTrips) {
            if (!t.mStatus.equals(INACTIVE)) {
                throw new HttpError(409, "Journey already started on duty detail " + dutyDetailId);
            }
        }
        duty.mVehicleNumber = "";
        return "success";
    }

    /**
     * TripsDetail rows of the duty with this route and duty number nearest to now. The transit
     * service's words: a finished journey is INACTIVE, one not started INCOMPLETE.
     */
    List<Map<String, Object>> tripDetails(String routeNumber, String dutyNumber) {
        long now = System.currentTimeMillis();
        Duty best = null;
        for (Duty d : mDuties.values()) {
            if (d.mRouteNumber.equals(routeNumber) && d.mDutyNumber.equals(dutyNumber)
                    && (best == null || Math.abs(d.mOutshed - now) < Math.abs(best.mOutshed - now))) {
                best = d;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (best != null) {
            for (Trip t : best.mTrips) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("routeNumber", best.mRouteNumber);
                v.put("routeDetail", best.mRouteDescription);
                v.put("badgeNumber", best.mDriverToken);
                v.put("status", t.mStatus.equals(COMPLETED) ? "INACTIVE" : t.mStatus.equals(ACTIVE) ? "ACTIVE"
                        : t.mStatus.equals(INACTIVE) ? "INCOMPLETE" : "BREAKDOWN");
                list.add(v);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- rostering: attendance, incentive, performance

    LocalDate date(long millis) {
        return Instant.ofEpochMilli(millis).atZone(mZone).toLocalDate();
    }

    private List<DayRecord> records(User u, LocalDate from, LocalDate to) {
        List<DayRecord> list = new ArrayList<>();
        for (DayRecord r : mRecords.getOrDefault(u.mTokenNumber, new ArrayList<>())) {
            if (!r.mDate.isBefore(from) && !r.mDate.isAfter(to)) {
                list.add(r);
            }
        }
        return list;
    }

    User userByDesignation(String designation, String tokenNumber) {
        if (!"Driver".equalsIgnoreCase(designation) && !"Conductor".equalsIgnoreCase(designation)) {
            throw new HttpError(400, "designation must be Driver or Conductor");
        }
        User u = user("Driver".equalsIgnoreCase(designation), tokenNumber);
        if (u == null) {
            throw new HttpError(404, "No " + designation.toLowerCase() + " with token number " + tokenNumber);
        }
        return u;
    }

    /** {"<local midnight, epoch ms>": "<status>"} for the days in the range (dates inclusive), else this month. */
    Map<String, String> attendance(String tokenNumber, String designation, Long startTime, Long endTime) {
        User u = userByDesignation(designation, tokenNumber);
        YearMonth month = YearMonth.from(date(System.currentTimeMillis()));
        LocalDate from = startTime != null && endTime != null ? date(startTime) : month.atDay(1);
        LocalDate to = startTime != null && endTime != null ? date(endTime) : month.atEndOfMonth();
        Map<String, String> days = new LinkedHashMap<>();
        for (DayRecord r : records(u, from, to)) {
            days.put(String.valueOf(r.mDate.atStartOfDay(mZone).toInstant().toEpochMilli()), r.mStatus);
        }
        return days;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * IncentiveModel (driver) or IncentiveWithDutyRevenueModel (conductor) for the calendar month
     * startTime falls in, by the rule written in seed.json ("incentiveRule").
     */
    Map<String, Object> incentive(String tokenNumber, String designation, long startTime, boolean conductor) {
        User u = userByDesignation(designation, tokenNumber);
        if (u.mDriver == conductor) {
            throw new HttpError(400, "designation must be " + (conductor ? "Conductor" : "Driver"));
        }
        YearMonth month = YearMonth.from(date(startTime));
        double attendance = 0;
        long scheduledKm = 0, km = 0, revenue = 0;
        for (DayRecord r : records(u, month.atDay(1), month.atEndOfMonth())) {
            attendance += r.mStatus.equals("Present") ? 1 : r.mStatus.equals("Half Day") ? 0.5 : 0;
            scheduledKm += r.mScheduledKm;
            km += r.mKm;
            revenue += r.mRevenue;
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("token", u.mTokenNumber);
        v.put("attendance", number(attendance));
        if (conductor) {
            v.put("incentive", String.valueOf(Math.round(50 * attendance + revenue / 100.0)));
            v.put("totalDutyRevenue", (float) revenue);
            v.put("totalEPK", km == 0 ? 0f : Math.round(revenue * 100.0 / km) / 100f);
        } else {
            v.put("incentive", String.valueOf(Math.round(50 * attendance + km / 10.0)));
            v.put("scheduledDistancePerMonth", String.valueOf(scheduledKm));
            v.put("actualDistancePerMonth", String.valueOf(km));
        }
        return v;
    }

    /**
     * PerformanceReportResponseModel for the range (dates inclusive), or, when start or end is
     * missing or 0, for this month so far; the range used is echoed.
     */
    Map<String, Object> performance(String tokenNumber, String role, Long start, Long end, boolean distance) {
        User u = null;
        if (role == null || !role.equalsIgnoreCase("CONDUCTOR")) {
            u = user(true, tokenNumber);
        }
        if (u == null && (role == null || !role.equalsIgnoreCase("DRIVER"))) {
            u = user(false, tokenNumber);
        }
        if (u == null) {
            throw new HttpError(404, "No user with token number " + tokenNumber);
        }
        long now = System.currentTimeMillis();
        if (start == null || end == null || start == 0 || end == 0) {
            start = date(now).withDayOfMonth(1).atStartOfDay(mZone).toInstant().toEpochMilli();
            end = now;
        }
        List<DayRecord> records = records(u, date(start), date(end));
        Map<String, Integer> values = new LinkedHashMap<>();
        if (distance) {
            int done = 0, extra = 0, missed = 0, total = 0;
            for (DayRecord r : records) {
                done += Math.min(r.mKm, r.mScheduledKm);
                extra += Math.max(0, r.mKm - r.mScheduledKm);
                missed += Math.max(0, r.mScheduledKm - r.mKm);
                total += r.mScheduledKm;
            }
            if (!records.isEmpty()) {
                values.put("KM Done", done);
                values.put("Extra KM", extra);
                values.put("Missed KM", missed);
                values.put("Total", total);
            }
        } else {
            for (String status : new String[]{"Present", "Absent", "Half Day", "Week Off", "Leave"}) {
                int count = 0;
                for (DayRecord r : records) {
                    count += r.mStatus.equals(status) ? 1 : 0;
                }
                if (count > 0) {
                    values.put(status, count);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : values.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("reportKey", e.getKey());
            item.put("reportValue", e.getValue());
            list.add(item);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("startTimestamp", start);
        v.put("endTimestamp", end);
        v.put("performanceReportModelList", list);
        return v;
    }

    // ---------------------------------------------------------------- transit: breakdowns

    /** BreakdownResponseModelForDriver: the driver's breakdowns, newest first (none for an unknown id). */
    Map<String, Object> breakdownList(long driverId) {
        List<Breakdown> mine = new ArrayList<>();
        for (Breakdown bd : mBreakdowns.values()) {
            if (bd.mDriverId == driverId) {
                mine.add(bd);
            }
        }
        mine.sort(Comparator.comparingLong((Breakdown b) -> b.mTimestamp).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Breakdown bd : mine) {
            list.add(breakdownView(bd));
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("statusCode", 200);
        v.put("breakdownModel", list);
        return v;
    }

    Map<String, Object> breakdownDetail(long breakdownId) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("statusCode", 200);
        v.put("breakdownDetailModel", breakdownDetailView(breakdown(breakdownId)));
        return v;
    }

    /** BreakdownDetail of the SMS alert → stored (POST: a new id; PUT: by its id); answered as stored. */
    JsonNode saveAlert(JsonNode body, boolean update) {
        if (body == null || (update && !mAlerts.containsKey(body.path("id").asLong()))) {
            throw new HttpError(404, "Breakdown not found");
        }
        long id = update ? body.path("id").asLong() : mAlerts.size() + 1;
        mAlerts.put(id, ((ObjectNode) body.deepCopy()).put("id", id));
        return mAlerts.get(id);
    }

    /**
     * BreakdownWithImageDTO → a new breakdown, status Received, with its photo; its trip (when the
     * roster trip is known and not finished) becomes BREAKDOWN. Answers BreakdownResponseModel.
     */
    Map<String, Object> saveBreakdown(JsonNode body) {
        if (body == null || !body.path("driverId").canConvertToLong() || userById(true, body.path("driverId").asLong()) == null) {
            throw new HttpError(404, "Driver not found");
        }
        long now = System.currentTimeMillis();
        Breakdown bd = new Breakdown();
        bd.mId = 9001;
        for (long id : mBreakdowns.keySet()) {
            bd.mId = Math.max(bd.mId, id + 1);
        }
        bd.mDriverId = body.path("driverId").asLong();
        bd.mStatus = RECEIVED;
        bd.mTimestamp = body.path("breakdownTimestamp").canConvertToLong() ? body.path("breakdownTimestamp").asLong() : now;
        Trip trip = body.path("rosterScheduleId").canConvertToLong() ? mTrips.get(body.path("rosterScheduleId").asLong()) : null;
        if (trip != null) {
            fillFromTrip(bd, trip);
            if (!trip.mStatus.equals(COMPLETED) && !trip.mStatus.equals(UNRESOLVED)) {
                trip.mStatus = BREAKDOWN;
            }
        } else {
            bd.mRosterScheduleId = body.path("rosterScheduleId").canConvertToLong() ? body.path("rosterScheduleId").asLong() : null;
            bd.mDutyDetailId = body.path("dutyDetailId").canConvertToLong() ? body.path("dutyDetailId").asLong() : null;
            bd.mDutyNumber = text(body, "dutyNumber");
            bd.mRouteNumber = text(body, "routeNumber");
            bd.mRouteDescription = text(body, "routeDescription");
            bd.mVehicleNumber = text(body, "vehicleNumber");
            bd.mDepot = userById(true, bd.mDriverId).mDepot;
            bd.mJourneyId = text(body, "journeyId");
        }
        bd.mCategory = text(body, "breakdownCategory");
        bd.mSubCategory = text(body, "breakdownSubCategory");
        bd.mTrafficStatus = text(body, "trafficStatus");
        bd.mDescription = text(body, "breakdownComment");
        bd.mPlace = text(body, "breakdownLocationPlaceByDriver");
        bd.mLocationName = text(body, "breakdownLocationName");
        bd.mLatitude = body.path("breakdownLatitude").isNumber() ? body.path("breakdownLatitude").asDouble() : null;
        bd.mLongitude = body.path("breakdownLongitude").isNumber() ? body.path("breakdownLongitude").asDouble() : null;
        bd.mFrom = text(body, "breakdownFrom");
        String image = text(body, "image");
        bd.mImage = image == null || image.isEmpty() ? null : Base64.getMimeDecoder().decode(image);
        bd.mModifiedAt = now;
        bd.mModifiedBy = "Driver";
        mBreakdowns.put(bd.mId, bd);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("statusCode", 200);
        v.put("breakdownModel", breakdownView(bd));
        return v;
    }

    /** A BreakdownComment is appended to its breakdown; the stored comment is answered. */
    Map<String, Object> addComment(JsonNode body) {
        if (body == null || !body.path("breakdownId").canConvertToLong()) {
            throw new HttpError(400, "breakdownId is required");
        }
        Breakdown bd = breakdown(body.path("breakdownId").asLong());
        String text = text(body, "breakdownComment");
        if (text == null || text.trim().isEmpty()) {
            throw new HttpError(400, "breakdownComment is required");
        }
        Comment c = new Comment();
        c.mId = mNextCommentId++;
        c.mBreakdownId = bd.mId;
        c.mText = text;
        c.mStatus = text(body, "breakdownStatus");
        c.mAddBy = text(body, "breackdownCommentAddBy");
        c.mTimestamp = body.path("breakdownTimestamp").canConvertToLong() ? body.path("breakdownTimestamp").asLong() : System.currentTimeMillis();
        c.mApproval = text(body, "breakdownCommentApproval") != null ? text(body, "breakdownCommentApproval") : "na";
        if (text.startsWith("Reported at site")) {
            c.mReportTimestamp = c.mTimestamp;
        }
        if (TO_BE_APPROVED.equals(c.mStatus) || RESOLVED.equals(c.mStatus)) {
            c.mResolvedTimestamp = c.mTimestamp;
        }
        if (SENT_TO_SHED.equals(c.mStatus)) {
            c.mSentToShedTimestamp = c.mTimestamp;
        }
        bd.mComments.add(c);
        bd.mModifiedAt = System.currentTimeMillis();
        bd.mModifiedBy = c.mAddBy;
        return commentView(c);
    }

    private static void requireOpen(Breakdown bd) {
        if (!bd.mStatus.equals(RECEIVED) && !bd.mStatus.equals(IN_PROGRESS)) {
            throw new HttpError(409, "Breakdown " + bd.mId + " is " + bd.mStatus);
        }
    }

    /** The driver marks it resolved (after posting the comment): → To Be Approved, awaiting the depot. */
    String resolveByDriver(long breakdownId) {
        Breakdown bd = breakdown(breakdownId);
        requireOpen(bd);
        bd.mStatus = TO_BE_APPROVED;
        bd.mResolutionTime = System.currentTimeMillis();
        bd.mModifiedAt = bd.mResolutionTime;
        bd.mModifiedBy = "Driver";
        return "success";
    }

    /** Not resolvable on the road: → Unresolved, the vehicle is sent to shed and the trip with it. */
    String sendToShed(long breakdownId) {
        Breakdown bd = breakdown(breakdownId);
        requireOpen(bd);
        bd.mStatus = SENT_TO_SHED;
        bd.mModifiedAt = System.currentTimeMillis();
        bd.mModifiedBy = "Driver";
        Trip trip = bd.mRosterScheduleId == null ? null : mTrips.get(bd.mRosterScheduleId);
        if (trip != null && (trip.mStatus.equals(BREAKDOWN) || trip.mStatus.equals(ACTIVE))) {
            trip.mStatus = UNRESOLVED;
        }
        return "success";
    }

    /** The driver denies the depot's resolution: Resolved → In Progress. */
    String denyResolution(long breakdownId) {
        Breakdown bd = breakdown(breakdownId);
        if (!bd.mStatus.equals(RESOLVED)) {
            throw new HttpError(409, "Breakdown " + bd.mId + " is " + bd.mStatus);
        }
        bd.mStatus = IN_PROGRESS;
        bd.mResolutionTime = null;
        bd.mModifiedAt = System.currentTimeMillis();
        bd.mModifiedBy = "Driver";
        return "success";
    }

    /** The driver's answer (Yes / No) to a comment awaiting approval ("na") is recorded on it. */
    String approveComment(long commentId, String response, String approvalBy) {
        if (!"Yes".equalsIgnoreCase(response) && !"No".equalsIgnoreCase(response)) {
            throw new HttpError(400, "approvalResponse must be Yes or No");
        }
        for (Breakdown bd : mBreakdowns.values()) {
            for (Comment c : bd.mComments) {
                if (c.mId == commentId) {
                    if (!"na".equalsIgnoreCase(c.mApproval)) {
                        throw new HttpError(409, "Comment " + commentId + " is already answered");
                    }
                    c.mApproval = response.toUpperCase();
                    c.mApprovalBy = approvalBy;
                    return "success";
                }
            }
        }
        throw new HttpError(404, "Comment " + commentId + " not found");
    }

    String tripStatus(long rosterScheduleId) {
        return trip(rosterScheduleId).mStatus;
    }

    String updateDbVersion(String tableName) {
        mDbVersions.merge(tableName, 1, Integer::sum);
        return "success";
    }

    /** A location event (BUS_STOP, ...) as the app posts it; an empty one (no fix yet) is refused. */
    String locationEvent(JsonNode body) {
        if (body == null || !body.isObject() || text(body, "event") == null) {
            throw new HttpError(400, "event is required");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> event = new ObjectMapper().convertValue(body, LinkedHashMap.class);
        mLocationEvents.add(event);
        return "success";
    }
}
