#!/bin/sh
# Stop the backend started by start.sh (target/backend.pid), then prosody (stubs/xmpp/stop.sh).
cd "$(dirname "$0")/../.." || exit 1
if [ -f target/backend.pid ]; then
    pid=$(cat target/backend.pid)
    kill "$pid" 2>/dev/null
    i=0
    while kill -0 "$pid" 2>/dev/null && [ $i -lt 50 ]; do i=$((i + 1)); sleep 0.1; done
    rm -f target/backend.pid
    echo "backend: stopped $pid"
fi
sh stubs/xmpp/stop.sh
