#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes.jar into target/classes,
# then runs aapt once over the app's res/ and every AAR's res/ to write the R classes and
# target/resources.ap_, and points Robolectric at that file. Usage: scripts/aapt.sh <target dir> <project dir>
set -euo pipefail
target=$1
base=$2
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
args=() pkgs=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aars/${aar##*/}.d"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=velvazo.helloworld\n' "$target/resources.ap_" \
  > "$target/test-classes/com/android/tools/test_config.properties"
