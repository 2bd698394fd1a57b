"""Clubs area: clubs with creator, administrators, members, applications and invitations.

S.clubs {id: {id, clubName, details, province, city, brand, model, clubPicPath, clubBgPath, personId (creator),
admins [ids], members [ids, creator first], applies [ids], invites [ids], crtTime}}.
Helpers: club_identity(c, pid) "CREATOR"|"ADMINISTRATOR"|"MEMBER"|"VISITOR", is_manager(c, pid), club_row(c),
rel(url) (an uploaded URL sent back by the app, made relative again), save_upload(req, prefix).
Invitations are inbox messages of type "clubInvite" (handleData {"clubId"}); agreeing joins the club.
Lists page by lastId (ids above it); the screenings show the matches after lastId first, then wrap round.
"""
import json
import random
import re
import time

from server import route, ok, fail, S, PREFIX, profile_hook, rooms_hook, club_room
from people import person_row, add_message, message_handler, follows

S.clubs = {}
PAGE = 20


def rel(u):
    i = u.find(PREFIX + "/") if isinstance(u, str) and "://" in u else -1
    return u[i:] if i >= 0 else u


def save_upload(req, prefix):
    up = req.file() or fail(400, "请选择文件")
    name = "%s%d%s" % (prefix, S.next_id("file"), re.sub(r"[^A-Za-z0-9.]", "", up.filename or "")[-8:])
    S.files[name] = (up.ctype, up.data)
    return PREFIX + "/files/" + name


def club_identity(c, pid):
    if c and pid == c["personId"]:
        return "CREATOR"
    if c and pid in c["admins"]:
        return "ADMINISTRATOR"
    return "MEMBER" if c and pid in c["members"] else "VISITOR"


def is_manager(c, pid):
    return club_identity(c, pid) in ("CREATOR", "ADMINISTRATOR")


def club_row(c):
    return {k: c[k] for k in ("id", "clubName", "details", "clubPicPath", "province", "city", "brand", "model")}


def club_arg(req, name="clubId"):
    return S.clubs.get(req.int(name)) or fail(400, "车友会不存在")


def managed(req, name="clubId"):
    me, c = req.person(), club_arg(req, name)
    if not is_manager(c, me["id"]):
        fail(400, "您不是该车友会的管理员")
    return me, c


def after(items, req, num=PAGE):
    last = req.int("lastId", 0) or 0
    return [x for x in sorted(items, key=lambda x: x["id"]) if x["id"] > last][:max(req.int("num", num) or num, 0)]


def joined(pid):
    return [c for c in S.clubs.values() if pid in c["members"]]


def member_rows(c, ids, me):
    out = []
    for i in ids:
        if i in S.persons:
            r = person_row(S.persons[i], me and me["id"])
            r["identity"] = club_identity(c, i)
            out.append(r)
    return out


def club_teams(c):
    return [t for t in getattr(S, "teams", {}).values() if t.get("clubId") == c["id"]]


@profile_hook
def club_flags(p, d):
    mine = [c for c in S.clubs.values() if is_manager(c, p["id"])]
    d["isManageClub"] = bool(mine)
    d["isClubMemberOwner"] = any(c["personId"] == p["id"] and len(c["members"]) > 1 for c in mine)


@rooms_hook
def club_rooms(p):
    return {"clubRooms": [club_room(c["id"]) for c in joined(p["id"])]}


@route("POST", "/club/create")
def create(req):
    me = req.person()
    name = str(req.get("clubName", "")).strip() or fail(400, "请输入车友会名称")
    if not me["cars"]:
        fail(400, "您没有认证的车辆，不能创建车友会!")
    if any(c["clubName"] == name for c in S.clubs.values()):
        fail(400, "该车友会名称已存在")
    cid = S.next_id("club")
    S.clubs[cid] = {"id": cid, "clubName": name, "details": str(req.get("details", "")).strip(),
                    "province": req.get("province", ""), "city": req.get("city", ""), "brand": req.get("brand", ""),
                    "model": req.get("model", ""), "clubPicPath": rel(req.get("clubPicPath", "")), "clubBgPath": "",
                    "personId": me["id"], "admins": [], "members": [me["id"]], "applies": [], "invites": [],
                    "crtTime": time.strftime("%Y-%m-%d %H:%M:%S")}
    return ok(cid)


