#!/usr/bin/env bash
# Builds the app and runs all its tests under Robolectric, with the stand-in service server
# (stubs/server) answering on this machine's port 443. JVM settings, not the app's code, point the
# service's host names at 127.0.0.1 and trust the server's certificate.
set -euo pipefail
cd "$(dirname "$0")/.."

dir=target/stub-server
host=appws.de.service.example
mkdir -p "$dir"
if [ ! -f "$dir/truststore.p12" ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 365 -dname "CN=$host" \
    -ext "SAN=dns:$host" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit
  keytool -exportcert -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
  keytool -importcert -noprompt -alias server -file "$dir/server.crt" \
    -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit
fi
echo "127.0.0.1 $host" > "$dir/hosts"

java stubs/server/KangServer.java 443 "$dir/server.p12" changeit stubs/server/accounts.txt &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
  sleep 0.2
done

mvn -B test "$@"
