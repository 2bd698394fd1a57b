-- Local XMPP server for the app's chat (Debian prosody 0.12).
-- Data, log and pid go to $CHEYOU_PROSODY_DIR (start.sh sets it; default target/prosody).
local dir = ENV_CHEYOU_PROSODY_DIR or "target/prosody"

run_as_root = true -- CI runs as root; prosody refuses root without this
data_path = dir
pidfile = dir .. "/prosody.pid"
certificates = dir
log = { info = dir .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

modules_enabled = { "roster", "saslauth", "disco", "ping", "private", "vcard", "version", "time" }
modules_disabled = { "s2s", "s2s_auth_certs", "tls" }

VirtualHost "localhost"

Component "conference.localhost" "muc"
    restrict_room_creation = false
    muc_room_locking = false
