#!/bin/bash
# Starts the app: stubs/bank-server as its own process, then SplashScreenActivity in Robolectric,
# printing what the screen it reaches shows.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
java -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" bankserver.BankServer &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=StartApp | grep -v "WARNING: Android SDK"