def upload(req, key, need_club):
    if need_club or req.get("clubId"):
        c = managed(req)[1]
        c[key] = save_upload(req, "club")
        return ok(c[key])
    req.person()
    return ok(save_upload(req, "club"))


@route("POST", "/club/uploadPic")
def upload_pic(req):
    return upload(req, "clubPicPath", False)


@route("POST", "/club/uploadBg")
def upload_bg(req):
    return upload(req, "clubBgPath", True)


@route("POST", "/club/uploadHpBg")
def upload_hp_bg(req):  # the club picture, changed on the manager's club page
    return upload(req, "clubPicPath", True)


@route("POST PUT", "/club/updateDetails")
def update_details(req):
    c = managed(req)[1]
    c["details"] = str(req.get("details", "")).strip()
    return ok(None)


@route("GET", "/club/lookClub")
def look_club(req):
    c = club_arg(req, "id")
    boss = S.persons.get(c["personId"], {})
    d = club_row(c)
    d.update(number=len(c["members"]), clubBgPath=c["clubBgPath"], roomName=club_room(c["id"]), personId=c["personId"],
             personName=boss.get("nickName", ""), personPic=boss.get("userPic", ""),
             applicationRecord=len(c["applies"]), activityNumber=len(club_teams(c)))
    return ok(d)


@route("GET", "/club/listRandomClub")
def list_random(req):
    me = req.person_opt()
    clubs = list(S.clubs.values())
    d = {"RandomClub": [club_row(c) for c in random.sample(clubs, min(len(clubs), 10))]}
    if me:
        d["joinClub"] = [club_row(c) for c in joined(me["id"])]
    return ok(d)


def near(a, b):
    return not b or b == "全部" or bool(a) and (a in b or b in a)


def screened(req, test):
    last = req.int("lastId", 0) or 0
    found = sorted((c for c in S.clubs.values() if test(c)), key=lambda c: (c["id"] <= last, c["id"]))
    return ok([club_row(c) for c in found[:PAGE]])


@route("GET", "/club/AreaScreening")
def area_screening(req):
    pro, city = req.get("province", ""), req.get("city", "")
    return screened(req, lambda c: near(c["province"], pro) and near(c["city"], city))


@route("GET", "/club/BrandScreening")
def brand_screening(req):
    brand, model = req.get("brand", ""), req.get("type", "")
    return screened(req, lambda c: near(c["brand"], brand) and near(c["model"], model))


@route("GET", "/homepage/searchClub")
def search_club(req):
    key = str(req.get("club", "")).strip()
    return ok([club_row(c) for c in after([c for c in S.clubs.values() if key in c["clubName"]], req)])


@route("GET", "/homepage/interestedClub")
def interested_club(req):
    me = req.person_opt()
    pid = me and me["id"]
    return ok([club_row(c) for c in after([c for c in S.clubs.values() if pid not in c["members"] + c["applies"]], req)])


@route("GET", "/club/listJoinClub")
def list_join(req):
    pid = req.int("personId") or req.person()["id"]
    return ok([club_row(c) for c in joined(pid)])


@route("GET", "/club/getPersonIdentity")
def person_identity(req):
    me = req.person_opt()
    return ok(club_identity(club_arg(req), me and me["id"]))


@route("GET POST", "/club/applyJoinClub")
def apply_join(req):
    me, c = req.person(), club_arg(req)
    if me["id"] in c["members"]:
        fail(400, "您已经是该车友会成员")
    if me["id"] in c["applies"]:
        fail(400, "您已申请加入该车友会，请等待审核")
    c["applies"].append(me["id"])
    return ok(None)


@route("GET", "/club/listApplyMembers")
def list_apply(req):
    me, c = managed(req)
    return ok(member_rows(c, c["applies"], me))


