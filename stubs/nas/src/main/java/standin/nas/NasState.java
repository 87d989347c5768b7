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

    /** The NAS's identity as its login and system CGIs report it. */
    public volatile String firmwareVersion = "4.3.4";
    public volatile String firmwareBuild = "20171213";
    public volatile String modelName = "TS-X51";
    public volatile String displayModelName = "TS-451";
    public volatile String platform = "TS-NASX86";
    public volatile String hostname = "standin-nas";
    /** Unique id of the NAS (the station's info.suid). */
    public final String serverUid;

    private final File dataDir;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Remember-me tokens (qtoken) handed out at login, by token: the user name. */
    private final Map<String, String> qtokens = new ConcurrentHashMap<>();
    private final Map<String, Package> packages = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUid = new AtomicInteger(0);

    public NasState(File dataDir) {
        this.dataDir = dataDir;
        new File(dataDir, "files").mkdirs();
        serverUid = token(8);
        addUser("admin", "admin", true);
        Package station = addPackage("DJ2", "DJ2 Station", "1.2.0");
        station.installed = true;
        station.enabled = true;
        Package container = addPackage("container-station", "Container Station", "1.8.3");
        container.installed = true;
        container.enabled = true;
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
}
