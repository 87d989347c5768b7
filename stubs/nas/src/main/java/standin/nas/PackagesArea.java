/*
 * Stand-in NAS, packages area: stands in for the NAS's App Center (appRequest.cgi subfunc=qpkg: the
 * installed-package list, install with its progress, enable, the package-center feed), its volume list
 * (utilRequest.cgi get_tree of vol_root, disk_manage.cgi localVolumeInfo) and the station-info list
 * (sysinfoReq.cgi), all from the installed packages of NasState. Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the App Center and volume endpoints from NasState's packages and the disk figures of the
 * files root, using one fixed volume whose id and name NasSystemArea also uses. An admin install
 * puts a package that is not installed into the installing map at 0 percent with status install.
 * Each status poll, or apply=10 list request, calls advance, which adds 50 to one entry: the first
 * call reaches 50 and the second marks the package installed, enabled and complete and removes it.
 * Cancelling removes the entry and sets the status to complete without installing. qpkg answers
 * 401 without a session, 403 for a refused action and 400 for an unknown request, while
 * stationInfo and packageCenter need no session.
 */
public class PackagesArea implements NasServer.Area {

    /** The NAS's one volume. */
    static final String VOLUME_ID = "1";
    static final String VOLUME_NAME = "DataVol1";

    private NasState state;
    /** Installs under way: package name to download percent (each status poll moves it on by half). */
    private final Map<String, Integer> installing = new ConcurrentHashMap<>();

    @Override
    public void register(NasServer server) {
        state = server.state();
        server.handle("/cgi-bin/application/appRequest.cgi", "subfunc", "qpkg", this::qpkg);
        server.handle("/cgi-bin/filemanager/utilRequest.cgi", "node", "vol_root", this::volumeTree);
        server.handle("/cgi-bin/disk/disk_manage.cgi", "store", "localVolumeInfo", this::volumeInfo);
        server.handle("/cgi-bin/sysinfoReq.cgi", this::stationInfo);
        server.handle("/RSS/rssdoc/qpkgcenter_eng.xml", this::packageCenter);
    }

    private void qpkg(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        NasState.User user = state.sessionUser(p.get("sid"));
        if (user == null) {
            Http.send(exchange, 401, "text/xml; charset=utf-8", bytes(CgiLoginArea.doc("<authPassed><![CDATA[0]]></authPassed>")));
            return;
        }
        String apply = p.get("apply");
        if ("reload".equals(p.get("action")) || "10".equals(apply)) {
            if ("10".equals(apply)) {
                advance();
            }
            list(exchange);
        } else if ("1".equals(apply) && p.containsKey("getstatus")) {
            installStatus(exchange);
        } else if ("3".equals(apply)) {
            NasState.Package pkg = state.pkg(p.get("qname"));
            boolean ok = user.admin && pkg != null && pkg.installed;
            if (ok) {
                pkg.enabled = true;
            }
            result(exchange, ok);
        } else if ("8".equals(apply)) {
            NasState.Package pkg = state.pkg(p.get("qname"));
            String volume = p.get("vol_id");
            boolean ok = user.admin && pkg != null && !pkg.installed && !installing.containsKey(pkg.name)
                    && (volume == null || volume.isEmpty() || VOLUME_ID.equals(volume));
            if (ok) {
                pkg.status = "install";
                installing.put(pkg.name, 0);
            }
            result(exchange, ok);
        } else if ("7".equals(apply) && "cancel_download".equals(p.get("action"))) {
            NasState.Package pkg = state.pkg(p.get("qname"));
            boolean ok = user.admin && pkg != null && installing.remove(pkg.name) != null;
            if (ok) {
                pkg.status = "complete";
            }
            result(exchange, ok);
        } else if ("9".equals(apply)) {
            result(exchange, true);
        } else {
            Http.send(exchange, 400, "text/xml; charset=utf-8", bytes(CgiLoginArea.doc("<authPassed><![CDATA[0]]></authPassed>")));
        }
    }

    private void result(HttpExchange exchange, boolean ok) throws IOException {
        Http.send(exchange, ok ? 200 : 403, "text/xml; charset=utf-8",
                bytes(CgiLoginArea.doc("<authPassed><![CDATA[" + (ok ? 1 : 0) + "]]></authPassed>")));
    }

    /** The installed packages, each with its attributes. */
    private void list(HttpExchange exchange) throws IOException {
        StringBuilder items = new StringBuilder();
        for (NasState.Package pkg : state.packages()) {
            if (!pkg.installed) {
                continue;
            }
            items.append("<qItem><name><![CDATA[").append(pkg.name).append("]]></name><attr>")
                    .append("<displayName><![CDATA[").append(pkg.displayName).append("]]></displayName>")
                    .append("<version><![CDATA[").append(pkg.version).append("]]></version>")
                    .append("<installPath><![CDATA[/share/").append(VOLUME_NAME).append("/.qpkg/").append(pkg.name).append("]]></installPath>")
                    .append("<enable><![CDATA[").append(pkg.enabled ? "TRUE" : "FALSE").append("]]></enable>")
                    .append("<installed><![CDATA[1]]></installed>")
                    .append("<status><![CDATA[").append(pkg.status).append("]]></status>")
                    .append("</attr></qItem>");
        }
        Http.xml(exchange, CgiLoginArea.doc(CgiLoginArea.systemXml(state, exchange.getLocalAddress().getPort())
                + "<authPassed><![CDATA[1]]></authPassed>"
                + "<func><name><![CDATA[qpkg]]></name><ownContent>" + items + "</ownContent></func>"));
    }

