#!/usr/bin/env bash
# Puts the classes of every unpacked AAR into target/classes, where both compilers and the tests
# find them, and builds src/main/res together with every AAR's res/ through Debian's aapt: R.java
# for the app and for each library package, and the resource APK that Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
aar=$t/aar
work=$t/aapt
rm -rf "$work" "$t/generated-sources/r"
mkdir -p "$work/res" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

# Each AAR that Maven copied to target/aar/files opens under target/aar/NAME.
for file in "$aar"/files/*.aar; do
  dir="$aar/$(basename "$file" .aar)"
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done
[ -f "$aar/test/monitor.jar" ] || unzip -p "$aar/test/monitor.aar" classes.jar > "$aar/test/monitor.jar"

args=(-S src/main/res)
pkgs=()
for dir in "$aar"/*/; do
  name=$(basename "$dir")
  case "$name" in files|test) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  pkgs+=("$pkg")
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$work/res/$name"
  # Three fixes that this aapt needs in library res/: no format on android: attr references, ids
  # declared as items, and ids in library layouts declared where they are used.
  find "$work/res/$name" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
    's/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g; s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g; s/<id\s+name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g' {} +
  find "$work/res/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  args+=(-S "$work/res/$name")
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.gallatra.android.novanews$' | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.gallatra.android.novanews
PROPS
