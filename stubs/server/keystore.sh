#!/bin/bash
# Stands in for the backend's real TLS certificate: a self-signed key pair for every host in
# stubs/hosts (the server's keystore) and a truststore with just its certificate (for the test JVM).
# Usage: keystore.sh <output dir>. Password: stubpass. Skips when both stores exist.
set -e
out=$1
ks=$out/stub-keystore.p12 ts=$out/stub-truststore.p12 pem=$out/stub-cert.pem
[ -f "$ks" ] && [ -f "$ts" ] && exit 0
mkdir -p "$out"
rm -f "$ks" "$ts" "$pem"
san=$(awk '!/^#/ {print "dns:" $2}' "$(dirname "$0")/../hosts" | paste -sd,)
keytool -genkeypair -keystore "$ks" -storetype PKCS12 -storepass stubpass -alias stub \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.mall.example -ext "SAN=$san"
keytool -exportcert -keystore "$ks" -storepass stubpass -alias stub -rfc -file "$pem"
keytool -importcert -noprompt -keystore "$ts" -storetype PKCS12 -storepass stubpass -alias stub -file "$pem"
