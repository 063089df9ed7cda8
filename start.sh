#!/usr/bin/env bash
# Local try: builds, starts the H2 stand-in of the database with the schema and the sample rows,
# opens the softphone window for agent 1010009 in the applet-host stand-in, and runs the CTMP
# stand-in server with its console in the foreground (call / answer / hangup).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests compile org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath \
    -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
URL="jdbc:h2:tcp://127.0.0.1:6351/mem:SOFTPHONE;MODE=Oracle;DB_CLOSE_DELAY=-1"

java -cp "$CP" org.h2.tools.Server -tcp -tcpPort 6351 -ifNotExists &
PIDS=$!
trap 'kill $PIDS 2>/dev/null' EXIT
sleep 2
for f in schema sample-data; do
    java -cp "$CP" org.h2.tools.RunScript -url "$URL" -user softphone -password softphone \
        -script src/main/resources/db/$f.sql
done

# the softphone opens the CTMP server at start, so it waits a moment for the server below
(sleep 3; exec java -cp "$CP" applethost.AppletHost softphone.Softphone target/classes ID=1010009 DEBUG=true) &
PIDS="$PIDS $!"
java -cp "$CP" ctmp.CtmpServer 9500
