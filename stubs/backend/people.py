"""People area: follows, person lists and homepages, profile and pictures, inbox messages, feedback,
cities, car brands and owner certification.

Tables: S.follows {(followerId, followedId)}; S.messages [{id, personId (to), fromPersonId, fromUserNickName,
fromUserPic, type, content, state, handleData, crtTime}]; S.certifications [{id, personId, carModelId,
drivingLicencePic, state "0" under review / "1" passed / "2" rejected}]; S.feedbacks.
A person's "cars" hold only the passed cars (rows like carModels: id, brand, model, logoPath, state "1").
Helpers: person_row(p, me), is_friend(me, other), add_message(to_person_id, **fields),
@message_handler(type) fn(person, msg, state) runs when a message is agreed to or refused.
GET /admin/reviewCar?personId=&carModelId=&state=1|2 decides a certification (no screen in the app does).
"""
import time

from server import route, ok, fail, S, DATA, profile_hook

S.follows = set()
S.messages = []
S.certifications = []
S.feedbacks = []
MESSAGE_HANDLERS = {}
PAGE = 20


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def message_handler(kind):
    def deco(fn):
        MESSAGE_HANDLERS[kind] = fn
        return fn
    return deco


def add_message(to_person_id, **fields):
    frm = S.persons.get(fields.get("fromPersonId"))
    m = {"id": S.next_id("message"), "personId": to_person_id, "fromPersonId": frm and frm["id"],
         "fromUserNickName": frm and frm["nickName"], "fromUserPic": frm and frm["userPic"] or None, "type": "",
         "content": "", "state": "unread", "handleData": None, "crtTime": now()}
    m.update(fields)
    S.messages.append(m)
    return m


@profile_hook
def unread_count(p, d):
    d["unreadMsgCount"] = sum(1 for m in S.messages if m["personId"] == p["id"] and m["state"] == "unread")


def follows(pid):
    return [b for a, b in S.follows if a == pid]


def fans(pid):
    return [a for a, b in S.follows if b == pid]


def is_friend(me, other):
    """0 I do not follow other, 1 I follow other, 2 we follow each other."""
    if not me or (me, other) not in S.follows:
        return 0
    return 2 if (other, me) in S.follows else 1


def is_create_club(pid):
    return "TRUE" if any(c["personId"] == pid for c in getattr(S, "clubs", {}).values()) else "FALSE"


def person_row(p, me=None):
    pid = p["id"]
    return {"id": pid, "nickName": p["nickName"], "sex": p["sex"], "signature": p["signature"],
            "isCreateClub": is_create_club(pid), "isFriend": is_friend(me, pid),
            "fansCount": len(fans(pid)), "friendCount": len(follows(pid)),
            "personPic": {"path": p["userPic"]}, "path": p["userPic"], "currentCarModel": p["cars"], "carModel": p["cars"]}


def page(ids, req, num=PAGE):
    last, num = req.int("lastId", 0), req.int("num", num)
    return sorted(i for i in set(ids) if i > last and i in S.persons)[:max(num, 0)]


def rows(ids, req, num=PAGE):
    me = req.person_opt()
    return ok([person_row(S.persons[i], me and me["id"]) for i in page(ids, req, num)])


def person_arg(req, name="personId"):
    pid = req.int(name)
    if pid is None:
        me = req.person_opt() or fail(400, "用户不存在")
        return me
    return S.persons.get(pid) or fail(400, "用户不存在")


@route("GET POST", "/friend/addFriend")
def add_friend(req):
    me = req.person()
    to = req.int("toPersonId")
    if to not in S.persons:
        fail(400, "用户不存在")
    if to == me["id"]:
        fail(400, "不能关注自己")
    S.follows.symmetric_difference_update({(me["id"], to)})
    return ok({"isFriend": is_friend(me["id"], to)})


@route("GET", "/homepage/interestedPerson")
def interested_person(req):
    me = req.person_opt()
    mine = set(follows(me["id"])) | {me["id"]} if me else set()
    return rows([i for i in S.persons if i not in mine], req)


@route("GET", "/homepage/Attention")
def attention(req):
    return rows(follows(person_arg(req)["id"]), req)


@route("GET", "/homepage/Fans")
def fans_list(req):
    return rows(fans(person_arg(req)["id"]), req)


@route("GET", "/auto/personOther")
def person_other(req):
    pid = person_arg(req)["id"]
    return ok({"friendCount": len(follows(pid)), "fansCount": len(fans(pid))})


@route("GET", "/person/lookOtherHomepage")
def look_other(req):
    p, me = person_arg(req), req.person_opt()
    d = person_row(p, me and me["id"])
    d.update({k: p[k] for k in ("province", "city", "bgPic", "birthDay")})
    return ok(d)


@route("GET", "/person/firstCreateFriendInformation")
def my_friends(req):
    me = req.person()
    return ok([dict(person_row(S.persons[i], me["id"]), isInvite=0) for i in sorted(follows(me["id"])) if i in S.persons])


@route("GET", "/person/getAllUsers")
def all_users(req):
    me, name = req.person_opt(), req.get("name", "").strip()
    return rows([i for i, p in S.persons.items() if name in p["nickName"] and not (me and i == me["id"])], req)


