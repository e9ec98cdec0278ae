#!/usr/bin/env bash
# Run by the build in target/: unpacks the AARs that Maven copied, makes R for the app and for
# each library's package with aapt, and tells Robolectric where the manifest and resources are.
# $1: the app's src/main, $2: the framework-res.apk to link against.
set -e
rm -rf aar; mkdir -p aar r classes test-classes/com/android/tools
res=; pkgs=
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi; done
done
for a in test-aars/*.aar; do
  d=aar/$(basename "$a" .aar); unzip -qo "$a" classes.jar -d "$d"; unzip -qo "$d/classes.jar" -d test-classes
done
aapt package -f -m --auto-add-overlay -M "$1/AndroidManifest.xml" -S "$1/res" $res -I "$2" \
  -J r -F resources.ap_ --extra-packages "${pkgs#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$1/AndroidManifest.xml" "$PWD/resources.ap_" \
  > test-classes/com/android/tools/test_config.properties
