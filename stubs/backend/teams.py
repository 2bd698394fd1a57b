"""Teams area: teams (events/trips) with stops, members, applications, shared rides, invitations, sign-in,
cover pictures, voice clips and club discussions; also /club/clubTeam and /club/submitDiscuss.

S.teams {id: {id, name, personId (creator), clubId (0 personal), clubName, principalName, principalPhone,
startTime, endTime (applications close), teamEndTime, content, path, maxuser, limitCompetency (1 club members
only), departure {stop}, destinations [stop], members [member], applies [apply], invites [ids], isOpen,
discuss [{id, personId, content, releaseTime}], crtTime}}.
stop {id, teamId, longitude, latitude, meetingPointName, gatherSite, gatherTime, sequence, isDelete, isDeparture}.
member {id, personId, admin, carModelId (0: no car), peopleCount, allowShare, emptySeat, rideWith (owner id),
signIn, info}; apply {id, personId, kind "team"|"ride", ownerId, info, state "wait"|"agree"|"refuse"};
info is the application form (realName, phone, isSelfDrivingTravel, isCarSharing, isAllowCarShar, carModelId,
friendId, peopleCount). The creator is a member only when he joins (isJoin "YES"). A driver offering rides has SEATS - peopleCount empty seats.
identity (as TripManageMemberActivity tests it): "creater" the creator, "cdr" a manager of the team's club,
"admin" a member promoted by the creator, then "owner" (member driving a car) or "general"; joined by ",".
Dates are stored zero-padded (yyyy-MM-dd). Helpers: team_row(t) (bean Event row), member_of(t, pid).
"""
import datetime
import json
import re
import time

from server import route, ok, fail, S, DATA, rooms_hook, team_room, location_room
from people import person_row, add_message, message_handler
from clubs import rel, save_upload, is_manager, near, club_identity

S.teams = {}
PAGE = 10
SEATS = 5


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def day(s):
    m = re.match(r"(\d{4})-(\d{1,2})-(\d{1,2})(.*)$", str(s or "").strip())
    return "%s-%02d-%02d%s" % (m.group(1), int(m.group(2)), int(m.group(3)), m.group(4)) if m else str(s or "")


def date(s):
    try:
        return datetime.date(*map(int, day(s)[:10].split("-")))
    except (TypeError, ValueError):
        return None


def num(v, default=0):
    try:
        return int(float(v))
    except (TypeError, ValueError):
        return default


def stop(d, tid, seq, dep):
    return {"id": S.next_id("stop"), "teamId": tid, "longitude": float(d.get("longitude") or 0),
            "latitude": float(d.get("latitude") or 0), "meetingPointName": d.get("meetingPointName") or "",
            "gatherSite": d.get("gatherSite") or "", "gatherTime": d.get("gatherTime") or "", "sequence": seq,
            "isDelete": 0, "isDeparture": dep}


def valid(items):
    return [d for d in items if isinstance(d, dict) and d.get("gatherTime") and d.get("meetingPointName")] \
        or fail(400, "目的地不能为空")


def stops(items, tid):
    return [stop(d, tid, i + 1, 0) for i, d in enumerate(valid(items))]


def car(cid):
    return next((c for c in DATA["carModels"] if c["id"] == cid), None)


def team_arg(req, name="id"):
    return S.teams.get(req.int(name)) or fail(400, "活动不存在")


def member_of(t, pid):
    return next((m for m in t["members"] if m["personId"] == pid), None)


def involved(t, pid):
    return pid == t["personId"] or bool(member_of(t, pid))


def club_of(t):
    return S.clubs.get(t["clubId"]) if t["clubId"] else None


def commands(t, pid):
    return pid == t["personId"] or is_manager(club_of(t), pid)


def manages(t, pid):
    m = member_of(t, pid)
    return commands(t, pid) or bool(m and m["admin"])


def managed(req, name="id"):
    me, t = req.person(), team_arg(req, name)
    if not manages(t, me["id"]):
        fail(400, "您没有管理该活动的权限")
    return me, t


