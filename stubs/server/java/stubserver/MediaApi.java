// Stand-in for the app's backend: file uploads, adverts, live cameras and votes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Table.eq;
import static stubserver.Table.lng;
import static stubserver.Table.obj;
import static stubserver.Table.s;

/**
 * Registers the upload, advert, camera and vote routes on a FarmServer, and uploaded parts are
 * kept through storeFile and answered with their URLs. Votes use three tables: "vote" rows,
 * "vote/content" options copied from a camera or an entry post when the vote is created, and
 * "vote/ballot" rows that allow one ballot per user per option. Submitting a ballot raises the
 * option's voteNum and, for camera options, the camera's voteNum as well. A vote's status and open
 * window come from comparing the Table.now() string with its startDate and endDate strings.
 */
final class MediaApi {
    private MediaApi() { }

    private static final String[] REGION = {"provinceCode", "cityCode", "areaCode", "streetCode"};

    static void register(FarmServer s) {
        s.on("extend/file/upload/multiFileUpload", r -> {
            JsonArray a = new JsonArray();
            for (Req.Part p : r.files) a.add(s.storeFile(p.data, ext(p, r)));
            return a;
        });
        s.on("extend/file/upload/monoFileUpload", r -> {
            if (r.files.isEmpty()) throw Req.fail("请选择要上传的文件");
            Req.Part p = r.files.get(0);
            return obj("fileUrl", s.storeFile(p.data, ext(p, r)), "fileName", p.fileName);
        });
        s.on("levelType/listAdverties", r -> {
            String type = r.has("type") ? r.str("type") : "0";
            List<JsonObject> l = s.t("advers").where(a -> eq(a, "type", type) && !eq(a, "isDeleted", 1));
            return s.out("advers", l, r);
        });
        s.on("base/web/cam/query/page", r -> {
            String name = r.str("camName");
            List<JsonObject> l = s.t("cam").where(c -> inRegion(c, r) && (name.isEmpty() || s(c, "camName").contains(name)));
            int page = (int) Math.max(1, r.lng("pageNum", r.lng("current", 1))), size = (int) r.lng("pageSize", r.lng("size", 10));
            return Table.page(s.out("cam", l, r), page, size > 0 ? size : 10);
        });
        // device status servers of low-power cameras (HiTools.getUrlQueryOne/Two): plain text from the camera row's devStatus
        FarmServer.Handler camStatus = r -> {
            JsonObject c = s.t("cam").first(x -> s(x, "camUid").equals(r.str("uid")));
            return c == null ? "off-line" : s(c, "devStatus").isEmpty() ? "online" : s(c, "devStatus");
        };
        s.on("camera/status/one", camStatus);
        s.on("camera/status/two", camStatus);
        // ---- votes ----
        s.on("vote/saveVoteApply", r -> {
            long me = r.me();
            String title = r.str("voteTitle"), start = r.str("startDate"), end = r.str("endDate");
            if (title.isEmpty()) throw Req.fail("请输入投票标题");
            if (start.isEmpty() || end.isEmpty() || end.compareTo(start) <= 0) throw Req.fail("投票结束时间须晚于开始时间");
            JsonArray opts = r.arr("voteContentReqs");
            if (opts.size() == 0) throw Req.fail("请添加投票选项");
            JsonObject v = SocialApi.pick(r.p, "voteTitle", "voteDesc", "startDate", "endDate", "voteApplyer");
            v.addProperty("voteApplyerId", me);
            v.addProperty("creator", me);
            long id = lng(s.t("vote").insert(v), "id", 0);
            v.addProperty("voteId", String.valueOf(id));
            JsonArray files = new JsonArray();
            for (JsonElement f : r.arr("cpFileReqs")) {
                JsonObject fo = f.getAsJsonObject();
                files.add(obj("id", id + "-" + (files.size() + 1), "fileName", s(fo, "fileName"), "fileUrl", s(fo, "fileUrl"),
                        "type", lng(fo, "type", 0), "bussinessId", String.valueOf(id), "creator", me));
            }
            v.add("cpFileResList", files);
            for (JsonElement e : opts) {
                JsonObject o = e.getAsJsonObject();
                JsonObject c = candidate(s, (int) lng(o, "contentType", 0), lng(o, "contentId", 0));
                if (c == null) throw Req.fail("投票选项不存在");
                c.addProperty("voteId", String.valueOf(id));
                c.addProperty("voteNum", 0);
                s.t("vote/content").insert(c);
            }
            return obj("voteId", String.valueOf(id));
        });
        s.on("vote/deleteVote", r -> {
            long me = r.me();
            JsonObject v = s.t("vote").byId(r.need("voteId"));
            if (v == null || !Table.live(v)) throw Req.fail("投票不存在");
            if (!eq(v, "creator", me)) throw Req.fail("只能删除自己发起的投票");
            v.addProperty("delFlag", 1);
            return null;
        });
        s.on("vote/listVoteApply", r -> {
            Long applyer = r.id("voteApplyerId");
            List<JsonElement> l = new ArrayList<>();
            List<JsonObject> votes = s.t("vote").where(v -> applyer == null || eq(v, "voteApplyerId", applyer));
            for (int i = votes.size() - 1; i >= 0; i--) l.add(theme(votes.get(i)));
            return Table.page(l, (int) r.lng("current", 1), SocialApi.size(r, 10));
        });
        s.on("vote/voteApplyDetail", r -> {
            Long viewer = r.uid();
            JsonObject v = s.t("vote").byId(r.need("voteId"));
            if (v == null || !Table.live(v)) return null;
            JsonObject d = theme(v);
            JsonArray list = new JsonArray();
            for (JsonObject c : s.t("vote/content").where(c -> eq(c, "voteId", lng(v, "id", 0)))) {
                JsonObject o = c.deepCopy();
                String cid = String.valueOf(lng(c, "id", 0));
                o.addProperty("voteContentId", cid);
                o.addProperty("voteFlag", viewer != null && s.t("vote/ballot").first(b -> eq(b, "voteContentId", cid) && eq(b, "userId", viewer)) != null);
                list.add(o);
            }
            d.add("voteContentResList", list);
            return d;
        });
        s.on("vote/submitVote", r -> {
            long me = r.me();
            JsonObject v = s.t("vote").byId(r.need("voteId"));
            if (v == null || !Table.live(v)) throw Req.fail("投票不存在");
            String now = Table.now();
            if (now.compareTo(s(v, "startDate")) < 0) throw Req.fail("投票尚未开始");
            if (now.compareTo(s(v, "endDate")) > 0) throw Req.fail("投票已结束");
            long vid = lng(v, "id", 0);
            JsonObject c = s.t("vote/content").byId(r.need("voteContentId"));
            if (c == null || !eq(c, "voteId", vid)) throw Req.fail("投票选项不存在");
            if (s.t("vote/ballot").first(b -> eq(b, "voteContentId", lng(c, "id", 0)) && eq(b, "userId", me)) != null) throw Req.fail("您已为该作品投过票");
            s.t("vote/ballot").insert(obj("voteId", vid, "voteContentId", String.valueOf(lng(c, "id", 0)), "userId", me));
            c.addProperty("voteNum", lng(c, "voteNum", 0) + 1);
            if (eq(c, "contentType", 0)) {
                JsonObject cam = s.t("cam").byId(lng(c, "contentId", 0));
                if (cam != null) cam.addProperty("voteNum", lng(cam, "voteNum", 0) + 1);
            }
            return obj("contentId", lng(c, "contentId", 0), "contentChildId", lng(c, "contentChildId", 0), "contentType", lng(c, "contentType", 0));
        });
        s.on("vote/listVoteContent", r -> {
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject cam : s.t("cam").where(c -> inRegion(c, r))) l.add(candidate(s, 0, lng(cam, "id", 0)));
            List<JsonObject> issues = s.t("issue").where(i -> eq(i, "issueType", 3) && villageIn(s.t("village").byId(lng(i, "villageId", 0)), r));
            for (int i = issues.size() - 1; i >= 0; i--) l.add(candidate(s, 1, lng(issues.get(i), "id", 0)));
            return Table.page(l, (int) r.lng("current", 1), SocialApi.size(r, 10));
        });
    }

    private static String ext(Req.Part p, Req r) {
        String n = p.fileName == null ? "" : p.fileName;
        int i = n.lastIndexOf('.');
        if (i >= 0 && n.substring(i + 1).matches("[A-Za-z0-9]{1,5}")) return n.substring(i + 1).toLowerCase();
        if (p.type.startsWith("image/")) return p.type.substring(6).replace("jpeg", "jpg");
        switch (r.str("type")) {
            case "1": return "mp4";
            case "2": return "amr";
            default: return "jpg";
        }
    }

    private static boolean inRegion(JsonObject c, Req r) {
        for (String k : REGION) if (r.has(k) && !eq(c, k, r.str(k))) return false;
        return true;
    }

    private static boolean villageIn(JsonObject v, Req r) {
        if (v == null) return false;
        String[] vk = {"provinceCode", "cityCode", "districtCode", "streetCode"};
        for (int i = 0; i < REGION.length; i++) if (r.has(REGION[i]) && !eq(v, vk[i], r.str(REGION[i]))) return false;
        return true;
    }

    /** A vote option built from a camera (contentType 0) or an entry post (1). */
    private static JsonObject candidate(FarmServer s, int type, long id) {
        if (type == 0) {
            JsonObject c = s.t("cam").byId(id);
            if (c == null) return null;
            return obj("contentId", id, "contentChildId", 0, "contentType", 0, "villageType", 0, "contentName", s(c, "camName"),
                    "contentTitle", s(c, "camTitle"), "contentImage", s(c, "camImage"), "contentRtmp", s(c, "camRtmp"),
                    "levelType", lng(c, "camLevelType", 1), "voteNum", lng(c, "voteNum", 0));
        }
        JsonObject i = s.t("issue").byId(id);
        if (i == null || !Table.live(i)) return null;
        JsonArray res = i.has("resUrls") && i.get("resUrls").isJsonArray() ? i.getAsJsonArray("resUrls") : new JsonArray();
        String url = res.size() > 0 && res.get(0).isJsonObject() ? s(res.get(0).getAsJsonObject(), "url") : "";
        boolean video = eq(i, "type", 2);
        JsonObject u = s.t("user").byId(lng(i, "userId", 0));
        return obj("contentId", id, "contentChildId", lng(i, "villageId", 0), "contentType", 1, "villageType", video ? 2 : 1,
                "contentName", s(u, "nickName"), "contentTitle", s(i, "title").isEmpty() ? s(i, "content") : s(i, "title"),
                "contentImage", video ? "" : url, "contentRtmp", video ? url : "", "levelType", Views.levelType(s, u),
                "voteNum", votesFor(s, id));
    }

    private static long votesFor(FarmServer s, long issueId) {
        long n = 0;
        for (JsonObject c : s.t("vote/content").where(c -> eq(c, "contentType", 1) && eq(c, "contentId", issueId))) n += lng(c, "voteNum", 0);
        return n;
    }

    private static JsonObject theme(JsonObject v) {
        JsonObject o = v.deepCopy();
        String now = Table.now();
        o.addProperty("status", now.compareTo(s(v, "startDate")) < 0 ? 0 : now.compareTo(s(v, "endDate")) > 0 ? 2 : 1);
        if (!o.has("cpFileResList")) o.add("cpFileResList", new JsonArray());
        return o;
    }
}
