#!/usr/bin/env bash
# Generate-sources step: unpacks the support and Play Services .aar files and androidx.test monitor, then lets aapt
# compile the resources into target/resources.ap_ and write R for the app's packages.
set -euo pipefail
repo=$1 support=$2
mkdir -p target/aar target/classes target/generated-sources/r
for lib in support-v4 appcompat-v7; do
  dir=target/aar/$lib
  mkdir -p "$dir"
  unzip -o -q -d "$dir" "$repo/com/android/support/$lib/$support/$lib-$support.aar"
  unzip -o -q -d target/classes "$dir/classes.jar" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -o -q -d target/classes "$jar" -x 'META-INF/*'
  done
done
for lib in play-services-basement play-services-base; do
  unzip -o -q -d "target/aar/$lib" "$repo/com/google/android/gms/$lib/8.4.0/$lib-8.4.0.aar" classes.jar
  unzip -o -q -d target/classes "target/aar/$lib/classes.jar" -x 'META-INF/*'
done
monitor=$repo/androidx/test/monitor/1.8.0/monitor-1.8.0.aar
[ -e "$monitor" ] && unzip -o -q -d target/aar/monitor "$monitor" classes.jar
args=(-S src/main/res)
for dir in target/aar/appcompat-v7/res target/aar/support-v4/res; do
  [ -d "$dir" ] && args+=(-S "$dir")
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F target/resources.ap_ \
  --extra-packages unnamed:android.support.v7.appcompat