def identity(t, pid):
    m = member_of(t, pid)
    roles = [r for r, yes in (("creater", pid == t["personId"]), ("cdr", is_manager(club_of(t), pid)),
                              ("admin", m and m["admin"])) if yes]
    if m:
        roles.append("owner" if m["carModelId"] else "general")
    return ",".join(roles)


def size(t):
    return sum(m["peopleCount"] for m in t["members"])


def host(t):
    c, p = club_of(t), S.persons.get(t["personId"], {})
    if t["clubId"]:
        return (c["clubName"], c["clubPicPath"]) if c else (t["clubName"], "")
    return p.get("nickName", ""), p.get("userPic", "")


def team_row(t):
    name, pic = host(t)
    return {"id": t["id"], "name": t["name"], "clubName": name, "clubPic": pic, "path": t["path"],
            "startTime": t["startTime"], "teamEndTime": t["teamEndTime"], "endTime": t["endTime"],
            "applyNumbers": size(t), "journey": [s["meetingPointName"] for s in [t["departure"]] + t["destinations"]]}


def add_member(t, pid, info, owner=None):
    count = max(1, num(info.get("peopleCount"), 1))
    if size(t) + count > t["maxuser"]:
        fail(400, "活动人数已满")
    cid = 0 if owner or num(info.get("isSelfDrivingTravel")) == 1 else num(info.get("carModelId"))
    allow = bool(cid and num(info.get("isAllowCarShar")) == 1)
    if owner:
        o = member_of(t, owner) or fail(400, "所选车主不存在")
        if o["emptySeat"] < count:
            fail(400, "该车主空余座位不足")
        o["emptySeat"] -= count
    m = {"id": S.next_id("member"), "personId": pid, "admin": False, "carModelId": cid, "peopleCount": count,
         "allowShare": allow, "emptySeat": max(0, SEATS - count) if allow else 0, "rideWith": owner,
         "signIn": False, "info": info}
    t["members"].append(m)
    if pid in t["invites"]:
        t["invites"].remove(pid)
    return m


def invite(t, me, ids):
    for pid in ids if isinstance(ids, list) else [ids]:
        pid = num(pid)
        if pid in S.persons and pid != me["id"] and not member_of(t, pid) and pid not in t["invites"]:
            t["invites"].append(pid)
            add_message(pid, fromPersonId=me["id"], type="teamInvite", handleData=json.dumps({"teamId": t["id"]}),
                        content="%s邀请您参加活动「%s」" % (me["nickName"], t["name"]))


@message_handler("teamInvite")
def team_invite_answer(person, msg, state):
    t = S.teams.get(json.loads(msg["handleData"]).get("teamId")) or fail(400, "活动不存在")
    if state == "agree" and not member_of(t, person["id"]):
        add_member(t, person["id"], {"realName": person["nickName"], "phone": person["mobile"], "peopleCount": 1})
    elif person["id"] in t["invites"]:
        t["invites"].remove(person["id"])


@rooms_hook
def team_rooms(p):
    mine = [t["id"] for t in S.teams.values() if involved(t, p["id"])]
    return {"teamRooms": [team_room(i) for i in mine], "locationRooms": [location_room(i) for i in mine]}


