#!/usr/bin/env bash
# Starts the local servers the app talks to (both idempotent): the gift/offer/country/online-settings
# stand-in on http://127.0.0.1:8003 and parse-server on http://127.0.0.1:1337/parse/.
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
bash "$HERE/server/start.sh"
bash "$HERE/parse/start.sh"
