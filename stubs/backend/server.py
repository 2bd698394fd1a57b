"""Local stand-in for the app's HTTP backend (Python 3 stdlib only).

Run: python3 stubs/backend/server.py   (127.0.0.1:$CHEYOU_BACKEND_PORT, default 18080; app paths under /app)
The app points at it with -Dcheyou.server=http://127.0.0.1:18080/app.

Areas: every stubs/backend/*.py other than server.py is imported at start. An area module does

    from server import route, ok, fail, S, DATA
    S.clubs = {}                                   # its own tables: plain attributes of the global State
    @route("GET", "/club/lookClub")                # path without /app; "GET POST" for several methods;
    def look_club(req):                            # "{name}" segments match one path part -> req.args
        me = req.person()                          # current person or 401 "用户未登录"/"自动登录失败，请重新登录"
        club = S.clubs.get(req.int("id")) or fail(400, "俱乐部不存在")
        return ok(club)                            # {"result":1,"errorReason":null,"data":club}

Request: req.params (query + form/multipart/JSON body merged; JSON values keep their types), req.get(name, default),
req.int(name, default), req.body (parsed JSON body or None), req.files {field: [Upload(filename, ctype, data)]},
req.file(field="file"), req.save(upload) -> "/app/files/<name>", req.headers, req.person(), req.person_opt().
Replies: ok(data); fail(status, reason) raises -> HTTP status with {"result":0,"errorReason":reason};
raw(body, ctype, status) for pages/images. Any string starting with "/app/" in a JSON reply is made absolute
(http://<Host header>/app/...), so store relative "/app/..." URLs.
State: S.persons {id: person dict}; S.next_id("club") gives 1, 2, ... per name. Fresh per process start.
Person keys: id, mobile, password, persistenceKey, nickName, userPic, sex (1 male, 2 female), signature, province,
city, bgPic, birthDay, unreadMsgCount, isUpload, cars (list; sent as currentCarModel), appKey, crtTime.
DATA (data.json): cities [{province, city}], carModels [{id, brand, model, logoPath}], banners, officialEvents.
Served here: /app/files/<name> (uploads), /app/img/<name> (generated PNG), /app/official/<id>.html.
All handlers run under one lock. Helpers: new_person(**fields), person_by_key(key), DATA (data.json).
Hooks: @profile_hook fn(person, data) edits the login profile (isManageClub, isClubMemberOwner, unreadMsgCount...);
@rooms_hook fn(person) -> {"teamRooms": [...], "clubRooms": [...], "locationRooms": [...]} for /groupChat/listRoom,
whose data is {"teamRooms": [jid...], "clubRooms": [jid...], "locationRooms": [jid...]} (full MUC JIDs made by
team_room(id) = "team<id>@conference.localhost", club_room(id), location_room(team id)).
XMPP: each new person gets a prosody account persistenceKey / XMPP_PASSWORD (prosodyctl; warns if unavailable).
"""
import email.parser, email.policy, glob, importlib, json, os, re, shutil, signal, secrets, struct
import subprocess, sys, threading, time, traceback, zlib
from collections import namedtuple
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlsplit, parse_qsl, unquote

if __name__ == "__main__":
    sys.modules["server"] = sys.modules[__name__]  # areas import "server": one module, one registry

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
PREFIX = "/app"
MUC = "conference.localhost"
XMPP_PASSWORD = "YOUR_XMPP_PASSWORD"  # XMPPServices.PASSWORD
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

Upload = namedtuple("Upload", "filename ctype data")
LOCK = threading.RLock()
ROUTES = {}
PATTERNS = []
PROFILE_HOOKS = []
ROOM_HOOKS = []


class State:
    def __init__(self):
        self._seq = {}
        self.persons = {}
        self.sms = {}
        self.files = {}

    def next_id(self, name):
        self._seq[name] = self._seq.get(name, 0) + 1
        return self._seq[name]


S = State()


class Fail(Exception):
    def __init__(self, status, reason):
        Exception.__init__(self, reason)
        self.status, self.reason = status, reason


class Raw:
    def __init__(self, body, ctype, status=200):
        self.body = body.encode("utf-8") if isinstance(body, str) else body
        self.ctype, self.status = ctype, status


def ok(data=None):
    return {"result": 1, "errorReason": None, "data": data}


def fail(status, reason):
    raise Fail(status, reason)


