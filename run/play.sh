#!/bin/bash
# Builds the game and starts it in MicroEmulator 2.0.4 (240x320, soft keys F1/F2), RMS kept in files under run/home.
#   bash run/play.sh              a MicroEmulator window (needs DISPLAY)
#   bash run/play.sh --headless   no window (org.microemu.app.Headless)
# The leaderboard stand-in (stubs/) is started on 127.0.0.1:8765 beside it, as the JAD's Gamarama-URL expects.
set -e
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests package dependency:copy-dependencies -DoutputDirectory=target/lib -DincludeScope=provided
MAIN=org.microemu.app.Main
[ "$1" = "--headless" ] && MAIN=org.microemu.app.Headless
HOMEDIR=$PWD/run/home; mkdir -p "$HOMEDIR"
CP="target/classes:run:$(ls target/lib/*.jar | tr '\n' ':')"
java -cp "$CP" stubs.leaderboard.LeaderboardServer 8765 & SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:$PWD/run/asound-null.conf java -Duser.home="$HOMEDIR" -cp "$CP" $MAIN \
    --logCallLocation false --rms file --device moto240/device.xml \
    com.alvazo.pinball.GameMIDlet --propertiesjad run/pinball.jad --quit
