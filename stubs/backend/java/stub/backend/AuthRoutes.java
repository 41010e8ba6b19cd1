package stub.backend;

import com.google.gson.JsonObject;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static stub.backend.State.*;

/** AUTH host (captcha, SMS codes, OAuth tokens) and UAC registration. */
public class AuthRoutes {

    /** 5x7 glyphs of the digits, one row per 5 characters, drawn without any font. */
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    static void register(Router r) {
        r.get("/v3/pcrimg", AuthRoutes::captcha);
        r.post("/v3/sms/code", AuthRoutes::sendSmsCode);
        r.post("/v3/oauth/token", AuthRoutes::oauthToken);
        r.get("/v3/uac/tenant/checkMobile/{mobile}", AuthRoutes::checkMobile);
        r.post("/v3/uac/tenant/createuser", AuthRoutes::createUser);
    }

    /** A PNG showing a fresh 4-digit code, remembered under the mark (the mobile). */
    static Object captcha(Router.Req r) throws Exception {
        String mark = r.q("mark");
        if (mark == null) throw new Router.ApiError(400, "缺少参数 mark");
        StringBuilder code = new StringBuilder();
        BufferedImage img = new BufferedImage(96, 42, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 96, 42);
        for (int i = 0; i < 4; i++) {
            int d = RANDOM.nextInt(10);
            code.append(d);
            g.setColor(new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), RANDOM.nextInt(160)));
            int x0 = 8 + i * 21, y0 = 7 + RANDOM.nextInt(8);
            for (int p = 0; p < 35; p++) {
                if (DIGITS[d].charAt(p) == '1') g.fillRect(x0 + (p % 5) * 3, y0 + (p / 5) * 3, 3, 3);
            }
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(RANDOM.nextInt(255), RANDOM.nextInt(255), RANDOM.nextInt(255)));
            g.drawLine(RANDOM.nextInt(96), RANDOM.nextInt(42), RANDOM.nextInt(96), RANDOM.nextInt(42));
        }
        g.dispose();
        r.state.captchas.put(mark, code.toString());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new Router.Raw(200, "image/png", png.toByteArray());
    }

    /** VerificationCode {clientId, smsCodeType, mobile, randomCode}; 6 = register, 1/2 = existing account. */
    static Object sendSmsCode(Router.Req r) {
        JsonObject b = r.body();
        String mobile = str(b, "mobile"), type = str(b, "smsCodeType");
        checkClient(r, str(b, "clientId"), null);
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Router.ApiError(400, "请输入正确的手机号");
        boolean registered = r.state.userByMobile(mobile) != null;
        if ("6".equals(type) && registered) throw new Router.ApiError(1001, "用户已存在, 请直接登录");
        if (("1".equals(type) || "2".equals(type)) && !registered) throw new Router.ApiError(1002, "用户不存在, 请先注册!");
        if (!"1".equals(type) && !"2".equals(type) && !"6".equals(type)) throw new Router.ApiError(400, "短信类型错误:" + type);
        String shown = r.state.captchas.remove(mobile);
        if (shown == null || !shown.equalsIgnoreCase(str(b, "randomCode"))) throw new Router.ApiError(1003, "图片验证码错误");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        r.state.smsCodes.put(mobile, new String[]{code, type});
        // The code is only printed to standard output here, and no message goes to the phone as
        // with an SMS gateway; tests read it back through BackendServer.lastSmsCode.
        System.out.println("[backend] SMS to " + mobile + ": 您的验证码是" + code + "（类型" + type + "）");
        return null;
    }

    /** Password grant: form client_id, client_secret, grant_type=password, username, password. */
    static Object oauthToken(Router.Req r) {
        JsonObject b = r.body();
        checkClient(r, str(b, "client_id"), str(b, "client_secret"));
        if (!"password".equals(str(b, "grant_type"))) throw new Router.ApiError(400, "不支持的授权类型");
        JsonObject u = r.state.userByMobile(str(b, "username"));
        if (u == null || !str(u, "_password").equals(str(b, "password"))) {
            throw new Router.ApiError(1004, "用户名或密码错误");
        }
        return token(r, u);
    }

    private static JsonObject token(Router.Req r, JsonObject u) {
        return obj("access_token", r.state.issueToken(u), "token_type", "bearer",
                "expires_in", State.num(r.state.seed, "tokenTtlMinutes") * 60, "update_password_time", bool(u, "_passwordExpired"));
    }

    /** "T" while the mobile is still free to register; "F" once an account uses it. */
    static Object checkMobile(Router.Req r) {
        if (r.state.userByMobile(r.p("mobile")) != null) throw new Router.ApiError(1001, "该手机号已注册");
        return null;
    }

    /** JSON {mobile, code, password, channel}: checks the SMS code and creates the account. */
    static Object createUser(Router.Req r) {
        JsonObject b = r.body();
        String mobile = str(b, "mobile"), password = str(b, "password");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Router.ApiError(400, "请输入正确的手机号");
        if (r.state.userByMobile(mobile) != null) throw new Router.ApiError(1001, "用户已存在, 请直接登录");
        if (password == null || password.length() < 6) throw new Router.ApiError(400, "密码至少6位");
        useSmsCode(r, mobile, str(b, "code"));
        r.state.newUser(mobile, password, str(b, "channel"));
        return null;
    }

    private static void useSmsCode(Router.Req r, String mobile, String code) {
        String sent = r.state.smsCode(mobile);
        if (sent == null || !sent.equals(code)) throw new Router.ApiError(1005, "短信验证码错误");
        r.state.smsCodes.remove(mobile);
    }

    private static void checkClient(Router.Req r, String id, String secret) {
        JsonObject clients = r.state.seed.getAsJsonObject("clients");
        if (id == null || !clients.has(id) || (secret != null && !secret.equals(str(clients, id)))) {
            throw new Router.ApiError(400, "客户端认证失败");
        }
    }
}