@route("POST", "/team")
def create(req):
    me, b = req.person(), req.params
    name = str(b.get("name") or "").strip() or fail(400, "活动名称不能为空")
    dep = b.get("departure") if isinstance(b.get("departure"), dict) else {}
    if not dep.get("meetingPointName"):
        fail(400, "出发地不能为空")
    cid = num(b.get("clubId"))
    if cid and not is_manager(S.clubs.get(cid), me["id"]):
        fail(400, "只有车友会管理员才能发起车友会活动")
    dests, maxuser = valid(b.get("destinations") or []), max(1, num(b.get("maxuser"), 1))
    info = {"realName": b.get("principalName") or me["nickName"], "phone": b.get("principalPhone") or me["mobile"],
            "isSelfDrivingTravel": 0, "isCarSharing": 0, "isAllowCarShar": num(b.get("isAllowCarShar")),
            "carModelId": num(b.get("carModelId")), "peopleCount": num(b.get("emptySeat"), 1)}
    if info["peopleCount"] > maxuser:
        fail(400, "参加人数超过活动人数上限")
    tid = S.next_id("team")
    t = {"id": tid, "name": name, "personId": me["id"], "clubId": cid, "clubName": S.clubs[cid]["clubName"] if cid else "",
         "principalName": info["realName"], "principalPhone": info["phone"],
         "startTime": day(b.get("startTime")), "endTime": day(b.get("endTime")), "teamEndTime": day(b.get("teamEndTime")),
         "content": b.get("content") or "", "path": rel(b.get("path") or ""), "maxuser": maxuser,
         "limitCompetency": num(b.get("limitCompetency")), "departure": stop(dep, tid, 0, 1),
         "destinations": stops(dests, tid), "members": [], "applies": [], "invites": [],
         "isOpen": False, "discuss": [], "crtTime": now()}
    S.teams[tid] = t
    if b.get("isJoin") == "YES":
        add_member(t, me["id"], info)
    invite(t, me, b.get("personIds") or [])
    return ok(tid)


@route("POST", "/team/upload")
def upload(req):
    if req.get("id"):
        t = managed(req)[1]
        t["path"] = save_upload(req, "team")
        return ok(t["path"])
    req.person()
    return ok(save_upload(req, "team"))


@route("GET", "/team/list")
def team_list(req):
    teams = sorted(S.teams.values(), key=lambda t: -t["id"])
    kind, code, last = req.get("type"), str(req.get("code", "")).strip(), req.int("lastId", 0) or 0
    if kind == "id":
        return ok([team_row(t) for t in teams if str(t["id"]) == code])
    if kind == "city":
        teams = [t for t in teams if any(near(s["meetingPointName"] + s["gatherSite"], code)
                                         for s in [t["departure"]] + t["destinations"])]
    elif kind == "brand":
        model = req.get("model", "")
        teams = [t for t in teams if any(near(c["brand"], code) and near(c["model"], model) for c in
                 [car(m["carModelId"]) for m in t["members"]] + [club_of(t)] if c)]
    if kind in ("city", "brand"):
        teams = [t for t in teams if not last or t["id"] < last][:PAGE]
    else:
        teams = teams[last:last + PAGE]
    return ok([team_row(t) for t in teams])


@route("GET", "/team/distanceDetail")
def distance_detail(req):
    t = team_arg(req)
    return ok({"teamId": t["id"], "teamName": t["name"], "clubName": host(t)[0], "startTime": t["startTime"],
               "endTime": t["teamEndTime"], "teamDeclare": t["content"], "path": t["path"],
               "departure": t["departure"], "destinations": t["destinations"]})


@route("GET", "/team/detail")
def detail(req):
    t, me = team_arg(req), req.person_opt()
    pid = me and me["id"]
    m = member_of(t, pid)
    name, pic = host(t)
    return ok({"teamId": t["id"], "name": t["name"], "clubId": t["clubId"], "clubName": name, "clubPic": pic,
               "startTime": t["startTime"], "endTime": t["teamEndTime"], "cdrName": t["principalName"],
               "cdrMobile": t["principalPhone"], "isOwner": bool(m and m["carModelId"]), "identity": identity(t, pid),
               "maxuser": t["maxuser"], "currentSize": size(t), "roomName": team_room(t["id"]),
               "isOpen": "YES" if t["isOpen"] else "NO", "teamDeclare": t["content"], "path": t["path"],
               "isSignIn": "YES" if m and m["signIn"] else "NO", "departure": t["departure"],
               "destinations": t["destinations"]})


@route("PUT POST", "/team/revise")
def revise(req):
    t = managed(req)[1]
    for k, key in (("name", "name"), ("startTime", "startTime"), ("endTime", "teamEndTime"), ("content", "content")):
        if req.get(k):
            t[key] = day(req.get(k)) if "Time" in k else str(req.get(k)).strip()
    if req.get("path"):
        t["path"] = rel(req.get("path"))
    return ok(None)


