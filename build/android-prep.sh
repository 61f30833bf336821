#!/bin/bash
# Android inputs for a plain Maven build (run by exec-maven-plugin at generate-sources).
#  1. unzips each AAR that maven-dependency-plugin copied to target/aar-files
#     (classes.jar, libs/, res/, assets/, AndroidManifest.xml) into target/aars/<name>/
#  2. unzips every AAR's classes.jar and libs/*.jar into target/classes, which is on the
#     kotlinc, javac and surefire class paths (Maven itself puts no AAR on a class path)
#  3. runs Debian's aapt: R.java for the app package and for each AAR package
#     (--extra-packages), and target/resources.ap_ (compiled resources + assets) for Robolectric
# usage: android-prep.sh BASEDIR BUILDDIR FRAMEWORK_JAR_OR_APK
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aars; classes=$target/classes; gen=$target/generated-sources/aapt
mkdir -p "$aars" "$classes"

# drop unpacked AARs that are no longer dependencies (their classes stay until mvn clean)
for d in "$aars"/*/; do
  if [ -d "$d" ] && [ ! -e "$target/aar-files/$(basename "$d").aar" ]; then rm -rf "$d"; fi
done

for f in "$target"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d=$aars/$(basename "$f" .aar)
  [ "$d/.done" -nt "$f" ] && continue                       # unpacked by an earlier build
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' \
    -d "$d" 2>/dev/null || true                             # not every AAR has every part
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -e "$j" ] || continue
    unzip -q -o "$j" -d "$classes" \
      -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
  done
  # Debian's aapt is aapt v1: it can't read two things AAPT2-era AARs carry in values/:
  # <id name="x"/> and a format= on a framework attribute inside declare-styleable.
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
      -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
  # aapt -I is Debian's framework-res.apk (API 29): drop the later framework attribute lStar
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"/d' \
      -e '/<item name="android:lStar"/d' -e 's# android:lStar="[^"]*"##g' {} +
  fi
  touch "$d/.done"
done

rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$base/src/main/res")                          # the app's res wins (first -S)
asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args+=(-A "$base/src/main/assets"); fi
pkgs=()
for d in "$aars"/*/; do
  if [ -d "$d/assets" ]; then asset_args+=(-A "$d/assets"); fi
  [ -d "$d/res" ] || continue
  res_args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # a package whose R.java the tree holds (androidx.lifecycle.ktx) keeps that one
  [ -n "$p" ] && [ ! -e "$base/src/main/java/${p//.//}/R.java" ] && pkgs+=("$p")
done
# the app's own packages whose R the code imports (not those whose R.java the tree holds)
for p in common home mine order photo ui user; do pkgs+=("com.velnofen.torvarel.$p"); done
pkgs+=(com.renrolin.uix com.renrolin.imageload com.renrolin.util com.renrolin.dataminer)
pkgs+=(com.velnofen.videoplayer)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
echo "aapt: $((${#res_args[@]} / 2 - 1)) AAR res dirs, extra packages: $extra"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" \
  -F "$target/resources.ap_"
