#!/usr/bin/env bash
# Unpacks every AAR under $1/aar-files (repository layout) into $1/aars/<group>.<artifact>/,
# merges their classes.jar and libs/*.jar into $1/aar-classes.jar and lists each res/ tree
# with its package in $1/aar-res.txt (one "package<TAB>res-dir" a line) for aapt.
set -euo pipefail
out=$1
rm -rf "$out/aars" "$out/aar-merged" "$out/aar-res.txt"
mkdir -p "$out/aars" "$out/aar-merged"
: > "$out/aar-res.txt"
find "$out/aar-files" -name '*.aar' | sort | while read -r aar; do
  rel=${aar#"$out/aar-files/"}
  artifact=$(basename "$(dirname "$(dirname "$rel")")")
  group=$(dirname "$(dirname "$(dirname "$rel")")" | tr / .)
  dir="$out/aars/$group.$artifact"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/aar-merged"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    printf '%s\t%s\n' "$pkg" "$dir/res" >> "$out/aar-res.txt"
  fi
done
rm -f "$out/aar-classes.jar"
rm -rf "$out/aar-merged/META-INF"
(cd "$out/aar-merged" && jar cf "$out/aar-classes.jar" .)
