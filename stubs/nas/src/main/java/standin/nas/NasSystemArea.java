/*
 * Stand-in NAS, system area: stands in for the NAS's system monitor and its management CGIs as the SDK's
 * nassystem client reads them: system information and health, disk health, hardware, bandwidth
 * (manaRequest.cgi, qsmart.cgi, chartReq.cgi, figures of the machine it runs on and of its data folder's
 * disk), volumes and disk usage, backup jobs (backupRequest.cgi, qsyncrequest.cgi, extdriverequest.cgi),
 * background tasks with their pause/resume/stop calls, and push-notification pairings (sysRequest.cgi
 * subfunc=notification). Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test code fills a copy-on-write task list through addTask, and the CGI handlers list those tasks
 * or change their status in place. stop moves a running or paused task to stopped, media switches
 * every task of its type between running and paused, and taskList hides stopped and finished tasks
 * and adds installing packages as qpkg tasks. Each handler resolves the sid to a user first;
 * without one it answers authPassed 0 and does nothing more, and stop calls report success as
 * authPassed 1 or 0. of() finds an area only after register() has stored it in the weak map.
 * Notification pairs get ids counted up from 1 and hold the request's parameters without sid.
 * Machine figures come from the JVM's management beans, /proc/net/dev and the first thermal zone,
 * and an unreadable source gives 0 or an empty value.
 */
public class NasSystemArea implements NasServer.Area {

    /** Task kinds: the backup jobs' (listed by their backup CGIs too) and the other background tasks'. */
    public static final String NAS_TO_NAS = "nas2nas", RSYNC = "rsync", RTRR = "rtrr", EXTERNAL = "external",
            MEDIALIB = "medialib", TRANSCODE = "transcode", LUN = "lun", AMAZON_S3 = "amazons3", VOLUME = "volume",
            ANTIVIRUS = "antivirus", MEDIALIB_RTT = "medialibRTT", BLOCK_SCAN = "blockscan", HD_SMART = "hdsmart";

    /** A backup job or background task: running, paused, stopped or finished. */
    public static class Task {
        public final String type, id, name;
        public volatile String status = "running";
        public volatile int progress;
        public volatile String delay = "";

        Task(String type, String id, String name) {
            this.type = type;
            this.id = id;
            this.name = name;
        }
    }

    private static final Map<NasServer, NasSystemArea> AREAS = new WeakHashMap<>();

    /** The system area of a running stand-in NAS. */
    public static synchronized NasSystemArea of(NasServer server) {
        return AREAS.get(server);
    }

    private NasState state;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    /** Push-notification pairings: pair id to its device's fields. */
    private final Map<String, Map<String, String>> pairs = new ConcurrentHashMap<>();
    private final AtomicInteger nextPair = new AtomicInteger(1);

    @Override
    public void register(NasServer server) {
        synchronized (NasSystemArea.class) {
            AREAS.put(server, this);
        }
        state = server.state();
        server.handle("/cgi-bin/management/manaRequest.cgi", this::manaRequest);
        server.handle("/cgi-bin/management/chartReq.cgi", this::chart);
        server.handle("/cgi-bin/disk/qsmart.cgi", this::smart);
        server.handle("/cgi-bin/disk/lunbackup.cgi", e -> stop(e, LUN, "Job"));
        server.handle("/cgi-bin/disk/disk_manage.cgi", "func", "volume_check_stop", e -> stop(e, VOLUME, "volumeID"));
        server.handle("/cgi-bin/disk/disk_manage.cgi", "func", "scan_bad_block", e -> stop(e, BLOCK_SCAN, "diskID"));
        server.handle("/cgi-bin/backup/backupRequest.cgi", this::backup);
        server.handle("/cgi-bin/backup/qsyncrequest.cgi", e -> jobs(e, RTRR));
        server.handle("/cgi-bin/backup/extdriverequest.cgi", e -> jobs(e, EXTERNAL));
        server.handle("/cgi-bin/application/appRequest.cgi", "subfunc", "medialib", e -> media(e, MEDIALIB, "ml_gen_thumb"));
        server.handle("/cgi-bin/application/appRequest.cgi", "subfunc", "transcode", e -> media(e, TRANSCODE, "ml_ts"));
        server.handle("/cgi-bin/application/appRequest.cgi", "subfunc", "antivirus", e -> stop(e, ANTIVIRUS, "JobID"));
        server.handle("/cgi-bin/sys/sysRequest.cgi", "subfunc", "notification", this::notification);
    }

