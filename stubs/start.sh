#!/usr/bin/env bash
# Starts the program in MicroEmulator's window with its stand-ins beside it: the e-mail gateway
# (ralbebex.stand.MailGateway, port 8025 as stubs/Tekyeh.jad says) and the receiving Bluetooth
# phone (ralbebex.stand.ObexReceiver, host of the emulated Bluetooth devices). Both stop when
# the window closes.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
java -cp "$cp" ralbebex.stand.MailGateway &
gateway=$!
java -Dbluecove.emu.rmiRegistry=true -cp "$cp" ralbebex.stand.ObexReceiver &
phone=$!
trap 'kill $gateway $phone 2>/dev/null || true' EXIT
sleep 2
mvn -q exec:exec
