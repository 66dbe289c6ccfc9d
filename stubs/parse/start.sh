#!/usr/bin/env bash
# Stand-in for the app's hosted Parse back end (sign-in users, installations, and the
# guide, video and news classes ParseManager queries): the real parse-server from npm
# (package.json, config.json) on PostgreSQL from Debian, loaded with data.json by load.js.
#
# Idempotent: installs PostgreSQL if missing, starts its cluster, creates the role and
# database, installs node_modules, starts parse-server on :1337 in the background unless it
# already answers, then loads data.json (skipped when already loaded; FORCE_LOAD=1 reloads).
# Server:   http://127.0.0.1:1337/parse/   appId tellevio-app, clientKey tellevio-client (the app),
#           restAPIKey tellevio-rest (curl), masterKey tellevio-master (all in config.json).
# Log:      /tmp/parse-server.log (and /tmp/parse-server-logs/)     Pid (process group): /tmp/parse-server.pid
# Stop:     stubs/parse/stop.sh  (or: kill -- -"$(cat /tmp/parse-server.pid)")
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
LOG=/tmp/parse-server.log
PIDFILE=/tmp/parse-server.pid
HEALTH=http://127.0.0.1:1337/parse/health
DB_USER=tellevio
DB_PASS=tellevio
DB_NAME=tellevio_parse

say() { echo "[parse] $*"; }

# Root runs commands directly; anyone else goes through sudo.
as_root() { if [ "$(id -u)" = 0 ]; then "$@"; else sudo "$@"; fi; }

healthy() { curl -sf -m 3 "$HEALTH" 2>/dev/null | grep -q '"ok"'; }

# 1. PostgreSQL from Debian.
if ! command -v pg_ctlcluster >/dev/null 2>&1; then
  say "installing postgresql (apt-get)"
  as_root apt-get update
  as_root env DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi

# The first cluster listed (Debian creates <version>/main on install); make one if none.
read -r PG_VER PG_NAME PG_PORT PG_STATUS < <(pg_lsclusters -h | head -n1 | awk '{print $1, $2, $3, $4}') || true
if [ -z "${PG_VER:-}" ]; then
  PG_VER="$(ls /usr/lib/postgresql | sort -n | tail -n1)"
  PG_NAME=main
  say "creating cluster $PG_VER/$PG_NAME"
  as_root pg_createcluster "$PG_VER" "$PG_NAME"
  read -r PG_VER PG_NAME PG_PORT PG_STATUS < <(pg_lsclusters -h | head -n1 | awk '{print $1, $2, $3, $4}')
fi
if [ "$PG_STATUS" != online ]; then
  say "starting postgresql cluster $PG_VER/$PG_NAME"
  as_root pg_ctlcluster "$PG_VER" "$PG_NAME" start
fi
for _ in $(seq 1 30); do
  pg_isready -q -h 127.0.0.1 -p "$PG_PORT" && break
  sleep 1
done

psql_pg() { as_root runuser -u postgres -- psql -p "$PG_PORT" -v ON_ERROR_STOP=1 -qtAc "$1"; }
if [ "$(psql_pg "SELECT 1 FROM pg_roles WHERE rolname='$DB_USER'")" != 1 ]; then
  say "creating role $DB_USER"
  psql_pg "CREATE ROLE $DB_USER LOGIN PASSWORD '$DB_PASS'"
fi
if [ "$(psql_pg "SELECT 1 FROM pg_database WHERE datname='$DB_NAME'")" != 1 ]; then
  say "creating database $DB_NAME"
  psql_pg "CREATE DATABASE $DB_NAME OWNER $DB_USER"
fi

# 2. parse-server from npm.
cd "$HERE"
if [ ! -d node_modules/parse-server ]; then
  say "npm ci"
  npm ci --no-audit --no-fund
fi

if healthy; then
  say "parse-server already running"
else
  say "starting parse-server (log $LOG)"
  # setsid: its own process group, so stop.sh can end it and its children together.
  # PARSE_SERVER_LOGS_FOLDER: parse-server's log files go under /tmp, not ./logs (the logger
  # made before config.json is read only sees this variable).
  PARSE_SERVER_LOGS_FOLDER=/tmp/parse-server-logs setsid node_modules/.bin/parse-server config.json >"$LOG" 2>&1 < /dev/null &
  echo $! > "$PIDFILE"
  for _ in $(seq 1 60); do
    healthy && break
    if ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
      say "parse-server exited; see $LOG"; tail -n 30 "$LOG"; exit 1
    fi
    sleep 1
  done
  healthy || { say "parse-server did not answer $HEALTH; see $LOG"; exit 1; }
  say "parse-server up"
fi

# 3. The app's classes.
node load.js
