/*
 * Stand-in for the TV platform's user server (com.evdavan.sdktv.net.DownloadParams HOST:
 * /m/newApi/*, /m/newThird/getWebViewUrl) and its third-party login and bind pages. Accounts
 * live in memory; captchas are printed instead of being sent to the phone or mailbox.
 * Not part of the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class EvdavanUserServer extends HttpStandIn {

    static final class User {
        int id;
        String username;
        String password;
        String nickname;
        String phone;
        String email;
        String token;
        short platform;
    }

    private static final String[] PLATFORMS = {"", "qq", "sina", "pwrd"};

    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** phone or email -> captcha last sent to it */
    private final Map<String, String> captchas = new HashMap<>();
    /** phones and emails whose captcha was checked, until a password is reset with them */
    private final Set<String> verified = new HashSet<>();
    /** third-party platform -> id of the account that holds its identity */
    private final Map<Short, Integer> thirdParty = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 10001;

    @Override
    protected synchronized void handle(HttpExchange exchange, String path, Map<String, String> p) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        User user;
        switch (name) {
            case "tempLogin":
                user = create("", null, (short) -1);
                user.username = "guest" + user.id;
                user.nickname = "游客" + user.id;
                account(exchange, user);
                return;
            case "secureLogin":
                user = find(p.get("username"));
                if (user == null || user.password == null || !user.password.equals(p.get("password"))) {
                    fail(exchange, 10011, "帐号或密码错误");
                    return;
                }
                user.token = UUID.randomUUID().toString();
                account(exchange, user);
                return;
            case "register":
                if (find(p.get("username")) != null) {
                    fail(exchange, 10008, "帐号已存在");
                    return;
                }
                user = create(p.get("username"), p.get("password"), (short) 0);
                user.nickname = p.get("nickname");
                setPhoneOrEmail(user, p.get("username"));
                account(exchange, user);
                return;
            case "checkRegisterUsername":
                if (find(p.get("username")) != null) {
                    fail(exchange, 10008, "帐号已存在");
                } else {
                    ok(exchange, "");
                }
                return;
            case "sendPhoneCaptchaWithOutLogin":
                sendCaptcha(exchange, p.get("cellphone"));
                return;
            case "sendEmailCaptchaWithOutLogin":
                sendCaptcha(exchange, p.get("email"));
                return;
            case "checkPhoneCaptchaWithOutLogin":
                checkCaptcha(exchange, p.get("cellphone"), p.get("captcha"));
                return;
            case "checkEmailCaptchaWithOutLogin":
                checkCaptcha(exchange, p.get("email"), p.get("captcha"));
                return;
            case "updatePwdByPhone":
                resetPassword(exchange, p.get("cellphone"), p.get("newPwd"));
                return;
            case "updatePwdByEmail":
                resetPassword(exchange, p.get("email"), p.get("newPwd"));
                return;
            case "getWebViewUrl":
                webViewUrl(exchange);
                return;
            case "thirdLogin":
                thirdLogin(exchange, Short.parseShort(p.get("flag")));
                return;
            case "home":
                reply(exchange, 200, "text/plain; charset=UTF-8", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            default:
                break;
        }
        // the rest need a logged-in account
        user = auth(p);
        if (name.equals("thirdBind")) {
            thirdBind(exchange, user, Short.parseShort(p.get("flag")));
            return;
        }
        if (user == null) {
            fail(exchange, 16, "token失效");
            return;
        }
        switch (name) {
            case "sdkValidate":
                ok(exchange, "");
                break;
            case "getUserInfo":
                account(exchange, user);
                break;
            case "sendPhoneCaptcha":
                sendCaptcha(exchange, p.get("cellphone"));
                break;
            case "sendEmailCaptcha":
                sendCaptcha(exchange, p.get("email"));
                break;
            case "checkPhoneCaptchaAndBind":
                bind(exchange, user, p.get("newCellphone"), p.get("captcha"));
                break;
            case "checkEmailCaptchaAndBind":
                bind(exchange, user, p.get("newEmail"), p.get("captcha"));
                break;
            case "updatePwd":
                if (user.password == null || !user.password.equals(p.get("oldPwd"))) {
                    fail(exchange, 10009, "旧密码错误");
                } else {
                    user.password = p.get("newPwd");
                    ok(exchange, "密码修改成功");
                }
                break;
            case "completeUserInfo":
                User other = find(p.get("username"));
                if (other != null && other != user) {
                    fail(exchange, 10008, "帐号已存在");
                    return;
                }
                user.username = p.get("username");
                user.password = p.get("password");
                user.nickname = p.get("nickname");
                user.platform = 0;
                setPhoneOrEmail(user, p.get("username"));
                ok(exchange, "帐号完善成功");
                break;
            default:
                reply(exchange, 404, "text/plain", new byte[0]);
                break;
        }
    }

    private User create(String username, String password, short platform) {
        User user = new User();
        user.id = nextId++;
        user.username = username;
        user.password = password;
        user.platform = platform;
        user.token = UUID.randomUUID().toString();
        users.put(user.id, user);
        return user;
    }

    /** The account whose name, phone or email is the given one. */
    private User find(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (name.equals(user.username) || name.equals(user.phone) || name.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** The account whose id and token the request carries; null for an unknown token. */
    User auth(Map<String, String> p) {
        try {
            User user = users.get(Integer.parseInt(p.get("userId")));
            return user != null && user.token.equals(p.get("token")) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void setPhoneOrEmail(User user, String value) {
        if (value != null && value.contains("@")) {
            user.email = value;
        } else {
            user.phone = value;
        }
    }

    private void sendCaptcha(HttpExchange exchange, String to) throws IOException {
        if (to == null || to.isEmpty()) {
            fail(exchange, 10006, "格式错误");
            return;
        }
        String captcha = String.format("%06d", random.nextInt(1000000));
        captchas.put(to, captcha);
        System.out.println("[evdavan user] captcha for " + to + ": " + captcha);
        ok(exchange, "验证码已发送");
    }

    /** The captcha last sent to the phone or mailbox, as its owner would read it; null when none is pending. */
    public synchronized String captchaSentTo(String to) {
        return captchas.get(to);
    }

    private boolean takeCaptcha(String to, String captcha) {
        if (to != null && captcha != null && captcha.equals(captchas.get(to))) {
            captchas.remove(to);
            return true;
        }
        return false;
    }

    private void checkCaptcha(HttpExchange exchange, String to, String captcha) throws IOException {
        if (takeCaptcha(to, captcha)) {
            verified.add(to);
            ok(exchange, "验证成功");
        } else {
            fail(exchange, 1, "验证码错误");
        }
    }

    private void resetPassword(HttpExchange exchange, String to, String newPwd) throws IOException {
        User user = find(to);
        if (user == null) {
            fail(exchange, 10011, "帐号不存在");
        } else if (!verified.remove(to)) {
            fail(exchange, 1, "请先验证");
        } else {
            user.password = newPwd;
            ok(exchange, "密码重置成功");
        }
    }

    private void bind(HttpExchange exchange, User user, String to, String captcha) throws IOException {
        User other = find(to);
        if (other != null && other != user) {
            fail(exchange, 10008, "已被其他帐号绑定");
        } else if (!takeCaptcha(to, captcha)) {
            fail(exchange, 1, "验证码错误");
        } else {
            setPhoneOrEmail(user, to);
            ok(exchange, "绑定成功");
        }
    }

    private void webViewUrl(HttpExchange exchange) throws IOException {
        StringBuilder result = new StringBuilder("{");
        for (short flag = 1; flag < PLATFORMS.length; flag++) {
            String base = "http://" + address() + "/m/newThird/";
            String app = "?flag=" + flag + "&appId={appId}&channelId={channelId}";
            result.append(quote(PLATFORMS[flag] + "LoginUrl")).append(':').append(quote(base + "thirdLogin" + app)).append(',')
                    .append(quote(PLATFORMS[flag] + "SetAccountUrl")).append(':')
                    .append(quote(base + "thirdBind" + app + "&userId={userId}&token={token}"))
                    .append(flag + 1 < PLATFORMS.length ? "," : "}");
        }
        replyJson(exchange, "{\"code\":0,\"message\":\"\",\"result\":" + result + "}");
    }

    /** The third party's login page: signs its one identity in and ends at /m/home with the account. */
    private void thirdLogin(HttpExchange exchange, short flag) throws IOException {
        User user = users.get(thirdParty.get(flag));
        if (user == null) {
            user = create(PLATFORMS[flag] + "_user", null, flag);
            user.nickname = PLATFORMS[flag] + "用户";
            thirdParty.put(flag, user.id);
        }
        user.token = UUID.randomUUID().toString();
        home(exchange, "userId=" + user.id + "&username=" + enc(user.username) + "&nickname=" + enc(user.nickname)
                + "&token=" + enc(user.token) + "&flag=" + flag + "&isActive=true");
    }

    /** The third party's bind page: ties its identity to the logged-in account. */
    private void thirdBind(HttpExchange exchange, User user, short flag) throws IOException {
        Integer holder = thirdParty.get(flag);
        if (user == null) {
            home(exchange, "code=16&message=" + enc("token失效"));
        } else if (holder != null && holder != user.id) {
            home(exchange, "code=10010&message=" + enc("已绑定其他帐号") + "&nickname="
                    + enc(users.get(holder).nickname) + "&flag=" + flag);
        } else {
            thirdParty.put(flag, user.id);
            user.platform = flag;
            home(exchange, "code=0&message=" + enc("绑定成功") + "&nickname=" + enc(user.nickname) + "&flag=" + flag);
        }
    }

    private void home(HttpExchange exchange, String query) throws IOException {
        exchange.getResponseHeaders().set("Location", "http://" + address() + "/m/home?" + query);
        reply(exchange, 302, "text/plain", new byte[0]);
    }

    private static String enc(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    private static void ok(HttpExchange exchange, String message) throws IOException {
        fail(exchange, 0, message);
    }

    private static void fail(HttpExchange exchange, int code, String message) throws IOException {
        replyJson(exchange, "{\"code\":" + code + ",\"message\":" + quote(message) + "}");
    }

    private static void account(HttpExchange exchange, User user) throws IOException {
        StringBuilder result = new StringBuilder("{\"user_id\":").append(user.id);
        String[][] fields = {{"token", user.token}, {"nickname", user.nickname}, {"username", user.username},
                {"cellphone", user.phone}, {"email", user.email}};
        for (String[] field : fields) {
            if (field[1] != null) {
                result.append(',').append(quote(field[0])).append(':').append(quote(field[1]));
            }
        }
        replyJson(exchange, "{\"code\":0,\"message\":\"\",\"result\":" + result + "}}");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
