#!/usr/bin/env bash
# Unpacks the support library's AARs (classes into target/classes, res/ for aapt), then runs Debian's aapt:
# R.java for the app and the libraries, and the resource apk that Robolectric loads.
set -euo pipefail
t=target
rm -rf "$t/aar-res" && mkdir -p "$t/aar-res" "$t/classes" "$t/generated-sources/aapt"
res=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$t/aar-res/$name"
  for jar in "$t/aar-res/$name"/classes.jar "$t/aar-res/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  [ -d "$t/aar-res/$name/res" ] && res+=(-S "$t/aar-res/$name/res")
done
rm -rf "$t/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat:android.support.transition \
  -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
