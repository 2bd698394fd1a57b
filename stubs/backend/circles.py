"""Circles area: posts ("circles") of persons, in a club or not, with pictures, comments and praises.

S.circles {id: {id, personId, clubId (None outside a club), content, images [url], time, crtTime,
praises [{id, circleId, personId, time, crtTime, read}], comments [{id, circleId, personId, personIdTo,
content, time, crtTime, read}]}}. "read" turns true once the post's author fetched it through
/comment/listAllNoReadComment. Feeds are newest first, paged by lastId (ids below it), 10 a page.
Helper: circle_row(c) gives the post as the app's ClubCircleBean/OneCircleBean rows read it.
"""
import time

from server import route, ok, fail, S

S.circles = {}
PAGE = 10


def ago(t):
    s = int(time.time() - t)
    if s < 60:
        return "刚刚"
    if s < 3600:
        return "%d分钟前" % (s // 60)
    if s < 86400:
        return "%d小时前" % (s // 3600)
    return "%d天前" % (s // 86400) if s < 30 * 86400 else time.strftime("%Y-%m-%d", time.localtime(t))


def who(pid):
    p = S.persons.get(pid) or {}
    return p.get("nickName"), p.get("userPic") or None


def opt_id(req, name):
    v = req.int(name)
    return v if v else None


def praise_row(c, pr):
    name, pic = who(pr["personId"])
    return {"id": pr["id"], "circleId": c["id"], "personId": pr["personId"], "personName": name, "personPic": pic,
            "crtTime": pr["crtTime"], "releaseTime": ago(pr["time"])}


def comment_row(c, m):
    name, pic = who(m["personId"])
    return {"id": m["id"], "circleId": c["id"], "content": m["content"], "personId": m["personId"], "personName": name,
            "personPic": pic, "personIdTo": m["personIdTo"], "personNameTo": m["personIdTo"] and who(m["personIdTo"])[0],
            "personIdThird": c["personId"], "personNameThird": who(c["personId"])[0], "crtTime": m["crtTime"],
            "releaseTime": ago(m["time"])}


def circle_row(c):
    name, pic = who(c["personId"])
    return {"id": c["id"], "personId": c["personId"], "clubId": c["clubId"], "personName": name, "personPic": pic,
            "content": c["content"], "crtTime": c["crtTime"], "releaseTime": ago(c["time"]),
            "clubCirclePraise": [praise_row(c, pr) for pr in c["praises"]],
            "clubCircleComment": [comment_row(c, m) for m in c["comments"]],
            "circleImage": [{"path": u} for u in c["images"]]}


def feed(req, pick):
    last = req.int("lastId", 0) or float("inf")
    cs = sorted((c for c in S.circles.values() if c["id"] < last and pick(c)), key=lambda c: -c["id"])
    return ok([circle_row(c) for c in cs[:PAGE]])


def circle(req, name="circleId"):
    return S.circles.get(req.int(name)) or fail(400, "圈子不存在")


@route("POST", "/circle/createClubCircle")
def create_circle(req):
    me, club = req.person(), opt_id(req, "clubId")
    if club:
        cl = getattr(S, "clubs", {}).get(club) or fail(400, "车友会不存在")
        if me["id"] not in cl["members"]:
            fail(400, "只有车友会成员才能发布圈子")
    c = {"id": S.next_id("circle"), "personId": me["id"], "clubId": club, "content": str(req.get("content", "")),
         "images": [], "praises": [], "comments": [], "time": time.time(), "crtTime": time.strftime("%Y-%m-%d %H:%M:%S")}
    S.circles[c["id"]] = c
    return ok(c["id"])


@route("POST", "/circle/uploadImage")
def upload_image(req):
    me = req.person()
    up = req.file() or fail(400, "请选择图片")
    c = None
    if opt_id(req, "circleId"):
        c = circle(req)
        if c["personId"] != me["id"]:
            fail(400, "只能给自己的圈子上传图片")
    url = req.save(up)
    if c:
        c["images"].append(url)
    return ok(url)


@route("GET", "/circle/listAllCircle")
def list_all_circle(req):
    me = req.person()
    return feed(req, lambda c: c["personId"] == me["id"])


@route("GET", "/circle/list")
def list_person_circle(req):
    pid = req.int("personId") or fail(400, "用户不存在")
    return feed(req, lambda c: c["personId"] == pid)


@route("GET", "/circle/listClubCircle")
def list_club_circle(req):
    club = req.int("clubId") or fail(400, "车友会不存在")
    return feed(req, lambda c: c["clubId"] == club)


@route("GET", "/circle/lookClubCircle")
def look_circle(req):
    return ok(circle_row(circle(req)))


@route("GET POST DELETE", "/circle/deleteClubCircle")
def delete_circle(req):
    me, c = req.person(), circle(req, "id")
    if c["personId"] != me["id"]:
        fail(400, "只能删除自己的圈子")
    del S.circles[c["id"]]
    return ok(None)


@route("POST", "/comment/createClubCircleComment")
def create_comment(req):
    me, c = req.person(), circle(req)
    content = str(req.get("content", "")).strip() or fail(400, "评论内容不能为空")
    to = opt_id(req, "personIdTo")
    m = {"id": S.next_id("comment"), "circleId": c["id"], "personId": me["id"], "personIdTo": to if to in S.persons else None,
         "content": content, "time": time.time(), "crtTime": time.strftime("%Y-%m-%d %H:%M:%S"), "read": False}
    c["comments"].append(m)
    return ok(comment_row(c, m))


@route("GET", "/comment/listClubCircleComment")
def list_comment(req):
    c = circle(req)
    return ok([comment_row(c, m) for m in c["comments"]])


@route("GET POST DELETE", "/comment/deleteClubCircleComment")
def delete_comment(req):
    me, cid = req.person(), req.int("commentId")
    for c in S.circles.values():
        for m in c["comments"]:
            if m["id"] == cid:
                if me["id"] not in (m["personId"], c["personId"]):
                    fail(400, "只能删除自己的评论")
                c["comments"].remove(m)
                return ok(None)
    fail(400, "评论不存在")


@route("GET POST", "/praise/createCirclePraise")
def praise(req):
    me, c = req.person(), circle(req)
    mine = [pr for pr in c["praises"] if pr["personId"] == me["id"]]
    if mine:
        c["praises"].remove(mine[0])
        return ok({"type": "N"})
    c["praises"].append({"id": S.next_id("praise"), "circleId": c["id"], "personId": me["id"], "time": time.time(),
                         "crtTime": time.strftime("%Y-%m-%d %H:%M:%S"), "read": False})
    return ok({"type": "Y"})


@route("GET", "/comment/listAllNoReadComment")
def no_read_comments(req):
    me, out = req.person(), []
    for c in S.circles.values():
        if c["personId"] != me["id"]:
            continue
        image = {"path": c["images"][0]} if c["images"] else None
        for kind, items in (("comment", c["comments"]), ("praise", c["praises"])):
            for it in items:
                if it["read"] or it["personId"] == me["id"]:
                    continue
                it["read"] = True
                out.append((it["time"], {"method": kind, "body": {
                    "type": kind, "content": c["content"], "clubCircleImage": image,
                    "clubComment": comment_row(c, it) if kind == "comment" else None,
                    "praise": praise_row(c, it) if kind == "praise" else None}}))
    return ok([d for t, d in sorted(out, key=lambda x: x[0])])
