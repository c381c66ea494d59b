#!/bin/bash
# Android resources without Gradle/SDK: Debian's aapt (v1) + framework-res.apk (API 29).
# usage: android-res.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK
#   BUILDDIR/aars/*.aar       app AARs (copied there by maven-dependency-plugin)
#   BUILDDIR/test-aars/*.aar  test-only AARs (androidx.test:monitor, espresso-idling-resource from Robolectric)
# writes: BUILDDIR/resources.ap_ (compiled res + binary manifest; Robolectric's android_resource_apk)
#         BUILDDIR/generated-sources/aapt/**/R.java (same R class in the app package and each library package)
#         AAR classes unpacked into BUILDDIR/classes (test AARs into BUILDDIR/test-classes)
set -euo pipefail
shopt -s nullglob   # AARs may hold an empty libs/ (picasso 2.71828)
BASE=$1; OUT=$2; FW=$3
GEN=$OUT/generated-sources/aapt; EXP=$OUT/aar-exploded
rm -rf "$EXP" "$GEN"; mkdir -p "$OUT/classes" "$OUT/test-classes" "$GEN" "$EXP"

unjar() { # JAR DEST: extract, without META-INF; class names go to $OUT/aar-classes.lst (duplicate check below)
  unzip -Z1 "$1" | grep '\.class$' | sed "s|\$| $(basename "$(dirname "$1")")/$(basename "$1")|" >> "$OUT/aar-classes.lst" || true
  if unzip -Z1 "$1" | grep -q '^META-INF/'; then unzip -qq -o "$1" -x 'META-INF/*' -d "$2"; else unzip -qq -o "$1" -d "$2"; fi
}
explode() { # AAR DIR CLASSDEST
  mkdir -p "$2"; unzip -qq -o "$1" -d "$2"
  if [ -f "$2/classes.jar" ]; then unjar "$2/classes.jar" "$3"; fi
  if [ -d "$2/libs" ]; then for j in "$2"/libs/*.jar; do unjar "$j" "$3"; done; fi
}

RES=(); PKGS=(); : > "$OUT/aar-classes.lst"
for aar in "$OUT"/aars/*.aar; do
  d=$EXP/$(basename "$aar" .aar)
  explode "$aar" "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  # a library with a non-empty R.txt has classes that read <its package>.R at run time
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ -d "$OUT/test-aars" ]; then
  for aar in "$OUT"/test-aars/*.aar; do explode "$aar" "$EXP/test-$(basename "$aar" .aar)" "$OUT/test-classes"; done
fi

# unzip -o would silently let one AAR's class overwrite another's: report any class shipped twice
dups=$(awk '{print $1}' "$OUT/aar-classes.lst" | sort | uniq -d)
if [ -n "$dups" ]; then echo "android-res.sh: WARNING: classes in more than one AAR:" >&2; for c in $dups; do grep -F "$c " "$OUT/aar-classes.lst" >&2; done; fi

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES[@]}" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) -I "$FW" -J "$GEN" -F "$OUT/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)"
