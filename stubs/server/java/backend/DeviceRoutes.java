// Part of the backend stand-in for the app's servers: device activation, FCM token, IP lookup,
// remote config and statistics uploads.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's device-level servers (registered by {@link AccountRoutes}):
 * <ul>
 * <li>Activation (.../api/dev/): device/get_did2, install2, signin2 → DidEntity / SigninEntity
 *     {did, gen_time, abslot, install_time [, ipcountry, reinstall]}, times in ms.</li>
 * <li>SubFcmToken (.../api/fcm/): device/sub_fcm_topic_async (ftk).</li>
 * <li>IpAddress (.../api/): ipserver/ip/whois (s_time) → IpAddressData {ip, country, state, city}.</li>
 * <li>RemoteConfig: api/appconfig/config/get → {section: {function: {key: value}}} from
 *     remote_config.json (update.config/switch, base.function_pay, app_ui.feedback).</li>
 * <li>Statistics: api/log/addlogs (the app's log reports), stored.</li>
 * </ul>
 */
public final class DeviceRoutes {
    public static final String CONFIG_PATH = "/api/appconfig/config/get";

    private DeviceRoutes() {
    }

    /** An activated device. */
    public static final class Device {
        public final String did;
        public final long genTime;
        public final String abslot;
        public long installTime;
        public boolean installed;
        public String channel = "";
        public String ipCountry = "";
        public int signins;
        public String fcmToken = "";

        Device(String did, long genTime, String abslot) {
            this.did = did;
            this.genTime = genTime;
            this.abslot = abslot;
        }
    }

    /** Devices by did and by the ids they were asked for with, FCM tokens, IP locations, statistics. */
    public static final class Devices {
        final List<String> abslots = new ArrayList<>();
        final JsonObject ipLocations;
        final JsonObject defaultLocation;
        final Map<String, Device> byDid = new LinkedHashMap<>();
        final Map<String, String> didByDeviceId = new LinkedHashMap<>();
        /** FCM token by uid (or did before login). */
        public final Map<String, String> fcmTokens = new LinkedHashMap<>();
        /** Statistics uploads, oldest first: {time, fields, body}. */
        public final List<JsonObject> logs = new ArrayList<>();
        int issued;

        Devices(JsonObject seed) {
            for (JsonElement e : seed.getAsJsonArray("abslots")) {
                abslots.add(e.getAsString());
            }
            ipLocations = seed.getAsJsonObject("ip_locations");
            defaultLocation = seed.getAsJsonObject("default_location");
        }

        synchronized Device forDeviceId(String deviceId, long installTime) {
            String did = didByDeviceId.get(deviceId);
            if (did == null) {
                did = "d" + Users.md5(deviceId.getBytes(StandardCharsets.UTF_8)).substring(0, 20);
                Device d = new Device(did, System.currentTimeMillis(), abslots.get(issued++ % abslots.size()));
                d.installTime = installTime > 0 ? installTime : d.genTime;
                byDid.put(did, d);
                didByDeviceId.put(deviceId, did);
            }
            return byDid.get(did);
        }

        /** The location of the caller's IP (X-Forwarded-For / X-Real-IP, else the loopback). */
        synchronized JsonObject locate(Call call) {
            String ip = Users.firstOf(call.headers.get("x-forwarded-for"), call.headers.get("x-real-ip"));
            ip = ip.isEmpty() ? "127.0.0.1" : ip.split(",")[0].trim();
            JsonObject where = ipLocations.has(ip) ? ipLocations.getAsJsonObject(ip) : defaultLocation;
            JsonObject out = where.deepCopy();
            out.addProperty("ip", ip);
            return out;
        }
    }

    public static Devices devices(Store store) {
        return store.part(Devices.class, "devices", Devices::new);
    }

    /** The remote config sections (seeded from remote_config.json). */
    public static final class RemoteConfig {
        public final JsonObject sections;

        RemoteConfig(JsonObject seed) {
            sections = seed.getAsJsonObject("sections");
        }
    }

    public static void register(BackendServer server) {
        // device/get_did2 (gaid / aid / android_id; insttime) → DidEntity; one did per device id
        server.route("/api/dev/device/get_did2", call -> {
            Devices devices = devices(call.store);
            String deviceId = Users.firstOf(call.param("gaid"), Users.firstOf(call.param("aid"), call.param("android_id")));
            if (deviceId.isEmpty()) {
                throw call.fail(0, "missing device id (gaid or aid)");
            }
            long installTime = parseLong(Users.firstOf(call.param("insttime"), call.param("install_time")));
            return didEntity(devices.forDeviceId(deviceId, installTime));
        });

        // device/install2 (did, cha/channel) → DidEntity; records the install
        server.route("/api/dev/device/install2", call -> {
            Device d = device(call);
            synchronized (devices(call.store)) {
                d.installed = true;
                d.channel = Users.firstOf(call.param("cha"), call.param("channel"));
            }
            return didEntity(d);
        });

        // device/signin2 (did) → SigninEntity: the DidEntity plus ipcountry and reinstall
        // (1 while no install was recorded for the device, so the app installs again)
        server.route("/api/dev/device/signin2", call -> {
            Devices devices = devices(call.store);
            Device d = device(call);
            JsonObject out;
            synchronized (devices) {
                d.signins++;
                d.ipCountry = devices.locate(call).get("country").getAsString();
                out = didEntity(d);
                out.addProperty("ipcountry", d.ipCountry);
                out.addProperty("reinstall", d.installed ? 0 : 1);
            }
            return out;
        });

        // device/sub_fcm_topic_async (ftk): stores the push token for the user (or the device)
        server.route("/api/fcm/device/sub_fcm_topic_async", call -> {
            Devices devices = devices(call.store);
            String ftk = call.require("ftk");
            String owner = Users.firstOf(call.param("uid"), call.param("did"));
            if (owner.isEmpty()) {
                throw call.fail(0, "missing uid or did");
            }
            synchronized (devices) {
                devices.fcmTokens.put(owner, ftk);
                Device d = devices.byDid.get(call.param("did"));
                if (d != null) {
                    d.fcmToken = ftk;
                }
            }
            return null;
        });

        // ipserver/ip/whois (s_time) → IpAddressData of the caller's IP
        server.route("/api/ipserver/ip/whois", call -> devices(call.store).locate(call));

        // api/appconfig/config/get → the remote config: all sections, or the one named by group.
        // Other groups answering other config groups on this path wrap this route (routeFor).
        server.route(CONFIG_PATH, call -> {
            RemoteConfig config = call.store.part(RemoteConfig.class, "remote_config", RemoteConfig::new);
            String group = Users.firstOf(call.param("group"), call.param("section"));
            if (group.isEmpty()) {
                return config.sections;
            }
            if (!config.sections.has(group)) {
                throw call.fail(0, "unknown config group " + group);
            }
            JsonObject out = new JsonObject();
            out.add(group, config.sections.get(group));
            return out;
        });

        // api/log/addlogs: statistics reports (form, JSON or raw body), kept in order
        server.route("/api/log/addlogs", call -> {
            Devices devices = devices(call.store);
            JsonObject entry = new JsonObject();
            entry.addProperty("time", System.currentTimeMillis());
            JsonObject fields = new JsonObject();
            call.params.forEach(fields::addProperty);
            entry.add("fields", fields);
            if (fields.size() == 0 && call.body.length > 0) {
                entry.addProperty("body", new String(call.body, StandardCharsets.UTF_8));
            }
            JsonObject out = new JsonObject();
            synchronized (devices) {
                devices.logs.add(entry);
                out.addProperty("count", devices.logs.size());
            }
            return out;
        });
    }

    private static Device device(Call call) {
        Device d;
        Devices devices = devices(call.store);
        synchronized (devices) {
            d = devices.byDid.get(call.require("did"));
        }
        if (d == null) {
            throw call.fail(0, "unknown did");
        }
        return d;
    }

    private static JsonObject didEntity(Device d) {
        JsonObject j = new JsonObject();
        j.addProperty("did", d.did);
        j.addProperty("gen_time", d.genTime);
        j.addProperty("abslot", d.abslot);
        j.addProperty("install_time", d.installTime);
        return j;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
