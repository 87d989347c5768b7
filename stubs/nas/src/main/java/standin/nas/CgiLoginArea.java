/*
 * Stand-in NAS, CGI login and system area: stands in for the NAS's authLogin.cgi (reachability and
 * firmware check, user/password and remember-me (qtoken) login, two-step verification by security code
 * or security question, the emergency code mail), authLogout.cgi, the file manager's get_domain_ip_list
 * and the system's net_setting (MAC address). Part of the stand-in NAS (see NasServer).
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class CgiLoginArea implements NasServer.Area {

    /** Wrong two-step answers allowed before the code is refused. */
    static final int EMERGENCY_TRY_LIMIT = 5;

    private NasState state;

    @Override
    public void register(NasServer server) {
        state = server.state();
        server.handle("/cgi-bin/authLogin.cgi", this::authLogin);
        server.handle("/cgi-bin/authLogout.cgi", this::authLogout);
        server.handle("/cgi-bin/filemanager/utilRequest.cgi", "func", "get_domain_ip_list", this::domainIpList);
        server.handle("/cgi-bin/sys/sysRequest.cgi", "subfunc", "net_setting", this::netSetting);
    }

    private void authLogin(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        int port = exchange.getLocalAddress().getPort();
        String name = p.get("user");
        if (name == null) {
            // reachability and firmware check: the system's identity only
            Http.xml(exchange, doc(systemXml(state, port) + "<authPassed><![CDATA[0]]></authPassed>"));
            return;
        }
        NasState.User user = p.containsKey("qtoken") ? state.qtokenUser(name, p.get("qtoken"))
                : state.authenticate(name, decodePwd(p.get("pwd")));
        if (user == null) {
            Http.xml(exchange, doc(systemXml(state, port) + "<authPassed><![CDATA[0]]></authPassed>"
                    + "<errorValue><![CDATA[-1]]></errorValue>"));
            return;
        }
        if (p.containsKey("send_mail")) {
            // Unlike the real NAS, which mails the emergency code to the user, no mail is sent
            // here: send_result is 2 when the user has no email address and 1 otherwise, and the
            // try count is reported unchanged.
            Http.xml(exchange, doc("<send_result><![CDATA[" + (user.email.isEmpty() ? 2 : 1) + "]]></send_result>"
                    + tries(user)));
            return;
        }
        if (p.containsKey("get_question")) {
            Http.xml(exchange, doc("<authPassed><![CDATA[0]]></authPassed>"
                    + "<security_question_no><![CDATA[4]]></security_question_no>"
                    + "<security_question_text><![CDATA[" + user.securityQuestion + "]]></security_question_text>"));
            return;
        }
        // two-step verification: a qtoken stands for a login that passed it before
        if (user.twoStep && !p.containsKey("qtoken")) {
            String code = p.get("security_code");
            String answer = p.get("security_answer");
            boolean passed = user.emergencyTries < EMERGENCY_TRY_LIMIT
                    && (code != null && !user.securityCode.isEmpty() && code.equals(user.securityCode)
                    || answer != null && !user.securityAnswer.isEmpty() && answer.equalsIgnoreCase(user.securityAnswer));
            if (!passed) {
                if (code != null || answer != null) {
                    user.emergencyTries++;
                }
                Http.xml(exchange, doc(systemXml(state, port) + "<authPassed><![CDATA[0]]></authPassed>"
                        + "<need_2sv><![CDATA[1]]></need_2sv><lost_phone><![CDATA[0]]></lost_phone>" + tries(user)));
                return;
            }
            user.emergencyTries = 0;
        }
        String sid = state.openSession(user);
        StringBuilder xml = new StringBuilder(systemXml(state, port));
        xml.append("<authPassed><![CDATA[1]]></authPassed>")
                .append("<authSid><![CDATA[").append(sid).append("]]></authSid>")
                .append("<username><![CDATA[").append(user.name).append("]]></username>")
                .append("<isAdmin><![CDATA[").append(user.admin ? 1 : 0).append("]]></isAdmin>")
                .append("<usr_id><![CDATA[").append(user.uid).append("]]></usr_id>")
                .append("<usr_home><![CDATA[").append("/home").append("]]></usr_home>")
                .append("<writable><![CDATA[1]]></writable>")
                .append("<qsync><![CDATA[0]]></qsync>")
                .append("<rt_transcode><![CDATA[0]]></rt_transcode>")
                .append("<appVersion><![CDATA[").append(state.firmwareVersion).append("]]></appVersion>");
        if ("1".equals(p.get("remme")) || p.containsKey("qtoken")) {
            xml.append("<qtoken><![CDATA[").append(state.issueQtoken(user)).append("]]></qtoken>");
        }
        Http.xml(exchange, doc(xml.toString()));
    }

    private void authLogout(HttpExchange exchange) throws IOException {
        state.closeSession(Http.params(exchange).get("sid"));
        Http.xml(exchange, doc("<authPassed><![CDATA[0]]></authPassed>"));
    }

    /** The NAS's addresses: here only the loopback address it listens on. */
    private void domainIpList(HttpExchange exchange) throws IOException {
        if (state.sessionUser(Http.params(exchange).get("sid")) == null) {
            Http.xml(exchange, doc("<authPassed><![CDATA[0]]></authPassed><status><![CDATA[3]]></status>"));
            return;
        }
        String lanIp = exchange.getLocalAddress().getAddress().getHostAddress();
        Http.xml(exchange, doc("<authPassed><![CDATA[1]]></authPassed><status><![CDATA[1]]></status>"
                + "<LANIP><![CDATA[" + lanIp + "]]></LANIP>"
                + "<MyCloudNAS><![CDATA[" + state.cloudName + "]]></MyCloudNAS><DDNS><![CDATA[]]></DDNS><EXTIP><![CDATA[]]></EXTIP>"));
    }

    private void netSetting(HttpExchange exchange) throws IOException {
        if (state.sessionUser(Http.params(exchange).get("sid")) == null) {
            Http.xml(exchange, doc("<authPassed><![CDATA[0]]></authPassed>"));
            return;
        }
        Http.xml(exchange, doc("<authPassed><![CDATA[1]]></authPassed><macAddress><![CDATA[" + state.mac + "]]></macAddress>"));
    }

    private String tries(NasState.User user) {
        return "<emergency_try_count><![CDATA[" + user.emergencyTries + "]]></emergency_try_count>"
                + "<emergency_try_limit><![CDATA[" + EMERGENCY_TRY_LIMIT + "]]></emergency_try_limit>";
    }

    /** The system's identity: firmware, model, host name and the ports it serves on. */
    static String systemXml(NasState state, int port) {
        return "<is_booting><![CDATA[0]]></is_booting>"
                + "<firmware><version><![CDATA[" + state.firmwareVersion + "]]></version>"
                + "<number><![CDATA[0]]></number><build><![CDATA[" + state.firmwareBuild + "]]></build>"
                + "<patch><![CDATA[0]]></patch></firmware>"
                + "<model><modelName><![CDATA[" + state.modelName + "]]></modelName>"
                + "<internalModelName><![CDATA[" + state.modelName + "]]></internalModelName>"
                + "<platform><![CDATA[" + state.platform + "]]></platform>"
                + "<displayModelName><![CDATA[" + state.displayModelName + "]]></displayModelName></model>"
                + "<DeviceModelName><![CDATA[" + state.modelName + "]]></DeviceModelName>"
                + "<hostname><![CDATA[" + state.hostname + "]]></hostname>"
                + "<storage_v2><![CDATA[1]]></storage_v2>"
                + "<QWebPort><![CDATA[" + port + "]]></QWebPort><QWebSSLPort><![CDATA[0]]></QWebSSLPort>"
                + "<webAccessPort><![CDATA[" + port + "]]></webAccessPort>"
                + "<wfmPort><![CDATA[" + port + "]]></wfmPort><wfmSSLPort><![CDATA[0]]></wfmSSLPort>"
                + "<QWebEnabled><![CDATA[1]]></QWebEnabled><QWebSSLEnabled><![CDATA[0]]></QWebSSLEnabled>";
    }

    /** The login protocol sends the password base64-encoded. */
    static String decodePwd(String pwd) {
        if (pwd == null) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(pwd.replace(' ', '+').trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String doc(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QDocRoot version=\"1.0\">" + body + "</QDocRoot>";
    }
}