    /** Moves the install under way (if any) on by half; at 100 % the package is installed and enabled. Its name, or "". */
    private String advance() {
        for (Map.Entry<String, Integer> entry : installing.entrySet()) {
            String name = entry.getKey();
            int percent = Math.min(100, entry.getValue() + 50);
            if (percent < 100) {
                entry.setValue(percent);
                return name;
            }
            installing.remove(name);
            NasState.Package pkg = state.pkg(name);
            pkg.installed = true;
            pkg.enabled = true;
            pkg.status = "complete";
            break;
        }
        return "";
    }

    /** The install under way (if any): each poll moves it on. */
    private void installStatus(HttpExchange exchange) throws IOException {
        String name = advance();
        int percent = installing.getOrDefault(name, 100);
        Http.xml(exchange, CgiLoginArea.doc("<authPassed><![CDATA[1]]></authPassed><func><name><![CDATA[qpkg]]></name><ownContent>"
                + "<processQPKG><![CDATA[" + name + "]]></processQPKG>"
                + "<updateStatus><![CDATA[" + percent + "]]></updateStatus>"
                + "<downloadStatus><![CDATA[" + percent + "]]></downloadStatus>"
                + "<downloadPercent><![CDATA[" + percent + "]]></downloadPercent>"
                + "</ownContent></func>"));
    }

    /** get_tree of vol_root: the volumes, as a JSON array. */
    private void volumeTree(HttpExchange exchange) throws IOException {
        if (state.sessionUser(Http.params(exchange).get("sid")) == null) {
            Http.json(exchange, 401, "{\"status\":3}");
            return;
        }
        File root = state.filesRoot();
        JsonObject volume = new JsonObject();
        volume.addProperty("volume_id", VOLUME_ID);
        volume.addProperty("volume_name", VOLUME_NAME);
        volume.addProperty("volume_status", 0);
        volume.addProperty("volume_unit", "B");
        volume.addProperty("capacity", String.valueOf(root.getTotalSpace()));
        volume.addProperty("free_size", String.valueOf(root.getUsableSpace()));
        volume.addProperty("used_size", String.valueOf(root.getTotalSpace() - root.getUsableSpace()));
        volume.addProperty("raid_level", "1");
        volume.addProperty("raid_disk_cnt", "1");
        volume.addProperty("raid_disk_list", "1");
        volume.addProperty("volume_encrypt", "0");
        volume.addProperty("volume_lock", "0");
        JsonArray volumes = new JsonArray();
        volumes.add(volume);
        Http.json(exchange, 200, volumes.toString());
    }

    private void volumeInfo(HttpExchange exchange) throws IOException {
        if (state.sessionUser(Http.params(exchange).get("sid")) == null) {
            Http.xml(exchange, CgiLoginArea.doc("<authPassed><![CDATA[0]]></authPassed>"));
            return;
        }
        Http.xml(exchange, CgiLoginArea.doc("<authPassed><![CDATA[1]]></authPassed><volumeList><row>"
                + "<vol_no><![CDATA[" + VOLUME_ID + "]]></vol_no><vol_label><![CDATA[" + VOLUME_NAME + "]]></vol_label>"
                + "<vol_status><![CDATA[0]]></vol_status></row></volumeList>"));
    }

    /**
     * The system's identity, then the stations and their state. Each service's fields follow its own empty service element, after a
     * leading one (the order SystemInfoEntry reads them in).
     */
    private void stationInfo(HttpExchange exchange) throws IOException {
        StringBuilder services = new StringBuilder("<service></service>");
        for (NasState.Package pkg : state.packages()) {
            services.append("<service></service><id><![CDATA[").append(pkg.name).append("]]></id>")
                    .append("<installed><![CDATA[").append(pkg.installed ? 1 : 0).append("]]></installed>")
                    .append("<enabled><![CDATA[").append(pkg.enabled ? 1 : 0).append("]]></enabled>")
                    .append("<supported><![CDATA[1]]></supported>");
        }
        Http.xml(exchange, CgiLoginArea.doc(CgiLoginArea.systemXml(state, exchange.getLocalAddress().getPort()) + services));
    }

    /** The package-center feed: the packages this NAS can install, with their download location. */
    private void packageCenter(HttpExchange exchange) throws IOException {
        int port = exchange.getLocalAddress().getPort();
        String host = exchange.getLocalAddress().getAddress().getHostAddress();
        StringBuilder items = new StringBuilder("<plugins>");
        for (NasState.Package pkg : state.packages()) {
            items.append("<item><internalName><![CDATA[").append(pkg.name).append("]]></internalName>")
                    .append("<name><![CDATA[").append(pkg.displayName).append("]]></name>")
                    .append("<version><![CDATA[").append(pkg.version).append("]]></version>")
                    .append("<volumeSelect><![CDATA[1]]></volumeSelect>")
                    .append("<platform><platformID><![CDATA[").append(state.platform).append("]]></platformID>")
                    .append("<location><![CDATA[http://").append(host).append(':').append(port).append("/RSS/qpkg/").append(pkg.name)
                    .append(".zip]]></location></platform></item>");
        }
        Http.send(exchange, 200, "text/xml; charset=utf-8", bytes("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + items + "</plugins>"));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
