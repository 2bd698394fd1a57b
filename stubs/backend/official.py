"""Official events: /team/officialList pages data.json's officialEvents (lastId = how many are shown already)."""
from server import route, ok, DATA

PAGE = 10


@route("GET", "/team/officialList")
def official_list(req):
    rows = [{k: e[k] for k in ("id", "name", "url", "path")} for e in DATA["officialEvents"]]
    if req.get("type") == "id":
        return ok([r for r in rows if str(r["id"]) == str(req.get("code", "")).strip()])
    last = max(req.int("lastId", 0) or 0, 0)
    return ok(rows[last:last + PAGE])
