#!/usr/bin/env bash
# Starts the program from this folder: builds if needed, then, in a network namespace holding only
# the loopback device (the program's BootP multicast stays on this machine), starts the stand-in
# NAS (and the stand-in DAS when das-standin.cfg is here) and runs Main.
set -euo pipefail
cd "$(dirname "$0")"
if [ "${1:-}" != "--inside" ]; then
  [ -f target/classpath.txt ] && [ -d target/classes ] && [ -d target/native ] ||
    mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
  exec .ci/isolated "$0" --inside
fi
CP="target/classes:$(cat target/classpath.txt)"
mkdir -p db log
# lines typed here go to the stand-in NAS ("onetouch" presses its one-touch backup button)
exec 3<&0
java -cp "$CP" -Djava.net.preferIPv4Stack=true standin.nas.NasServer stubs/nas/box.properties <&3 &
NAS=$!
# a second box of the product the user and volume plug-ins serve, on 127.0.0.2
java -cp "$CP" -Djava.net.preferIPv4Stack=true standin.nas.NasServer stubs/nas/vessraid.properties < /dev/null &
NAS2=$!
# a third, reached over the internet only (config "Internet NAS", which no dialog of the program writes)
java -cp "$CP" -Djava.net.preferIPv4Stack=true standin.nas.NasServer stubs/nas/netbox.properties < /dev/null &
NAS3=$!
trap 'kill $NAS $NAS2 $NAS3 2>/dev/null' EXIT
grep -qs '^Internet' db/config.cfg || echo 'Internet\ NAS=127.0.0.3\:443|' >> db/config.cfg
java -cp "$CP" -Djava.library.path=target/native -Djava.net.preferIPv4Stack=true com.alderia.smartNavi2.Main
