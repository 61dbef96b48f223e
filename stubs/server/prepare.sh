#!/usr/bin/env bash
# Makes what points the app's fixed host names at the stub server on this machine, in OUT_DIR:
# a hosts file for the JVM (-Djdk.net.hosts.file) and a self-signed certificate for the server
# with a trust store that holds it (-Djavax.net.ssl.trustStore, password "stubstore").
set -euo pipefail
out=${1:?usage: prepare.sh OUT_DIR}
mkdir -p "$out"
echo "127.0.0.1 www.app-vendor.example maps.googleapis.com" > "$out/hosts"
if [ ! -f "$out/truststore.p12" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -keyout "$out/server.key" -out "$out/server.crt" -days 3650 \
        -subj "/CN=www.app-vendor.example" -addext "subjectAltName=DNS:www.app-vendor.example" 2>/dev/null
    keytool -importcert -noprompt -alias appvendor -file "$out/server.crt" -keystore "$out/truststore.p12" \
        -storetype PKCS12 -storepass stubstore >/dev/null
fi
