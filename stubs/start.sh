#!/usr/bin/env bash
# Builds the host stand-in and the plug-in, then starts the host stand-in with the plug-in on a
# workspace folder (default: the sample workspace stubs/workspace). Stop it with Ctrl+C.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -f stubs/pom.xml install
mvn -B -q compile
mvn -B -q -f stubs/host/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -cp "stubs/host/target/classes:$(cat stubs/host/target/classpath.txt)" com.fr.stub.HostMain "$@"
