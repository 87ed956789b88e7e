#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (classes onto the class paths, res kept
# for aapt), then links the app's resources with Debian's aapt: R.java for the app and for the
# libraries that read their own R, and the resources apk that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
for kind in main test; do
  classes=$target/classes; [ $kind = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d "$classes"; fi
  done
  rm -rf "$classes/META-INF"
done
mkdir -p "$target/generated-sources/r" "$target/android/assets"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" \
  -S "$target/aar/main/com.android.support.recyclerview-v7/res" \
  -S "$target/aar/main/com.android.support.support-compat/res" \
  --extra-packages android.support.v7.recyclerview:android.support.compat \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/android/resources.ap_"
