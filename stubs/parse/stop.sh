#!/usr/bin/env bash
# Stops the parse-server that start.sh started (its process group); PostgreSQL keeps running.
PIDFILE=/tmp/parse-server.pid
if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
  kill -- -"$(cat "$PIDFILE")" && echo "[parse] stopped"
  rm -f "$PIDFILE"
else
  echo "[parse] not running"
fi
