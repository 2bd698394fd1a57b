#!/bin/sh
# Stop the prosody started by start.sh (pid from $CHEYOU_PROSODY_DIR/prosody.pid).
cd "$(dirname "$0")/../.." || exit 1
pidf="${CHEYOU_PROSODY_DIR:-$PWD/target/prosody}/prosody.pid"
[ -f "$pidf" ] || { echo "xmpp: not running"; exit 0; }
pid=$(cat "$pidf")
kill "$pid" 2>/dev/null
i=0
while kill -0 "$pid" 2>/dev/null && [ $i -lt 50 ]; do i=$((i + 1)); sleep 0.1; done
rm -f "$pidf"
echo "xmpp: stopped $pid"
