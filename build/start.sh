#!/usr/bin/env bash
# Starts the app: builds it, starts the stand-in NAS and launches the manifest's launcher activity under
# Robolectric (AppStart); prints the texts on the screen and saves a PNG of it (app/target/start.png).
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/tools.sh
mvn -B -q --no-transfer-progress install -DskipTests
mvn -B -q --no-transfer-progress -pl app surefire:test -Dtest=AppStart "$@"
