// Part of the backend stand-in for the app's servers: the account API (UserApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The app's account API (app.network.api.UserApi on the Account base .../api/accounts/): the own
 * account, other users' pages, the IM token, profile updates, follows, blocks and the anchors'
 * specie→cash exchange, all on {@link Users}. The payment and login paths under the same base
 * belong to other groups. Also registers {@link DeviceRoutes} (activation, FCM, IP, remote config,
 * statistics).
 */
public final class AccountRoutes {
    static final String BASE = "/api/accounts/";

    private AccountRoutes() {
    }

    public static void register(BackendServer server) {
        // account/detail (switch_from) → UserData {is_new, userInfo}: the caller's own account
        server.route(BASE + "account/detail", call -> userData(call, me(call)));

        // user/home (target_uid) → UserInfo of that user as the caller sees it
        server.route(BASE + "user/home", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            return users.info(target(call, users), me, Users.base(call));
        });

        // yun_xin/access_token (empty body) → UserInfo carrying yun_xin_token
        server.route(BASE + "yun_xin/access_token", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            users.yunXinToken(me);
            return users.selfInfo(me, Users.base(call));
        });

        // yun_xin/send_welcome → nothing; the welcome goes out once per account
        server.route(BASE + "yun_xin/send_welcome", call -> {
            Users.User me = me(call);
            if (me.welcomeSentAt > 0) {
                throw call.fail(0, "welcome already sent");
            }
            me.welcomeSentAt = Users.now();
            return null;
        });

        // account/update (form: nickname, born, gender, purpose, interests, intro, profession,
        // education, language, country, city ...) → UserData with the updated userInfo
        server.route(BASE + "account/update", call -> {
            Users.User me = me(call);
            try {
                Users.of(call.store).update(me, call.params);
            } catch (IllegalArgumentException bad) {
                throw call.fail(0, bad.getMessage());
            }
            return userData(call, me);
        });

        // user_relation/follow (target_uid, is_spec "1" = special follow)
        server.route(BASE + "user_relation/follow", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            Users.User target = target(call, users);
            if (target == me) {
                throw call.fail(0, "cannot follow yourself");
            }
            if (users.blocked(me.uid, target.uid)) {
                throw call.fail(0, "user is blocked");
            }
            users.follow(me.uid, target.uid, "1".equals(call.param("is_spec")));
            return null;
        });

        // user_relation/unfollow (target_uid)
        server.route(BASE + "user_relation/unfollow", call -> {
            Users users = Users.of(call.store);
            if (!users.unfollow(users.authenticate(call).uid, target(call, users).uid)) {
                throw call.fail(0, "not following this user");
            }
            return null;
        });

        // user_relation/un_spec_fo (target_uid): ends the special follow, keeps the follow
        server.route(BASE + "user_relation/un_spec_fo", call -> {
            Users users = Users.of(call.store);
            if (!users.unSpecialFollow(users.authenticate(call).uid, target(call, users).uid)) {
                throw call.fail(0, "not a special follow");
            }
            return null;
        });

        // user_relation/follower_list, following_list (size, last_item = uid of the last row held)
        // → FollowInfo rows, latest follow first
        server.route(BASE + "user_relation/follower_list", call -> followRows(call, true));
        server.route(BASE + "user_relation/following_list", call -> followRows(call, false));

        // user_relation/block (target_uid): also ends the follows both ways
        server.route(BASE + "user_relation/block", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            Users.User target = target(call, users);
            if (target == me) {
                throw call.fail(0, "cannot block yourself");
            }
            users.block(me.uid, target.uid);
            return null;
        });

        // user_relation/unblock (target_uid)
        server.route(BASE + "user_relation/unblock", call -> {
            Users users = Users.of(call.store);
            if (!users.unblock(users.authenticate(call).uid, target(call, users).uid)) {
                throw call.fail(0, "user is not blocked");
            }
            return null;
        });

        // user_relation/block_list (size, last_item) → BlockInfo rows (rank_time = block time)
        server.route(BASE + "user_relation/block_list", call -> {
            Users users = Users.of(call.store);
            Users.User me = users.authenticate(call);
            String base = Users.base(call);
            LinkedHashMap<Users.User, Long> blocked = users.blockedBy(me.uid);
            JsonArray rows = new JsonArray();
            for (Users.User u : Users.pageAfter(List.copyOf(blocked.keySet()), u -> u.uid, call.param("last_item"), call.intParam("size", 20))) {
                JsonObject row = users.properties(u, me, base);
                row.addProperty("rank_time", blocked.get(u));
                rows.add(row);
            }
            return rows;
        });

        // income/specie_exchange (specie_num) → CashData {cash, specie, add_cash}
        server.route(BASE + "income/specie_exchange", call -> {
            Users users = Users.of(call.store);
            return users.exchangeSpecie(users.authenticate(call), call.require("specie_num"), call);
        });

        DeviceRoutes.register(server);
    }

    private static Users.User me(Call call) {
        return Users.of(call.store).authenticate(call);
    }

    private static Users.User target(Call call, Users users) {
        Users.User target = users.byUid(call.require("target_uid"));
        if (target == null) {
            throw call.fail(0, "user not found");
        }
        return target;
    }

    private static JsonObject userData(Call call, Users.User me) {
        JsonObject data = new JsonObject();
        data.addProperty("is_new", me.newUser ? "1" : "0");
        data.add("userInfo", Users.of(call.store).selfInfo(me, Users.base(call)));
        return data;
    }

    private static JsonArray followRows(Call call, boolean followers) {
        Users users = Users.of(call.store);
        Users.User me = users.authenticate(call);
        String base = Users.base(call);
        List<Users.User> list = followers ? users.followersOf(me.uid) : users.followingOf(me.uid);
        JsonArray rows = new JsonArray();
        for (Users.User u : Users.pageAfter(list, u -> u.uid, call.param("last_item"), call.intParam("size", 20))) {
            long time = followers ? users.followTime(u.uid, me.uid) : users.followTime(me.uid, u.uid);
            rows.add(users.followRow(u, me, time, base));
        }
        return rows;
    }
}