def raw(body, ctype="text/html; charset=utf-8", status=200):
    return Raw(body, ctype, status)


def route(methods, path):
    def deco(fn):
        for m in methods.replace(",", " ").split():
            if "{" in path:
                rx = re.sub(r"\\\{(\w+)\\\}", r"(?P<\1>[^/]+)", re.escape(path))
                PATTERNS.append((m, re.compile(rx + "$"), fn))
            else:
                ROUTES[(m, path)] = fn
        return fn
    return deco


def profile_hook(fn):
    PROFILE_HOOKS.append(fn)
    return fn


def rooms_hook(fn):
    ROOM_HOOKS.append(fn)
    return fn


def team_room(team_id):
    return "team%s@%s" % (team_id, MUC)


def location_room(team_id):
    return "location%s@%s" % (team_id, MUC)


def club_room(club_id):
    return "club%s@%s" % (club_id, MUC)


def person_by_key(key):
    for p in S.persons.values():
        if key and p["persistenceKey"] == key:
            return p
    return None


def xmpp_register(user):
    if not shutil.which("prosodyctl"):
        print("WARNING: prosodyctl not found, no XMPP account for " + user, flush=True)
        return
    cfg = os.environ.get("CHEYOU_PROSODY_CFG", os.path.join(ROOT, "stubs/xmpp/prosody.cfg.lua"))
    env = dict(os.environ, CHEYOU_PROSODY_DIR=os.environ.get("CHEYOU_PROSODY_DIR", os.path.join(ROOT, "target/prosody")))
    try:
        r = subprocess.run(["prosodyctl", "--config", cfg, "register", user, "localhost", XMPP_PASSWORD],
                           env=env, capture_output=True, text=True, timeout=30)
        if r.returncode:
            print("WARNING: XMPP register %s failed: %s" % (user, (r.stdout + r.stderr).strip()), flush=True)
    except Exception as e:
        print("WARNING: XMPP register %s failed: %s" % (user, e), flush=True)


def new_person(**fields):
    pid = S.next_id("person")
    p = {"id": pid, "mobile": "", "password": "", "persistenceKey": secrets.token_hex(16),
         "nickName": "车友%d" % pid, "userPic": "", "sex": 1, "signature": "", "province": "", "city": "",
         "bgPic": "", "birthDay": "", "unreadMsgCount": 0, "isUpload": 0, "cars": [], "appKey": "",
         "crtTime": time.strftime("%Y-%m-%d %H:%M:%S")}
    p.update(fields)
    S.persons[pid] = p
    xmpp_register(p["persistenceKey"])
    return p


class Request:
    def __init__(self, h, method):
        u = urlsplit(h.path)
        self.method, self.path, self.headers, self.args = method, unquote(u.path), h.headers, {}
        self.host = h.headers.get("Host") or "127.0.0.1:%d" % h.server.server_port
        self.params = dict(parse_qsl(u.query, keep_blank_values=True))
        self.body, self.files = None, {}
        n = int(h.headers.get("Content-Length") or 0)
        data = h.rfile.read(n) if n else b""
        while "chunked" in h.headers.get("Transfer-Encoding", ""):
            size = int(h.rfile.readline().split(b";")[0], 16)
            data += h.rfile.read(size + 2)[:size]
            if not size:
                break
        ctype = h.headers.get("Content-Type", "")
        if ctype.startswith("multipart/"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + data)
            for part in msg.iter_parts():
                name, payload = part.get_param("name", header="content-disposition"), part.get_payload(decode=True)
                if part.get_filename() is not None:
                    self.files.setdefault(name, []).append(Upload(part.get_filename(), part.get_content_type(), payload))
                else:
                    self.params[name] = payload.decode("utf-8", "replace")
        elif data:
            text = data.decode("utf-8", "replace")
            try:
                self.body = json.loads(text)
                if isinstance(self.body, dict):
                    self.params.update(self.body)
            except ValueError:
                self.params.update(parse_qsl(text, keep_blank_values=True))

    def get(self, name, default=None):
        v = self.params.get(name)
        return default if v is None or v == "" else v

    def int(self, name, default=None):
        try:
            return int(self.get(name))
        except (TypeError, ValueError):
            return default

    def file(self, field="file"):
        return (self.files.get(field) or [None])[0]

    def save(self, up):
        name = "%d_%s" % (S.next_id("file"), re.sub(r"[^\w.-]", "_", os.path.basename(up.filename or "f")))
        S.files[name] = (up.ctype, up.data)
        return PREFIX + "/files/" + name

    def person_opt(self):
        return person_by_key(self.headers.get("persistenceKey"))

    def person(self):
        key = self.headers.get("persistenceKey")
        if not key:
            fail(401, "用户未登录")
        return person_by_key(key) or fail(401, "自动登录失败，请重新登录")


