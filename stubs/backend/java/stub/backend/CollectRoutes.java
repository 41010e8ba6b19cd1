/*
 * Backend stand-in routes for the stadium favourites the app sends through the lit HTTP library
 * (http.account.AccountHelper). The lit callbacks take the body as it is, so the answer is the bare
 * StadiumItemInfo after the change, and a failure is a non-2xx status.
 */
package stub.backend;

import com.google.gson.JsonObject;

import java.util.Set;

public class CollectRoutes {

    static void register(Router r) {
        r.post("/v3/stadium/collect", req -> collect(req, true));
        r.post("/v3/stadium/collect/cancel", req -> collect(req, false));
    }

    /** JSON {stadiumId: the stadium item id}: adds it to (or drops it from) the caller's favourites. */
    static Object collect(Router.Req r, boolean add) {
        try {
            JsonObject u = r.needUser();
            String id = State.str(r.body(), "stadiumId");
            TenantRoutes.item(r.state, id);
            Set<String> favourites = State.set(r.state.favourites, State.str(u, "id"));
            if (add) {
                favourites.add(id);
            } else {
                favourites.remove(id);
            }
            r.pathParams.put("stadiumItemId", id);
            return BackendServer.json(200, TenantRoutes.stadiumItemInfo(r));
        } catch (Router.ApiError e) {
            return BackendServer.json(e.code == 401 ? 401 : 404, BackendServer.fail(e.code, e.getMessage()));
        }
    }
}
