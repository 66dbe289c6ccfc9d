#!/usr/bin/env bash
# Builds the app and runs the tests: installs aapt and framework-res where absent, starts the local
# servers (stubs/start.sh), then mvn test.
set -euo pipefail
cd "$(dirname "$0")/.."
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] || {
  apt-get update -q && apt-get install -y -q aapt android-framework-res; }
bash stubs/start.sh
mvn -B test
