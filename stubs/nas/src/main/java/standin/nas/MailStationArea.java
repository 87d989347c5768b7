/*
 * Stand-in NAS, Mail Station area: stands in for the NAS's mail station (/qmail/mailapi/api.php: login,
 * accounts, folders, mails and their attachments, composing, replying, forwarding, drafts, moving, marking;
 * /qmail/mailapi/filemanager.php: the NAS's share folders and files to attach). Each NAS user has one mail
 * account, USER@HOSTNAME, with its folders; a mail sent to a local account's address lands in its INBOX
 * (nothing leaves the stand-in). Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailStationArea implements NasServer.Area {

    static final List<String> FOLDERS = Arrays.asList("INBOX", "Sent", "Drafts", "Trash", "Archive");
    /** The largest file (MB) that get_cloudlink_status allows to attach as a link. */
    static final int CLOUDLINK_MAX_MB = 2048;

    static class Attachment {
        final String name;
        final byte[] bytes;

        Attachment(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    static class Mail {
        volatile int uid;
        volatile String folder;
        String from, to, cc, bcc, subject, content;
        final long time = System.currentTimeMillis() / 1000;
        volatile boolean seen, flagged, answered;
        final List<Attachment> attachments = new CopyOnWriteArrayList<>();

        Mail copy(String to) {
            Mail mail = new Mail();
            mail.folder = to;
            mail.from = from;
            mail.to = this.to;
            mail.cc = cc;
            mail.bcc = bcc;
            mail.subject = subject;
            mail.content = content;
            mail.attachments.addAll(attachments);
            return mail;
        }
    }

    /** A user's mail account. */
    static class Account {
        final int id;
        final String address;
        final List<Mail> mails = new CopyOnWriteArrayList<>();
        int nextUid = 1;

        Account(int id, String address) {
            this.id = id;
            this.address = address;
        }

        synchronized Mail add(Mail mail) {
            mail.uid = nextUid++;
            mails.add(mail);
            return mail;
        }
    }

    private NasState state;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Attachments uploaded or attached from the NAS, by compose id, before the mail is sent. */
    private final Map<String, List<Attachment>> composing = new ConcurrentHashMap<>();

    @Override
    public void register(NasServer server) {
        state = server.state();
        server.handle("/qmail/mailapi/api.php", this::api);
        server.handle("/qmail/mailapi/filemanager.php", this::fileManager);
    }

    private Account account(NasState.User user) {
        return accounts.computeIfAbsent(user.name, name -> new Account(user.uid + 1, name + "@" + state.hostname));
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        String func = p.getOrDefault("func", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        if (func.equals("login")) {
            NasState.User user = state.authenticate(p.get("user"), CgiLoginArea.decodePwd(p.get("pwd")));
            if (user == null) {
                answer.addProperty("status", 3);
            } else {
                answer.addProperty("sid", state.openSession(user));
                JsonObject model = new JsonObject();
                model.addProperty("modelName", state.modelName);
                model.addProperty("displayModelName", state.displayModelName);
                answer.add("model", model);
            }
            Http.json(exchange, 200, answer.toString());
            return;
        }
        NasState.User user = state.sessionUser(p.get("sid"));
        if (user == null) {
            answer.addProperty("status", 3);
            Http.json(exchange, 200, answer.toString());
            return;
        }
        Account account = account(user);
        if (p.containsKey("account_id") && !p.get("account_id").equals(String.valueOf(account.id))) {
            answer.addProperty("status", 4);
            Http.json(exchange, 200, answer.toString());
            return;
        }
        Mail mail = find(account, p.getOrDefault("uid", p.getOrDefault("reply_uid",
                p.getOrDefault("forward_uid", p.getOrDefault("draft_uid", "")))), p.get("folder"));
        JsonArray datas = new JsonArray();
        switch (func) {
            case "logout": state.closeSession(p.get("sid")); break;
            case "get_account_list":
                JsonObject entry = new JsonObject();
                entry.addProperty("account_id", account.id);
                entry.addProperty("account_name", account.address);
                entry.addProperty("display_name", user.name);
                datas.add(entry);
                answer.addProperty("default_account_id", account.id);
                break;
            case "get_folder_list":
                for (String folder : FOLDERS) {
                    JsonObject item = new JsonObject();
                    item.addProperty("folder_name", folder);
                    item.addProperty("display_name", folder);
                    item.addProperty("size", (int) account.mails.stream().filter(m -> m.folder.equals(folder)).count());
                    item.addProperty("unread_size", (int) account.mails.stream().filter(m -> m.folder.equals(folder) && !m.seen).count());
                    datas.add(item);
                }
                break;
            case "get_domain_ip":
                JsonObject domain = new JsonObject();
                String lanIp = exchange.getLocalAddress().getAddress().getHostAddress();
                domain.addProperty("LANIP", lanIp);
                domain.addProperty("LANIP_LIST", lanIp);
                for (String empty : new String[]{"MyCloudNAS", "DDNS", "EXTIP"}) {
                    domain.addProperty(empty, "");
                }
                domain.addProperty("INNERPORT", String.valueOf(exchange.getLocalAddress().getPort()));
                domain.addProperty("INNERPORT_SSL", "0");
                domain.addProperty("EXTPORT", "0");
                domain.addProperty("EXTPORT_SSL", "0");
                answer.add("domain_ip", domain);
                break;
            case "get_cloudlink_status":
                JsonArray hosts = new JsonArray();
                hosts.add(exchange.getLocalAddress().getAddress().getHostAddress());
                if (!state.cloudName.isEmpty()) {
                    hosts.add(state.cloudName);
                }
                answer.addProperty("cloudlink_enabled", true);
                answer.addProperty("max_filesize", CLOUDLINK_MAX_MB);
                answer.add("host_list", hosts);
                answer.addProperty("support_google_drive", false);
                break;
            case "get_mail_list": case "search_mail":
                if (!"all".equals(p.get("scope")) && !FOLDERS.contains(p.get("folder"))) {
                    answer.addProperty("status", 16);
                    break;
                }
                list(account, p, datas, answer);
                break;
            case "get_mail_content":
                if (mail == null) {
                    answer.addProperty("status", 2);
                    break;
                }
                mail.seen = true;
                Http.send(exchange, 200, "text/html; charset=utf-8", mail.content.getBytes(StandardCharsets.UTF_8));
                return;
            case "get_attachment_list":
                for (int i = 0; mail != null && i < mail.attachments.size(); i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("filename", mail.attachments.get(i).name);
                    item.addProperty("mime_id", i + 2);
                    // Every attachment is listed as application/octet-stream with an empty charset
                    // and base64 encoding, whatever its contents, whereas the parts of a real mail
                    // each report their own MIME type and charset.
                    item.addProperty("mimetype", "application/octet-stream");
                    item.addProperty("charset", "");
                    item.addProperty("size", mail.attachments.get(i).bytes.length);
                    item.addProperty("encoding", "base64");
                    datas.add(item);
                }
                break;
            case "save_attachment":
                int part = Integer.parseInt(p.getOrDefault("part", "0")) - 2;
                if (mail == null || part < 0 || part >= mail.attachments.size()) {
                    Http.send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + mail.attachments.get(part).name + "\"");
                    Http.send(exchange, 200, "application/octet-stream", mail.attachments.get(part).bytes);
                }
                return;
            case "compose_mail": case "reply_mail": case "forward_mail": case "draft_mail": case "send_draft_mail":
                send(func, account, mail, p);
                break;
            case "delete_mail": case "archive_mail": case "move_mail": case "copy_mail": case "mark_mail":
                for (String key : p.getOrDefault("uid", "").split(",")) {
                    int cut = key.indexOf('-');
                    Mail one = cut < 0 ? null : find(account, key.substring(0, cut), key.substring(cut + 1));
                    if (one != null) {
                        change(func, account, one, p);
                    }
                }
                break;
            case "upload_attachment":
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"\r\n[^\r]*\r\n\r\n").matcher(new String(Http.body(exchange), StandardCharsets.ISO_8859_1));
                if (file.find()) {
                    byte[] body = Http.body(exchange);
                    int end = new String(body, StandardCharsets.ISO_8859_1).lastIndexOf("\r\n--");
                    attach(answer, p, new Attachment(file.group(1), Arrays.copyOfRange(body, file.end(), end)));
                }
                break;
            case "gen_cloudlink":
                for (String path : p.getOrDefault("path", "").split(",")) {
                    File nasFile = new File(state.filesRoot(), path);
                    if (!nasFile.isFile()) {
                        answer.addProperty("status", 2);
                        break;
                    }
                    attach(answer, p, new Attachment(nasFile.getName(), Files.readAllBytes(nasFile.toPath())));
                    p.put("compose_id", answer.get("compose_id").getAsString());
                }
                break;
            default:
                answer.addProperty("status", 2);
        }
        if (!answer.has("total")) {
            answer.addProperty("total", datas.size());
        }
        answer.add("datas", datas);
        Http.json(exchange, 200, answer.toString());
    }

    private Mail find(Account account, String uid, String folder) {
        for (Mail mail : account.mails) {
            if (String.valueOf(mail.uid).equals(uid) && (folder == null || folder.equals(mail.folder))) {
                return mail;
            }
        }
        return null;
    }

    /** The folder's mails (or every folder's, scope=all), newest first, filtered, searched and paged. */
    private void list(Account account, Map<String, String> p, JsonArray datas, JsonObject answer) {
        List<Mail> found = new ArrayList<>();
        String str = p.getOrDefault("str", "").toLowerCase(Locale.ROOT);
        List<String> headers = Arrays.asList(p.getOrDefault("header", "text").split(","));
        for (Mail mail : account.mails) {
            String text = "";
            for (String header : new String[]{"subject", "body", "from", "to", "cc", "bcc"}) {
                if (headers.contains(header) || headers.contains("text") && !header.endsWith("cc")) {
                    text += " " + (header.equals("subject") ? mail.subject : header.equals("body") ? mail.content
                            : header.equals("from") ? mail.from : header.equals("to") ? mail.to : header.equals("cc") ? mail.cc : mail.bcc);
                }
            }
            String filter = p.getOrDefault("filter", "ALL");
            if ((mail.folder.equals(p.get("folder")) || "all".equals(p.get("scope"))) && text.toLowerCase(Locale.ROOT).contains(str)
                    && (!filter.equals("FLAGGED") || mail.flagged) && (!filter.equals("UNSEEN") || !mail.seen)
                    && (!filter.equals("UNANSWERED") || !mail.answered) && (!filter.equals("With_Attachment") || !mail.attachments.isEmpty())) {
                found.add(mail);
            }
        }
        Collections.reverse(found);
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("page_size", "50")));
        int from = (Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))) - 1) * size;
        for (Mail mail : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", mail.uid);
            item.addProperty("uid", mail.uid);
            item.addProperty("subject", mail.subject);
            item.addProperty("from", mail.from);
            item.addProperty("to", mail.to);
            item.addProperty("cc", mail.cc);
            item.addProperty("bcc", mail.bcc);
            item.addProperty("replyto", mail.from);
            item.addProperty("date", new java.util.Date(mail.time * 1000).toString());
            // The size given is the length of the body text in characters, not the size of the
            // whole message with its headers and attachments, which is what a real mail server
            // reports.
            item.addProperty("size", mail.content.length());
            item.addProperty("encoding", "8bit");
            item.addProperty("charset", "UTF-8");
            item.addProperty("ctype", "text/html");
            item.addProperty("timestamp", mail.time);
            item.addProperty("priority", "3");
            item.addProperty("folder", mail.folder);
            JsonObject flags = new JsonObject();
            flags.addProperty("ATTACHMENT", !mail.attachments.isEmpty());
            flags.addProperty("SEEN", mail.seen);
            flags.addProperty("FLAGGED", mail.flagged);
            flags.addProperty("ANSWERED", mail.answered);
            item.add("flags", flags);
            datas.add(item);
        }
        answer.addProperty("total", found.size());
    }

    /** Compose, reply, forward: to Sent and to each local recipient's INBOX; drafts go to Drafts. */
    private void send(String func, Account account, Mail original, Map<String, String> p) {
        Mail mail = new Mail();
        mail.from = account.address;
        mail.to = p.getOrDefault("to", "");
        mail.cc = p.getOrDefault("cc", "");
        mail.bcc = p.getOrDefault("bcc", "");
        mail.subject = p.getOrDefault("subject", "");
        mail.content = p.getOrDefault("content", "");
        List<Attachment> uploaded = composing.remove(p.getOrDefault("compose_id", ""));
        if (uploaded != null) {
            mail.attachments.addAll(uploaded);
        }
        if (original != null && (func.equals("forward_mail") || func.equals("send_draft_mail"))) {
            List<String> kept = Arrays.asList(p.getOrDefault("mime-id", "").split(","));
            for (int i = 0; i < original.attachments.size(); i++) {
                if (kept.contains(String.valueOf(i + 2)) || func.equals("forward_mail") && "1".equals(p.get("take_source"))) {
                    mail.attachments.add(original.attachments.get(i));
                }
            }
        }
        if (original != null && func.equals("reply_mail")) {
            original.answered = true;
            if ("1".equals(p.get("take_source"))) {
                mail.content += "<blockquote>" + original.content + "</blockquote>";
            }
        }
        if (original != null && func.equals("send_draft_mail")) {
            account.mails.remove(original);
        }
        if (func.equals("draft_mail") || "1".equals(p.get("draft"))) {
            account.add(mail.copy("Drafts")).seen = true;
            return;
        }
        account.add(mail.copy("Sent")).seen = true;
        for (NasState.User user : state.users()) {
            Account to = account(user);
            if ((mail.to + "," + mail.cc + "," + mail.bcc).contains(to.address)) {
                to.add(mail.copy("INBOX"));
            }
        }
    }

    private void change(String func, Account account, Mail mail, Map<String, String> p) {
        String target = p.getOrDefault("target_folder", "");
        switch (func) {
            case "delete_mail":
                if (mail.folder.equals("Trash")) {
                    account.mails.remove(mail);
                } else {
                    mail.folder = "Trash";
                }
                break;
            case "archive_mail": mail.folder = "Archive"; break;
            case "move_mail": mail.folder = target; break;
            case "copy_mail": account.add(mail.copy(target)).seen = mail.seen; break;
            default:
                String flag = p.getOrDefault("flag", "").replace("\\", "").toUpperCase(Locale.ROOT);
                boolean on = !flag.startsWith("UN");
                if (flag.endsWith("SEEN")) {
                    mail.seen = on;
                } else if (flag.endsWith("FLAGGED")) {
                    mail.flagged = on;
                }
        }
    }

    private void attach(JsonObject answer, Map<String, String> p, Attachment attachment) {
        String composeId = p.containsKey("compose_id") ? p.get("compose_id") : state.token(8);
        List<Attachment> list = composing.computeIfAbsent(composeId, id -> new CopyOnWriteArrayList<>());
        list.add(attachment);
        JsonArray ids = answer.has("attachment_id") ? answer.getAsJsonArray("attachment_id") : new JsonArray();
        ids.add(String.valueOf(list.size()));
        answer.add("attachment_id", ids);
        answer.addProperty("compose_id", composeId);
    }

    /** The share folders (get_tree of share_root) and a folder's files (get_list) of the NAS's folder tree. */
    private void fileManager(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        if (state.sessionUser(p.get("sid")) == null) {
            Http.json(exchange, 200, "{\"status\":3}");
            return;
        }
        boolean tree = "get_tree".equals(p.get("func"));
        String path = tree ? "" : p.getOrDefault("path", "");
        File[] children = new File(state.filesRoot(), path).listFiles(child -> !tree || child.isDirectory());
        List<File> files = new ArrayList<>(Arrays.asList(children == null ? new File[0] : children));
        files.sort(Comparator.comparing(File::getName));
        if ("DESC".equals(p.get("dir"))) {
            Collections.reverse(files);
        }
        JsonArray datas = new JsonArray();
        for (File file : files) {
            JsonObject item = new JsonObject();
            if (tree) {
                item.addProperty("text", file.getName());
                item.addProperty("id", "/" + file.getName());
                item.addProperty("iconCls", "folder");
                item.addProperty("realpath", "/share/" + PackagesArea.VOLUME_NAME + "/" + file.getName());
            } else {
                item.addProperty("filename", file.getName());
                item.addProperty("isfolder", file.isDirectory() ? "1" : "0");
                item.addProperty("filesize", String.valueOf(file.length()));
                item.addProperty("mt", "");
                item.addProperty("epochmt", file.lastModified() / 1000);
            }
            datas.add(item);
        }
        Http.json(exchange, 200, tree ? datas.toString() : "{\"total\":" + datas.size() + ",\"datas\":" + datas + "}");
    }
}
