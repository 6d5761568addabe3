#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the aar dependencies on the
# class path, makes R.java and the resource apk with aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
res=()
pkgs=com.cs.framework:com.xys.libzxing:com.borax12.materialdaterangepicker
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$t/aars/$name"
  [ "$d" -nt "$aar" ] || { rm -rf "$d"; unzip -qo "$aar" -d "$d"; }
  out="$t/classes"
  case "$name" in *.monitor|*.espresso-idling-resource) out="$t/test-classes" ;; esac
  if [ -f "$d/classes.jar" ]; then
    unzip -qqo "$d/classes.jar" -d "$out"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) -I "$framework" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.wb.mdy
PROPS