@route("GET", "/team/myTeamList")
def my_team_list(req):
    pid = req.int("personId") or req.person()["id"]
    return ok([team_row(t) for t in sorted(S.teams.values(), key=lambda t: -t["id"]) if involved(t, pid)])


@route("GET", "/team/member")
def team_member(req):
    t = team_arg(req)
    rows = []
    for m in t["members"]:
        p = S.persons.get(m["personId"], {})
        riders = sum(r["peopleCount"] for r in t["members"] if r["rideWith"] == m["personId"])
        rows.append({"id": m["id"], "personId": m["personId"], "nickName": p.get("nickName", ""),
                     "userPic": p.get("userPic", ""), "peopleCount": m["peopleCount"] + riders, "isAdmin": m["admin"],
                     "teamName": t["name"], "mobile": m["info"].get("phone") or p.get("mobile", "")})
    return ok(rows)


@route("GET", "/team/getCarAndMembers")
def car_and_members(req):
    t = team_arg(req)
    return ok({"ownerNumbers": sum(1 for m in t["members"] if m["carModelId"]), "members": size(t)})


@route("POST GET DELETE", "/member/delete")
def member_delete(req):
    me, mid = req.person(), req.int("id")
    t = next((t for t in S.teams.values() for m in t["members"] if m["id"] == mid), None) or fail(400, "成员不存在")
    m = next(m for m in t["members"] if m["id"] == mid)
    if not manages(t, me["id"]):
        fail(400, "您没有管理该活动的权限")
    if m["personId"] == t["personId"]:
        fail(400, "不能删除活动创建者")
    t["members"].remove(m)
    for r in t["members"]:
        if r["rideWith"] == m["personId"]:
            r["rideWith"] = None
        if r["personId"] == m["rideWith"]:
            r["emptySeat"] += m["peopleCount"]
    return ok(None)


@route("PUT POST", "/team/handleLimits")
def handle_limits(req):
    me, t = req.person(), team_arg(req, "teamId")
    if not commands(t, me["id"]):
        fail(400, "只有活动创建者才能调整成员等级")
    m = member_of(t, req.int("personId")) or fail(400, "成员不存在")
    m["admin"] = str(req.get("type")).lower() == "true"
    return ok(None)


def apply_info(info, pid):
    friend = S.persons.get(num(info.get("friendId")), {})
    c = car(num(info.get("carModelId")))
    return dict({k: num(info.get(k)) for k in ("isSelfDrivingTravel", "isCarSharing", "isAllowCarShar")},
                realName=info.get("realName"), phone=info.get("phone"),
                nickName=S.persons.get(pid, {}).get("nickName", ""), carModelName=c and c["brand"] + " " + c["model"],
                friendName=friend.get("nickName"), peopleCount=str(info.get("peopleCount") or ""))


@route("POST", "/teamApply")
def apply(req):
    me, t = req.person(), team_arg(req, "teamId")
    if involved(t, me["id"]):
        fail(400, "您已经参加了该活动")
    if any(a["personId"] == me["id"] and a["state"] == "wait" for a in t["applies"]):
        fail(400, "您已提交过申请，请等待审核")
    if t["limitCompetency"] == 1 and t["clubId"] and club_identity(club_of(t), me["id"]) == "VISITOR":
        fail(400, "该活动仅限车友会成员参加")
    end = date(t["endTime"])
    if end and end < datetime.date.today():
        fail(400, "报名已截止")
    info = {k: req.get(k) for k in ("realName", "phone", "isSelfDrivingTravel", "isCarSharing", "isAllowCarShar",
                                    "carModelId", "friendId", "peopleCount")}
    count, owner = max(1, num(info["peopleCount"], 1)), num(info["friendId"])
    if size(t) + count > t["maxuser"]:
        fail(400, "活动人数已满")
    ride = num(info["isSelfDrivingTravel"]) == 1 and owner > 0
    if ride:
        o = member_of(t, owner)
        if not (o and o["allowShare"]):
            fail(400, "所选车主不存在")
        if o["emptySeat"] < count:
            fail(400, "该车主空余座位不足")
    if req.get("isInvite") == "YES" and me["id"] in t["invites"] and not ride:
        add_member(t, me["id"], info)
        return ok(None)
    t["applies"].append({"id": S.next_id("apply"), "personId": me["id"], "kind": "ride" if ride else "team",
                         "ownerId": owner if ride else None, "info": info, "state": "wait"})
    return ok(None)


