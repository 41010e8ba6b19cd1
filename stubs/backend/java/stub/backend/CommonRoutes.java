package stub.backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.imageio.ImageIO;

import static stub.backend.State.*;

/** DD host: sport types, app versions, image upload and the image files themselves. */
public class CommonRoutes {

    static void register(Router r) {
        r.get("/v3/sportTypes", CommonRoutes::sportTypes);
        r.get("/v3/version_manage/getVersion", CommonRoutes::version);
        r.post("/v3/dfs/qiniu/upload", CommonRoutes::upload);
        r.get("/v3/dfs/files/{name}", CommonRoutes::file);
    }

    static Object sportTypes(Router.Req r) {
        return State.page(withImage(r, r.state.sportTypes, "bookingShow", "icon"), r);
    }

    /** The records matching the query parameter named filter (when sent), image names made URLs. */
    private static List<JsonObject> withImage(Router.Req r, List<JsonObject> all, String filter, String image) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.q(filter) == null ? all : State.where(all, filter, r.q(filter))) {
            JsonObject v = o.deepCopy();
            v.addProperty(image, r.state.image(str(o, image)));
            out.add(v);
        }
        return out;
    }

    /** The newest release for appId, and whether it is newer than the caller's appVersionCode. */
    static Object version(Router.Req r) {
        JsonObject last = null;
        for (JsonObject v : r.state.versions) {
            if (str(v, "appId").equals(r.q("appId")) && (last == null || num(v, "appVersionCode") > num(last, "appVersionCode"))) {
                last = v;
            }
        }
        if (last == null) throw new Router.ApiError(404, "未找到该应用的版本信息");
        JsonObject out = obj("hasNewVersion", num(last, "appVersionCode") > r.qi("appVersionCode", 0));
        out.add("lastVersion", last);
        return out;
    }

    /** Multipart "file" (+ "bucketName"); the stored bytes are served under /v3/dfs/files/. */
    static Object upload(Router.Req r) {
        r.needUser();
        String type = r.header("Content-Type");
        int bi = type == null ? -1 : type.indexOf("boundary=");
        if (bi < 0) throw new Router.ApiError(400, "需要 multipart 上传");
        String boundary = "--" + type.substring(bi + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        String bucket = null, fileName = null;
        byte[] data = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (headers.contains("name=\"bucketName\"")) bucket = content.trim();
            int fn = headers.indexOf("filename=\"");
            if (fn >= 0) {
                fileName = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                data = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (data == null || data.length == 0) throw new Router.ApiError(400, "未收到图片");
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String key = r.state.next("img") + ext;
        // The uploaded bytes are kept only in this program's in-memory state, not in Qiniu
        // storage, so reset() or a restart drops them, and only the /v3/dfs/files route here
        // serves them back.
        r.state.uploads.put(key, data);
        return obj("imageUrl", r.state.image(key), "key", key, "bucketName", bucket);
    }

    /** An uploaded file, or else a plain picture coloured after the name (seed images). */
    static Object file(Router.Req r) throws Exception {
        String name = r.p("name");
        byte[] up = r.state.uploads.get(name);
        if (up != null) return new Router.Raw(200, name.endsWith(".png") ? "image/png" : "image/jpeg", up);
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new Router.Raw(200, "image/png", png.toByteArray());
    }
}
