#!/bin/sh
# Makes the certificate of the API replacement (stubs/server) on this machine, for every host the
# app names, and a trust store (the JDK's own authorities plus that certificate) that the test
# JVM is given with -Djavax.net.ssl.trustStore.
set -e
dir=target/tls
[ -f $dir/trust.p12 ] && exit 0
mkdir -p $dir
hosts=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
  -ext "SAN=$hosts,ip:127.0.0.1" -keystore $dir/api.p12 -storetype PKCS12 \
  -storepass changeit -keypass changeit
keytool -exportcert -alias api -keystore $dir/api.p12 -storepass changeit -file $dir/api.cer
keytool -importkeystore -srckeystore "$(dirname "$(dirname "$(readlink -f "$(which java)")")")/lib/security/cacerts" \
  -srcstorepass changeit -destkeystore $dir/trust.p12 -deststoretype PKCS12 -deststorepass changeit -noprompt >/dev/null 2>&1 || true
keytool -importcert -noprompt -alias api -file $dir/api.cer -keystore $dir/trust.p12 \
  -storetype PKCS12 -storepass changeit
