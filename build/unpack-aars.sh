#!/bin/bash
# Unpacks every AAR in $1/aars: its classes (and libs/*.jar) into $1/classes, so that this
# module's jar carries them; its res/ and AndroidManifest.xml into $1/aar-res/<name>/ for aapt.
set -e
target="$1"
rm -rf "$target/aar-res" "$target/aar-tmp"
mkdir -p "$target/classes" "$target/aar-res" "$target/aar-tmp"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$target/aar-tmp/$name"
  mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
  done
  mkdir -p "$target/aar-res/$name"
  cp "$tmp/AndroidManifest.xml" "$target/aar-res/$name/"
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    cp -r "$tmp/res" "$target/aar-res/$name/"
    # aapt 1 knows <item type="id" name="x"/>, not the newer <id name="x"/>.
    find "$target/aar-res/$name/res" -path '*values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g' {} +
  fi
done
rm -rf "$target/aar-tmp"