def absolute(obj, base):
    if isinstance(obj, str):
        return base + obj if obj.startswith(PREFIX + "/") else obj
    if isinstance(obj, dict):
        return {k: absolute(v, base) for k, v in obj.items()}
    if isinstance(obj, (list, tuple)):
        return [absolute(v, base) for v in obj]
    return obj


def find_route(method, path):
    fn = ROUTES.get((method, path))
    if fn:
        return fn, {}
    for m, rx, fn in PATTERNS:
        mt = rx.match(path)
        if m == method and mt:
            return fn, mt.groupdict()
    return None, None


class Handler(BaseHTTPRequestHandler):
    def handle_any(self, method):
        req, status = None, 500
        try:
            req = Request(self, method)
            path = req.path[len(PREFIX):] if req.path.startswith(PREFIX + "/") else None
            fn, req.args = find_route(method, path) if path else (None, None)
            if not fn:
                fail(404, "接口不存在: %s %s" % (method, req.path))
            with LOCK:
                out = fn(req)
        except Fail as e:
            out = Raw(json.dumps({"result": 0, "errorReason": e.reason}, ensure_ascii=False), "application/json; charset=utf-8", e.status)
        except Exception as e:
            traceback.print_exc()
            out = Raw(json.dumps({"result": 0, "errorReason": "服务器错误: %s" % e}, ensure_ascii=False), "application/json; charset=utf-8", 500)
        if not isinstance(out, Raw):
            out = Raw(json.dumps(absolute(out, "http://" + req.host), ensure_ascii=False), "application/json; charset=utf-8")
        self.send_response(out.status)
        self.send_header("Content-Type", out.ctype)
        self.send_header("Content-Length", str(len(out.body)))
        self.end_headers()
        self.wfile.write(out.body)
        who = req and req.person_opt()
        shown = {k: v for k, v in (req.params if req else {}).items()}
        with LOCK:  # one line at a time: handlers print too (SMS codes)
            print("%s %s %s person=%s %d %s" % (time.strftime("%H:%M:%S"), method, self.path, who and who["id"], out.status,
                                                json.dumps(shown, ensure_ascii=False)[:300]), flush=True)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def do_PUT(self):
        self.handle_any("PUT")

    def do_DELETE(self):
        self.handle_any("DELETE")

    def log_message(self, *args):
        pass


def png(name, w=240, h=160):
    c = zlib.crc32(name.encode())
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    rows = (b"\0" + bytes(((c >> 16) & 255, (c >> 8) & 255, c & 255)) * w) * h
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


@route("GET", "/files/{name}")
def get_file(req):
    f = S.files.get(req.args["name"]) or fail(404, "文件不存在")
    return raw(f[1], f[0])


@route("GET", "/img/{name}")
def get_img(req):
    return raw(png(req.args["name"]), "image/png")


@route("GET", "/official/{id}.html")
def official_page(req):
    ev = next((e for e in DATA["officialEvents"] if str(e["id"]) == req.args["id"]), None) or fail(404, "活动不存在")
    return raw("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body><h1>%s</h1>"
               "<img src='%s' width='100%%'/>%s</body></html>" % (ev["name"], ev["name"], ev["path"], ev["content"]))


def main():
    sys.dont_write_bytecode = True
    sys.path.insert(0, HERE)
    for path in sorted(glob.glob(os.path.join(HERE, "*.py"))):
        name = os.path.basename(path)[:-3]
        if name != "server":
            importlib.import_module(name)
    port = int(os.environ.get("CHEYOU_BACKEND_PORT", "18080"))
    httpd = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    httpd.daemon_threads = True
    stop = lambda *a: threading.Thread(target=httpd.shutdown).start()
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)
    print("backend listening on http://127.0.0.1:%d%s (%d routes)" % (port, PREFIX, len(ROUTES) + len(PATTERNS)), flush=True)
    httpd.serve_forever()
    httpd.server_close()
    print("backend stopped", flush=True)


if __name__ == "__main__":
    main()
