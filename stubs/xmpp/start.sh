#!/bin/sh
# Start the local prosody (stubs/xmpp/prosody.cfg.lua) unless 127.0.0.1:5222 already listens; wait until it does.
# Data, log and pid: $CHEYOU_PROSODY_DIR (default <project>/target/prosody).
cd "$(dirname "$0")/../.." || exit 1
export CHEYOU_PROSODY_DIR="${CHEYOU_PROSODY_DIR:-$PWD/target/prosody}"
up() { python3 -c 'import socket,sys; socket.create_connection(("127.0.0.1", int(sys.argv[1])), 1)' "$1" 2>/dev/null; }
if up 5222; then echo "xmpp: already listening on 5222"; exit 0; fi
command -v prosody >/dev/null || { echo "xmpp: prosody not installed" >&2; exit 1; }
mkdir -p "$CHEYOU_PROSODY_DIR"
prosody -D --config "$PWD/stubs/xmpp/prosody.cfg.lua" || exit 1
i=0
until up 5222; do
    i=$((i + 1)); [ $i -gt 100 ] && { echo "xmpp: prosody did not start, see $CHEYOU_PROSODY_DIR/prosody.log" >&2; exit 1; }
    sleep 0.1
done
echo "xmpp: prosody listening on 127.0.0.1:5222 (pid $(cat "$CHEYOU_PROSODY_DIR/prosody.pid" 2>/dev/null))"