@route("GET PUT POST", "/club/dealApply")
def deal_apply(req):
    c, pid = managed(req)[1], req.int("personId")
    if pid not in c["applies"]:
        fail(400, "该申请不存在")
    c["applies"].remove(pid)
    if req.get("action") == "TRUE" and pid not in c["members"]:
        c["members"].append(pid)
    return ok(None)


@route("GET", "/club/clubNumbers")
def club_numbers(req):
    c, me = club_arg(req), req.person_opt()
    ids = after([{"id": i} for i in c["members"]], req)
    return ok(member_rows(c, [x["id"] for x in ids], me))


@route("GET", "/club/getClubMemberList")
def club_member_list(req):
    return club_numbers(req)


@route("GET", "/club/searchClubMember")
def search_member(req):
    c, me, key = club_arg(req), req.person_opt(), str(req.get("name", "")).strip()
    return ok(member_rows(c, [i for i in c["members"] if key in S.persons.get(i, {}).get("nickName", "")], me))


def target(req):
    me, c = managed(req)
    pid = req.int("personId")
    if pid not in c["members"]:
        fail(400, "该用户不是车友会成员")
    if pid in (c["personId"], me["id"]):
        fail(400, "不能对创建者或自己进行此操作")
    return c, pid


@route("GET PUT POST", "/club/setAdministrator")
def set_admin(req):
    c, pid = target(req)
    c["admins"] = [a for a in c["admins"] if a != pid] + ([pid] if req.get("action") == "TRUE" else [])
    return ok(None)


@route("GET PUT POST", "/club/kickMember")
def kick(req):
    c, pid = target(req)
    c["members"].remove(pid)
    c["admins"] = [a for a in c["admins"] if a != pid]
    return ok(None)


@route("GET PUT POST", "/club/cancleAttentionClub")
def leave(req):
    me, c = req.person(), club_arg(req)
    if me["id"] not in c["members"]:
        fail(400, "您不是该车友会成员")
    if me["id"] == c["personId"]:
        fail(400, "创建者不能退出车友会，请解散车友会")
    c["members"].remove(me["id"])
    c["admins"] = [a for a in c["admins"] if a != me["id"]]
    return ok(None)


@route("GET PUT POST DELETE", "/club/deleteClub")
def delete_club(req):
    me, c = req.person(), club_arg(req)
    if me["id"] != c["personId"]:
        fail(400, "只有创建者才能解散车友会")
    del S.clubs[c["id"]]
    return ok(None)


@route("GET", "/club/personAttention")
def person_attention(req):
    me, c = req.person(), club_arg(req)
    rows = [dict(person_row(S.persons[i], me["id"]), isInvite=0) for i in sorted(follows(me["id"]))
            if i in S.persons and i not in c["members"]]
    return ok(rows)


@route("POST", "/club/inviteNewMembers")
def invite_members(req):
    me, c = managed(req)
    ids = req.get("personIds") or []
    for pid in ids if isinstance(ids, list) else [ids]:
        pid = int(pid)
        if pid not in S.persons or pid in c["members"] or pid in c["invites"]:
            continue
        c["invites"].append(pid)
        add_message(pid, fromPersonId=me["id"], type="clubInvite", handleData=json.dumps({"clubId": c["id"]}),
                    content="%s邀请您加入车友会「%s」" % (me["nickName"], c["clubName"]))
    return ok(None)


@message_handler("clubInvite")
def club_invite_answer(person, msg, state):
    c = S.clubs.get(json.loads(msg["handleData"]).get("clubId")) or fail(400, "车友会不存在")
    if person["id"] in c["invites"]:
        c["invites"].remove(person["id"])
    if state == "agree" and person["id"] not in c["members"]:
        c["members"].append(person["id"])
        if person["id"] in c["applies"]:
            c["applies"].remove(person["id"])


@route("GET", "/club/clubMumbersExceptSelf")
def members_except_self(req):
    me, c = req.person(), S.clubs.get(req.int("clubId"))
    return ok(member_rows(c, [i for i in c["members"] if i != me["id"]], me) if c else [])
