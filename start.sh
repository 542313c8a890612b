#!/usr/bin/env bash
# Starts the program from this folder: builds if needed, routes multicast to the loopback device,
# starts the stand-in NAS (and the stand-in DAS when das-standin.cfg is here), then runs Main.
set -euo pipefail
cd "$(dirname "$0")"
[ -f target/classpath.txt ] && [ -d target/classes ] || mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
ip link set lo multicast on
ip route replace 224.0.0.0/4 dev lo
CP="target/classes:$(cat target/classpath.txt)"
mkdir -p db log
java -cp "$CP" standin.nas.NasServer stubs/nas/box.properties &
NAS=$!
trap 'kill $NAS 2>/dev/null' EXIT
java -cp "$CP" -Djava.library.path=target/native -Djava.net.preferIPv4Stack=true com.alderia.smartNavi2.Main
