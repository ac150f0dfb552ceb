#!/usr/bin/env bash
# Stand-in for the host platform's start: prepares MariaDB (stubs/db.sh), then serves the API
# under /api on the port of stubs/host.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/db.sh
exec mvn -B -q compile exec:java -Dexec.mainClass=host.ElogHostServer
