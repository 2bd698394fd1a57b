"""Account area: SMS codes, register, login (password / third party), forgotten password, push key,
logout, person by persistenceKey, chat rooms.

SMS: no SMS can be sent, so each code is printed ("SMS to <phone>: code <code>"); tests read it there.
"""
import random

from server import route, ok, fail, S, new_person, person_by_key, PROFILE_HOOKS, ROOM_HOOKS


def find_mobile(phone):
    return next((p for p in S.persons.values() if phone and p["mobile"] == phone), None)


def profile(p):
    d = {k: p[k] for k in ("id", "nickName", "sex", "persistenceKey", "signature", "bgPic", "userPic",
                           "province", "city", "birthDay", "unreadMsgCount", "isUpload")}
    d.update(currentCarModel=p["cars"], isManageClub=False, isClubMemberOwner=False)
    for hook in PROFILE_HOOKS:
        hook(p, d)
    return d


def send_code(phone):
    S.sms[phone] = "%06d" % random.randint(0, 999999)
    print("SMS to %s: code %s" % (phone, S.sms[phone]), flush=True)
    return ok(None)


def check_code(phone, code):
    if not code or S.sms.get(phone) != str(code):
        fail(400, "验证码错误")
    del S.sms[phone]


@route("POST", "/sendSMS/regist")
def sms_regist(req):
    phone = req.get("userName") or fail(400, "手机号不能为空")
    if find_mobile(phone):
        fail(400, "该用户已存在")
    return send_code(phone)


@route("POST", "/sendSMS/forget")
def sms_forget(req):
    phone = req.get("userName") or fail(400, "手机号不能为空")
    find_mobile(phone) or fail(400, "该用户不存在")
    return send_code(phone)


@route("POST", "/account/regist")
def regist(req):
    phone = req.get("userName") or fail(400, "手机号不能为空")
    if find_mobile(phone):
        fail(400, "该用户已存在")
    password = req.get("password") or fail(400, "密码不能为空")
    check_code(phone, req.get("captcha"))
    p = new_person(mobile=phone, password=password, nickName="车友" + phone[-4:])
    return ok(profile(p))


@route("POST", "/account/login")
def login(req):
    p = find_mobile(req.get("userName")) or fail(400, "该用户不存在")
    if p["password"] != req.get("password"):
        fail(400, "密码错误")
    return ok(profile(p))


@route("POST", "/account/login/thirdParty")
def login_third(req):
    key, kind = req.get("thirdPartyKey") or fail(400, "第三方账号信息不完整"), req.get("type", "")
    p = next((p for p in S.persons.values() if p.get("thirdPartyKey") == key and p.get("thirdType") == kind), None)
    if not p:
        p = new_person(thirdPartyKey=key, thirdType=kind, userPic=req.get("userPic", ""))
        p["nickName"] = req.get("nickName") or p["nickName"]
    return ok(profile(p))


@route("PUT POST", "/account/forget")
def forget(req):
    phone = req.get("userName")
    p = find_mobile(phone) or fail(400, "该用户不存在")
    pw = req.get("newPwd") or fail(400, "密码不能为空")
    if pw != req.get("confirmPwd"):
        fail(400, "两次输入的密码不一致")
    check_code(phone, req.get("captcha"))
    p["password"] = pw
    return ok(None)


@route("POST GET", "/person/putAppKey")
def put_app_key(req):
    p = req.person()
    p["appKey"], p["appType"] = req.get("key", ""), req.get("type", "")
    return ok(None)


@route("POST GET PUT", "/account/loginOut")
def login_out(req):
    req.person()["appKey"] = ""
    return ok(None)


@route("GET POST", "/person/getPersonByPersistenceKey")
def person_by_persistence_key(req):
    p = person_by_key(req.get("persistenceKey")) or fail(400, "用户不存在")
    return ok({"id": p["id"], "nickName": p["nickName"], "personPic": p["userPic"]})


@route("GET", "/groupChat/listRoom")
def list_room(req):
    p = req.person()
    rooms = {"teamRooms": [], "clubRooms": [], "locationRooms": []}
    for hook in ROOM_HOOKS:
        for k, v in hook(p).items():
            rooms.setdefault(k, []).extend(r for r in v if r not in rooms.get(k, []))
    return ok(rooms)
