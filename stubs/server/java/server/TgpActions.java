package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game-record service that RuneQueryActivity (and OrderDetails' unused copies of the same
 * calls) ask: a game's server, not rebuilt. Its players are in data/tgp.json: each has the game account and
 * the record-service area ("area_id", "areas" maps an order's ZoneServerID to it), the record id ("qquin"),
 * its battles (game_type 1 经典, 3 灵活排位, 4 单双排; win 1 won, 2 lost, 3 left), its rank per battle type
 * (tier and queue index LOLKeywords' tier and level lists, 255 = none) and its past seasons.
 * <ul>
 * <li>Search.ashx, Action=searchplayer&amp;SerialNo=..: the player of an order, by the order's game account on its
 *     server: {"unid":qquin,"qf":area_id}; {"Err":reason} when there is none.</li>
 * <li>tcall.ashx?p=[[id,{args}],..]: {"retCode":0,"data":[one answer per sub-request, in order]}. 3: the battle
 *     list (qquin, area_id, bt_list of game types, champion_id 0 = all, offset, limit); 14: one summary per battle
 *     type, counted from the battles; 44: the season sid's summary. With callback=NAME the body comes as
 *     try{NAME(json)}catch(e){}, as the app unwraps it.</li>
 * <li>The pictures the screens load: a champion square /lol/images/resources/champions/ID.png for each champion
 *     that a battle names, and the rank badges /pallas/images/pallas/gradeN.png (N = tier, 7 = none), each a
 *     small solid-colour PNG.</li>
 * </ul>
 */
class TgpActions {
    static final String CHAMPIONS = "/lol/images/resources/champions/";
    static final String GRADE = "/pallas/images/pallas/grade";

    static void register(AppServer server) {
        Store s = server.store;
        JsonObject tgp = read(Paths.get(System.getProperty("server.data", "stubs/server/data")).resolve("tgp.json"));
        server.action("searchplayer", r -> searchPlayer(s, tgp, r));
        server.path("/tcall.ashx", r -> tcall(tgp, r));
        for (JsonElement p : tgp.getAsJsonArray("players")) {
            for (JsonElement b : p.getAsJsonObject().getAsJsonArray("battles")) {
                int id = b.getAsJsonObject().get("champion_id").getAsInt();
                server.uploads.put(CHAMPIONS + id + ".png", png(id * 2654435761L));
            }
        }
        for (int tier = 0; tier <= 7; tier++) {
            server.uploads.put(GRADE + tier + ".png", png(tier * 40503L));
        }
    }

    private static String searchPlayer(Store s, JsonObject tgp, AppServer.Request r) {
        Order order = null;
        for (Order o : s.orders) {
            if (o.serialNo.equals(r.get("SerialNo"))) {
                order = o;
            }
        }
        JsonObject answer = new JsonObject();
        JsonElement area = order == null ? null : tgp.getAsJsonObject("areas").get(order.zoneServerID);
        JsonObject player = area == null ? null : player(tgp, order.gameAcc, area.getAsString(), false);
        if (player == null) {
            answer.addProperty("Err", order == null ? "订单不存在" : "未找到该订单的游戏账号");
        } else {
            answer.addProperty("unid", player.get("qquin").getAsString());
            answer.addProperty("qf", player.get("area_id").getAsString());
        }
        return answer.toString();
    }

    /** The player of this game account (or record id) in this area, or null. */
    private static JsonObject player(JsonObject tgp, String id, String areaId, boolean byQquin) {
        for (JsonElement e : tgp.getAsJsonArray("players")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get(byQquin ? "qquin" : "gameAcc").getAsString().equals(id) && p.get("area_id").getAsString().equals(areaId)) {
                return p;
            }
        }
        return null;
    }

    private static String tcall(JsonObject tgp, AppServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonElement call : JsonParser.parseString(r.get("p")).getAsJsonArray()) {
            int id = call.getAsJsonArray().get(0).getAsInt();
            JsonObject args = call.getAsJsonArray().get(1).getAsJsonObject();
            JsonObject p = player(tgp, args.get("qquin").getAsString(), args.get("area_id").getAsString(), true);
            data.add(id == 3 ? battleList(p, args) : id == 14 ? summaries(p) : id == 44 ? season(p, args) : result(-1));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", 0);
        answer.add("data", data);
        String callback = r.get("callback");
        return callback.isEmpty() ? answer.toString() : "try{" + callback + "(" + answer + ")}catch(e){}";
    }

    private static JsonObject battleList(JsonObject p, JsonObject args) {
        List<String> types = new ArrayList<>();
        for (JsonElement t : args.getAsJsonArray("bt_list")) {
            types.add(t.getAsString());
        }
        int champion = args.get("champion_id").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement b : p == null ? new JsonArray() : p.getAsJsonArray("battles")) {
            JsonObject battle = b.getAsJsonObject();
            if (types.contains(battle.get("game_type").getAsString())
                    && (champion == 0 || battle.get("champion_id").getAsInt() == champion)) {
                found.add(battle);
            }
        }
        found.sort((a, b) -> b.get("battle_time").getAsString().compareTo(a.get("battle_time").getAsString()));
        int offset = Math.min(args.get("offset").getAsInt(), found.size());
        int end = Math.min(found.size(), offset + args.get("limit").getAsInt());
        JsonArray list = new JsonArray();
        int wins = 0;
        for (JsonObject battle : found) {
            wins += battle.get("win").getAsInt() == 1 ? 1 : 0;
        }
        for (JsonObject battle : found.subList(offset, end)) {
            list.add(battle);
        }
        JsonObject o = result(p == null ? 1 : 0);
        o.addProperty("total_num", found.size());
        o.addProperty("list_num", list.size());
        o.addProperty("total_win_num", wins);
        o.add("battle_list", list);
        return o;
    }

    private static JsonObject summaries(JsonObject p) {
        Map<Integer, JsonObject> byType = new TreeMap<>();
        if (p != null) {
            for (String type : p.getAsJsonObject("ranks").keySet()) {
                byType.put(Integer.parseInt(type), summary(p.getAsJsonObject("ranks").getAsJsonObject(type)));
            }
            for (JsonElement b : p.getAsJsonArray("battles")) {
                int type = b.getAsJsonObject().get("game_type").getAsInt();
                JsonObject sum = byType.computeIfAbsent(type, t -> summary(null));
                int win = b.getAsJsonObject().get("win").getAsInt();
                String key = win == 1 ? "win_num" : win == 2 ? "lose_num" : "leave_num";
                sum.addProperty(key, sum.get(key).getAsInt() + 1);
                sum.addProperty("total_num", sum.get("total_num").getAsInt() + 1);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : byType.entrySet()) {
            e.getValue().addProperty("battle_type", e.getKey());
            list.add(e.getValue());
        }
        JsonObject o = result(p == null ? 1 : 0);
        o.addProperty("list_num", list.size());
        o.add("batt_sum_info", list);
        return o;
    }

    /** No games, with the rank given (or none). */
    private static JsonObject summary(JsonObject rank) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"total_num", "win_num", "lose_num", "leave_num"}) {
            o.addProperty(key, 0);
        }
        o.addProperty("tier", rank == null ? 255 : rank.get("tier").getAsInt());
        o.addProperty("queue", rank == null ? 0 : rank.get("queue").getAsInt());
        o.addProperty("win_point", rank == null ? 0 : rank.get("win_point").getAsInt());
        return o;
    }

    private static JsonObject season(JsonObject p, JsonObject args) {
        JsonElement kept = p == null ? null : p.getAsJsonObject("seasons").get(args.get("sid").getAsString());
        JsonObject o = kept == null ? new JsonObject() : kept.getAsJsonObject().deepCopy();
        if (kept == null) {
            o.add("batt_sum_info", summary(null));
            o.add("team_sum_info", summary(null));
        }
        o.addProperty("result", p == null ? 1 : 0);
        return o;
    }

    private static JsonObject result(int result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    /** A 16x16 PNG of one colour, picked from the seed. */
    private static byte[] png(long seed) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color((int) (seed & 0xffffff)).getRGB();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject read(Path file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("server data file missing: " + file.toAbsolutePath(), e);
        }
    }
}
