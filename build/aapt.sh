#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aar/<scope>/, puts their classes on the
# class path, and runs aapt over the app's resources and theirs: it writes every R the app imports,
# the resources apk (<target>/app.ap_) and the test_config.properties that Robolectric reads.
set -euo pipefail
framework_res=$1
target=$2
base=$(cd "$(dirname "$0")/.." && pwd)
app_packages=cn.elbefen.framework:com.pelnorio.qiezziheader:com.tw.braretro:com.tw.fenmetro:com.tw.norritix:com.tw.velteto
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-unpacked"

res_args=()
packages=$app_packages
for scope_dir in "$target"/aar/*/; do
  scope=$(basename "$scope_dir")
  case "$scope" in test) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
  for aar in "$scope_dir"*.aar; do
    [ -f "$aar" ] || continue
    out=$target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$out" && mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # META-INF stays out; exit 11 is a jar that holds nothing else
      if unzip -Z1 "$jar" | grep '^META-INF/' >/dev/null; then
        unzip -qqo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
      else
        unzip -qqo "$jar" -d "$classes"
      fi
    done
    if [ "$scope" != test ] && [ -f "$out/AndroidManifest.xml" ]; then
      package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
      [ -n "$package" ] && packages=$packages:$package
      if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_args+=(-S "$out/res")
      fi
    fi
  done
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework_res" \
  -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$packages"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=cn.elbefen.mia
PROPS
