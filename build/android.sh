#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes,
# resources for aapt), zips the config package asset, compiles the resources with Debian's aapt into
# target/app.ap_ (the file Robolectric reads) and the library R classes into target/gen, and makes
# the stand-in server's certificate.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/gen" "$T/assets"
mkdir -p "$T/aar" "$T/gen" "$T/assets" "$T/classes"

res=() packages=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Textual fixes aapt (v1) needs for resources written for aapt2.
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# Assets: the committed ones plus the config package zipped from its readable source.
cp -r src/main/assets/. "$T/assets/"
jar --create --no-manifest --file "$T/assets/1.15.zip" -C src/main/configpack .

aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" -A "$T/assets" -J "$T/gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/app.ap_"
# The committed src/main/java/com/galnero/R.java is the app's R.
rm -f "$T/gen/com/galnero/R.java"

if [ ! -f "$T/standin.jks" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext SAN=dns:localhost,dns:api.52vmy.cn,dns:v.api.aa1.cn,dns:fanyi-api.baidu.com,dns:tmt.tencentcloudapi.com,dns:images.example,dns:q1.qlogo.cn,ip:127.0.0.1 \
    -keystore "$T/standin.jks" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
