#!/usr/bin/env bash
# Link app + AAR resources with Debian's aapt (v1) and generate R.java for the
# app package and, via --extra-packages, for every AAR package that has resources.
# Also explodes the AARs that maven-dependency-plugin copied, and packs src/main/assets.
# Usage: aapt.sh <basedir> <build-dir> <framework-res.apk>
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK=$3
AAPT=${AAPT:-aapt}

AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/aapt
OUT=$TARGET/aapt
rm -rf "$GEN" "$OUT" "$AAR_DIR" "$TARGET/aar-test"
mkdir -p "$GEN" "$OUT"

# explode target/aar-files/x-1.0.aar -> target/aar/x-1.0/ (same for test AARs)
explode() {  # <dir with .aar files> <dest dir>
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d "$2/$n"
  done
}
explode "$TARGET/aar-files" "$AAR_DIR"
explode "$TARGET/aar-test-files" "$TARGET/aar-test"

# AAR res/ is written for aapt2; rewrite the constructs aapt v1 rejects:
#  * <id name="x"/>                          -> <item type="id" name="x"/>
#  * <attr format=".." name="android:x"/>    -> <attr name="android:x"/>  (format on a framework attr)
find "$AAR_DIR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'

res_args=()
pkgs=()
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || { echo "no package in $d/AndroidManifest.xml" >&2; exit 1; }
  # an R class is needed for every library that has resources or whose code uses <pkg>.R
  needs_r=
  if [ -d "$d/res" ]; then
    res_args+=(-S "$d/res")
    needs_r=1
  elif [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" '*.class' 2>/dev/null | grep -a "${pkg//.//}/R\$" >/dev/null; then  # no -q: SIGPIPE + pipefail
    needs_r=1
  fi
  [ -z "$needs_r" ] || pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")

cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"

set -x
"$AAPT" package -f -m \
  --auto-add-overlay \
  --extra-packages "$extra" \
  -M "$OUT/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" \
  -A "$BASEDIR/src/main/assets" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
