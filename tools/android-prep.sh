#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $T/aar-files, puts their classes on the class path
# (into target/classes), and runs Debian's aapt to make R.java and the resource package that
# Robolectric reads.
# usage: android-prep.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$1
T=$2
AARS=$T/aars
CLASSES=$T/classes
RDIR=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR=${JAVA_BIN:+$JAVA_BIN/}jar

mkdir -p "$RDIR"

# each AAR once, then its classes.jar and libs/*.jar into a class folder
unpack() { # <folder of .aar files> <folder to unpack to> <class folder>
  [ -d "$1" ] || return 0
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    dir=$2/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && "$JAR" xf "$aar")
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$3" && "$JAR" xf "$j" && rm -f META-INF/MANIFEST.MF)
      done
      touch "$dir/.unpacked"
    fi
  done
}
unpack "$T/aar-files" "$AARS" "$CLASSES"
unpack "$T/aar-test-files" "$T/aars-test" "$T/test-classes"

# aapt: the app's res first (it wins), then every AAR's res as overlays
args=()
pkgs=()
for dir in "$AARS"/*/; do
  dir=${dir%/}
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ] && { [ -s "$dir/R.txt" ] || { [ ! -e "$dir/R.txt" ] && [ -d "$dir/res" ]; }; }; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${args[@]}" \
  "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$RDIR" \
  -F "$T/resources.ap_"