@route("GET", "/teamApply")
def apply_list(req):
    t = managed(req, "teamId")[1]
    return ok([{"applyId": a["id"], "personId": a["personId"], "nickName": S.persons[a["personId"]]["nickName"],
                "pic": S.persons[a["personId"]]["userPic"], "teamName": t["name"]}
               for a in t["applies"] if a["kind"] == "team" and a["state"] == "wait"])


def answer(t, a, agree):
    if a["state"] != "wait":
        fail(400, "该申请已处理")
    if agree:
        add_member(t, a["personId"], a["info"], a["ownerId"])
    a["state"] = "agree" if agree else "refuse"
    return ok(None)


@route("PUT POST", "/teamApply/handle")
def apply_handle(req):
    me = req.person()
    t = next((t for t in S.teams.values() for a in t["applies"] if a["id"] == req.int("id")), None) or fail(400, "申请不存在")
    if not manages(t, me["id"]):
        fail(400, "您没有管理该活动的权限")
    a = next(a for a in t["applies"] if a["id"] == req.int("id"))
    return answer(t, a, str(req.get("type")).lower() == "true")


@route("GET", "/teamApply/applyInfo")
def apply_info_route(req):
    t, pid = team_arg(req, "teamId"), req.int("personId")
    m = member_of(t, pid)
    a = next((a for a in reversed(t["applies"]) if a["personId"] == pid), None)
    info = m["info"] if m else a and a["info"]
    return ok(apply_info(info, pid) if info else None)


@route("GET", "/teamApply/ownerList")
def owner_list(req):
    t, me = team_arg(req, "teamId"), req.person_opt()
    rows = []
    for m in t["members"]:
        c, p = car(m["carModelId"]), S.persons.get(m["personId"], {})
        if c and m["allowShare"] and m["emptySeat"] > 0 and not (me and me["id"] == m["personId"]):
            rows.append({"personId": m["personId"], "name": p.get("nickName", ""), "path": p.get("userPic", ""),
                         "brand": c["brand"], "model": c["model"], "emptySeat": m["emptySeat"]})
    return ok(rows)


@route("GET", "/teamApply/togethorApplyList")
def together_list(req):
    me, t = req.person(), team_arg(req, "teamId")
    return ok([{"id": a["id"], "personId": a["personId"], "nickName": S.persons[a["personId"]]["nickName"],
                "path": S.persons[a["personId"]]["userPic"]}
               for a in t["applies"] if a["kind"] == "ride" and a["ownerId"] == me["id"] and a["state"] == "wait"])


@route("PUT POST", "/teamApply/handleTogethorApply")
def together_handle(req):
    me, aid = req.person(), req.int("applyId")
    t = next((t for t in S.teams.values() for a in t["applies"] if a["id"] == aid), None) or fail(400, "申请不存在")
    a = next(a for a in t["applies"] if a["id"] == aid)
    if a["ownerId"] != me["id"]:
        fail(400, "只有车主才能处理共乘申请")
    return answer(t, a, str(req.get("type")).lower() == "true")


@route("PUT POST", "/team/openTeam")
def open_team(req):
    me, t = req.person(), team_arg(req)
    if not commands(t, me["id"]):
        fail(400, "只有活动创建者才能开启签到")
    if t["isOpen"]:
        fail(400, "签到已开启")
    t["isOpen"] = True
    return ok(None)


@route("PUT POST", "/member/signIn")
def sign_in(req):
    me, t = req.person(), team_arg(req, "teamId")
    m = member_of(t, me["id"]) or fail(400, "您不是该活动的成员")
    if not t["isOpen"]:
        fail(400, "签到尚未开启")
    m["signIn"] = True
    return ok(None)


