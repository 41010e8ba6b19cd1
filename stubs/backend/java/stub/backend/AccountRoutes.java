package stub.backend;

import com.google.gson.JsonObject;

import static stub.backend.State.*;

/** UAC host: password reset by SMS code and feedback, the account screens' calls. */
public class AccountRoutes {

    static void register(Router r) {
        r.post("/v3/uac/tenant/resetpassword", AccountRoutes::resetPassword);
        r.post("/v3/uac/tenant/feedback", AccountRoutes::feedback);
    }

    /** JSON {mobile, code, password}: the code must be one sent for an existing account (type 1/2). */
    static Object resetPassword(Router.Req r) {
        JsonObject b = r.body();
        String mobile = str(b, "mobile"), password = str(b, "password");
        JsonObject u = r.state.userByMobile(mobile);
        if (u == null) throw new Router.ApiError(1002, "用户不存在, 请先注册!");
        if (password == null || password.length() < 6) throw new Router.ApiError(400, "密码至少6位");
        String[] sent = r.state.smsCodes.get(mobile);
        if (sent == null || "6".equals(sent[1]) || !sent[0].equals(str(b, "code"))) {
            throw new Router.ApiError(1005, "短信验证码错误");
        }
        r.state.smsCodes.remove(mobile);
        u.addProperty("_password", password);
        u.addProperty("_passwordExpired", false);
        return null;
    }

    /** JSON {content} from a logged-in user; written to the log like the SMS gateway. */
    static Object feedback(Router.Req r) {
        JsonObject u = r.needUser();
        String content = str(r.body(), "content");
        if (content == null || content.trim().isEmpty()) throw new Router.ApiError(400, "反馈内容不能为空");
        System.out.println("[backend] feedback from " + str(u, "mobile") + ": " + content);
        return null;
    }
}