@route("PUT POST", "/person/revise")
def revise(req):
    p = req.person()
    if "nickName" in req.params and not str(req.get("nickName", "")).strip():
        fail(400, "昵称不能为空")
    for k in ("nickName", "signature", "province", "city", "birthDay"):
        if k in req.params:
            p[k] = str(req.params[k] or "").strip()
    if req.int("sex") in (1, 2):
        p["sex"] = req.int("sex")
    return ok({k: p[k] for k in ("id", "nickName", "signature", "sex", "province", "city", "birthDay")})


def upload_to(req, key):
    p = req.person()
    up = req.file() or fail(400, "请选择图片")
    url = req.save(up)
    if key:
        p[key] = url
    return ok(url)


@route("POST", "/personPic/upload")
def person_pic(req):
    return upload_to(req, "userPic")


@route("POST", "/person/bgPig/upload")
def person_bg(req):
    return upload_to(req, "bgPic")


@route("POST", "/person/upload")
def licence_upload(req):
    return upload_to(req, None)


@route("GET", "/homepage/friendNewStatus")
def friend_new_status(req):
    mine = set(follows(req.person()["id"]))
    posts = [c for c in getattr(S, "circles", {}).values() if c["personId"] in mine and c["personId"] in S.persons]
    if not posts:
        return ok(None)
    c = max(posts, key=lambda c: c["id"])
    p = S.persons[c["personId"]]
    return ok({"personName": p["nickName"], "personId": p["id"], "personPic": p["userPic"] or None})


@route("GET", "/homepage/connectBanner")
def connect_banner(req):
    return ok(DATA["banners"])


@route("GET", "/message/list")
def message_list(req):
    me = req.person()
    return ok(sorted((m for m in S.messages if m["personId"] == me["id"]), key=lambda m: -m["id"]))


@route("PUT POST", "/message/handle")
def message_handle(req):
    me, state = req.person(), req.get("state")
    m = next((m for m in S.messages if m["id"] == req.int("id") and m["personId"] == me["id"]), None) or fail(400, "消息不存在")
    if state == "delete":
        S.messages.remove(m)
    elif state == "alreadyRead":
        if m["state"] == "unread":
            m["state"] = state
    elif state in ("agree", "refuse"):
        if not m["handleData"]:
            fail(400, "该消息无需处理")
        if m["state"] in ("agree", "refuse"):
            fail(400, "该消息已处理")
        fn = MESSAGE_HANDLERS.get(m["type"])
        if fn:
            fn(me, m, state)
        m["state"] = state
    else:
        fail(400, "未知的处理方式")
    return ok(None)


@route("POST", "/system/submitFeedBack")
def feedback(req):
    content = str(req.get("content", "")).strip() or fail(400, "反馈内容不能为空")
    fb = {"id": S.next_id("feedback"), "personId": req.get("personId"), "content": content, "crtTime": now()}
    S.feedbacks.append(fb)
    print("Feedback %(id)s from person %(personId)s: %(content)s" % fb, flush=True)
    return ok(None)


def grouped(items, key):
    order = {}
    for it in items:
        order.setdefault(it[key], len(order))
    return sorted(items, key=lambda it: order[it[key]])


@route("GET", "/system/listCity")
def list_city(req):
    return ok(grouped(DATA["cities"], "province"))


@route("GET", "/system/selectCity")
def select_city(req):
    key = req.get("cityName", "").strip()
    return ok([c for c in grouped(DATA["cities"], "province") if key and (key in c["city"] or key in c["province"])])


@route("GET", "/person/listBrand")
def list_brand(req):
    return ok(grouped(DATA["carModels"], "brand"))


@route("GET", "/person/selectBrand")
def select_brand(req):
    key = req.get("name", "").strip()
    return ok([c for c in grouped(DATA["carModels"], "brand") if key and (key in c["brand"] or key in c["model"]
                                                                           or key in c["brand"] + c["model"])])


def car_row(model_id, state):
    c = next((c for c in DATA["carModels"] if c["id"] == model_id), None)
    return c and dict(c, state=state)


@route("POST", "/person/approve")
def approve(req):
    me = req.person()
    mid = req.int("carModelId")
    if not car_row(mid, "0"):
        fail(400, "请选择车型")
    pic = req.get("drivingLicencePic") or fail(400, "请上传驾驶证照片")
    c = next((c for c in S.certifications if c["personId"] == me["id"] and c["carModelId"] == mid), None)
    if c and c["state"] != "2":
        fail(400, "该车型已认证或正在审核")
    if not c:
        c = {"id": S.next_id("certification"), "personId": me["id"], "carModelId": mid}
        S.certifications.append(c)
    c.update(drivingLicencePic=pic, state="0", crtTime=now())
    me["isUpload"] = 1
    return ok(car_row(mid, "0"))


@route("GET POST", "/admin/reviewCar")
def review_car(req):
    pid, mid, state = req.int("personId"), req.int("carModelId"), req.get("state", "1")
    c = next((c for c in S.certifications if c["personId"] == pid and c["carModelId"] == mid and c["state"] == "0"), None)
    if not c or state not in ("1", "2"):
        fail(400, "没有待审核的认证")
    c["state"] = state
    p = S.persons[pid]
    p["cars"] = [car_row(x["carModelId"], "1") for x in S.certifications if x["personId"] == pid and x["state"] == "1"]
    return ok(car_row(mid, state))


@route("GET", "/person/currentCarModel")
def current_car_model(req):
    return ok(person_arg(req, "id")["cars"])


@route("GET", "/person/getAllCarModel")
def all_car_model(req):
    pid = person_arg(req, "id")["id"]
    return ok([car_row(c["carModelId"], c["state"]) for c in S.certifications if c["personId"] == pid])
