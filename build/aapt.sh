#!/usr/bin/env bash
# Makes R.java for the app, its library packages and the AARs' packages, and the resource APK that
# Robolectric loads, from src/main/AndroidManifest.xml, src/main/res (and assets) and the AARs' res/ trees.
# Usage: aapt.sh <src/main> <deps/target> <app/target>
set -euo pipefail
main=$1 deps=$2 out=$3
framework=/usr/share/android-framework-res/framework-res.apk
own="com.lanmetro.base.ui:com.lanmetro.base.wrapper:com.lanmetro.common.library"
args=() pkgs=$own
while IFS=$'\t' read -r pkg res; do
  args+=(-S "$res")
  pkgs="$pkgs:$pkg"
done < "$deps/aar-res.txt"
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/generated-test-resources/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
  "${assets[@]}" --extra-packages "$pkgs" -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=com.zendavel.mobile.dj2
PROPS
