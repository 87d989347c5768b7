#!/usr/bin/env bash
# Builds everything and runs the tests on a clean checkout, installing what the machine lacks.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/tools.sh
mvn -B --no-transfer-progress verify "$@"
