/*
 * Stand-in NAS state: users and passwords, login sessions, installed packages and the data folder (whose
 * files/ subfolder is the NAS's folder tree). Part of the stand-in NAS (see NasServer); areas keep their
 * own further state.
 */
package standin.nas;

import java.io.File;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NasState {

    public static class User {
        public final String name;
        public volatile String password;
        public final boolean admin;
        /** Two-step verification: when on, a login also needs securityCode (or the security answer). */
        public volatile boolean twoStep;
        public volatile String securityCode = "";
        public volatile String securityQuestion = "";
        public volatile String securityAnswer = "";
        /** Wrong two-step tries so far (reset on success). */
        public volatile int emergencyTries;
        public final int uid;
        public volatile String email = "";

        User(String name, String password, boolean admin, int uid) {
            this.name = name;
            this.password = password;
            this.admin = admin;
            this.uid = uid;
        }
    }

    /** An installed (or installable) package of the NAS's App Center. */
    public static class Package {
        public final String name;
        public final String displayName;
        public volatile String version;
        public volatile boolean installed;
        public volatile boolean enabled;
        /** "complete" when idle; "install" while an install runs. */
        public volatile String status = "complete";

        Package(String name, String displayName, String version) {
            this.name = name;
            this.displayName = displayName;
            this.version = version;
        }
    }

    /** A session of the station's REST API (bearer token): a NAS user's, or a guest's (user null). */
    public static class StationToken {
        public final String token;
        public final User user;
        public final String guestName;
        public volatile long expiresAt;

        StationToken(String token, User user, String guestName, long expiresAt) {
            this.token = token;
            this.user = user;
            this.guestName = guestName;
            this.expiresAt = expiresAt;
        }

        /** The name the station shows for this session's user. */
        public String name() {
            return user != null ? user.name : guestName;
        }
    }

    /** A channel of the station. */
    public static class Channel {
        public final String id;
        public volatile String name;
        public volatile String description = "";
        /** The NAS user who owns the channel. */
        public volatile String owner;

        Channel(String id, String name, String owner) {
            this.id = id;
            this.name = name;
            this.owner = owner;
        }
    }

    /** A broadcast category of the station. */
    public static class Category {
        public final int id;
        public volatile String name;

        Category(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** How long a station token lives. */
    public static final long STATION_TOKEN_MILLIS = 24L * 3600 * 1000;

    /** The NAS's identity as its login and system CGIs report it. */
    public volatile String firmwareVersion = "4.3.4";
    public volatile String firmwareBuild = "20171213";
    public volatile String modelName = "TS-X51";
    public volatile String displayModelName = "TS-451";
    public volatile String platform = "TS-NASX86";
    public volatile String hostname = "standin-nas";
    /** Unique id of the NAS (the station's info.suid). */
    public final String serverUid;
    /** The NAS's MAC address (00:08:9B and three bytes of serverUid), as net_setting and the finder report it. */
    public final String mac;
    /** The NAS's cloud name (get_domain_ip_list's MyCloudNAS); empty: none. */
    public volatile String cloudName = "";

    private final File dataDir;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Remember-me tokens (qtoken) handed out at login, by token: the user name. */
    private final Map<String, String> qtokens = new ConcurrentHashMap<>();
    private final Map<String, Package> packages = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUid = new AtomicInteger(0);
    private final Map<String, StationToken> stationTokens = new ConcurrentHashMap<>();
    private final Map<String, Channel> channels = new ConcurrentSkipListMap<>();
    private final Map<Integer, Category> categories = new ConcurrentSkipListMap<>();
    private final AtomicInteger nextCategory = new AtomicInteger(1);

    public NasState(File dataDir) {
        this.dataDir = dataDir;
        new File(dataDir, "files").mkdirs();
        serverUid = token(8);
        mac = ("00:08:9b:" + serverUid.substring(0, 2) + ":" + serverUid.substring(2, 4) + ":" + serverUid.substring(4, 6)).toUpperCase();
        addUser("admin", "admin", true);
        Package station = addPackage("DJ2", "DJ2 Station", "1.2.0");
        station.installed = true;
        station.enabled = true;
        Package container = addPackage("container-station", "Container Station", "1.8.3");
        container.installed = true;
        container.enabled = true;
        addChannel("1", "Live", "admin");
        addCategory("General");
        addCategory("Music");
        addCategory("Education");
    }

    public File dataDir() {
        return dataDir;
    }

    /** The root of the NAS's folder tree (share folders are its subfolders). */
    public File filesRoot() {
        return new File(dataDir, "files");
    }

    public User addUser(String name, String password, boolean admin) {
        User user = new User(name, password, admin, nextUid.getAndIncrement());
        users.put(name, user);
        return user;
    }

    public User user(String name) {
        return name == null ? null : users.get(name);
    }

    public Collection<User> users() {
        return users.values();
    }

    /** The user if name and password match, else null. */
    public User authenticate(String name, String password) {
        User user = user(name);
        return user != null && user.password.equals(password) ? user : null;
    }

    /** Opens a session for the user and returns its sid. */
    public String openSession(User user) {
        String sid = token(12);
        sessions.put(sid, user.name);
        return sid;
    }

    /** A new random hex token of the given number of bytes. */
    public String token(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        StringBuilder hex = new StringBuilder();
        for (byte b : buffer) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Hands out a remember-me token (qtoken) for the user. */
    public String issueQtoken(User user) {
        String qtoken = token(16);
        qtokens.put(qtoken, user.name);
        return qtoken;
    }

    /** The user a qtoken was handed out to, or null. */
    public User qtokenUser(String name, String qtoken) {
        return qtoken != null && name != null && name.equals(qtokens.get(qtoken)) ? user(name) : null;
    }

    public Package addPackage(String name, String displayName, String version) {
        Package pkg = new Package(name, displayName, version);
        packages.put(name.toLowerCase(), pkg);
        return pkg;
    }

    /** The package by name (any case), or null. */
    public Package pkg(String name) {
        return name == null ? null : packages.get(name.toLowerCase());
    }

    public Collection<Package> packages() {
        return packages.values();
    }

    /** Test setting: the package is missing (not installed) or installed and disabled/enabled. */
    public void setPackage(String name, boolean installed, boolean enabled) {
        Package pkg = pkg(name);
        pkg.installed = installed;
        pkg.enabled = installed && enabled;
    }

    /** The user of a live session, or null. */
    public User sessionUser(String sid) {
        String name = sid == null ? null : sessions.get(sid);
        return name == null ? null : users.get(name);
    }

    public void closeSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    /** Opens a station session for a NAS user (guestName null) or a guest (user null). */
    public StationToken openStationToken(User user, String guestName) {
        StationToken token = new StationToken(token(20), user, guestName, System.currentTimeMillis() + STATION_TOKEN_MILLIS);
        stationTokens.put(token.token, token);
        return token;
    }

    /** The live station session of a token, or null (unknown or expired). */
    public StationToken stationToken(String token) {
        StationToken found = token == null ? null : stationTokens.get(token);
        if (found != null && found.expiresAt <= System.currentTimeMillis()) {
            stationTokens.remove(token);
            return null;
        }
        return found;
    }

    public void closeStationToken(String token) {
        if (token != null) {
            stationTokens.remove(token);
        }
    }

    /** Test setting: every station token handed out so far has expired. */
    public void expireStationTokens() {
        for (StationToken token : stationTokens.values()) {
            token.expiresAt = 0;
        }
    }

    public Channel addChannel(String id, String name, String owner) {
        Channel channel = new Channel(id, name, owner);
        channels.put(id, channel);
        return channel;
    }

    public Channel channel(String id) {
        return id == null ? null : channels.get(id);
    }

    public Collection<Channel> channels() {
        return channels.values();
    }

    public Category addCategory(String name) {
        Category category = new Category(nextCategory.getAndIncrement(), name);
        categories.put(category.id, category);
        return category;
    }

    public Category category(int id) {
        return categories.get(id);
    }

    public Collection<Category> categories() {
        return categories.values();
    }

    /** The user by name, or else by uid (as text), or null. */
    public User userByNameOrUid(String key) {
        User user = user(key);
        if (user == null && key != null) {
            for (User candidate : users.values()) {
                if (String.valueOf(candidate.uid).equals(key)) {
                    return candidate;
                }
            }
        }
        return user;
    }
}