@route("POST", "/teamInvite")
def team_invite(req):
    me, t = req.person(), team_arg(req, "teamId")
    if not involved(t, me["id"]) and not manages(t, me["id"]):
        fail(400, "您不是该活动的成员")
    invite(t, me, req.get("personId") or [])
    return ok(None)


@route("GET", "/team/inviteList")
def invite_list(req):
    t, me = team_arg(req), req.person_opt()
    return ok([dict(person_row(S.persons[i], me and me["id"]), isInvite=1) for i in t["invites"] if i in S.persons])


@route("POST PUT", "/teamDestination/update")
def destination_update(req):
    items = req.body if isinstance(req.body, list) else []
    tid = req.int("teamId") or next((num(d.get("teamId")) for d in items if isinstance(d, dict)), 0)
    me, t = req.person(), S.teams.get(tid) or fail(400, "活动不存在")
    if not manages(t, me["id"]):
        fail(400, "您没有管理该活动的权限")
    t["destinations"] = stops(items, tid)
    return ok(None)


@route("GET", "/team/getOwnerInfo")
def owner_info(req):
    t = team_arg(req)
    rows = []
    for m in t["members"]:
        c, p = car(m["carModelId"]), S.persons.get(m["personId"], {})
        if c:
            rows.append({"personId": m["personId"], "nickName": p.get("nickName", ""), "userPic": p.get("userPic", ""),
                         "brand": c["brand"], "model": c["model"]})
    return ok({"ownerList": rows})


@route("POST", "/team/uploadVoice")
def upload_voice(req):
    req.person()
    return ok(save_upload(req, "voice"))


@route("GET PUT POST DELETE", "/team/dissolve")
def dissolve(req):
    me, t = req.person(), team_arg(req)
    if not commands(t, me["id"]):
        fail(400, "只有活动创建者才能解散活动")
    del S.teams[t["id"]]
    for m in t["members"]:
        if m["personId"] != me["id"]:
            add_message(m["personId"], fromPersonId=me["id"], type="teamDissolve", content="活动「%s」已解散" % t["name"])
    return ok(None)


@route("GET", "/club/clubTeam")
def club_team(req):
    cid = req.int("clubId")
    return ok([team_row(t) for t in sorted(S.teams.values(), key=lambda t: -t["id"]) if t["clubId"] == cid])


def discuss_row(d):
    p = S.persons.get(d["personId"], {})
    return {"id": d["id"], "content": d["content"], "personName": p.get("nickName", ""),
            "personPic": p.get("userPic", ""), "releaseTime": d["releaseTime"]}


def newest(cid):
    return max((t for t in S.teams.values() if t["clubId"] == cid), key=lambda t: t["id"], default=None)


@route("GET", "/team/clubNewestTeam")
def club_newest_team(req):
    t = newest(req.int("clubId"))
    if not t:
        return ok(None)
    last, n = req.int("lastId", 0) or 0, req.int("num", PAGE) or PAGE
    talk = [discuss_row(d) for d in sorted(t["discuss"], key=lambda d: -d["id"]) if not last or d["id"] < last][:n]
    start, end = date(t["startTime"]), date(t["teamEndTime"])
    return ok({"id": t["id"], "name": t["name"], "startTime": t["startTime"], "teamEndTime": t["teamEndTime"],
               "days": (end - start).days + 1 if start and end else 1, "departure": t["departure"],
               "destinations": t["destinations"], "discuss": talk})


@route("POST", "/club/submitDiscuss")
def submit_discuss(req):
    me, cid = req.person(), req.int("clubId")
    t = S.teams.get(req.int("teamId")) or newest(cid) or fail(400, "该车友会下暂无活动")
    if club_identity(club_of(t), me["id"]) == "VISITOR" and not involved(t, me["id"]):
        fail(400, "只有加入该车友会,才能参与讨论!")
    content = str(req.get("content", "")).strip() or fail(400, "评论内容不能为空")
    t["discuss"].append({"id": S.next_id("discuss"), "personId": me["id"], "content": content, "releaseTime": now()})
    return ok(None)
