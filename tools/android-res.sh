#!/usr/bin/env bash
# Runs in generate-sources (from exec-maven-plugin, cwd = project basedir).
# 1) puts the classes.jar of every unpacked AAR on the class path (target/classes, test AARs -> target/test-classes)
# 2) generates R.java (app + every library package) and a binary resources apk with Debian's aapt
# 3) writes Robolectric's build-system config (com/android/tools/test_config.properties)
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
# copy-dependencies left the AAR files in target/aar and target/aar-test: unzip each into a folder of its name
for f in $T/aar/*.aar $T/aar-test/*.aar; do [ -f "$f" ] && { d="${f%.aar}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")"); }; done
for jar in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do [ -f "$jar" ] && (cd $T/classes && jar xf "$OLDPWD/$jar"); done
for jar in $T/aar-test/*/classes.jar $T/aar-test/*/libs/*.jar; do [ -f "$jar" ] && (cd $T/test-classes && jar xf "$OLDPWD/$jar"); done
RES=(-S src/main/res)
for d in $T/aar/*/res; do [ -d "$d" ] && RES+=(-S "$d"); done
# an R class for every library whose R.txt is not empty (its classes.jar references its own R)
PKGS=$(for d in $T/aar/*/; do [ -s "$d/R.txt" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
