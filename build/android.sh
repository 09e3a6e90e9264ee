#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpack the AARs that the dependency plugin copied
# to target/aars, put their classes on the class path, and let aapt make R and the resource apk
# that Robolectric loads. Usage: android.sh <framework-res.apk>
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-aar-classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets

unpack() { # unpack <aar dir> <classes dir>
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aar/$(basename "$aar" .aar)
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qn "$jar" -d "$2"; fi
        done
    done
}
unpack $t/aars/main $t/classes
unpack $t/aars/test $t/test-aar-classes

res_args=(-S src/main/res)
packages=()
for aar in $t/aars/main/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done
assets=$t/assets
[ -d src/main/assets ] && assets=src/main/assets

apk=$t/skyapp.ap_
if [ ! -e "$apk" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml $assets -newer "$apk" | head -1)" ]; then
    rm -rf $t/generated-sources/r/*
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
        "${res_args[@]}" -A "$assets" -J $t/generated-sources/r -F "$apk" \
        --extra-packages "$(IFS=:; echo "${packages[*]}")"
fi

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$apk
android_custom_package=com.obvaro.skyapp
PROPS