    /** Starts a backup job or background task (a test setting: the NAS's own jobs). */
    public Task addTask(String type, String id, String name) {
        Task task = new Task(type, id, name);
        tasks.add(task);
        return task;
    }

    public Task task(String type, String id) {
        for (Task task : tasks) {
            if (task.type.equals(type) && task.id.equals(id)) {
                return task;
            }
        }
        return null;
    }

    public Map<String, String> pair(String id) {
        return pairs.get(id);
    }

    /** The user of the request's sid, else answers authPassed 0 and gives null. */
    private NasState.User user(HttpExchange exchange) throws IOException {
        NasState.User user = state.sessionUser(Http.params(exchange).get("sid"));
        if (user == null) {
            Http.xml(exchange, CgiLoginArea.doc("<authPassed><![CDATA[0]]></authPassed>"));
        }
        return user;
    }

    /** One XML element holding the value as CDATA. */
    static String tag(String name, Object value) {
        return "<" + name + "><![CDATA[" + value + "]]></" + name + ">";
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        Http.xml(exchange, CgiLoginArea.doc(tag("authPassed", 1) + body));
    }

    private void manaRequest(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        if (user(exchange) == null) {
            return;
        }
        if ("sysmonitor".equals(p.get("subfunc"))) {
            if (p.containsKey("taskNowProcessing")) {
                taskList(exchange);
            } else {
                answer(exchange, tag("storage_v2", 1) + "<volumeList>" + volume() + "</volumeList>");
            }
        } else if ("1".equals(p.get("sysHealth"))) {
            answer(exchange, tag("status", "good"));
        } else if ("no".equals(p.get("hd"))) {
            String celsius = temperature();
            String fahrenheit = celsius.isEmpty() ? "" : String.valueOf(Integer.parseInt(celsius) * 9 / 5 + 32);
            answer(exchange, tag("server_name", state.hostname) + tag("sys_tempc", celsius) + tag("sys_tempf", fahrenheit)
                    + tag("cpu_tempc", celsius) + tag("cpu_tempf", fahrenheit) + tag("SysTempWarnT", 70) + tag("SysTempErrT", 80)
                    + tag("CPUTempWarnT", 85) + tag("CPUTempErrT", 95) + tag("sysfan_count", 0));
        } else {
            com.sun.management.OperatingSystemMXBean os =
                    (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
            long up = ManagementFactory.getRuntimeMXBean().getUptime() / 1000;
            answer(exchange, tag("modelName", state.modelName) + tag("displayModelName", state.displayModelName)
                    + tag("version", state.firmwareVersion) + tag("build", state.firmwareBuild)
                    + tag("cpu_usage", Math.max(0, Math.round(os.getSystemCpuLoad() * 100)) + " %")
                    + tag("total_memory", os.getTotalPhysicalMemorySize() >> 20) + tag("free_memory", os.getFreePhysicalMemorySize() >> 20)
                    + tag("nic_cnt", 1) + tag("uptime_day", up / 86400) + tag("uptime_hour", up / 3600 % 24)
                    + tag("uptime_min", up / 60 % 60) + tag("uptime_sec", up % 60));
        }
    }

    /** The machine's temperature in degrees Celsius (its first thermal zone), or "" where it has none. */
    public static String temperature() {
        try {
            return String.valueOf(Integer.parseInt(new String(Files.readAllBytes(
                    new File("/sys/class/thermal/thermal_zone0/temp").toPath())).trim()) / 1000);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    private String volume() {
        return "<volume>" + tag("volumeValue", PackagesArea.VOLUME_ID) + tag("volumeLabel", PackagesArea.VOLUME_NAME)
                + tag("volumeStatus", 0) + tag("volumeStat", "Ready") + tag("fstype", "ext4") + tag("volumeDisks", 1) + "</volume>";
    }

    private void chart(HttpExchange exchange) throws IOException {
        if (user(exchange) == null) {
            return;
        }
        if ("bandwidth".equals(Http.params(exchange).get("chart_func"))) {
            // the loopback interface it listens on, as the NAS's one port
            long[] bytes = {0, 0};
            try {
                for (String line : Files.readAllLines(new File("/proc/net/dev").toPath())) {
                    String[] f = line.trim().split("[:\\s]+");
                    if (f[0].equals("lo")) {
                        bytes = new long[]{Long.parseLong(f[1]), Long.parseLong(f[9])};
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            }
            answer(exchange, tag("eth_count", 1) + "<eth0>" + tag("rx", bytes[0]) + tag("tx", bytes[1]) + "</eth0>");
            return;
        }
        File root = state.filesRoot();
        StringBuilder folders = new StringBuilder();
        long used = 0;
        File[] shares = root.listFiles(File::isDirectory);
        for (File share : shares == null ? new File[0] : shares) {
            long size = size(share);
            used += size;
            folders.append("<folder_element>").append(tag("sharename", share.getName())).append(tag("used_size", size))
                    .append(tag("type", 0)).append("</folder_element>");
        }
        long total = root.getTotalSpace(), free = root.getUsableSpace();
        answer(exchange, tag("storage_v2", 1) + "<volumeList>" + volume() + "</volumeList><volumeUseList><volumeUse>"
                + tag("volumeValue", PackagesArea.VOLUME_ID) + tag("total_size", total) + tag("free_size", free)
                + tag("others_size", Math.max(0, total - free - used)) + tag("found_quota", 0) + folders
                + "</volumeUse></volumeUseList>");
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        long size = file.isFile() ? file.length() : 0;
        for (File child : children == null ? new File[0] : children) {
            size += size(child);
        }
        return size;
    }

    private void smart(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        if ("stoptest".equals(p.get("func"))) {
            stop(exchange, HD_SMART, p.containsKey("dev_id") ? "dev_id" : "hdno");
        } else if (user(exchange) != null) {
            answer(exchange, tag("HDTempWarnT", 70) + tag("HDTempErrT", 80) + "<entry>" + tag("HDNo", 1)
                    + tag("Vendor", "Stand-in") + tag("Disk_Status", 0) + tag("io_health", "OK") + tag("Health", "GOOD")
                    + tag("Capacity", state.filesRoot().getTotalSpace()) + "</entry>");
        }
    }

    /** Stops the task of that type whose id is the parameter idParam. */
    private void stop(HttpExchange exchange, String type, String idParam) throws IOException {
        if (user(exchange) == null) {
            return;
        }
        Task task = task(type, Http.params(exchange).get(idParam));
        boolean ok = task != null && task.status.matches("running|paused");
        if (ok) {
            task.status = "stopped";
        }
        Http.xml(exchange, CgiLoginArea.doc(tag("authPassed", ok ? 1 : 0)));
    }

    /** Pause ({prefix}_pause=1, {prefix}_delay) or resume (0) the media library's scan or transcoding; or stop one of its tasks. */
    private void media(HttpExchange exchange, String type, String prefix) throws IOException {
        Map<String, String> p = Http.params(exchange);
        if (p.containsKey("ml_queue_del_file")) {
            stop(exchange, MEDIALIB, "ml_queue_del_file");
        } else if (p.containsKey("kill_rtt_task")) {
            stop(exchange, MEDIALIB_RTT, "kill_rtt_task");
        } else if (user(exchange) != null) {
            boolean pause = "1".equals(p.get(prefix + "_pause"));
            boolean ok = false;
            for (Task task : tasks) {
                if (task.type.equals(type) && (pause ? "running" : "paused").equals(task.status)) {
                    task.status = pause ? "paused" : "running";
                    task.delay = pause ? p.get(prefix + "_delay") : "";
                    ok = true;
                }
            }
            Http.xml(exchange, CgiLoginArea.doc(tag("authPassed", ok ? 1 : 0)));
        }
    }

    /** The running and paused tasks, with the App Center's package installs. */
    private void taskList(HttpExchange exchange) throws IOException {
        StringBuilder list = new StringBuilder();
        for (Task task : tasks) {
            if (!"stopped".equals(task.status) && !"finished".equals(task.status)) {
                list.append("<task>").append(tag("type", task.type)).append(tag("name", task.name)).append(tag("status", task.status))
                        .append(tag("progress", task.progress)).append(tag("jobID", task.id)).append("</task>");
            }
        }
        for (NasState.Package pkg : state.packages()) {
            if ("install".equals(pkg.status)) {
                list.append("<task>").append(tag("type", "qpkg")).append(tag("name", pkg.name)).append(tag("status", "running"))
                        .append(tag("jobID", pkg.name)).append("</task>");
            }
        }
        answer(exchange, tag("storage_v2", 1) + "<taskNowProcessing>" + list + "</taskNowProcessing>");
    }

    private void backup(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        if ("stop".equals(p.get("amazons3"))) {
            stop(exchange, AMAZON_S3, "name");
        } else if ("1".equals(p.get("stop_start"))) {
            stop(exchange, task(RSYNC, p.get("bk_pid")) != null ? RSYNC : NAS_TO_NAS, "bk_pid");
        } else if (user(exchange) != null) {
            StringBuilder list = new StringBuilder("<backupJobList>");
            for (Task task : tasks) {
                if (task.type.equals(NAS_TO_NAS) || task.type.equals(RSYNC)) {
                    list.append("<backupJob>").append(tag("bkRsyncMode", task.type.equals(RSYNC) ? 1 : 0))
                            .append(tag("pidStatus", task.status)).append(tag("pidError", 0))
                            .append(tag("bktime_finish", task.progress == 100 ? "finished" : "")).append("</backupJob>");
                }
            }
            answer(exchange, list + "</backupJobList>");
        }
    }

    /** RTRR and external-drive jobs: their list, or qs_act=job_stop of name_hidden_job_id. */
    private void jobs(HttpExchange exchange, String type) throws IOException {
        if ("job_stop".equals(Http.params(exchange).get("qs_act"))) {
            stop(exchange, type, "name_hidden_job_id");
        } else if (user(exchange) != null) {
            StringBuilder list = new StringBuilder("<job_list>");
            for (Task task : tasks) {
                if (task.type.equals(type)) {
                    list.append("<job_entry>").append(tag("job_pid", task.id)).append(tag("job_status", task.status))
                            .append(tag("job_statistic", task.progress + "%")).append(tag("job_endtime", "")).append("</job_entry>");
                }
            }
            answer(exchange, list + "</job_list>");
        }
    }

    /** Push-notification pairings: the NAS's support and pairs, create, update, query, delete. */
    private void notification(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        if (user(exchange) == null) {
            return;
        }
        String apply = p.get("apply");
        String id = p.get("pair_id");
        if (apply == null) {
            StringBuilder ids = new StringBuilder();
            for (String pair : pairs.keySet()) {
                ids.append(tag("pair_id", pair));
            }
            answer(exchange, tag("isMessengerEnabled", 1) + tag("pushNotificationSupport", 1) + ids);
            return;
        }
        if ("pushNotificationCreate".equals(apply)) {
            id = String.valueOf(nextPair.getAndIncrement());
        }
        boolean known = "pushNotificationCreate".equals(apply) || id != null && pairs.containsKey(id);
        if (known && ("pushNotificationCreate".equals(apply) || "pushNotificationUpdate".equals(apply))) {
            Map<String, String> fields = new ConcurrentHashMap<>(p);
            fields.remove("sid");
            fields.put("pair_id", id);
            pairs.put(id, fields);
        } else if (known && "pushNotificationDelete".equals(apply)) {
            pairs.remove(id);
        }
        answer(exchange, known ? tag("pair_id", id) + tag("return", 0) : tag("return", -1) + tag("error_code", 1));
    }
}
