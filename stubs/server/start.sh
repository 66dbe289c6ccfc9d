#!/bin/sh
# Starts GiftServer.java (the local stand-in for the gift server, the offer server, the country lookup
# and the online settings) in the background and waits until it answers. Does nothing if it already
# answers. Port: $1, else $GIFT_SERVER_PORT, else 8003. Log: $GIFT_SERVER_LOG (default
# /tmp/gift-server-<port>.log); pid in /tmp/gift-server-<port>.pid (stop: kill "$(cat that file)").
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
PORT=${1:-${GIFT_SERVER_PORT:-8003}}
LOG=${GIFT_SERVER_LOG:-/tmp/gift-server-$PORT.log}
PIDFILE=/tmp/gift-server-$PORT.pid
up() { curl -fs -o /dev/null "http://127.0.0.1:$PORT/json"; }

if up; then echo "gift server already up on port $PORT"; exit 0; fi

M2=${M2_REPO:-$HOME/.m2/repository}/com/google/code/gson/gson
GSON=$(ls "$M2"/2.8.*/gson-2.8.*.jar 2>/dev/null | sort -V | tail -n 1)
if [ -z "$GSON" ]; then
    (cd /tmp && mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.5)
    GSON="$M2/2.8.5/gson-2.8.5.jar"
fi

nohup java -Djava.awt.headless=true -Ddata.dir="$DIR" -cp "$GSON" "$DIR/GiftServer.java" "$PORT" >"$LOG" 2>&1 &
echo $! >"$PIDFILE"
i=0
while [ $i -lt 120 ]; do
    if up; then echo "gift server up on port $PORT (pid $(cat "$PIDFILE"), log $LOG)"; exit 0; fi
    if ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then break; fi
    sleep 0.5; i=$((i + 1))
done
echo "gift server did not start on port $PORT; see $LOG" >&2
tail -n 20 "$LOG" >&2
exit 1
