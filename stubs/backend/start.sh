#!/bin/sh
# Start prosody (stubs/xmpp/start.sh) and this backend in the background; wait until both listen.
# Backend pid: target/backend.pid, output: target/backend.log; port $CHEYOU_BACKEND_PORT (default 18080).
cd "$(dirname "$0")/../.." || exit 1
export CHEYOU_PROSODY_DIR="${CHEYOU_PROSODY_DIR:-$PWD/target/prosody}"
port="${CHEYOU_BACKEND_PORT:-18080}"
up() { python3 -c 'import socket,sys; socket.create_connection(("127.0.0.1", int(sys.argv[1])), 1)' "$1" 2>/dev/null; }
sh stubs/xmpp/start.sh || echo "backend: continuing without XMPP" >&2
if up "$port"; then echo "backend: already listening on $port"; exit 0; fi
mkdir -p target
CHEYOU_BACKEND_PORT="$port" nohup python3 -u stubs/backend/server.py >target/backend.log 2>&1 &
echo $! >target/backend.pid
i=0
until up "$port"; do
    i=$((i + 1))
    if [ $i -gt 100 ] || ! kill -0 "$(cat target/backend.pid)" 2>/dev/null; then
        echo "backend: did not start, see target/backend.log" >&2; tail -20 target/backend.log >&2; exit 1
    fi
    sleep 0.1
done
echo "backend: listening on http://127.0.0.1:$port/app (pid $(cat target/backend.pid), log target/backend.log)"
