#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
# target/classes, their resources and manifest packages go to aapt, which makes R for the app and
# every library package and the resource apks Robolectric reads (target/app.ap_, and target/sport.ap_
# for the sport edition).
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
out=target/aar-unpacked
rm -rf "$out" && mkdir -p "$out" target/classes target/generated-sources/r
res_args=() packages=()
for aar in target/aar/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case "$pkg" in me.dm7.barcodescanner.*|uk.co.senab.photoview) ;; *) packages+=("$pkg") ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
  -I "$framework" -J target/generated-sources/r --extra-packages "$extra" -F target/app.ap_
# The sport edition: src/sport/res overrides values only, so every id stays the same.
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/sport/res -S src/main/res "${res_args[@]}" \
  -I "$framework" -F target/sport.ap_
