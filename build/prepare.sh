#!/bin/bash
# Build step run by Maven (generate-sources): stages the app's sources that are in the build,
# then runs Debian's aapt over the app's and the unpacked AARs' resources. It unpacks the AARs' classes, writes and compiles R.java for
# the app and every AAR package, the resource APK and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
staged=$target/staged-src
rdir=$target/generated-sources/r
robo=$target/robolectric

# 1. Sources: src/main/java less what build/excluded-sources.txt still keeps out.
rm -rf "$staged"; mkdir -p "$target"; cp -r src/main/java "$staged"
while read -r path; do
  [ -n "$path" ] && (cd "$staged" && rm -rf $path)
done < build/excluded-sources.txt

# 2. The AARs (copied by Maven to target/aar-files): unpacked, and their classes put into
# target/classes once, as Maven puts no AAR on a class path.
if [ ! -f "$target/classes/.aar-classes" ]; then
  for aar in "$target"/aar-files/*.aar; do
    mkdir -p "$target/aar" && unzip -qo "$aar" -d "$target/aar/$(basename "$aar" .aar)"
  done
  mkdir -p "$target/classes"
  for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  touch "$target/classes/.aar-classes"
fi

# 3. Resources.
res_args=(-S src/main/res)
packages=()
for aar in "$target"/aar/*/; do
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -rf "$rdir"; mkdir -p "$rdir" "$robo/com/android/tools" src/main/assets
# 3b. Assets as Android merges them: the app's own over those of the AARs (PdfBox-Android's glyph lists, fonts).
assets=$target/merged-assets
rm -rf "$assets"; mkdir -p "$assets"
for aar in "$target"/aar/*/; do if [ -d "$aar/assets" ]; then cp -r "$aar/assets/." "$assets/"; fi; done
cp -r src/main/assets/. "$assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$rdir" -F "$robo/resources.ap_"

# R classes are compiled here, as the AARs' own R would be, so the compilers see them as classes.
javac -nowarn -encoding UTF-8 -d "$target/classes" $(find "$rdir" -name R.java)

cat > "$robo/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$assets
android_resource_apk=$PWD/$robo/resources.ap_
android_custom_package=de.tk.apps.android.husteblume
PROPS
